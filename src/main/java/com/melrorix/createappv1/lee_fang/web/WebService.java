/*
 * Wraps each web service call in a static method that posts its arguments as a URL-encoded form
 * through post, one blocking request per call on the calling thread. IMAGE_URL is computed from
 * SERVICE_URL once, when the class loads, so a later change to SERVICE_URL must set IMAGE_URL too.
 */
package com.melrorix.createappv1.lee_fang.web;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * The business's web service. Each call posts its arguments as a form to SERVICE_URL + the call's
 * name and returns the JSON body, or null when the request fails.
 */
public class WebService {

	/** Where the service runs: the stand-in server in stubs/ on this machine by default. */
	public static String SERVICE_URL = "http://localhost:8080/";
	/** Images are served below the service address. */
	public static String IMAGE_URL = SERVICE_URL + "images/";

	public static String estore_category(String app_id) {
		return post("estore_category", "app_id", app_id);
	}

	public static String estore_category_product(String app_id, String category_id) {
		return post("estore_category_product", "app_id", app_id, "category_id", category_id);
	}

	public static String estoreProductOrderInfo(String app_id, String status, String product_id,
			String quantity, String name, String delivery, String email, String phone,
			String paid, String address) {
		// The form fields go out in the order listed here, not the parameter order. A null value
		// is sent as an empty field.
		return post("estore_order", "app_id", app_id, "status", status, "product_id", product_id,
				"quantity", quantity, "name", name, "delivery", delivery, "email", email,
				"phone", phone, "paid", paid, "address", address);
	}

	public static String paypalInfo(String app_id) {
		return post("paypal_info", "app_id", app_id);
	}

	public static String menu_listing(String app_id) {
		return post("menu_listing", "app_id", app_id);
	}

	/**
	 * menu_id is the first argument but the second form field, so callers must pass it first.
	 */
	public static String menu_product(String menu_id, String app_id) {
		return post("menu_product", "app_id", app_id, "menu_id", menu_id);
	}

	public static String aboutus_main(String app_id) {
		return post("aboutus_main", "app_id", app_id);
	}

	public static String aboutus_sub(String app_id, String menu_id) {
		return post("aboutus_sub", "app_id", app_id, "menu_id", menu_id);
	}

	public static String GetEvents(String app_id) {
		return post("events", "app_id", app_id);
	}

	public static String event_gallery(String event_id) {
		return post("event_gallery", "event_id", event_id);
	}

	public static String addAttendess(String app_id, String name, String email, String phone,
			String remarks, String event_id) {
		return post("add_attendee", "app_id", app_id, "name", name, "email", email,
				"phone", phone, "remarks", remarks, "event_id", event_id);
	}

	/**
	 * app_id is the last argument but the first form field, and the server receives the field name
	 * smiely as written.
	 */
	public static String FeedbackData(String date, String name, String email, String phone,
			String comment, String smiely, String app_id) {
		return post("feedback", "app_id", app_id, "date", date, "name", name, "email", email,
				"phone", phone, "comment", comment, "smiely", smiely);
	}

	public static String listFanwall(String app_id) {
		return post("fanwall", "app_id", app_id);
	}

	/** Posts the name and value pairs as a form and returns the body, or null on any failure. */
	private static String post(String call, String... params) {
		HttpURLConnection connection = null;
		try {
			StringBuilder form = new StringBuilder();
			// params holds name and value pairs, so i steps by two. For example,
			// post("aboutus_sub", "app_id", "7", "menu_id", "3") builds app_id=7&menu_id=3. Only
			// values are encoded, so names must already be form-safe.
			for (int i = 0; i < params.length; i += 2) {
				if (i > 0) {
					form.append('&');
				}
				form.append(params[i]).append('=')
						.append(URLEncoder.encode(params[i + 1] == null ? "" : params[i + 1], "UTF-8"));
			}
			connection = (HttpURLConnection) new URL(SERVICE_URL + call).openConnection();
			// Timeouts of 15 s to connect and 30 s to read stop a stalled server from blocking the
			// caller forever. Hitting either one throws, and the call returns null.
			connection.setConnectTimeout(15000);
			connection.setReadTimeout(30000);
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			OutputStream out = connection.getOutputStream();
			out.write(form.toString().getBytes("UTF-8"));
			out.close();
			// Any status other than 200 returns null, the same as a network error, so callers
			// cannot tell the two apart.
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			// The bytes are gathered whole and decoded once as UTF-8, so a multi-byte character
			// split across two 4096-byte reads stays intact.
			for (int n; (n = in.read(buffer)) != -1;) {
				body.write(buffer, 0, n);
			}
			in.close();
			return body.toString("UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			// Disconnecting in finally releases the connection on every path, including the early
			// null returns.
			if (connection != null) {
				connection.disconnect();
			}
		}
	}
}

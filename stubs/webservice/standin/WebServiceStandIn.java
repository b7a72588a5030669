package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the business's web service, which cannot be had here. It holds one app's content,
 * read at start from a JSON data file, answers each call of the app's WebService from that data
 * and the request, and serves the image files beside the data file below /images/. Orders, RSVPs
 * and feedback are kept in memory.
 */
public class WebServiceStandIn implements HttpHandler {
	private final JSONObject data;
	private final File folder;
	private final HttpServer server;
	public final List<JSONObject> orders = new ArrayList<JSONObject>();
	public final List<JSONObject> attendees = new ArrayList<JSONObject>();
	public final List<JSONObject> feedback = new ArrayList<JSONObject>();

	public WebServiceStandIn(File dataFile, int port) throws IOException, JSONException {
		data = new JSONObject(new String(Files.readAllBytes(dataFile.toPath()), StandardCharsets.UTF_8));
		folder = dataFile.getAbsoluteFile().getParentFile();
		server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
		server.createContext("/", this);
	}

	/** The address to give WebService.SERVICE_URL. */
	public String url() {
		return "http://localhost:" + server.getAddress().getPort() + "/";
	}

	public void start() {
		server.start();
	}

	public void stop() {
		server.stop(0);
	}

	@Override
	public synchronized void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		byte[] body;
		try {
			if (path.startsWith("/images/")) {
				File image = new File(folder, path.substring("/images/".length()));
				body = image.isFile() ? Files.readAllBytes(image.toPath()) : null;
			} else {
				String answer = answer(path.substring(1), parseForm(new String(
						exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
				body = answer == null ? null : answer.getBytes(StandardCharsets.UTF_8);
			}
		} catch (JSONException e) {
			send(exchange, 500, e.toString().getBytes(StandardCharsets.UTF_8));
			return;
		}
		send(exchange, body == null ? 404 : 200, body == null ? new byte[0] : body);
	}

	private String answer(String call, Map<String, String> form) throws JSONException {
		if (form.containsKey("app_id") && !data.getString("app_id").equals(form.get("app_id"))) {
			return error("Unknown app");
		}
		if (call.equals("estore_category")) {
			return list(data.getJSONArray("store"), "No categories found", "id", "category_name");
		} else if (call.equals("estore_category_product")) {
			JSONObject category = find(data.getJSONArray("store"), form.get("category_id"));
			return category == null ? error("Unknown category")
					: list(category.getJSONArray("products"), "No products in this category", "id",
							"product_name", "description", "price", "product_image",
							"available_quantity", "delivery_charge", "total_quantity");
		} else if (call.equals("estore_order")) {
			return order(form);
		} else if (call.equals("paypal_info")) {
			String merchant = data.optString("merchant", "");
			return merchant.length() == 0 ? error("No payment id is set for this store")
					: new JSONObject().put("info", merchant).toString();
		} else if (call.equals("menu_listing")) {
			return list(data.getJSONArray("menu"), "No menu found", "id", "item_name", "item_image");
		} else if (call.equals("menu_product")) {
			JSONObject category = find(data.getJSONArray("menu"), form.get("menu_id"));
			if (category == null) {
				return error("Unknown menu");
			}
			JSONArray products = new JSONArray();
			JSONArray given = category.getJSONArray("products");
			for (int i = 0; i < given.length(); i++) {
				products.put(new JSONObject(given.getJSONObject(i).toString())
						.put("item_image", category.getString("item_image")));
			}
			return list(products, "No products in this menu", "id", "product_name", "description",
					"price", "item_image", "image");
		} else if (call.equals("aboutus_main")) {
			return list(data.getJSONArray("about"), "No about us content", "id", "menu_name");
		} else if (call.equals("aboutus_sub")) {
			JSONObject menu = find(data.getJSONArray("about"), form.get("menu_id"));
			return menu == null ? error("Unknown menu")
					: list(menu.getJSONArray("entries"), "No entries in this menu", "id", "title",
							"description", "images");
		} else if (call.equals("events")) {
			return list(data.getJSONArray("events"), "No events found", "id", "event_name",
					"description", "event_venue", "event_time", "event_attendees", "seats_left",
					"event_date");
		} else if (call.equals("event_gallery")) {
			JSONObject event = find(data.getJSONArray("events"), form.get("event_id"));
			if (event == null) {
				return error("Unknown event");
			}
			JSONArray images = new JSONArray();
			JSONArray gallery = event.getJSONArray("gallery");
			for (int i = 0; i < gallery.length(); i++) {
				images.put(new JSONObject().put("event_image", gallery.getString(i)));
			}
			return list(images, "No images for this event", "event_image");
		} else if (call.equals("add_attendee")) {
			return addAttendee(form);
		} else if (call.equals("feedback")) {
			return feedback(form);
		} else if (call.equals("fanwall")) {
			return list(data.getJSONArray("fanwall"), "No messages yet", "name", "date", "message");
		}
		return null;
	}

	/** Stores the order as pending and answers its new id. */
	private String order(Map<String, String> form) throws JSONException {
		JSONObject product = null;
		JSONArray store = data.getJSONArray("store");
		for (int i = 0; i < store.length() && product == null; i++) {
			product = find(store.getJSONObject(i).getJSONArray("products"), form.get("product_id"));
		}
		if (product == null) {
			return error("Unknown product");
		}
		JSONObject order = new JSONObject(form);
		order.put("status", "pending");
		order.put("orderid", String.valueOf(orders.size() + 1));
		orders.add(order);
		return new JSONObject().put("info", new JSONObject().put("orderid", order.getString("orderid")))
				.toString();
	}

	/** Takes a seat when one is left: one seat fewer and one attendee more. */
	private String addAttendee(Map<String, String> form) throws JSONException {
		JSONObject event = find(data.getJSONArray("events"), form.get("event_id"));
		if (event == null) {
			return error("Unknown event");
		}
		int seats = event.getInt("seats_left");
		if (seats <= 0) {
			return error("No seats left");
		}
		event.put("seats_left", seats - 1);
		event.put("event_attendees", event.getInt("event_attendees") + 1);
		attendees.add(new JSONObject(form));
		return new JSONObject().put("info", new JSONObject().put("success", "Registered")).toString();
	}

	private String feedback(Map<String, String> form) throws JSONException {
		StringBuilder missing = new StringBuilder();
		for (String field : new String[] { "date", "name", "email", "phone", "comment", "smiely" }) {
			String value = form.get(field);
			if (value == null || value.trim().length() == 0) {
				missing.append(missing.length() == 0 ? "" : ", ").append(field);
			}
		}
		if (missing.length() > 0) {
			return error("Missing: " + missing);
		}
		feedback.add(new JSONObject(form));
		return new JSONObject().put("info",
				new JSONObject().put("success", "Thank you for your feedback.")).toString();
	}

	/** Answers the items with just the given fields, or an error when there are none. */
	private static String list(JSONArray items, String empty, String... fields) throws JSONException {
		if (items.length() == 0) {
			return error(empty);
		}
		JSONArray info = new JSONArray();
		for (int i = 0; i < items.length(); i++) {
			JSONObject item = items.getJSONObject(i);
			JSONObject row = new JSONObject();
			for (String field : fields) {
				row.put(field, item.get(field));
			}
			info.put(row);
		}
		return new JSONObject().put("info", info).toString();
	}

	private static JSONObject find(JSONArray items, String id) throws JSONException {
		for (int i = 0; i < items.length(); i++) {
			if (items.getJSONObject(i).getString("id").equals(id)) {
				return items.getJSONObject(i);
			}
		}
		return null;
	}

	private static String error(String message) throws JSONException {
		return new JSONObject().put("info", new JSONObject().put("error", message)).toString();
	}

	private static Map<String, String> parseForm(String body) {
		Map<String, String> form = new HashMap<String, String>();
		for (String pair : body.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				form.put(pair.substring(0, eq),
						URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		}
		return form;
	}

	private static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
		exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	/** Runs the stand-in by itself: data file (default the sample) and port (default 8080). */
	public static void main(String[] args) throws Exception {
		File dataFile = new File(args.length > 0 ? args[0] : "stubs/webservice/sample/data.json");
		int port = args.length > 1 ? Integer.parseInt(args[1]) : 8080;
		WebServiceStandIn standIn = new WebServiceStandIn(dataFile, port);
		standIn.start();
		System.out.println("Web service stand-in at " + standIn.url());
	}
}

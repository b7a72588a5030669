/*
 * Walks the store from home: the category list and its search filter, a category's products or its
 * empty message, the product page, the checkout totals, validation, and placing an order that ends
 * on the payment page. holdBackgroundTasks and runHeld show that image fetches and web service
 * calls happen off the UI thread: the result is absent while the tasks are held and present after
 * they run and the test idles. Orders that reach the service are read from standIn.orders, and
 * serveWith changes the served data under one key before a call.
 */
package estore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.melrorix.createappv1.lee_fang.AppTestBase;
import com.melrorix.createappv1.lee_fang.R;

import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class StoreTest extends AppTestBase {

	/**
	 * Finds the category by its name instead of its position, so the helper does not depend on
	 * list order.
	 */
	private EstoreCategoryProductListActivity openCategory(String name) {
		EstoreCategoryListActivity categories = fromHome("Store", EstoreCategoryListActivity.class);
		ListView list = (ListView) categories.findViewById(R.id.estore_category_list);
		for (int i = 0; i < list.getCount(); i++) {
			if (name.equals(((EstoreCategoryDetails) list.getItemAtPosition(i)).getCategory_name())) {
				shadowOf(list).performItemClick(i);
			}
		}
		return follow(categories, EstoreCategoryProductListActivity.class);
	}

	/**
	 * Goes to checkout for the first Teas product, which the tests below show as Jasmine tea at
	 * 6.50 with product id 11.
	 */
	private BuyNowActivity openCheckout() {
		EstoreCategoryProductListActivity products = openCategory("Teas");
		shadowOf((ListView) products.findViewById(R.id.product_grid_view)).performItemClick(0);
		ProductDescriptionActivity detail = follow(products, ProductDescriptionActivity.class);
		// The listener is called directly with a null view, as if the purchase button had been
		// clicked.
		detail.purchase_button_listener(null);
		return follow(detail, BuyNowActivity.class);
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static void type(Activity activity, int id, String value) {
		((EditText) activity.findViewById(id)).setText(value);
	}

	private static CharSequence error(Activity activity, int id) {
		return ((EditText) activity.findViewById(id)).getError();
	}

	private static void fill(BuyNowActivity checkout, String name, String email, String phone) {
		type(checkout, R.id.buy_now_name_edit_text, name);
		type(checkout, R.id.buy_now_email_edit_text, email);
		type(checkout, R.id.buy_now_phone_edit_text, phone);
	}

	@Test
	public void categoriesAreListedSearchedAndOpened() {
		EstoreCategoryListActivity categories = fromHome("Store", EstoreCategoryListActivity.class);
		ListView list = (ListView) categories.findViewById(R.id.estore_category_list);
		assertEquals(3, list.getCount());

		// Search matches part of the name regardless of case: "SAU" keeps only Sauces, and
		// clearing it brings back all 3.
		type(categories, R.id.estore_search_edit_text, "SAU");
		assertEquals(1, list.getCount());
		assertEquals("Sauces", ((EstoreCategoryDetails) list.getItemAtPosition(0)).getCategory_name());
		type(categories, R.id.estore_search_edit_text, "");
		assertEquals(3, list.getCount());

		// Position 1 of the unfiltered list is Sauces, whose one product is Chilli oil.
		shadowOf(list).performItemClick(1);
		EstoreCategoryProductListActivity products = follow(categories, EstoreCategoryProductListActivity.class);
		ListView rows = (ListView) products.findViewById(R.id.product_grid_view);
		assertEquals(1, rows.getCount());
		View row = rows.getAdapter().getView(0, null, rows);
		assertEquals("Chilli oil", ((TextView) row.findViewById(R.id.estore_category_product_name_text_view)).getText().toString());
		// Prices show as "$ " followed by two decimals.
		assertEquals("$ 4.75", ((TextView) row.findViewById(R.id.estore_category_product_price_text_view)).getText().toString());
		assertEquals("Sauces", text(products, R.id.mytext));
	}

	@Test
	public void aCategoryWithoutProductsShowsTheServerMessage() {
		EstoreCategoryProductListActivity products = openCategory("Gift cards");
		TextView empty = (TextView) products.findViewById(R.id.empty_text_view);
		// The empty view shows the server's message text itself.
		assertEquals(View.VISIBLE, empty.getVisibility());
		assertEquals("No products in this category", empty.getText().toString());
		assertEquals(0, ((ListView) products.findViewById(R.id.product_grid_view)).getCount());
	}

	@Test
	public void productDetailShowsTheProductAndOpensCheckout() throws Exception {
		EstoreCategoryProductListActivity products = openCategory("Teas");
		shadowOf((ListView) products.findViewById(R.id.product_grid_view)).performItemClick(0);
		// Tasks are held only once the product list is open, so what stays queued is work started
		// by the product page.
		List<Runnable> held = holdBackgroundTasks();
		ProductDescriptionActivity detail = follow(products, ProductDescriptionActivity.class);
		assertEquals("Jasmine tea", text(detail, R.id.product_name_text_view));
		assertEquals("$ 6.50", text(detail, R.id.product_price_text_view));
		WebView description = (WebView) detail.findViewById(R.id.product_description_text_view);
		// The description is loaded as HTML into a WebView, not set as plain text.
		assertEquals("<p>Scented <b>green</b> tea</p>", shadowOf(description).getLastLoadData().data);
		ImageView image = (ImageView) detail.findViewById(R.id.product_image_view);
		// The image is not fetched on the UI thread.
		assertNull(image.getDrawable());
		runHeld(held);
		idle();
		// Once the held fetch has run, the image view holds a bitmap, and the expected pixel ties
		// it to the served image.
		assertEquals(0xff9cc46a, ((BitmapDrawable) image.getDrawable()).getBitmap().getPixel(0, 0));

		detail.purchase_button_listener(null);
		BuyNowActivity checkout = follow(detail, BuyNowActivity.class);
		assertEquals("Jasmine tea", text(checkout, R.id.product_description));
		// Checkout's total starts at one unit's price, without the currency sign.
		assertEquals("6.50", text(checkout, R.id.total_amount));
	}

	@Test
	public void totalsFollowQuantityAndDelivery() {
		BuyNowActivity checkout = openCheckout();
		type(checkout, R.id.quantity_edit_text, "2");
		// 2 x 6.50 = 13.00; choosing delivery with radio1 adds 4.00 to make 17.00 and shows the
		// address field, and going back to radio0 takes both away again.
		assertEquals("$ 13.00", text(checkout, R.id.total_amount));

		checkout.findViewById(R.id.radio1).performClick();
		assertEquals("$ 17.00", text(checkout, R.id.total_amount));
		assertEquals(View.VISIBLE, checkout.findViewById(R.id.address_edit_text).getVisibility());

		checkout.findViewById(R.id.radio0).performClick();
		assertEquals("$ 13.00", text(checkout, R.id.total_amount));
		assertEquals(View.GONE, checkout.findViewById(R.id.address_edit_text).getVisibility());
	}

	@Test
	public void totalsWorkWhereTheDecimalSeparatorIsAComma() {
		Locale locale = Locale.getDefault();
		Locale.setDefault(Locale.GERMANY);
		try {
			BuyNowActivity checkout = openCheckout();
			type(checkout, R.id.quantity_edit_text, "2");
			// Under the German default locale the total is shown with a comma, and quantity 2 must
			// still give 13,00, so the 6.50 price must still be read correctly.
			assertEquals("$ 13,00", text(checkout, R.id.total_amount));
		} finally {
			// The default locale is shared by the whole process, so it is restored even when an
			// assertion fails.
			Locale.setDefault(locale);
		}
	}

	@Test
	public void badFieldsAreMarkedAndPlaceNoOrder() {
		BuyNowActivity checkout = openCheckout();
		fill(checkout, "", "ann@example.com", "12ab");
		type(checkout, R.id.quantity_edit_text, "0");
		checkout.findViewById(R.id.radio1).performClick();
		// One click flags every bad field at once: the empty name, the phone with letters, the
		// zero quantity and delivery chosen without an address.
		checkout.findViewById(R.id.paypal_button).performClick();
		assertEquals("Name required", error(checkout, R.id.buy_now_name_edit_text).toString());
		assertEquals("Valid Phone number required", error(checkout, R.id.buy_now_phone_edit_text).toString());
		assertEquals("Quantity can't be zero", error(checkout, R.id.quantity_edit_text).toString());
		assertEquals("Address Required", error(checkout, R.id.address_edit_text).toString());

		fill(checkout, "Ann", "ann.example.com", "5551234567");
		type(checkout, R.id.address_edit_text, "1 High St");
		type(checkout, R.id.quantity_edit_text, "6");
		checkout.findViewById(R.id.paypal_button).performClick();
		// A quantity above the available 5 is refused, with that number in the message.
		assertEquals("Available quantity for this product is 5", error(checkout, R.id.quantity_edit_text).toString());
		type(checkout, R.id.quantity_edit_text, "1");
		checkout.findViewById(R.id.paypal_button).performClick();
		assertEquals("Valid Email Required", error(checkout, R.id.buy_now_email_edit_text).toString());

		assertTrue(standIn.orders.isEmpty());
		// Nothing is ordered and no payment page is started.
		assertNull(shadowOf(checkout).getNextStartedActivity());
	}

	@Test
	public void goodInputPlacesAPendingOrderAndOpensThePaymentPage() throws Exception {
		BuyNowActivity checkout = openCheckout();
		fill(checkout, "Ann Lee", "ann@example.com", "5551234567");
		type(checkout, R.id.quantity_edit_text, "2");
		checkout.findViewById(R.id.radio1).performClick();
		type(checkout, R.id.address_edit_text, "1 High St");
		List<Runnable> held = holdBackgroundTasks();
		checkout.findViewById(R.id.paypal_button).performClick();
		// The web service calls are not made on the UI thread.
		assertTrue(standIn.orders.isEmpty());
		runHeld(held);
		idle();

		assertEquals(1, standIn.orders.size());
		JSONObject order = standIn.orders.get(0);
		assertEquals("pending", order.getString("status"));
		// The order carries product id 11 and the checkout's quantity, delivery choice and contact
		// fields as typed.
		assertEquals("11", order.getString("product_id"));
		assertEquals("2", order.getString("quantity"));
		assertEquals("yes", order.getString("delivery"));
		assertEquals("Ann Lee", order.getString("name"));
		assertEquals("ann@example.com", order.getString("email"));
		assertEquals("5551234567", order.getString("phone"));
		assertEquals("1 High St", order.getString("address"));

		Intent payment = shadowOf(checkout).getNextStartedActivity();
		assertEquals(SSSWebView.class.getName(), payment.getComponent().getClassName());
		String url = payment.getStringExtra("postData");
		assertTrue(url, url.startsWith("https://"));
		// The payment URL carries the total for the quantity, 2 x 6.50 = 13.0, the delivery charge
		// 4.0 on its own, and the order id that the service returned.
		assertTrue(url, url.contains("item_name=Jasmine+tea&item_price=13.0&quantity=2&order_id=" + order.getString("orderid")
				+ "&shipping_charges=4.0&business_id=shop@test.example"));
	}

	@Test
	public void withoutAPaymentIdTheStoreSaysSoAndOpensNoPaymentPage() throws Exception {
		// With no merchant id served, the toast shows the app's paypal_condtion string and no
		// payment page opens.
		serveWith("merchant", null);
		BuyNowActivity checkout = openCheckout();
		fill(checkout, "Ann Lee", "ann@example.com", "5551234567");
		checkout.findViewById(R.id.paypal_button).performClick();
		idle();
		assertEquals(checkout.getString(R.string.paypal_condtion), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(checkout).getNextStartedActivity());
	}

	@Test
	public void anOrderTheServiceDoesNotPlaceOpensNoPaymentPage() throws Exception {
		BuyNowActivity checkout = openCheckout();
		// The store data is emptied after checkout is already open, so the product screens loaded
		// normally but the order call finds no product, which the app reports with a toast.
		serveWith("store", new JSONArray());
		fill(checkout, "Ann Lee", "ann@example.com", "5551234567");
		checkout.findViewById(R.id.paypal_button).performClick();
		idle();
		assertEquals("Order could not be placed: try again", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(checkout).getNextStartedActivity());
	}

	@Test
	public void thePaymentPageEndsOnlyOnTheReturnHost() {
		Intent intent = new Intent().putExtra("postData", "http://pay.example/paypal.php?item_price=6.5");
		SSSWebView page = start(SSSWebView.class, intent);
		WebView web = (WebView) page.findViewById(6);
		assertEquals("http://pay.example/paypal.php?item_price=6.5", shadowOf(web).getLastLoadedUrl());

		// A URL on the payment host leaves the page open; only a URL on the return host ends it,
		// with RESULT_OK and the full return URL in the "url" extra.
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://mobile.paypal.com/checkout");
		assertFalse(page.isFinishing());
		String back = "https://www.google.com/?tx=42&st=Completed";
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, back);
		assertTrue(page.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
		assertEquals(back, shadowOf(page).getResultIntent().getStringExtra("url"));
	}
}

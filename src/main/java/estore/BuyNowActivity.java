/*
 * Shows a checkout form for one product passed in by intent, keeps a running total as the quantity
 * and the delivery choice change, and then sends the buyer to a payment web page. The delivery
 * radio listener and the quantity watcher both recompute final_amount (quantity times price) and
 * final_charge (quantity times the delivery charge, or zero without delivery). On the pay button,
 * the form values are copied into the customer_* fields and checked by valid_data. A background
 * task then places a pending order and fetches the merchant payment id. Only when both answers are
 * usable does launchWeb build the payment URL from these shared fields.
 */
package estore;

import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;
import com.melrorix.createappv1.lee_fang.Form_Validation;
import com.melrorix.createappv1.lee_fang.HomeActivity;
import com.melrorix.createappv1.lee_fang.HomeSecondActivity;
import com.melrorix.createappv1.lee_fang.HomeThirdActivity;
import com.melrorix.createappv1.lee_fang.R;
import com.melrorix.createappv1.lee_fang.SavedPreferences;
import com.melrorix.createappv1.lee_fang.web.WebService;

import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class BuyNowActivity extends SherlockActivity {
	/**
	 * Per-unit price parsed from the product; the price text must parse as a double or onCreate
	 * throws.
	 */
	double price;
	/**
	 * Per-unit delivery charge; the totals multiply it by the quantity, so delivery is charged per
	 * item.
	 */
	double charge;
	/**
	 * Delivery flag sent with the order, "yes" when the delivery radio is checked and "no"
	 * otherwise; set on each pay click.
	 */
	String method;
	String TRANSACTIONID;
	String PAYMENTSTATUS;
	WebView _webView;
	/**
	 * Passed unchanged to the payment web view as the "deviceToken" extra.
	 */
	public static String _deviceReferenceToken;
	ProgressDialog progress_dialog = null;
	RadioGroup radioGroup1;
	RadioButton delivery;
	SavedPreferences sp;
	TextView delevery_charges_text_view;
	CategoryProductDetails product_detail_object;
	/**
	 * Display format for amounts; it uses the default locale's symbols, unlike RoundTo2Decimals.
	 */
	DecimalFormat decim = new DecimalFormat("0.00");
	/**
	 * Goods total without delivery, sent as item_price; it starts at one unit's price to match the
	 * default quantity and no delivery.
	 */
	double final_amount;
	/**
	 * Delivery total sent as shipping_charges; stays zero unless delivery is chosen.
	 */
	double final_charge=0;
	String customer_quantity = "1";
	String customer_name;
	String customer_email;
	String customer_phone;
	String customer_address="";
	/**
	 * Filled by the background task from the order response; null means the order was not placed.
	 */
	String order_id;
	protected static final int INITIALIZE_SUCCESS = 0;
	protected static final int INITIALIZE_FAILURE = 1;
	/**
	 * Merchant payment id taken from the "info" field of the payment-info response and sent as
	 * business_id.
	 */
	String client_paypal="";

	EditText buy_now_name_edit_text;
	EditText buy_now_email_edit_text;
	EditText buy_now_phone_edit_text;
	EditText quantity_edit_text;
	EditText address_edit_text;
	/**
	 * Called when the activity is first created. This is where you should do
	 * all of your normal static set up to create views, bind data to lists, and
	 * so on. This method is passed a Bundle object containing the activity's
	 * previous state, if that state was captured. Always followed by onStart().
	 */

	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_buy_now);
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
				.permitAll().build();
		StrictMode.setThreadPolicy(policy);

		// set up action bar buttons........
		getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		getSupportActionBar().setCustomView(R.layout.action_bar_layout);
		((TextView) findViewById(R.id.mytext)).setText("Payment Details");

		ImageView home = (ImageView) findViewById(R.id.home);
		// Opens the home screen chosen by the saved preference value 1, 2 or 3; CLEAR_TOP with
		// SINGLE_TOP brings an existing instance forward instead of stacking a new one.
		home.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = null;
				if(sp.get_home_id() == 1)
		    	 intent = new Intent(getApplicationContext(),HomeActivity.class);
				if(sp.get_home_id() == 2)
		    	 intent = new Intent(getApplicationContext(),HomeSecondActivity.class);
				if(sp.get_home_id() == 3)
		    	 intent = new Intent(getApplicationContext(),HomeThirdActivity.class);

				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				startActivityIfNeeded(intent, 0);
				finish();
			}
		});

		// Assigned after the home listener is registered, which still works because clicks are
		// handled only after onCreate returns.
		sp = new SavedPreferences(this);
		product_detail_object = (CategoryProductDetails) getIntent()
				.getParcelableExtra("itemDetail");
		price = Double.parseDouble(product_detail_object.getPrice().toString()
				.trim());
		
		final_amount = price;
		charge = Double.parseDouble(product_detail_object
				.getDelivery_charge());
		System.out.println("Price in buynow after round:"+price);
		System.out.println("change is:"+charge);
		TextView product_description = (TextView) findViewById(R.id.product_description);
		TextView price_per_unit_edit_text = (TextView) findViewById(R.id.price_per_unit_edit_text);
		quantity_edit_text = (EditText) findViewById(R.id.quantity_edit_text);
		final TextView total_amount = (TextView) findViewById(R.id.total_amount);
		buy_now_name_edit_text = (EditText) findViewById(R.id.buy_now_name_edit_text);
		buy_now_email_edit_text = (EditText) findViewById(R.id.buy_now_email_edit_text);
		buy_now_phone_edit_text = (EditText) findViewById(R.id.buy_now_phone_edit_text);
		address_edit_text=(EditText) findViewById(R.id.address_edit_text);
		// The address is only needed for delivery, so it stays hidden until the delivery radio is
		// checked.
		address_edit_text.setVisibility(View.GONE);
		delevery_charges_text_view = (TextView) findViewById(R.id.delevery_charges_text_view);
		delevery_charges_text_view.setText("Delivery charges: $"
				+ decim.format(charge));

		radioGroup1 = (RadioGroup) findViewById(R.id.radioGroup1);
		delivery = (RadioButton) findViewById(R.id.radio1);
		// The listener sits on the delivery radio alone; it also fires when another radio in the
		// group unchecks it. Example: price 10.00, charge 2.50, quantity 3 gives a total of 30 +
		// 7.5 = 37.50, shown as "$ 37.50", with final_amount 30.0 and final_charge 7.5. Unchecking
		// gives "$ 30.00" and final_charge 0.
		delivery.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (delivery.isChecked()) {
					address_edit_text.setVisibility(View.VISIBLE);
					delevery_charges_text_view.setVisibility(View.VISIBLE);
					String quantity = quantity_edit_text.getText().toString()
							.trim();
					// With an empty quantity the displayed total and the final amounts keep their
					// last values.
					if (!TextUtils.isEmpty(quantity)) {
						int qty = Integer.parseInt(quantity);
						double total = qty * price + qty * charge;
						total=RoundTo2Decimals(total);
						total_amount.setText("$ " + decim.format(total));
						final_amount = qty * price;
						final_charge = qty * charge;
					}
				} else {
					address_edit_text.setVisibility(View.GONE);
					delevery_charges_text_view.setVisibility(View.GONE);
					// Clearing the hidden address keeps an earlier entry from being sent with a
					// no-delivery order, since the pay click reads the field either way.
					address_edit_text.setText("");
					String quantity = quantity_edit_text.getText().toString()
							.trim();
					if (!TextUtils.isEmpty(quantity)) {
						int qty = Integer.parseInt(quantity);
						double total = qty * price;
						total=RoundTo2Decimals(total);
						total_amount.setText("$ " + decim.format(total));
						final_amount = qty * price;
						final_charge = 0;
					}
				}

			}
		});

		Button paypal_button = (Button) findViewById(R.id.paypal_button);
		paypal_button.setOnClickListener(paypal_click_listener);

		quantity_edit_text.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {
				String quantity = quantity_edit_text.getText().toString()
						.trim();
				// Only the exact text "0" or an empty field counts as empty here; the totals then
				// keep their last values.
				if (quantity.equalsIgnoreCase("0")
						|| TextUtils.isEmpty(quantity)) {

					quantity_edit_text.setError("Your Cart is Empty");
				} else {
					int qty = Integer.parseInt(quantity);
					// Going over stock only sets an error; the totals are still recomputed, and
					// valid_data is what blocks submission.
					if (qty > product_detail_object.getAvailable_quantity()) {
						quantity_edit_text.setError("Available quantity for this product is "
								+ product_detail_object.getAvailable_quantity());
					}
					if (delivery.isChecked()) {
						double total = qty * price + qty * charge;
						total=RoundTo2Decimals(total);
						total_amount.setText("$ " + decim.format(total));
						final_amount = qty * price;
						final_charge = qty * charge;
					} else {
						double total = qty * price;
						total=RoundTo2Decimals(total);
						total_amount.setText("$ " + decim.format(total));
						final_amount = qty * price;
						final_charge = 0;
					}
				}
			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1,
					int arg2, int arg3) {
			}

			@Override
			public void afterTextChanged(Editable arg0) {
			}
		});

		// The product name is rendered as HTML, so markup in it is interpreted rather than shown
		// literally.
		if (!TextUtils.isEmpty(product_detail_object.getProduct_name()
				.toString().trim()))
			product_description.setText(Html.fromHtml(product_detail_object
					.getProduct_name().toString().trim()));
		price_per_unit_edit_text.setText("" + decim.format(price));
		total_amount.setText("" + decim.format(price));
	}
	 /**
	  * Rounds to two decimals by formatting and parsing back; US symbols force a '.' separator
	  * that Double.valueOf can parse in any locale. Example: 37.499 becomes "37.50" and then 37.5.
	  */
	 double RoundTo2Decimals(double val) {
		     DecimalFormat df2 = new DecimalFormat("0.00", new DecimalFormatSymbols(Locale.US));
		      return Double.valueOf(df2.format(val));
		    }
	/**
	 * Logs on INITIALIZE_SUCCESS and takes no action on INITIALIZE_FAILURE.
	 */
	Handler hRefresh = new Handler() {
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case INITIALIZE_SUCCESS:
				System.out.println("INITIALIZE_SUCCESS");
				break;
			case INITIALIZE_FAILURE:
				break;
			}
		}
	};

	@Override
	public void onBackPressed() {
		// The transition is set right after finish so that it applies to this screen's exit.
		finish();
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}

	/* custom listener */
	OnClickListener paypal_click_listener = new OnClickListener() {

		@Override
		public void onClick(View v) {

			//get data from ui
			
			
			if (radioGroup1.getCheckedRadioButtonId() == R.id.radio1) {
				// The address field's visibility is synced to the delivery choice before the
				// values are read.
				method = "yes";
				address_edit_text.setVisibility(View.VISIBLE);
			} else {
				method = "no";
				address_edit_text.setVisibility(View.GONE);
			}
			customer_name = buy_now_name_edit_text.getText().toString().trim();
			customer_email = buy_now_email_edit_text.getText().toString().trim();
			customer_phone = buy_now_phone_edit_text.getText().toString().trim();
			// The quantity is re-read here, so the order uses the field's text at the time of the
			// tap rather than the default "1".
			customer_quantity = quantity_edit_text.getText().toString().trim();
			customer_address = address_edit_text.getText().toString().trim();
			//validate data
			if (valid_data())
			{
				// The email format is checked only after every field passes valid_data.
				if (Form_Validation.isValidEmailAddress(customer_email)) {
					
					//do both web service calls off the UI thread, then act on the answers;
					//the button waits for them, so one tap places one order
					v.setEnabled(false);
					new AsyncTask<Void, Void, String>() {
						@Override
						protected String doInBackground(Void... params) {
							// Reset on each attempt, so an earlier order's id cannot stand in for
							// a placement that fails now.
							order_id = null;
							String result = WebService.estoreProductOrderInfo(
									getString(R.string.app_id),
									"pending",
									""
											+ product_detail_object.getProduct_id()
													.toString().trim(),
									customer_quantity, customer_name, method,
									customer_email, customer_phone, "no", customer_address);
							if (result!=null) {
								try {
									// Expects {"info":{"orderid":...}}; a parse failure leaves
									// order_id null, and onPostExecute then refuses to pay.
									JSONObject jobject=new JSONObject(result).getJSONObject("info");
									order_id=jobject.getString("orderid");
								
								} catch (JSONException e) {
								}
							}
							// The merchant id is fetched even when placing the order failed;
							// onPostExecute checks order_id first.
							String response = WebService.paypalInfo(getString(R.string.app_id));
							System.out.println("response of paypal:"+response);
							return response;
						}

						@Override
						protected void onPostExecute(String response) {
							// The button is re-enabled whatever the outcome, so the user can
							// retry.
							v.setEnabled(true);
							// no payment without a placed order
							if (order_id == null) {
								Toast.makeText(getApplicationContext(), "Order could not be placed: try again", Toast.LENGTH_LONG).show();
							}
							else if (response != null){
								
								try {
										
										JSONObject jobj= new JSONObject(response);
										
										// Expects {"info":"<id>"}; a missing key throws
										// JSONException and ends in the merchant message below.
										client_paypal=jobj.getString("info");
										client_paypal=client_paypal.trim();
										
										// Any value containing "error", or an empty value, shows
										// the payment-condition message instead of opening the
										// page.
										if(client_paypal.contains("error")){									
											
											Toast.makeText(getApplicationContext(), getString(R.string.paypal_condtion),Toast.LENGTH_LONG).show();
											
										}else{
											if ((client_paypal != null) && (client_paypal.length()>0)){										
											
												//call launchweb
												
												launchWeb();										
											}
										else{
											Toast.makeText(getApplicationContext(), getString(R.string.paypal_condtion) ,Toast.LENGTH_LONG).show();
										}
									}							
										
								} 
								catch (JSONException e) {
									Toast.makeText(getApplicationContext(), "Valid Merchant Email Required", Toast.LENGTH_SHORT).show();
								}
							}
							else {
								// A null payment-info response gets the same message as a
								// malformed one.
								Toast.makeText(getApplicationContext(), "Valid Merchant Email Required", Toast.LENGTH_SHORT).show();
							}
						}
					}.execute();

				} else {
					buy_now_email_edit_text.setError("Valid Email Required");
				}
			}
		}
	};

/**validate user data*/
	
	public boolean valid_data() {

		// Every rule is checked rather than stopping at the first failure, so each bad field gets
		// its own error and shake; the result is false if any rule fails.
		boolean is_valid = true;

		Animation shake = AnimationUtils.loadAnimation(
				BuyNowActivity.this, R.anim.shake);
		if(TextUtils.isEmpty(customer_name))
		{
			buy_now_name_edit_text.setError("Name required");
			is_valid = false;
			buy_now_name_edit_text.startAnimation(shake);
		}
		if(TextUtils.isEmpty(customer_email))
		{
			buy_now_email_edit_text.setError("Email required");
			is_valid = false;
			buy_now_email_edit_text.startAnimation(shake);
		}
		if(TextUtils.isEmpty(customer_phone))
		{
			buy_now_phone_edit_text.setError("Phone number required");
			is_valid = false;
			buy_now_phone_edit_text.startAnimation(shake);
		}
		else if(!Form_Validation.isValidPhoneNumber(customer_phone))
		{
			buy_now_phone_edit_text.setError("Valid Phone number required");
			is_valid = false;
			buy_now_phone_edit_text.startAnimation(shake);
		}
		// Zero and empty get separate messages.
		if(customer_quantity.equalsIgnoreCase("0") )
		{
			quantity_edit_text.setError("Quantity can't be zero");
			is_valid = false;
			quantity_edit_text.startAnimation(shake);
		}

		if(TextUtils.isEmpty(customer_quantity) )
		{
			quantity_edit_text.setError("Please select valid quantity");
			is_valid = false;
			quantity_edit_text.startAnimation(shake);
		}
		// Empty text is excluded first so that parseInt is never called on "".
		if (!TextUtils.isEmpty(customer_quantity)
				&& Integer.parseInt(customer_quantity) > product_detail_object
						.getAvailable_quantity()) {
			quantity_edit_text.setError("Available quantity for this product is "
					+ product_detail_object.getAvailable_quantity());
			is_valid = false;
			quantity_edit_text.startAnimation(shake);
		}
		
		// The address is required only when delivery is chosen; this error is shown without a
		// shake.
		if(radioGroup1.getCheckedRadioButtonId() == R.id.radio1 
				&& TextUtils.isEmpty(customer_address))
		{
			address_edit_text.setError("Address Required");
			is_valid = false;
		}
		return is_valid;
	}

	/**launch payment web page; the route is built by appending the parameters to the url,
	 * the product name encoded
	 * **/
	private void launchWeb() {

		// Builds a GET URL. The product name is URL-encoded as UTF-8, and the other values are
		// appended as they are, with doubles in Double.toString form. Example: 3 units at 10.00
		// with 2.50 delivery gives item_price=30.0&quantity=3&...&shipping_charges=7.5, where
		// item_price is the goods total, not the unit price.
		final StringBuilder postData = new StringBuilder();

		try {

			postData.append("https://www.shop-gateway.example/paypal/paypal.php?item_name=" + URLEncoder.encode(product_detail_object.getProduct_name().toString().trim(), "UTF-8"));

			postData.append('&').append("item_price").append('=').append(final_amount);

			postData.append('&').append("quantity").append('=').append(customer_quantity);

			postData.append('&').append("order_id").append('=').append(order_id);
			postData.append('&').append("shipping_charges").append('=').append(final_charge);
			
			postData.append('&').append("business_id").append('=').append(client_paypal);


			// open the payment url in the in-app web view
			Intent intent = new Intent(BuyNowActivity.this,
					SSSWebView.class);
			// The full URL travels in the "postData" extra.
			intent.putExtra("postData", postData.toString());
			intent.putExtra("deviceToken",_deviceReferenceToken);
			startActivity(intent);

		} catch (Exception e) {
			// Any exception is printed and no payment page opens.
			e.printStackTrace();
		}
	}}

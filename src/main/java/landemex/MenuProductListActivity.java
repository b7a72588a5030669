/*
 * Lists the products of one menu category and opens a product's detail screen when one is tapped.
 * onCreate reads the category id and name passed by MenuListActivityActivity, shows the name in a
 * custom action bar, attaches a MenuProductListAdapter to the list and starts
 * get_menu_product_list. That task shows the progress bar and requests the products for the
 * category id and app id off the UI thread. It parses each entry into a MenuProductDetails, which
 * publishProgress hands to the UI thread for the adapter, then hides the bar and shows any error
 * text. The home button returns to the home screen chosen in SavedPreferences.
 */
package landemex;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;
import com.google.analytics.tracking.android.EasyTracker;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.melrorix.createappv1.lee_fang.HomeActivity;
import com.melrorix.createappv1.lee_fang.HomeSecondActivity;
import com.melrorix.createappv1.lee_fang.HomeThirdActivity;
import com.melrorix.createappv1.lee_fang.R;
import com.melrorix.createappv1.lee_fang.SavedPreferences;
import com.melrorix.createappv1.lee_fang.web.ConnectionCheck;
import com.melrorix.createappv1.lee_fang.web.WebService;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MenuProductListActivity extends SherlockActivity {
	SavedPreferences sp;
	MenuProductListAdapter adapter;
	ProgressDialog progress_dialog = null;
	TextView empty_text_view;
	/**
	 * Set in onCreate before the task is started and only read afterwards, from the background
	 * thread.
	 */
	String menu_id;
	ListView menu_product_list;
	ProgressBar progressBar1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// The theme is set before setContentView so the inflated layout and the action bar pick it
		// up.
		setTheme(com.actionbarsherlock.R.style.Theme_Sherlock);

		setContentView(R.layout.activity_menu_product_list);

		final ActionBar actionbar = getSupportActionBar();

		actionbar.setHomeButtonEnabled(true);
		actionbar.setDisplayOptions(android.app.ActionBar.DISPLAY_SHOW_CUSTOM);
		actionbar.setCustomView(R.layout.action_bar_layout);
		TextView title = (TextView) findViewById(R.id.mytext);
		progressBar1 = (ProgressBar) findViewById(R.id.progressBar1);

		ImageView home = (ImageView) findViewById(R.id.home);

		home.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = null;

				// sp is assigned later in onCreate, which completes before any click is handled;
				// the saved home id picks which of the three home screens to return to.
				if (sp.get_home_id() == 1) {
					intent = new Intent(getApplicationContext(),
							HomeActivity.class);
				}

				if (sp.get_home_id() == 2) {
					intent = new Intent(getApplicationContext(),
							HomeSecondActivity.class);
				}
				if (sp.get_home_id() == 3) {
					intent = new Intent(getApplicationContext(),
							HomeThirdActivity.class);
				}
				// CLEAR_TOP with SINGLE_TOP brings an existing home screen forward and removes the
				// screens above it, instead of stacking a new one.
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

				intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

				startActivityIfNeeded(intent, 0);

				finish();
			}
		});

		sp = new SavedPreferences(getApplicationContext());

		adapter = new MenuProductListAdapter(this);
		empty_text_view = (TextView) findViewById(R.id.empty_text_view);
		menu_product_list = (ListView) findViewById(R.id.menu_product_list);
		menu_product_list.setAdapter(adapter);
		menu_product_list.setFadingEdgeLength(0);
		menu_product_list.setCacheColorHint(Color.TRANSPARENT);
		menu_product_list.setOnItemClickListener(item_detail_listener);

		Intent i = getIntent();

		// These keys are set by the category screen's click listener; menu_id is the value the web
		// service call filters products by.
		menu_id = i.getStringExtra("menu_id");
		String menu_name = i.getStringExtra("menu_name");

		title.setText(menu_name);
		new get_menu_product_list().execute();

	}

	@Override
	public void onStart() {
		super.onStart();
		EasyTracker.getInstance(this).activityStart(this);
	}

	@Override
	public void onStop() {
		super.onStop();
		EasyTracker.getInstance(this).activityStop(this);
	}

	@Override
	public void onBackPressed() {
		ImageLoader imageLoader = ImageLoader.getInstance();
		// The ImageLoader is one shared instance, so this drops the in-memory bitmaps of every
		// screen, and later displays must load them again.
		imageLoader.clearMemoryCache();

		finish();
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}

	AdapterView.OnItemClickListener item_detail_listener = new AdapterView.OnItemClickListener() {

		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {

			// Rows are only appended in parse order, so the position is the index in the adapter's
			// list.
			MenuProductDetails menu_detail = (MenuProductDetails) adapter
					.getItem(position);

			String product_price = menu_detail.getPrice();
			String product_desc = menu_detail.getDescription();
			String product_image = menu_detail.getMenu_product_image();
			String product_title = menu_detail.getProduct_name();

			Intent i = new Intent(MenuProductListActivity.this,
					MenuProductDescActivity.class);
			// These keys must match the four that MenuProductDescActivity reads with
			// getStringExtra; the image sent is the entry's "image" value, not "item_image".
			i.putExtra("product_price", product_price);
			i.putExtra("product_desc", product_desc);
			i.putExtra("product_image", product_image);
			i.putExtra("product_title", product_title);

			startActivity(i);
			overridePendingTransition(R.anim.slide_in_right,
					R.anim.slide_out_left);

		}
	};

	private class get_menu_product_list extends
			AsyncTask<Void, MenuProductDetails, Void> {
		String response = null;
		private String error = null;

		@Override
		protected void onPreExecute() {

			// onPreExecute runs on the UI thread before doInBackground, so the bar shows before
			// any network work starts.
			progressBar1.setVisibility(View.VISIBLE);

		}

		@Override
		protected Void doInBackground(Void... params) {

			WebService ws = new WebService();

			// When offline no request is made and response stays null, so the task ends with no
			// rows and no error.
			if (ConnectionCheck.connectionPresent(getApplication())) {
				response = ws.menu_product(menu_id, getString(R.string.app_id));
			}

			try {

				if (response != null) {

					JSONObject jobject = new JSONObject(response);

					// Same rule as the category list: an object under "info" is an error answer,
					// and one without "info.error" then throws.
					if (jobject.optJSONObject("info") != null) {

						error = jobject.getJSONObject("info").getString(
								"error");
					} else {

						JSONArray jarray = jobject.getJSONArray("info");

						int length = jarray.length();

						// Each entry needs all six keys. A missing key throws; rows published so
						// far stay, and the catch sets the error text.
						for (int i = 0; i < length; i++) {
							JSONObject menu_detail = jarray.getJSONObject(i);

							MenuProductDetails dd = new MenuProductDetails();
							dd.setProduct_name(menu_detail
									.getString("product_name"));
							dd.setDescription(menu_detail
									.getString("description"));
							dd.setPrice(menu_detail.getString("price"));
							dd.setApp_id(menu_detail.getString("id"));
							dd.setMenu_item_image(menu_detail
									.getString("item_image"));
							dd.setMenu_product_image(menu_detail
									.getString("image"));

							// Each row goes to onProgressUpdate on the UI thread, since only that
							// thread may change the adapter behind the ListView.
							publishProgress(dd);
						}
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
				error = "Products could not be read: try again";
			}

			return null;
		}

		@Override
		protected void onProgressUpdate(MenuProductDetails... values) {

			MenuProductDetails dd = values[0];
			adapter.addObject(dd);
		}

		@Override
		protected void onPostExecute(Void result) {

			// Runs on the UI thread after doInBackground returns, whatever the outcome.
			progressBar1.setVisibility(View.GONE);

			// The message is shown only for an error or an answer that cannot be read; an offline
			// device or an empty list shows nothing.
			if (!TextUtils.isEmpty(error)) {

				empty_text_view.setText(error);
				empty_text_view.setVisibility(View.VISIBLE);
			}
		}
	}
}

/*
 * Shows the products of one category. onCreate reads category_id and cat_name from the starting
 * intent, attaches a fresh grid adapter to the list view and starts a background task that fetches
 * the category's products from the web service. The task parses the JSON answer and publishes each
 * product as soon as it is built, so onProgressUpdate adds it to the adapter on the UI thread.
 * When the task finishes it shows any error text and hides the spinner. Tapping a row opens the
 * detail screen with that product and the category name.
 */
package estore;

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

import com.actionbarsherlock.app.SherlockActivity;
import com.melrorix.createappv1.lee_fang.HomeActivity;
import com.melrorix.createappv1.lee_fang.HomeSecondActivity;
import com.melrorix.createappv1.lee_fang.HomeThirdActivity;
import com.melrorix.createappv1.lee_fang.R;
import com.melrorix.createappv1.lee_fang.SavedPreferences;
import com.melrorix.createappv1.lee_fang.web.WebService;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EstoreCategoryProductListActivity extends SherlockActivity {
	SavedPreferences sp;
	EstoreCategoryProductGridAdapter adapter;
	ProgressBar progressBar1;
	TextView empty_text_view;
	String category_id,cat_name;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_estore_category_product_list);
		this.getSupportActionBar().setHomeButtonEnabled(true);

		this.getSupportActionBar()
				.setDisplayOptions(android.app.ActionBar.DISPLAY_SHOW_CUSTOM);
		this.getSupportActionBar().setCustomView(R.layout.action_bar_layout);
		TextView title = (TextView) findViewById(R.id.mytext);
		progressBar1 = (ProgressBar) findViewById(R.id.progressBar1);
		progressBar1.setVisibility(View.VISIBLE);
		ImageView home = (ImageView) findViewById(R.id.home);
		// The click handler reads sp only when the icon is tapped, so sp, assigned later in
		// onCreate, is set by then.
		home.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = null;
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
				// With CLEAR_TOP and SINGLE_TOP, a home activity already in the task is brought
				// forward and the activities above it are closed, rather than a new copy being
				// started.
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				startActivityIfNeeded(intent, 0);
				finish();

			}

		});
		sp = new SavedPreferences(this);
		empty_text_view=(TextView)findViewById(R.id.empty_text_view);
		Intent i=getIntent();
		category_id=i.getStringExtra("category_id");
		cat_name=i.getStringExtra("cat_name");
		title.setText(cat_name);
		adapter = new EstoreCategoryProductGridAdapter(this);
		ListView estore_product_list = (ListView) findViewById(R.id.product_grid_view);
		estore_product_list.setAdapter(adapter);
		estore_product_list.setFadingEdgeLength(0);
		estore_product_list.setCacheColorHint(Color.TRANSPARENT);
		estore_product_list.setOnItemClickListener(item_detail_listener);
		// The fetch starts only after the adapter is attached, because each progress update adds a
		// row to it.
		new get_estore_product_list().execute();
	}
	AdapterView.OnItemClickListener item_detail_listener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			CategoryProductDetails product_detail=(CategoryProductDetails)adapter.getItem(position);
			Intent i = new Intent(EstoreCategoryProductListActivity.this, ProductDescriptionActivity.class);
			i.putExtra("itemDetail", product_detail);
			i.putExtra("cat_name", cat_name);
			startActivity(i);
			overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
		}
		
	};
	/**
	 * Takes no input and returns nothing; its progress values are the parsed products, delivered
	 * one at a time to the UI thread.
	 */
	private class get_estore_product_list extends AsyncTask<Void, CategoryProductDetails, Void> {
		/**
		 * Stays empty unless the server reports an error or parsing fails; onPostExecute shows
		 * this text only when it is non-empty.
		 */
		private String error = "";

		@Override
		protected void onPreExecute() {

		}

		@Override
		protected Void doInBackground(Void... params) {
			// Runs on the background thread; a null response skips parsing entirely and leaves
			// error empty, so no message is shown.
			String response=WebService.estore_category_product(getString(R.string.app_id), category_id);
			System.out.println("Response of product List:"+response);
			JSONObject jobject;
			try {
				if (response != null) {
			        jobject = new JSONObject(response);
					// An error answer holds an object under info, with its message under
					// info.error; a product list holds an array.
					if (jobject.optJSONObject("info") != null) {
						JSONObject j=jobject.getJSONObject("info");
						error = j.getString("error");
					}
					else{
						JSONArray jarray=jobject.getJSONArray("info");
						int length=jarray.length();
						// Each product is published as soon as it is built, so rows appear while
						// later entries are still being parsed.
						for(int i = 0; i < length; i++){
							JSONObject estore_product_detail=jarray.getJSONObject(i);
							CategoryProductDetails dd=new CategoryProductDetails();
							dd.setProduct_id(estore_product_detail.getString("id"));
							dd.setProduct_name(estore_product_detail.getString("product_name"));
							dd.setDescription(estore_product_detail.getString("description"));
							dd.setPrice(estore_product_detail.getString("price"));
							dd.setProduct_image(estore_product_detail.getString("product_image"));
							// Quantities arrive as JSON strings and are converted with
							// Integer.parseInt: "5" becomes 5.
							dd.setAvailable_quantity(Integer.parseInt(estore_product_detail.getString("available_quantity")));
							dd.setDelivery_charge(estore_product_detail.getString("delivery_charge"));
							dd.setTotal_quantity(Integer.parseInt(estore_product_detail.getString("total_quantity")));
							publishProgress(dd);
						}
					}
				}				
			} catch (JSONException e) { 
				e.printStackTrace();
				// A JSONException part way through the array keeps the products already published
				// in the list and shows this message below them.
				error = "Products could not be read: try again";
			}
			return null;
		}
		@Override
		protected void onProgressUpdate(CategoryProductDetails... d) {
			CategoryProductDetails dd=d[0];
			adapter.addObject(dd);
		}
		@Override
		protected void onPostExecute(Void v) {
			// The empty-state text appears only for an error; an empty product array shows
			// nothing.
			if (!TextUtils.isEmpty(error)) {
				empty_text_view.setText(error);
				empty_text_view.setVisibility(View.VISIBLE);
			}
			// INVISIBLE hides the spinner but keeps its space in the layout.
			progressBar1.setVisibility(View.INVISIBLE);
		}
	}
	public void onBackPressed() {
		// clearlist also resets the adapter's static fade record, so images fade in again the next
		// time a product list opens.
		adapter.clearlist();
		finish();
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}
}

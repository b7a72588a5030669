/*
 * Lists store categories loaded from a web service, filters them by name as the user types, and
 * opens the product list for a tapped category. A background task parses the response and
 * publishes each category. On the UI thread, each one is added both to cat_list, the full master
 * list, and to the adapter. The search watcher rebuilds the adapter from cat_list: every category
 * for empty text, and case-insensitive substring matches otherwise.
 */
package estore;

import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.MenuItem;
import com.melrorix.createappv1.lee_fang.GetActionBar;
import com.melrorix.createappv1.lee_fang.HomeActivity;
import com.melrorix.createappv1.lee_fang.R;
import com.melrorix.createappv1.lee_fang.SavedPreferences;
import com.melrorix.createappv1.lee_fang.web.WebService;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EstoreCategoryListActivity extends SherlockActivity {
	
	/**
	 * Full list of loaded categories; searches read from it and never change it.
	 */
	ArrayList<EstoreCategoryDetails> cat_list = new ArrayList<EstoreCategoryDetails>();
	/**
	 * Matches of the current non-empty search, cleared and refilled on each change.
	 */
	ArrayList<EstoreCategoryDetails> search_list = new ArrayList<EstoreCategoryDetails>();
	
	EstoreCategoryListAdapter adapter;
	
	ImageView estore_logo;
	
	EditText estore_search_edit_text;
	
	ListView category_list;
	
	SavedPreferences sp;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_estore_category_list);
		
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		// set action bar layout
		GetActionBar ab = new GetActionBar();
		// The action bar title comes from the "screenname" intent extra.
		ab.showActionBar(EstoreCategoryListActivity.this,""+getIntent().getExtras().getString("screenname"));
		
		
		estore_logo = (ImageView) findViewById(R.id.heading_logo);
		
		DisplayMetrics displayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		int height = displayMetrics.heightPixels;    //heightPixels is the concerned variable to get height
        int width = displayMetrics.widthPixels;		  //WidthPixels is the concerned variable to get width
		
        // The logo is given 15 percent of the screen height and the full width; for example, 1920
        // px gives 288 px.
        height=(height*15)/100;
        estore_logo.setLayoutParams(new RelativeLayout.LayoutParams(width,height ));

		estore_search_edit_text = (EditText) findViewById(R.id.estore_search_edit_text);
		adapter = new EstoreCategoryListAdapter(this);
		category_list = (ListView) findViewById(R.id.estore_category_list);
		category_list.setAdapter(adapter);
		category_list.setFadingEdgeLength(0);
		category_list.setCacheColorHint(Color.TRANSPARENT);

		category_list.setOnItemClickListener(item_detail_listener);
		
		estore_search_edit_text
		.addTextChangedListener(new TextWatcher() {

			@Override
			public void afterTextChanged(Editable arg0) {
			}

			@Override
			public void beforeTextChanged(CharSequence arg0,
					int arg1, int arg2, int arg3) {
			}

			@Override
			public void onTextChanged(CharSequence arg0,
					int arg1, int arg2, int arg3) {

				String searchString = estore_search_edit_text
						.getText().toString().trim();

				int textLength = searchString.length();
				// An empty search restores every loaded category.
				if (textLength == 0) {
					adapter.clearlist();

					estore_search_edit_text.setHint("Search Categories");

					for (int j = 0; j < cat_list
							.size(); j++) {
						adapter.addObject(cat_list
								.get(j));
					}

					adapter.notifyDataSetChanged();
				} else {
					search_list.clear();
					adapter.clearlist();
					for (int i = 0; i < cat_list
							.size(); i++) {
						String data = cat_list
								.get(i)
								.getCategory_name();
						// Case-insensitive substring match: "sh" matches both "Shoes" and
						// "Fashion".
						if (data.toLowerCase().contains(searchString.toLowerCase())) {
							search_list.add(cat_list.get(i));
							adapter.addObject(cat_list.get(i));
						}
						adapter.notifyDataSetChanged();
					}
				}

			}

		});
		
		new get_category_list().execute();
	}
	
	private class get_category_list extends AsyncTask<Void, EstoreCategoryDetails, Void>{
		@Override
		protected void onPreExecute() {}

		@Override
		protected Void doInBackground(Void... params) {
		
			String response =WebService.estore_category(EstoreCategoryListActivity.this.getString(R.string.app_id));
			try {
				if(response!=null){
					// Expects {"info":[{"category_name":...,"id":...},...]}; a null response gives
					// an empty list. A JSON error stops the loop, and categories already published
					// stay listed.
					JSONArray jarray = new JSONObject(response).getJSONArray("info");
					
				
					for(int i=0;i<jarray.length();i++){
						JSONObject category_detail =jarray.getJSONObject(i);
						
						EstoreCategoryDetails dd =new EstoreCategoryDetails();
						dd.setCategory_name(category_detail.getString("category_name"));
						dd.setCategory_id(category_detail.getString("id"));
						
					

						// Each category goes to the UI thread, so both lists are touched only
						// there.
						publishProgress(dd);
					}
					
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
			return null;
		}
		
		@Override
		protected void onProgressUpdate(EstoreCategoryDetails... d) {
			EstoreCategoryDetails  dd = d[0];
			// Categories arriving during a search are added to the adapter whatever the search
			// text.
			cat_list.add(dd);
			adapter.addObject(dd);
		}
		
		@Override
		protected void onPostExecute(Void v) {
		
		
		
		}
		
	}
	
	/**
	 * list listener for open product details on click
	 */
	
AdapterView.OnItemClickListener item_detail_listener=new AdapterView.OnItemClickListener() {

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
			long arg3) {
		// Looks up by adapter position, so a tap on a filtered list gets the shown category, not
		// the one at that index in cat_list.
		EstoreCategoryDetails category_detail = (EstoreCategoryDetails) adapter.getItem(arg2);
		String category_id = category_detail.getCategory_id();
		
		String cat_name = category_detail.getCategory_name();
		Intent i = new Intent(EstoreCategoryListActivity.this,EstoreCategoryProductListActivity.class);
		i.putExtra("category_id", category_id);
		i.putExtra("cat_name", cat_name);
		startActivity(i);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
		
	}
};
public void onBackPressed() {
	finish();
	overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
}
@Override
public boolean onMenuItemSelected(int featureId, MenuItem item) {
	// Always returns true, so every menu item counts as handled; only the home item acts, opening
	// HomeActivity and closing this screen.
	switch (item.getItemId()) {
	case android.R.id.home:
		Intent i = new Intent(this,HomeActivity.class);
		startActivity(i);
		finish();
		break;

	default:
		break;
	}
	return true;
}
}

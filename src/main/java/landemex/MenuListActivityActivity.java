/*
 * Lists menu categories fetched from the web service for this app's id, and opens the product list
 * of a tapped category. onCreate titles the action bar from the "screenname" extra, attaches a
 * MenuListAdapter to the list and starts get_menu_category_list. That task fetches and parses the
 * answer off the UI thread and hands each parsed MenuDetails to the UI thread through
 * publishProgress, so the list grows row by row. It then hides the progress bar and shows any
 * error text. The click listener forwards the tapped category's id and name as extras.
 */
package landemex;

import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockActivity;
import com.google.analytics.tracking.android.EasyTracker;
import com.melrorix.createappv1.lee_fang.GetActionBar;
import com.melrorix.createappv1.lee_fang.R;
import com.melrorix.createappv1.lee_fang.SavedPreferences;
import com.melrorix.createappv1.lee_fang.web.ConnectionCheck;
import com.melrorix.createappv1.lee_fang.web.WebService;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MenuListActivityActivity extends SherlockActivity {

	/**
	 * Changed only on the UI thread, through onProgressUpdate; the click listener reads rows back
	 * from it by position.
	 */
	MenuListAdapter adapter;
	TextView empty_text_view;
	ProgressBar progressBar1;
	SavedPreferences sp;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.menu_list_activity);

		GetActionBar ab = new GetActionBar();
		ab.showActionBar(MenuListActivityActivity.this, ""+getIntent().getExtras().getString("screenname"));
		
		// Shown from the start because the task's onPreExecute does nothing; onPostExecute hides
		// it whatever the outcome.
		progressBar1 = (ProgressBar) findViewById(R.id.progressBar1);
		progressBar1.setVisibility(View.VISIBLE);
		empty_text_view = (TextView) findViewById(R.id.empty_text_view);
		adapter = new MenuListAdapter(this);
		ListView menu_list = (ListView) findViewById(R.id.menu_category_list);
		menu_list.setAdapter(adapter);
		
		menu_list.setFadingEdgeLength(0);
		menu_list.setCacheColorHint(Color.TRANSPARENT);
		// item_detail_listener is a field initialised when the activity is constructed, before
		// onCreate runs, so it is already set here.
		menu_list.setOnItemClickListener(item_detail_listener);
		new get_menu_category_list().execute();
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
			finish();
			// Called right after finish so this screen slides out to the right as it closes.
			overridePendingTransition(R.anim.slide_in_left,
					R.anim.slide_out_right);
		}
	
	

	AdapterView.OnItemClickListener item_detail_listener = new AdapterView.OnItemClickListener() {

		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {

			// Rows are only appended in parse order, so the position is the index in the adapter's
			// list.
			MenuDetails menu_detail = (MenuDetails) adapter.getItem(position);
			String menu_id = menu_detail.getMenu_item_id()+"";

			String menu_name = menu_detail.getMenu_item_name();
		
			Intent i = new Intent(MenuListActivityActivity.this, MenuProductListActivity.class);
			// These keys must match the ones MenuProductListActivity reads with getStringExtra;
			// the id is sent as a string.
			i.putExtra("menu_id", menu_id);
			i.putExtra("menu_name", menu_name);

			startActivity(i);
			overridePendingTransition(R.anim.slide_in_right,
					R.anim.slide_out_left);

		}
	};
	
	private class get_menu_category_list extends
			AsyncTask<Void, MenuDetails, Void> {
		String response = null;
		private String error = null;

		@Override
		protected void onPreExecute() {
			

		}
		
		@Override
		protected Void doInBackground(Void... params) {

			WebService ws = new WebService();

			// When offline no request is made, response stays null, and the task ends with no rows
			// and no message.
			if (ConnectionCheck.connectionPresent(getApplication())) {
				response = ws.menu_listing(getString(R.string.app_id));
			}

			try {

				if (response != null) {

					JSONObject jobject = new JSONObject(response);

					// An error answer holds an object under "info", with its message under
					// "error"; the categories come as an array.
					if (jobject.optJSONObject("info") != null) {

						error = jobject.getJSONObject("info").getString(
								"error");
					} else {

					
						JSONArray jarray = jobject.getJSONArray("info");

					
						int length = jarray.length();

						

						for (int i = 0; i < length; i++) {
							JSONObject menu_detail = jarray
									.getJSONObject(i);

							
							MenuDetails dd = new MenuDetails();
							
							dd.setMenu_item_id(menu_detail.getString("id"));
							dd.setMenu_item_name(menu_detail.getString("item_name"));
							
							dd.setMenu_item_image(menu_detail.getString("item_image"));

							

							// Rows are added in onProgressUpdate on the UI thread rather than
							// here, because the adapter behind the ListView may only be changed
							// from that thread.
							publishProgress(dd);

						}

					

					}

				}

			} catch (JSONException e) {
				// A missing key in any entry also lands here; rows already published stay in the
				// list and this message is shown as well.
				e.printStackTrace();
				error = "Menu could not be read: try again";
			}

			return null;
		}

		@Override
		protected void onProgressUpdate(MenuDetails... values) {

			MenuDetails dd = values[0];
			adapter.addObject(dd);
		}

		@Override
		protected void onPostExecute(Void result) {
			
			progressBar1.setVisibility(View.GONE);
			// The empty view is shown only for an error message; an empty "info" array leaves
			// the screen blank.
			if (!TextUtils.isEmpty(error)) {

				empty_text_view.setText(error);
				empty_text_view.setVisibility(View.VISIBLE);
			}
		}
	}

}

/*
 * Lists the about-us sections as an expandable list, with one group per menu and one child per
 * sub-menu. The get_menu_details task fetches the menu list and then each menu's sub-menus over
 * the network. Each parsed sub-menu goes through addProduct on the UI thread, which groups it by
 * menu name into menuList, the same list the ExpandablesListAdapter reads. A progress update then
 * refreshes the adapter. When loading ends the groups are expanded and any error is shown, and
 * tapping a child opens AboutUsDetail with that sub-menu's image, description and name.
 */
package aboutus;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockActivity;
import com.google.analytics.tracking.android.EasyTracker;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.melrorix.createappv1.lee_fang.GetActionBar;
import com.melrorix.createappv1.lee_fang.R;
import com.melrorix.createappv1.lee_fang.SavedPreferences;
import com.melrorix.createappv1.lee_fang.web.WebService;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AboutUsListActivity extends SherlockActivity implements
View.OnClickListener {
	private ExpandablesListAdapter listAdapter;
	private ArrayList<MenuDetail> menuList = new ArrayList<MenuDetail>();
	private LinkedHashMap<String, MenuDetail> menuItems = new LinkedHashMap<String, MenuDetail>();
	TextView empty_text_view;
	ProgressBar progressBar1;
	SavedPreferences sp;

	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about_us_list);
		
		GetActionBar ab = new GetActionBar();
		 // Concatenating with an empty string means a missing screenname value shows as the text
		 // null rather than passing null to the action bar.
		 ab.showActionBar(this, ""+getIntent().getExtras().getString("screenname"));
		progressBar1 = (ProgressBar) findViewById(R.id.progressBar1);
		progressBar1.setVisibility(View.VISIBLE);
		DisplayMetrics displayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		
		int screen_width = displayMetrics.widthPixels;
		
		
		int image_height = screen_width * 45 / 100;
		
		empty_text_view = (TextView) findViewById(R.id.empty_text_viewabout);

		myList = (ExpandableListView) findViewById(R.id.Menu_list_view);
		listAdapter = new ExpandablesListAdapter(this, menuList);
		myList.setAdapter(listAdapter);
		// The adapter gives views position-dependent backgrounds, so each view sent to the scrap
		// heap has its background drawable dropped until it is bound again.
		myList.setRecyclerListener(new AbsListView.RecyclerListener() {
			@Override
			public void onMovedToScrapHeap(View view) {
				view.setBackgroundResource(0);
			}

		});
		// menuList is still empty here, so this opens nothing; onPostExecute calls it again once
		// the groups exist.
		expandAll();

		myList.setOnChildClickListener(myListItemClicked);
		
		new get_menu_details().execute();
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
		getSupportActionBar().setCustomView(null);
		myList.setBackgroundDrawable(null);
		ImageLoader imageLoader = ImageLoader.getInstance();
		imageLoader.clearMemoryCache();
		finish();
		overridePendingTransition(R.anim.slide_right, R.anim.slide_right);
	}

	private void expandAll() {
		int count = listAdapter.getGroupCount();
		for (int i = 0; i < count; i++) {
			myList.expandGroup(i);
		}
	}

	private ExpandableListView.OnChildClickListener myListItemClicked = new ExpandableListView.OnChildClickListener() {
		@Override
		public boolean onChildClick(ExpandableListView parent, View v,
				int groupPosition, int childPosition, long id) {
			String child_name = null;
			String description = null;
			String image = null;

			// Positions index straight into menuList and each group's product list, in the order
			// addProduct built them.
			MenuDetail headerInfo = menuList.get(groupPosition);
			SubMenuDetail detailInfo = headerInfo.getProductList().get(
					childPosition);

			image = detailInfo.getSub_menu_images();
			description = detailInfo.getSub_menu_description();
			child_name = detailInfo.getSub_menu_name();

			Intent i = new Intent(AboutUsListActivity.this, AboutUsDetail.class);
			// These extra keys match the ones AboutUsDetail reads in onCreate.
			i.putExtra("image", image);
			i.putExtra("description", description);
			i.putExtra("name", child_name);
			startActivity(i);
			overridePendingTransition(R.anim.slide_in_right,
					R.anim.slide_out_left);
			return false;
		}
	};
	/**
	 * Groups are keyed by menu name. The first sub-menu under a name creates the group and appends
	 * it to menuList, later ones join it, and a copy of the sub-menu is appended to that group.
	 * For example, subs A and B under History and then C under Team give menuList [History(A, B),
	 * Team(C)] and return 0, 0, 1. Two menus with the same name share one group, and a menu with
	 * no sub-menus never gets one.
	 */
	private int addProduct(String department, SubMenuDetail sub) {
		SubMenuDetail detailInfo = null;
		int groupPosition = 0;
		MenuDetail headerInfo = menuItems.get(department);
		if (headerInfo == null) {
			headerInfo = new MenuDetail();
			headerInfo.setMenu_name(department);
			menuItems.put(department, headerInfo);
			menuList.add(headerInfo);
		}

		ArrayList<SubMenuDetail> productList = headerInfo.getProductList();

		detailInfo = new SubMenuDetail();
		detailInfo.setSub_menu_name(sub.getSub_menu_name());
		detailInfo.setSub_menu_description(sub.getSub_menu_description());
		detailInfo.setSub_menu_id(sub.getSub_menu_id());
		detailInfo.setSub_menu_images(sub.getSub_menu_images());

		productList.add(detailInfo);

		headerInfo.setProductList(productList);

		groupPosition = menuList.indexOf(headerInfo);
		return groupPosition;
	}

	private ExpandableListView myList;

	/**
	 * Loads the menus and then each menu's sub-menus over the network. Groups are built on the
	 * UI thread and the list is refreshed through progress updates.
	 */
	private class get_menu_details extends
	AsyncTask<Void, MenuDetail, Void> {
		private String error = "";

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected Void doInBackground(Void... params) {
			String overview = WebService.aboutus_main(getString(R.string.app_id));
			try {
				if (overview != null) {

					JSONObject jobject = new JSONObject(overview);

					// An error answer holds an object under info, with the message under
					// info.error; the menus come as an array.
					if (jobject.optJSONObject("info") != null) {
						JSONObject jobj = jobject.getJSONObject("info");
						// If the info object has no error key, getString throws and the outer
						// catch sets the read error instead.
						error = jobj.getString("error");

					}

					else {
						JSONArray jarray = jobject.getJSONArray("info");
						int length = jarray.length();

						for (int i = 0; i < length; i++) {
							JSONObject menu_detail = jarray.getJSONObject(i);
							MenuDetail dd = new MenuDetail();
							dd.setMenu_id(menu_detail.getString("id"));
							dd.setMenu_name(menu_detail.getString("menu_name"));

							String menu_name = menu_detail.getString("menu_name");

							// Each menu costs one more request for its sub-menus, made one after
							// another on this background thread.
							String sub_menu = WebService.aboutus_sub(getString(R.string.app_id), menu_detail.getString("id"));
							if (sub_menu != null) {
								// A sub-menu answer that cannot be parsed is only logged, so the
								// other menus still load; the outer catch, by contrast, ends the
								// whole load with an error.
								try {
									JSONObject jobject_sub = new JSONObject(sub_menu);
									JSONArray jarray_sub = jobject_sub.getJSONArray("info");
									int length_sub = jarray_sub.length();

									for (int j = 0; j < length_sub; j++) {
										JSONObject sub_menu_detail = jarray_sub
												.getJSONObject(j);
										SubMenuDetail sub = new SubMenuDetail();
										sub.setSub_menu_id(sub_menu_detail
												.getString("id"));
										sub.setSub_menu_name(sub_menu_detail
												.getString("title"));
										sub.setSub_menu_description(sub_menu_detail
												.getString("description"));
										sub.setSub_menu_images(sub_menu_detail
												.getString("images"));

										// The groups are built on the UI thread, which the list reads
										// them from.
										runOnUiThread(new Runnable() {
											@Override
											public void run() {
												addProduct(menu_name, sub);
											}
										});

										// dd only triggers the update; onProgressUpdate ignores
										// its arguments.
										publishProgress(dd);
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}

						}
					}
				} else {
					error = "Internet connection error: try again";
				}

			} catch (JSONException e) {
				e.printStackTrace();
				error = "About us could not be read: try again";
			}
			return null;
		}

		@Override
		protected void onProgressUpdate(MenuDetail... d) {
			// menuList is changed on the UI thread just before this, and the adapter is told here.
			listAdapter.notifyDataSetChanged();
		}

		@Override
		protected void onPostExecute(Void v) {
			// Opens every group, including those added during the load, since groups created after
			// the first expandAll start collapsed.
			expandAll();
			progressBar1.setVisibility(View.INVISIBLE);
			// An error reported by the server, a failed request or an answer that cannot be read
			// fills the empty text. An empty load just hides the spinner.
			if (!TextUtils.isEmpty(error)) {
				empty_text_view.setText(error);
				empty_text_view.setVisibility(View.VISIBLE);
			}

		}

	}

	@Override
	public void onClick(View arg0) {

	}

	

}

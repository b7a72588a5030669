package com.melrorix.createappv1.lee_fang;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.actionbarsherlock.app.SherlockListActivity;
import com.melrorix.createappv1.lee_fang.event.EventsListActivity;
import com.melrorix.createappv1.lee_fang.fanwall.SeeComments;
import com.melrorix.createappv1.lee_fang.feedback.Feedback;

import aboutus.AboutUsListActivity;
import estore.EstoreCategoryListActivity;
import landemex.MenuListActivityActivity;

/**
 * The launcher: lists the app's screens and opens the one tapped, with its title as the
 * "screenname" extra. It saves its home id so the home buttons come back to it.
 */
public class HomeActivity extends SherlockListActivity {
	/**
	 * Subclasses change this in an instance initializer, which runs at construction, before
	 * onCreate saves it.
	 */
	protected int home_id = 1;

	static final String[] SCREEN_NAMES = { "Store", "Menu", "About us", "Events", "Feedback",
			"Fan wall" };
	/**
	 * Must stay index-aligned with SCREEN_NAMES: a tap at position i opens SCREENS[i] with
	 * SCREEN_NAMES[i] as its title.
	 */
	static final Class<?>[] SCREENS = { EstoreCategoryListActivity.class,
			MenuListActivityActivity.class, AboutUsListActivity.class, EventsListActivity.class,
			Feedback.class, SeeComments.class };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Saved on every create, so the home variant started last is the one the home buttons
		// return to.
		new SavedPreferences(this).set_home_id(home_id);
		setListAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1,
				SCREEN_NAMES));
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		Intent intent = new Intent(this, SCREENS[position]);
		intent.putExtra("screenname", SCREEN_NAMES[position]);
		startActivity(intent);
		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
	}
}

/*
 * Replaces the activity's action bar with a custom layout that shows the given title. Its home
 * image returns to whichever home screen SavedPreferences last recorded, then closes the current
 * screen.
 */
package com.melrorix.createappv1.lee_fang;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.app.SherlockFragmentActivity;

/**
 * Sets up the custom action bar of a SherlockActivity or SherlockFragmentActivity: the title in
 * mytext, and the home button going back to the home screen whose id is saved.
 */
public class GetActionBar {

	public void showActionBar(final Activity activity, String title) {
		// Only the two Sherlock activity types offer getSupportActionBar, so the activity must be
		// one of them.
		ActionBar actionbar = activity instanceof SherlockActivity
				? ((SherlockActivity) activity).getSupportActionBar()
				: ((SherlockFragmentActivity) activity).getSupportActionBar();
		actionbar.setHomeButtonEnabled(true);
		// DISPLAY_SHOW_CUSTOM alone switches off the standard title and home display, so the
		// custom layout is all the bar shows.
		actionbar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		actionbar.setCustomView(R.layout.action_bar_layout);
		((TextView) activity.findViewById(R.id.mytext)).setText(title);

		final SavedPreferences sp = new SavedPreferences(activity);
		ImageView home = (ImageView) activity.findViewById(R.id.home);
		home.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = null;
				// The id is read at tap time, so the home screen saved last is the one opened.
				if (sp.get_home_id() == 1) {
					intent = new Intent(activity, HomeActivity.class);
				}
				if (sp.get_home_id() == 2) {
					intent = new Intent(activity, HomeSecondActivity.class);
				}
				if (sp.get_home_id() == 3) {
					intent = new Intent(activity, HomeThirdActivity.class);
				}
				// CLEAR_TOP with SINGLE_TOP reuses a home instance already in the stack and drops
				// the screens above it.
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				activity.startActivityIfNeeded(intent, 0);
				activity.finish();
			}
		});
	}
}

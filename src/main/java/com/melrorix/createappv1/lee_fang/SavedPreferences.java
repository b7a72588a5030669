package com.melrorix.createappv1.lee_fang;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the id of the home screen in use (1, 2 or 3), so the home button of every screen can go
 * back to it.
 */
public class SavedPreferences {
	private static final String PREFS_NAME = "lee_fang";
	private static final String HOME_ID = "home_id";
	SharedPreferences prefs;

	public SavedPreferences(Context context) {
		prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	public int get_home_id() {
		// Gives 1, the plain HomeActivity, when no id has been saved yet.
		return prefs.getInt(HOME_ID, 1);
	}

	public void set_home_id(int home_id) {
		// commit writes synchronously, so the id is stored before this returns.
		prefs.edit().putInt(HOME_ID, home_id).commit();
	}
}

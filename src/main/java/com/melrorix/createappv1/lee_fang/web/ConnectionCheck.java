package com.melrorix.createappv1.lee_fang.web;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Tells whether the device has a network connection before a web service call.
 */
public class ConnectionCheck {

	public static boolean connectionPresent(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		// No active network gives null, which counts as disconnected; a network that is still
		// connecting also counts as disconnected.
		return info != null && info.isConnected();
	}
}

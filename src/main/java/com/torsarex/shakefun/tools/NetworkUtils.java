/*
 * Reports whether the device has a usable network: true only when an active network exists and is
 * both available and connected.
 */
package com.torsarex.shakefun.tools;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtils {

	public static boolean isNetworkAvaliable(Context ctx) {
		boolean isAvailable = false;
		ConnectivityManager connectivityManager = (ConnectivityManager) ctx
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing connectivity service or no active network leaves the result false.
		if (connectivityManager != null) {
			NetworkInfo networkInfo = connectivityManager
					.getActiveNetworkInfo();
			if (networkInfo != null) {
				if (networkInfo.isAvailable() && networkInfo.isConnected()) {
					isAvailable = true;
				}
			}
		}

		return isAvailable;
	}

}

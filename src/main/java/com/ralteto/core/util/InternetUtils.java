/*
 * Reports whether any network listed by ConnectivityManager is CONNECTED; getAllNetworkInfo is
 * deprecated, hence the suppression.
 */
package com.ralteto.core.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class InternetUtils {

	@SuppressWarnings("deprecation")
	public static boolean isInternetConnected(Context context) {
		boolean bol = false;
		ConnectivityManager conMgr = (ConnectivityManager) context
				.getSystemService(context.CONNECTIVITY_SERVICE);
		NetworkInfo[] infos = conMgr.getAllNetworkInfo();
		// There is no early exit, and an empty array yields false.
		for (NetworkInfo info : infos) {
			if (info.getState() == NetworkInfo.State.CONNECTED)
				bol = true;
		}
		return bol;
	}
	
}

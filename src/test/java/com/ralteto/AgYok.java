/*
 * Robolectric helper. For every network the shadow ConnectivityManager already lists, it stores a
 * DISCONNECTED NetworkInfo of the same type. Connectivity checks made afterwards find no connected
 * network, while the device still reports the same set of network types.
 */
package com.ralteto;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNetworkInfo;

/** Test helper: every network the device knows is reported DISCONNECTED. */
public class AgYok {

	public static void agiKes(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		ShadowConnectivityManager shadow = shadowOf(cm);
		for (NetworkInfo info : cm.getAllNetworkInfo()) {
			// Only the state changes: the type is kept, the subtype is 0 and the network stays
			// marked available, so only the connected check fails.
			shadow.setNetworkInfo(info.getType(), ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
					info.getType(), 0, true, NetworkInfo.State.DISCONNECTED));
		}
	}
}

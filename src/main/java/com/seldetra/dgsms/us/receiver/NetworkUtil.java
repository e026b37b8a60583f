/*
 * Reports whether the device is connected and by what kind of network, looking only at the active
 * network.
 */
package com.seldetra.dgsms.us.receiver;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Connectivity from ConnectivityManager's active network.
 */
public class NetworkUtil {

	public static final int TYPE_NOT_CONNECTED = 0;
	public static final int TYPE_WIFI = 1;
	public static final int TYPE_MOBILE = 2;

	/** 0 offline, 1 wifi, 2 mobile (or any other connected network). */
	public static int getConnectivityStatus(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing connectivity service counts as offline rather than failing.
		NetworkInfo active = (cm != null) ? cm.getActiveNetworkInfo() : null;
		// A network that exists but is still connecting counts as offline.
		if (active == null || !active.isConnected()) {
			return TYPE_NOT_CONNECTED;
		}
		return (active.getType() == ConnectivityManager.TYPE_WIFI) ? TYPE_WIFI : TYPE_MOBILE;
	}

	public static boolean isNetworkAvailable(Context context) {
		return getConnectivityStatus(context) != TYPE_NOT_CONNECTED;
	}
}

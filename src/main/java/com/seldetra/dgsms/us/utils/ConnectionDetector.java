/*
 * Holds a Context and asks NetworkUtil.isNetworkAvailable with it on every call, so connectivity
 * is checked fresh each time and never cached.
 */
package com.seldetra.dgsms.us.utils;

import android.content.Context;

import com.seldetra.dgsms.us.receiver.NetworkUtil;

public class ConnectionDetector {

	private Context context;

	public ConnectionDetector(Context context) {
		this.context = context;
	}

	/** True when the active network is connected. */
	public boolean isConnectingToInternet() {
		return NetworkUtil.isNetworkAvailable(context);
	}
}

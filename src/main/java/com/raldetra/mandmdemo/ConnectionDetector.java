package com.raldetra.mandmdemo;

import android.content.Context;

/**
 * Tells whether the device can reach the internet.
 */
public class ConnectionDetector {

	private Context context;

	public ConnectionDetector(Context context) {
		this.context = context;
	}

	public boolean isConnectingToInternet() {
		return NetworkInformation.isNetworkAvailable(context);
	}
}

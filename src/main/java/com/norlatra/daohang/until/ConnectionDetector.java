/*
 * Reports whether the device has an active network that is connected or still connecting, using
 * the Context given at construction.
 */
package com.norlatra.daohang.until;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

// 检测网络是否连接
public class ConnectionDetector {

	private Context context;

	public ConnectionDetector(Context context) {
		this.context = context;
	}

	public boolean isConnectingToInternet() {
		/** 获取系统的连接服务 **/
		ConnectivityManager connectivity = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// getActiveNetworkInfo gives null when no network is active. The null check then makes the
		// method return false instead of throwing.
		NetworkInfo netInfo = connectivity.getActiveNetworkInfo();
		return netInfo != null
				&& netInfo.isConnectedOrConnecting();
	}
}

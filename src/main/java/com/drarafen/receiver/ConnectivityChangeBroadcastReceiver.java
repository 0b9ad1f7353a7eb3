/*
 * Records in the "isConnected" preference whether the device has a usable network each time a
 * broadcast arrives, and shows a short toast only when the network is lost. onReceive ignores the
 * intent's contents and asks isNetworkConnected, which reads the active network from
 * ConnectivityManager.
 */
package com.drarafen.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

import com.yuenidong.common.PreferenceUtil;

public class ConnectivityChangeBroadcastReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		if (isNetworkConnected(context)) {
			PreferenceUtil.putBoolean("isConnected", true);
		} else {
			PreferenceUtil.putBoolean("isConnected", false);
			Toast.makeText(context, "网络断开连接", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Returns false when the connectivity service or an active network is missing. It returns true
	 * only when isConnected() holds and the state is exactly CONNECTED.
	 */
	public boolean isNetworkConnected(Context context) {
		boolean flag = false;
		ConnectivityManager connectivity = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectivity != null) {
			NetworkInfo info = connectivity.getActiveNetworkInfo();
			if (info != null && info.isConnected()) {
				if (info.getState() == NetworkInfo.State.CONNECTED) {
					flag = true;
				}
			}
		}
		return flag;
	}
}

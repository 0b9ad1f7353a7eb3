/*
 * Wraps the Baidu LocationClient behind one process-wide instance. getInstance creates that
 * instance on first use under a class lock, so only the first caller's context is stored.
 * startLocation creates a single client on the application context once, reapplies the options,
 * registers the given listener, starts the client and asks for a fix.
 */
package com.drarafen.util;

import android.content.Context;

import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.yuenidong.common.AppData;

public class DsncLocation {
	public static DsncLocation instance = null;
	public Context context;
	public LocationClient locationClient = null;

	public DsncLocation(Context context) {
		this.context = context;
	}

	public static DsncLocation getInstance(Context context) {
		synchronized (DsncLocation.class) {
			if (instance == null) {
				instance = new DsncLocation(context);
			}

			return instance;
		}
	}

	public void startLocation(BDLocationListener bdLocationListener) {
		if (locationClient == null) {
			locationClient = new LocationClient(AppData.getContext()); // 声明LocationClient类
		}

		// configureOption calls setLocOption on locationClient, so it must run after the null
		// check above has created the client.
		this.configureOption();
		locationClient.registerLocationListener(bdLocationListener); // 注册监听函数
		locationClient.start();
		locationClient.requestLocation();
	}

	private void configureOption() {
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);// 设置定位模式
		option.setCoorType("bd09ll");// 返回的定位结果是百度经纬度
		// The request interval is set to 100 ms in high-accuracy mode, and GPS is left off.
		option.setScanSpan(100);// 设置发起定位请求的间隔时间为100ms
		option.setOpenGps(false);
		locationClient.setLocOption(option);// 定位代理参数配置完毕
	}
}

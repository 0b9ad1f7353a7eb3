/*
 * At app start, hands this context to AppData, builds and starts the shared Volley queue that
 * RequestManager sends through, and sets up the image loader with its default configuration. The
 * queue caches on disk in a "volley" folder under the app's cache directory. The object also holds
 * one LoginHandler that opens the login screen, and the last NewEntity given to setNewEntity.
 */
package com.drarafen.application;

import android.app.Application;
import android.content.Intent;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;
import com.drarafen.activity.LoginActivity;
import com.drarafen.bean.NewEntity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.yuenidong.common.AppData;

import java.io.File;

public class MyApplication extends Application {

	private final LoginHandler loginHandler = new LoginHandler();
	private NewEntity newEntity;

	@Override
	public void onCreate() {
		super.onCreate();
		AppData.init(this);
		// RequestManager.addRequest and cancelRequests use this static queue, so it has to be set
		// here in onCreate, which Android runs before any screen.
		RequestManager.requestQueue = new RequestQueue(new DiskBasedCache(new File(getCacheDir(), "volley")),
				new BasicNetwork(new HurlStack()));
		RequestManager.requestQueue.start();
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
	}

	public LoginHandler getLoginHandler() {
		return loginHandler;
	}

	/** Keeps the picture the user last left. */
	public void setNewEntity(NewEntity entity) {
		newEntity = entity;
	}

	/** Sends the user to the login screen. */
	public class LoginHandler {
		public void showLogin() {
			AppData.startActivity(new Intent(MyApplication.this, LoginActivity.class));
		}
	}
}

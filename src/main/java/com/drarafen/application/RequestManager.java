package com.drarafen.application;

import com.android.volley.Request;
import com.android.volley.RequestQueue;

/**
 * The app's Volley queue (built by MyApplication); requests carry their screen as tag.
 */
public class RequestManager {
	public static RequestQueue requestQueue;

	public static void addRequest(Request<?> request, Object tag) {
		request.setTag(tag);
		requestQueue.add(request);
	}

	public static void cancelRequests(Object tag) {
		requestQueue.cancelAll(tag);
	}
}

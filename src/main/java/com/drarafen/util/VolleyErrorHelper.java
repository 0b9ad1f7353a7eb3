/*
 * Maps a Volley error to a localized message for the user, chosen by the error's type.
 */
package com.drarafen.util;

import android.content.Context;

import com.android.volley.NetworkError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.drarafen.R;

public class VolleyErrorHelper {

	/** A message for the user: timeout, no network, or a failed request. */
	public static String getMessage(VolleyError error, Context context) {
		if (error instanceof TimeoutError) {
			return context.getString(R.string.lsq_network_connection_timeout);
		}
		// Checked after TimeoutError. Any other type, including errors from the server, gets the
		// generic request-failed text.
		if (error instanceof NetworkError) {
			return context.getString(R.string.network_unavailable);
		}
		return context.getString(R.string.lsq_network_request_error);
	}
}

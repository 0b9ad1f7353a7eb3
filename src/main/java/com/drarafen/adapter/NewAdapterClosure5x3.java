package com.drarafen.adapter;

import com.android.volley.Response;
import com.drarafen.util.SessionJsonRequest;

import org.json.JSONObject;

/** The laud request, carrying the session cookie. */
class NewAdapterClosure5x3 extends SessionJsonRequest {
    final NewAdapterClosure5 parent;

    NewAdapterClosure5x3(NewAdapterClosure5 parent, int method, String url, JSONObject jsonRequest,
            Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        super(method, url, jsonRequest, listener, errorListener);
        this.parent = parent;
    }
}

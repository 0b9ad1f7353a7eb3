package com.drarafen.adapter;

import com.android.volley.Response;

import org.json.JSONObject;

/** The un-laud request, carrying the session cookie. */
class NewAdapterClosure5x6 extends NewAdapterClosure5x3 {

    NewAdapterClosure5x6(NewAdapterClosure5 parent, int method, String url, JSONObject jsonRequest,
            Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        super(parent, method, url, jsonRequest, listener, errorListener);
    }
}

package com.drarafen.adapter;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.drarafen.util.SessionStatus;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/** The laud request, carrying the session cookie. */
class NewAdapterClosure5x3 extends JsonObjectRequest {
    final NewAdapterClosure5 parent;

    NewAdapterClosure5x3(NewAdapterClosure5 parent, int method, String url, JSONObject jsonRequest,
            Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        super(method, url, jsonRequest, listener, errorListener);
        this.parent = parent;
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        String sessionId = new SessionStatus("NewAdapter").getSessionId();
        HashMap<String, String> headers = new HashMap<String, String>();
        if (sessionId.length() != 0) {
            headers.put("Cookie", "auth=" + sessionId);
        }
        return headers;
    }
}

/*
 * Sends a Volley JSON request whose headers carry the stored session id as an auth cookie. Volley
 * reads the id when it asks for the headers, not when the request is built, so a login made in
 * between still counts.
 */
package com.drarafen.util;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/** A JSON request carrying the session cookie. */
public class SessionJsonRequest extends JsonObjectRequest {

    public SessionJsonRequest(int method, String url, JSONObject jsonRequest,
            Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        super(method, url, jsonRequest, listener, errorListener);
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        String sessionId = new SessionStatus("SessionJsonRequest").getSessionId();
        HashMap<String, String> headers = new HashMap<String, String>();
        // Before login the id is empty, and then no Cookie header is sent at all.
        if (sessionId.length() != 0) {
            headers.put("Cookie", "auth=" + sessionId);
        }
        return headers;
    }
}

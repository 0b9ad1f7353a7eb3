package com.drarafen.adapter;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.drarafen.util.VolleyErrorHelper;

class NewAdapterClosure5x2 implements Response.ErrorListener {
    final NewAdapterClosure5 parent;

    NewAdapterClosure5x2(NewAdapterClosure5 parent) {
        super();
        this.parent = parent;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Toast.makeText(this.parent.adapter.context, VolleyErrorHelper.getMessage(error, this.parent.adapter.context), Toast.LENGTH_SHORT).show();
    }
}

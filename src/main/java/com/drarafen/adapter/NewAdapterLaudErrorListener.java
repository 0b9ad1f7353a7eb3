/*
 * Reports a failed laud request by showing a short toast, with text from VolleyErrorHelper, on the
 * context of the adapter reached through the parent click listener.
 */
package com.drarafen.adapter;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.drarafen.util.VolleyErrorHelper;

class NewAdapterLaudErrorListener implements Response.ErrorListener {
    final NewAdapterLaudListener parent;

    NewAdapterLaudErrorListener(NewAdapterLaudListener parent) {
        super();
        this.parent = parent;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Toast.makeText(this.parent.adapter.context, VolleyErrorHelper.getMessage(error, this.parent.adapter.context), Toast.LENGTH_SHORT).show();
    }
}

package com.drarafen.adapter;

import android.view.View;

import com.android.volley.Response;
import com.drarafen.R;
import com.drarafen.bean.NewEntity;
import com.drarafen.util.DsncLog;

import org.json.JSONObject;

/** A laud went through: the picture is now praised. */
class NewAdapterClosure5x1 implements Response.Listener<JSONObject> {
    final NewAdapterClosure5 parent;
    final boolean laud;

    NewAdapterClosure5x1(NewAdapterClosure5 parent) {
        this(parent, true);
    }

    NewAdapterClosure5x1(NewAdapterClosure5 parent, boolean laud) {
        super();
        this.parent = parent;
        this.laud = laud;
    }

    @Override
    public void onResponse(JSONObject response) {
        DsncLog.debug("response", response.toString());
        NewEntity entity = this.parent.adapter.newList.get(this.parent.position);
        NewAdapter.praiseMap.put(this.parent.position, this.laud);
        entity.setIs_laud(this.laud ? "2" : "1");
        entity.setTotal_lauds_num(response.optString("total_lauds_num"));
        this.parent.holder.button4.setBackgroundResource(this.laud ? R.drawable.ic_praise_focus : R.drawable.ic_praise);
        int total = Integer.parseInt(entity.getTotal_lauds_num());
        this.parent.holder.textView5.setVisibility(total <= 5 ? View.GONE : View.VISIBLE);
        this.parent.holder.textView5.setText(total + "个赞");
    }
}

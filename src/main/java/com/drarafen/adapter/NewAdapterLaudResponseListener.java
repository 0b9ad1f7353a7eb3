/*
 * Applies a successful laud reply to the row the parent listener was bound to. It records the new
 * state in NewAdapter.praiseMap under that position and sets is_laud to "2" when laud is true, or
 * "1" when it is false. It then copies the counts and the praiser list from the reply and redraws
 * the list.
 */
package com.drarafen.adapter;

import com.android.volley.Response;
import com.drarafen.bean.NewEntity;
import com.drarafen.bean.ProtailImageEntity;
import com.drarafen.util.DsncLog;
import com.drarafen.util.GsonTools;

import org.json.JSONObject;

/** A laud went through: the picture is now praised; its row is drawn again with the new praisers and counts. */
class NewAdapterLaudResponseListener implements Response.Listener<JSONObject> {
    final NewAdapterLaudListener parent;
    /**
     * True when the request added the praise, false when it removed it; set by the constructor the
     * click listener chose.
     */
    final boolean laud;

    NewAdapterLaudResponseListener(NewAdapterLaudListener parent) {
        this(parent, true);
    }

    NewAdapterLaudResponseListener(NewAdapterLaudListener parent, boolean laud) {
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
        // optString stores an empty string for any count field missing from the reply.
        entity.setTotal_lauds_num(response.optString("total_lauds_num"));
        entity.setLauds_num(response.optString("lauds_num"));
        entity.setProtailList(GsonTools.fromJsonList(response.optJSONArray("protailList").toString(), ProtailImageEntity.class));
        this.parent.adapter.notifyDataSetChanged();
    }
}

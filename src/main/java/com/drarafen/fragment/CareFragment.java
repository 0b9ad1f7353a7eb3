package com.drarafen.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.android.volley.Response;
import com.drarafen.R;
import com.drarafen.adapter.PraiseCareFansAdapter;
import com.drarafen.application.RequestManager;
import com.drarafen.bean.PraiseCareFansEntity;
import com.drarafen.util.DraraFenConstants;
import com.drarafen.util.GsonTools;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人页面：关注（MeFansFragment 换成粉丝），点一行进入该用户页面
 */
public class CareFragment extends Fragment {

    List<PraiseCareFansEntity> users = new ArrayList<PraiseCareFansEntity>();
    PraiseCareFansAdapter adapter;

    public static CareFragment newInstance(String userId) {
        return PictureFragment.withUser(new CareFragment(), userId);
    }

    String getUrl() {
        return DraraFenConstants.MY_FOLLOW_URL;
    }

    int getLayout() {
        return R.layout.fragment_care;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayout(), container, false);
        ListView listView = (ListView) view.findViewById(R.id.listView);
        adapter = new PraiseCareFansAdapter(getActivity(), users);
        listView.setAdapter(adapter);
        RequestManager.addRequest(PictureFragment.listRequest(this, getUrl(), new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    users.addAll(GsonTools.fromJsonList(response.getJSONArray("dataList").toString(), PraiseCareFansEntity.class));
                    adapter.notifyDataSetChanged();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }), this);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        RequestManager.cancelRequests(this);
    }
}

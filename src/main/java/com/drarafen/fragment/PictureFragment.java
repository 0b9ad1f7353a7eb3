/*
 * Shows the pictures of the user whose id the fragment carries, in a grid, and provides the
 * helpers that CareFragment, MeFansFragment and TopicFragment share. withUser stores userId in the
 * arguments. The first loadList reads it back and builds the first-page body, and the second posts
 * that body with the fragment as tag. The second loadList parses the response's dataList with
 * GsonTools into the given type, appends it to the list, and then notifies the adapter.
 */
package com.drarafen.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.drarafen.R;
import com.drarafen.adapter.PictureTwoAdapter;
import com.drarafen.application.RequestManager;
import com.drarafen.bean.PictureListEntity;
import com.drarafen.util.CommonUtils;
import com.drarafen.util.DraraFenConstants;
import com.drarafen.util.DsncLog;
import com.drarafen.util.GsonTools;
import com.drarafen.util.SessionJsonRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人页面：图片（TopicFragment 换成话题图片）
 */
public class PictureFragment extends Fragment {

    /**
     * The adapter holds this list, and loadList appends to it.
     */
    List<PictureListEntity> pictures = new ArrayList<PictureListEntity>();
    PictureTwoAdapter adapter;

    public static PictureFragment newInstance(String userId) {
        return withUser(new PictureFragment(), userId);
    }

    /**
     * The generic type returns the caller's own fragment class, so newInstance methods need no
     * cast.
     */
    static <F extends Fragment> F withUser(F fragment, String userId) {
        Bundle args = new Bundle();
        args.putString("userId", userId);
        fragment.setArguments(args);
        return fragment;
    }

    String getUrl() {
        return DraraFenConstants.MY_PHOTO_URL;
    }

    int getLayout() {
        return R.layout.fragment_picture;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayout(), container, false);
        GridView gridView = (GridView) view.findViewById(R.id.gridView);
        // Passes the screen width in pixels to the adapter.
        adapter = new PictureTwoAdapter(getActivity(), pictures, CommonUtils.getScreenWidth(getActivity()));
        gridView.setAdapter(adapter);
        loadList(this, getUrl(), pictures, PictureListEntity.class, adapter);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        RequestManager.cancelRequests(this);
    }

    /** user_id 的第一页列表 */
    static <T> void loadList(Fragment fragment, String url, List<T> list, Class<T> type, BaseAdapter adapter) {
        Map<String, String> postMap = new HashMap<String, String>();
        // getArguments is null unless withUser set it, so calling this on a fragment built
        // otherwise throws.
        postMap.put("user_id", fragment.getArguments().getString("userId"));
        // Only the first page of up to 30 items is requested; nothing here asks for later pages.
        postMap.put("page", "1");
        postMap.put("per_page_num", "30");
        JSONObject jsonObject = null;
        // If the JSON cannot be built, the body stays null and is passed on as null.
        try {
            jsonObject = new JSONObject(CommonUtils.mapToJson(postMap));
            DsncLog.debug("jsonObject", jsonObject.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        loadList(fragment, url, jsonObject, list, type, adapter);
    }

    /** 以 tag 发出带登录 Cookie 的列表请求，把 dataList 加进 list 并刷新 adapter */
    public static <T> void loadList(Object tag, String url, JSONObject body, final List<T> list, final Class<T> type, final BaseAdapter adapter) {
        // The tag lets RequestManager.cancelRequests(tag) drop this request when the fragment is
        // destroyed.
        RequestManager.addRequest(new SessionJsonRequest(Request.Method.POST, url, body, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    // A response without a dataList array throws JSONException, which is caught,
                    // so the list stays unchanged; otherwise rows are added after any already
                    // present.
                    list.addAll(GsonTools.fromJsonList(response.getJSONArray("dataList").toString(), type));
                    adapter.notifyDataSetChanged();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Errors are only logged, so the list keeps its rows and the user sees no message.
                DsncLog.debug("Throwable", error.toString());
            }
        }), tag);
    }
}

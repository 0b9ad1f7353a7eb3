/*
 * Lists the users related to the user whose id the fragment carries. It loads the first page from
 * getUrl into users through PictureFragment.loadList, shows them through a PraiseCareFansAdapter,
 * and cancels its requests when destroyed. MeFansFragment changes only the URL and the layout.
 */
package com.drarafen.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.drarafen.R;
import com.drarafen.adapter.PraiseCareFansAdapter;
import com.drarafen.application.RequestManager;
import com.drarafen.bean.PraiseCareFansEntity;
import com.drarafen.util.DraraFenConstants;

import java.util.ArrayList;
import java.util.List;

/**
 * 个人页面：关注（MeFansFragment 换成粉丝），点一行进入该用户页面
 */
public class CareFragment extends Fragment {

    List<PraiseCareFansEntity> users = new ArrayList<PraiseCareFansEntity>();
    PraiseCareFansAdapter adapter;

    /**
     * loadList reads userId from the fragment's arguments, so the fragment must be created here or
     * through withUser, not with the bare constructor.
     */
    public static CareFragment newInstance(String userId) {
        return PictureFragment.withUser(new CareFragment(), userId);
    }

    /**
     * Hook that MeFansFragment overrides, together with getLayout.
     */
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
        // The adapter holds the same list that loadList appends to, so notifyDataSetChanged in the
        // response shows the new rows.
        adapter = new PraiseCareFansAdapter(getActivity(), users);
        listView.setAdapter(adapter);
        PictureFragment.loadList(this, getUrl(), users, PraiseCareFansEntity.class, adapter);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Requests were tagged with this fragment, so cancelling by tag stops callbacks after
        // destroy.
        RequestManager.cancelRequests(this);
    }
}

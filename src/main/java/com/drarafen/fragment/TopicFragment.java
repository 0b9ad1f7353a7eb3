/*
 * Shows the topic pictures of a user: it reuses all of PictureFragment's loading and display,
 * changing only the URL and the layout.
 */
package com.drarafen.fragment;

import com.drarafen.R;
import com.drarafen.util.DraraFenConstants;

/**
 * 个人页面：话题图片
 */
public class TopicFragment extends PictureFragment {

    public static TopicFragment newInstance(String userId) {
        return withUser(new TopicFragment(), userId);
    }

    @Override
    String getUrl() {
        return DraraFenConstants.MY_TOPIC_URL;
    }

    @Override
    int getLayout() {
        return R.layout.fragment_topic;
    }
}

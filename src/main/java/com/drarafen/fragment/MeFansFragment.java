/*
 * Shows the fans list: it reuses all of CareFragment's loading and display, changing only the URL
 * and the layout.
 */
package com.drarafen.fragment;

import com.drarafen.R;
import com.drarafen.util.DraraFenConstants;

/**
 * 个人页面：粉丝
 */
public class MeFansFragment extends CareFragment {

    /**
     * Builds a MeFansFragment, so the overrides apply, with userId stored in its arguments.
     */
    public static MeFansFragment newInstance(String userId) {
        return PictureFragment.withUser(new MeFansFragment(), userId);
    }

    @Override
    String getUrl() {
        return DraraFenConstants.MY_FAN_URL;
    }

    @Override
    int getLayout() {
        return R.layout.fragment_me_fans;
    }
}

/*
 * Shows a full-screen share dialog for the tapped row and wires its five buttons to the
 * per-service share listeners. Those listeners share this listener's adapter and position, the
 * dialog and one UMengUtils instance. A click on the dialog's content view itself closes the
 * dialog through NewAdapterShareDismissListener.
 */
package com.drarafen.adapter;

import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import com.drarafen.R;
import com.drarafen.activity.MainActivity;
import com.drarafen.util.DsncLog;
import com.drarafen.util.UMengUtils;
import com.umeng.analytics.MobclickAgent;
import com.yuenidong.common.PreferenceUtil;

class NewAdapterShareListener implements View.OnClickListener {
    final NewAdapter adapter;
    final int position;

    NewAdapterShareListener(NewAdapter adapter, int position) {
        super();
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // The analytics event is sent before the login check, so it is counted even when the login
        // prompt appears instead of the dialog.
        MobclickAgent.onEventValue(this.adapter.context, "GuoNiu17", null, 17);
        if(PreferenceUtil.getBoolean("isFirstLogin", true)) {
            this.adapter.application.getLoginHandler().showLogin();
        }
        else {
            View view = LayoutInflater.from(this.adapter.activity).inflate(R.layout.dialog_share, null, false);
            Button btnWeixin = (Button)view.findViewById(R.id.btn_weixin);
            Button btnFriend = (Button)view.findViewById(R.id.btn_friend);
            Button btnSina = (Button)view.findViewById(R.id.btn_sina);
            Button btnQzone = (Button)view.findViewById(R.id.btn_qzone);
            Button btnQq = (Button)view.findViewById(R.id.btn_qq);
            Dialog dialog = new Dialog(this.adapter.activity, R.style.dialog_full);
            dialog.setContentView(view);
            // The window attributes are handed to adapter.fitToScreen after setContentView and
            // before show.
            WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
            this.adapter.fitToScreen(lp);
            dialog.show();
            dialog.setCancelable(true);
            MainActivity.isActive = true;
            // One UMengUtils is built per dialog from the adapter's activity and reused by every
            // service button.
            UMengUtils utils = new UMengUtils(this.adapter.activity);
            view.setOnClickListener(new NewAdapterShareDismissListener(this, dialog));
            btnWeixin.setOnClickListener(new NewAdapterWeixinShareListener(this, dialog, utils));
            btnFriend.setOnClickListener(new NewAdapterFriendShareListener(this, dialog, utils));
            btnSina.setOnClickListener(new NewAdapterSinaShareListener(this, dialog, utils));
            btnQzone.setOnClickListener(new NewAdapterQzoneShareListener(this, dialog, utils));
            btnQq.setOnClickListener(new NewAdapterQqShareListener(this, dialog, utils));
            // These debug lines log the same detail link the share listeners build, plus the
            // picture URL, when the dialog opens.
            DsncLog.debug("分享网址", "http://m.app.example/Pic/detail/uid/" + PreferenceUtil.getString("userId", "") + "/pid/" + this.adapter.newList.get(this.position).getPic_id() + "/t/2");
            DsncLog.debug("分享图片网址", this.adapter.newList.get(this.position).getPic_url());
        }
    }
}

/*
 * Shows the detail page of one picture post: a header with the author, the square picture, its
 * title and topic, label tags placed over the picture and the avatars of those who praised it,
 * above a paged list of comments and an input box for commenting or replying. The post arrives as
 * a serialized entity in the launching intent's bundle, or is fetched from the server by pic_id,
 * and only then are bindHeader and loadComments run on it. Comments come ten per page; scrolling
 * to the bottom asks for the next page while nextPage is not "0". Tapping a comment puts the input
 * into reply mode through replyTo, and sendComment posts the text and switches back to top-level
 * mode. Praise, share and topic clicks go through a one-item NewAdapter built around the same
 * entity, and onPause hands that entity to the application object.
 */
package com.drarafen.activity;

import android.content.Context;
import android.content.Intent;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.drarafen.R;
import com.drarafen.adapter.CommentAdapter;
import com.drarafen.adapter.NewAdapter;
import com.drarafen.application.MyApplication;
import com.drarafen.application.RequestManager;
import com.drarafen.bean.CommentEntity;
import com.drarafen.bean.LabelEntity;
import com.drarafen.bean.NewEntity;
import com.drarafen.bean.ResponsePackage;
import com.drarafen.bean.TagInfo;
import com.drarafen.util.CommonUtils;
import com.drarafen.util.DsncLog;
import com.drarafen.util.NetUtils;
import com.drarafen.util.NormalUtils;
import com.drarafen.widget.TagView;
import com.drarafen.widget.TagViewLeft;
import com.drarafen.widget.TagViewRight;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.yuenidong.common.AppData;
import com.yuenidong.common.PreferenceUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

/**
 * Besides being an activity, it listens to its own list's scrolling so that it can load more
 * comments when the bottom is reached.
 */
public class PictureDetailActivity extends BaseActivity implements AbsListView.OnScrollListener {
    /**
     * Set from each comment response; "0" means the server has no further page, and the empty
     * start value means no page has been answered yet.
     */
    String nextPage = "";
    /**
     * True while the input posts a top-level comment; replyTo sets it to false and sendComment
     * sets it back to true after each post.
     */
    boolean isTopLevelComment = true;
    @InjectView(R.id.et_comment)
    EditText et_comment;
    @InjectView(R.id.tv_theme)
    TextView tv_theme;
    @InjectView(R.id.tv_title)
    TextView tv_title;
    @InjectView(R.id.listView)
    ListView listView;

    /**
     * The post being shown. It stays null until the detail request answers when the page is opened
     * with only a pic_id, so anything that reads it must run after that.
     */
    NewEntity entity;
    /**
     * Only filled when the intent carries a plain pic_id string instead of a bundle; it is then
     * the sole key of the detail request.
     */
    String picId;
    /**
     * Tag of the list the page was opened from, such as "newAdapter", "hotAdapter" or
     * "careAdapter". It picks the analytics event on submit, is passed to NewAdapter and is stored
     * on the entity in onPause.
     */
    String status;

    /**
     * Backing list of commentAdapter; the response handlers append each page to it and then notify
     * the adapter.
     */
    List<CommentEntity> commentList = new ArrayList<CommentEntity>();
    CommentAdapter commentAdapter;
    /**
     * One-based index of the comment page last requested; onScrollStateChanged raises it before
     * asking for the next page.
     */
    int page = 1;

    private String lastId = "0";

    boolean openCommentInput = false;// 是否打开输入框

    /**
     * The back and close buttons both just finish the activity.
     */
    @OnClick(R.id.tv_back)
    void back() {
        this.finish();
    }

    @OnClick(R.id.tv_close)
    void onCloseClick() {
        this.finish();
    }

    /**
     * Posts the input text either as a top-level comment addressed to the picture's owner ("0") or
     * as a reply ("1") to replyUserId. It then records an analytics event chosen by which list
     * opened the page, and records nothing when status is empty or unknown.
     */
    @OnClick(R.id.btn_submit)
    void submitComment() {
            if (isTopLevelComment) {
                sendComment("0", entity.getUser_id());
                if (!TextUtils.isEmpty(status)) {
                    switch (status) {
                        case "newAdapter":
                            MobclickAgent.onEventValue(this, "GuoNiu22", null, 22);
                            break;

                        case "hotAdapter":
                            MobclickAgent.onEventValue(this, "GuoNiu85", null, 87);

                            break;
                        case "careAdapter":
                            MobclickAgent.onEventValue(this, "GuoNiu86", null, 88);

                            break;
                    }
                }

            } else {
                // replyUserId was set by replyTo, when a comment row was tapped or from the userId
                // and userName extras passed in the bundle.
                sendComment("1", replyUserId);
                if (!TextUtils.isEmpty(status)) {
                    switch (status) {
                        case "newAdapter":
                            MobclickAgent.onEventValue(this, "GuoNiu21", null, 89);
                            break;

                        case "hotAdapter":
                            MobclickAgent.onEventValue(this, "GuoNiu85", null, 90);

                            break;
                        case "careAdapter":
                            MobclickAgent.onEventValue(this, "GuoNiu86", null, 91);

                            break;
                    }
                }

            }
    }

    /**
     * Target user of a reply, only read while isTopLevelComment is false.
     */
    String replyUserId;

    /**
     * Blank or whitespace-only input only shows a toast and sends nothing. Otherwise it hides the
     * keyboard, builds the request body from the stored login userId, the target user, the reply
     * flag, the picture id and the trimmed text, and clears the input. If the request fails at the
     * network level, the text is put back into the field so it can be sent again.
     */
    private void sendComment(String isReply, String user_id) {
        if (et_comment.getText().toString().trim().equals("")) {
            Toast.makeText(this, "评论内容不能为空!", Toast.LENGTH_SHORT).show();
        } else {
            String comment = et_comment.getText().toString().trim();
            if (comment.contains("\"")) {
                comment.replace("\"", "\\\"");
            }
            if (comment.contains("\\")) {
                comment.replace("\\", "\\\\");
            }
            // The keyboard is hidden 300 ms later, on the timer in setInputVisible, and not at
            // once.
            setInputVisible(et_comment, "close");
            Map<String, String> paramsFeed = new HashMap<String, String>();
            paramsFeed.put("from_user_id", PreferenceUtil.getString("userId", ""));
            paramsFeed.put("to_user_id", user_id);
            paramsFeed.put("is_reply", isReply);
            paramsFeed.put("pic_id", entity.getPic_id());
            paramsFeed.put("comment", comment);
            // The field and its reply hint are reset before the request is sent, so the page is in
            // top-level mode again even while the post is still pending.
            et_comment.setText("");
            et_comment.setHint("");
            isTopLevelComment = true;
            JSONObject jsonObject = null;
            try {

                // Gson turns the string map into JSON text, and JSONObject parses it back into the
                // body the JSON request needs. If parsing throws, the body stays null.
                String json = new Gson().toJson(paramsFeed);
                DsncLog.debug("str", json);
                jsonObject = new JSONObject(json);
                DsncLog.debug("jsonObject", jsonObject.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
            JsonObjectRequest commentRequest = new JsonObjectRequest(Request.Method.POST, "http://api.service.example/V2/Index/comment_add", jsonObject, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    DsncLog.debug("response", response.toString());
                    HashMap hashMap = new Gson().fromJson(response.toString(), HashMap.class);
                    // The server reports a failed post with code "400" and an error_desc message
                    // in the body; any other code counts as success.
                    if (response.optString("code").equals("400")) {
                        Toast.makeText(PictureDetailActivity.this, hashMap.get("error_desc").toString(), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(PictureDetailActivity.this, "评论成功!", Toast.LENGTH_SHORT).show();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    DsncLog.debug("Throwable", volleyError.toString());
                    // The trimmed text captured above is written back, so a failed send does not
                    // lose what the user typed.
                    et_comment.setText(comment);
                }
            }) {
            };
            RequestManager.addRequest(commentRequest, this);
        }
    }

    /**
     * Reads the launch extras, builds the comment list with a header view for the post, then binds
     * that header either at once or after the detail request returns. Finally it installs the
     * scroll and item-click listeners.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_picture_detail);
        ButterKnife.inject(this);
        DsncLog.debug("onCreate", "onCreate");
        // The input is made focusable and focused up front, so the keyboard requests from
        // setInputVisible have a focused field to act on.
        et_comment.setFocusable(true);
        et_comment.setFocusableInTouchMode(true);
        et_comment.requestFocus();
        app = (MyApplication) getApplication();
        if (getIntent() != null) {
            if (getIntent().getBundleExtra("bundle") != null) {
                entity = (NewEntity) getIntent().getBundleExtra("bundle").getSerializable("entity");
                status = getIntent().getBundleExtra("bundle").getString("status");
                // openCommentInput is only ever set to true here; a missing or false flag leaves
                // it at its default of false.
                if (getIntent().getBundleExtra("bundle").getBoolean("flag", false)) {
                    openCommentInput = getIntent().getBundleExtra("bundle").getBoolean("flag", false);
                }

                // When both a user id and a name are passed, the page opens already in reply mode
                // addressed to that user.
                if (!TextUtils.isEmpty(getIntent().getBundleExtra("bundle").getString("userId")) && !TextUtils.isEmpty(getIntent().getBundleExtra("bundle").getString("userName"))) {
                    replyTo(getIntent().getBundleExtra("bundle").getString("userName"), getIntent().getBundleExtra("bundle").getString("userId"));
                }

                DsncLog.debug("entity", entity.toString());

            } else if (!TextUtils.isEmpty(getIntent().getStringExtra("pic_id"))) {
                picId = getIntent().getStringExtra("pic_id");
            }

        }


        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Full screen width in pixels; it is used as the picture's height below, so the picture is
        // shown as a square.
        int width = dm.widthPixels;

        // Pixels per dp, used to turn the tag offsets and text sizes below from dp into pixels.
        density = CommonUtils.getDensity(this);

        //设置标题
        initTitle();

        // Inflated with no parent so that it can be added to the list as a header view; its
        // widgets are found here and passed to bindHeader.
        View view = LayoutInflater.from(this).inflate(R.layout.comment_header, null, false);

        final TextView tv_count = (TextView) view.findViewById(R.id.tv_count);
        final ImageView iv_image = (ImageView) view.findViewById(R.id.iv_image);
        final TextView tv_userName = (TextView) view.findViewById(R.id.tv_userName);
        final TextView tv_time = (TextView) view.findViewById(R.id.tv_time);
        final TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
        final TextView tv_place = (TextView) view.findViewById(R.id.tv_place);

        final Button btn_praise = (Button) view.findViewById(R.id.btn_praise);
        final ImageView iv_image_one = (ImageView) view.findViewById(R.id.iv_image_one);
        final ImageView iv_image_two = (ImageView) view.findViewById(R.id.iv_image_two);
        final ImageView iv_image_three = (ImageView) view.findViewById(R.id.iv_image_three);
        final ImageView iv_image_four = (ImageView) view.findViewById(R.id.iv_image_four);
        final ImageView iv_image_five = (ImageView) view.findViewById(R.id.iv_image_five);

        final ImageView iv_picture = (ImageView) view.findViewById(R.id.iv_picture);
        final ImageView iv_follow = (ImageView) view.findViewById(R.id.iv_follow);
        final RelativeLayout rl_praises = (RelativeLayout) view.findViewById(R.id.rl_praises);
        final RelativeLayout at_image_layout = (RelativeLayout) view.findViewById(R.id.at_image_layout);
        final Button btn_status = (Button) view.findViewById(R.id.btn_status);
        final Button btn_share = (Button) view.findViewById(R.id.btn_share);
        final Button btn_comment = (Button) view.findViewById(R.id.btn_comment);

        final ImageView iv_image_vip = (ImageView) view.findViewById(R.id.iv_image_vip);
        final ImageView iv_image_one_vip = (ImageView) view.findViewById(R.id.iv_image_one_vip);
        final ImageView iv_image_two_vip = (ImageView) view.findViewById(R.id.iv_image_two_vip);
        final ImageView iv_image_three_vip = (ImageView) view.findViewById(R.id.iv_image_three_vip);
        final ImageView iv_image_four_vip = (ImageView) view.findViewById(R.id.iv_image_four_vip);
        final ImageView iv_image_five_vip = (ImageView) view.findViewById(R.id.iv_image_five_vip);

        final RelativeLayout rl_user = (RelativeLayout) view.findViewById(R.id.rl_user);

        // Width fills the parent and height equals the screen width, which makes the picture
        // square. The tag code below relies on this when it scales both tag coordinates by the
        // screen width.
        ViewGroup.LayoutParams picParam = iv_picture.getLayoutParams();
        picParam.width = ViewGroup.LayoutParams.MATCH_PARENT;
        picParam.height = width;
        iv_picture.setLayoutParams(picParam);
        if (entity != null) {
            bindHeader(tv_count, iv_image, tv_userName, tv_time, tv_title, tv_place, btn_praise, iv_image_one, iv_image_two, iv_image_three, iv_image_four, iv_image_five, iv_picture, at_image_layout, iv_follow, rl_praises, btn_status, btn_share, btn_comment, iv_image_vip, iv_image_one_vip, iv_image_two_vip, iv_image_three_vip, iv_image_four_vip, iv_image_five_vip, rl_user);
        } else {
            // Without an entity, the post is fetched by pic_id together with the stored login
            // userId. Only after the response has been parsed into entity are bindHeader and
            // loadComments called, because both read entity.
            Map<String, String> paramsFeed = new HashMap<String, String>();
            paramsFeed.put("from_user_id", PreferenceUtil.getString("userId", ""));
            paramsFeed.put("pic_id", picId);
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject(CommonUtils.mapToJson(paramsFeed));
                DsncLog.debug("jsonObject", jsonObject.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
            JsonObjectRequest detailRequest = new JsonObjectRequest(Request.Method.POST, "http://api.service.example/V2/Pic/detail", jsonObject, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    DsncLog.debug("response", response.toString());

                    // The whole response object is parsed as a NewEntity, so the detail fields are
                    // expected at the top level of the JSON.
                    entity = new Gson().fromJson(response.toString(), new TypeToken<NewEntity>() {
                    }.getType());
                    bindHeader(tv_count, iv_image, tv_userName, tv_time, tv_title, tv_place, btn_praise, iv_image_one, iv_image_two, iv_image_three, iv_image_four, iv_image_five, iv_picture, at_image_layout, iv_follow, rl_praises, btn_status, btn_share, btn_comment, iv_image_vip, iv_image_one_vip, iv_image_two_vip, iv_image_three_vip, iv_image_four_vip, iv_image_five_vip, rl_user);
                    loadComments();
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    DsncLog.debug("Throwable", volleyError.toString());
                }
            }) {
            };
            RequestManager.addRequest(detailRequest, this);
        }

        //给listview加上头布局
        listView.addHeaderView(view);

        // addHeaderView was called before setAdapter, which older Android versions require for
        // header views. The adapter holds the same commentList object that the response handlers
        // append to.
        commentAdapter = new CommentAdapter(this, commentList);
        listView.setAdapter(commentAdapter);
        listView.setOnScrollListener(this);
        // When the entity was passed in, comments load at once; in the other case the detail
        // response starts the load.
        if (entity != null) {
            loadComments();
        }

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Row positions count the header, so a tap on the header is ignored and comment
                // index = position - header count. For example, with one header, position 3 is
                // commentList.get(2).
                if (position < listView.getHeaderViewsCount()) {
                    return;
                }
                // While the isFirstLogin preference is still true (its default), tapping a comment
                // shows the login screen instead of starting a reply.
                if (PreferenceUtil.getBoolean("isFirstLogin", true)) {
                    app.getLoginHandler().showLogin();
                } else {
                    CommentEntity comment = commentList.get(position - listView.getHeaderViewsCount());
                    replyTo(comment.getFrom_nick_name(), comment.getFrom_user_id());
                }
            }
        });
    }

    /**
     * Switches the input to reply mode: it opens the keyboard, shows a "回复 name:" hint and
     * remembers whom the next submit is addressed to.
     */
    public void replyTo(String name, String user_id) {

        String text = "回复 " + name + ":";
        setInputVisible(et_comment, "open");
        et_comment.setHint(text);
        isTopLevelComment = false;
        replyUserId = user_id;
    }

    /**
     * Requests the current page of comments, ten per page, for entity's picture. It must only run
     * once entity is set. Each answered page is appended to commentList, and a toast tells when
     * the last page has been reached or when there are no comments at all.
     */
    final void loadComments() {

        Map<String, String> paramsFeed = new HashMap<String, String>();
        paramsFeed.put("pic_id", entity.getPic_id());
        paramsFeed.put("per_page_num", "10");
        paramsFeed.put("page", page + "");
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(CommonUtils.mapToJson(paramsFeed));
            DsncLog.debug("jsonObject", jsonObject.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        JsonObjectRequest commentsRequest = new JsonObjectRequest(Request.Method.POST, "http://api.service.example/V2/Pic/comment", jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                DsncLog.debug("response", response.toString());
                ResponsePackage responsePackage = new Gson().fromJson(response.toString(), new TypeToken<ResponsePackage<CommentEntity>>() {
                }.getType());
                if (responsePackage != null) {
                    // Pages are appended, never replaced, so the list grows as the user scrolls;
                    // calling this twice for the same page would list those comments twice.
                    commentList.addAll(responsePackage.getDataList());
                    commentAdapter.notifyDataSetChanged();
                    nextPage = responsePackage.getNext_page();
                    // Example: a final page that brings the total to 14 comments with next_page
                    // "0" shows "没有更多评论", and an empty first page shows "暂未评论".
                    if (nextPage.equals("0") && commentList.size() > 0) {
                        Toast.makeText(PictureDetailActivity.this, "没有更多评论", Toast.LENGTH_SHORT).show();
                    } else if (commentList.size() == 0) {
                        Toast.makeText(PictureDetailActivity.this, "暂未评论", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                DsncLog.debug("MainData", volleyError.toString());
            }
        }) {
        };
        RequestManager.addRequest(commentsRequest, this);
    }

    MyApplication app;

    /** This picture alone: its topic link, laud and share act through the feed's listeners. */
    NewAdapter pictureAdapter;

    /**
     * 绑定数据到该页面
     */
    final void bindHeader(final TextView tv_count, ImageView iv_image, TextView tv_userName, TextView tv_time, TextView tv_title, TextView tv_place, final Button btn_praise, final ImageView iv_image_one, final ImageView iv_image_two, final ImageView iv_image_three, final ImageView iv_image_four, final ImageView iv_image_five, ImageView iv_picture, final RelativeLayout at_image_layout, final ImageView iv_follow, final RelativeLayout rl_praises, Button btn_status, final Button btn_share, Button btn_comment, final ImageView iv_image_vip, final ImageView iv_image_one_vip, final ImageView iv_image_two_vip, final ImageView iv_image_three_vip, final ImageView iv_image_four_vip, final ImageView iv_image_five_vip, RelativeLayout rl_user) {
        // Fills the header views from entity. It builds the clickable title, places the label tags
        // over the picture, draws the praise row through bindPraises and wires the header buttons.
        // The praise, share and topic actions use a NewAdapter that wraps only this entity, so
        // their listeners are asked for position 0.
        ImageLoader.getInstance().displayImage(entity.getAvatar(), iv_image, NetUtils.getDisplayOptions());
        setLevelBadge(entity.getLevel(),iv_image_vip);
        tv_userName.setText(entity.getNick_name());
        tv_time.setText(entity.getPost_time());
        tv_place.setText(entity.getLocation());
        // The new list holds the same entity object, so changes the adapter makes to item 0 are
        // changes to entity, and the praise row is redrawn from them.
        pictureAdapter = new NewAdapter(this, new ArrayList<NewEntity>(Arrays.asList(entity)), CommonUtils.getScreenWidth(this), this, status);
        final View.OnClickListener topClick = pictureAdapter.topicListener(0);

        // Four cases: no title and topic "0" hides the line; a topic only shows "#topic#"; a title
        // only shows plain text; both show "#topic# title". Only the "#topic#" part is colored and
        // clickable.
        if (entity.getTitle().equals("") && entity.getTopic_id().equals("0")) {
            tv_title.setVisibility(View.GONE);
        } else {
            tv_title.setVisibility(View.VISIBLE);
            if (entity.getTitle().equals("") && !entity.getTopic_id().equals("0")) {//没有文字的时候，只显示标签
                String title = "#" + entity.getTopic_name() + "#";
                SpannableString disTit = new SpannableString(title);
                disTit.setSpan(new ForegroundColorSpan(AppData.getColor(R.color.tab)), 0, title.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                disTit.setSpan(new Clickable(topClick), 0, title.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                tv_title.setText(disTit);
                // LinkMovementMethod is what makes the ClickableSpan react to touches inside the
                // TextView.
                tv_title.setMovementMethod(LinkMovementMethod.getInstance());
            }
            if (!entity.getTitle().equals("") && entity.getTopic_id().equals("0")) {

                tv_title.setText(entity.getTitle());
            } //显示文字加标签
            // Example: topic "Run" and title "morning" give "#Run# morning"; the color and click
            // spans cover characters 0 to 5, which is "#Run#".
            if (!entity.getTitle().equals("") && !entity.getTopic_id().equals("0")) {
                String noTitle = "#" + entity.getTopic_name() + "#";

                String offTitle = " " + entity.getTitle();
                String title = noTitle + offTitle;
                SpannableString disTit = new SpannableString(title);
                disTit.setSpan(new ForegroundColorSpan(AppData.getColor(R.color.tab)), 0, noTitle.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                disTit.setSpan(new Clickable(topClick), 0, noTitle.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                tv_title.setText(disTit);
                tv_title.setMovementMethod(LinkMovementMethod.getInstance());
            }
        }


        if (!PreferenceUtil.getString("userId", "").equals(entity.getUser_id())) {
            switch (Integer.parseInt(entity.getFollow_status())) {
                case 0:
                    btn_status.setVisibility(View.VISIBLE);
                    break;
            }
        } else {
            btn_status.setVisibility(View.GONE);
        }
        btn_status.setVisibility(View.GONE);
        bindPraises(tv_count, btn_praise, iv_image_one, iv_image_two, iv_image_three, iv_image_four, iv_image_five, rl_praises, btn_share, iv_image_one_vip, iv_image_two_vip, iv_image_three_vip, iv_image_four_vip, iv_image_five_vip);

        ImageLoader.getInstance().displayImage(entity.getPic_url(), iv_picture, NetUtils.getDisplayOptions());

        at_image_layout.setTag(entity.getPic_id());

        if (entity.getPic_id() == at_image_layout.getTag()) {
            // Clears the overlay before the tags are added, so it holds only this post's label
            // views.
            at_image_layout.removeAllViews();
            if (entity.getLabelList() != null) {
                if (entity.getLabelList().size() > 0) {
                    for (int i = 0; i < entity.getLabelList().size(); i++) {
                        LabelEntity label = entity.getLabelList().get(i);
                        TagInfo tagInfo = new TagInfo();
                        String label_name = label.getLabel_name();
                        // Label coordinates arrive as fractions of the picture and are scaled to
                        // pixels. Both x and y are multiplied by the screen width because the
                        // picture is square. Example: 0.8 on a 1080-pixel screen gives 864.
                        double loc_x = Double.parseDouble(label.getLoc_x()) * CommonUtils.getScreenWidth(this);
                        // computeTagDirection reads labelX rather than taking x as an argument, so
                        // this assignment must come before the call on the next lines.
                        labelX = loc_x;
                        double loc_y = Double.parseDouble(label.getLoc_y()) * CommonUtils.getScreenWidth(this);
                        tagInfo.bname = label_name;
                        tagInfo.direct = computeTagDirection(tagInfo.bname);
                        // Dividing by the same width gives the fraction back, e.g. 864 / 1080 =
                        // 0.8.
                        tagInfo.pic_x = loc_x / CommonUtils.getScreenWidth(this);
                        tagInfo.pic_y = loc_y / CommonUtils.getScreenWidth(this);
                        tagInfo.type = 1;
                        switch (tagInfo.direct) {
                            case Left:
                                // A left-pointing tag is placed by its left and top margins, both
                                // moved back by 15 dp so that the tag's anchor falls on the
                                // labelled point.
                                tagInfo.leftMargin = (int) (loc_x - (15 * density));
                                tagInfo.topMargin = (int) (loc_y - (15 * density));
                                tagInfo.rightMargin = 0;
                                tagInfo.bottomMargin = 0;
                                break;
                            case Right:
                                tagInfo.leftMargin = 0;
                                tagInfo.topMargin = (int) (loc_y - (15 * density));
                                // A right-pointing tag is measured from the right edge. Example:
                                // width 1080, x 864 and density 3 give 1080 - 864 - 45 = 171
                                // pixels.
                                tagInfo.rightMargin = CommonUtils.getScreenWidth(this) - (int) loc_x - (int) (15 * density);
                                tagInfo.bottomMargin = 0;
                                break;
                        }

                        TagView tagView = null;
                        switch (tagInfo.direct) {
                            case Left:
                                tagView = new TagViewLeft(this, null);
                                break;
                            case Right:
                                tagView = new TagViewRight(this, null);
                                break;
                        }
                        tagView.setData(tagInfo);

                        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                        layoutParams.setMargins(tagInfo.leftMargin, tagInfo.topMargin, tagInfo.rightMargin, tagInfo.bottomMargin);
                        at_image_layout.addView(tagView, layoutParams);

                    }
                }
            }
        }

        // Each time the one-item adapter reports a change, for instance after its laud listener
        // has acted, the praise row is redrawn from entity.
        pictureAdapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                bindPraises(tv_count, btn_praise, iv_image_one, iv_image_two, iv_image_three, iv_image_four, iv_image_five, rl_praises, btn_share, iv_image_one_vip, iv_image_two_vip, iv_image_three_vip, iv_image_four_vip, iv_image_five_vip);
            }
        });
        btn_praise.setOnClickListener(pictureAdapter.laudListener(0));
        rl_praises.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Tapping the praise row opens the list of users who praised this picture, keyed
                // by pic_id.
                startActivity(new Intent(PictureDetailActivity.this, PraiseDetailActivity.class).putExtra("pic_id", entity.getPic_id()));

            }
        });
        btn_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setInputVisible(et_comment, "open");

            }
        });

        // When the launching bundle set flag, the keyboard opens after the header has been bound.
        if (openCommentInput) {
            setInputVisible(et_comment, "open");
        }

        rl_user.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(PictureDetailActivity.this, UserAcitivity.class).putExtra("userId", entity.getUser_id()));
            }
        });
    }

    /**
     * 显示赞的状态和点赞用户的头像
     */
    final void bindPraises(TextView tv_count, Button btn_praise, ImageView iv_image_one, ImageView iv_image_two, ImageView iv_image_three, ImageView iv_image_four, ImageView iv_image_five, RelativeLayout rl_praises, Button btn_share, ImageView iv_image_one_vip, ImageView iv_image_two_vip, ImageView iv_image_three_vip, ImageView iv_image_four_vip, ImageView iv_image_five_vip) {
        // is_laud "1" shows the plain praise icon and "2" the highlighted one; other values leave
        // the background as it was. A non-numeric value makes parseInt throw.
        switch (Integer.parseInt(entity.getIs_laud())) {
            case 1:
                btn_praise.setBackgroundResource(R.drawable.ic_praise);
                break;
            case 2:
                btn_praise.setBackgroundResource(R.drawable.ic_praise_focus);
                break;
        }
        // lauds_num picks how many of the five avatar slots are shown, and slot n takes the avatar
        // and level of protailList entry n-1. So the list must have at least lauds_num entries,
        // and values above 5 leave the slots unchanged.
        switch (Integer.parseInt(entity.getLauds_num())) {
            case 0:
                rl_praises.setVisibility(View.GONE);
                iv_image_one.setVisibility(View.GONE);
                iv_image_two.setVisibility(View.GONE);
                iv_image_three.setVisibility(View.GONE);
                iv_image_four.setVisibility(View.GONE);
                iv_image_five.setVisibility(View.GONE);
                break;

            case 1:
                rl_praises.setVisibility(View.VISIBLE);
                iv_image_one.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().displayImage(entity.getProtailList().get(0).getAvatar(), iv_image_one, NetUtils.getDisplayOptions());
                iv_image_two.setVisibility(View.GONE);
                iv_image_three.setVisibility(View.GONE);
                iv_image_four.setVisibility(View.GONE);
                iv_image_five.setVisibility(View.GONE);

                iv_image_two_vip.setVisibility(View.GONE);
                setLevelBadge(entity.getProtailList().get(0).getLevel(), iv_image_one_vip);
                break;

            case 2:
                rl_praises.setVisibility(View.VISIBLE);
                iv_image_one.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().displayImage(entity.getProtailList().get(0).getAvatar(), iv_image_one, NetUtils.getDisplayOptions());
                iv_image_two.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().displayImage(entity.getProtailList().get(1).getAvatar(), iv_image_two, NetUtils.getDisplayOptions());
                iv_image_three.setVisibility(View.GONE);
                iv_image_four.setVisibility(View.GONE);
                iv_image_five.setVisibility(View.GONE);

                iv_image_three_vip.setVisibility(View.GONE);
                setLevelBadge(entity.getProtailList().get(0).getLevel(), iv_image_one_vip);
                setLevelBadge(entity.getProtailList().get(1).getLevel(), iv_image_two_vip);
                break;

            case 3:
                rl_praises.setVisibility(View.VISIBLE);
                iv_image_one.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().displayImage(entity.getProtailList().get(0).getAvatar(), iv_image_one, NetUtils.getDisplayOptions());
                iv_image_two.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().displayImage(entity.getProtailList().get(1).getAvatar(), iv_image_two, NetUtils.getDisplayOptions());
                iv_image_three.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().displayImage(entity.getProtailList().get(2).getAvatar(), iv_image_three, NetUtils.getDisplayOptions());
                iv_image_four.setVisibility(View.GONE);
                iv_image_five.setVisibility(View.GONE);

                iv_image_four_vip.setVisibility(View.GONE);
                setLevelBadge(entity.getProtailList().get(0).getLevel(), iv_image_one_vip);
                setLevelBadge(entity.getProtailList().get(1).getLevel(), iv_image_two_vip);
                setLevelBadge(entity.getProtailList().get(2).getLevel(), iv_image_three_vip);
                break;

            case 4:
                rl_praises.setVisibility(View.VISIBLE);
                iv_image_one.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().displayImage(entity.getProtailList().get(0).getAvatar(), iv_image_one, NetUtils.getDisplayOptions());
                iv_image_two.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().displayImage(entity.getProtailList().get(1).getAvatar(), iv_image_two, NetUtils.getDisplayOptions());
                iv_image_three.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().displayImage(entity.getProtailList().get(2).getAvatar(), iv_image_three, NetUtils.getDisplayOptions());
                iv_image_four.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().displayImage(entity.getProtailList().get(3).getAvatar(), iv_image_four, NetUtils.getDisplayOptions());
                iv_image_five.setVisibility(View.GONE);

                iv_image_five_vip.setVisibility(View.GONE);
                setLevelBadge(entity.getProtailList().get(0).getLevel(), iv_image_one_vip);
                setLevelBadge(entity.getProtailList().get(1).getLevel(), iv_image_two_vip);
                setLevelBadge(entity.getProtailList().get(2).getLevel(), iv_image_three_vip);
                setLevelBadge(entity.getProtailList().get(3).getLevel(), iv_image_four_vip);
                break;

            case 5:
                rl_praises.setVisibility(View.VISIBLE);
                iv_image_one.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().displayImage(entity.getProtailList().get(0).getAvatar(), iv_image_one, NetUtils.getDisplayOptions());
                iv_image_two.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().displayImage(entity.getProtailList().get(1).getAvatar(), iv_image_two, NetUtils.getDisplayOptions());
                iv_image_three.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().displayImage(entity.getProtailList().get(2).getAvatar(), iv_image_three, NetUtils.getDisplayOptions());
                iv_image_four.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().displayImage(entity.getProtailList().get(3).getAvatar(), iv_image_four, NetUtils.getDisplayOptions());
                iv_image_five.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().displayImage(entity.getProtailList().get(4).getAvatar(), iv_image_five, NetUtils.getDisplayOptions());
                setLevelBadge(entity.getProtailList().get(0).getLevel(), iv_image_one_vip);
                setLevelBadge(entity.getProtailList().get(1).getLevel(), iv_image_two_vip);
                setLevelBadge(entity.getProtailList().get(2).getLevel(), iv_image_three_vip);
                setLevelBadge(entity.getProtailList().get(3).getLevel(), iv_image_four_vip);
                setLevelBadge(entity.getProtailList().get(4).getLevel(), iv_image_five_vip);
                break;
        }
        // The written count appears only when the total goes beyond the five avatar slots.
        // Example: a total of 12 shows "12个赞", while 5 or fewer hides the text.
        if (Integer.parseInt(entity.getTotal_lauds_num()) <= 5) {
            tv_count.setVisibility(View.GONE);
        } else {
            tv_count.setVisibility(View.VISIBLE);
            tv_count.setText(entity.getTotal_lauds_num() + "个赞");
        }
        // Share goes through the adapter's listener for position 0, and it is attached again each
        // time the praise row is redrawn.
        btn_share.setOnClickListener(pictureAdapter.shareListener(0));
    }

    /**
     * Sets the top bar text and color, and gives commentList a fresh empty list. This runs before
     * the adapter is created, so the adapter and the handlers share that new list.
     */
    private void initTitle() {
        tv_title.setText("图片详情");
        tv_title.setTextColor(Color.WHITE);
        commentList = new ArrayList<>();


    }

    /**
     * Sizes the given layout params to the full screen width and to the screen height minus the
     * top of the visible window frame, which is the status bar height.
     */
    private void resizeToScreen(ViewGroup.LayoutParams params) {
        //获取Activity区域的对象,也就是屏幕大小的对象
        DisplayMetrics s = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(s);


        //获取屏幕的显示区域的尺寸
        Rect r = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(r);


        //设置bodyView区域的高度为：屏幕的高度减去通知栏的高度
        params.height = s.heightPixels - r.top;
        //设置为屏幕宽度
        params.width = s.widthPixels;
    }

    // 延迟打开或关闭软键盘
    public static void setInputVisible(final EditText editText, final String status) {
        // The keyboard call runs once on a Timer thread 300 ms later, which gives the field time
        // to be focused and attached first. The timer then cancels itself. Any status other than
        // "open" hides the keyboard.
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                InputMethodManager inputManager = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if ("open".equals(status)) {
                    inputManager.showSoftInput(editText, 0);
                } else {
                    inputManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
                }
                timer.cancel();
            }
        }, 300);
    }


    /**
     * Set once in onCreate from CommonUtils.getDensity; the tag margins and the width estimate are
     * multiplied by it.
     */
    private float density;

    /**
     * Estimates the tag's width as the label text measured at 12 dp plus 32 dp of padding. It
     * points the tag right when starting at labelX would run past the screen edge. Example:
     * density 3, text 150 px and labelX 864 give 150 + 96 + 864 = 1110, which is over 1080, so
     * Right.
     */
    private TagInfo.Direction computeTagDirection(String tagName) {
        float tagWidth = NormalUtils.getTextWidth(tagName, 12
                * density) + 32 * density;
        if (tagWidth + labelX > CommonUtils.getScreenWidth(this)) {
            return TagInfo.Direction.Right;
        } else {
            return TagInfo.Direction.Left;
        }
    }

    /**
     * Pixel x of the label being laid out; it is written in bindHeader just before
     * computeTagDirection reads it.
     */
    private double labelX;

    /**
     * An empty level leaves the badge untouched; "0" hides it, "1" shows the angel icon and "2"
     * the vip icon. Other numbers leave it as it was, and non-numeric text makes parseInt throw.
     */
    private void setLevelBadge(String level, ImageView vipImg) {
        if(!TextUtils.isEmpty(level)){
            switch (Integer.parseInt(level)) {
                case 0:
                    vipImg.setVisibility(View.GONE);
                    break;
                case 1:
                    vipImg.setVisibility(View.VISIBLE);
                    vipImg.setBackgroundResource(R.drawable.ic_angel);
                    break;
                case 2:
                    vipImg.setVisibility(View.VISIBLE);
                    vipImg.setBackgroundResource(R.drawable.ic_vip);
                    break;
            }
        }

    }


    /**
     * Stamps the possibly changed entity with the status it was opened with and stores it on the
     * application object, then closes the analytics page and session.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (entity != null) {
            entity.setStatus(status);
            app.setNewEntity(entity);
        }
        MobclickAgent.onPageEnd("PictureDetailActivity");
        MobclickAgent.onPause(PictureDetailActivity.this);
    }

    /**
     * Opens the analytics page under the same name that onPause closes, so the two calls pair up.
     */
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("PictureDetailActivity");
        MobclickAgent.onResume(PictureDetailActivity.this);
    }

    /**
     * 监听listview的滚动来实现上拉加载下页更多
     */
    @Override
    public void onScrollStateChanged(AbsListView listView, int scrollState) {
        // Runs only when scrolling stops with the last row on screen. The header counts as one
        // row, so totalItemCount % 10 == 1 with at least 11 means the comment count is a non-zero
        // multiple of ten, i.e. every page so far came back full. Example: 20 comments + 1 header
        // = 21 asks for page 3, while 18 rows make no request.
        if (lastVisibleItem == totalItemCount && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            if (totalItemCount % 10 == 1 && totalItemCount >= 11) {
                if (nextPage.equals("0")) {
                    Toast.makeText(this, "已经是最后一条数据", Toast.LENGTH_SHORT).show();
                } else {
                    Map<String, String> paramsFeed = new HashMap<String, String>();
                    paramsFeed.put("pic_id", entity.getPic_id());
                    paramsFeed.put("per_page_num", "10");
                    // page is raised before the request is built, so the request asks for the page
                    // after the last one loaded.
                    paramsFeed.put("page", String.valueOf(++page));
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new JSONObject(CommonUtils.mapToJson(paramsFeed));
                        DsncLog.debug("jsonObject", jsonObject.toString());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The response is handled the same way as in loadComments: the comments are
                    // appended, nextPage is updated and the same end-of-list toasts are shown.
                    JsonObjectRequest commentsRequest = new JsonObjectRequest(Request.Method.POST, "http://api.service.example/V2/Pic/comment", jsonObject, new Response.Listener<JSONObject>() {


                        @Override
                        public void onResponse(JSONObject response) {

                            DsncLog.debug("response", response.toString());
                            ResponsePackage responsePackage = new Gson().fromJson(response.toString(), new TypeToken<ResponsePackage<CommentEntity>>() {
                            }.getType());
                            if (responsePackage != null) {
                                commentList.addAll(responsePackage.getDataList());
                                commentAdapter.notifyDataSetChanged();
                                nextPage = responsePackage.getNext_page();
                                if (nextPage.equals("0") && commentList.size() > 0) {
                                    Toast.makeText(PictureDetailActivity.this, "没有更多评论", Toast.LENGTH_SHORT).show();
                                } else if (commentList.size() == 0) {
                                    Toast.makeText(PictureDetailActivity.this, "暂未评论", Toast.LENGTH_SHORT).show();
                                }
                            }

                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError volleyError) {

                            DsncLog.debug("MainData", volleyError.toString());

                        }
                    }) {
                    };
                    RequestManager.addRequest(commentsRequest, this);
                }
            }
        }
    }

    int lastVisibleItem;

    int totalItemCount;

    /**
     * Saves the scroll position for onScrollStateChanged. lastVisibleItem equals totalItemCount
     * when the last row is visible; for example, first 15 plus 6 visible equals a total of 21.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

        this.totalItemCount = totalItemCount;
        DsncLog.debug("totalItemCount2", this.totalItemCount + "");
        lastVisibleItem = firstVisibleItem + visibleItemCount;
        DsncLog.debug("lastVisibleItem", lastVisibleItem + "");

    }

    /**
     * A text span that passes touches on to a View.OnClickListener, here the adapter's topic
     * listener. Because updateDrawState does not call super, the default link styling is not
     * applied; the span shows no underline, and the color comes from the ForegroundColorSpan set
     * beside it.
     */
    class Clickable extends ClickableSpan implements View.OnClickListener {
        private final View.OnClickListener mListener;

        public Clickable(View.OnClickListener l) {
            mListener = l;
        }

        @Override
        public void onClick(View v) {
            mListener.onClick(v);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setUnderlineText(false);
        }
    }
}

/*
 * Exercises the picture detail, praise list and topic detail screens against an ApiServer started
 * for each test. setUp logs in three users at that server and stores the third user's ids in
 * preferences as the signed-in viewer. The publish, laud and comment helpers post to the same API
 * the app calls. openFromFeed then builds the detail intent the way the feed does, and idleUntil
 * waits for the app's requests to come back. In every detail list the header sits at position 0
 * and comment rows start at 1, which rows and header rely on.
 */
package com.drarafen;

import static com.drarafen.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarafen.activity.LoginActivity;
import com.drarafen.activity.MainActivity;
import com.drarafen.activity.PictureDetailActivity;
import com.drarafen.activity.PraiseDetailActivity;
import com.drarafen.activity.TopicDetailActivity;
import com.drarafen.activity.UserAcitivity;
import com.drarafen.adapter.NewAdapter;
import com.drarafen.application.MyApplication;
import com.drarafen.application.RequestManager;
import com.drarafen.bean.NewEntity;
import com.drarafen.server.ApiServer;
import com.drarafen.widget.TagViewLeft;
import com.drarafen.widget.TagViewRight;
import com.google.gson.Gson;
import com.yuenidong.common.PreferenceUtil;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/** The picture detail, the praise list and the topic detail against the API server stand-in. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DetailTest {
    /**
     * Started in setUp and stopped in tearDown, so the server's pics, comments and users begin
     * empty in every test.
     */
    private ApiServer server;
    /**
     * ann publishes, bob comments and lauds, and me is the signed-in viewer whose session the app
     * uses.
     */
    private JSONObject ann, bob, me;

    @Before
    public void setUp() throws Exception {
        server = ApiServer.start();
        ann = login("13900000001");
        bob = login("13900000002");
        me = login("13900000003");
        // These three preferences together make the app treat the viewer as logged in. The
        // logged-out test sets isFirstLogin back to true to undo that.
        PreferenceUtil.putString("userId", me.getString("user_id"));
        PreferenceUtil.putString("sessionId", me.getString("session_id"));
        PreferenceUtil.putBoolean("isFirstLogin", false);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void detailFromTheFeedShowsTheHeaderAndPagesThroughTheComments() throws Exception {
        // Labels come in name, x, y triples, with x and y as fractions of the picture width. This
        // call publishes two labels, one at (0.3, 0.4) and one at (0.9, 0.5).
        String picId = publish(ann, "晨跑", "7", "跑步", "耐克", "0.3", "0.4", "阿迪达斯超轻跑鞋", "0.9", "0.5");
        laud(bob, picId);
        laud(me, picId);
        // Creates 25 comments: number 20 is ann replying to bob, and the other 24 are plain
        // comments by bob.
        for (int i = 1; i <= 25; i++) {
            comment(i == 20 ? ann : bob, picId, "评论" + i, i == 20 ? bob : null);
        }
        PictureDetailActivity activity = openFromFeed(picId, new Bundle()).get();
        ListView list = (ListView) activity.findViewById(R.id.listView);
        View header = header(list);
        // 11 rows means the header plus a first page of ten comments. The picture check waits for
        // the image loader to set the bitmap.
        idleUntil(() -> list.getCount() == 11 && picture(header) != null);

        assertEquals("图片详情", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        // publish uploads a red JPEG. The pixel is tested against thresholds rather than pure red
        // to allow for lossy compression.
        int pixel = picture(header).getPixel(20, 20);
        assertTrue(Color.red(pixel) > 200 && Color.green(pixel) < 50 && Color.blue(pixel) < 50);
        List<String> texts = texts(header);
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("13900000001", "杭州", "#跑步# 晨跑", "耐克", "阿迪达斯超轻跑鞋")));
        assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(server.pics.get(0).time)),
                ((TextView) header.findViewById(R.id.tv_time)).getText().toString());
        // The tag margins below are derived from the screen width and density.
        int width = activity.getResources().getDisplayMetrics().widthPixels;
        float density = activity.getResources().getDisplayMetrics().density;
        ViewGroup tags = (ViewGroup) header.findViewById(R.id.at_image_layout);
        RelativeLayout.LayoutParams left = (RelativeLayout.LayoutParams) tags.getChildAt(0).getLayoutParams();
        RelativeLayout.LayoutParams right = (RelativeLayout.LayoutParams) tags.getChildAt(1).getLayoutParams();
        assertTrue(tags.getChildAt(0) instanceof TagViewLeft && tags.getChildAt(1) instanceof TagViewRight);
        // The left tag's margins put its corner 15 dp before the label point. With width 480 and
        // density 1, leftMargin is (int)(144 - 15) = 129 and topMargin is (int)(192 - 15) = 177.
        assertEquals((int) (0.3 * width - 15 * density), left.leftMargin);
        assertEquals((int) (0.4 * width - 15 * density), left.topMargin);
        // The right tag is measured from the right edge, and both terms are truncated separately.
        // With width 480 and density 1 this is 480 - 432 - 15 = 33.
        assertEquals(width - (int) (0.9 * width) - (int) (15 * density), right.rightMargin);
        assertEquals((int) (0.5 * width - 15 * density), right.topMargin);
        // There are two lauds, so the praise row shows, the second praiser spot is visible and the
        // third stays gone.
        assertEquals(View.VISIBLE, header.findViewById(R.id.rl_praises).getVisibility());
        assertEquals(View.VISIBLE, header.findViewById(R.id.iv_image_two).getVisibility());
        assertEquals(View.GONE, header.findViewById(R.id.iv_image_three).getVisibility());
        // The viewer lauded in setup, so the praise button opens with its focused background.
        assertEquals(shadowOf(activity.getResources().getDrawable(R.drawable.ic_praise_focus)).getCreatedFromResId(),
                shadowOf(header.findViewById(R.id.btn_praise).getBackground()).getCreatedFromResId());

        // Comments are listed newest first, ten per page. Comment 20 is shown with the reply
        // prefix, as commentsFrom builds it.
        assertEquals(commentsFrom(25, 16), rows(list));
        // Each scroll to the end loads another page: 21 rows after the second page and 26 after
        // the third. The third page holds only five comments, and once every comment is loaded the
        // no-more-comments toast appears.
        scrollToEnd(activity, list);
        idleUntil(() -> list.getCount() == 21);
        assertEquals(commentsFrom(25, 6), rows(list));
        scrollToEnd(activity, list);
        idleUntil(() -> list.getCount() == 26);
        assertEquals(commentsFrom(25, 1), rows(list));
        assertEquals("没有更多评论", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void detailFromAPicIdFetchesThePictureAndItsComments() throws Exception {
        String picId = publish(ann, "晨跑", "0", "", "耐克", "0.3", "0.4");
        comment(bob, picId, "好看", null);
        // With only "pic_id" and no "bundle" extra, the activity has no entity and fetches the
        // picture and its comments from the server itself.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PictureDetailActivity.class).putExtra("pic_id", picId);
        PictureDetailActivity activity = Robolectric.buildActivity(PictureDetailActivity.class, intent).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.listView);
        View header = header(list);
        // Two rows means the header plus the single comment. Even with one short page, the
        // no-more-comments toast is expected.
        idleUntil(() -> list.getCount() == 2 && picture(header) != null);
        assertTrue(texts(header).containsAll(Arrays.asList("13900000001", "晨跑", "耐克")));
        assertEquals(Arrays.asList("好看"), rows(list));
        assertEquals("没有更多评论", ShadowToast.getTextOfLatestToast());

        // A picture with an empty title and no comments gets the no-comments toast instead of the
        // no-more one. The reset keeps the earlier toast from satisfying idleUntil straight away.
        String bare = publish(ann, "", "0", "", "耐克", "0.3", "0.4");
        ShadowToast.reset();
        openFromFeed(bare, new Bundle());
        idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("暂未评论", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void commentsAndRepliesReachTheServer() throws Exception {
        String picId = publish(ann, "晨跑", "0", "", "耐克", "0.3", "0.4");
        PictureDetailActivity activity = openFromFeed(picId, new Bundle()).get();
        EditText input = (EditText) activity.findViewById(R.id.et_comment);
        // Input that is only spaces is refused before any request, with the empty-comment toast.
        input.setText("  ");
        click(activity, R.id.btn_submit);
        assertEquals("评论内容不能为空!", ShadowToast.getTextOfLatestToast());
        input.setText("真棒");
        click(activity, R.id.btn_submit);
        // The input is cleared as soon as the comment is sent, before the server answers.
        assertEquals("", input.getText().toString());
        idleUntil(() -> "评论成功!".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, server.comments.size());
        // server.comments keeps the newest comment at index 0. A plain comment goes to the
        // picture's author with is_reply "0".
        assertComment(server.comments.get(0), me, ann, "0", "真棒");

        // userId and userName in the bundle make the first comment a reply to that user, and the
        // hint names them.
        Bundle reply = new Bundle();
        reply.putString("userId", bob.getString("user_id"));
        reply.putString("userName", "13900000002");
        activity = openFromFeed(picId, reply).get();
        input = (EditText) activity.findViewById(R.id.et_comment);
        assertEquals("回复 13900000002:", input.getHint().toString());
        input.setText("谢谢");
        click(activity, R.id.btn_submit);
        idleUntil(() -> server.comments.size() == 2);
        assertComment(server.comments.get(0), me, bob, "1", "谢谢");
        // the next comment is a plain one again
        input.setText("再来");
        click(activity, R.id.btn_submit);
        idleUntil(() -> server.comments.size() == 3);
        assertComment(server.comments.get(0), me, ann, "0", "再来");
        // no connection: the comment is given back to the input
        final EditText kept = input;
        // Pointing http.proxyPort at port 1 makes the request fail to connect, and the app puts
        // the text back in the input. The port is set back to the server's afterwards so later
        // requests reach it.
        System.setProperty("http.proxyPort", "1");
        kept.setText("在吗");
        click(activity, R.id.btn_submit);
        idleUntil(() -> "在吗".equals(kept.getText().toString()));
        System.setProperty("http.proxyPort", "" + server.port());

        // With the picture gone, the server answers with the picture-not-found message and stores
        // nothing, so the count stays at 3.
        server.pics.clear();
        input.setText("还在吗");
        click(activity, R.id.btn_submit);
        idleUntil(() -> "图片不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(3, server.comments.size());
    }

    @Test
    public void topicLinkOpensThatTopic() throws Exception {
        // The topic sits in the title's first four characters as a clickable span. Tapping it
        // opens TopicDetailActivity with the picture's topic id.
        PictureDetailActivity activity = openFromFeed(publish(ann, "晨跑", "7", "跑步", "耐克", "0.3", "0.4"), new Bundle()).get();
        clickTopic(header((ListView) activity.findViewById(R.id.listView)));
        Intent topic = shadowOf(activity).getNextStartedActivity();
        assertEquals(TopicDetailActivity.class.getName(), topic.getComponent().getClassName());
        assertEquals("7", topic.getStringExtra("topic_id"));
    }

    @Test
    public void aTappedCommentIsRepliedTo() throws Exception {
        String picId = publish(ann, "晨跑", "0", "", "耐克", "0.3", "0.4");
        comment(bob, picId, "好看", null);
        PictureDetailActivity activity = openFromFeed(picId, new Bundle()).get();
        ListView list = (ListView) activity.findViewById(R.id.listView);
        idleUntil(() -> list.getCount() == 2);
        // Position 1 is the first comment, because the header takes 0. Tapping it sets the reply
        // target to that comment's author.
        list.performItemClick(null, 1, 1);
        EditText input = (EditText) activity.findViewById(R.id.et_comment);
        assertEquals("回复 13900000002:", input.getHint().toString());
        input.setText("谢谢");
        click(activity, R.id.btn_submit);
        idleUntil(() -> server.comments.size() == 2);
        assertComment(server.comments.get(0), me, bob, "1", "谢谢");
    }

    @Test
    public void shareSendsAPlatformsIntentWithThePicturesLink() throws Exception {
        String picId = publish(ann, "晨跑", "7", "跑步", "耐克", "0.3", "0.4");
        PictureDetailActivity activity = openFromFeed(picId, new Bundle()).get();
        // The share button opens a dialog. Picking a platform closes the dialog and starts a send
        // intent whose text is the topic and title followed by a detail link built from the
        // viewer's id and the picture id.
        header((ListView) activity.findViewById(R.id.listView)).findViewById(R.id.btn_share).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.btn_sina).performClick();
        assertFalse(dialog.isShowing());
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.sina.weibo", intent.getPackage());
        assertEquals("#跑步#:晨跑， http://m.app.example/Pic/detail/uid/" + me.getString("user_id") + "/pid/" + picId + "/t/2",
                intent.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void laudThenUnlaudReachTheServerAndTheButton() throws Exception {
        PictureDetailActivity activity = openFromFeed(publish(ann, "晨跑", "0", "", "耐克", "0.3", "0.4"), new Bundle()).get();
        View header = header((ListView) activity.findViewById(R.id.listView));
        View praise = header.findViewById(R.id.btn_praise);
        // Each tap flips the laud at the server. The button's background follows only after the
        // response, which is why idleUntil waits on it.
        praise.performClick();
        idleUntil(() -> shadowOf(praise.getBackground()).getCreatedFromResId() == R.drawable.ic_praise_focus);
        assertEquals(Arrays.asList(me.getString("user_id")), server.pics.get(0).lauds);
        assertEquals(View.VISIBLE, header.findViewById(R.id.iv_image_one).getVisibility());
        praise.performClick();
        idleUntil(() -> shadowOf(praise.getBackground()).getCreatedFromResId() == R.drawable.ic_praise);
        assertTrue(server.pics.get(0).lauds.isEmpty());
        // With no lauds left, the whole praise row hides.
        assertEquals(View.GONE, header.findViewById(R.id.rl_praises).getVisibility());
    }

    @Test
    public void loggedOutTheDetailsButtonsOpenTheLoginScreen() throws Exception {
        String picId = publish(ann, "晨跑", "7", "跑步", "耐克", "0.3", "0.4");
        comment(bob, picId, "好看", null);
        PictureDetailActivity activity = openFromFeed(picId, new Bundle()).get();
        ListView list = (ListView) activity.findViewById(R.id.listView);
        idleUntil(() -> list.getCount() == 2);
        // Logged out from here on, each of the four actions below must start the login screen and
        // do nothing else.
        PreferenceUtil.putBoolean("isFirstLogin", true);
        clickTopic(header(list));
        list.performItemClick(null, 1, 1);
        header(list).findViewById(R.id.btn_share).performClick();
        header(list).findViewById(R.id.btn_praise).performClick();
        // One login intent each, in order, for the topic link, the comment row, share and praise.
        // No dialog opens and no reply hint is set.
        for (int i = 0; i < 4; i++) {
            assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(((EditText) activity.findViewById(R.id.et_comment)).getHint());
    }

    @Test
    public void headerLinksBackCloseAndLeaving() throws Exception {
        String picId = publish(ann, "晨跑", "0", "", "耐克", "0.3", "0.4");
        laud(bob, picId);
        comment(bob, picId, "好看", null);
        ActivityController<PictureDetailActivity> controller = openFromFeed(picId, new Bundle());
        PictureDetailActivity activity = controller.get();
        ListView list = (ListView) activity.findViewById(R.id.listView);
        View header = header(list);
        idleUntil(() -> list.getCount() == 2);
        // The praise row opens the praise list for this picture, and the author block opens the
        // author's profile.
        header.findViewById(R.id.rl_praises).performClick();
        Intent praises = shadowOf(activity).getNextStartedActivity();
        assertEquals(PraiseDetailActivity.class.getName(), praises.getComponent().getClassName());
        assertEquals(picId, praises.getStringExtra("pic_id"));
        header.findViewById(R.id.rl_user).performClick();
        Intent user = shadowOf(activity).getNextStartedActivity();
        assertEquals(UserAcitivity.class.getName(), user.getComponent().getClassName());
        assertEquals(ann.getString("user_id"), user.getStringExtra("userId"));
        // The comment row's avatar starts its screen through the application rather than the
        // activity, so the application's shadow is asked for the intent.
        list.getAdapter().getView(1, null, list).findViewById(R.id.iv_image).performClick();
        user = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(UserAcitivity.class.getName(), user.getComponent().getClassName());
        assertEquals(bob.getString("user_id"), user.getStringExtra("userId"));

        // On pause, the activity leaves its entity and status on MyApplication. They are read by
        // reflection here.
        controller.pause();
        NewEntity left = (NewEntity) field(MyApplication.class, "newEntity", activity.getApplication());
        assertEquals(picId, left.getPic_id());
        assertEquals("newAdapter", field(NewEntity.class, "status", left));

        // Both the back and the close controls finish the detail.
        click(activity, R.id.tv_back);
        assertTrue(activity.isFinishing());
        activity = openFromFeed(picId, new Bundle()).get();
        click(activity, R.id.tv_close);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void praiseListFromAFeedRowShowsTheLaudersNewestFirstAndCloses() throws Exception {
        // Publishes with no labels, since the varargs are empty.
        String picId = publish(ann, "晨跑", "0", "");
        laud(bob, picId);
        laud(me, picId);
        MainActivity.isActive = false; // a share in an earlier test left it set
        ListView feed = (ListView) Robolectric.buildActivity(MainActivity.class).setup().get().findViewById(R.id.listView);
        // The feed's first row is on screen once a child exists. Its praise row starts
        // PraiseDetailActivity through the application.
        idleUntil(() -> feed.getChildCount() > 0);
        feed.getChildAt(0).findViewById(R.id.rl_praises).performClick();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        PraiseDetailActivity activity = Robolectric.buildActivity(PraiseDetailActivity.class, intent).setup().get();
        assertEquals("赞过的用户", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("返回", ((TextView) activity.findViewById(R.id.tv_theme)).getText().toString());
        ListView list = (ListView) activity.findViewById(R.id.listView);
        idleUntil(() -> list.getCount() == 2);
        // Lauders are listed newest first, so the viewer, who lauded last, comes before bob.
        assertEquals(Arrays.asList("13900000003", "13900000002"), Arrays.asList(
                ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.tv_userName)).getText().toString(),
                ((TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.tv_userName)).getText().toString()));
        click(activity, R.id.btn_back);
        assertTrue(activity.isFinishing());
        // The praise list still opens without any extras, and its theme control finishes it too.
        activity = Robolectric.buildActivity(PraiseDetailActivity.class).setup().get();
        click(activity, R.id.tv_theme);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void topicDetailListsTheTopicsPictures() throws Exception {
        // Topic 7 gets two of the three pictures. The topic list shows them newest first and has
        // no clickable topic spans in their titles.
        publish(ann, "晨跑", "7", "跑步", "耐克", "0.3", "0.4");
        publish(bob, "深蹲", "8", "健身", "私教", "0.3", "0.4");
        publish(bob, "夜跑", "7", "跑步", "耐克", "0.3", "0.4");
        TopicDetailActivity activity = openTopic("7");
        ListView list = (ListView) activity.findViewById(R.id.listView);
        idleUntil(() -> list.getCount() == 2);
        assertTrue(list.getAdapter() instanceof NewAdapter);
        List<String> titles = new ArrayList<String>();
        for (int i = 0; i < 2; i++) {
            TextView title = (TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.tv_title);
            titles.add(title.getText().toString());
            assertEquals(0, ((Spanned) title.getText()).getSpans(0, 4, ClickableSpan.class).length);
        }
        assertEquals(Arrays.asList("#跑步# 夜跑", "#跑步# 晨跑"), titles);

        // An empty topic gives no change in row count to wait for, so a finished-request listener
        // on the app's request queue signals that the answer arrived.
        boolean[] answered = {false};
        RequestManager.requestQueue.addRequestFinishedListener(request -> answered[0] = true);
        ListView empty = (ListView) openTopic("9").findViewById(R.id.listView);
        idleUntil(() -> answered[0]);
        assertEquals(0, empty.getCount());
    }

    private TopicDetailActivity openTopic(String topicId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TopicDetailActivity.class).putExtra("topic_id", topicId);
        return Robolectric.buildActivity(TopicDetailActivity.class, intent).setup().get();
    }

    /** Opens the detail as the feed's closures do: the feed's entity and status in the "bundle" extra. */
    private ActivityController<PictureDetailActivity> openFromFeed(String picId, Bundle bundle) throws Exception {
        JSONArray feed = post("Index/latest", new JSONObject().put("from_user_id", me.getString("user_id"))
                .put("page", "1").put("per_page_num", "10"), me.getString("session_id")).getJSONArray("dataList");
        for (int i = 0; i < feed.length(); i++) {
            if (feed.getJSONObject(i).getString("pic_id").equals(picId)) {
                bundle.putSerializable("entity", new Gson().fromJson(feed.getJSONObject(i).toString(), NewEntity.class));
            }
        }
        bundle.putString("status", "newAdapter");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PictureDetailActivity.class).putExtra("bundle", bundle);
        return Robolectric.buildActivity(PictureDetailActivity.class, intent).setup();
    }

    /**
     * Labels are read in name, x, y triples, and one or two trailing values are ignored. The
     * picture is always a red JPEG placed at a fixed location. The method returns the pic_id the
     * server assigns.
     */
    private String publish(JSONObject user, String title, String topicId, String topicName, String... labels) throws Exception {
        JSONArray array = new JSONArray();
        for (int i = 0; i + 2 < labels.length; i += 3) {
            array.put(new JSONObject().put("name", labels[i]).put("type", "1").put("loc_x", labels[i + 1]).put("loc_y", labels[i + 2]));
        }
        return post("Pic/photo", new JSONObject().put("user_id", user.getString("user_id")).put("title", title)
                .put("topic_id", topicId).put("topic_name", topicName).put("location", "杭州").put("labels", array)
                .put("pic", jpeg(Color.RED)), user.getString("session_id")).getString("pic_id");
    }

    private void laud(JSONObject user, String picId) throws Exception {
        post("Index/laud", new JSONObject().put("from_user_id", user.getString("user_id")).put("pic_id", picId)
                .put("type", "1"), user.getString("session_id"));
    }

    /**
     * A null replyTo sends a plain comment with an empty to_user_id and is_reply "0". Otherwise
     * the comment is a reply to that user.
     */
    private void comment(JSONObject user, String picId, String text, JSONObject replyTo) throws Exception {
        post("Index/comment_add", new JSONObject().put("from_user_id", user.getString("user_id")).put("pic_id", picId)
                .put("to_user_id", replyTo == null ? "" : replyTo.getString("user_id"))
                .put("is_reply", replyTo == null ? "0" : "1").put("comment", text), user.getString("session_id"));
    }

    /**
     * The four fields are compared as one list, so a failure shows all of them together.
     */
    private void assertComment(ApiServer.Comment comment, JSONObject from, JSONObject to, String isReply, String text) throws Exception {
        assertEquals(Arrays.asList(from.getString("user_id"), to.getString("user_id"), isReply, text),
                Arrays.asList(comment.fromUserId, comment.toUserId, comment.isReply, comment.text));
    }

    /**
     * Reads a declared field of the given class by reflection, whatever its access.
     */
    private static Object field(Class<?> type, String name, Object owner) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    /** Clicks a view and lets ButterKnife's debounce reset. */
    private static void click(android.app.Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Taps the first clickable span in the title's first four characters. It throws if there is
     * none.
     */
    private static void clickTopic(View header) {
        TextView title = (TextView) header.findViewById(R.id.tv_title);
        ((Spanned) title.getText()).getSpans(0, 4, ClickableSpan.class)[0].onClick(title);
    }

    /**
     * For a header position, HeaderViewListAdapter returns the list's header view itself, so
     * repeated calls see the same instance.
     */
    private static View header(ListView list) {
        return ((HeaderViewListAdapter) list.getAdapter()).getView(0, null, list);
    }

    /**
     * Returns null until the loaded picture has been set as a BitmapDrawable, so it can be polled.
     */
    private static Bitmap picture(View header) {
        ImageView image = (ImageView) header.findViewById(R.id.iv_picture);
        return image.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) image.getDrawable()).getBitmap() : null;
    }

    /** The shown text of each comment row. */
    private static List<String> rows(ListView list) {
        // Starts at 1 to skip the header.
        List<String> out = new ArrayList<String>();
        for (int i = 1; i < list.getCount(); i++) {
            out.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.tv_content)).getText().toString());
        }
        return out;
    }

    /**
     * Lists the comment texts from newest down to oldest, inclusive. For example, (25, 16) gives
     * ten texts, and number 20 carries the reply prefix.
     */
    private static List<String> commentsFrom(int newest, int oldest) {
        List<String> out = new ArrayList<String>();
        for (int i = newest; i >= oldest; i--) {
            out.add(i == 20 ? "回复 13900000002: 评论20" : "评论" + i);
        }
        return out;
    }

    /**
     * Selects the last row, lets layout run, then calls the activity's scroll callback with the
     * idle state, which is what makes it load the next page.
     */
    private static void scrollToEnd(PictureDetailActivity activity, ListView list) {
        list.setSelection(list.getCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        activity.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }
}

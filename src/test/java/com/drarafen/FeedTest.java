/*
 * Tests the main feed built by NewAdapter. Each test publishes pictures and acts as other users
 * through the ApiServer, optionally marks the viewer as logged in via preferences, and opens
 * MainActivity, waiting for its rows. It then taps row views and checks the started intents,
 * dialogs, toasts, backgrounds and the server's recorded state. Row 0 is the on-screen child, and
 * later rows are built through the adapter, so tests that watch a change re-read row(p) rather
 * than keeping a view.
 */
package com.drarafen;

import static com.drarafen.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.drarafen.activity.ClipImageActivity;
import com.drarafen.activity.LoginActivity;
import com.drarafen.activity.MainActivity;
import com.drarafen.activity.PictureDetailActivity;
import com.drarafen.activity.PraiseDetailActivity;
import com.drarafen.activity.TopicDetailActivity;
import com.drarafen.activity.UserAcitivity;
import com.drarafen.adapter.NewAdapter;
import com.drarafen.bean.NewEntity;
import com.drarafen.server.ApiServer;
import com.drarafen.widget.TagViewLeft;
import com.drarafen.widget.TagViewRight;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.yuenidong.common.PreferenceUtil;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

/** Issues 4 and 5: MainActivity's feed through NewAdapter, each row's actions against the API server stand-in. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FeedTest {
    private ApiServer server;
    private JSONObject me;
    /**
     * Both activity and list are set by open and used by row.
     */
    private MainActivity activity;
    private ListView list;

    @Before
    public void setUp() throws Exception {
        server = ApiServer.start();
        me = login("13900000000");
        // isActive is static and outlives a test, so each test starts it at false.
        MainActivity.isActive = false;
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** What the login screen stores after its login at the server. */
    private void logIn() {
        PreferenceUtil.putString("userId", me.optString("user_id"));
        PreferenceUtil.putString("sessionId", me.optString("session_id"));
        // Tests that skip this call see the logged-out behaviour, where row actions open the login
        // screen.
        PreferenceUtil.putBoolean("isFirstLogin", false);
    }

    /**
     * Waits until the adapter holds the expected rows and, unless there are none, until one has
     * been laid out as a child.
     */
    private void open(final int rows) throws Exception {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        list = (ListView) activity.findViewById(R.id.listView);
        idleUntil(() -> list.getAdapter().getCount() == rows && (rows == 0 || list.getChildCount() > 0));
    }

    /** The row as the list shows it (the first is on screen; others are built as the list builds them). */
    private View row(int position) {
        return position == 0 ? list.getChildAt(0) : list.getAdapter().getView(position, null, list);
    }

    /**
     * Takes the next intent started through the application, or null when none is left.
     */
    private static Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Taps the view and returns the intent of the screen that opens, after checking it is that screen. */
    private static Intent opens(Class<? extends Activity> screen, View row, int id) {
        row.findViewById(id).performClick();
        Intent intent = next();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /**
     * kv must hold key and value pairs, and an odd count throws. A null pic sends an empty pic_id,
     * as the follow call does.
     */
    private static void act(String path, JSONObject user, JSONObject pic, String... kv) throws Exception {
        JSONObject body = new JSONObject().put("from_user_id", user.getString("user_id"))
                .put("pic_id", pic == null ? "" : pic.optString("pic_id"));
        for (int i = 0; i < kv.length; i += 2) {
            body.put(kv[i], kv[i + 1]);
        }
        post(path, body, user.getString("session_id"));
    }

    private static boolean shown(View row, int id) {
        return row.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /**
     * Returns the resource id the view's background was created from, which tells the focused and
     * plain buttons apart.
     */
    private static int background(View row, int id) {
        return shadowOf(row.findViewById(id).getBackground()).getCreatedFromResId();
    }

    @Test
    public void startShowsTheFeedOfPublishedPictures() throws Exception {
        JSONObject ann = login("13800000001"), bob = login("13800000002");
        publish(ann, "晨跑", null);
        publish(bob, "深蹲一百个", null);
        ImageLoader.getInstance().clearMemoryCache(); // pictures of earlier tests had the same addresses
        ImageLoader.getInstance().clearDiskCache();
        open(2);
        assertTrue(texts(row(0)).containsAll(Arrays.asList("13800000002", "深蹲一百个")));
        assertTrue(texts(row(1)).containsAll(Arrays.asList("13800000001", "晨跑")));
        final ImageView picture = (ImageView) row(0).findViewById(R.id.iv_picture);
        idleUntil(() -> picture.getDrawable() instanceof BitmapDrawable);
        // The first row is the newest picture. Its red JPEG is checked with thresholds to allow
        // for compression.
        int pixel = ((BitmapDrawable) picture.getDrawable()).getBitmap().getPixel(20, 20);
        assertTrue(Color.red(pixel) > 200 && Color.green(pixel) < 50);
    }

    @Test
    public void rowsShowTitleTopicTagsPraisersCommentsLevelsAndFollow() throws Exception {
        JSONObject[] others = new JSONObject[6];
        for (int i = 0; i < 6; i++) {
            others[i] = login("1380000000" + i);
        }
        // Levels are set straight on the server's user records. Later checks expect "1" to show
        // the angel badge and "2" the vip badge.
        server.users.get(others[0].getString("user_id")).level = "1";
        server.users.get(others[1].getString("user_id")).level = "2";
        // The viewer follows others[5], so its row (k = 6) hides the follow button, as does the
        // viewer's own row (k = 0).
        act("Index/follow", me, null, "to_user_id", others[5].getString("user_id"), "type", "1");
        // picture k: by me (k 0) or others[k - 1], k lauds and k comments by others[0..k-1]; the feed is newest first
        for (int k = 0; k < 7; k++) {
            // An empty title when k % 3 == 1 and no topic when k % 3 == 0 give the three title
            // forms checked below.
            JSONObject pic = publish(k == 0 ? me : others[k - 1], k % 3 == 1 ? "" : "标题" + k, k % 3 == 0 ? null : "跑步",
                    "耐克", "1", "0.5", "0.3", "Nike Air Zoom Pegasus 40 Shield", "2", "0.5", "0.6");
            for (int j = 0; j < k; j++) {
                act("Index/laud", others[j], pic, "type", "1");
                act("Index/comment_add", others[j], pic, "comment", "评论" + j);
            }
        }
        logIn();
        open(7);
        for (int k = 0; k < 7; k++) {
            // The feed is newest first, so picture k sits at position 6 - k.
            View row = row(6 - k);
            TextView title = (TextView) row.findViewById(R.id.tv_title);
            assertEquals(k % 3 == 0 ? "标题" + k : k % 3 == 1 ? "#跑步#" : "#跑步# 标题" + k, title.getText().toString());
            ForegroundColorSpan[] colour = new SpannableString(title.getText())
                    .getSpans(0, title.length(), ForegroundColorSpan.class);
            // Only titles with a topic carry one foreground span, in the tab colour.
            assertEquals(k % 3 == 0 ? 0 : 1, colour.length);
            if (k % 3 != 0) {
                assertEquals(activity.getResources().getColor(R.color.tab), colour[0].getForegroundColor());
            }
            int[] praisers = {R.id.iv_image_one, R.id.iv_image_two, R.id.iv_image_three, R.id.iv_image_four, R.id.iv_image_five};
            // At most five praiser avatars show, and the count label appears only beyond five. For
            // k = 6 it reads six lauds.
            for (int i = 0; i < 5; i++) {
                assertEquals(i < k, shown(row, praisers[i]));
            }
            assertEquals(k > 0, shown(row, R.id.rl_praises));
            assertEquals(k > 5, shown(row, R.id.tv_count));
            if (k > 5) {
                assertEquals("6个赞", ((TextView) row.findViewById(R.id.tv_count)).getText().toString());
            }
            // At most three comment previews show. From four comments on, the see-all link appears
            // with the total k.
            int[] comments = {R.id.rl_comment_one, R.id.rl_comment_two, R.id.rl_comment_three};
            for (int i = 0; i < 3; i++) {
                assertEquals(i < k, shown(row, comments[i]));
            }
            assertEquals(k > 3, shown(row, R.id.tv_show_comment));
            if (k > 3) {
                assertEquals("查看全部" + k + "条评论", ((TextView) row.findViewById(R.id.tv_show_comment)).getText().toString());
            }
            assertEquals(k > 0 && k < 6, shown(row, R.id.btn_status));
            ViewGroup tags = (ViewGroup) row.findViewById(R.id.at_image_layout);
            assertEquals(2, tags.getChildCount());
            assertTrue(tags.getChildAt(0) instanceof TagViewLeft);
            assertTrue(tags.getChildAt(1) instanceof TagViewRight);
        }
        // levels: others[0] is an angel, others[1] a vip; the newest praiser and commenter come first
        View two = row(4);
        assertEquals(R.drawable.ic_vip, background(two, R.id.iv_image_vip));
        assertEquals(R.drawable.ic_vip, background(two, R.id.iv_image_first_vip));
        assertEquals(R.drawable.ic_angel, background(two, R.id.iv_image_two_vip));
        assertEquals(R.drawable.ic_vip, background(two, R.id.iv_image_comment_one_vip));
        assertEquals(R.drawable.ic_angel, background(two, R.id.iv_image_comment_two_vip));
        assertFalse(shown(two, R.id.iv_image_comment_three_vip));
        // Row 6 is the viewer's picture, and the viewer has no level, so the author badge hides.
        assertFalse(shown(row(6), R.id.iv_image_vip));
        // no one has an avatar: the author and praiser spots show the default one
        for (int id : new int[] {R.id.iv_image, R.id.iv_image_one}) {
            assertEquals(R.drawable.default_avatar, shadowOf(((ImageView) two.findViewById(id)).getDrawable()).getCreatedFromResId());
        }
    }

    @Test
    public void loggedOutActionsOpenTheLoginScreenAndChangeNothing() throws Exception {
        // Without logIn, each tapped action opens the login screen. No share dialog appears, the
        // server records no laud and the button keeps its plain background.
        publish(login("13800000001"), "晨跑", null);
        open(1);
        for (int id : new int[] {R.id.btn_praise, R.id.btn_share, R.id.at_image_layout, R.id.rl_user}) {
            opens(LoginActivity.class, row(0), id);
        }
        assertNull(ShadowDialog.getLatestDialog());
        assertTrue(server.pics.get(0).lauds.isEmpty());
        assertEquals(R.drawable.ic_praise, background(row(0), R.id.btn_praise));
        // a laud flag neither "1" nor "2" on a row drawn after another list's adapter was made: the plain button
        ((NewEntity) list.getAdapter().getItem(0)).setIs_laud("0");
        new NewAdapter(activity, new ArrayList<NewEntity>(), 480, activity, "topicAdapter");
        assertEquals(R.drawable.ic_praise, background(list.getAdapter().getView(0, null, list), R.id.btn_praise));
    }

    @Test
    public void laudThenUnlaudFlipsTheButtonAndTheCountsHereAndAtTheServer() throws Exception {
        // Five users laud the first picture. The second, published later, is newest and takes
        // position 0 with no lauds. server.pics follows the same order, so pics.get(p) matches row
        // p.
        JSONObject ann = login("13800000009");
        JSONObject five = publish(ann, "晨跑", null);
        for (int j = 0; j < 5; j++) {
            act("Index/laud", login("1380000000" + j), five, "type", "1");
        }
        publish(ann, "深蹲", null);
        logIn();
        open(2);
        // the newest picture has no lauds yet, the other five: the lauder joins the praisers, and past five the count shows
        for (int p = 0; p < 2; p++) {
            final int position = p;
            ApiServer.Pic pic = server.pics.get(p);
            row(p).findViewById(R.id.btn_praise).performClick();
            idleUntil(() -> background(row(position), R.id.btn_praise) == R.drawable.ic_praise_focus);
            // The viewer becomes the newest lauder at index 0. The counts become 1 and 6, so only
            // the second row shows the count label.
            assertEquals(me.getString("user_id"), pic.lauds.get(0));
            assertEquals(p == 0 ? 1 : 6, pic.lauds.size());
            assertTrue(shown(row(p), R.id.iv_image_one));
            assertEquals(p == 1, shown(row(p), R.id.tv_count));
            assertEquals(p == 0 ? "" : "6个赞", ((TextView) row(p).findViewById(R.id.tv_count)).getText().toString());
            row(p).findViewById(R.id.btn_praise).performClick();
            idleUntil(() -> background(row(position), R.id.btn_praise) == R.drawable.ic_praise);
            // Unlauding restores 0 and 5. The praise row stays only where lauds remain, and five
            // never shows the count.
            assertEquals(p == 0 ? 0 : 5, pic.lauds.size());
            assertFalse(pic.lauds.contains(me.getString("user_id")));
            assertEquals(p == 1, shown(row(p), R.id.rl_praises));
            assertFalse(shown(row(p), R.id.tv_count));
        }
    }

    @Test
    public void followHidesTheButtonOnTheAuthorsRowsAndTheServerRecordsIt() throws Exception {
        JSONObject ann = login("13800000001");
        publish(ann, "晨跑", null);
        publish(ann, "深蹲", null);
        logIn();
        open(2);
        final View row = row(0);
        assertTrue(shown(row, R.id.btn_status));
        row.findViewById(R.id.btn_status).performClick();
        // The server's reply hides the button on this row and on the author's other row. follows
        // maps a follower id to the ids they follow.
        idleUntil(() -> !shown(row, R.id.btn_status));
        assertFalse(shown(row(1), R.id.btn_status));
        assertTrue(server.follows.get(me.getString("user_id")).contains(ann.getString("user_id")));
    }

    @Test
    public void shareSendsEachPlatformsIntentWithTheLinkAndTextAndATapBesideCloses() throws Exception {
        publish(login("13800000001"), "晨跑", "跑步");
        logIn();
        open(1);
        String link = "http://m.app.example/Pic/detail/uid/" + me.getString("user_id") + "/pid/" + server.pics.get(0).id + "/t/2";
        // Buttons and expected packages are paired by index, and two of the buttons target the
        // same app.
        int[] buttons = {R.id.btn_weixin, R.id.btn_friend, R.id.btn_sina, R.id.btn_qzone, R.id.btn_qq};
        String[] apps = {"com.tencent.mm", "com.tencent.mm", "com.sina.weibo", "com.qzone", "com.tencent.mobileqq"};
        for (int i = 0; i < 5; i++) {
            row(0).findViewById(R.id.btn_share).performClick();
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            dialog.findViewById(buttons[i]).performClick();
            assertFalse(dialog.isShowing());
            Intent intent = next();
            assertEquals(Intent.ACTION_SEND, intent.getAction());
            assertEquals(apps[i], intent.getPackage());
            assertTrue(intent.getStringExtra(Intent.EXTRA_TEXT), intent.getStringExtra(Intent.EXTRA_TEXT).contains("晨跑")
                    && intent.getStringExtra(Intent.EXTRA_TEXT).endsWith(link));
        }
        row(0).findViewById(R.id.btn_share).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0).performClick();
        assertFalse(dialog.isShowing());
        assertNull(next());
    }

    @Test
    public void shareToAnAppThatIsNotInstalledIsTold() throws Exception {
        publish(login("13800000001"), "晨跑", "跑步");
        logIn();
        open(1);
        // With activity checking on, an intent no installed activity can handle fails to start.
        // The app then shows the not-installed toast and records no intent.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        row(0).findViewById(R.id.btn_share).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_sina).performClick();
        assertEquals("没有安装该应用", ShadowToast.getTextOfLatestToast());
        assertNull(next());
    }

    @Test
    public void tapsOpenTheDetailTheUserTheTopicThePraisersAndTheComment() throws Exception {
        JSONObject ann = login("13800000001"), bob = login("13800000002");
        JSONObject pic = publish(ann, "晨跑", "跑步");
        act("Index/laud", bob, pic, "type", "1");
        act("Index/comment_add", bob, pic, "comment", "加油");
        logIn();
        open(1);
        View row = row(0);
        // The picture area opens the detail with the entity and the "newAdapter" status. The
        // comment button adds flag true, and a commenter's name passes that commenter as the reply
        // target.
        Bundle detail = opens(PictureDetailActivity.class, row, R.id.at_image_layout).getBundleExtra("bundle");
        assertEquals(pic.getString("pic_id"), ((NewEntity) detail.getSerializable("entity")).getPic_id());
        assertEquals("newAdapter", detail.getString("status"));
        detail = opens(PictureDetailActivity.class, row, R.id.btn_comment).getBundleExtra("bundle");
        assertTrue(detail.getBoolean("flag") && detail.getSerializable("entity") != null);
        detail = opens(PictureDetailActivity.class, row, R.id.tv_userName_comment_one).getBundleExtra("bundle");
        assertEquals(bob.getString("user_id"), detail.getString("userId"));
        assertEquals("13800000002", detail.getString("userName"));
        // The author block opens the author's profile, and a comment avatar opens the commenter's
        // profile.
        assertEquals(ann.getString("user_id"), opens(UserAcitivity.class, row, R.id.rl_user).getStringExtra("userId"));
        assertEquals(bob.getString("user_id"), opens(UserAcitivity.class, row, R.id.iv_image_comment_one).getStringExtra("userId"));
        opens(PraiseDetailActivity.class, row, R.id.rl_praises);
        TextView title = (TextView) row.findViewById(R.id.tv_title);
        ((Spanned) title.getText()).getSpans(0, 1, ClickableSpan.class)[0].onClick(title);
        Intent topic = next();
        assertEquals(TopicDetailActivity.class.getName(), topic.getComponent().getClassName());
        assertEquals(server.pics.get(0).topicId, topic.getStringExtra("topic_id"));
        ((Spanned) title.getText()).getSpans(title.length() - 1, title.length(), ClickableSpan.class)[0].onClick(title);
        assertEquals(PictureDetailActivity.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void pickingAPhotoCopiesTheGallerysPickToThePathAndOpensTheClipScreen() throws Exception {
        logIn();
        open(0);
        // The photo button asks the gallery with ACTION_GET_CONTENT. The test answers with a file
        // URI to a blue JPEG it wrote itself.
        activity.findViewById(R.id.btn_photo).performClick();
        Intent gallery = next();
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
        File picked = new File(activity.getCacheDir(), "picked.jpg");
        FileOutputStream out = new FileOutputStream(picked);
        out.write(android.util.Base64.decode(jpeg(Color.BLUE), 0));
        out.close();
        shadowOf(activity).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        Intent clip = next();
        assertEquals(ClipImageActivity.class.getName(), clip.getComponent().getClassName());
        // The app copies the picked bytes to the path it stores under "path" before starting
        // ClipImageActivity, so the two files must match byte for byte.
        assertArrayEquals(Files.readAllBytes(picked.toPath()), Files.readAllBytes(new File(PreferenceUtil.getString("path", "")).toPath()));
        Robolectric.buildActivity(ClipImageActivity.class, clip).setup(); // it opens on the copied photo
    }
}

/*
 * Drives the user page activity against an in-process API server. Before each test a fresh server
 * starts and a fixed account logs in, and its id and session go into preferences for the page's
 * requests. The tests then seed other users, pictures, lauds, follows, reports and blacklists,
 * either through the server's HTTP paths or by writing its maps directly. Pages open with a user
 * id extra, and the helpers run the main looper until Volley answers arrive. They then check
 * texts, drawables, tab lists, the menu dialog's buttons, started intents and toasts.
 */
package com.drarafen;

import static com.drarafen.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.drarafen.activity.UserAcitivity;
import com.drarafen.server.ApiServer;
import com.easemob.chat.EMChatManager;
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

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** Job 8: the user page (UserAcitivity) with its info, four tabs, menu and share. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UserPageTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private ApiServer server;
    private JSONObject me;
    private String meId;

    /**
     * Runs before every test, so each test starts from an empty server with the same mobile number
     * logged in as the viewer.
     */
    @Before
    public void logIn() throws Exception {
        server = ApiServer.start();
        me = login("13700000000");
        meId = me.getString("user_id");
        PreferenceUtil.putString("userId", meId);
        PreferenceUtil.putString("sessionId", me.getString("session_id"));
        PreferenceUtil.putBoolean("isFirstLogin", false);
    }

    /**
     * Stops the server after each test, including failed ones, so the next test can start its own.
     */
    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Seeds a profile, sex, area and level on the server's record of the viewed user, a blue
     * avatar and three pictures, only the first of them with a topic. It then fills every tab and
     * checks the info block, each tab's list and selection, row clicks and the share intent.
     */
    @Test
    public void anotherUsersPageShowsInfoTabsAndShares() throws Exception {
        JSONObject ann = login("13700000001"), carl = login("13700000002");
        String annId = ann.getString("user_id");
        ApiServer.User annAtServer = server.users.get(annId);
        annAtServer.profile = "爱跑步";
        annAtServer.sex = "1";
        annAtServer.area = "上海";
        annAtServer.level = "1";
        post("Pic/avatar", new JSONObject().put("user_id", annId).put("pic", jpeg(Color.BLUE)), ann.getString("session_id"));
        String run = publish(ann, "晨跑", "跑步").getString("pic_id"), squat = publish(ann, "深蹲", null).getString("pic_id");
        publish(ann, "拉伸", null);
        // The viewer and the third user each laud two pictures and follow the viewed user: 2 fans
        // × 2 pictures gives four lauds and two fans.
        for (JSONObject fan : Arrays.asList(me, carl)) {
            act(fan, "Index/laud", annId, "pic_id", run, "type", "1");
            act(fan, "Index/laud", annId, "pic_id", squat, "type", "1");
            act(fan, "Index/follow", annId, "type", "1");
        }
        // The viewed user follows only the third user, so the follow count is 1 and the follow tab
        // has one row.
        act(ann, "Index/follow", carl.getString("user_id"), "type", "1");

        final UserAcitivity page = open(annId);
        // Expected order: the mobile number as the name, area, share label, profile, then count
        // and label pairs: 3 pictures, 4 (the lauds counted above), 1 follow and 2 fans.
        assertEquals(Arrays.asList("13700000001", "上海", "分享", "爱跑步", "3", "图片", "4", "话题", "1", "关注", "2", "粉丝"),
                texts(page.findViewById(R.id.scrollView)));
        assertEquals(View.VISIBLE, page.findViewById(R.id.line_up).getVisibility());
        // Sex "1" gives the female shape and level "1" the angel icon; the next test gets the male
        // shape with sex unset and the vip icon with level "2".
        assertEquals(R.drawable.shape_female, resId(page.findViewById(R.id.sexlocation).getBackground()));
        assertEquals(R.drawable.ic_angel, resId(((ImageView) page.findViewById(R.id.iv_level)).getDrawable()));
        assertEquals(page.getString(R.string.theme), ((TextView) page.findViewById(R.id.tv_theme)).getText().toString());
        final ImageView avatar = (ImageView) page.findViewById(R.id.iv_userName);
        // Glide loads the avatar asynchronously, so the test waits for a GlideDrawable before it
        // draws the view.
        idleUntil(() -> avatar.getDrawable() instanceof GlideDrawable);
        // Draws the avatar into a bitmap of the view's size and samples its centre. The uploaded
        // JPEG was solid blue, and the thresholds allow for compression loss.
        Bitmap shown = Bitmap.createBitmap(avatar.getWidth(), avatar.getHeight(), Bitmap.Config.ARGB_8888);
        avatar.draw(new Canvas(shown));
        int pixel = shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2);
        assertTrue(Color.blue(pixel) > 200 && Color.red(pixel) < 60);

        // pictures: all three, topics: the one with a topic; each tab marks its own icon and bar
        assertEquals(3, shownTabCount(page));
        // The picture tab is the one selected when the page opens.
        assertTab(page, R.id.tv_picture, R.id.iv_pic, R.drawable.iv_pic_mine_focus, R.id.view_picture);
        // The topic tab lists only the one picture published with a topic.
        page.findViewById(R.id.rl_praise).performClick();
        assertEquals(1, shownTabCount(page));
        assertTab(page, R.id.tv_praise, R.id.iv_praise, R.drawable.ic_topic_big_focus, R.id.view_praise);
        // Selecting another tab resets the picture tab's icon and text colour.
        assertEquals(R.drawable.iv_pic_mine, resId(((ImageView) page.findViewById(R.id.iv_pic)).getDrawable()));
        assertEquals(color(R.color.black_light), ((TextView) page.findViewById(R.id.tv_picture)).getCurrentTextColor());
        page.findViewById(R.id.rl_care).performClick();
        assertEquals(1, shownTabCount(page));
        assertTab(page, R.id.tv_care, R.id.iv_care, R.drawable.iv_care_focus, R.id.view_care);
        // The follow tab holds one row, the third user's.
        assertEquals(Arrays.asList("13700000002", "男,"), texts(shownTab(page)));
        // A row click starts the page of that row's user. The intent is read from the
        // application's shadow, and its user id must be the clicked user's.
        clickRow(page, "13700000002");
        assertOpensPageOf(carl.getString("user_id"));
        // The fan tab lists the two fans: the viewer and the third user.
        page.findViewById(R.id.rl_fans).performClick();
        assertEquals(2, shownTabCount(page));
        assertTab(page, R.id.tv_fans, R.id.iv_fans, R.drawable.iv_fans_focus, R.id.view_fans);
        clickRow(page, "13700000000");
        assertOpensPageOf(meId);
        // Going back to the picture tab restores its focused icon and bar and its three rows.
        page.findViewById(R.id.rl_picture).performClick();
        assertEquals(3, shownTabCount(page));
        assertTab(page, R.id.tv_picture, R.id.iv_pic, R.drawable.iv_pic_mine_focus, R.id.view_picture);

        // Sharing starts a chooser wrapping an ACTION_SEND intent whose text is the profile
        // address ending in the viewed user's id.
        page.findViewById(R.id.rl_share).performClick();
        Intent chooser = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("http://m.app.example/My/userinfo/uid/" + annId, send.getStringExtra(Intent.EXTRA_TEXT));
    }

    /**
     * Writes straight into the server's maps instead of making a thousand HTTP calls. It checks
     * how counts of a thousand are shown, and that an empty area and profile, and an unset level,
     * are hidden.
     */
    @Test
    public void countsOfAThousandShowMoreAndEmptyIntroAndLevelAreHidden() throws Exception {
        String annId = login("13700000001").getString("user_id"), carlId = login("13700000002").getString("user_id");
        server.users.get(annId).level = "2";
        Set<String> thousand = new HashSet<String>();
        for (int i = 0; i < 1000; i++) {
            // Topic id "0" is what publish sends for a picture without a topic.
            ApiServer.Pic pic = new ApiServer.Pic();
            pic.id = "p" + i;
            pic.userId = annId;
            pic.topicId = "0";
            server.pics.add(pic);
            thousand.add("u" + i);
            // Each of the thousand made-up ids follows the viewed user, giving a thousand fans.
            server.follows.put("u" + i, Collections.singleton(annId));
        }
        // The same thousand ids laud one picture and form the viewed user's own follow set, so
        // every counter reaches 1000.
        server.pics.get(0).lauds.addAll(thousand);
        server.follows.put(annId, thousand);

        UserAcitivity page = open(annId);
        String more = page.getString(R.string.more);
        // Each count of a thousand is shown as the more string. Area and profile add no text
        // because they are empty, and the mobile number stands as the name.
        assertEquals(Arrays.asList("13700000001", "分享", more, "图片", more, "话题", more, "关注", more, "粉丝"),
                texts(page.findViewById(R.id.scrollView)));
        // With no profile, the separator above it is gone.
        assertEquals(View.GONE, page.findViewById(R.id.line_up).getVisibility());
        assertEquals(R.drawable.shape_male, resId(page.findViewById(R.id.sexlocation).getBackground()));
        assertEquals(R.drawable.ic_vip, resId(((ImageView) page.findViewById(R.id.iv_level)).getDrawable()));
        assertEquals(View.VISIBLE, page.findViewById(R.id.iv_level).getVisibility());

        // The third user's level was never set, so that page shows no level icon.
        assertEquals(View.GONE, open(carlId).findViewById(R.id.iv_level).getVisibility());
    }

    /**
     * Walks the menu through its states: not following, following, a mutual follow while
     * blacklisted, and the viewer's own page. It checks which buttons show, the toast of each
     * choice and the server's records.
     */
    @Test
    public void menuReportsIgnoresAndTogglesTheBlacklist() throws Exception {
        JSONObject ann = login("13700000001");
        String annId = ann.getString("user_id");

        UserAcitivity page = open(annId);
        Dialog menu = openMenu(page);
        // Without a follow, only report and exit show; exit just closes the dialog.
        assertEquals(Arrays.asList(View.GONE, View.GONE, View.VISIBLE, View.VISIBLE), buttons(menu));
        menu.findViewById(R.id.btn_exit).performClick();
        assertFalse(menu.isShowing());
        choose(page, R.id.btn_report, R.string.report_success);
        // A second report gives the already-reported toast, and the server still holds the single
        // report.
        choose(page, R.id.btn_report, R.string.report_already);
        assertEquals(Collections.singleton(annId), server.reports.get(meId));

        // following her: ignore, but no blacklist; ignoring drops the follow, blacklists her and clears the chat
        act(me, "Index/follow", annId, "type", "1");
        // Puts a chat message from the viewed user into the local chat store, so ignoring can be
        // seen to remove the conversation.
        EMChatManager.getInstance().receiveTextMessage(app, annId, meId, "你好");
        page = open(annId);
        assertEquals(Arrays.asList(View.VISIBLE, View.GONE, View.VISIBLE, View.VISIBLE), buttons(openMenu(page)));
        // Closes the menu that openMenu left showing, because choose opens its own.
        ShadowDialog.getLatestDialog().dismiss();
        choose(page, R.id.btn_ignore, R.string.successfully_Ignore);
        assertBlackPage(page, true);
        assertFalse(EMChatManager.getInstance().getAllConversations().containsKey(annId));
        assertFalse(server.follows.get(meId).contains(annId));
        assertTrue(server.blacklists.get(meId).contains(annId));

        // a blacklisted page (both following each other): the menu takes her off and back on the blacklist
        act(me, "Index/follow", annId, "type", "1");
        act(ann, "Index/follow", meId, "type", "1");
        page = open(annId);
        assertBlackPage(page, true);
        assertEquals(View.GONE, page.findViewById(R.id.iv_back).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.tv_right).getVisibility());
        assertEquals("", ((TextView) page.findViewById(R.id.tv_theme)).getText().toString());
        // On a blacklisted page all four entries show, and the blacklist entry takes the user off
        // the list and then back on.
        assertEquals(Arrays.asList(View.VISIBLE, View.VISIBLE, View.VISIBLE, View.VISIBLE), buttons(openMenu(page)));
        ShadowDialog.getLatestDialog().dismiss();
        choose(page, R.id.btn_blackmenu, R.string.delblack_success);
        assertBlackPage(page, false);
        assertEquals(View.VISIBLE, page.findViewById(R.id.tv_right).getVisibility());
        assertEquals(page.getString(R.string.theme), ((TextView) page.findViewById(R.id.tv_theme)).getText().toString());
        assertFalse(server.blacklists.get(meId).contains(annId));
        choose(page, R.id.btn_blackmenu, R.string.black_success);
        assertBlackPage(page, true);
        assertTrue(server.blacklists.get(meId).contains(annId));

        // oneself
        act(me, "Index/follow", meId, "type", "1");
        choose(open(meId), R.id.btn_blackmenu, R.string.mysel);
    }

    /**
     * Stops the server and points the HTTP proxy at its closed port, so the page's user info
     * request cannot connect. The page is built directly because open would wait for a name that
     * never comes.
     */
    @Test
    public void aFailedRequestIsToldWithTheHelpersMessage() throws Exception {
        int port = server.port();
        server.stop();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", "" + port);
        UserAcitivity page = Robolectric.buildActivity(UserAcitivity.class,
                new Intent(app, UserAcitivity.class).putExtra("userId", "101")).setup().get();
        idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        // The failure shows the network-unavailable toast and leaves the name empty.
        assertEquals(page.getString(R.string.network_unavailable), ShadowToast.getTextOfLatestToast());
        assertEquals("", ((TextView) page.findViewById(R.id.tv_userName)).getText().toString());
    }

    /** Opens the page as PraiseCareFansAdapter does and waits for the server's user info. */
    private UserAcitivity open(String userId) throws Exception {
        // The new-task flag matches the intent a row click starts, as shown by assertOpensPageOf.
        final UserAcitivity page = Robolectric.buildActivity(UserAcitivity.class, new Intent(app, UserAcitivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("userId", userId)).setup().get();
        final TextView name = (TextView) page.findViewById(R.id.tv_userName);
        // A non-empty name marks that the user info answer has arrived and been shown.
        idleUntil(() -> name.getText().length() > 0);
        return page;
    }

    /** The user acts at the server towards another user (to_user_id), with more body fields. */
    private static void act(JSONObject user, String path, String to, String... kv) throws Exception {
        // kv holds key, value pairs; an odd count throws ArrayIndexOutOfBoundsException when the
        // last key's value is read.
        JSONObject body = new JSONObject().put("from_user_id", user.getString("user_id")).put("to_user_id", to);
        for (int i = 0; i < kv.length; i += 2) {
            body.put(kv[i], kv[i + 1]);
        }
        post(path, body, user.getString("session_id"));
    }

    private static int resId(Drawable drawable) {
        // Reads which drawable resource the shadow says the drawable was created from, so icons
        // can be compared by resource id.
        return shadowOf(drawable).getCreatedFromResId();
    }

    private int color(int id) {
        return app.getResources().getColor(id);
    }

    /**
     * Returns the list of the one visible fragment container. The assertion fails if two are
     * visible, and the result is null while none is.
     */
    private static View shownTab(UserAcitivity page) {
        ViewGroup container = (ViewGroup) page.findViewById(R.id.container);
        View shown = null;
        for (int i = 0; i < container.getChildCount(); i++) {
            if (container.getChildAt(i).getVisibility() == View.VISIBLE) {
                assertNull(shown);
                shown = ((ViewGroup) container.getChildAt(i)).getChildAt(0); // support-v4 wraps each fragment's view
            }
        }
        return shown;
    }

    /** Waits for the shown tab's list to load, lays the screen out and gives the row count. */
    private static int shownTabCount(final UserAcitivity page) throws Exception {
        // Waits until a tab is shown and its adapter has rows, so an empty tab ends in the
        // time-out error.
        idleUntil(() -> shownTab(page) != null && ((AdapterView<?>) shownTab(page)).getAdapter().getCount() > 0);
        // Measures and lays out the whole window at 480 × 1600 so the list creates its row views,
        // which clickRow searches.
        View decor = page.getWindow().getDecorView();
        decor.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 480, 1600);
        return ((AdapterView<?>) shownTab(page)).getAdapter().getCount();
    }

    /** The selected tab: its icon, its bar and (where the code sets it) the tab colour; the others reset. */
    private void assertTab(UserAcitivity page, int text, int icon, int focusIcon, int bar) {
        assertEquals(focusIcon, resId(((ImageView) page.findViewById(icon)).getDrawable()));
        for (int view : new int[] {R.id.view_picture, R.id.view_praise, R.id.view_care, R.id.view_fans}) {
            assertEquals(view == bar ? View.VISIBLE : View.GONE, page.findViewById(view).getVisibility());
        }
        // The topic tab's text keeps the light black colour even when it is selected; the other
        // tabs use the tab colour.
        int color = text == R.id.tv_praise ? R.color.black_light : R.color.tab;
        assertEquals(color(color), ((TextView) page.findViewById(text)).getCurrentTextColor());
    }

    /**
     * Only rows the list has laid out are searched, so the target row must fit in the layout made
     * by shownTabCount.
     */
    private static void clickRow(UserAcitivity page, String name) {
        ListView list = (ListView) shownTab(page);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(name)) {
                list.getChildAt(i).performClick();
                return;
            }
        }
        throw new AssertionError("no row of " + name);
    }

    private void assertOpensPageOf(String userId) {
        // Takes the next activity started through the application context and checks it is a user
        // page for the given id.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(UserAcitivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(userId, intent.getStringExtra("userId"));
    }

    private static Dialog openMenu(UserAcitivity page) throws Exception {
        // The theme title opens the menu dialog; idling the looper lets its buttons settle before
        // they are read.
        page.findViewById(R.id.tv_theme).performClick();
        Dialog menu = ShadowDialog.getLatestDialog();
        assertTrue(menu.isShowing());
        shadowOf(Looper.getMainLooper()).idle();
        return menu;
    }

    /**
     * Visibilities in a fixed order: ignore, blacklist, report, exit.
     */
    private static List<Integer> buttons(Dialog menu) {
        return Arrays.asList(menu.findViewById(R.id.btn_ignore).getVisibility(), menu.findViewById(R.id.btn_blackmenu).getVisibility(),
                menu.findViewById(R.id.btn_report).getVisibility(), menu.findViewById(R.id.btn_exit).getVisibility());
    }

    /** Picks a menu entry and waits for the toast of the server's answer. */
    private static void choose(final UserAcitivity page, int button, final int toast) throws Exception {
        Dialog menu = openMenu(page);
        // Clears earlier toasts, so a toast with the same text from a previous choice cannot end
        // the wait.
        ShadowToast.reset();
        menu.findViewById(button).performClick();
        assertFalse(menu.isShowing());
        idleUntil(() -> page.getString(toast).equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * A blacklisted page hides the scroll view of info and tabs and shows the blacklist block
     * instead; otherwise it is the reverse.
     */
    private static void assertBlackPage(UserAcitivity page, boolean black) {
        assertEquals(black ? View.GONE : View.VISIBLE, page.findViewById(R.id.scrollView).getVisibility());
        assertEquals(black ? View.VISIBLE : View.GONE, page.findViewById(R.id.rl_black).getVisibility());
    }
}

/*
 * Drives the photo pipeline screens under Robolectric with native graphics against a local
 * ApiServer, one scenario per test. Each test begins in logIn, which starts the server, logs a
 * user in and writes the preferences and stored user that the screens read. The tests then pass
 * each screen's started intent on to the next screen through the shadows' recorded activities.
 * Pictures are synthetic: halves paints a green-left, blue-right bitmap, photo saves it as a JPEG
 * at the path preference, and assertions sample pixels with assertColor's per-channel tolerance.
 * The click and tap helpers drain the main looper after acting, so posted work has run before the
 * next assertion.
 */
package com.drarafen;

import static com.drarafen.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.drarafen.activity.ClipImageActivity;
import com.drarafen.activity.EditInfoActivity;
import com.drarafen.activity.ImageFilterTagActivity;
import com.drarafen.activity.InputDraraFenLabelContentActivity;
import com.drarafen.activity.LabelActivity;
import com.drarafen.activity.MainActivity;
import com.drarafen.activity.PublishActivity;
import com.drarafen.activity.TopicDetailActivity;
import com.drarafen.activity.UserAcitivity;
import com.drarafen.adapter.NewAdapter;
import com.drarafen.bean.TagInfo2;
import com.drarafen.db.UserBean;
import com.drarafen.db.UserDataHelper;
import com.drarafen.server.ApiServer;
import com.drarafen.util.DsncLocation;
import com.drarafen.widget.ClipImageLayout;
import com.drarafen.widget.SingleTouchView;
import com.drarafen.widget.TagView;
import com.drarafen.widget.TagViewLeft;
import com.drarafen.widget.TagViewRight;
import com.google.gson.Gson;
import com.yuenidong.common.PreferenceUtil;

import org.insta.IFAmaroFilter;
import org.insta.IFNormalFilter;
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
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import jp.co.cyberagent.android.gpuimage.GPUImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.ByteArrayOutputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/** The photo pipeline, entered from the own page (avatar) or a topic: clip, stickers and filters, tags, publish with the place, on a 320 px wide mdpi screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PipelineTest {
    /**
     * Paints for the synthetic photos and expected samples; STICKER_1 is the colour expected where
     * the sticker dragged in stickersAndFilters lands on the output picture.
     */
    static final int GREEN = Color.GREEN, BLUE = Color.BLUE, STICKER_1 = 0xFFE53935, WHITE = Color.WHITE;
    /**
     * Started fresh in logIn and stopped in stopServer; tests read its users and pics directly to
     * check what the screens posted.
     */
    ApiServer server;
    /**
     * The login response of the test's own user, whose user_id, session_id and profile fields feed
     * the preferences and the stored user.
     */
    JSONObject me;

    @Before
    public void logIn() throws Exception {
        server = ApiServer.start();
        // The first user; tests that need someone else log in a second number, and
        // publishRefusalIsTold logs this number in again.
        me = login("13900000007");
        // what the login screen stores
        PreferenceUtil.putString("userId", me.getString("user_id"));
        // The session id stored here is what the screens send, so a later login of the same number
        // leaves it stale.
        PreferenceUtil.putString("sessionId", me.getString("session_id"));
        PreferenceUtil.putBoolean("isFirstLogin", false);
        // The locally stored user row; the avatar test later reads its avatar back to see the edit
        // screen rewrote it.
        new UserDataHelper(RuntimeEnvironment.getApplication()).save(new UserBean(me.getString("user_id"),
                me.getString("nick_name"), me.getString("sex"), me.getString("area"), me.getString("avatar"),
                me.getString("hx_id"), me.getString("hx_pwd")));
        // Done in setup so it is in place before any test opens its first screen.
        giveOpenGlEs2();
        DsncLocation.instance = null; // a new start: no location client of an earlier test's application
    }

    @After
    public void stopServer() {
        // Stopped after every test so the next setup can start its own server.
        server.stop();
    }

    @Test
    public void clipTurnsRotatesAndSendsTheSquare() throws Exception {
        // The 200x100 file carries orientation 90, so the clip screen must apply EXIF before
        // scaling: standing it is 100x200, and 320/100 = 3.2 gives 320x640.
        photo(true);
        ClipImageActivity clip = open(ClipImageActivity.class, new Intent().putExtra("topic", "跑步").putExtra("topicId", "7"));
        // EXIF 90: the 200x100 photo stands up, short side scaled to the 320 px square, its green left on top
        Bitmap shown = shown(clip);
        assertEquals(320, shown.getWidth());
        assertEquals(640, shown.getHeight());
        // Green was the left half; after the quarter turn it is the top half, rows 0 to 319, so y
        // 100 is green and y 540 blue.
        assertColor(GREEN, shown.getPixel(160, 100));
        assertColor(BLUE, shown.getPixel(160, 540));
        // each tap turns it a further quarter: 90, 180, 270, 360; the button's picture flips
        Button rotate = (Button) clip.findViewById(R.id.btn_rotate);
        // Each pair is {x, y} of a green sample; turning clockwise moves green from the top to the
        // right (640x320), the bottom (320x640), the left (640x320) and back to the top.
        int[][] greenAt = {{540, 160}, {160, 540}, {100, 160}, {160, 100}};
        for (int i = 0; i < 4; i++) {
            click(rotate);
            shown = shown(clip);
            assertColor(GREEN, shown.getPixel(greenAt[i][0], greenAt[i][1]));
            // The rotate art alternates: the focus picture after the first and third taps, the
            // plain one after the second and fourth, compared by middle pixel.
            assertEquals(art(i % 2 == 0 ? R.drawable.btn_rotation_focus : R.drawable.btn_rotation), art(rotate.getBackground()));
        }
        Button background = (Button) clip.findViewById(R.id.btn_clip);
        // The first tap turns the ground under the photo black and swaps the button to its white
        // picture; the second tap near the end restores white.
        click(background);
        assertEquals(Color.BLACK, ((ColorDrawable) layout(clip).getImageView().getBackground()).getColor());
        assertEquals(art(R.drawable.btn_clip_white), art(background.getBackground()));
        // Next must pass topic and topicId through unchanged to the filter screen.
        click(clip.findViewById(R.id.nextButton));
        Intent next = shadowOf(clip).getNextStartedActivity();
        assertEquals(ImageFilterTagActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("跑步", next.getStringExtra("topic"));
        assertEquals("7", next.getStringExtra("topicId"));
        // a square JPEG: the standing photo in the middle, black beside it
        Bitmap square = decode(next.getByteArrayExtra("bitmap"));
        assertEquals(320, square.getWidth());
        assertEquals(320, square.getHeight());
        assertColor(Color.BLACK, square.getPixel(20, 160));
        assertColor(GREEN, square.getPixel(160, 60));
        assertColor(BLUE, square.getPixel(160, 260));
        click(background);
        assertEquals(Color.WHITE, ((ColorDrawable) layout(clip).getImageView().getBackground()).getColor());
        assertEquals(art(R.drawable.btn_clip_black), art(background.getBackground()));
    }

    @Test
    public void clipLeavesAnUnturnedPhotoAndATopicWithoutIdBehind() throws Exception {
        // Unturned, the 200x100 photo scales by 320/100 = 3.2 to 640x320, green on its left 320
        // columns.
        photo(false);
        ClipImageActivity clip = open(ClipImageActivity.class, new Intent().putExtra("topic", "跑步"));
        // before any tap the ground is white, as the clip is
        assertEquals(Color.WHITE, ((ColorDrawable) layout(clip).getImageView().getBackground()).getColor());
        Bitmap shown = shown(clip);
        assertEquals(640, shown.getWidth());
        assertColor(GREEN, shown.getPixel(100, 160));
        // Opened with a topic but no topicId, the next intent carries no topic at all.
        click(clip.findViewById(R.id.nextButton));
        Intent next = shadowOf(clip).getNextStartedActivity();
        assertFalse(next.hasExtra("topic"));
        // lying photo: white above and below
        Bitmap square = decode(next.getByteArrayExtra("bitmap"));
        assertColor(WHITE, square.getPixel(160, 20));
        assertColor(GREEN, square.getPixel(60, 160));
        // the photo is gone: told, and the screen closes
        PreferenceUtil.putString("path", new File(RuntimeEnvironment.getApplication().getCacheDir(), "gone.jpg").getPath());
        ActivityController<ClipImageActivity> gone = Robolectric.buildActivity(ClipImageActivity.class).create();
        assertTrue(gone.get().isFinishing());
        assertEquals("无法打开该图片", ShadowToast.getTextOfLatestToast());
        // Destroyed here because open is not used and nothing else would end it.
        gone.destroy();
    }

    @Test
    public void avatarIsPickedOnTheOwnPageClippedPostedAndStored() throws Exception {
        // Another user's page hides the settings row, which the own page shows.
        String other = login("13900000008").getString("user_id");
        assertEquals(View.GONE, open(UserAcitivity.class, new Intent().putExtra("userId", other)).findViewById(R.id.rl_setting).getVisibility());
        // Kept as a controller so the page can be paused and resumed after the avatar changes.
        final ActivityController<UserAcitivity> own = Robolectric.buildActivity(UserAcitivity.class,
                new Intent().putExtra("userId", me.getString("user_id"))).setup();
        // The user's name arrives from the server, so the test waits for it before checking the
        // settings row.
        idleUntil(() -> ((TextView) own.get().findViewById(R.id.tv_userName)).getText().length() > 0);
        assertEquals(View.VISIBLE, own.get().findViewById(R.id.rl_setting).getVisibility());
        // From the own page the clip screen runs in avatar mode: its own title, no ground or
        // rotate buttons, and an icon-only next button.
        ClipImageActivity clip = open(ClipImageActivity.class, pick(own.get(), R.id.tv_updateinfo));
        assertEquals("编辑头像", ((TextView) clip.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(View.GONE, clip.findViewById(R.id.btn_clip).getVisibility());
        assertEquals(View.GONE, clip.findViewById(R.id.btn_rotate).getVisibility());
        Button next = (Button) clip.findViewById(R.id.nextButton);
        assertEquals("", next.getText().toString());
        assertEquals(art(R.drawable.ic_right), art(next.getBackground()));
        assertEquals(art(R.drawable.ic_wrong), art(clip.findViewById(R.id.btn_finish).getBackground()));
        // In avatar mode next leads to the edit screen instead of the filter screen.
        click(next);
        Intent intent = shadowOf(clip).getNextStartedActivity();
        assertEquals(EditInfoActivity.class.getName(), intent.getComponent().getClassName());
        final EditInfoActivity edit = open(EditInfoActivity.class, intent);
        click(edit.findViewById(R.id.btn_sure));
        // The upload is asynchronous; the screen finishes only once the server answered.
        idleUntil(() -> edit.isFinishing());
        assertEquals("头像修改成功", ShadowToast.getTextOfLatestToast());
        String url = server.users.get(me.getString("user_id")).avatar;
        // The server must hold exactly the bytes the clip screen sent, so nothing re-encodes the
        // avatar on the way.
        assertArrayEquals(intent.getByteArrayExtra("bitmap"), get(url));
        assertEquals(url, new UserDataHelper(edit).getUser().getAvatar());
        own.pause().resume(); // back in front, the own page shows the new avatar
        // The avatar loads through Glide, so the test waits until its drawable has arrived.
        idleUntil(() -> ((ImageView) own.get().findViewById(R.id.iv_userName)).getDrawable() instanceof GlideDrawable);
    }

    @Test
    public void joiningATopicPublishesIntoIt() throws Exception {
        // Another user's post creates the topic on the server; its topicId opens the topic page.
        publish(login("13900000008"), "晨跑", "跑步");
        Intent topicPage = new Intent().putExtra("topic_id", server.pics.get(0).topicId);
        TopicDetailActivity topic = open(TopicDetailActivity.class, topicPage);
        final ListView list = (ListView) topic.findViewById(R.id.listView);
        idleUntil(() -> list.getCount() == 1);
        // The topic page's photo button starts the same gallery and clip path, now carrying the
        // topic.
        ClipImageActivity clip = open(ClipImageActivity.class, pick(topic, R.id.btn_photo));
        click(clip.findViewById(R.id.nextButton));
        ImageFilterTagActivity filter = open(ImageFilterTagActivity.class, shadowOf(clip).getNextStartedActivity());
        click(filter.findViewById(R.id.btn_next));
        LabelActivity label = open(LabelActivity.class, shadowOf(filter).getNextStartedActivity());
        // One tag is the least the label screen accepts before next.
        addTag(label, R.id.at_tag_image2, 100, 100, "打卡");
        click(label.findViewById(R.id.tv_right));
        final PublishActivity publish = open(PublishActivity.class, shadowOf(label).getNextStartedActivity());
        click(publish.findViewById(R.id.btn_publish));
        idleUntil(() -> publish.isFinishing());
        final ListView again = (ListView) open(TopicDetailActivity.class, topicPage).findViewById(R.id.listView);
        // A freshly opened topic page lists both posts, the earlier one and this one.
        idleUntil(() -> again.getCount() == 2);
    }

    @Test
    public void stickersAndFilters() throws Exception {
        // Kept as a controller so the screen can be paused and resumed as if the user came back to
        // it.
        ActivityController<ImageFilterTagActivity> controller = Robolectric.buildActivity(ImageFilterTagActivity.class,
                new Intent().putExtra("bitmap", jpeg(halves(320, 320))).putExtra("topic", "跑步").putExtra("topicId", "7")).setup();
        ImageFilterTagActivity activity = controller.get();
        // Lets the sticker and filter rows fill before their children are counted.
        idle();
        ViewGroup stickers = row(activity, R.id.id_horizontalScrollView_tiezhi), filters = row(activity, R.id.id_horizontalScrollView_filter);
        assertEquals(12, stickers.getChildCount());
        assertEquals(16, filters.getChildCount());
        assertEquals("黑白", texts(filters.getChildAt(10)).get(0));
        ViewGroup place = (ViewGroup) activity.findViewById(R.id.rl_tiezhi2);
        // The first click places a SingleTouchView in the sticker frame and shows the item's
        // delete mark; a second click removes both.
        click(stickers.getChildAt(1));
        assertTrue(place.getChildAt(0) instanceof SingleTouchView);
        assertEquals(View.VISIBLE, mark(stickers, 1));
        click(stickers.getChildAt(1));
        assertEquals(0, place.getChildCount());
        assertEquals(View.GONE, mark(stickers, 1));
        click(stickers.getChildAt(1));
        // Choosing another sticker replaces the current one: the frame still holds one view and
        // only the new item is marked.
        click(stickers.getChildAt(0));
        assertEquals(1, place.getChildCount());
        assertEquals(View.GONE, mark(stickers, 1));
        assertEquals(View.VISIBLE, mark(stickers, 0));
        // Lays the sticker out so its window position is known before the drag.
        idle();
        // drag the sticker from the middle up and right, to (220, 80)
        touch(place.getChildAt(0), MotionEvent.ACTION_DOWN, 160, 160);
        touch(place.getChildAt(0), MotionEvent.ACTION_MOVE, 220, 80);
        // The filter tab shows the filter row that the sticker tab hid.
        click(activity.findViewById(R.id.rl_filter));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.id_horizontalScrollView_filter).getVisibility());
        // Filter index 1 sets IFAmaroFilter on the GPUImageView and marks its item.
        click(filters.getChildAt(1));
        assertTrue(((GPUImageView) activity.findViewById(R.id.iv_picture)).getFilter() instanceof IFAmaroFilter);
        assertEquals(View.VISIBLE, mark(filters, 1));
        click(activity.findViewById(R.id.btn_next));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LabelActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("跑步", next.getStringExtra("topic"));
        assertEquals("7", next.getStringExtra("topicId"));
        Bitmap result = decode(next.getByteArrayExtra("bitmap"));
        // The output holds the sticker where it was dragged and the photo's green left half
        // beneath.
        assertColor(STICKER_1, result.getPixel(220, 80));
        assertColor(GREEN, result.getPixel(100, 200));
        // back from the next screen: the plain picture, no sticker, no filter
        click(stickers.getChildAt(0));
        // Pausing and resuming stands in for coming back from the label screen, which clears
        // sticker, marks and filter.
        controller.pause().resume();
        assertEquals(0, place.getChildCount());
        assertEquals(View.GONE, mark(stickers, 0));
        assertEquals(View.GONE, mark(filters, 1));
        assertTrue(((GPUImageView) activity.findViewById(R.id.iv_picture)).getFilter() instanceof IFNormalFilter);
        click(activity.findViewById(R.id.btn_next));
        // Without the sticker, (220, 80) lies in the photo's blue right half, since x 220 is past
        // 160.
        assertColor(BLUE, decode(shadowOf(activity).getNextStartedActivity().getByteArrayExtra("bitmap")).getPixel(220, 80));
    }

    @Test
    public void tagsArePlacedMovedDeletedAndSent() throws Exception {
        // A seeded post with a type-1 tag gives the server labels to suggest on the input screen.
        publish(login("13900000008"), "晨跑", null, "耐克", "1", "0.3", "0.4");
        LabelActivity label = open(LabelActivity.class, new Intent().putExtra("bitmap", jpeg(halves(320, 320)))
                .putExtra("topic", "跑步").putExtra("topicId", "7"));
        // With no tags, next only warns and starts nothing.
        click(label.findViewById(R.id.tv_right));
        assertEquals("至少添加一个标签!", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(label).getNextStartedActivity());
        // a tap marks the point and opens the type picker; type 1 suggests the server's labels
        ImageView image = (ImageView) label.findViewById(R.id.at_image);
        // The tapped point is painted white straight into the shown bitmap, and the type picker
        // appears.
        tap(image, 40, 100);
        assertColor(WHITE, ((BitmapDrawable) image.getDrawable()).getBitmap().getPixel(40, 100));
        assertEquals(View.VISIBLE, label.findViewById(R.id.at_tag_layout).getVisibility());
        click(label.findViewById(R.id.at_tag_image1));
        ShadowActivity.IntentForResult asked = shadowOf(label).getNextStartedActivityForResult();
        final InputDraraFenLabelContentActivity input = open(InputDraraFenLabelContentActivity.class, asked.intent);
        final ListView suggestions = (ListView) input.findViewById(R.id.listView);
        idleUntil(() -> suggestions.getAdapter().getCount() == 2);
        // Picks the second suggestion; the input screen then finishes with it as its result.
        suggestions.performItemClick(null, 1, 1);
        answer(label, asked, input);
        assertEquals(View.GONE, label.findViewById(R.id.at_tag_layout).getVisibility());
        TagView nike = tags(label).get(0);
        assertTrue(nike instanceof TagViewLeft);
        assertEquals("耐克", texts(nike).get(0));
        // A type-1 tag placed at x 40 has room to its right, so it is a left tag with its dot at
        // the tapped point.
        assertPoint(nike, 40, 100);
        // type 2, near the right edge: the tag runs left of the point
        addTag(label, R.id.at_tag_image2, 300, 200, "一个很长的自定义标签");
        TagView mine = tags(label).get(1);
        assertTrue(mine instanceof TagViewRight);
        assertPoint(mine, 300, 200);
        // dragging moves the tag and its point
        touch(nike, MotionEvent.ACTION_DOWN, 10, 10);
        touch(nike, MotionEvent.ACTION_MOVE, 40, 30);
        // The move is handled before the up, so the up does not count as a tap.
        idle();
        touch(nike, MotionEvent.ACTION_UP, 40, 30);
        assertPoint(nike, 70, 120);
        // a tap on a tag asks, then deletes it
        touch(mine, MotionEvent.ACTION_DOWN, 5, 5);
        touch(mine, MotionEvent.ACTION_UP, 5, 5);
        idle();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        click(ask.getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals(1, tags(label).size());
        // five at most
        for (int i = 0; i < 4; i++) addTag(label, i % 2 == 0 ? R.id.at_tag_image2 : R.id.at_tag_image1, i == 3 ? 300 : 60, 30 + 60 * i, "标签" + i);
        // The last tag is type 1 yet a right tag, so the side follows the position near the right
        // edge, not the type.
        assertTrue(tags(label).get(4) instanceof TagViewRight);
        // A sixth tap is refused with a toast and the type picker stays hidden.
        tap(image, 100, 280);
        assertEquals("最多添加5个标签!", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, label.findViewById(R.id.at_tag_layout).getVisibility());
        click(label.findViewById(R.id.tv_right));
        Intent next = shadowOf(label).getNextStartedActivity();
        assertEquals(PublishActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("跑步", next.getStringExtra("topic"));
        assertEquals("7", next.getStringExtra("topicId"));
        // The parcelable tags are turned to JSON through Gson to read their field names.
        JSONArray list = new JSONArray(new Gson().toJson(next.getBundleExtra("bundle").getParcelableArrayList("list")));
        assertEquals(5, list.length());
        assertEquals("耐克", list.getJSONObject(0).getString("name"));
        // Positions go out as fractions of the 320 px width: 70/320 = 0.21875 and 120/320 = 0.375.
        assertEquals(70 / 320.0, list.getJSONObject(0).getDouble("loc_x"), 0.0001);
        assertEquals(120 / 320.0, list.getJSONObject(0).getDouble("loc_y"), 0.0001);
        // The first tag and the two type-1 additions give 1, 2, 1, 2, 1, so image1 sends type "1"
        // and image2 "2".
        for (int i = 0; i < 5; i++) assertEquals(i % 2 == 0 ? "1" : "2", list.getJSONObject(i).getString("type"));
        // the picture with its tags on it
        Bitmap sent = decode(next.getByteArrayExtra("bitmap"));
        assertColor(WHITE, sent.getPixel(70, 120));
        assertColor(WHITE, sent.getPixel(300, 210)); // the right tag's point, where it was placed
        // Away from every tag the photo's green left half is unchanged.
        assertColor(GREEN, sent.getPixel(120, 300));
        // next again, as after coming back from the publish screen: each tag once
        click(label.findViewById(R.id.tv_right));
        assertEquals(5, shadowOf(label).getNextStartedActivity().getBundleExtra("bundle").getParcelableArrayList("list").size());
    }

    @Test
    @Config(shadows = PlaceGeocoder.class)
    public void publishPostsAndTheFeedShowsTheTagsAndThePlace() throws Exception {
        // Fractions the feed scales by the 320 px width: 0.25 and 0.5 give (80, 160), 0.9 and 0.75
        // give (288, 240).
        ArrayList<TagInfo2> tags = new ArrayList<TagInfo2>();
        tags.add(tag("耐克", "1", "0.25", "0.5"));
        tags.add(tag("一个很长的自定义标签", "2", "0.9", "0.75"));
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("list", tags);
        Intent intent = new Intent().putExtra("bundle", bundle).putExtra("bitmap", jpeg(halves(320, 320)))
                .putExtra("topic", "跑步").putExtra("topicId", "7");
        // A last known network fix is what the publish screen finds; the shadow geocoder names its
        // city.
        Location here = new Location(LocationManager.NETWORK_PROVIDER);
        here.setLatitude(31.23);
        here.setLongitude(121.47);
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.NETWORK_PROVIDER, here);
        final PublishActivity publish = open(PublishActivity.class, intent);
        ((EditText) publish.findViewById(R.id.et_content)).setText("晨跑打卡");
        click(publish.findViewById(R.id.btn_publish));
        idleUntil(() -> publish.isFinishing());
        assertEquals("发布成功!", ShadowToast.getTextOfLatestToast());
        // The server's first pic must carry the user, the typed title and the topic from the
        // intent.
        ApiServer.Pic pic = server.pics.get(0);
        assertEquals(me.getString("user_id"), pic.userId);
        assertEquals("晨跑打卡", pic.title);
        assertEquals("7", pic.topicId);
        assertEquals("跑步", pic.topicName);
        // The server holds exactly the picture bytes handed to the publish screen.
        assertArrayEquals(intent.getByteArrayExtra("bitmap"), get(pic.url));
        Intent home = shadowOf(publish).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        MainActivity main = open(MainActivity.class, home);
        final ListView feed = (ListView) main.findViewById(R.id.listView);
        idleUntil(() -> feed.getAdapter().getCount() == 1);
        // The row is built straight from the adapter, so it must be measured and laid out here
        // before tag positions mean anything.
        View row = ((NewAdapter) feed.getAdapter()).getView(0, null, feed);
        // The feed shows the topic wrapped in # signs before the content, and the geocoded city.
        assertTrue(texts(row).contains("#跑步# 晨跑打卡"));
        assertTrue(texts(row).contains("上海市"));
        // Width exactly 320; a height spec of 0 is UNSPECIFIED, so the row takes its own height.
        row.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), 0);
        row.layout(0, 0, 320, row.getMeasuredHeight());
        List<TagView> shown = new ArrayList<TagView>();
        collectTags(row, shown);
        assertEquals(2, shown.size());
        assertTrue(shown.get(0) instanceof TagViewLeft);
        assertEquals("耐克", texts(shown.get(0)).get(0));
        assertPoint(shown.get(0), 80, 160);
        assertTrue(shown.get(1) instanceof TagViewRight);
        // The tag at x 288 is near the right edge, so it is a right tag with its dot still at the
        // point.
        assertPoint(shown.get(1), 288, 240);
    }

    @Test
    public void publishRefusalIsTold() throws Exception {
        login("13900000007"); // a later login elsewhere makes this one's session stale
        Bundle bundle = new Bundle();
        // An empty tag list gets as far as the server, which answers with the refusal.
        bundle.putParcelableArrayList("list", new ArrayList<TagInfo2>());
        PublishActivity publish = open(PublishActivity.class, new Intent().putExtra("bundle", bundle)
                .putExtra("bitmap", jpeg(halves(320, 320))));
        click(publish.findViewById(R.id.btn_publish));
        idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        // Refused, the screen stays open and the server stores no picture.
        assertFalse(publish.isFinishing());
        assertTrue(server.pics.isEmpty());
    }

    // ---- helpers ----

    /** The device's geocoder (Robolectric's is set per instance): it names the city of any fix 上海市. */
    @Implements(Geocoder.class)
    public static class PlaceGeocoder {
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            // Only the locality is set, and the feed shows it.
            Address address = new Address(Locale.CHINA);
            address.setLocality("上海市");
            return Collections.singletonList(address);
        }
    }

    /** Picks a photo in the gallery that the screen's button opens; returns the clip screen's intent the screen then starts. */
    static Intent pick(Activity screen, int button) throws Exception {
        // A fresh unturned photo sets the path preference, so the picked Uri names a file that
        // exists.
        photo(false);
        Uri picked = Uri.fromFile(new File(PreferenceUtil.getString("path", "")));
        click(screen.findViewById(button));
        ShadowActivity.IntentForResult gallery = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.intent.getAction());
        // Feeds the screen the gallery's answer; its result handler then starts the clip screen.
        shadowOf(screen).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(picked));
        Intent clip = shadowOf(screen).getNextStartedActivity();
        assertEquals(ClipImageActivity.class.getName(), clip.getComponent().getClassName());
        return clip;
    }

    /** Adds a tag by a tap at (x, y), the type button and the text typed on its input screen. */
    static void addTag(LabelActivity label, int typeButton, int x, int y, String text) throws Exception {
        tap(label.findViewById(R.id.at_image), x, y);
        click(label.findViewById(typeButton));
        ShadowActivity.IntentForResult asked = shadowOf(label).getNextStartedActivityForResult();
        // The input class is read from the asked intent, so either type button's screen can be
        // opened.
        Activity input = open(Class.forName(asked.intent.getComponent().getClassName()).asSubclass(Activity.class), asked.intent);
        ((EditText) input.findViewById(R.id.et_content)).setText(text);
        click(input.findViewById(R.id.btn_sure));
        answer(label, asked, input);
    }

    /** Hands the input screen's result back to the label screen, as Android does on return. */
    static void answer(LabelActivity label, ShadowActivity.IntentForResult asked, Activity input) {
        // Finishing shows the input screen has set its result before it is handed back.
        assertTrue(input.isFinishing());
        shadowOf(label).receiveResult(asked.intent, shadowOf(input).getResultCode(), shadowOf(input).getResultIntent());
        idle();
    }

    /**
     * Builds a tag as the label screen sends it: type and position as strings, positions as
     * fractions of the width.
     */
    static TagInfo2 tag(String name, String type, String x, String y) {
        TagInfo2 t = new TagInfo2();
        t.setName(name);
        t.setType(type);
        t.setLoc_x(x);
        t.setLoc_y(y);
        return t;
    }

    static List<TagView> tags(LabelActivity label) {
        List<TagView> out = new ArrayList<TagView>();
        // Searches the whole picture frame, since tags are added into it as views.
        collectTags(label.findViewById(R.id.at_image_layout), out);
        return out;
    }

    /**
     * Depth first in child order, so tags come back in the order they were added; a TagView's own
     * children are not searched.
     */
    static void collectTags(View v, List<TagView> out) {
        if (v instanceof TagView) out.add((TagView) v);
        else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collectTags(((ViewGroup) v).getChildAt(i), out);
        }
    }

    /** The middle of the tag's dot, as laid out on its picture, is at (x, y). */
    static void assertPoint(ViewGroup tag, int x, int y) {
        // A left tag starts with its dot and a right tag has it second, so the dot is child 0 or
        // 1.
        View dot = tag.getChildAt(tag.getChildAt(0) instanceof ImageView ? 0 : 1);
        // Tag left and top are relative to its parent, assumed to be the picture's frame; the
        // centre uses integer division.
        assertEquals(x, tag.getLeft() + dot.getLeft() + dot.getWidth() / 2);
        assertEquals(y, tag.getTop() + dot.getTop() + dot.getHeight() / 2);
    }

    static ViewGroup row(Activity a, int id) {
        // Each horizontal scroll view holds one row whose children are the sticker or filter
        // items.
        return (ViewGroup) ((ViewGroup) a.findViewById(id)).getChildAt(0);
    }

    static int mark(ViewGroup row, int i) {
        // An item's iv_delete is its selected mark: VISIBLE when chosen, GONE otherwise.
        return row.getChildAt(i).findViewById(R.id.iv_delete).getVisibility();
    }

    static void click(View v) {
        v.performClick();
        idle(); // lets ButterKnife's once-a-frame click guard open again
    }

    static void tap(View v, float x, float y) {
        touch(v, MotionEvent.ACTION_DOWN, x, y);
        touch(v, MotionEvent.ACTION_UP, x, y);
        idle();
    }

    /** A touch at (x, y) in the view, delivered through the window as the screen does. */
    static void touch(View v, int action, float x, float y) {
        // Turns the view-local point into window coordinates, since the event goes through the
        // root view as a real touch would.
        int[] at = new int[2];
        v.getLocationInWindow(at);
        // Event times and meta state are 0; touch does not idle, so callers choose when posted
        // work runs.
        v.getRootView().dispatchTouchEvent(MotionEvent.obtain(0, 0, action, at[0] + x, at[1] + y, 0));
    }

    static ClipImageLayout layout(ClipImageActivity clip) {
        return (ClipImageLayout) clip.findViewById(R.id.id_clipImageLayout);
    }

    /** The photo the clip screen shows under its square. */
    static Bitmap shown(ClipImageActivity clip) {
        // The cast holds because the zoom view shows a BitmapDrawable of the loaded photo.
        return ((BitmapDrawable) layout(clip).getClipZoomImageView().getDrawable()).getBitmap();
    }

    static <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup runs create, start, resume and the first layout; idle then runs anything those
        // posted.
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    static void idle() {
        // Runs every task due on the main looper.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** A photo of the given size, green left half, blue right half. */
    static Bitmap halves(int w, int h) {
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        // Blue first, then green over columns 0 to w/2-1; for 200 wide that is 0 to 99.
        b.eraseColor(BLUE);
        Paint p = new Paint();
        p.setColor(GREEN);
        new Canvas(b).drawRect(0, 0, w / 2, h, p);
        return b;
    }

    static byte[] jpeg(Bitmap b) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Quality 95 keeps the colour blocks close, within assertColor's tolerance of 40.
        b.compress(Bitmap.CompressFormat.JPEG, 95, out);
        return out.toByteArray();
    }

    /** A 200x100 photo JPEG in the file of the path preference, EXIF-turned by 90 if asked. */
    static void photo(boolean turned) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.jpg");
        FileOutputStream out = new FileOutputStream(file);
        out.write(jpeg(halves(200, 100)));
        out.close();
        if (turned) {
            ExifInterface exif = new ExifInterface(file.getPath());
            // Rewrites only the orientation tag in the saved file; the pixels stay lying.
            exif.setAttribute(ExifInterface.TAG_ORIENTATION, "" + ExifInterface.ORIENTATION_ROTATE_90);
            exif.saveAttributes();
        }
        // The clip screen takes its photo from this preference, as the missing-file case shows.
        PreferenceUtil.putString("path", file.getPath());
    }

    static Bitmap decode(byte[] bytes) {
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    static byte[] get(String url) throws Exception {
        InputStream in = new URL(url).openStream();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        // Reads until read returns -1 at the end of the stream.
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    /** The middle pixel of a picture drawable or of a drawable resource. */
    static int art(Drawable d) {
        // Only BitmapDrawables are accepted; anything else fails the cast.
        Bitmap b = ((BitmapDrawable) d).getBitmap();
        // Compares pictures by one middle pixel, enough to tell the test's button pictures apart.
        return b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
    }

    static int art(int resId) {
        return art(RuntimeEnvironment.getApplication().getResources().getDrawable(resId));
    }

    /** Colours equal within JPEG's error. */
    static void assertColor(int expected, int actual) {
        // Checks blue, green and red at shifts 0, 8 and 16; alpha is ignored.
        for (int shift = 0; shift < 24; shift += 8) {
            // For example 0xFF00FF00 against 0xFF05F80A differs by 10, 7 and 5, so it passes; a
            // difference over 40 fails.
            if (Math.abs((expected >> shift & 255) - (actual >> shift & 255)) > 40) {
                fail(String.format("expected %08x, was %08x", expected, actual));
            }
        }
    }
}

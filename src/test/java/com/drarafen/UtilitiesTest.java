/*
 * Checks the utility classes one at a time under Robolectric with native graphics. They are Gson
 * parsing of a bean and of a typed list, the time-stamped file name, and the colour matrix of
 * applyColorFilter on solid bitmaps. Also covered are saving bitmaps as JPEG with the path stored
 * in preferences, Volley image loading from the in-process API server, and the intents that start
 * the camera and the gallery. The camera test registers a provider under the media authority that
 * answers each call with a numbered media URI.
 */
package com.drarafen;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.os.Bundle;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.content.Intent;
import android.widget.ImageView;

import com.drarafen.bean.LabelEntity;
import com.drarafen.bean.NewEntity;
import com.drarafen.server.ApiServer;
import com.drarafen.util.FileTools;
import com.drarafen.util.GsonTools;
import com.drarafen.util.ImageUtils;
import com.drarafen.util.RandomDataUtil;
import com.drarafen.util.VolleyUtils;
import com.yuenidong.common.PreferenceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The utilities (issues 2 and 10): Gson, file names, colour filter, saving bitmaps, Volley images, camera and gallery. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UtilitiesTest {

    @Test
    public void gsonReadsBeansAndListsOfTheGivenClass() {
        // Parses a bean whose nested labelList is filled from a JSON array of label objects.
        NewEntity entity = GsonTools.fromJson("{\"pic_id\":\"7\",\"title\":\"晨跑\",\"labelList\":[{\"label_name\":\"耐克\"}]}",
                NewEntity.class);
        assertEquals("晨跑", entity.getTitle());
        assertEquals("耐克", entity.getLabelList().get(0).getLabel_name());

        List<LabelEntity> labels = GsonTools.fromJsonList(
                "[{\"label_name\":\"耐克\",\"loc_x\":\"0.3\"},{\"label_name\":\"私教\",\"loc_x\":\"0.6\"}]", LabelEntity.class);
        assertEquals(2, labels.size());
        // Casting to Object lets getClass report the element's runtime class, which must be
        // LabelEntity and not a generic map.
        assertEquals(LabelEntity.class, ((Object) labels.get(1)).getClass());
        assertEquals("私教", labels.get(1).getLabel_name());
        assertEquals("0.6", labels.get(1).getLoc_x());
    }

    @Test
    public void randomFileNameIsTimeThenSixDigitsDotJpg() throws Exception {
        // Truncates to whole seconds, since the name only carries seconds: a call at 12:00:00.700
        // writes 120000, which parses to no earlier than the truncated start.
        long before = System.currentTimeMillis() / 1000 * 1000;
        String name = RandomDataUtil.generateRandomFileName();
        // Fourteen digits of date and time plus six digits make twenty, followed by .jpg.
        assertTrue(name, name.matches("\\d{20}\\.jpg"));
        Date time = new SimpleDateFormat("yyyyMMddHHmmss").parse(name.substring(0, 14));
        assertTrue(name, time.getTime() >= before && time.getTime() <= System.currentTimeMillis());
    }

    /**
     * A solid 6 × 4 bitmap, so any pixel stands for the whole image.
     */
    private static Bitmap filled(int color) {
        Bitmap bitmap = Bitmap.createBitmap(6, 4, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return bitmap;
    }

    /**
     * Compares the blue, green, red and alpha bytes in turn, shifting by 0, 8, 16 and 24 bits.
     * Each may differ by 2 to allow for rounding.
     */
    private static void assertColor(int expected, int actual) {
        for (int shift = 0; shift < 32; shift += 8) {
            assertEquals(Integer.toHexString(actual), (expected >>> shift) & 0xff, (actual >>> shift) & 0xff, 2);
        }
    }

    @Test
    public void colorFilterRotatesHueThenSaturatesThenScales() {
        // the hue rotation turns about the red, then the green, then the blue axis: red goes to blue; value 0.5 halves it
        Bitmap rotated = ImageUtils.applyColorFilter(filled(Color.RED), 90, 1, 0.5f);
        // The filtered bitmap keeps the source's 6 × 4 size.
        assertEquals(6, rotated.getWidth());
        assertEquals(4, rotated.getHeight());
        // 255 × 0.5 = 127.5, so 127 lies within the tolerance.
        assertColor(Color.rgb(0, 0, 127), rotated.getPixel(3, 2));
        // saturation 0 leaves the luminance of red: 0.213 * 255
        assertColor(Color.rgb(54, 54, 54), ImageUtils.applyColorFilter(filled(Color.RED), 0, 0, 1).getPixel(0, 0));
        // Hue 0, saturation 1 and value 1 leave blue unchanged.
        assertColor(Color.BLUE, ImageUtils.applyColorFilter(filled(Color.BLUE), 0, 1, 1).getPixel(5, 3));
    }

    /**
     * Decoding only the bounds reads the MIME type and size without allocating pixels.
     */
    private static void assertJpegAt(String path, int width, int height) throws Exception {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        byte[] bytes = Files.readAllBytes(new File(path).toPath());
        BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
        assertEquals("image/jpeg", options.outMimeType);
        assertEquals(width, options.outWidth);
        assertEquals(height, options.outHeight);
    }

    @Test
    public void bitmapsAreSavedAsJpegWhosePathIsStored() throws Exception {
        // With external storage removed nothing is saved, and the path preference stays unset.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        ImageUtils.saveBitmapToPath(filled(Color.RED));
        assertNull(PreferenceUtil.getString("path", null));

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ImageUtils.saveBitmapToPath(filled(Color.RED));
        // With storage mounted, the bitmap is written to the default photo path, and that path is
        // stored.
        assertEquals(ImageUtils.defaultPhotoPath, PreferenceUtil.getString("path", null));
        assertJpegAt(ImageUtils.defaultPhotoPath, 6, 4);

        // The private-space save stores a .jpg path under FileTools.photoPath, which is checked as
        // an 8 × 5 JPEG.
        FileTools.saveBitmapToPrivateSpace(Bitmap.createBitmap(8, 5, Bitmap.Config.ARGB_8888));
        String privatePath = PreferenceUtil.getString("path", null);
        assertTrue(privatePath, privatePath.startsWith(FileTools.photoPath) && privatePath.endsWith(".jpg"));
        assertJpegAt(privatePath, 8, 5);
    }

    @Test
    public void volleyLoadImageShowsTheServersPicture() throws Exception {
        // The server stops in finally, so a failed assertion does not leave it running.
        ApiServer server = ApiServer.start();
        try {
            // publish uploads a 40 × 40 red JPEG and answers with the picture's address.
            String url = TestSupport.publish(TestSupport.login("13800000011"), "晨跑", null).getString("pic_url");
            final ImageView view = new ImageView(RuntimeEnvironment.getApplication());
            VolleyUtils.loadImage(url, view);
            // Volley's ImageLoader hands answers on in batches 100 ms apart
            TestSupport.idleUntil(() -> {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                // Requiring a bitmap 40 pixels wide means a drawable of another size does not end
                // the wait.
                return view.getDrawable() instanceof BitmapDrawable
                        && ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth() == 40;
            });
            int pixel = ((BitmapDrawable) view.getDrawable()).getBitmap().getPixel(20, 20);
            // The centre pixel must be mostly red, with room for JPEG loss.
            assertTrue(Integer.toHexString(pixel), Color.red(pixel) > 200 && Color.green(pixel) < 50);
        } finally {
            server.stop();
        }
    }

    /** The device's media scanner: an app of target 22 hands the camera its file as a media content URI. */
    public static class MediaScanner extends ContentProvider {
        final List<String> scanned = new ArrayList<String>();

        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            scanned.add(arg);
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.parse("content://media/external/images/media/" + scanned.size()));
            return out;
        }

        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @Test
    public void cameraAndGalleryAreAskedForWithTheirRequestCodes() {
        // Registering under MediaStore.AUTHORITY lets the camera code's provider call reach this
        // scanner.
        MediaScanner scanner = Robolectric.buildContentProvider(MediaScanner.class).create(MediaStore.AUTHORITY).get();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        ImageUtils.startCamera(activity);
        ShadowActivity.IntentForResult camera = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(ImageUtils.REQUEST_CAPTURE, camera.requestCode);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // The camera start asked the scanner once, with the default photo path.
        assertEquals(Arrays.asList(ImageUtils.defaultPhotoPath), scanner.scanned);
        // The output extra is the URI the scanner returned, and the default path is stored in
        // preferences.
        assertEquals(Uri.parse("content://media/external/images/media/1"), camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        assertEquals(ImageUtils.defaultPhotoPath, PreferenceUtil.getString("path", null));

        // Clears the stored path, so the final assertion shows that starting the gallery writes
        // the default path again.
        PreferenceUtil.putString("path", null);
        ImageUtils.startGallery(activity);
        ShadowActivity.IntentForResult gallery = shadowOf(activity).getNextStartedActivityForResult();
        // The gallery is started with request code 5003, asking for openable content of any image
        // type.
        assertEquals(5003, gallery.requestCode);
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.intent.getAction());
        assertEquals("image/*", gallery.intent.getType());
        assertTrue(gallery.intent.hasCategory(Intent.CATEGORY_OPENABLE));
        assertEquals(ImageUtils.defaultPhotoPath, PreferenceUtil.getString("path", null));
    }
}

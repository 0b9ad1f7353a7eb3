/*
 * Loads the image whose file path is stored under the "path" preference, downsamples it to fit the
 * screen, scales its shorter side to the screen width and, if EXIF marks it as turned 90 degrees,
 * rotates it upright before handing it to a ClipImageLayout. The user can rotate the image in
 * quarter turns, toggle the black or white backdrop used when clipping, and then crop. The cropped
 * bitmap is JPEG-encoded into an intent extra and sent to EditInfoActivity when the "isAvatar"
 * extra is set, otherwise to ImageFilterTagActivity along with any topic extras. The "isRotate"
 * preference is reset on entry and set by the rotate button, and each button press is reported as
 * an analytics event.
 */
package com.drarafen.activity;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.drarafen.R;
import com.drarafen.util.CommonUtils;
import com.drarafen.util.DsncLog;
import com.drarafen.util.ImageUtils;
import com.drarafen.util.TimeUtils;
import com.drarafen.widget.ClipImageLayout;
import com.umeng.analytics.MobclickAgent;
import com.yuenidong.common.PreferenceUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * 图片裁剪界面
 */
public class ClipImageActivity extends BaseActivity implements
        View.OnClickListener {
    @InjectView(R.id.btn_rotate)
    Button btn_rotate;
    @InjectView(R.id.btn_clip)
    Button btn_clip;
    @InjectView(R.id.nextButton)
    Button btn_next;
    @InjectView(R.id.btn_finish)
    Button btn_back;
    @InjectView(R.id.tv_title)
    TextView tv_title;
    private ClipImageLayout clipImageLayout;
    /**
     * Crop edge length in pixels, taken as the screen width; loadSampledBitmap scales the decoded
     * image's shorter side to this value.
     */
    public int clipSize;

    /**
     * Backdrop choice passed to clip(); it is true while the image view background is white and is
     * flipped by the clip button.
     */
    private boolean whiteBackground = true;

    /**
     * Wraps the bitmap as loaded in onCreate and is never replaced, so every rotateN method turns
     * this original image rather than the one currently shown.
     */
    private Drawable drawable;
    private Matrix matrix;
    private Bitmap bitmap;
    private Bitmap bitmapCopy;

    private int screenWidth;
    private int screenHeight;
    private Bitmap tempBitmap;
    /**
     * Screen density, set as the target density of each BitmapDrawable so the image is drawn at
     * its pixel size instead of being rescaled from the default density.
     */
    private int densityDpi;
    /**
     * Shared by readImageSize and loadSampledBitmap; each opens its own stream into this field and
     * closes it in its finally block.
     */
    InputStream inputStream = null;
    /**
     * Power-of-two decode divisor chosen in loadSampledBitmap; rotateBitmap90 also uses it to
     * shrink its retry after running out of memory.
     */
    private int sampleSize = 1;
    private int imageWidth;
    private int imageHeight;
    boolean rotated = false;
    boolean rotateToggle = true;
    private ByteArrayOutputStream outputStream = new ByteArrayOutputStream();

    /**
     * Set from the "isAvatar" intent extra; it selects the avatar look and sends the crop to
     * EditInfoActivity.
     */
    private boolean isAvatar = false;

    private String topic;
    private String topicId;

    @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR1)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clip_image);
        ButterKnife.inject(this);

        // Cleared on every entry to this screen; the rotate button sets it to true when it shows
        // the image turned a quarter.
        PreferenceUtil.putBoolean("isRotate", false);
        clipSize = CommonUtils.getScreenWidth(this);
        screenWidth = CommonUtils.getScreenWidth(this);
        screenHeight = CommonUtils.getScreenHeight(this);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        densityDpi = displayMetrics.densityDpi;

        if(getIntent() != null){
            isAvatar = getIntent().getBooleanExtra("isAvatar", false);
            topic = getIntent().getStringExtra("topic");
            topicId = getIntent().getStringExtra("topicId");
        }

        // readImageSize must run first, because loadSampledBitmap picks its sample size from the
        // imageWidth and imageHeight that it records.
        readImageSize();
        loadSampledBitmap();
        // loadSampledBitmap catches its own failures and leaves bitmap null when the file cannot
        // be opened or decoded, so the screen closes here before the layout is touched.
        if (bitmap == null) {
            Toast.makeText(this, "无法打开该图片", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        //判断照片是否需要旋转
        rotated = isExifRotated(PreferenceUtil.getString("path",""));
        // Only a 90 degree EXIF orientation triggers this turn; every other orientation leaves the
        // pixels as decoded.
        if (rotated)
            rotateBitmap90();
        DsncLog.debug("bitmap width", bitmap.getWidth() + "");
        DsncLog.debug("bitmap height", bitmap.getHeight() + "");
        // This drawable wraps the same bitmap object that onDestroy recycles, and every rotation
        // reads from it.
        BitmapDrawable bitmapDrawable = new BitmapDrawable(bitmap);
        drawable = bitmapDrawable;
        bitmapDrawable.setTargetDensity(densityDpi);
        matrix = new Matrix();
        btn_back = (Button) findViewById(R.id.btn_finish);
        btn_next = (Button) findViewById(R.id.nextButton);
        clipImageLayout = (ClipImageLayout) findViewById(R.id.id_clipImageLayout);
        clipImageLayout.setDrawable(drawable);

        // Avatar mode swaps the button images and the title and hides the rotate and backdrop
        // buttons, leaving only cancel and confirm.
        if(isAvatar){
            btn_next.setText("");
            btn_next.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.ic_right));
            tv_title.setText("编辑头像");
            btn_back.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.ic_wrong));
            btn_clip.setVisibility(View.GONE);
            btn_rotate.setVisibility(View.GONE);
        }

        btn_clip.setOnClickListener(this);
        btn_rotate.setOnClickListener(this);
        btn_back.setOnClickListener(this);
        btn_next.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_finish:
                finish();
                Map<String,String> closeEvent = new HashMap<>();
                // Each analytics event carries the formatted current time as its only attribute.
                closeEvent.put("time", TimeUtils.formatTime(System.currentTimeMillis()));
                MobclickAgent.onEventValue(this, "GuoNiu34", closeEvent,34);
                break;
            case R.id.nextButton:
                Map<String,String> nextEvent = new HashMap<>();
                nextEvent.put("time", TimeUtils.formatTime(System.currentTimeMillis()));
                MobclickAgent.onEventValue(this, "GuoNiu35", nextEvent,35);
                //获取到裁剪后的图像
                Bitmap bitmap = clipImageLayout.getClipZoomImageView()
                        .clip(whiteBackground);

                if(isAvatar){
                    // In avatar mode the crop is also written out through ImageUtils before it is
                    // sent.
                    ImageUtils.saveBitmapToPath(bitmap);
                    Intent intent = new Intent(this, EditInfoActivity.class);
                    ByteArrayOutputStream stream = new ByteArrayOutputStream();
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 90, stream);
                    intent.putExtra("bitmap",stream.toByteArray());
                    startActivity(intent);
                }else{
                    Intent intent = new Intent(this,
                            ImageFilterTagActivity.class);
                    ByteArrayOutputStream stream = new ByteArrayOutputStream();
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 90, stream);
                    intent.putExtra("bitmap",stream.toByteArray());
                    // Topic extras are forwarded only when both the name and the id are non-empty.
                    if (!TextUtils.isEmpty(topic) && !TextUtils.isEmpty(topicId)) {
                        intent.putExtra("topic", topic);
                        intent.putExtra("topicId", topicId);
                    }
                    startActivity(intent);
                }
                break;
            case R.id.btn_rotate:
                // The button image alternates between its focused and normal look on each press,
                // independent of the angle applied.
                if(rotateToggle){
                    btn_rotate.setBackgroundResource(R.drawable.btn_rotation_focus);
                    rotateToggle = false;
                }else{
                    btn_rotate.setBackgroundResource(R.drawable.btn_rotation);
                    rotateToggle = true;
                }
                // rotationStep counts presses starting at 1, and its value modulo 4 picks the
                // angle applied to the original image: first press 90, second 180, third 270,
                // fourth 360 (back to the start), fifth 90 again, so each press appears as one
                // more quarter turn clockwise.
                if (rotationStep % 4 == 1) {
                    PreferenceUtil.putBoolean("isRotate", true);
                    rotate90();
                }
                if (rotationStep % 4 == 2) {
                    rotate180();
                }
                if (rotationStep % 4 == 3) {
                    PreferenceUtil.putBoolean("isRotate", true);
                    rotate270();
                }
                if (rotationStep % 4 == 0) {
                    rotate360();
                }
                // Incremented after the angle has been chosen, so the next press applies the next
                // quarter turn.
                rotationStep++;
                Map<String,String> rotateEvent = new HashMap<>();
                rotateEvent.put("time", TimeUtils.formatTime(System.currentTimeMillis()));
                MobclickAgent.onEventValue(this, "GuoNiu32", rotateEvent, 32);
                break;
            case R.id.btn_clip:
                ImageView imageView = clipImageLayout.getImageView();
                // The clip button's image shows the backdrop that a press would switch to: the
                // white icon while the backdrop is black, and the reverse.
                if (whiteBackground) {
                    imageView.setBackgroundColor(getResources().getColor(
                            android.R.color.black));
                    whiteBackground = false;
                    btn_clip.setBackgroundResource(R.drawable.btn_clip_white);
                } else {
                    imageView.setBackgroundColor(getResources().getColor(
                            android.R.color.white));
                    whiteBackground = true;
                    btn_clip.setBackgroundResource(R.drawable.btn_clip_black);
                }
                Map<String,String> clipEvent = new HashMap<>();
                clipEvent.put("time",TimeUtils.formatTime(System.currentTimeMillis()));
                MobclickAgent.onEventValue(this,"GuoNiu33", clipEvent,33);
                break;
        }
    }

    /**
     * Rotate-press counter; it starts at 1 so that the first press maps to 90 degrees.
     */
    private int rotationStep = 1;
    private boolean sidewaysRotated = false;
    int counter = 1;

    /**
     * Draws the original image turned 90 degrees clockwise into a new bitmap with width and height
     * swapped, then shows it. Rotating about the source centre leaves the content off the canvas,
     * so it is shifted by half the size difference: a 400x300 source rotated about (200,150) spans
     * x 50..350 and y -50..350, and the shift (-50, 50) moves it to exactly 0..300 by 0..400.
     */
    public void rotate90() {

        BitmapDrawable bimapDrawable = (BitmapDrawable) drawable;
        Bitmap tempBitmap = bimapDrawable.getBitmap();
        Bitmap bitmap = Bitmap.createBitmap(tempBitmap.getHeight(), tempBitmap.getWidth(), tempBitmap.getConfig());
        Canvas canvas = new Canvas(bitmap);
        Matrix temMatrix = new Matrix();

        int cx = tempBitmap.getWidth() / 2;
        int cy = tempBitmap.getHeight() / 2;
        temMatrix.setRotate(90, cx, cy);

        int diff = (bitmap.getWidth() - tempBitmap.getWidth()) / 2;
        int diffHight = (bitmap.getHeight() - tempBitmap.getHeight()) / 2;
        temMatrix.postTranslate(diff, diffHight);

        canvas.drawBitmap(tempBitmap, temMatrix, null);
        BitmapDrawable drawable = new BitmapDrawable(bitmap);
        drawable.setTargetDensity(densityDpi);
        sidewaysRotated = true;
        clipImageLayout.removeAllViews();
        clipImageLayout.setDrawable(drawable);
    }

    /**
     * Same-size copy of the original turned 180 degrees about its centre; no shift is needed
     * because the result covers the same rectangle.
     */
    public void rotate180() {
        BitmapDrawable bimapDrawable = (BitmapDrawable) drawable;
        Bitmap tempBitmap = bimapDrawable.getBitmap();
        Bitmap bitmap = Bitmap.createBitmap(tempBitmap.getWidth(), tempBitmap.getHeight(), tempBitmap.getConfig());
        Canvas canvas = new Canvas(bitmap);
        Matrix temMatrix = new Matrix();

        int cx = tempBitmap.getWidth() / 2;
        int cy = tempBitmap.getHeight() / 2;
        temMatrix.setRotate(180, cx, cy);

        canvas.drawBitmap(tempBitmap, temMatrix, null);
        BitmapDrawable drawable = new BitmapDrawable(bitmap);
        drawable.setTargetDensity(densityDpi);
        clipImageLayout.removeAllViews();
        clipImageLayout.setDrawable(drawable);
    }


    /**
     * Like rotate90 but 270 degrees, a quarter turn anticlockwise; the same half-difference shift
     * places the content inside the swapped-size bitmap.
     */
    public void rotate270() {

        BitmapDrawable bimapDrawable = (BitmapDrawable) drawable;
        Bitmap tempBitmap = bimapDrawable.getBitmap();
        Bitmap bitmap = Bitmap.createBitmap(tempBitmap.getHeight(), tempBitmap.getWidth(), tempBitmap.getConfig());
        Canvas canvas = new Canvas(bitmap);
        Matrix temMatrix = new Matrix();

        int cx = tempBitmap.getWidth() / 2;
        int cy = tempBitmap.getHeight() / 2;
        temMatrix.setRotate(270, cx, cy);

        int diff = (bitmap.getWidth() - tempBitmap.getWidth()) / 2;
        int diffHight = (bitmap.getHeight() - tempBitmap.getHeight()) / 2;
        temMatrix.postTranslate(diff, diffHight);

        canvas.drawBitmap(tempBitmap, temMatrix, null);
        BitmapDrawable drawable = new BitmapDrawable(bitmap);
        drawable.setTargetDensity(densityDpi);
        sidewaysRotated = true;
        clipImageLayout.removeAllViews();
        clipImageLayout.setDrawable(drawable);
    }

    /**
     * A 360 degree rotation is the identity, so this redraws an unrotated copy of the original and
     * returns the view to its starting orientation.
     */
    public void rotate360() {

        BitmapDrawable bimapDrawable = (BitmapDrawable) drawable;
        Bitmap tempBitmap = bimapDrawable.getBitmap();
        Bitmap bitmap = Bitmap.createBitmap(tempBitmap.getWidth(), tempBitmap.getHeight(), tempBitmap.getConfig());
        Canvas canvas = new Canvas(bitmap);
        Matrix temMatrix = new Matrix();

        int cx = tempBitmap.getWidth() / 2;
        int cy = tempBitmap.getHeight() / 2;
        temMatrix.setRotate(360, cx, cy);

        canvas.drawBitmap(tempBitmap, temMatrix, null);
        BitmapDrawable drawable = new BitmapDrawable(bitmap);
        drawable.setTargetDensity(densityDpi);
        clipImageLayout.removeAllViews();
        clipImageLayout.setDrawable(drawable);
    }

    private Bitmap scaleToScreen(Bitmap bitmap) {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;
        int screenHeight = dm.widthPixels;
        if (bitmap.getWidth() > screenWidth || bitmap.getHeight() > screenHeight) {
            int desHeight = bitmap.getHeight() * screenWidth / bitmap.getWidth();
            if (desHeight > screenHeight) {
                screenWidth = screenWidth * screenHeight / desHeight;
            } else {
                screenHeight = desHeight;
            }
        } else if (bitmap.getWidth() < screenWidth && bitmap.getHeight() < screenHeight) {
            int desHeight = bitmap.getHeight() * screenWidth / bitmap.getWidth();
            if (desHeight > screenHeight) {
                screenWidth = screenWidth * screenHeight / desHeight;
            } else {
                screenHeight = desHeight;
            }
        } else {
            screenWidth = bitmap.getWidth();
            screenHeight = bitmap.getHeight();
        }
        bitmap = Bitmap.createScaledBitmap(bitmap, screenWidth, screenHeight, true);
        return bitmap;
    }

    /**
     * Returns a left-right mirror image by copying the bitmap through a matrix that scales x by
     * -1; createBitmap offsets the mapped bounds to the origin, so no translation is needed.
     */
    public Bitmap flipHorizontal(Bitmap bitmap) {

        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        Bitmap bmpMirror = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmpMirror);
        Matrix mirrorMatrix = new Matrix();
        mirrorMatrix.postScale(-1, 1);// 镜像水平翻转
        bmpMirror = Bitmap.createBitmap(bitmap, 0, 0, w, h, mirrorMatrix, true);
        return bmpMirror;

    }

    /**
     * Reads only the dimensions: with inJustDecodeBounds the decoder fills outWidth and outHeight
     * without allocating pixels. On a missing file the exception is printed and both sizes stay 0.
     */
    private void readImageSize() {
        try {
            File file = new File(PreferenceUtil.getString("path",""));
            inputStream = new FileInputStream(file);

            BitmapFactory.Options opt = new BitmapFactory.Options();
            opt.inJustDecodeBounds = true;

            BitmapFactory.decodeStream(inputStream, null, opt);

            imageWidth = opt.outWidth;
            imageHeight = opt.outHeight;

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (Exception e) {

            }
        }
    }

    private void loadSampledBitmap() {
        try {
            File file = new File(PreferenceUtil.getString("path",""));
            inputStream = new FileInputStream(file);

            while (true) {
                // Doubles the divisor until both sides fit the screen, e.g. 4000x3000 on a
                // 1080x1920 screen: divisors 1 and 2 leave widths 4000 and 2000, above 1080, while
                // 4 gives 1000x750, so sampleSize becomes 4. With zero sizes from a failed
                // readImageSize, the loop stops at 1.
                if (imageWidth / sampleSize <= screenWidth && imageHeight / sampleSize <= screenHeight) {
                    break;
                }
                sampleSize *= 2;
            }

            BitmapFactory.Options opt = new BitmapFactory.Options();
            opt.inSampleSize = sampleSize;
            bitmap = BitmapFactory.decodeStream(inputStream, null, opt);

            // 按较短边缩放到裁剪尺寸
            float scale = 1.0f;
            // Scales so that the shorter side equals clipSize while keeping the aspect ratio: a
            // decoded 1000x750 image on a 1080-wide screen gets scale 1080/750 = 1.44 and becomes
            // 1440x1080, so a square crop of clipSize fits inside it.
            if (bitmap.getWidth() > bitmap.getHeight()) {
                scale = (float) this.clipSize / bitmap.getHeight();
            } else {
                scale = (float) this.clipSize / bitmap.getWidth();
            }
            Matrix matrix = new Matrix();
            matrix.postScale(scale, scale);
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, false);

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (Exception e) {

            }
        }
    }

    /**
     * Replaces the loaded bitmap with a copy turned a quarter clockwise. If memory runs out, the
     * retry also shrinks both sides by 1/sampleSize, to a quarter for sampleSize 4; with
     * sampleSize 1 the retry repeats the same request.
     */
    private void rotateBitmap90() {
        Matrix matrix = new Matrix();
        matrix.setRotate(90);
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        try {
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, w, h, matrix, true);
        } catch (OutOfMemoryError e) {
            matrix.postScale(1.0f / sampleSize, 1.0f / sampleSize);
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, w, h, matrix, true);
        }
    }

    /**
     * A missing orientation tag falls back to normal and an unreadable file returns false, so only
     * an explicit 90 degree tag yields true.
     */
    private boolean isExifRotated(String path) {
        try {
            ExifInterface exif = new ExifInterface(path);
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            return orientation == ExifInterface.ORIENTATION_ROTATE_90;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees the pixels of the bitmap loaded in onCreate; the guard covers the early finish
        // taken when loading failed.
        if(bitmap != null && !bitmap.isRecycled()){
            bitmap.recycle();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Page end and pause pair with the page start and resume calls in onResume, so the
        // analytics session times this screen while it is in front.
        MobclickAgent.onPageEnd("ClipImageActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("ClipImageActivity");
        MobclickAgent.onResume(this);
    }
}

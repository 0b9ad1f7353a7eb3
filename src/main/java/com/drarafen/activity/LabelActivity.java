/*
 * Lets the user tap points on a square photo, pick a tag type, enter text and drop draggable
 * labels onto it, then exports the tagged image for publishing. A tap on the image first marks the
 * point and shows a type picker. Choosing a type opens an input screen, and its result comes back
 * through onActivityResult into addTag and addTagView, which add a TagView positioned by margins.
 * Dragging updates those margins and, on release, the stored fractional coordinates. next() turns
 * the TagInfo list into TagInfo2 beans, snapshots the container and starts PublishActivity with
 * the JPEG bytes, the tag list and the optional topic.
 */
package com.drarafen.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.BounceInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.drarafen.R;
import com.drarafen.bean.TagInfo;
import com.drarafen.bean.TagInfo2;
import com.drarafen.util.CommonUtils;
import com.drarafen.util.DsncLog;
import com.drarafen.util.FileTools;
import com.drarafen.util.NormalUtils;
import com.drarafen.widget.TagView;
import com.drarafen.widget.TagViewLeft;
import com.drarafen.widget.TagViewRight;
import com.umeng.analytics.MobclickAgent;
import com.yuenidong.common.PreferenceUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Receives the tag-type picker clicks through View.OnClickListener and tag taps through
 * TagView.TagViewListener.
 */
public class LabelActivity extends BaseActivity implements View.OnClickListener, TagView.TagViewListener {

    @InjectView(R.id.tv_title)
    TextView tv_title;
    @InjectView(R.id.tv_theme)
    TextView tv_theme;
    @InjectView(R.id.tv_right)
    TextView tv_right;
    @OnClick(R.id.btn_back)
    void back(){
        finish();
    }
    /**
     * Used only by next(), which creates both when exporting.
     */
    private Canvas canvas;
    private Bitmap resultBitmap;

    /**
     * Closes the screen like back(), then reports through MobclickAgent.onEventValue.
     */
    @OnClick(R.id.tv_theme)
    void exit() {
        finish();
        MobclickAgent.onEventValue(LabelActivity.this,"GuoNiu43",null,43);
    }

    /**
     * Needs at least one tag. The container snapshot includes the image and every tag view on top
     * of it.
     */
    @OnClick(R.id.tv_right)
    void next() {
        if (tagInfos.size() <= 0) {
            Toast.makeText(this, "至少添加一个标签!", Toast.LENGTH_SHORT).show();
        } else {
            // Coordinates go out as strings of the 0..1 fractions held in TagInfo, for example a
            // tag at pic_x 0.5 gives "0.5".
            tagInfo2List.clear();
            for (int i = 0; i < tagInfos.size(); i++) {
                TagInfo2 bean = new TagInfo2();
                bean.setName(tagInfos.get(i).bname);
                bean.setType("" + tagInfos.get(i).type);
                bean.setLoc_x("" + tagInfos.get(i).pic_x);
                bean.setLoc_y("" + tagInfos.get(i).pic_y);
                tagInfo2List.add(bean);
            }
            Intent intent = new Intent(this, PublishActivity.class);
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // The container is measured and laid out again before being drawn, so the bitmap holds
            // what it currently shows.
            Bitmap bitmap = getViewBitmap(tagContainer);
            FileTools.saveBitmapToBackupPath(bitmap);
            //添加此文件到系统媒体目录，生成uri。
            Uri uri = Uri.fromFile(new File(PreferenceUtil.getString("path2","")));
            // Asks the media scanner to index the file whose path is read from the "path2"
            // preference, with an empty path as the default.
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
            // Redraws the snapshot into a separate ARGB_8888 bitmap, so the JPEG is encoded from a
            // copy and not from the view's drawing cache.
            resultBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(),
                    Bitmap.Config.ARGB_8888);
            Paint paint = new Paint();
            paint.setColor(Color.BLACK);
            canvas = new Canvas(resultBitmap);
            //画上底层图片
            canvas.drawBitmap(bitmap, new Matrix(), paint);
            // Quality 90 JPEG; the bytes go to PublishActivity under the "bitmap" extra.
            resultBitmap.compress(Bitmap.CompressFormat.JPEG, 90, baos);
            byte[] bitmapbytes = baos.toByteArray();
            Bundle bundle = new Bundle();
            bundle.putParcelableArrayList("list", (ArrayList<? extends Parcelable>) tagInfo2List);
            intent.putExtra("bundle", bundle);
            intent.putExtra("bitmap", bitmapbytes);
            // The topic is passed on only when both the name and the id are non-empty.
            if (!TextUtils.isEmpty(topic) && !TextUtils.isEmpty(topicId)) {
                intent.putExtra("topic", topic);
                intent.putExtra("topicId", topicId);
            }
            startActivity(intent);
            MobclickAgent.onEventValue(LabelActivity.this,"GuoNiu44",null,44);
        }
    }


    /**
     * Text size used when measuring label width in getDirection and getViewWidth, scaled by
     * density to get pixels.
     */
    private static final int TEXT_SIZE_DP = 12; // 基准：字体大小是12dp

    String logTag = "MainActivity";

    private String topic;
    private String topicId;
    /**
     * 源图
     */
    private Bitmap sourceBitmap;
    /**
     * 选择标签后的输入的内容
     */
    private String inputContent;
    /**
     * True while the tag-type picker is showing; toggleTag flips it and onResume forces it back to
     * false.
     */
    private Boolean tagMode = false;
    RelativeLayout tagContainer;//标签添加容器
    private ImageView image;
    private LinearLayout tagLayout;
    /**
     * tag标签类型1的按钮
     */
    private ImageView tagImageOne;
    /**
     * tag标签类型2的按钮
     */
    private ImageView tagImageTwo;

    /**
     * 健身标签
     */
    private LinearLayout layoutOne;
    /**
     * 自定义标签
     */
    private LinearLayout layoutTwo;
    /**
     * 健身标签
     */
    private TextView labelOne;
    /**
     * 自定义标签
     */
    private TextView labelTwo;

    /**
     * Last tap in image coordinates; addTag and getDirection read it after the input screen
     * returns, so it must still hold the tapped point at that moment.
     */
    float pointX = 0;//X轴坐标
    float pointY = 0;//Y轴坐标
    int screenWidth;//屏幕宽度
    private int screenHeight;
    float density; // 设备密度
    /**
     * Drag state for the tag being touched, shared by all tags because only one is dragged at a
     * time.
     */
    float touchDownX, touchDownY; // 触摸位置
    float startRawX, startRawY, lastRawX, lastRawY; // 起始位置与上次位置（屏幕坐标）
    float pressRawX, pressRawY; // 按下时的位置
    /**
     * Static cache filled lazily by getStatusBarHeight; 0 means not looked up yet or the lookup
     * failed.
     */
    static int statusBarHeight;//状态栏高度
    /**
     * Kept in step with tagInfos: addTagView adds to both, and the delete dialog removes from
     * both.
     */
    List<TagView> tagViews = new ArrayList<TagView>(); //保存标签控件列表
    List<TagInfo> tagInfos = new ArrayList<TagInfo>(); // 保存标签数据列表
    /**
     * Filled from tagInfos by next() and cleared in onResume when tags are discarded.
     */
    private List<TagInfo2> tagInfo2List = new ArrayList<TagInfo2>();

    private TextView labelThree;

    private ImageView tagImageThree;

    int counter = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_label);
        ButterKnife.inject(this);
        // Expects encoded image bytes in the "bitmap" extra. The copy goes to private storage
        // before scaling, so it keeps the original resolution.
        if (getIntent() != null) {
            byte[] bytes = getIntent().getByteArrayExtra("bitmap");
            sourceBitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            topic = getIntent().getStringExtra("topic");
            topicId = getIntent().getStringExtra("topicId");
            FileTools.saveBitmapToPrivateSpace(sourceBitmap);
        }
        tv_right.setText("下一步");
        tv_title.setText("标记图片");

        DisplayMetrics metric = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metric);
        screenWidth = metric.widthPixels; // 屏幕宽度（像素）
        screenHeight = metric.widthPixels; // 图片区域为正方形，高度取屏幕宽度
        density = metric.density; // 屏幕密度（0.75 / 1.0 / 1.5）
        // Scales to a screenWidth square, so bitmap pixels match view pixels and tap coordinates
        // can be used directly on the bitmap. For example, a 1080 px wide screen gives a 1080x1080
        // image.
        sourceBitmap = Bitmap
                .createScaledBitmap(sourceBitmap, screenWidth, screenHeight, false);

        DsncLog.error("标签bmp width", sourceBitmap.getWidth() + "");
        DsncLog.error("标签bmp height", sourceBitmap.getHeight() + "");
        DsncLog.error("displayWidth", screenWidth + "");
        DsncLog.error("displayHeight", screenHeight + "");
        DsncLog.error("scale", density + "");
        initViews();
    }

    /**
     * The image and the picker overlay are both forced to a screenWidth by screenWidth square,
     * matching the scaled bitmap.
     */
    private void initViews() {
        image = (ImageView) findViewById(R.id.at_image);
        tagContainer = (RelativeLayout) findViewById(R.id.at_image_layout);
        RelativeLayout.LayoutParams rLayoutParams = new RelativeLayout.LayoutParams(
                screenWidth, screenWidth);
        image.setLayoutParams(rLayoutParams);
        image.setImageBitmap(sourceBitmap);

        // Acts only on ACTION_UP. Returning true for every action keeps the DOWN so the later UP
        // is still delivered to this listener.
        image.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View view, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        break;
                    case MotionEvent.ACTION_MOVE:
                        break;
                    case MotionEvent.ACTION_UP:
                        // Five tags is the limit. A tap beyond it only shows a toast, without
                        // marking the point or opening the picker.
                        if (tagInfos.size() == 5) {
                            Toast.makeText(LabelActivity.this, "最多添加5个标签!", Toast.LENGTH_SHORT)
                                    .show();
                        } else {
                            // MotionEvent事件中，getX/Y方法获取的都是相对于当前控件左上角的坐标。
                            pointX = event.getX(); // 按下点的X坐标
                            pointY = event.getY(); // 按下点的Y坐标

                            // While the picker is open, the tap closes it but still overwrites
                            // pointX and pointY.
                            toggleTag(pointX, pointY);
                            DsncLog.error("mPointX", pointX + "");
                            DsncLog.error("mPointY", pointY + "");
                        }
                        break;
                }

                return true;
            }
        });
        tagLayout = (LinearLayout) findViewById(R.id.at_tag_layout);
        RelativeLayout.LayoutParams rLayoutParams2 = new RelativeLayout.LayoutParams(
                screenWidth, screenWidth);
        tagLayout.setLayoutParams(rLayoutParams2);
        tagImageOne = (ImageView) findViewById(R.id.at_tag_image1);
        tagImageTwo = (ImageView) findViewById(R.id.at_tag_image2);

        labelOne = ((TextView) findViewById(R.id.tv_one));
        labelTwo = ((TextView) findViewById(R.id.tv_two));

        layoutOne = ((LinearLayout) findViewById(R.id.ll_one));
        layoutTwo = ((LinearLayout) findViewById(R.id.ll_two));

        // The two type buttons go to onClick, which opens the matching input screen.
        tagImageOne.setOnClickListener(this);
        tagImageTwo.setOnClickListener(this);
    }

    /**
     * 选择标签类型，打开对应的标签内容输入界面
     */
    @Override
    public void onClick(View v) {
        // Both screens use request code 0. The tag kind comes back as result code 1 or 2 and is
        // handled in onActivityResult.
        switch (v.getId()) {
            case R.id.at_tag_image1:
                startActivityForResult(new Intent(this, InputDraraFenLabelContentActivity.class), 0);//健身标签
                MobclickAgent.onEventValue(LabelActivity.this,"GuoNiu19",null,19);
                break;
            case R.id.at_tag_image2:
                startActivityForResult(new Intent(this, InputMyLabelContentActivity.class), 0);//自定义
                MobclickAgent.onEventValue(LabelActivity.this,"GuoNiu20",null,20);
                break;
            default:
                break;
        }
    }

    /**
     * 标签选择界面切换
     */
    private void toggleTag(float x, float y) {
        // With the picker open, restores the unmarked source bitmap, hides the picker and
        // re-enables dragging. Otherwise it marks the point, shows the picker and disables
        // dragging.
        if (tagMode) {
            image.setImageBitmap(sourceBitmap);
            tagLayout.setVisibility(View.GONE);
            tagMode = false;
            setTagViewsEnabled(true);
        } else {
            drawTagAt(x, y);
            tagLayout.setVisibility(View.VISIBLE);
            // Slides down from half a screen width above its place; screenWidth / 2 is integer
            // division, so 1080 gives -540.
            TranslateAnimation mShowAction = new TranslateAnimation(
                    0.0f, 0.0f, -(screenWidth / 2), 0.0f);
            mShowAction.setInterpolator(new BounceInterpolator());
            mShowAction.setDuration(1000);
            tagImageOne.setAnimation(mShowAction);
            tagImageTwo.setAnimation(mShowAction);
            layoutOne.setAnimation(mShowAction);
            layoutTwo.setAnimation(mShowAction);
            labelOne.setAnimation(mShowAction);
            labelTwo.setAnimation(mShowAction);
            mShowAction.startNow();
            tagMode = true;
            setTagViewsEnabled(false); // 显示选择标签界面时，其余标签不可拖动
        }
    }

    /**
     * 绘制箭头
     */
    private void drawTagAt(float x, float y) {
        DsncLog.error("xx", x + "");
        DsncLog.error("yy", y + "");
        // Draws on a copy so sourceBitmap stays unmarked and toggleTag can restore it when the
        // picker closes.
        Bitmap tempBmp = sourceBitmap.copy(Bitmap.Config.ARGB_8888, true);
        Bitmap marker = BitmapFactory.decodeResource(getResources(),
                R.drawable.brand_tag_point_white_bg);
        // overlayBitmap returns a new bitmap, so the copy and the marker can be recycled once it
        // is shown.
        Bitmap marked = overlayBitmap(tempBmp, marker, x, y);
        image.setImageBitmap(marked);
        tempBmp.recycle();
        marker.recycle();

    }

    /**
     * 图片合并 参数：bitmap 为背景图，bitmap2为要添加的图
     */
    private Bitmap overlayBitmap(Bitmap bitmap, Bitmap bitmap2, float x, float y) {
        // A null background gives null; bitmap2 must be non-null.
        if (bitmap == null) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int width2 = bitmap2.getWidth();
        int height2 = bitmap2.getHeight();
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.drawBitmap(bitmap, 0, 0, null);
        // Centers the overlay on (x, y): a 40x40 marker at (100, 100) is drawn from (80, 80).
        // width2 / 2 is integer division.
        canvas.drawBitmap(bitmap2, x - width2 / 2, y - height2 / 2, null);
        canvas.save(Canvas.ALL_SAVE_FLAG);
        canvas.restore();
        // bitmap2 is recycled here, so callers must not use it after this call.
        bitmap2.recycle();
        return result;
    }

    /**
     * 添加标签
     *
     * @param bname 标签名
     */
    private void addTag(int type, String bname) {
        // Runs from onActivityResult, which comes before onResume, so tagMode is still true and
        // this closes the picker; the 0, 0 arguments go unused in that branch.
        toggleTag(0, 0);
        TagInfo tagInfo = new TagInfo();
        TagInfo2 bean = new TagInfo2();
        tagInfo.bname = bname;
        tagInfo.direct = getDirection(tagInfo.bname); // 判断标签方向
        // Position is stored as a fraction of the image side: pointX 540 on a 1080 screen gives
        // 0.5. screenHeight equals screenWidth, so both axes share one scale.
        tagInfo.pic_x = pointX / screenWidth;
        DsncLog.error("pic_x", "" + pointX / screenWidth);
        DsncLog.error("pic_y", "" + pointY / screenHeight);
        tagInfo.pic_y = pointY / screenHeight;
        tagInfo.type = type;
        bean.setName(bname);
        bean.setLoc_x(String.valueOf(pointX / screenWidth));
        bean.setLoc_y(String.valueOf(pointY / screenHeight));
        bean.setType(String.valueOf(type));
        // Margins put the tag's anchor 15dp from its edge onto the tapped point. Left tags use
        // leftMargin and topMargin; Right tags use rightMargin and topMargin.
        switch (tagInfo.direct) {
            case Left: // 标签显示在右边
                // With density 2 and pointX 300, leftMargin is 300 - 30 = 270.
                tagInfo.leftMargin = (int) (pointX - 15 * density); // 转换到屏幕上的位置，与边框齐平
                tagInfo.topMargin = (int) (pointY - 15 * density); // 转换到屏幕上的位置，与边框齐平
                tagInfo.rightMargin = 0; // 无用
                tagInfo.bottomMargin = 0;
                break;
            case Right: // 标签显示在左边
                tagInfo.leftMargin = 0; // 无用
                tagInfo.topMargin = (int) (pointY - 15 * density); // 转换到屏幕上的位置，与边框齐平
                // Measured from the right edge: screenWidth 1080, density 2 and pointX 900 give
                // 1080 - 900 - 30 = 150.
                tagInfo.rightMargin = screenWidth - (int) pointX - (int) (15 * density); // 转换到屏幕上的位置，与边框齐平
                tagInfo.bottomMargin = 0; // 无用
                break;

            default:
                break;
        }
        addTagView(tagInfo);
    }

    /**
     * 判断显示方向
     */
    private TagInfo.Direction getDirection(String text) {
        // 标签总宽度：文字宽度加上固定的32dp
        float showSize = NormalUtils.getTextWidth(text, TEXT_SIZE_DP
                * density) + 32 * density;
        DsncLog.warn(logTag, "getDirection showSize:" + showSize);
        // A label that would run past the right edge is flipped. Density 2, text 100 px: showSize
        // = 100 + 64 = 164, and pointX 1000 on a 1080 screen gives 1164 > 1080, so Right.
        if ((showSize + pointX) > screenWidth) {
            return TagInfo.Direction.Right;
        }
        return TagInfo.Direction.Left;
    }

    /**
     * 添加标签View
     */
    private void addTagView(final TagInfo tagInfo) {
        // The direction chooses the subclass; both are filled from the same TagInfo.
        TagView tagView = null;
        switch (tagInfo.direct) {
            case Left:
                tagView = new TagViewLeft(this, null);
                break;
            case Right:
                tagView = new TagViewRight(this, null);
                break;

            default:
                break;
        }
        tagView.setData(tagInfo);
        tagView.setTagViewListener(this);
        RelativeLayout.LayoutParams rLayoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Margins come from the TagInfo, and updateTagPosition later rewrites the same fields
        // while dragging.
        rLayoutParams.setMargins(tagInfo.leftMargin, tagInfo.topMargin,
                tagInfo.rightMargin, tagInfo.bottomMargin);
        tagContainer.addView(tagView, rLayoutParams);

        // The same TagInfo object is captured here and stored in tagInfos, so drag updates show up
        // in the list that next() exports.
        tagView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only ACTION_UP can return true. Returning true there keeps the release from
                // reaching the view's own onTouchEvent; DOWN and MOVE return false.
                boolean isMove = false; // 是否有拖动事件，标记此项是为了拖动标签时也不会触发单击
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: // 触摸点按下
                        touchDownX = event.getX();
                        touchDownY = event.getY();
                        startRawX = event.getRawX();
                        // Raw Y values are shifted by the status bar height so they share an
                        // origin with the content area.
                        startRawY = event.getRawY() - getStatusBarHeight();
                        lastRawX = event.getRawX();
                        lastRawY = event.getRawY() - getStatusBarHeight();
                        DsncLog.error(logTag, "statusBarHeight:"
                                + statusBarHeight);

                        DsncLog.error("statusBarHeight", statusBarHeight + "");
                        DsncLog.error("yInView", event.getY() + "");
                        pressRawX = event.getRawX();
                        pressRawY = event.getRawY() - getStatusBarHeight();
                        break;
                    case MotionEvent.ACTION_MOVE: // 触摸点移动
                        lastRawX = event.getRawX();
                        lastRawY = event.getRawY() - getStatusBarHeight();
                        // lastRawY - touchDownY is the tag's top in screen space. It is kept at 0
                        // or more, and the bottom is kept within screenWidth + 44dp. With
                        // screenWidth 1080, density 2, tag height 60 and touchDownY 20, lastRawY
                        // is capped at 1080 - 60 + 20 + 88 = 1128.
                        if (lastRawY - touchDownY < 0) { // 如果Y轴坐标偏移量小于0，则说明移动到了状态栏位置
                            lastRawY = touchDownY;
                            DsncLog.error(logTag, "yInScreen:" + lastRawY);
                        } else if (lastRawY + v.getHeight() - touchDownY > (screenWidth + 44 * density)) {
                            // 限制标签底部不超出图片下方44dp的范围
                            lastRawY = screenWidth - v.getHeight() + touchDownY
                                    + 44 * density;
                            DsncLog.error(logTag, "yInScreen:" + lastRawY);
                        }
                        // Applies the movement since the previous event; copying last into start
                        // afterwards makes each MOVE add only its own step.
                        updateTagPosition(v, tagInfo);
                        startRawX = lastRawX;
                        startRawY = lastRawY;
                        break;
                    case MotionEvent.ACTION_UP: // 触摸点松开
                        DsncLog.warn(logTag, "图片各个角Left：" + v.getLeft() + "-Right："
                                + v.getRight() + "-Top：" + v.getTop()
                                + "-Bottom：" + v.getBottom());
                        // Reverses the 15dp offset from addTag to recover the anchor point as a
                        // fraction. For a Left tag with getLeft 270 and density 2: (270 + 30) /
                        // 1080 ≈ 0.278.
                        switch (tagInfo.direct) {
                            case Left:
                                tagInfo.pic_x = (v.getLeft() + 15 * density)
                                        / screenWidth;
                                tagInfo.pic_y = (v.getTop() + 15 * density)
                                        / screenWidth;
                                break;
                            case Right:
                                tagInfo.pic_x = (v.getRight() - 15 * density)
                                        / screenWidth;
                                tagInfo.pic_y = (v.getTop() + 15 * density)
                                        / screenWidth;
                                break;
                            default:
                                break;
                        }

                        DsncLog.error(logTag, "22 tagInfo.pic_x:"
                                + tagInfo.pic_x);
                        DsncLog.error(logTag, "tagInfo.pic_y:" + tagInfo.pic_y);
                        // 按下位置与最后移动位置相差5像素以上视为拖动
                        if (Math.abs(pressRawX - lastRawX) >= 5
                                || Math.abs(pressRawY - lastRawY) >= 5) {
                            // A move of 5 px or more on either axis from the press point counts as
                            // a drag.
                            isMove = true;
                        }
                        break;
                }
                return isMove;
            }
        });

        // Registered only after the view is attached, so both lists keep the same order as
        // creation.
        tagInfos.add(tagInfo); // 数据列表
        tagViews.add(tagView); // 标签控件列表

    }

    /**
     * 获取状态栏高度
     */
    final int getStatusBarHeight() {
        // The result is cached in a static field, so the lookup runs once per process unless it
        // fails. On failure it stays 0 and is retried on every call.
        if (statusBarHeight == 0) {
            try
            {
                // Reads the status_bar_height resource id from the internal dimen class by
                // reflection, then converts it to pixels.
                Class<?> dimenClass = Class.forName("com.android.internal.R$dimen");
                Object dimens = dimenClass.newInstance();
                Field field = dimenClass.getField("status_bar_height");
                int resId = Integer.parseInt(field.get(dimens).toString());
                statusBarHeight = getResources().getDimensionPixelSize(resId);
            }
            catch (Exception e1) {
                e1.printStackTrace();
            }
        }

        return statusBarHeight;
    }

    /**
     * 开启或禁止标签拖动
     */
    private void setTagViewsEnabled(Boolean enabled) {
        // Applies to every tag view created since the last removal; it is used to block dragging
        // while the picker is open.
        for (TagView tagView : tagViews) {
            tagView.setEnabled(enabled);
        }
    }

    /**
     * 点击标签，确认后删除数据和移除View
     */

    @Override
    public void onTagViewClicked(final View v, final TagInfo tag) {
        DsncLog.warn(logTag, "onTagViewClicked");
        new AlertDialog.Builder(this)
                .setTitle(getResources().getString(R.string.at_want_delete))
                .setPositiveButton(getResources().getString(R.string.at_ok),
                        new LabelActivityDeleteTagListener(this, v, tag)).setNegativeButton(getResources().getString(R.string.at_cancel), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        }).show();
    }


    /**
     * 更新位置，标签文字显示在左右两侧的位置控制不一样，分别实现
     */
    private void updateTagPosition(View v, TagInfo tagInfo) {
        // Deltas come from raw screen positions set by the touch listener, so this must be called
        // after lastRawX and lastRawY are updated.
        float xInScreen = lastRawX - startRawX;
        float yInScreen = lastRawY - startRawY;
        // Estimated from the text rather than measured, and used as the horizontal clamp width.
        int viewSize = (int) getViewWidth(tagInfo.bname);
        switch (tagInfo.direct) {
            case Left:
                // Left tags are kept between 0 and screenWidth - viewSize.
                tagInfo.leftMargin += xInScreen;
                tagInfo.topMargin += yInScreen;
                if (tagInfo.leftMargin < 0) {
                    tagInfo.leftMargin = 0;
                } else if (tagInfo.leftMargin + viewSize > screenWidth) {
                    tagInfo.leftMargin = (int) (screenWidth - viewSize);
                }
                break;
            case Right:
                tagInfo.topMargin += yInScreen;
                // Moving right shrinks rightMargin, because a Right tag is placed from the right
                // edge.
                tagInfo.rightMargin -= xInScreen;
                DsncLog.warn(logTag,
                        "1111111 tagInfo.rightMargin:" + tagInfo.rightMargin);
                if (tagInfo.rightMargin < 0) {
                    tagInfo.rightMargin = 0;
                    DsncLog.warn(logTag,
                            "222222222 tagInfo.rightMargin:"
                                    + tagInfo.rightMargin);
                } else if (tagInfo.rightMargin + viewSize > screenWidth) {
                    tagInfo.rightMargin = (int) (screenWidth - viewSize);
                    DsncLog.warn(logTag,
                            "333333333 tagInfo.rightMargin:"
                                    + tagInfo.rightMargin);
                }
                break;
        }
        // The top is kept inside the square image, from 0 to screenWidth minus the tag height.
        if (tagInfo.topMargin < 0) {
            tagInfo.topMargin = 0;
        } else if (tagInfo.topMargin + v.getHeight() > screenWidth) {
            tagInfo.topMargin = (int) (screenWidth - v.getHeight());
        }
        // New layout params each time; the container re-lays out the tag using all four margins.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp.setMargins(tagInfo.leftMargin, tagInfo.topMargin,
                tagInfo.rightMargin, tagInfo.bottomMargin);
        v.setLayoutParams(lp);
    }

    /**
     * 标签控件宽度计算，固定文字大小12dp
     */
    private float getViewWidth(String text) {
        float showSize = NormalUtils.getTextWidth(text, TEXT_SIZE_DP * density);
        DsncLog.warn(logTag, "getDirection viewSize:" + showSize);
        // Density 2 with 100 px of text gives 100 + 92 = 192 px. This pad is wider than the 32dp
        // used in getDirection.
        showSize += 46 * density; // 加上固定的46dp
        DsncLog.error(logTag, "viewWidth:" + showSize);
        return showSize;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any returned data sets isInputLabel, which onResume checks before deciding whether to
        // keep the tags. requestCode is not checked.
        if (data != null) {
            PreferenceUtil.putBoolean("isInputLabel", true);
            // Result code 1 adds a tag of type 1 and code 2 a tag of type 2. Any other code only
            // sets the flag.
            if (resultCode == 1) {
                inputContent = data.getStringExtra("content");// Activity返回的文字内容
                CommonUtils.formatText(inputContent);
                DsncLog.error("健身标签内容:", inputContent);
                addTag(1, inputContent);
                MobclickAgent.onEventValue(LabelActivity.this,"GuoNiu41",null,41);
            }
            if (resultCode == 2) {
                inputContent = data.getStringExtra("content");// Activity返回的文字内容
                CommonUtils.formatText(inputContent);
                DsncLog.error("自定义标签内容:", inputContent);
                addTag(2, inputContent);
                MobclickAgent.onEventValue(LabelActivity.this,"GuoNiu40",null,40);
            }
        }
    }

    /**
     * 合并截屏图片
     *
     * @param v      要截的屏
     * @param width  背景图片的宽度
     * @param height 背景图片的高度
     */
    public static Bitmap createBitmapFromView(View v, int width, int height) {
        // Draws v at its own origin into a width by height bitmap; anything outside that size is
        // cut off.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        v.draw(canvas);
        return bitmap;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Unless isInputLabel is true, every tag view and both data lists are cleared on each
        // resume. Because onActivityResult runs first, a returning input screen can set the flag
        // in time.
        if (tagInfos != null && tagInfo2List != null && tagContainer != null
                && tagViews != null) {
            if (!PreferenceUtil.getBoolean("isInputLabel", false)) {
                tagInfos.clear();
                tagInfo2List.clear();
                if (tagViews.size() > 0) {
                    for (int i = 0; i < tagViews.size(); i++) {
                        tagContainer.removeView(tagViews.get(i));
                    }
                }
            }
        }
        // Closes the picker if it was left open, for example when the input screen returned no
        // data.
        if (tagMode) {
            image.setImageBitmap(sourceBitmap);
            tagLayout.setVisibility(View.GONE);
            tagMode = false;
            setTagViewsEnabled(true);
        }
        MobclickAgent.onPageStart("LabelActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("LabelActivity");
        MobclickAgent.onPause(this);
    }

    public Bitmap getViewBitmap(View addViewContent) {

        addViewContent.setDrawingCacheEnabled(true);

        // Measured at the size it is shown, so each tag stays where it was placed (a right tag at
        // the right edge); layout places it at the origin before the cache is built.
        addViewContent.measure(
                View.MeasureSpec.makeMeasureSpec(addViewContent.getWidth(),
                        View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(addViewContent.getHeight(),
                        View.MeasureSpec.EXACTLY));
        addViewContent.layout(0, 0, addViewContent.getMeasuredWidth(),
                addViewContent.getMeasuredHeight());

        addViewContent.buildDrawingCache();
        // The cached bitmap belongs to the view's drawing cache; next() copies it into its own
        // bitmap before compressing.
        return addViewContent.getDrawingCache();
    }
}

/*
 * Lets the user put one sticker on a photo, pick a preview filter, and pass the image on. onCreate
 * decodes the JPEG bytes from the "bitmap" extra and scales them into a screen-wide square. It
 * keeps two identical copies: editBitmap, which becomes the output, and baseBitmap, which is used
 * for restoring. It then fills two horizontal strips, one of stickers and one of filters. A
 * sticker tap adds or removes a SingleTouchView in rl_tiezhi2, and a filter tap sets a new filter
 * on the GPUImageView. goNext merges any placed sticker onto editBitmap, re-encodes the result and
 * opens LabelActivity, and any resume after a pause resets the screen.
 */
package com.drarafen.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.drarafen.R;
import com.drarafen.adapter.HorizontalScrollViewAdapter;
import com.drarafen.adapter.HorizontalScrollViewAdapter2;
import com.drarafen.util.BitmapUtils;
import com.drarafen.util.DsncLog;
import com.drarafen.widget.MyHorizontalScrollView;
import com.drarafen.widget.MyHorizontalScrollView2;
import com.drarafen.widget.SingleTouchView;
import com.umeng.analytics.MobclickAgent;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.GPUImageView;

import org.insta.IF1977Filter;
import org.insta.IFAmaroFilter;
import org.insta.IFBrannanFilter;
import org.insta.IFEarlybirdFilter;
import org.insta.IFHefeFilter;
import org.insta.IFHudsonFilter;
import org.insta.IFInkwellFilter;
import org.insta.IFLomofiFilter;
import org.insta.IFLordKelvinFilter;
import org.insta.IFNashvilleFilter;
import org.insta.IFNormalFilter;
import org.insta.IFRiseFilter;
import org.insta.IFSierraFilter;
import org.insta.IFToasterFilter;
import org.insta.IFValenciaFilter;
import org.insta.IFXproIIFilter;
import org.insta.InstaFilter;

public class ImageFilterTagActivity extends BaseActivity {

	@InjectView(R.id.id_horizontalScrollView_tiezhi) // 展示贴纸
	MyHorizontalScrollView	mHorizontalScrollViewTiezhi;
	@InjectView(R.id.id_horizontalScrollView_filter) // 展示滤镜
	MyHorizontalScrollView2	myHorizontalScrollViewFilter;
	@InjectView(R.id.iv_picture) // 原图
	GPUImageView			iv_picture;

	@InjectView(R.id.view_tiezhi) // 贴纸按钮下面的色块
	View					view_tiezhi;
	@InjectView(R.id.view_filter) // 滤镜按钮下面的色块
	View					view_filter;
	@InjectView(R.id.tv_tiezhi) // 贴纸字
	TextView				tv_tiezhi;
	@InjectView(R.id.tv_filter) // 滤镜字
	TextView				tv_filter;
	@InjectView(R.id.rl_tiezhi2) // 放置贴纸的区域
	RelativeLayout			rl_tiezhi2;
	/**
	 * A strip position is used directly as an index here in the sticker click handler, and the
	 * adapter receives this same list, so item order and list order stay aligned.
	 */
	List<Integer>			tiezhiResIds	= new ArrayList<Integer>(Arrays.asList(R.drawable.tiezhi_1, R.drawable.tiezhi_2, R.drawable.tiezhi_3, R.drawable.tiezhi_4, R.drawable.tiezhi_5,
														R.drawable.tiezhi_6, R.drawable.tiezhi_7, R.drawable.tiezhi_8, R.drawable.tiezhi_9, R.drawable.tiezhi_10, R.drawable.tiezhi_11,
														R.drawable.tiezhi_12));

	/** 贴纸横向滚动适配器 */
	private HorizontalScrollViewAdapter	tiezhiAdapter;
	/** 滤镜横向滚动适配器 */
	private HorizontalScrollViewAdapter2	filterAdapter;

	private Bitmap			sourceBitmap;									// 传过来的原图，缩放为正方形
	private Bitmap			editBitmap;										// editBitmap是在sourceBitmap上面画出来的
	/**
	 * Nothing draws onto baseBitmap after onCreate, so it keeps the unedited square image that
	 * onResume copies back into editBitmap.
	 */
	private Bitmap			baseBitmap;										// 供在onPause之后的onResume中重置界面，重新生成editBitmap


	/** 滤镜效果 */
	private List<InstaFilter>	filters			= new ArrayList<InstaFilter>();
	/**
	 * Sixteen labels, matching the sixteen filters built for positions 0 to 15; the filter adapter
	 * receives both arrays together, so their counts must stay equal.
	 */
	private String[]		filterNames		= new String[] { "原图",
														"晨鸟",
														"布克",
														"拜尔",
														"莫拉",
														"海娜",
														"布拉德.",
														"派生",
														"暖暖",
														"酷拍",
														"黑白",
														"睿德",
														"帕沃",
														"米奥",
														"洛克",
														"阿马罗" };
	private int[]			presetIndexes	= new int[] { 1, 3, 7, 12 };

	/**
	 * Holds either a new bitmap from combineBitmap or the very same object as editBitmap.
	 */
	private Bitmap			resultBitmap;
	private String			topicName;
	private String			topicId;

	/**
	 * -1 matches no strip position, so the first tap always places a sticker; after a toggle-off
	 * it keeps that position, but because tiezhiPlaced is false a second tap places the sticker
	 * again.
	 */
	int						selectedTiezhiIndex	= -1;
	boolean					tiezhiPlaced		= false;
	/**
	 * Replaced by a fresh view on every new placement and only meaningful while tiezhiPlaced is
	 * true.
	 */
	public SingleTouchView	singleTouchView;

	/**
	 * Icons inside strip items are remembered so they can be hidden when another item is picked or
	 * when the screen is reset; they are null until the first tap in each strip.
	 */
	ImageView				tiezhiDeleteIcon;
	ImageView				filterDeleteIcon;

	@OnClick(R.id.rl_tiezhi)
	void showTiezhiTab() {
		resetTabs();
		view_tiezhi.setVisibility(View.VISIBLE);
		tv_tiezhi.setTextAppearance(this, R.style.textview_orange_normal);
		myHorizontalScrollViewFilter.setVisibility(View.INVISIBLE);
		mHorizontalScrollViewTiezhi.setVisibility(View.VISIBLE);
		MobclickAgent.onEventValue(ImageFilterTagActivity.this, "GuoNiu36", null, 36);
	}

	@OnClick(R.id.rl_filter)
	void showFilterTab() {
		resetTabs();
		view_filter.setVisibility(View.VISIBLE);
		tv_filter.setTextAppearance(this, R.style.textview_orange_normal);
		mHorizontalScrollViewTiezhi.setVisibility(View.INVISIBLE);
		myHorizontalScrollViewFilter.setVisibility(View.VISIBLE);
		MobclickAgent.onEventValue(ImageFilterTagActivity.this, "GuoNiu37", null, 37);
	}

	@OnClick(R.id.btn_back)
	void back() {
		finish();
		MobclickAgent.onEventValue(ImageFilterTagActivity.this, "GuoNiu38", null, 38);
	}

	@OnClick(R.id.btn_next)
	void goNext() {
		if (tiezhiPlaced) {
			// The sticker view is made non-editable before its bitmap is taken and drawn at its x
			// and y distances onto editBitmap; clearing rl_tiezhi2 and the flag afterwards means a
			// later return without a pause shows no sticker.
			singleTouchView.setEditable(false);
			Bitmap tiezhiBitmap = singleTouchView.getBitmap();
			DsncLog.debug("newBtimap width", editBitmap.getWidth() + "");
			DsncLog.debug("newBtimap height", editBitmap.getHeight() + "");
			resultBitmap = BitmapUtils.combineBitmap(editBitmap, tiezhiBitmap, singleTouchView.getXDistance(), singleTouchView.getYDistance());
			DsncLog.debug("stu.getXDistance()", singleTouchView.getXDistance() + "");
			DsncLog.debug("stu.getYDistance()", singleTouchView.getYDistance() + "");
			rl_tiezhi2.removeAllViews();
			tiezhiPlaced = false;
		} else { // 如果没有贴贴纸，结果图就是编辑图
			// No copy is made, so resultBitmap and editBitmap share pixels, and onResume later
			// recycles this same object.
			resultBitmap = editBitmap;
		}

		ByteArrayOutputStream baos = new ByteArrayOutputStream(); // 新建一个ByteArrayOutputStream,将结果图片的内容写进去
		// The whole JPEG at quality 90 travels as a byte array inside the Intent rather than as a
		// file.
		resultBitmap.compress(Bitmap.CompressFormat.JPEG, 90, baos);
		byte[] editByteArray = baos.toByteArray(); // 再将ByteArrayOutputStream里的内容写到编辑图片的Byte数组

		Intent sendIntent = new Intent(ImageFilterTagActivity.this, LabelActivity.class);
		sendIntent.putExtra("bitmap", editByteArray);
		// The topic is forwarded only when both name and id are non-empty; one without the other
		// is dropped.
		if (!TextUtils.isEmpty(topicName) && !TextUtils.isEmpty(topicId)) {
			sendIntent.putExtra("topic", topicName);
			sendIntent.putExtra("topicId", topicId);
		}
		startActivity(sendIntent);
		try {
			// Closing a ByteArrayOutputStream has no effect, so doing it after startActivity is
			// harmless; the catch exists only because close declares IOException.
			baos.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		MobclickAgent.onEventValue(ImageFilterTagActivity.this, "GuoNiu39", null, 39);
	}

	/** 重置标签题的样式 */
	private void resetTabs() {
		// Both underline views become GONE and both labels turn black; each caller then highlights
		// just one tab.
		view_tiezhi.setVisibility(View.GONE);
		view_filter.setVisibility(View.GONE);
		tv_tiezhi.setTextAppearance(this, R.style.textview_black_normal);
		tv_filter.setTextAppearance(this, R.style.textview_black_normal);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_image_filter_tag);
		// Injection must come before any field use below, because the view fields are null until
		// then.
		ButterKnife.inject(this);
		DisplayMetrics outMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
		int screenWidth = outMetrics.widthPixels;
		int screenHeight = outMetrics.widthPixels;
		DsncLog.debug("screenWidth", screenWidth + "");
		DsncLog.debug("screenHeight", screenHeight + "");
		ViewGroup.LayoutParams pictureParams = iv_picture.getLayoutParams();
		pictureParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
		// The preview height is set to the screen width, and the sticker area gets the same square
		// size, so both overlay the same region as the square sourceBitmap.
		pictureParams.height = screenWidth;
		iv_picture.setLayoutParams(pictureParams);

		ViewGroup.LayoutParams tiezhiAreaParams = rl_tiezhi2.getLayoutParams();
		tiezhiAreaParams.width = screenWidth;
		tiezhiAreaParams.height = screenWidth;
		rl_tiezhi2.setLayoutParams(tiezhiAreaParams);

		mHorizontalScrollViewTiezhi.setVisibility(View.VISIBLE);
		myHorizontalScrollViewFilter.setVisibility(View.INVISIBLE);

		Intent intent = getIntent();
		// Topic extras and all three bitmaps are read only when image bytes were passed in.
		if (intent.getByteArrayExtra("bitmap") != null) {
			topicName = intent.getStringExtra("topic");
			topicId = intent.getStringExtra("topicId");
			byte[] in = intent.getByteArrayExtra("bitmap");
			sourceBitmap = BitmapFactory.decodeByteArray(in, 0, in.length);

			DsncLog.debug("ImageFilterTagActivity bmp.width", sourceBitmap.getWidth() + "");
			DsncLog.debug("ImageFilterTagActivity bmp.height", sourceBitmap.getHeight() + "");
			// The image is forced into a square of screen width without keeping its aspect ratio.
			// For example, 3000×2000 on a 1080-pixel-wide screen becomes 1080×1080, scaled by 0.36
			// across and 0.54 down; filter=false means no smoothing.
			sourceBitmap = Bitmap.createScaledBitmap(sourceBitmap, screenWidth, screenWidth, false);
			DsncLog.debug("bitmap width", sourceBitmap.getWidth() + "");
			DsncLog.debug("bitmap height", sourceBitmap.getHeight() + "");

			// Both copies are ARGB_8888, so on a 1080-wide screen each holds 1080×1080×4 =
			// 4,665,600 bytes.
			editBitmap = Bitmap.createBitmap(sourceBitmap.getWidth(), sourceBitmap.getHeight(), Bitmap.Config.ARGB_8888);
			baseBitmap = Bitmap.createBitmap(sourceBitmap.getWidth(), sourceBitmap.getHeight(), Bitmap.Config.ARGB_8888);

			Paint paint = new Paint();
			paint.setColor(Color.BLACK);
			new Canvas(editBitmap).drawBitmap(sourceBitmap, new Matrix(), paint);
			paint = new Paint();
			paint.setColor(Color.BLACK);
			new Canvas(baseBitmap).drawBitmap(sourceBitmap, new Matrix(), paint);
			iv_picture.setImage(sourceBitmap);
		}

		// Sixteen filters, one per case of createFilter, used only by the filter adapter.
		for (int i = 0; i <= 15; i++) {
			filters.add(createFilter(i, this));
		}
		tiezhiAdapter = new HorizontalScrollViewAdapter(this, tiezhiResIds, null, false);
		filterAdapter = new HorizontalScrollViewAdapter2(this, filters, filterNames, true, sourceBitmap);

		// 添加贴纸横向滚动事件
		mHorizontalScrollViewTiezhi.setOnItemClickListener(new MyHorizontalScrollView.OnItemClickListener() {
			/* 点击贴纸时候的事件 */
			@Override
			public void onClick(View view, int position) {
				/*
				 * 如果点击的是已放置图片上的同一个图，就去掉该图； 如果点击的是新的图，则先去掉已放置图片上的图在放置新的图
				 */
				if (position == selectedTiezhiIndex && tiezhiPlaced) {
					// Tapping the sticker that is already placed removes it, and the index stays
					// the same.
					rl_tiezhi2.removeAllViews();
					tiezhiPlaced = false;
					selectedTiezhiIndex = position;

					tiezhiDeleteIcon.setVisibility(View.GONE);// 隐藏删除小图标

				} else {
					if (tiezhiDeleteIcon != null) { // 隐藏之前图片的删除图标
						tiezhiDeleteIcon.setVisibility(View.GONE);
					}
					// rl_tiezhi2 holds only the current SingleTouchView, so clearing it removes
					// the previous sticker before the new one goes in.
					if (tiezhiPlaced) {
						rl_tiezhi2.removeAllViews();
					}
					// Each strip item layout must contain R.id.iv_delete, because the icon is
					// looked up in the tapped item view.
					tiezhiDeleteIcon = (ImageView) view.findViewById(R.id.iv_delete);
					tiezhiDeleteIcon.setVisibility(View.VISIBLE); // 显示删除图标
					// A new view starts from default placement, so the previous sticker's position
					// is not carried over.
					singleTouchView = new SingleTouchView(ImageFilterTagActivity.this);
					singleTouchView.setImageResource(tiezhiResIds.get(position));
					rl_tiezhi2.addView(singleTouchView);
					tiezhiPlaced = true;
					selectedTiezhiIndex = position;
				}
			}

		});
		// The listener is set before initDatas, so items built from the adapter come in with it
		// already assigned.
		mHorizontalScrollViewTiezhi.initDatas(tiezhiAdapter);

		// 添加滤镜横向滚动事件
		myHorizontalScrollViewFilter.setOnItemClickListener(new MyHorizontalScrollView2.OnItemClickListener() {
			@Override
			public void onClick(View view, int position) {
				// On every filter tap the first strip item's rl_one background is reset to white.
				myHorizontalScrollViewFilter.getmFirstView().findViewById(R.id.rl_one).setBackgroundColor(Color.WHITE);
				if (filterDeleteIcon != null) {
					filterDeleteIcon.setVisibility(View.GONE);
				}
				filterDeleteIcon = (ImageView) view.findViewById(R.id.iv_delete);
				filterDeleteIcon.setImageResource(R.drawable.pic_filter);
				filterDeleteIcon.setVisibility(View.VISIBLE); // 显示删除图标
				// A new filter instance is built for each tap; the filters list is not reused
				// here.
				iv_picture.setFilter(createFilter(position, ImageFilterTagActivity.this));
			}

		});
		myHorizontalScrollViewFilter.initDatas(filterAdapter);
	}
	
	/**
	 * Maps positions 0 to 15 to the sixteen filter classes; any other position falls to default
	 * and returns null. Position 0 is the normal filter, which onResume uses to clear any effect.
	 */
	final InstaFilter createFilter(int position, Context mContext) {
		InstaFilter filter = null;
		switch (position) {
		case 0:
			filter = new IFNormalFilter(mContext);
			break;
		case 1:
			filter = new IFAmaroFilter(mContext);
			break;
		case 2:
			filter = new IFRiseFilter(mContext);
			break;
		case 3:
			filter = new IFHudsonFilter(mContext);
			break;
		case 4:
			filter = new IFXproIIFilter(mContext);
			break;
		case 5:
			filter = new IFSierraFilter(mContext);
			break;
		case 6:
			filter = new IFLomofiFilter(mContext);
			break;
		case 7:
			filter = new IFEarlybirdFilter(mContext);
			break;
		case 8:
			filter = new IFToasterFilter(mContext);
			break;
		case 9:
			filter = new IFBrannanFilter(mContext);
			break;
		case 10:
			filter = new IFInkwellFilter(mContext);
			break;
		case 11:
			filter = new IFHefeFilter(mContext);
			break;
		case 12:
			filter = new IFValenciaFilter(mContext);
			break;
		case 13:
			filter = new IFNashvilleFilter(mContext);
			break;
		case 14:
			filter = new IF1977Filter(mContext);
			break;
		case 15:
			filter = new IFLordKelvinFilter(mContext);
			break;
		default:
			break;
		}
		return filter;

	}

	int		tempCounter	= 0;
	long	lastClickTime = 0;
	long	lastPauseTime = 0;

	@Override
	protected void onResume() {
		super.onResume();
		// 暂停后返回时，重置为未加滤镜和贴纸的图片
		if (wasPaused) {
			resetTabs();
			view_tiezhi.setVisibility(View.VISIBLE);
			tv_tiezhi.setTextAppearance(this, R.style.textview_orange_normal);
			myHorizontalScrollViewFilter.setVisibility(View.GONE);
			mHorizontalScrollViewTiezhi.setVisibility(View.VISIBLE);
			// The preview goes back to baseBitmap with the normal filter, and the tab state
			// matches showTiezhiTab.
			iv_picture.setImage(baseBitmap);
			iv_picture.setFilter(createFilter(0, ImageFilterTagActivity.this));
			// The old editBitmap is recycled to free its pixels before a fresh copy of baseBitmap
			// with the same size and config replaces it.
			editBitmap.recycle();
			
			editBitmap = Bitmap.createBitmap(baseBitmap.getWidth(), baseBitmap.getHeight(), baseBitmap.getConfig());
			new Canvas(editBitmap).drawBitmap(baseBitmap, 0, 0, null);

			if (tiezhiDeleteIcon != null) { // 隐藏之前图片的删除图标
				tiezhiDeleteIcon.setVisibility(View.GONE);
			}
			if (filterDeleteIcon != null) {
				filterDeleteIcon.setVisibility(View.GONE);
			}
			// As in the tap handler, the container is cleared only when a sticker is present; the
			// flag is then cleared in every case.
			if (tiezhiPlaced) {
				rl_tiezhi2.removeAllViews();
			}
			tiezhiPlaced = false;
		}
		MobclickAgent.onPageStart("ImageFilterTagActivity");
		MobclickAgent.onResume(this);
	}

	/**
	 * Set by onPause and read by onResume to tell a return apart from the first start.
	 */
	private boolean wasPaused = false;

	@Override
	protected void onPause() {
		super.onPause();
		// Set after super.onPause, so a pause for any reason triggers the reset on the next
		// resume.
		wasPaused = true;
		MobclickAgent.onPageEnd("ImageFilterTagActivity");
		MobclickAgent.onPause(this);
	}
}

/*
 * Builds one row per picture entry from a layout holding up to four RelativeLayout rows of three
 * image slots each. Which rows and slots are sized and shown depends only on the total list size,
 * never on the position or on any entry's content. Every prepared slot is made square at a third
 * of containerWidth minus 16 and set to one fixed drawable. convertView is ignored, so each
 * getView call inflates and looks up a fresh view. It also replaces the imageViews list with that
 * view's twelve slots.
 */
package com.drarafen.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.drarafen.R;
import com.drarafen.bean.PictureEntity;
import com.drarafen.util.DsncLog;

import java.util.ArrayList;
import java.util.List;

public class PictureAdapter extends BaseAdapter {

	private Context context;
	private List<PictureEntity> pictures;
	/**
	 * Rebuilt in every getView, so it holds only the slots of the most recently built row.
	 */
	private List<ImageView> imageViews;
	/**
	 * The width the three-slot rows divide among their squares, fixed at construction.
	 */
	private int containerWidth;

	public PictureAdapter(Context context, List<PictureEntity> pictures,
			int containerWidth) {
		this.context = context;
		this.pictures = pictures;
		this.containerWidth = containerWidth;
	}

	@Override
	public int getCount() {
		return pictures.size();
	}

	@Override
	public Object getItem(int position) {
		return pictures.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		DsncLog.debug("i", position + "");
		imageViews = new ArrayList<ImageView>();
		// A fresh inflation on every call means no state leaks between rows, at the price of a
		// full inflate and twelve lookups per bind.
		View view = LayoutInflater.from(context).inflate(
				R.layout.listview_mine_picture, null, false);
		RelativeLayout rlOne = (RelativeLayout) view.findViewById(R.id.rl_one);
		RelativeLayout rlTwo = (RelativeLayout) view.findViewById(R.id.rl_two);
		RelativeLayout rlThree = (RelativeLayout) view
				.findViewById(R.id.rl_three);
		RelativeLayout rlFour = (RelativeLayout) view
				.findViewById(R.id.rl_four);

		// Only position 0 gets MATCH_PARENT width, WRAP_CONTENT height and a 12 px top margin on
		// its first row. This does not carry over because views are never reused.
		if (position == 0) {
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) rlOne
					.getLayoutParams();
			params.width = ViewGroup.LayoutParams.MATCH_PARENT;
			params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
			params.setMargins(0, 12, 0, 0);
			rlOne.setLayoutParams(params);
		}

		ImageView iv_one = (ImageView) view.findViewById(R.id.iv_one);
		ImageView iv_two = (ImageView) view.findViewById(R.id.iv_two);
		ImageView iv_three = (ImageView) view.findViewById(R.id.iv_three);
		ImageView iv_four = (ImageView) view.findViewById(R.id.iv_four);
		ImageView iv_five = (ImageView) view.findViewById(R.id.iv_five);
		ImageView iv_six = (ImageView) view.findViewById(R.id.iv_six);
		ImageView iv_seven = (ImageView) view.findViewById(R.id.iv_seven);
		ImageView iv_eight = (ImageView) view.findViewById(R.id.iv_eight);
		ImageView iv_nine = (ImageView) view.findViewById(R.id.iv_nine);
		ImageView iv_ten = (ImageView) view.findViewById(R.id.iv_ten);
		ImageView iv_eleven = (ImageView) view.findViewById(R.id.iv_eleven);
		ImageView iv_twelve = (ImageView) view.findViewById(R.id.iv_twelve);

		imageViews.add(iv_one);
		imageViews.add(iv_two);
		imageViews.add(iv_three);
		imageViews.add(iv_four);
		imageViews.add(iv_five);
		imageViews.add(iv_six);
		imageViews.add(iv_seven);
		imageViews.add(iv_eight);
		imageViews.add(iv_nine);
		imageViews.add(iv_ten);
		imageViews.add(iv_eleven);
		imageViews.add(iv_twelve);

		// The bucket is chosen by total count: 1 to 3 prepares one row, 4 to 6 two, 7 to 9 three,
		// 10 to 12 four. For example, 5 pictures sizes slots one to six and hides rows three and
		// four. A size of 0 or above 12 matches no bucket, and the layout is returned unsized.
		if (pictures.size() > 0 && pictures.size() <= 3) {
			setThreeImageGrid(iv_one, iv_two, iv_three);
			rlTwo.setVisibility(View.GONE);
			rlThree.setVisibility(View.GONE);
			rlFour.setVisibility(View.GONE);
		}
		if (pictures.size() > 3 && pictures.size() <= 6) {
			setThreeImageGrid(iv_one, iv_two, iv_three);
			setThreeImageGrid(iv_four, iv_five, iv_six);
			rlThree.setVisibility(View.GONE);
			rlFour.setVisibility(View.GONE);
		}
		// Row three is made visible explicitly here. The 10 to 12 bucket sets no visibility, so it
		// relies on the layout's own defaults.
		if (pictures.size() > 6 && pictures.size() <= 9) {
			setThreeImageGrid(iv_one, iv_two, iv_three);
			setThreeImageGrid(iv_four, iv_five, iv_six);
			setThreeImageGrid(iv_seven, iv_eight, iv_nine);
			rlThree.setVisibility(View.VISIBLE);
			rlFour.setVisibility(View.GONE);
		}
		if (pictures.size() > 9 && pictures.size() <= 12) {
			setThreeImageGrid(iv_one, iv_two, iv_three);
			setThreeImageGrid(iv_four, iv_five, iv_six);
			setThreeImageGrid(iv_seven, iv_eight, iv_nine);
			setThreeImageGrid(iv_ten, iv_eleven, iv_twelve);
		}

		return view;
	}

	/**
	 * 三张以上图片的时候
	 * 
	 * @param imageView
	 * @param imageView2
	 * @param imageView3
	 */
	public void setThreeImageGrid(ImageView imageView, ImageView imageView2,
			ImageView imageView3) {

		// Each of the three views becomes a square of side (containerWidth - 16) / 3, using
		// integer division; for example, 700 gives 684 / 3 = 228. The order in which the three are
		// set has no effect. The getLayoutParams of each view must be non-null.
		ViewGroup.LayoutParams params1 = imageView.getLayoutParams();
		params1.width = (containerWidth - 16) / 3;
		params1.height = (containerWidth - 16) / 3;
		imageView.setLayoutParams(params1);
		imageView.setImageResource(R.drawable.pic_user_bw);

		ViewGroup.LayoutParams params3 = imageView3.getLayoutParams();
		params3.width = (containerWidth - 16) / 3;
		params3.height = (containerWidth - 16) / 3;
		imageView3.setLayoutParams(params3);
		imageView3.setImageResource(R.drawable.pic_user_bw);

		ViewGroup.LayoutParams params2 = imageView2.getLayoutParams();
		params2.width = (containerWidth - 16) / 3;
		params2.height = (containerWidth - 16) / 3;
		imageView2.setLayoutParams(params2);
		imageView2.setImageResource(R.drawable.pic_user_bw);

	}

}

/*
 * Holds the row views PraiseCareFansAdapter looks up once and then reuses via the row's tag.
 */
package com.drarafen.adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

class Praise3Holder {
	ImageView avatar;
	TextView userName, sex, care, place;
	ImageView followIcon,vipIcon;
	RelativeLayout statusLayout;
}

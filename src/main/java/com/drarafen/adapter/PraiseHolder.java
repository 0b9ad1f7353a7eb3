/*
 * Holds the row views PraiseAdapter looks up once and reuses by tag.
 */
package com.drarafen.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class PraiseHolder {
	ImageView picture;
	TextView userName, time, place;
	ImageView statusIcon;
	TextView status;
}

package com.drarafen.bean;

import java.io.Serializable;

/**
 * A tag on a feed picture; loc_x and loc_y are fractions of the picture side.
 */
public class LabelEntity implements Serializable {

	private String label_name;
	private String loc_x;
	private String loc_y;

	public String getLabel_name() {
		return label_name;
	}

	public String getLoc_x() {
		return loc_x;
	}

	public String getLoc_y() {
		return loc_y;
	}
}

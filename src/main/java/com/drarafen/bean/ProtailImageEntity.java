package com.drarafen.bean;

import java.io.Serializable;

/**
 * One of the users who praised a feed picture.
 */
public class ProtailImageEntity implements Serializable {

	private String avatar;
	private String level;

	public String getAvatar() {
		return avatar;
	}

	public String getLevel() {
		return level;
	}
}

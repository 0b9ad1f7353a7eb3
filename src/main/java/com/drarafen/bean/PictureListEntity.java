package com.drarafen.bean;

/**
 * A picture of a user page tab (own pictures or topics).
 */
public class PictureListEntity {

	private String pic_url;

	public String getPic_url() {
		return pic_url;
	}
}

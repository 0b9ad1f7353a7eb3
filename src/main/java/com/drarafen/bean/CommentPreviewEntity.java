package com.drarafen.bean;

import java.io.Serializable;

/**
 * One of the first comments shown under a feed picture, with its author.
 */
public class CommentPreviewEntity implements Serializable {

	private String user_id;
	private String nick_name;
	private String avatar;
	private String comment;
	private String level;

	public String getUser_id() {
		return user_id;
	}

	public String getNick_name() {
		return nick_name;
	}

	public String getAvatar() {
		return avatar;
	}

	public String getComment() {
		return comment;
	}

	public String getLevel() {
		return level;
	}
}

/*
 * Holds one comment of a picture: who wrote it (id, nick name, avatar, level), the nick name it
 * answers, the text and the post time. All values are kept as strings, including level and time,
 * so callers parse them where they need numbers.
 */
package com.drarafen.bean;

/**
 * A comment of the picture detail list; is_reply "1" when it answers to_nick_name.
 */
public class CommentEntity {

	private String from_user_id;
	private String from_nick_name;
	private String from_avatar;
	private String to_nick_name;
	private String is_reply;
	private String comment;
	private String post_time;
	private String level;

	public String getFrom_user_id() {
		return from_user_id;
	}

	public String getFrom_nick_name() {
		return from_nick_name;
	}

	public String getFrom_avatar() {
		return from_avatar;
	}

	public String getTo_nick_name() {
		return to_nick_name;
	}

	public String getIs_reply() {
		return is_reply;
	}

	public String getComment() {
		return comment;
	}

	public String getPost_time() {
		return post_time;
	}

	public String getLevel() {
		return level;
	}
}

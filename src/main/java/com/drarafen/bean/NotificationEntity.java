/*
 * Holds one notification: the user who acted (id, nick name, avatar, level), its time and text,
 * and the picture it concerns. NotificationFragment fills a list of these by parsing the server's
 * dataList with Gson, which maps JSON keys onto these field names.
 */
package com.drarafen.bean;

/**
 * A notification: who commented, praised or followed, and on which picture ("" for none).
 */
public class NotificationEntity {

	private String user_id;
	private String nick_name;
	private String avatar;
	private String level;
	private String msg_time;
	private String msg_info;
	private String pic_id;
	private String pic_url;

	public String getUser_id() {
		return user_id;
	}

	public String getNick_name() {
		return nick_name;
	}

	public String getAvatar() {
		return avatar;
	}

	public String getLevel() {
		return level;
	}

	public String getMsg_time() {
		return msg_time;
	}

	public String getMsg_info() {
		return msg_info;
	}

	public String getPic_id() {
		return pic_id;
	}

	public String getPic_url() {
		return pic_url;
	}
}

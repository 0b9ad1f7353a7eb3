/*
 * Holds one row of the user lists that CareFragment and MeFansFragment load through GsonTools.
 * follow_user_id identifies the listed user, and the other string fields are for display.
 */
package com.drarafen.bean;

/**
 * A user of the followed, fans or praisers lists.
 */
public class PraiseCareFansEntity {

	private String follow_user_id;
	private String nick_name;
	private String avatar;
	private String sex;
	private String location;
	private String level;

	public String getFollow_user_id() {
		return follow_user_id;
	}

	public String getNick_name() {
		return nick_name;
	}

	public String getAvatar() {
		return avatar;
	}

	public String getSex() {
		return sex;
	}

	public String getLocation() {
		return location;
	}

	public String getLevel() {
		return level;
	}
}

/*
 * Holds the server endpoints the app calls as string constants, grouped by path segment (User, My,
 * Pic, Index, Tool) under one versioned API path. Image URLs are split into a separate image host
 * plus relative folder paths. Each full endpoint spells out the host and version itself rather
 * than being built from API_BASE_URL, so changing host or version means editing every constant
 * here.
 */
package com.drarafen.util;

public class DraraFenConstants {
	public static final String PIC_LAUD_URL = "http://api.demoapp.example/V2/Pic/laud";
	public static final String USER_INFO_URL = "http://api.demoapp.example/V2/My/userinfo";
	public static final String INDEX_MSG_URL = "http://api.demoapp.example/V2/Index/msg";
	public static final String PIC_DETAIL_URL = "http://api.demoapp.example/V2/Pic/detail";
	public static final String MY_BLOCK_URL = "http://api.demoapp.example/V2/My/block";
	public static final String MY_REPORT_URL = "http://api.demoapp.example/V2/My/report";
	public static final String MY_BLACKLIST_URL = "http://api.demoapp.example/V2/My/blacklist";
	public static final String TOOL_CHAT_URL = "http://api.demoapp.example/V2/Tool/chat";
	public static final String PIC_FIT_LABEL_URL = "http://api.demoapp.example/V2/Pic/fit_label";
	public static final String PIC_LABEL_URL = "http://api.demoapp.example/V2/Pic/label";
	public static final String INDEX_TOPIC_LIST_URL = "http://api.demoapp.example/V2/Index/topic_list";
	public static final String INDEX_TOPIC_PHOTO_URL = "http://api.demoapp.example/V2/Index/topic_photo";
	public static final String INDEX_TOPIC_DETAIL_URL = "http://api.demoapp.example/V2/Index/topic_detail";
	public static final String PIC_TOPIC_URL = "http://api.demoapp.example/V2/Pic/topic";

	/**
	 * Has no trailing slash, so anything appended to it must start with "/".
	 */
	public static final String API_BASE_URL = "http://api.demoapp.example/V2";
	public static final String AVATAR_PATH = "user/avatar/";
	/**
	 * IMAGE_BASE_URL ends in "/" and AVATAR_PATH and PHOTO_PATH do not start with one, so plain
	 * concatenation gives one separator at each join. For example, IMAGE_BASE_URL + PHOTO_PATH +
	 * "a.jpg" ends in "/User/photo/a.jpg". The two folder names differ in capitalisation ("user"
	 * and "User").
	 */
	public static final String IMAGE_BASE_URL = "http://img.demoapp.example/";
	public static final String PHOTO_PATH = "User/photo/";
	/**
	 * Account endpoints: verification code, register, login, logout and password reset.
	 */
	public static final String VCODE_URL = "http://api.demoapp.example/V2/User/vcode";
	public static final String REGISTER_URL = "http://api.demoapp.example/V2/User/register";
	public static final String LOGIN_URL = "http://api.demoapp.example/V2/User/login";
	public static final String LOGOUT_URL = "http://api.demoapp.example/V2/User/logout";
	public static final String RESET_PWD_URL = "http://api.demoapp.example/V2/User/reset_pwd";
	public static final String PIC_AVATAR_URL = "http://api.demoapp.example/V2/Pic/avatar";
	public static final String MY_INFO_URL = "http://api.demoapp.example/V2/My/info";
	public static final String MY_EDIT_URL = "http://api.demoapp.example/V2/My/edit";
	public static final String PIC_PHOTO_URL = "http://api.demoapp.example/V2/Pic/photo";
	public static final String INDEX_LATEST_URL = "http://api.demoapp.example/V2/Index/latest";
	public static final String INDEX_HOT_URL = "http://api.demoapp.example/V2/Index/hot";
	public static final String INDEX_CARE_URL = "http://api.demoapp.example/V2/Index/care";
	public static final String INDEX_LAUD_URL = "http://api.demoapp.example/V2/Index/laud";
	public static final String TOOL_ADDRESS_URL = "http://api.demoapp.example/V2/Tool/address";
	public static final String INDEX_COMMENT_ADD_URL = "http://api.demoapp.example/V2/Index/comment_add";
	public static final String PIC_COMMENT_URL = "http://api.demoapp.example/V2/Pic/comment";
	public static final String MY_PHOTO_URL = "http://api.demoapp.example/V2/My/photo";
	public static final String MY_TOPIC_URL = "http://api.demoapp.example/V2/My/topic";
	public static final String MY_LAUD_URL = "http://api.demoapp.example/V2/My/laud";
	public static final String MY_FOLLOW_URL = "http://api.demoapp.example/V2/My/follow";
	public static final String MY_FAN_URL = "http://api.demoapp.example/V2/My/fan";
	public static final String INDEX_FOLLOW_URL = "http://api.demoapp.example/V2/Index/follow";
}

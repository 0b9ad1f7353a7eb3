package com.drarafen.util;

import com.yuenidong.common.PreferenceUtil;

/**
 * The session the login stored; the tag names the asking screen.
 */
public class SessionStatus {

	public SessionStatus(String tag) {
	}

	/** The stored session id, "" before login. */
	public String getSessionId() {
		return PreferenceUtil.getString("sessionId", "");
	}
}

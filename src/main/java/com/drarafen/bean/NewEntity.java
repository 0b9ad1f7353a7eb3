/*
 * Holds one picture of the feed with its poster, topic, praise, comment and follow data, and the
 * lists of its tags, first praisers and first comments. It implements Serializable so a whole
 * entity can travel in a Bundle or Intent, and each list's element type (LabelEntity,
 * ProtailImageEntity, CommentPreviewEntity) also implements Serializable, which that requires.
 * Setters exist only for type, status, the praise fields, follow_status and the praiser list, so
 * those are the values callers change in place after loading; the rest stay as received.
 */
package com.drarafen.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A picture of the feed, as the server sends it: its tags, the first praisers and the first comments.
 */
public class NewEntity implements Serializable {

	private String pic_id;
	private String pic_url;
	private String user_id;
	private String nick_name;
	private String avatar;
	private String level;
	private String post_time;
	private String location;
	private String title;
	private String topic_id;
	private String topic_name;
	private String type;
	private String status;
	/**
	 * Counts are strings, so code that changes a count converts it to a number and back itself.
	 */
	private String lauds_num;
	private String total_lauds_num;
	private String is_laud;
	private String comments_num;
	private String total_comments_num;
	private String follow_status;
	private List<LabelEntity> labelList;
	private List<ProtailImageEntity> protailList;
	private List<CommentPreviewEntity> commentList;

	public String getPic_id() {
		return pic_id;
	}

	public String getPic_url() {
		return pic_url;
	}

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

	public String getPost_time() {
		return post_time;
	}

	public String getLocation() {
		return location;
	}

	public String getTitle() {
		return title;
	}

	public String getTopic_id() {
		return topic_id;
	}

	public String getTopic_name() {
		return topic_name;
	}

	public String getType() {
		return type;
	}

	public String getLauds_num() {
		return lauds_num;
	}

	public String getTotal_lauds_num() {
		return total_lauds_num;
	}

	public String getIs_laud() {
		return is_laud;
	}

	public String getComments_num() {
		return comments_num;
	}

	public String getTotal_comments_num() {
		return total_comments_num;
	}

	public String getFollow_status() {
		return follow_status;
	}

	public List<LabelEntity> getLabelList() {
		return labelList;
	}

	public List<ProtailImageEntity> getProtailList() {
		return protailList;
	}

	public List<CommentPreviewEntity> getCommentList() {
		return commentList;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setLauds_num(String lauds_num) {
		this.lauds_num = lauds_num;
	}

	/**
	 * Stores the given list reference itself, so later changes to that list are seen through this
	 * entity.
	 */
	public void setProtailList(List<ProtailImageEntity> protailList) {
		this.protailList = protailList;
	}

	public void setTotal_lauds_num(String total_lauds_num) {
		this.total_lauds_num = total_lauds_num;
	}

	/**
	 * is_laud and follow_status are plain strings here; their values are not checked.
	 */
	public void setIs_laud(String is_laud) {
		this.is_laud = is_laud;
	}

	public void setFollow_status(String follow_status) {
		this.follow_status = follow_status;
	}
}

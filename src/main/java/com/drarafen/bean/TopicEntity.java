package com.drarafen.bean;

/**
 * A row of the topic suggestions: type "0" a heading, "1" a topic.
 */
public class TopicEntity {

	private String type;
	private String content;

	public String getType() {
		return type;
	}

	public String getContent() {
		return content;
	}
}

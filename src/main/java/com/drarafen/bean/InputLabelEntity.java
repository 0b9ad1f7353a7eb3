package com.drarafen.bean;

/**
 * A row of the label suggestions: type "0" a heading, "1" a label.
 */
public class InputLabelEntity {

	private String type;
	private String content;

	public String getType() {
		return type;
	}

	public String getContent() {
		return content;
	}
}

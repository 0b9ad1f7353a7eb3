package com.drarafen.bean;

/**
 * A tag placed on a picture: its text, which side of its point it shows on, its point as fractions
 * of the picture side, and the margins that place its view.
 */
public class TagInfo {

	public enum Direction {
		Left, Right
	}

	public String bname;
	public Direction direct;
	public double pic_x;
	public double pic_y;
	public int type;
	public int leftMargin;
	public int topMargin;
	public int rightMargin;
	public int bottomMargin;
}

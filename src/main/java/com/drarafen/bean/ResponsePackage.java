package com.drarafen.bean;

import java.util.List;

/**
 * A page of a list answer; next_page is "0" on the last page.
 */
public class ResponsePackage<T> {

	private List<T> dataList;
	private String next_page;

	public List<T> getDataList() {
		return dataList;
	}

	public String getNext_page() {
		return next_page;
	}
}

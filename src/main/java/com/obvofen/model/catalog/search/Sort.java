package com.obvofen.model.catalog.search;

/**
 * One sort order of the sort popup. The id is sent as sort_option.
 */
public class Sort {

	private int id;
	private String title;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}

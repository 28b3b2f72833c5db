package com.calvovio.android.LellesMc.models;

/**
 * The info page: content holds the page HTML.
 */
public class InfoPageModel {
	private String content;

	public String getContent() {
		return content;
	}
}

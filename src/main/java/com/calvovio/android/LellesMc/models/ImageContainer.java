/*
 * Image entry with a URL and a sorting value, read by the pager adapters and passed to the
 * fullscreen viewer as JSON.
 */
package com.calvovio.android.LellesMc.models;

public class ImageContainer {
	private String url;
	private int sorting;

	public String getUrl() {
		return url;
	}

	public int getSorting() {
		return sorting;
	}

	@Override
	public String toString() {
		return "ImageContainer{" +
				"url='" + url + '\'' +
				", sorting=" + sorting +
				'}';
	}
}

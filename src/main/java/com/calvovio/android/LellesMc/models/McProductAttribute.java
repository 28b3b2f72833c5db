/*
 * A title and value pair that describes one product attribute.
 */
package com.calvovio.android.LellesMc.models;

public class McProductAttribute {
	private String title;
	private String value;

	public String getTitle() {
		return title;
	}

	public String getValue() {
		return value;
	}
}

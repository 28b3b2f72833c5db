/*
 * Wrapper holding an array of McCategoryModel entries under the categories field, with plain
 * accessors.
 */
package com.calvovio.android.LellesMc.models;

public class McCategoryModels {
	private McCategoryModel[] categories;

	public McCategoryModels() {
		super();
	}

	public McCategoryModel[] getCategories() {
		return categories;
	}

	public void setCategories(McCategoryModel[] categories) {
		this.categories = categories;
	}
}

/*
 * Holder for an array of AdModel entries under the images field, with plain accessors.
 */
package com.calvovio.android.LellesMc.models;

public class AdModels {
	private AdModel[] images;

	public AdModels() {
	}

	public AdModel[] getImages() {
		return images;
	}

	public void setImages(AdModel[] images) {
		this.images = images;
	}
}

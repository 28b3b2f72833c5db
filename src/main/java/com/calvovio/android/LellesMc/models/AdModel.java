/*
 * Holds one ad's type, shop, product id, image and sort key. compareTo orders ads by ascending
 * sorting, and ads with equal sorting compare as zero.
 */
package com.calvovio.android.LellesMc.models;

/**
 * One home page ad. Ads are ordered by ascending sorting.
 */
public class AdModel implements Comparable<AdModel> {
	private String type;
	private String shop;
	private String product_id;
	private String image;
	private int sorting;

	public String getType() {
		return type;
	}

	public String getShop() {
		return shop;
	}

	public String getProduct_id() {
		return product_id;
	}

	public String getImage() {
		return image;
	}

	@Override
	public int compareTo(AdModel another) {
		return Integer.compare(sorting, another.sorting);
	}
}

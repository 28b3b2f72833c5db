/*
 * Clothes product model with prices kept as strings, an optional discount, attributes and images,
 * plus wrapper types for product list and product detail roots. Products order by sorting and then
 * by name. formatPriceViews fills a price row in one of two layouts, depending on whether a
 * discount price is present.
 */
package com.calvovio.android.LellesMc.models;

import android.graphics.Paint;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class ClothesProduct implements Comparable<ClothesProduct> {

private String id;
	private String name;
	private String description;
	private String price;
	private String manufacturer;
	private String artno;
	private String image_thumb;
	private String discount_price;
	private String discount_percent;
    /**
     * Primary ordering key, read by compareTo.
     */
    int sorting;

	private List<Attribute> attributes;
	private List<ImageContainer> images;

	public ClothesProduct() {
    }

	public List<Attribute> getAttributes() {
		return attributes;
	}

	public List<ImageContainer> getImages() {
    return images;
}

	public String getDiscountPrice() {
		return discount_price;
	}

	public String getDiscountPercent() {
		return discount_percent;
	}

	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public String getPrice() {
		return price;
	}
	public void setPrice(String price) {
		this.price = price;
	}
	public String getManufacturer() {
		return this.manufacturer;
	}
	public void setManufacturer(String manufacturer) {
		this.manufacturer = manufacturer;
	}
	public String getArtno() {
		return artno;
	}
	public void setArtno(String artNo) {
		this.artno = artNo;
	}
	public String getImage_tumb() {
		return image_thumb;
	}
	public void setImage_tumb(String image_tumb) {
		this.image_thumb = image_tumb;
	}

	@Override
	public int compareTo(ClothesProduct another) {
		// Lower sorting comes first, and equal sorting falls back to name order: sorting 2 'Coat'
		// comes before sorting 2 'Dress'. A null name throws only when the sorting values tie.
		int comp = 0;
		if (sorting < another.sorting)
			comp = -1;
		else if (sorting == another.sorting)
			comp = 0;
		else {
			comp = 1;
		}
		if (comp == 0)
			comp = this.name.compareTo(another.getName());
		return comp;
	}

	public void formatPriceViews(TextView price, TextView oldPrice, TextView discount, String currencyString, int textColor) {
		// A non-null discount price selects the discounted layout: the discount price in the main
		// view, the regular price struck through, and the percent text shown.
		if (this.getDiscountPrice() != null) {
			price.setText(this.getDiscountPrice() + currencyString);
			oldPrice.setText(this.getPrice() + currencyString);
			// OR-ing keeps the view's existing paint flags and adds strike-through.
			oldPrice.setPaintFlags(oldPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
			discount.setText(getDiscountPercent());
		} else {
			// Neither branch undoes the other's changes, so views used again keep any earlier
			// visibility, color or strike-through.
			price.setText(getPrice() + currencyString);
			price.setTextColor(textColor);
			oldPrice.setVisibility(View.GONE);
			discount.setVisibility(View.GONE);
		}
	}

	@Override
	public String toString() {
		// Returns the lower-cased manufacturer; throws when manufacturer is null.
		return this.manufacturer.toLowerCase();
	}

	/*
	Root objects wrapping product lists and product details
 */
	public static class ClothesProductsRootRequest {
		public ClothesProductContainer products;

	}

	public static class ClothesProductDetailsRootRequest {
		public ClothesProduct product;
	}

	/**
	 * Gives a product list its own concrete, named type.
	 */
	public static class ClothesProductContainer extends ArrayList<ClothesProduct> {
	}
}

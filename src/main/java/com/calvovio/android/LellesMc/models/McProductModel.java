package com.calvovio.android.LellesMc.models;

/**
 * One MC product. products holds its sub-products and images the image URLs. headerID is set by
 * the screens that list products and is not part of the JSON.
 */
public class McProductModel {
	private String id;
	private String name;
	private String description;
	private String artno;
	private String price;
	private String discount_price;
	private String image_thumb;
	private String[] images;
	private String vendor_logo;
	private McProductAttribute[] attributes;
	private McProductModel[] products;
	private transient int headerID;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getDescription() {
		return description;
	}

	public String getArtno() {
		return artno;
	}

	public String getPrice() {
		return price;
	}

	public String getDiscount_price() {
		return discount_price;
	}

	public String getImage_thumb() {
		return image_thumb;
	}

	public String[] getImages() {
		return images;
	}

	public String getVendor_logo() {
		return vendor_logo;
	}

	public McProductAttribute[] getAttributes() {
		return attributes;
	}

	public McProductModel[] getProducts() {
		return products;
	}

	public int getHeaderID() {
		return headerID;
	}

	public void setHeaderID(int headerID) {
		this.headerID = headerID;
	}
}

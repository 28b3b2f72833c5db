/*
 * Category tree node for clothes browsing, holding optional child categories and a sorting key
 * used for ordering. A non-null subcategories collection marks a node with children.
 * getSubCategories returns a new list, so callers can sort or change it without altering the node.
 */
package com.calvovio.android.LellesMc.models;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class ClothesCategory implements Comparable<ClothesCategory> {
	@SuppressWarnings("unused")
	private static final String LOG_TAG = "ClothesCategory";

	private String name;
	private String id;
	private Collection<ClothesCategory> subcategories;
	private String type;
	private String image;
	private int sorting;

	/**
	 * Default constructor
	 */
	public ClothesCategory() {

	}

	/**
	 * Tests only for null, so an empty subcategories collection still reports more.
	 */
	public boolean hasMore() {
		return subcategories != null;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public CharSequence getName() {
		return name;
	}

	public List<ClothesCategory> getSubCategories() {
		if (subcategories == null)
			return null;
		return new ArrayList<>(subcategories);
	}

	public String getId() {
		return id;
	}

	public String getType() {
		return type;
	}

	public int getSorting() {
		return sorting;
	}

	@Override
	public int compareTo(ClothesCategory another) {
		// Subtracts sorting values: 3 against 7 gives -4, so the lower sorting value comes first.
		return this.sorting - another.getSorting();
	}

	@Override
	public String toString() {
		return "ClothesCategory{" +
				"name='" + name + '\'' +
				", id='" + id + '\'' +
				", image='" + image + '\'' +
				", sorting=" + sorting +
				", type='" + type + '\'' +
				", subcategories=" + subcategories +
				'}';
	}

	/*
		Root object wrapping an array of categories
	 */
	public static class CategoryRootRequest {
		public ClothesCategory[] categories;

	}
}

/*
 * Category model with a nested array of subcategories, each having an id, name, image, universal
 * flag, mc_ids array and sorting key. Both levels order by sorting and then by name, so equal
 * sorting values fall back to alphabetical order.
 */
package com.calvovio.android.LellesMc.models;

public class McCategoryModel implements Comparable<McCategoryModel> {

	private String id;
	private String image;
	private boolean universal;
	private String name;
	private String[] mc_ids;
	private int sorting;
	private SubCategory[] sub_categories;

	public McCategoryModel() {
		super();
	}

	public int getSorting() {
		return sorting;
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
	public boolean isUniversal() {
		return universal;
	}
	public void setUniversal(boolean universal) {
		this.universal = universal;
	}
	/**
	 * Returns the array itself, so a caller's changes to its elements show in the model.
	 */
	public String[] getMc_ids() {
		return mc_ids;
	}
	public void setMc_ids(String[] mc_ids) {
		this.mc_ids = mc_ids;
	}
	public SubCategory[] getSub_categories() {
		return sub_categories;
	}
	public void setSub_categories(SubCategory[] sub_categories) {
		this.sub_categories = sub_categories;
	}
	public String getImage() {
		return image;
	}
	public void setImage(String image) {
		this.image = image;
	}

	@SuppressWarnings("NullableProblems")
	@Override
	public int compareTo(McCategoryModel another) {
		// Sorting 1 'Shirts' comes before sorting 2 'Coats'; at equal sorting 'Coats' comes before
		// 'Shirts'. A null name throws only when the sorting values tie.
		int comp = 0;
		if (sorting < another.sorting)
			comp = -1;
		else if (sorting == another.sorting)
			comp = 0;
		else {
			comp = 1;
		}
		if (comp == 0) {
            comp = this.name.compareTo(another.name);
        }
        return comp;
    }

	public void setSorting(int i) {
		this.sorting = i;
	}

	/**
	 * Inner, non-static class, so each instance needs an enclosing McCategoryModel.
	 */
	public class SubCategory implements Comparable<SubCategory> {

		private String id;
		private String image;
		private boolean universal;
		private String name;
		private String[] mc_ids;
		private int sorting;

		public int getSorting() {
			return sorting;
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
		public boolean isUniversal() {
			return universal;
		}
		public void setUniversal(boolean universal) {
			this.universal = universal;
		}
		/**
		 * Returns the array itself, not a copy.
		 */
		public String[] getMc_ids() {
			return mc_ids;
		}
		public void setMc_ids(String[] mc_ids) {
			this.mc_ids = mc_ids;
		}

		@SuppressWarnings("NullableProblems")
		@Override
		public int compareTo(SubCategory another) {
			// Same rule as the outer class: sorting first, then name, with a null name throwing
			// only on a tie.
			int comp = 0;
			if (sorting < another.sorting)
				comp = -1;
			else if (sorting == another.sorting)
				comp = 0;
			else {
				comp = 1;
			}
			if (comp == 0) {
                comp = this.name.compareTo(another.name);
            }
            return comp;
		}

		public String getImage() {
			return image;
		}
		public void setImage(String image) {
			this.image = image;
		}

		public void setSorting(int i) {
			this.sorting = i;
		}
	}
}

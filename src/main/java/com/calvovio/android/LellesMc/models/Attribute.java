/*
 * Product attribute with a title, a list of possible values and a selected value; each value
 * carries an id, display text and a sort key.
 */
package com.calvovio.android.LellesMc.models;

import java.util.List;

public class Attribute {
    public String title;
    public List<AttributeValue> values;
    public AttributeValue value;

    @Override
    public String toString() {
        return "Attribute{" +
                "title='" + title + '\'' +
                ", values=" + values +
                ", value=" + value +
                '}';
    }

    /**
     * Inner, non-static class, so each instance is tied to an enclosing Attribute; toString shows
     * only the value text.
     */
    public class AttributeValue implements Comparable<AttributeValue> {
        public String id;
        public String value;
        public int sorting;

		@Override
		public String toString() {
			return value;
		}

		/**
		 * Takes an AttributeValue, so it overloads equals(Object) and is chosen only when the
		 * argument's static type is AttributeValue. It matches when both id and value text are
		 * equal, and throws if either field is null.
		 */
		public boolean equals(AttributeValue attr) {
			if (attr != null) {
				if (this.id.compareTo(attr.id) == 0) {
					if (this.value.compareTo(attr.value) == 0)
						return true;
				}
			}
			return false;

		}

		/**
		 * Orders by sorting ascending, then by value text: sorting 1 'XL' comes before sorting 2
		 * 'M', and at equal sorting 'L' comes before 'M'.
		 */
		@Override
		public int compareTo(AttributeValue another) {
            int comp = 0;
            if (sorting < another.sorting)
                comp = -1;
            else if (sorting == another.sorting)
                comp = 0;
            else {
                comp = 1;
            }
            if (comp == 0)
                comp = value.compareTo(another.value);
            return comp;
		}
	}
}

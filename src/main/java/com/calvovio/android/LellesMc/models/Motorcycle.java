/*
 * Represents one motorcycle, identified by a numeric id held as a String, with an optional
 * ModelInfo. Equality, hashing and the natural order all depend only on the id, so two instances
 * with the same id count as the same motorcycle in sets, maps and sorts. A nested comparator gives
 * a separate ordering by name.
 */
package com.calvovio.android.LellesMc.models;

import java.util.Comparator;

public class Motorcycle implements Comparable<Motorcycle> {

	/**
	 * Package-private so that the nested comparator can read it directly.
	 */
	String name;
	private String id;
	private ModelInfo modelinfo;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public ModelInfo getModelinfo() {
		return modelinfo;
	}

	public void setModelinfo(ModelInfo modelinfo) {
		this.modelinfo = modelinfo;
	}

	@Override
	public boolean equals(Object obj) {
		if (obj instanceof Motorcycle) {
			Motorcycle m = (Motorcycle) obj;
			// The id must be set; two motorcycles with equal id strings are equal whatever their
			// names or model info.
			return this.getId().equals(m.getId());
		} else {
			// Any object that is not a Motorcycle, null included, falls through to identity
			// comparison and so yields false.
			return super.equals(obj);
		}
	}

	@Override
	public int hashCode() {
		// The id must be decimal integer text, otherwise this throws NumberFormatException; the
		// hash stays consistent with equals because both use only the id.
		return Integer.valueOf(getId());
	}

	/**
	 * Natural order: ascending numeric id
	 */
	@Override
	public int compareTo(Motorcycle another) {
		// Ids are compared as numbers, so "9" sorts before "10", which a plain string comparison
		// would reverse.
		return Integer.valueOf(getId()).compareTo(Integer.valueOf(another.getId()));
	}

	public static class Comparators {
		/* Descending order by name */
		public static Comparator<Motorcycle> YEAR = new Comparator<Motorcycle>() {
			@Override
			public int compare(Motorcycle first, Motorcycle second) {

				// Arguments are swapped: for names "A" and "B" this returns a positive value, so
				// "B" is placed first.
				return second.name.compareTo(first.name);
			}
		};
	}

}

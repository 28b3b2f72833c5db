/*
 * Holds two arrays of McProductModel, a universal set and a model-specific set. The setters store
 * the given arrays as they are, without copying, and the getters return those same arrays.
 */
package com.calvovio.android.LellesMc.models;

public class McProductModels {
	private McProductModel[] products_universal;
	private McProductModel[] products_modelspecific;

	public McProductModel[] getProducts_universal() {
		return products_universal;
	}

	public void setProducts_universal(McProductModel[] products_universal) {
		this.products_universal = products_universal;
	}

	public McProductModel[] getProducts_modelspecific() {
		return products_modelspecific;
	}

	public void setProducts_modelspecific(McProductModel[] products_modelspecific) {
		this.products_modelspecific = products_modelspecific;
	}
}

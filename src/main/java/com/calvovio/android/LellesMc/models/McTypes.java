/*
 * Wraps a single Motorcycle array, which is stored and returned without copying.
 */
package com.calvovio.android.LellesMc.models;

public class McTypes {
	private Motorcycle[] models;

	public Motorcycle[] getModels() {
		return models;
	}

	public void setModels(Motorcycle[] models) {
		this.models = models;
	}	
}

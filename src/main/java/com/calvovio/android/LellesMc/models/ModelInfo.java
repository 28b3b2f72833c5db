/*
 * Plain data holder for one motorcycle model and its manufacturer, made up only of String fields.
 * Each setter replaces its field with no validation or parsing. Each getter returns the stored
 * reference, so any field stays null until it is set. Motorcycle carries one of these through its
 * modelinfo field. Numeric-looking values such as the year are kept as text, so any ordering or
 * arithmetic on them has to parse them first.
 */
package com.calvovio.android.LellesMc.models;

public class ModelInfo {
	/**
	 * Held as text here, separate from the id on Motorcycle; nothing in this class links the two.
	 */
	private String model_id;
	private String model_combined;
	private String model_name; // e.g VFR800
	/**
	 * Being a String, sorting by this field compares characters; "2005" and "2010" happen to order
	 * correctly only because they have the same length.
	 */
	private String model_year; // e.g 2005
	private String model_enginetype; // e.g V4
	/**
	 * Stored as text with no format check; callers must parse it before doing any arithmetic.
	 */
	private String model_cylnum;
	private String model_cylvol;
	private String model_type; // e.g Hypersport
	/**
	 * Tire sizes are free text; nothing splits or checks their parts.
	 */
	private String model_fronttire; // e.g 120/70ZR17
	private String model_backtire; // e.g 180/55ZR17
	private String manufacturer_id; // Make id
	private String manufacturer_name; // Make name

	public String getModel_id() {
		return model_id;
	}

	public void setModel_id(String model_id) {
		this.model_id = model_id;
	}

	public String getModel_combined() {
		return model_combined;
	}

	public void setModel_combined(String model_combined) {
		this.model_combined = model_combined;
	}

	public String getModel_name() {
		return model_name;
	}

	public void setModel_name(String model_name) {
		this.model_name = model_name;
	}

	public String getModel_year() {
		return model_year;
	}

	public void setModel_year(String model_year) {
		this.model_year = model_year;
	}

	public String getModel_enginetype() {
		return model_enginetype;
	}

	public void setModel_enginetype(String model_enginetype) {
		this.model_enginetype = model_enginetype;
	}

	public String getModel_cylnum() {
		return model_cylnum;
	}

	public void setModel_cylnum(String model_cylnum) {
		this.model_cylnum = model_cylnum;
	}

	public String getModel_cylvol() {
		return model_cylvol;
	}

	public void setModel_cylvol(String model_cylvol) {
		this.model_cylvol = model_cylvol;
	}

	public String getModel_type() {
		return model_type;
	}

	public void setModel_type(String model_type) {
		this.model_type = model_type;
	}

	public String getModel_fronttire() {
		return model_fronttire;
	}

	public void setModel_fronttire(String model_fronttire) {
		this.model_fronttire = model_fronttire;
	}

	public String getModel_backtire() {
		return model_backtire;
	}

	public void setModel_backtire(String model_backtire) {
		this.model_backtire = model_backtire;
	}

	public String getManufacturer_id() {
		return manufacturer_id;
	}

	public void setManufacturer_id(String manufacturer_id) {
		this.manufacturer_id = manufacturer_id;
	}

	public String getManufacturer_name() {
		return manufacturer_name;
	}

	public void setManufacturer_name(String manufacturer_name) {
		this.manufacturer_name = manufacturer_name;
	}

}

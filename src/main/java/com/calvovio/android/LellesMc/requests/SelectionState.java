package com.calvovio.android.LellesMc.requests;

/**
 * Holds a selected value.
 */
public class SelectionState {


    public String selectedValue;


}

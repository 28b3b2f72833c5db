/*
 * Holds two strings that start empty instead of null.
 */
package com.calvovio.android.LellesMc.requests;

public class TextPair {

    public String first, second;
    {
        first = "";
        second = "";
    }

}

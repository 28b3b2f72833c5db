package com.calvovio.android.LellesMc.chooser;

import com.calvovio.android.LellesMc.models.Motorcycle;

/**
 * Interface between a chooser fragment and its
 * activity, called when the user picks an item
 * at the given choice level.
 */
public interface OnChoiceListener {
    /**
     * choice is the level code (10, 20, 30 or 40) of the list the item was picked from.
     */
    void onChoiceMade(int choice, Motorcycle mc);
}

/*
 * Keeps the user's motorcycles as a list without duplicates, judged by Motorcycle.equals: add and
 * addIfAbsent both skip an element the list already contains and return false for it.
 */
package com.calvovio.android.LellesMc.category;

import com.calvovio.android.LellesMc.models.Motorcycle;

import java.util.ArrayList;
import java.util.Arrays;

public final class MotorcycleList extends ArrayList<Motorcycle> {
    public MotorcycleList() {
        super();
    }

    public MotorcycleList(Motorcycle[] initialArray){
        super(Arrays.asList(initialArray));
    }

    @Override
    public boolean add(Motorcycle motorcycle) {
        return this.addIfAbsent(motorcycle);
    }

    public boolean addIfAbsent(Motorcycle mc) {
        if (!this.contains(mc)) {
            return super.add(mc);
        }
        return false;
    }

    /**
     * Scans every motorcycle and keeps the last one whose ID equals motorcycleID, so it returns
     * that one's combined model name, or an empty string when none match.
     */
    public String getModelName(String motorcycleID) {
        String modelName = "";
        for (Motorcycle mc : this){
            modelName = mc.getId().equals(motorcycleID) ? mc.getModelinfo().getModel_combined() : modelName;
        }
        return modelName;
    }
}

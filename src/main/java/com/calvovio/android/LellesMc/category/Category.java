package com.calvovio.android.LellesMc.category;

import java.util.ArrayList;
import java.util.List;

/**
 * A motorcycle part category. group is 0 for universal parts and otherwise the numeric id of the
 * motorcycle in mcid, so the categories of one motorcycle share a group.
 */
public final class Category implements Comparable<Category> {
    public String id;
    public String name;
    public boolean universal;
    public String mcid;
    public int sorting;
    public String image;
    public int group;
    public List<Category> children = new ArrayList<Category>();

    public Category(String id, String name, boolean universal, String mcid, int sorting, String image) {
        this(id, name, universal, sorting, image);
        this.mcid = mcid;
        this.group = Integer.valueOf(mcid);
    }

    public Category(String id, String name, boolean universal, int sorting, String image) {
        this(name, image);
        this.id = id;
        this.universal = universal;
        this.sorting = sorting;
    }

    public Category(String name, String image) {
        this.name = name;
        this.image = image;
    }

    /**
     * Ascending by group, then sorting, then name, so each group stays together.
     */
    @Override
    public int compareTo(Category another) {
        int comp = Integer.compare(group, another.group);
        if (comp == 0)
            comp = Integer.compare(sorting, another.sorting);
        if (comp == 0)
            comp = name.compareTo(another.name);
        return comp;
    }
}

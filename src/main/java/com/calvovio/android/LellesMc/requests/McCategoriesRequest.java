/*
 * Fetches motorcycle part categories for a set of motorcycles and turns the flat server models
 * into a sorted CategoryList of Category trees. The constructor fixes the URL suffix from the
 * motorcycles' ids. loadDataFromNetwork GETs McCategoryModels and, for each motorcycle, keeps the
 * categories and subcategories that list its id or are marked universal. With no motorcycles, only
 * universal entries are kept. Each category's children and the final list are both sorted by
 * Category's natural order.
 */
package com.calvovio.android.LellesMc.requests;

import com.octo.android.robospice.request.springandroid.RestRequest;
import com.calvovio.android.LellesMc.category.Category;
import com.calvovio.android.LellesMc.category.CategoryList;
import com.calvovio.android.LellesMc.category.MotorcycleList;
import com.calvovio.android.LellesMc.models.McCategoryModel;
import com.calvovio.android.LellesMc.models.McCategoryModels;
import com.calvovio.android.LellesMc.models.Motorcycle;

import java.util.Collections;

/**
 * Retrieves motorcycle categories
 */
public final class McCategoriesRequest extends RestRequest {

    /**
     * Built once here as a slash, then each motorcycle id followed by a comma, then UNIVERSAL: ids
     * 12 and 40 give /12,40,UNIVERSAL, and an empty list gives /UNIVERSAL.
     */
    public StringBuilder urlSuffix;
    private MotorcycleList motorcycles;

    public McCategoriesRequest(MotorcycleList motorcycles) {
        super(CategoryList.class);
        this.motorcycles = motorcycles;
        this.urlSuffix = new StringBuilder();
        urlSuffix.append("/");
        for (Motorcycle mc : motorcycles) {
            urlSuffix.append(mc.getId() + ",");
        }
        urlSuffix.append("UNIVERSAL");
    }

    @Override
    public CategoryList loadDataFromNetwork() {
        String url = "http://rest.lellesmc.se/v3.0/mc/categories" + urlSuffix.toString();
        McCategoryModels response = getRestTemplate().getForObject(url, McCategoryModels.class);

        CategoryList categoryList = new CategoryList();
        Category cat;
        if (!motorcycles.isEmpty()) {
            // Runs once per motorcycle, so a universal category appears once for every motorcycle,
            // and a category listing two of the motorcycles' ids appears twice, each tagged with
            // its own mc id.
            for (Motorcycle mc : motorcycles) {
                for (McCategoryModel category : response.getCategories()) {
                    if (containsId(category.getMc_ids(), mc.getId())) {
                        cat = new Category(category.getId(), category.getName(),
                                category.isUniversal(), mc.getId(), category.getSorting(),
                                category.getImage());
                    } else if (category.isUniversal()) {
                        // The category is universal but does not list this motorcycle, so it is
                        // built with the constructor that takes no mc id.
                        cat = new Category(category.getId(), category.getName(),
                                category.isUniversal(), category.getSorting(), category.getImage());
                    } else {
                        continue;
                    }
                    // Subcategories are tagged with the motorcycle id even when they match only by
                    // being universal.
                    for (McCategoryModel.SubCategory subCat : category.getSub_categories()) {
                        if (containsId(subCat.getMc_ids(), mc.getId()) || subCat.isUniversal()) {
                            Category toAdd = new Category(subCat.getId(), subCat.getName(),
                                    subCat.isUniversal(), mc.getId(), subCat.getSorting(),
                                    subCat.getImage());
                            cat.children.add(toAdd);
                        }
                    }
                    Collections.sort(cat.children);
                    categoryList.add(cat);
                }
            }
        } else {
            // With no motorcycle chosen, only universal categories and their universal
            // subcategories are kept, and none is tagged with an mc id.
            for (McCategoryModel category : response.getCategories()) {
                if (category.isUniversal()) {
                    cat = new Category(category.getId(), category.getName(),
                            category.isUniversal(), category.getSorting(), category.getImage());
                    for (McCategoryModel.SubCategory subCat : category.getSub_categories()) {
                        if (subCat.isUniversal()) {
                            Category toAdd = new Category(subCat.getId(), subCat.getName(),
                                    subCat.isUniversal(), subCat.getSorting(),
                                    subCat.getImage());
                            cat.children.add(toAdd);
                        }
                    }
                    Collections.sort(cat.children);
                    categoryList.add(cat);
                }
            }
        }
        Collections.sort(categoryList);
        return categoryList;
    }

    /**
     * Linear scan using equals; a null ids array counts as not containing the id.
     */
    private static boolean containsId(String[] ids, String id) {
        boolean contains = false;
        if (ids != null) {
            for (String current: ids) {
                if (current.equals(id)) contains = true;
            }
        }
        return contains;

    }
}

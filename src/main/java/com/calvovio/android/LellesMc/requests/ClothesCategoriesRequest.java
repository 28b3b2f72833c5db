/*
 * Fetches the clothing category tree as a CategoryRootRequest and returns it with its top-level
 * categories sorted; getRequestName gives a fixed string for callers to use as the cache key.
 */
package com.calvovio.android.LellesMc.requests;

import com.octo.android.robospice.request.springandroid.RestRequest;
import com.calvovio.android.LellesMc.models.ClothesCategory;

import java.util.Arrays;

/**
 * Retrieves clothing categories
 */
public final class ClothesCategoriesRequest extends RestRequest {

    public ClothesCategoriesRequest() {
        super(ClothesCategory.CategoryRootRequest.class);
    }

    @Override
    public ClothesCategory.CategoryRootRequest loadDataFromNetwork() {
        // String.format with no arguments and no format specifiers returns the literal unchanged.
        String url = String.format("http://rest.lellesmc.se/v3.0/clothes/categories");
        ClothesCategory.CategoryRootRequest response = getRestTemplate().getForObject(url, ClothesCategory.CategoryRootRequest.class);
        // Sorts the array in place by the elements' natural order.
        Arrays.sort(response.categories);
        return response;
    }

    /**
     * Returns the cache key for this request.
     *
     * @return the request name.
     */
    public static String getRequestName() {
        return "ClothesCategoriesRequest";
    }
}

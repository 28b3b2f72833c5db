/*
 * Fetches the products of one clothing category, named by categoryId in the URL path, and returns
 * the response with its product list sorted.
 */
package com.calvovio.android.LellesMc.requests;

import com.octo.android.robospice.request.springandroid.RestRequest;
import com.calvovio.android.LellesMc.models.ClothesProduct;

import java.util.Collections;

public final class ClothesProductsRequest extends RestRequest {
    public final String categoryId;

    public ClothesProductsRequest(String categoryId) {
        super(ClothesProduct.ClothesProductsRootRequest.class);
        this.categoryId = categoryId;
    }

    @Override
    public ClothesProduct.ClothesProductsRootRequest loadDataFromNetwork() {
        // The id is appended as is, so a null id becomes the text null in the path.
        String url = "http://rest.lellesmc.se/v3.0/clothes/categories/" + this.categoryId;
        ClothesProduct.ClothesProductsRootRequest response = getRestTemplate().getForObject(url, ClothesProduct.ClothesProductsRootRequest.class);
        // Sorts the list in place by the products' natural ordering.
        Collections.sort(response.products);
        return response;
    }
}

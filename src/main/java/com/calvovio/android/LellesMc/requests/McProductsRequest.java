/*
 * Fetches the products for one category and motorcycle pair, both placed in the URL path, and
 * returns them as McProductModels without sorting.
 */
package com.calvovio.android.LellesMc.requests;

import com.octo.android.robospice.request.springandroid.RestRequest;
import com.calvovio.android.LellesMc.models.McProductModels;

/**
 * Retrieves the products for the given category and product keys.
 */
public final class McProductsRequest extends RestRequest {
    /**
     * Both fields are public and read when loadDataFromNetwork runs; category 7 and mc 12 end the
     * URL in //7/12.
     */
    public String categoryId, mcId;

    public McProductsRequest(String categoryId, String mcId) {
        super(McProductModels.class);
        this.categoryId = categoryId;
        this.mcId = mcId;
    }

    @Override
    public McProductModels loadDataFromNetwork() {
        String url = "http://rest.lellesmc.se/v3.0/mc/categories/products//" + categoryId +
                "/" + mcId;
        return getRestTemplate().getForObject(url, McProductModels.class);
    }
}

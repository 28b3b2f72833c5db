package com.calvovio.android.LellesMc.requests;

import com.octo.android.robospice.request.springandroid.RestRequest;
import com.calvovio.android.LellesMc.models.McProductModels;

/**
 * Retrieves the products for the given category and product keys.
 */
public final class McProductsRequest extends RestRequest {
    public String categoryKey, productKey;

    public McProductsRequest(String categoryKey, String productKey) {
        super(McProductModels.class);
        this.categoryKey = categoryKey;
        this.productKey = productKey;
    }

    @Override
    public McProductModels loadDataFromNetwork() {
        String url = "http://rest.lellesmc.se/v3.0/mc/categories/products//" + categoryKey +
                "/" + productKey;
        McProductModels request = getRestTemplate().getForObject(url, McProductModels.class);
        return request;
    }
}

/*
 * Fetches the details of one clothing product, named by productId in the URL path, into a
 * ClothesProductDetailsRootRequest without further processing.
 */
package com.calvovio.android.LellesMc.requests;

import android.util.Log;

import com.octo.android.robospice.request.springandroid.RestRequest;
import com.calvovio.android.LellesMc.models.ClothesProduct;

/**
 * Retrieves the details of a clothing product
 */
public final class ProductDetailsRequest extends RestRequest {


    public final String productId;

    public ProductDetailsRequest(String productId) {
        super(ClothesProduct.ClothesProductDetailsRootRequest.class);
        this.productId = productId;
    }

    @Override
    public ClothesProduct.ClothesProductDetailsRootRequest loadDataFromNetwork() {
        String url = "http://rest.lellesmc.se/v3.0/clothes/product/" + this.productId;
        // Logs the full request URL at debug level under the tag ProductDetailsRequest before the
        // GET.
        Log.d("ProductDetailsRequest", "request url:" + url);
        return getRestTemplate().getForObject(url, ClothesProduct.ClothesProductDetailsRootRequest.class);
    }


}

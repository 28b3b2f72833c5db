/*
 * Fetches the McTypes listed under one manufacturer id; as a KeyedRequest it reports choice 20 and
 * a cache key that ends in that id.
 */
package com.calvovio.android.LellesMc.requests;

import com.octo.android.robospice.request.springandroid.RestRequest;
import com.calvovio.android.LellesMc.models.McTypes;

public final class McManufacturersRequest extends RestRequest implements KeyedRequest {
    private int manufacturerId;

    public McManufacturersRequest(int manufacturerId) {
        super(McTypes.class);
        this.manufacturerId = manufacturerId;
    }

    @Override
    public McTypes loadDataFromNetwork() {
        String url = "http://rest.lellesmc.se/v3.0/MC/models/manufacturers/" + String.valueOf(manufacturerId);
        return getRestTemplate().getForObject(url, McTypes.class);
    }

    @Override
    public int getChoice() {
        return 20;
    }

    @Override
    public String getCacheKey() {
        // Including the id keeps each manufacturer's result under its own key; for example, 5
        // gives Mc.Manufacturer.Request.5.
        return "Mc.Manufacturer.Request." + String.valueOf(manufacturerId);
    }
}

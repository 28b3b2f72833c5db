/*
 * Fetches the list of motorcycle types from a fixed URL; as a KeyedRequest it reports choice 10
 * and one constant cache key.
 */
package com.calvovio.android.LellesMc.requests;

import com.octo.android.robospice.request.springandroid.RestRequest;
import com.calvovio.android.LellesMc.models.McTypes;

/**
 * Retrieves motorcycle types
 */
public final class McTypesRequest extends RestRequest implements KeyedRequest {

    public McTypesRequest() {
        super(McTypes.class);
    }

    @Override
    public McTypes loadDataFromNetwork() {
        String url = "http://rest.lellesmc.se/v3.0/mc/models/types";
        return getRestTemplate().getForObject(url, McTypes.class);
    }

    @Override
    public int getChoice() {
        return 10;
    }

    @Override
    public String getCacheKey() {
        // The request takes no parameters, so one shared key serves every instance.
        return "Mc.Type.Request";
    }
}

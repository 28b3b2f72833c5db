/*
 * Fetches the McTypes for one year-model id; as a KeyedRequest it reports choice 40 and a cache
 * key ending in that id.
 */
package com.calvovio.android.LellesMc.requests;

import com.octo.android.robospice.request.springandroid.RestRequest;
import com.calvovio.android.LellesMc.models.McTypes;

public final class McYearsRequest extends RestRequest implements KeyedRequest {
    private int yearModelId;

    public McYearsRequest(int yearModelId) {
        super(McTypes.class);
        this.yearModelId = yearModelId;
    }

    @Override
    public McTypes loadDataFromNetwork() {
        String url = "http://rest.lellesmc.se/v3.0/MC/models/year/" + String.valueOf(yearModelId);
        return getRestTemplate().getForObject(url, McTypes.class);
    }

    @Override
    public int getChoice() {
        return 40;
    }

    @Override
    public String getCacheKey() {
        // Id 3 gives Mc.Year.Request.3, so each year-model id is cached separately.
        return "Mc.Year.Request." + String.valueOf(yearModelId);
    }
}

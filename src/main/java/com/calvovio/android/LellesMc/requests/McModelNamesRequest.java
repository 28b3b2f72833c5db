/*
 * Fetches the McTypes for one model id from the model-names path; as a KeyedRequest it reports
 * choice 30 and a cache key per id.
 */
package com.calvovio.android.LellesMc.requests;

import com.octo.android.robospice.request.springandroid.RestRequest;
import com.calvovio.android.LellesMc.models.McTypes;

public final class McModelNamesRequest extends RestRequest implements KeyedRequest {
    private int modelId;

    public McModelNamesRequest(int modelId) {
        super(McTypes.class);
        this.modelId = modelId;
    }

    @Override
    public McTypes loadDataFromNetwork() {
        String url = "http://rest.lellesmc.se/v3.0/MC/models/modelsnames/" + String.valueOf(modelId);
        return getRestTemplate().getForObject(url, McTypes.class);
    }

    @Override
    public int getChoice() {
        return 30;
    }

    @Override
    public String getCacheKey() {
        // Each model id gets its own key, such as Mc.Modelname.Request.8 for id 8.
        return "Mc.Modelname.Request." + String.valueOf(modelId);
    }
}

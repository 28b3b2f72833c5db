package com.calvovio.android.LellesMc.requests;

import com.octo.android.robospice.request.springandroid.RestRequest;
import com.calvovio.android.LellesMc.models.InfoPageModel;

/**
 * Requests the content for the "Info" tab.
 */
public final class InfoPageRequest extends RestRequest {

    public InfoPageRequest() {
        super(InfoPageModel.class);
    }

    @Override
    public InfoPageModel loadDataFromNetwork() {
        String url = "http://rest.lellesmc.se/v3.0/info";
        return getRestTemplate().getForObject(url, InfoPageModel.class);
    }

    /**
     * Returns the cache key for this request.
     *
     * @return the request name.
     */
    public static String getRequestName() {
        return "Info.PageRequest";
    }
}

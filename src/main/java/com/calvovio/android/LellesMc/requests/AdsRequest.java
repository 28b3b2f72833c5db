package com.calvovio.android.LellesMc.requests;

import com.octo.android.robospice.request.springandroid.RestRequest;
import com.calvovio.android.LellesMc.models.AdModels;

import java.util.Arrays;

/**
 * Requests ads for the home screen. Actually addresses the "/start" uri.
 */
public final class AdsRequest extends RestRequest {
    private int start;
    private int count;

    public AdsRequest(int start, int count) {
        super(AdModels.class);
        this.start = start;
        this.count = count;
    }

    @Override
    public AdModels loadDataFromNetwork() {
        String url = "http://rest.lellesmc.se/v3.0/start/" +
                String.valueOf(start) + "/" + String.valueOf(count);
        AdModels request = getRestTemplate().getForObject(url, AdModels.class);
        Arrays.sort(request.getImages());
        return request;
    }

    public static String getRequestName() {
        return "Home.Adds";
    }
}

/*
 * Fetches the home-screen ads for a given screen size through RoboSpice's Spring RestRequest:
 * loadDataFromNetwork builds the start URL from width and height, GETs it into AdModels and sorts
 * its images before returning.
 */
package com.calvovio.android.LellesMc.requests;

import com.octo.android.robospice.request.springandroid.RestRequest;
import com.calvovio.android.LellesMc.models.AdModels;

import java.util.Arrays;

/**
 * Requests ads for the home screen. Actually addresses the "/start" uri.
 */
public final class AdsRequest extends RestRequest {
    private int width;
    private int height;

    public AdsRequest(int width, int height) {
        super(AdModels.class);
        this.width = width;
        this.height = height;
    }

    @Override
    public AdModels loadDataFromNetwork() {
        // For example, width 720 and height 1280 give a path ending in start/720/1280.
        String url = "http://rest.lellesmc.se/v3.0/start/" +
                String.valueOf(width) + "/" + String.valueOf(height);
        AdModels response = getRestTemplate().getForObject(url, AdModels.class);
        Arrays.sort(response.getImages());
        return response;
    }

    public static String getRequestName() {
        return "Home.Adds";
    }
}

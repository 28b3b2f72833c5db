package com.calvovio.android.LellesMc.requests;

/**
 * A request that exposes a cache key and a choice identifier.
 */
public interface KeyedRequest {

    public int getChoice();

    public String getCacheKey();


}

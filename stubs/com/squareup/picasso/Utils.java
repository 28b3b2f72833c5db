// Stand-in for Picasso's Utils: the memory cache key of a request, as FullscreenPagerAdapter uses it.
package com.squareup.picasso;

public final class Utils {
    private Utils() {
    }

    public static String createKey(Request request) {
        return request.targetWidth == 0 ? request.url
                : request.url + "\n" + request.targetWidth + "x" + request.targetHeight;
    }
}

// Stand-in for Picasso's Request (an image URL, with a size to fit in) and its builder, as
// RequestCreator's users (FullscreenPagerAdapter) reach them.
package com.squareup.picasso;

public final class Request {
    final String url;
    final int targetWidth;
    final int targetHeight;

    Request(String url, int targetWidth, int targetHeight) {
        this.url = url;
        this.targetWidth = targetWidth;
        this.targetHeight = targetHeight;
    }

    public static final class Builder {
        final String url;

        Builder(String url) {
            this.url = url;
        }

        /** Whether there is an image to load. */
        public boolean hasImage() {
            return url != null;
        }

        /** The request, at full size. */
        public Request build() {
            return new Request(url, 0, 0);
        }
    }
}

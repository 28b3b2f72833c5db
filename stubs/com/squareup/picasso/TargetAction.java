// Stand-in for Picasso's TargetAction: one load delivered to a Target, as FullscreenPagerAdapter
// submits it with Picasso.enqueueAndSubmit(TargetAction).
package com.squareup.picasso;

import android.graphics.Bitmap;

public class TargetAction {
    final Picasso picasso;
    final Target target;
    final Request request;
    final boolean skipMemoryCache;
    final String key;

    public TargetAction(Picasso picasso, Target target, Request request, boolean skipMemoryCache, String key) {
        this.picasso = picasso;
        this.target = target;
        this.request = request;
        this.skipMemoryCache = skipMemoryCache;
        this.key = key;
    }

    /** What cancelling by target matches. */
    Object target() {
        return target;
    }

    void complete(Bitmap bitmap) {
        target.onBitmapLoaded(bitmap);
    }

    /** No error drawable reaches this action, and Target.onBitmapFailed(Drawable) takes a real one: the target keeps its placeholder. */
    void error() {
    }
}

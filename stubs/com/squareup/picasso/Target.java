// Stand-in for Picasso's Target, as TouchImageView implements it.
package com.squareup.picasso;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

public interface Target {
    /** The bitmap is loaded. Main thread. */
    void onBitmapLoaded(Bitmap bitmap);

    /** The load failed; errorDrawable is never null. Main thread. */
    void onBitmapFailed(Drawable errorDrawable);

    /** The load starts; placeholder may be null. Main thread. */
    void onPrepareLoad(Drawable placeholder);
}

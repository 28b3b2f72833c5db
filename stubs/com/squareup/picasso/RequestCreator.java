// Stand-in for Picasso's RequestCreator: the chain Picasso.with(context).load(url).fit().into(imageView,
// callback) of AppUtils and ProductImagePagerAdapter, and the fields FullscreenPagerAdapter reads.
package com.squareup.picasso;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.widget.ImageView;

public class RequestCreator {
    public final Picasso picasso;
    public final Request.Builder data;
    /** Skip the memory cache. */
    public boolean skipMemoryCache;
    /** Fit: decode no larger than the view needs. */
    public boolean deferred;
    /** Placeholder resource, before the placeholder drawable placeholderDrawable. */
    public int placeholderResId;
    public Drawable placeholderDrawable;
    /** Error resource, before the error drawable errorDrawable. */
    public int errorResId;
    public Drawable errorDrawable;

    RequestCreator(Picasso picasso, String url) {
        this.picasso = picasso;
        data = new Request.Builder(url);
    }

    /** Fit the image to the view it is loaded into (its size, or the screen's before layout). */
    public RequestCreator fit() {
        deferred = true;
        return this;
    }

    /** Shows the cached bitmap, or the placeholder until the load ends; callback may be null. Main thread. */
    public void into(ImageView target, Callback callback) {
        Drawable placeholder = placeholderResId != 0 ? picasso.context.getResources().getDrawable(placeholderResId) : placeholderDrawable;
        picasso.cancelRequest((Object) target);
        if (!data.hasImage()) {
            target.setImageDrawable(placeholder);
            return;
        }
        Request request = data.build();
        if (deferred) {
            DisplayMetrics screen = target.getResources().getDisplayMetrics();
            request = new Request(request.url, target.getWidth() > 0 ? target.getWidth() : screen.widthPixels,
                    target.getHeight() > 0 ? target.getHeight() : screen.heightPixels);
        }
        request = picasso.transformRequest(request);
        String key = Utils.createKey(request);
        Bitmap bitmap = skipMemoryCache ? null : picasso.quickMemoryCacheCheck(key);
        if (bitmap != null) {
            target.setImageBitmap(bitmap);
            if (callback != null) {
                callback.onSuccess();
            }
            return;
        }
        target.setImageDrawable(placeholder);
        Drawable error = errorResId != 0 ? picasso.context.getResources().getDrawable(errorResId) : errorDrawable;
        picasso.enqueueAndSubmit(new ImageViewAction(picasso, target, request, skipMemoryCache, key, callback, error));
    }

    static final class ImageViewAction extends TargetAction {
        final ImageView view;
        final Callback callback;
        final Drawable errorDrawable;

        ImageViewAction(Picasso picasso, ImageView view, Request request, boolean skipMemoryCache, String key,
                        Callback callback, Drawable errorDrawable) {
            super(picasso, null, request, skipMemoryCache, key);
            this.view = view;
            this.callback = callback;
            this.errorDrawable = errorDrawable;
        }

        @Override
        Object target() {
            return view;
        }

        @Override
        void complete(Bitmap bitmap) {
            view.setImageBitmap(bitmap);
            if (callback != null) {
                callback.onSuccess();
            }
        }

        @Override
        void error() {
            if (errorDrawable != null) {
                view.setImageDrawable(errorDrawable);
            }
            if (callback != null) {
                callback.onError();
            }
        }
    }
}

// Stand-in for Picasso's RequestCreator: the chain Picasso.a(context).a(url).a().a(imageView,
// callback) of AppUtils and ProductImagePagerAdapter, and the fields FullscreenPagerAdapter reads.
package com.squareup.picasso;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.widget.ImageView;

public class RequestCreator {
    public final Picasso a;
    public final Request.Builder b;
    /** Skip the memory cache. */
    public boolean c;
    /** Fit: decode no larger than the view needs. */
    public boolean d;
    /** Placeholder resource, before the placeholder drawable f. */
    public int e;
    public Drawable f;
    /** Error resource, before the error drawable h. */
    public int g;
    public Drawable h;

    RequestCreator(Picasso picasso, String url) {
        a = picasso;
        b = new Request.Builder(url);
    }

    /** Fit the image to the view it is loaded into (its size, or the screen's before layout). */
    public RequestCreator a() {
        d = true;
        return this;
    }

    /** Shows the cached bitmap, or the placeholder until the load ends; callback may be null. Main thread. */
    public void a(ImageView target, Callback callback) {
        Drawable placeholder = e != 0 ? a.c.getResources().getDrawable(e) : f;
        a.a((Object) target);
        if (!b.a()) {
            target.setImageDrawable(placeholder);
            return;
        }
        Request request = b.b();
        if (d) {
            DisplayMetrics screen = target.getResources().getDisplayMetrics();
            request = new Request(request.url, target.getWidth() > 0 ? target.getWidth() : screen.widthPixels,
                    target.getHeight() > 0 ? target.getHeight() : screen.heightPixels);
        }
        request = a.a(request);
        String key = Utils.a(request);
        Bitmap bitmap = c ? null : a.b(key);
        if (bitmap != null) {
            target.setImageBitmap(bitmap);
            if (callback != null) {
                callback.a();
            }
            return;
        }
        target.setImageDrawable(placeholder);
        Drawable error = g != 0 ? a.c.getResources().getDrawable(g) : h;
        a.a(new ImageViewAction(a, target, request, c, key, callback, error));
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
                callback.a();
            }
        }

        @Override
        void error() {
            if (errorDrawable != null) {
                view.setImageDrawable(errorDrawable);
            }
            if (callback != null) {
                callback.b();
            }
        }
    }
}

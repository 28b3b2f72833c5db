/*
 * Supplies the fullscreen viewer's pages, one inflated page per ImageContainer, each showing its
 * image in a TouchImageView loaded through Picasso with a fixed error image. The containers list
 * and the activity field must both be set before the pager asks for pages. getCount reads
 * containers, and instantiateItem uses activity for inflation, image loading and closing the
 * viewer. Each live page is held in a position-keyed SparseArray from instantiateItem until
 * destroyItem. Tapping an image runs the activity's back handling, and a null container entry
 * finishes the activity.
 */
package com.calvovio.android.LellesMc.image_viewer;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.v4.view.PagerAdapter;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.calvovio.android.LellesMc.R;
import com.calvovio.android.LellesMc.custom_views.TouchImageView;
import com.calvovio.android.LellesMc.models.ImageContainer;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Request;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.TargetAction;
import com.squareup.picasso.Utils;

import java.util.List;

public final class FullscreenPagerAdapter extends PagerAdapter implements
		View.OnClickListener {
    /**
     * Assigned from outside, by PictureViewActivity, before the adapter is attached; while it is
     * null, getCount reports zero pages.
     */
    List<ImageContainer> containers;
    /**
     * Host used for the inflater service, as the Picasso context and for closing the viewer; it
     * must be set before instantiateItem runs.
     */
    Activity activity;
    /**
     * Pages currently attached, keyed by pager position; entries are put in instantiateItem and
     * deleted in destroyItem.
     */
    private SparseArray<View> views = new SparseArray<View>(10);

    public FullscreenPagerAdapter() {
    }

    @Override
    public final int getItemPosition() {
        return POSITION_NONE;
    }

    @Override
    public final int getCount() {
        return containers != null ? containers.size() : 0;
    }

    @Override
    public final boolean isViewFromObject(View view,
                           Object object) {
        // instantiateItem returns the page view itself as the page object, so an identity
        // comparison pairs them.
        return view == object;
    }

    @Override
    public final Object instantiateItem(ViewGroup container, final int position) {
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent; the page is attached by container.addView at the end of this
        // method.
        View view = inflater.inflate(R.layout.fullscreen_picture_content, null);

        final ProgressBar progbar = (ProgressBar) view.findViewById(R.id.progressBar1);
        final TouchImageView im = (TouchImageView) view.findViewById(R.id.view);
        // Tapping the image goes to onClick below, which runs the activity's back handling.
        im.setOnClickListener(this);
        im.setVisibility(View.VISIBLE);
        TextView text = (TextView) view.findViewById(R.id.caption_text);
        text.setVisibility(View.GONE);

        // Throws if position is outside containers; a null entry takes the else branch and
        // finishes the activity instead of showing a page.
        ImageContainer info = containers.get(position);
        if (info != null) {
            // The progress bar is hidden before loading starts, so no spinner shows while this
            // image is fetched.
            progbar.setVisibility(View.INVISIBLE);
            im.setVisibility(View.VISIBLE);
            String url = info.getUrl();
            // Only spaces are escaped, so 'a b.jpg' becomes 'a%20b.jpg'; a null URL becomes empty
            // and skips loading.
            String escapedUrl = url != null ? url.replace(" ", "%20") : "";
            Log.d("LelleUtilities", "calling targetted picasso with: " + escapedUrl);
            // An empty URL is only logged; the page is still added but shows no image.
            if (escapedUrl.length() <= 0) {
                Log.d("picasso shield", "url was empty, " + url);
            } else {
                // load into the TouchImageView as a Picasso target, with the logo as error image
                RequestCreator creator = Picasso.with(activity).load(escapedUrl);
                // An error drawable and an error resource id are exclusive, so a creator that
                // already has a drawable is rejected before the id is set.
                if (creator.errorDrawable != null) {
                    throw new IllegalStateException("Error image already set.");
                }
                creator.errorResId = R.drawable.lelleslogo_bw;
                if (im == null) {
                    throw new IllegalArgumentException("Target must not be null.");
                }
                // Deferred sizing, as set by fit(), is refused for a target load.
                if (creator.deferred) {
                    throw new IllegalStateException("Fit cannot be used with a Target.");
                }
                Drawable placeholder;
                // A placeholder resource id wins over a placeholder drawable; with neither set,
                // placeholder is null.
                if (creator.placeholderResId != 0) {
                    placeholder = creator.picasso.context.getResources().getDrawable(creator.placeholderResId);
                } else {
                    placeholder = creator.placeholderDrawable;
                }
                // With nothing to load, any earlier request on this view is cancelled and only the
                // placeholder is shown.
                if (!creator.data.hasImage()) {
                    creator.picasso.cancelRequest(im);
                    im.onPrepareLoad(placeholder);
                } else {
                    // The request first passes through Picasso's request transformer, and the
                    // cache key is built from the transformed request so the lookup matches what
                    // would be loaded.
                    Request request = creator.picasso.transformRequest(creator.data.build());
                    String key = Utils.createKey(request);
                    Bitmap bitmap;
                    // use the memory cache unless the request skips it
                    if (!creator.skipMemoryCache && (bitmap = creator.picasso.quickMemoryCacheCheck(key)) != null) {
                        // On a memory hit the pending request for this view is cancelled and the
                        // bitmap is handed over at once, with no placeholder step.
                        creator.picasso.cancelRequest(im);
                        Picasso.LoadedFrom from = Picasso.LoadedFrom.MEMORY;
                        im.onBitmapLoaded(bitmap);
                    } else {
                        // On a miss the placeholder is shown now and a TargetAction is queued;
                        // Picasso calls back into the TouchImageView when the bitmap arrives.
                        im.onPrepareLoad(placeholder);
                        TargetAction action = new TargetAction(creator.picasso, im, request, creator.skipMemoryCache, key);
                        creator.picasso.enqueueAndSubmit(action);
                    }
                }
            }
        } else {
            activity.finish();
        }

        // The returned value is the view stored here, which isViewFromObject later compares
        // against.
        this.views.put(position, view);
        // Index 0 inserts the page before the container's existing children.
        container.addView(view, 0);
        return views.get(position);
    }

    @Override
    public final void destroyItem(ViewGroup container, int position,
                        Object object) {
        // object is the view returned by instantiateItem, so it can be removed directly.
        container.removeView((View) object);
        this.views.delete(position);
    }

    @Override
    public final void onClick(View view) {
        //finish activity when image is clicked
        this.activity.onBackPressed();
    }
}

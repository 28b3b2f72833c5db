/*
 * Picasso callback for one product image page that logs the outcome and hides that page's progress
 * bar on both success and failure, so the spinner goes away once loading ends either way.
 */
package com.calvovio.android.LellesMc.image_viewer;

import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;

import com.squareup.picasso.Callback;

final class ImageLoadCallback implements Callback {
    final ProductImagePagerAdapter adapter;
    final ProgressBar progressBar;

    ImageLoadCallback(ProductImagePagerAdapter pagerAdapter, ProgressBar progbar) {
        adapter = pagerAdapter;
        progressBar = progbar;
    }

    @Override
    public final void onSuccess() {
		Log.d("image loader", "loading done");
		progressBar.setVisibility(View.GONE);
    }

    @Override
    public final void onError() {
		Log.d("image loader", "loading failed");
		progressBar.setVisibility(View.GONE);

    }
}

/*
 * Opens the fullscreen viewer when a product image is tapped. The adapter's current image list is
 * serialized to JSON with Gson and sent as the image_containers extra, which PictureViewActivity
 * parses back into ImageContainer objects.
 */
package com.calvovio.android.LellesMc.image_viewer;

import android.content.Intent;
import android.view.View;

import com.google.gson.Gson;

final class OpenViewerClickListener implements View.OnClickListener {
    final ProductImagePagerAdapter adapter;

    OpenViewerClickListener(ProductImagePagerAdapter pagerAdapter) {
        adapter = pagerAdapter;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent(adapter.context, PictureViewActivity.class);
        intent.putExtra("image_containers", new Gson().toJson(this.adapter.images));
        adapter.context.startActivity(intent);
    }
}

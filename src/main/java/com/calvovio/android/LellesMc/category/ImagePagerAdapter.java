/*
 * Supplies a ViewPager with one ImageView per image URL. AppUtils loads each image when the pager
 * asks for that page, and the page is removed again in destroyItem.
 */
package com.calvovio.android.LellesMc.category;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.calvovio.android.LellesMc.ui.AppUtils;

import java.util.ArrayList;

/**
 * Product detail pager with one image per page. Empty until setImages is called.
 */
public final class ImagePagerAdapter extends PagerAdapter {
    private ArrayList<String> images;
    private Context context;

    /**
     * Keeps the list and context, then notifies the pager so it asks for the page count again. A
     * later call replaces both.
     */
    public void setImages(ArrayList<String> images, Context context) {
        this.images = images;
        this.context = context;
        notifyDataSetChanged();
    }

    @Override
    public final int getCount() {
        // Until setImages runs the list is null, so the pager sees zero pages and requests none.
        return images != null ? images.size() : 0;
    }

    @Override
    public final boolean isViewFromObject(View view, Object object) {
        // The page object is the ImageView itself, so identity comparison is enough.
        return view == object;
    }

    @Override
    public final Object instantiateItem(ViewGroup container, int position) {
        ImageView image = new ImageView(context);
        AppUtils.loadImage(context, images.get(position), image);
        container.addView(image, 0);
        return image;
    }

    @Override
    public final void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}

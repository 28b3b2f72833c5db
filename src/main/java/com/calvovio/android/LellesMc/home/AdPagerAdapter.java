/*
 * Pager adapter for the home ad carousel. HomeFragment sets ads and context and then calls
 * notifyDataSetChanged; until then the count is 0 and no pages are built. Each page inflates the
 * ad layout and loads the ad image. It also carries its AdModel in a tag, which its
 * AdClickListener reads back.
 */
package com.calvovio.android.LellesMc.home;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.calvovio.android.LellesMc.R;
import com.calvovio.android.LellesMc.models.AdModel;
import com.calvovio.android.LellesMc.ui.AppUtils;

import java.util.List;

public final class AdPagerAdapter extends PagerAdapter {
    List<AdModel> ads;
    Context context;
    /**
     * Live page views by position: instantiateItem adds them and destroyItem removes them.
     */
    private SparseArray<View> views = new SparseArray<>();

    // POSITION_NONE marks every page as changed so pages are rebuilt when the data changes
    @Override
    public final int getItemPosition() {
        return POSITION_NONE;
    }

    @Override
    public final int getCount() {
        return ads != null ? ads.size() : 0;
    }

    @Override
    public final boolean isViewFromObject(View view, Object object) {
        // The object returned for each page is the page view itself, so an identity check is
        // enough.
        return view == object;
    }

    @Override
    public final Object instantiateItem(ViewGroup viewGroup, int position) {
        View view = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.home_ad, null);
        if (view != null) {
            ImageView imageView = (ImageView) view.findViewById(R.id.ad_image);
            AppUtils.loadImage(context, ads.get(position).getImage(), imageView);
            views.put(position, view);
            viewGroup.addView(view, 0);
            view.setTag(R.id.adModel, ads.get(position));
            view.setOnClickListener(new AdClickListener(this));
            return views.get(position);
        } else {
            return null;
        }
    }

    @Override
    public final void destroyItem(ViewGroup viewGroup, int position, Object object) {
        viewGroup.removeView((View) object);
        views.delete(position);
    }
}

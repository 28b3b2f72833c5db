// Stand-in for the support library's pager adapter base, as AdPagerAdapter, ProductImagePagerAdapter,
// FullscreenPagerAdapter and the product detail ImagePagerAdapter extend it and ViewPager calls it.
package android.support.v4.view;

import android.view.View;
import android.view.ViewGroup;

public abstract class PagerAdapter {
    /** getItemPosition() result: the page keeps its position. */
    public static final int POSITION_UNCHANGED = -1;
    /** getItemPosition() result: the page is gone and is built again. */
    public static final int POSITION_NONE = -2;

    /** The pager showing these pages. */
    ViewPager pager;

    /** The page count. */
    public abstract int getCount();

    /** Adds the page view at position to the container; returns the page's key. */
    public abstract Object instantiateItem(ViewGroup container, int position);

    /** Removes the page with this key from the container. */
    public abstract void destroyItem(ViewGroup container, int position, Object object);

    /** Whether view is the page with this key. */
    public abstract boolean isViewFromObject(View view, Object object);

    /** Where pages stand after notifyDataSetChanged(): POSITION_UNCHANGED, or POSITION_NONE when gone (all pages are built again). */
    public int getItemPosition() {
        return POSITION_UNCHANGED;
    }

    /** The data changed: the pager rebuilds its pages. Main thread. */
    public void notifyDataSetChanged() {
        if (pager != null) {
            pager.dataChanged();
        }
    }
}

/*
 * Moves the home ad pager on one page every 5 seconds and reschedules itself through the
 * fragment's handler until the fragment is marked paused.
 */
package com.calvovio.android.LellesMc.home;

import android.support.v4.view.ViewPager;

final class AutoScrollTask implements Runnable {
    final HomeFragment fragment;

    AutoScrollTask(final HomeFragment homeFragment) {
        super();
        this.fragment = homeFragment;
    }

    @Override
    public final void run() {
        if (!fragment.paused) {
            int count = fragment.adapter.getCount();
            int currentItem = fragment.viewPager.getCurrentItem();
            // With 3 ads the pages go 0, 1, 2, then back to 0. With no ads, count - 1 is -1, so
            // the pager is set to 0.
            if (currentItem < count - 1) {
                ViewPager pager = fragment.viewPager;
                pager.setCurrentItem(++currentItem, true);
            } else {
                fragment.viewPager.setCurrentItem(0, true);
            }
            fragment.handler.postDelayed(fragment.slideRunnable, 5000);
        }
    }
}

/*
 * Holds the ad auto-scroll while the pager is touched. Any touch cancels the pending slide, and
 * lifting the finger schedules it again 5 seconds later.
 */
package com.calvovio.android.LellesMc.home;

import android.view.MotionEvent;
import android.view.View;

final class HomeTouchListener implements View.OnTouchListener {
    final HomeFragment fragment;

    HomeTouchListener(final HomeFragment homeFragment) {
        super();
        this.fragment = homeFragment;
    }

    @Override
    public final boolean onTouch(final View view, final MotionEvent motionEvent) {
        fragment.handler.removeCallbacks(fragment.slideRunnable);
        if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
            fragment.handler.postDelayed(fragment.slideRunnable, 5000);
        }
        // Returning false leaves the event to the pager, so swiping still works.
        return false;
    }
}

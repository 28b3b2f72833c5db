/*
 * Forwards a list's scroll state to a TouchRowSelector. It pauses the selector whenever the list
 * is scrolling or flinging and resumes it once scrolling goes idle.
 */
package com.calvovio.android.LellesMc.ui;

import android.widget.AbsListView;

/**
 * Pauses the row selector while the list scrolls.
 */
public final class ScrollListener implements AbsListView.OnScrollListener {
    final TouchRowSelector selector;

    public ScrollListener(TouchRowSelector selector) {
        this.selector = selector;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        selector.setPaused(scrollState != AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}

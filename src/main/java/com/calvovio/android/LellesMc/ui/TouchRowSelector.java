/*
 * Turns a mostly horizontal drag on a ListView row into a swipe that slides the row, and on
 * release reports the row to a listener if it moved far enough. ACTION_DOWN picks the row under
 * the finger. ACTION_MOVE decides when the drag becomes a swipe and then translates the row.
 * ACTION_UP or ACTION_CANCEL puts the row back. The paused flag, set from outside, stops rows from
 * being picked and stops moves from acting.
 */
package com.calvovio.android.LellesMc.ui;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListView;

/**
 * A sideways swipe over a row drags it; released past a third of its width, the row is selected
 * and reported by its child position. While paused, touches are left to the list.
 */
public final class TouchRowSelector implements View.OnTouchListener {

    public interface RowSelectionListener {
        void onRowsSelected(ListView listView, int[] childPositions);
    }

    private final ListView listView;
    private final RowSelectionListener listener;
    private final int touchSlop;
    private boolean paused;
    private boolean swiping;
    private View row;
    private int childPosition;
    private float downX, downY;

    public TouchRowSelector(ListView listView, RowSelectionListener listener) {
        this.listView = listView;
        this.listener = listener;
        touchSlop = ViewConfiguration.get(listView.getContext()).getScaledTouchSlop();
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                row = null;
                // pointToPosition gives an adapter position, and subtracting the first visible
                // position gives the child index. For example, position 12 with first visible 10
                // is child 2.
                int position = listView.pointToPosition((int) event.getX(), (int) event.getY());
                if (!paused && position != ListView.INVALID_POSITION) {
                    childPosition = position - listView.getFirstVisiblePosition();
                    row = listView.getChildAt(childPosition);
                    downX = event.getRawX();
                    downY = event.getRawY();
                }
                // Down is not consumed, so the list still gets its own press handling.
                return false;
            case MotionEvent.ACTION_MOVE:
                if (row == null || paused) {
                    return false;
                }
                float deltaX = event.getRawX() - downX;
                // A swipe starts only once the horizontal move passes the touch slop and is larger
                // than the vertical move, so vertical drags stay with the list.
                if (!swiping && Math.abs(deltaX) > touchSlop && Math.abs(deltaX) > Math.abs(event.getRawY() - downY)) {
                    swiping = true;
                    // The list stops scrolling and drops its press and long press on the row.
                    listView.requestDisallowInterceptTouchEvent(true);
                    MotionEvent cancel = MotionEvent.obtain(event);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    listView.onTouchEvent(cancel);
                    cancel.recycle();
                }
                if (swiping) {
                    row.setTranslationX(deltaX);
                }
                // A move is consumed only while a swipe is under way.
                return swiping;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!swiping) {
                    row = null;
                    return false;
                }
                // Only a release selects; a cancel never does. The width is divided as an integer,
                // so a 300 px row must be dragged more than 100 px in either direction.
                boolean selected = event.getActionMasked() == MotionEvent.ACTION_UP
                        && Math.abs(row.getTranslationX()) > row.getWidth() / 3;
                row.setTranslationX(0);
                row = null;
                swiping = false;
                if (selected) {
                    listener.onRowsSelected(listView, new int[] { childPosition });
                }
                return true;
        }
        return false;
    }
}

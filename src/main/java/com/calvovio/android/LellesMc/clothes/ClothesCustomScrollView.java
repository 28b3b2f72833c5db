/*
 * Vertical scroll view that leaves mostly sideways gestures to its children. From each down event
 * it adds up the absolute horizontal and vertical movement, and once the horizontal sum is larger
 * it declines to intercept.
 */
package com.calvovio.android.LellesMc.clothes;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class ClothesCustomScrollView extends ScrollView {
	private float lastX, lastY, totalDy, totalDx;
	
	public ClothesCustomScrollView(Context context) {
		super(context);
	}

    public ClothesCustomScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ClothesCustomScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // See if we're scrolling vertically or horizontally.
        // If horizontally, don't intercept and return false.
        switch( ev.getAction() ) {

            case MotionEvent.ACTION_DOWN:
                totalDy = 0;
                totalDx = 0;
                lastX = ev.getX();
                lastY = ev.getY();
                break;

            case MotionEvent.ACTION_MOVE:
                float x = ev.getX();
                float y = ev.getY();
                totalDx += Math.abs( x - lastX );
                totalDy += Math.abs( y - lastY );
                lastX = x;
                lastY = y;
                // Example: moves of (10, 3) and then (8, 2) give 18 against 5, so the child keeps
                // the gesture; a tie or more vertical movement falls through to the ScrollView's
                // own check.
                if( totalDx > totalDy ) {
                    return false;
                }
        }
        return super.onInterceptTouchEvent(ev);
    }
}

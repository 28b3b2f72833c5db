/*
 * Draws a row of dots, one per page of the attached ViewPager, centred across the view's width and
 * within its vertical padding. The current page's dot is drawn in the highlight colour and the
 * others in light grey. setViewPager registers this view as the pager's page change listener, and
 * onPageSelected then updates currentPage and redraws. currentPage also goes through SavedState,
 * so the highlighted dot comes back after state is restored.
 */
package com.calvovio.android.LellesMc.image_viewer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import com.calvovio.android.LellesMc.R;

/**
 * One dot per page of a ViewPager, centred in a row; the current page's dot is filled green.
 */
public class CirclePageIndicator extends View implements PageChangeListener {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewPager viewPager;
    private float radius;
    private int currentPage;

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The default radius is three density-independent pixels, for example 6 px at density 2.
        radius = 3 * getResources().getDisplayMetrics().density;
    }

    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        // setOnPageChangeListener holds a single listener, so this replaces any listener already
        // set on the pager.
        viewPager.setOnPageChangeListener(this);
        currentPage = viewPager.getCurrentItem();
        invalidate();
    }

    public void setRadius(float radius) {
        this.radius = radius;
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height fits one dot diameter plus the vertical padding. With radius 6 and padding 4
        // top and bottom, that is ceil(12) + 8 = 20.
        int height = (int) Math.ceil(2 * radius) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Without a pager or an adapter the count is zero and the loop draws nothing.
        int count = viewPager != null && viewPager.getAdapter() != null ? viewPager.getAdapter().getCount() : 0;
        // Dot centres are three radii apart, leaving one radius of space between dots.
        float spacing = 3 * radius;
        // This is the first dot's centre, chosen so the row is centred. With width 100, radius 6
        // (spacing 18) and three pages, x = (100 - 36) / 2 = 32, giving centres at 32, 50 and 68.
        float x = (getWidth() - spacing * (count - 1)) / 2;
        float y = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        for (int i = 0; i < count; i++) {
            paint.setColor(i == currentPage ? getResources().getColor(R.color.highlight_green) : Color.LTGRAY);
            canvas.drawCircle(x + i * spacing, y, radius, paint);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        currentPage = position;
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        SavedState state = new SavedState(super.onSaveInstanceState());
        state.currentPage = currentPage;
        return state;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // The cast expects the state produced by this class's onSaveInstanceState.
        SavedState savedState = (SavedState) state;
        super.onRestoreInstanceState(savedState.getSuperState());
        currentPage = savedState.currentPage;
        invalidate();
    }

    public static class SavedState extends BaseSavedState {
        public static final Parcelable.Creator CREATOR = new SavedStateCreator();
        int currentPage;

        SavedState(Parcelable superState) {
            super(superState);
        }

        /**
         * The byte parameter only tells this parcel constructor apart from the other one. The int
         * is read after the superclass's fields, in the same order writeToParcel writes them.
         */
        SavedState(Parcel in, byte unused) {
            super(in);
            currentPage = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeInt(currentPage);
        }
    }
}

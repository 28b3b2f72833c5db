// Stand-in for the support library's ViewPager, as the layouts, HomeFragment, AutoScrollTask,
// PictureViewActivity, the detail fragments and CirclePageIndicator use it: shows one page of its
// adapter (PagerAdapter) at a time, keeps the pages beside it ready, moves a page on a sideways swipe or on
// setCurrentItem(int, boolean), and tells its listener (OnPageChangeListener) the page shown, the scrolling and the scroll state.
// Main thread.
package android.support.v4.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

public class ViewPager extends ViewGroup {
    /** Page keys by position: the current page and those beside it. */
    private final SparseArray<Object> pages = new SparseArray<>();
    private final int touchSlop;
    private PagerAdapter adapter;
    private int current;
    private OnPageChangeListener listener;
    private boolean dragging;
    private float downX;
    private float downY;
    private int dragStartScroll;
    private ValueAnimator scroller;

    public ViewPager(Context context) {
        this(context, null);
    }

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setAdapter(PagerAdapter adapter) {
        if (this.adapter != null) {
            destroyPages();
            this.adapter.pager = null;
        }
        this.adapter = adapter;
        current = 0;
        scrollTo(0, 0);
        if (adapter != null) {
            adapter.pager = this;
            populate();
        }
        requestLayout();
    }

    public PagerAdapter getAdapter() {
        return adapter;
    }

    public int getCurrentItem() {
        return current;
    }

    public void setOnPageChangeListener(OnPageChangeListener listener) {
        this.listener = listener;
    }

    /** Shows page item (clamped to the pages there are), sliding to it if smooth. */
    public void setCurrentItem(int item, boolean smooth) {
        int count = adapter != null ? adapter.getCount() : 0;
        if (count == 0) {
            return;
        }
        item = Math.max(0, Math.min(item, count - 1));
        boolean changed = item != current;
        current = item;
        populate();
        if (scroller != null) {
            scroller.cancel();
        }
        int target = current * getWidth();
        if (smooth && getWidth() > 0) {
            // The slide always lasts 300 ms in this stub, while the support ViewPager works out
            // its settle time from the distance and the fling speed, capped at 600 ms.
            scroller = ValueAnimator.ofInt(getScrollX(), target).setDuration(300);
            scroller.addUpdateListener(animation -> scrollTo((Integer) animation.getAnimatedValue(), 0));
            scroller.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    if (listener != null && !dragging) {
                        listener.onPageScrollStateChanged(0);
                    }
                }
            });
            if (listener != null) {
                listener.onPageScrollStateChanged(2);
            }
            scroller.start();
        } else {
            scrollTo(target, 0);
        }
        if (changed && listener != null) {
            listener.onPageSelected(current);
        }
    }

    /** The adapter's data changed; the listener hears the current page again. */
    void dataChanged() {
        if (adapter.getItemPosition() == PagerAdapter.POSITION_NONE) {
            destroyPages();
        }
        current = Math.max(0, Math.min(current, adapter.getCount() - 1));
        populate();
        requestLayout();
        // This stub calls onPageSelected after every data change, unlike the support ViewPager,
        // which calls it after a data change only when the current page moved.
        if (listener != null) {
            listener.onPageSelected(current);
        }
    }

    private void destroyPages() {
        for (int i = 0; i < pages.size(); i++) {
            adapter.destroyItem(this, pages.keyAt(i), pages.valueAt(i));
        }
        pages.clear();
    }

    /** Drops pages more than one away from the current one, builds the missing ones beside it. */
    private void populate() {
        int count = adapter.getCount();
        for (int i = pages.size() - 1; i >= 0; i--) {
            int position = pages.keyAt(i);
            if (position >= count || Math.abs(position - current) > 1) {
                adapter.destroyItem(this, position, pages.valueAt(i));
                pages.removeAt(i);
            }
        }
        for (int position = Math.max(0, current - 1); position <= Math.min(count - 1, current + 1); position++) {
            if (pages.indexOfKey(position) < 0) {
                pages.put(position, adapter.instantiateItem(this, position));
            }
        }
    }

    private int positionOf(View child) {
        for (int i = 0; i < pages.size(); i++) {
            if (adapter.isViewFromObject(child, pages.valueAt(i))) {
                return pages.keyAt(i);
            }
        }
        return current;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int childWidthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        // This stub shrinks to its tallest page unless the height is exact, while the support
        // ViewPager does not wrap its pages and takes the whole size its parent offers.
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            // as tall as the tallest page
            height = 0;
            for (int i = 0; i < getChildCount(); i++) {
                getChildAt(i).measure(childWidthSpec, heightMeasureSpec);
                height = Math.max(height, getChildAt(i).getMeasuredHeight());
            }
        }
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(childWidthSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int left = positionOf(child) * width;
            child.layout(left, 0, left + width, b - t);
        }
        if (!dragging && (scroller == null || !scroller.isRunning())) {
            scrollTo(current * width, 0);
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (listener != null && getWidth() > 0) {
            listener.onPageScrolled(l / getWidth(), l % getWidth() / (float) getWidth(), l % getWidth());
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            downY = event.getY();
            dragging = false;
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            startDragIfSideways(event);
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (adapter == null || adapter.getCount() == 0) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                startDragIfSideways(event);
                if (dragging) {
                    int scroll = dragStartScroll + (int) (downX - event.getX());
                    scrollTo(Math.max(0, Math.min(scroll, (adapter.getCount() - 1) * getWidth())), 0);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    // a quarter of a page's width is enough to move on
                    float moved = event.getX() - downX;
                    dragging = false;
                    // Only the dragged distance picks the page in this stub, while the support
                    // ViewPager also moves on after a fast fling, judged by the release velocity.
                    setCurrentItem(moved < -getWidth() / 4f ? current + 1 : moved > getWidth() / 4f ? current - 1 : current, true);
                }
                break;
        }
        return true;
    }

    private void startDragIfSideways(MotionEvent event) {
        float dx = Math.abs(event.getX() - downX);
        if (!dragging && dx > touchSlop && dx > Math.abs(event.getY() - downY)) {
            dragging = true;
            downX = event.getX();
            if (scroller != null) {
                scroller.cancel();
            }
            dragStartScroll = getScrollX();
            if (listener != null) {
                listener.onPageScrollStateChanged(1);
            }
            if (getParent() != null) {
                getParent().requestDisallowInterceptTouchEvent(true);
            }
        }
    }

    /** Hears the pages move. Main thread. */
    public interface OnPageChangeListener {
        /** Scrolled: page position is shown from offset (0 to 1, offsetPixels in pixels) on, with the next page after it. */
        void onPageScrolled(int position, float offset, int offsetPixels);

        /** Page position is now the current page. */
        void onPageSelected(int position);

        /** Scroll state: 0 idle, 1 dragged, 2 settling on a page. */
        void onPageScrollStateChanged(int state);
    }
}

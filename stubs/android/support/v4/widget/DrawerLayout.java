// Stand-in for the support library's DrawerLayout, as activity_main.xml, MainActivity,
// NavigationDrawerFragment and the drawer toggle (android.support.v4.app.ActionBarDrawerToggle) use it: children
// without a horizontal layout_gravity fill the layout as content; a child with layout_gravity
// start (or end, left, right) is a drawer that slides in over them, with a scrim over the content.
// A tap on the scrim closes the drawer. Main thread.
package android.support.v4.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v4.app.ActionBarDrawerToggle;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

public class DrawerLayout extends ViewGroup {
    /** Drawers cast their own shadow by elevation (Android 5 on), so no shadow drawable is needed. */
    public static final boolean SET_DRAWER_SHADOW_FROM_ELEVATION = Build.VERSION.SDK_INT >= 21;
    /** Shadow drawn along the open drawer's edge once resolveShadowDrawables() takes it into use. */
    public Drawable shadowLeft;
    private Drawable shadow;
    private ActionBarDrawerToggle listener;

    public DrawerLayout(Context context) {
        super(context);
    }

    public DrawerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Takes the shadow shadowLeft into use: drawn as it is right of a left drawer, mirrored left of a right one. */
    public void resolveShadowDrawables() {
        shadow = shadowLeft;
    }

    /** The drawer at this gravity (START resolves by layout direction), or null. */
    public View findDrawerWithGravity(int gravity) {
        int wanted = Gravity.getAbsoluteGravity(gravity, getLayoutDirection()) & Gravity.HORIZONTAL_GRAVITY_MASK;
        for (int i = 0; i < getChildCount(); i++) {
            if (side(getChildAt(i)) == wanted) {
                return getChildAt(i);
            }
        }
        return null;
    }

    public static String gravityToString(int gravity) {
        if ((gravity & Gravity.START) == Gravity.START) {
            return "START";
        }
        if ((gravity & Gravity.END) == Gravity.END) {
            return "END";
        }
        if ((gravity & Gravity.LEFT) == Gravity.LEFT) {
            return "LEFT";
        }
        if ((gravity & Gravity.RIGHT) == Gravity.RIGHT) {
            return "RIGHT";
        }
        return Integer.toHexString(gravity);
    }

    /** Opens the drawer (slides it in, or at once before the first layout); the listener hears onDrawerOpened(drawer) at the end. */
    public void openDrawer(View drawer) {
        slide(drawer, true);
    }

    /** Closes the drawer; the listener hears onDrawerClosed(drawer) at the end. */
    public void closeDrawer(View drawer) {
        slide(drawer, false);
    }

    /** Whether the drawer is open or opening. */
    public static boolean isDrawerOpen(View drawer) {
        return ((LayoutParams) drawer.getLayoutParams()).open;
    }

    /** Whether any of the drawer is on screen. */
    public static boolean isDrawerVisible(View drawer) {
        return ((LayoutParams) drawer.getLayoutParams()).offset > 0;
    }

    public void setDrawerListener(ActionBarDrawerToggle listener) {
        this.listener = listener;
    }

    private int side(View child) {
        return Gravity.getAbsoluteGravity(((LayoutParams) child.getLayoutParams()).gravity, getLayoutDirection())
                & Gravity.HORIZONTAL_GRAVITY_MASK;
    }

    private void slide(View drawer, boolean open) {
        LayoutParams params = (LayoutParams) drawer.getLayoutParams();
        float target = open ? 1 : 0;
        params.open = open;
        ValueAnimator running = params.animator;
        params.animator = null;
        if (running != null) {
            running.cancel();
        } else if (params.offset == target) {
            return;
        }
        if (getWidth() == 0) {
            params.offset = target;
            requestLayout();
            slid(drawer, open);
            return;
        }
        ValueAnimator animator = ValueAnimator.ofFloat(params.offset, target).setDuration(250);
        animator.addUpdateListener(animation -> {
            params.offset = (Float) animation.getAnimatedValue();
            requestLayout();
            invalidate();
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (params.animator == animation) {
                    params.animator = null;
                    slid(drawer, open);
                }
            }
        });
        params.animator = animator;
        animator.start();
    }

    private void slid(View drawer, boolean open) {
        if (listener == null) {
            return;
        }
        if (open) {
            listener.onDrawerOpened(drawer);
        } else {
            listener.onDrawerClosed(drawer);
        }
    }

    /** The open drawer if the event is outside it, on the scrim. */
    private View drawerOutside(MotionEvent event) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (side(child) != 0 && isDrawerVisible(child) && (event.getX() < child.getLeft() || event.getX() >= child.getRight())) {
                return child;
            }
        }
        return null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return event.getActionMasked() == MotionEvent.ACTION_DOWN && drawerOutside(event) != null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        View drawer = drawerOutside(event);
        if (drawer != null && event.getActionMasked() == MotionEvent.ACTION_UP) {
            closeDrawer(drawer);
        }
        return drawer != null;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
        int widest = width - (int) (64 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int childWidth = width;
            if (side(child) != 0) {
                int wanted = child.getLayoutParams().width;
                childWidth = wanted >= 0 ? Math.min(wanted, widest) : widest;
            }
            child.measure(MeasureSpec.makeMeasureSpec(childWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int width = child.getMeasuredWidth();
            int side = side(child);
            int shown = Math.round(width * ((LayoutParams) child.getLayoutParams()).offset);
            int left = side == Gravity.LEFT ? shown - width : side == Gravity.RIGHT ? r - l - shown : 0;
            child.layout(left, 0, left + width, child.getMeasuredHeight());
            if (side != 0) {
                child.setVisibility(shown > 0 ? VISIBLE : INVISIBLE);
                if (SET_DRAWER_SHADOW_FROM_ELEVATION) {
                    child.setElevation(10 * getResources().getDisplayMetrics().density);
                }
            }
        }
    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        int side = side(child);
        float offset = ((LayoutParams) child.getLayoutParams()).offset;
        if (side == 0 || offset == 0) {
            return super.drawChild(canvas, child, drawingTime);
        }
        canvas.drawColor((int) (0x99 * offset) << 24);
        boolean invalidated = super.drawChild(canvas, child, drawingTime);
        if (shadow != null) {
            int width = Math.max(shadow.getIntrinsicWidth(), 0);
            int left = side == Gravity.LEFT ? child.getRight() : child.getLeft() - width;
            shadow.setBounds(left, child.getTop(), left + width, child.getBottom());
            shadow.setAlpha((int) (255 * offset));
            canvas.save();
            if (side == Gravity.RIGHT) {
                canvas.scale(-1, 1, left + width / 2f, 0);
            }
            shadow.draw(canvas);
            canvas.restore();
        }
        return invalidated;
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams params) {
        return new LayoutParams(params);
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams params) {
        return params instanceof LayoutParams;
    }

    static class LayoutParams extends ViewGroup.LayoutParams {
        int gravity;
        /** How much of the drawer is on screen, 0 to 1. */
        float offset;
        boolean open;
        ValueAnimator animator;

        LayoutParams(Context context, AttributeSet attrs) {
            super(context, attrs);
            TypedArray attributes = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.layout_gravity});
            gravity = attributes.getInt(0, Gravity.NO_GRAVITY);
            attributes.recycle();
        }

        LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
            if (source instanceof LayoutParams) {
                gravity = ((LayoutParams) source).gravity;
            }
        }
    }
}

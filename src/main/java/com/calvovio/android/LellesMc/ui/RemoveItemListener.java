/*
 * Drives the row-removal animation from AppUtils: each frame sets the view's height to the
 * animated value. When the height reaches 1, it calls the delete callback and writes the original
 * height back into the layout params.
 */
package com.calvovio.android.LellesMc.ui;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;
import roboguice.util.temp.Ln;

import com.calvovio.android.LellesMc.models.Item;

final class RemoveItemListener implements ValueAnimator.AnimatorUpdateListener {
    final ViewGroup.LayoutParams layoutParams;
    final View view;
    final AppUtils.OnItemDeleteListener deleteCallback;
    final Item item;
    final int originalHeight;

    RemoveItemListener(ViewGroup.LayoutParams layoutParams, View view, AppUtils.OnItemDeleteListener deleteCallback, Item item, int originalHeight) {
        this.layoutParams = layoutParams;
        this.view = view;
        this.deleteCallback = deleteCallback;
        this.item = item;
        this.originalHeight = originalHeight;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animator) {
        int val = (Integer) animator.getAnimatedValue();

        layoutParams.height = val;
        view.setLayoutParams(layoutParams);

        // With a null callback the row still shrinks and its height value is restored, but nothing
        // is deleted.
        if (layoutParams.height == 1) {
            if (deleteCallback != null) {
                Ln.d("deleting " + item.getName());
                deleteCallback.delete(item);
            }
            layoutParams.height = originalHeight;
        }
    }
}

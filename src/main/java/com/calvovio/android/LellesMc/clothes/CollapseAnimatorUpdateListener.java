/*
 * Shrinks the filter bar frame by frame to the animated height. At the final value of 1 it hides
 * the bar and clears the product filter, so closing the bar also shows all products again.
 */
package com.calvovio.android.LellesMc.clothes;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

// ------------------------------------------------------------
//Remove filter view when filter is reset
final class CollapseAnimatorUpdateListener implements
		ValueAnimator.AnimatorUpdateListener {
	final ClothesFragment fragment;
	final ViewGroup.LayoutParams layoutParams;

	CollapseAnimatorUpdateListener(ClothesFragment fragment,
			ViewGroup.LayoutParams layoutParams) {
		this.fragment = fragment;
		this.layoutParams = layoutParams;
	}

	@Override
	public final void onAnimationUpdate(ValueAnimator valueAnimator) {
		int animatedValue = (Integer) valueAnimator.getAnimatedValue();
		layoutParams.height = animatedValue;
		fragment.filterView.setLayoutParams(layoutParams);

		// Relies on the collapse animation ending at exactly 1, as animateFilterView sets it up.
		if (layoutParams.height == 1) {
			fragment.filterView.setVisibility(View.GONE);
			fragment.productAdapter.getFilter().filter("");
		}
	}
}

/*
 * Grows the filter bar to each animated height during the expand animation that animateFilterView
 * starts.
 */
package com.calvovio.android.LellesMc.clothes;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.view.View;
import android.view.ViewGroup;

//------------------------------------------------------------
//FilterView opening animation
final class ExpandAnimatorUpdateListener implements
	ValueAnimator.AnimatorUpdateListener {
final ClothesFragment fragment;
final ViewGroup.LayoutParams layoutParams;

ExpandAnimatorUpdateListener(ClothesFragment fragment,
		ViewGroup.LayoutParams layoutParams) {
	this.fragment = fragment;
	this.layoutParams = layoutParams;
}

@SuppressLint("NewApi")
@Override
public final void onAnimationUpdate(ValueAnimator valueAnimator) {
	int animatedValue = (Integer) valueAnimator.getAnimatedValue();
	layoutParams.height = animatedValue;
	fragment.filterView.setLayoutParams(layoutParams);
	// The expand animation starts at 1, so the bar turns visible on the first frame and then grows
	// from there.
	if (layoutParams.height == 1) {
		fragment.filterView.setVisibility(View.VISIBLE);
	}
}
}

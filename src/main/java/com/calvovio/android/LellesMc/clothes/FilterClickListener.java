/*
 * Tapping the filter bar collapses it, and the collapse listener then clears the brand filter.
 */
package com.calvovio.android.LellesMc.clothes;

import android.view.View;

// ------------------------------------------------------------
// FilterClick
final class FilterClickListener implements View.OnClickListener {
	final ClothesFragment fragment;

	FilterClickListener(ClothesFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View view) {
		fragment.animateFilterView(false, "");
	}
}

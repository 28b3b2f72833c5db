/*
 * Neutral button of the brand dialog: it clears the product filter with an empty string and
 * collapses the filter bar, whose listener clears the filter once more at the end.
 */
package com.calvovio.android.LellesMc.clothes;

import android.content.DialogInterface;

// ------------------------------------------------------------
// ResetFilterClick
final class ClearFilterClickListener implements
		DialogInterface.OnClickListener {
	final ClothesFragment fragment;

	ClearFilterClickListener(ClothesFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		fragment.productAdapter.getFilter().filter("");

		fragment.animateFilterView(false, "");
	}
}

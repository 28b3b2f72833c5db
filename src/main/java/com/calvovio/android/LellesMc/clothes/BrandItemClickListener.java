/*
 * Handles a tap on a brand in the brand dialog. It closes the dialog, filters the fragment's
 * product adapter by the lowercased brand name read from the row's text, and opens the filter bar
 * showing that brand.
 */
package com.calvovio.android.LellesMc.clothes;

import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.calvovio.android.LellesMc.R;

// ------------------------------------------------------------
//Click brand in dialog
final class BrandItemClickListener implements AdapterView.OnItemClickListener {
	final ClothesFragment fragment;
	final Dialog dialog;

	BrandItemClickListener(ClothesFragment fragment, Dialog dialog) {
		this.fragment = fragment;
		this.dialog = dialog;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		dialog.dismiss();
		String t = ((TextView) view.findViewById(R.id.brand_name)).getText()
				.toString();
		fragment.productAdapter.getFilter().filter(t.toLowerCase());

		fragment.animateFilterView(true, t);
	}
}

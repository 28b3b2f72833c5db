/*
 * Opens the product list for a tapped subcategory, replacing the container's fragment and adding
 * the change to the back stack under "MC-delar", so Back returns to the grid.
 */
package com.calvovio.android.LellesMc.category;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.calvovio.android.LellesMc.R;

final class SubCategoryClickListener implements AdapterView.OnItemClickListener {

    final SubCategoryFragment fragment;

    SubCategoryClickListener(SubCategoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(final AdapterView<?> adapterView, final View view,
                            final int position, final long id) {
        Log.d("McSubItem", "onClick");
        // The Category comes from the tag that CategoryAdapter.getView sets; a view without one is
        // ignored.
        final Category category = (Category) view.getTag(R.id.mcSubCategoryItem);
        if (category != null) {
            this.fragment.getActivity()
                    .getFragmentManager().beginTransaction()
                    .replace(R.id.container, ProductListFragment.newInstance(category.id, category.mcid), "MC-delar")
                    .addToBackStack("MC-delar").commit();
        }
    }
}

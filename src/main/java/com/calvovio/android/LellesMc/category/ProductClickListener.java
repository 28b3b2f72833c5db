/*
 * Opens a product's detail screen when a row built by ProductListAdapter is tapped. It reads the
 * McProductModel that getView stored on the row under R.id.mcProductItem and does nothing when
 * that tag is null. Otherwise it replaces the container with a ProductDetailFragment and puts the
 * step on the back stack, so Back returns to the list.
 */
package com.calvovio.android.LellesMc.category;

import android.app.Fragment;
import android.util.Log;
import android.view.View;

import com.calvovio.android.LellesMc.MainActivity;
import com.calvovio.android.LellesMc.R;
import com.calvovio.android.LellesMc.models.McProductModel;

final class ProductClickListener implements View.OnClickListener {
    final ProductListAdapter adapter;

    ProductClickListener(ProductListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        Log.d("McProductItem", "onClick");
        McProductModel product = (McProductModel) view.getTag(R.id.mcProductItem);
        if (product != null) {
            Log.d("McItem", "product not null");
            Fragment frag = ProductDetailFragment.newInstance(product);
            ((MainActivity) adapter.context).getFragmentManager().beginTransaction().replace(R.id.container, frag, "MC-delar").addToBackStack("MC-delar").commit();
        }
    }
}

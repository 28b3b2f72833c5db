/*
 * Handles a tap on a home ad page by reading back the AdModel that the pager adapter stored in the
 * view's tag. Only product ads for the "KLADER" shop that have a product id open anything: the
 * clothes detail screen.
 */
package com.calvovio.android.LellesMc.home;

import android.view.View;

import com.calvovio.android.LellesMc.MainActivity;
import com.calvovio.android.LellesMc.R;
import com.calvovio.android.LellesMc.clothes.ClothesDetailFragment;
import com.calvovio.android.LellesMc.models.AdModel;

final class AdClickListener implements View.OnClickListener {
    final AdPagerAdapter adapter;

    AdClickListener(final AdPagerAdapter pagerAdapter) {
        super();
        this.adapter = pagerAdapter;
    }

    @Override
    public final void onClick(final View view) {
        final AdModel model = (AdModel) view.getTag(R.id.adModel);
        if (model.getType() != null && model.getShop() != null && "product".equals(model.getType()) && "KLADER".equals(model.getShop()) && model.getProduct_id() != null) {
            // The detail fragment replaces the main container and goes on the back stack under
            // "Hem", so Back returns to the home screen. adapter.context must be a MainActivity.
            final String productId = model.getProduct_id();
            ClothesDetailFragment fragment = ClothesDetailFragment.newInstance(productId);
            ((MainActivity)adapter.context).getFragmentManager().beginTransaction().replace(R.id.container, fragment, "Hem").addToBackStack("Hem").commit();
        }
    }

}

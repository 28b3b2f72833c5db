/*
 * Removes the long-pressed row's item from the cart whatever the picker shows, using the same
 * animated removal as choosing zero in ChangeQuantityClickListener.
 */
package com.calvovio.android.LellesMc.cart;

import android.content.DialogInterface;
import android.view.View;

import com.calvovio.android.LellesMc.MainActivity;
import com.calvovio.android.LellesMc.ui.AppUtils;

final class RemoveAllClickListener implements DialogInterface.OnClickListener {
    final CartItemLongClickListener parent;
    final View view;
    RemoveAllClickListener(CartItemLongClickListener parent, View view) {
        this.parent = parent;
        this.view = view;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        AppUtils.animateItemRemoval(view, ((MainActivity) parent.cartFragment.getActivity()).getCart());
    }
}

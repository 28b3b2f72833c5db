/*
 * Cancel action for the quantity dialog; it leaves both the cart and the row unchanged.
 */
package com.calvovio.android.LellesMc.cart;

import android.content.DialogInterface;

final class NoOpClickListener implements DialogInterface.OnClickListener {
    final CartItemLongClickListener parent;
    NoOpClickListener(CartItemLongClickListener parent) { this.parent = parent; }

    @Override
    public void onClick(DialogInterface dialog, int which) {

    }
}

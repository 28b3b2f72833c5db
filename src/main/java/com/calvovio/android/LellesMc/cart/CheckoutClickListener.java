/*
 * Opens PurchaseActivity for the summary the user confirmed, passing it along as JSON.
 */
package com.calvovio.android.LellesMc.cart;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Toast;

import com.google.gson.Gson;
import com.calvovio.android.LellesMc.R;
import com.calvovio.android.LellesMc.models.CartSummary;

final class CheckoutClickListener implements DialogInterface.OnClickListener {
    final CartFragment cartFragment;
    final CartSummary summary;
    CheckoutClickListener(CartFragment cartFragment, CartSummary summary) {
        this.cartFragment = cartFragment;
        this.summary = summary;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Start the purchase activity with the cart summary as json
        Toast.makeText(cartFragment.getActivity(), cartFragment.getActivity().getString(R.string.loading_checkout_toast),
                Toast.LENGTH_SHORT).show();

        Intent intent = new Intent(cartFragment.getActivity(), PurchaseActivity.class);
        Gson gson = new Gson();
        // The summary travels as a Gson string under CART_PARCEL_FIELD, and the receiving side has
        // to read that key and parse it back into a CartSummary.
        String costJson = gson.toJson(summary);

        intent.putExtra("CART_PARCEL_FIELD", costJson);
        // Started from the fragment, so the result comes back to the fragment with request code
        // 30.
        cartFragment.startActivityForResult(intent, 30);
    }
}

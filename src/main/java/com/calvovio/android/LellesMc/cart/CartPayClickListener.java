/*
 * Starts checkout from the pay button by serializing the cart together with the saved promo code
 * and posting them to the price-update service; CartSummaryCallback handles the reply.
 */
package com.calvovio.android.LellesMc.cart;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import com.calvovio.android.LellesMc.MainActivity;
import com.calvovio.android.LellesMc.models.Item;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import roboguice.util.temp.Ln;

final class CartPayClickListener implements View.OnClickListener {
    final CartFragment cartFragment;
    CartPayClickListener(CartFragment cartFragment) {
        this.cartFragment = cartFragment;
    }


    @Override
    public void onClick(View v) {

        // Disabled to stop repeated taps from sending duplicate requests; CartSummaryCallback and
        // the fragment's onPause and onResume enable it again.
        v.setEnabled(false);

        try {
            JSONArray jsonCart = new JSONArray();
            for (Item item : ((MainActivity) cartFragment.getActivity()).getCart().toArray()) {
                jsonCart.put(item.toJSON());
            }

            SharedPreferences sp = cartFragment.getActivity().getSharedPreferences("preferences", Context.MODE_PRIVATE);

            String promoCode = sp.getString("promo_code", "");

            // Body shape: a one-element array holding {items: [...], promocode: code}; when no
            // code is saved, promocode is the empty string.
            JSONArray temp = new JSONArray().put(new JSONObject().put("items", jsonCart).put("promocode", promoCode));
            String json = temp.toString();

            // The loading indicator is shown before the request starts, and the callback clears
            // it.
            cartFragment.setLoading(true);

            com.koushikdutta.ion.builder.Builders.Any.B builder = com.koushikdutta.ion.Ion
                    .with(cartFragment.getActivity()).load("https://rest.storefront.example/v3.0/updateprices");
            builder.setBodyParameter("json", json)
                    .asJsonObject()
                    .setCallback(new CartSummaryCallback(cartFragment));


        } catch (JSONException e) {
            Ln.d(e.toString());
        }

    }

}

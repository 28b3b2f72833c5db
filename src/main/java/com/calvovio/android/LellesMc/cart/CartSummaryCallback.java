/*
 * Handles the price-update reply started by CartPayClickListener. It first restores the loading
 * indicator and the pay button. It then stops on a transport error, on a detached fragment or on a
 * server error flag, and in the last case it shows error_message. Otherwise it parses the reply
 * into a CartSummary with its promo code, fills in article numbers from the cart and shows a
 * checkout dialog whose list uses CartSummaryAdapter; confirming hands the summary to
 * CheckoutClickListener.
 */
package com.calvovio.android.LellesMc.cart;

import android.app.Activity;
import android.app.Dialog;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.koushikdutta.async.future.FutureCallback;
import roboguice.util.temp.Ln;

import com.calvovio.android.LellesMc.MainActivity;
import com.calvovio.android.LellesMc.R;
import com.calvovio.android.LellesMc.models.CartSummary;
import com.calvovio.android.LellesMc.models.ObservableCart;
import com.calvovio.android.LellesMc.ui.AlertDialogBuilder;
import com.calvovio.android.LellesMc.ui.AppUtils;

final class CartSummaryCallback implements FutureCallback {
    final CartFragment cartFragment;
    CartSummaryCallback(CartFragment cartFragment) { this.cartFragment = cartFragment; }

    @Override
    public void onCompleted(Exception e, Object result /* extends JsonObject */) {

        JsonObject json = (JsonObject)result;

        // Runs before any early return, so every outcome leaves the pay button usable again.
        cartFragment.setLoading(false);
        cartFragment.payButton.setEnabled(true);

        if (e != null) {
            Ln.d(e.toString());
            return;
        }

        if (cartFragment.getActivity() == null) {
            return;
        }

        // Only an explicit true flag counts as a failure; a missing or false error field lets
        // processing continue.
        JsonElement errorElement = json.get("error");
        if (errorElement != null && errorElement.getAsBoolean()) {
            Toast.makeText(cartFragment.getActivity(), json.get("error_message").getAsString(), Toast.LENGTH_SHORT).show();
            return;
        }
        Gson gson = new Gson();
        CartSummary summary = gson.fromJson(json.toString(), CartSummary.class);
        // The promo code object is read from the reply's own promocode field and attached to the
        // summary.
        CartSummary.Promocode promocode = gson.fromJson(json.get("promocode"), CartSummary.Promocode.class);
        summary.addPromoCode(promocode);

        ObservableCart cartInstance = ((MainActivity)cartFragment.getActivity()).getCart();

        // copy the article numbers of the cart items into the summary
        // that was parsed from the server response
        for (CartSummary.Item summaryItem : summary.getItems()) {
            // Summary items whose id is not in the cart keep the article number they were parsed
            // with.
            if (cartInstance.getIfExists(summaryItem.getId()) != null) {
                summaryItem.setArtnr(cartInstance.getIfExists(summaryItem.getId()).getArtNo());
            }
        }

        RelativeLayout dialogView = (RelativeLayout) cartFragment.getActivity().getLayoutInflater().inflate(
                R.layout.dialog_initiate_purchase, null);

        // sets the list adapter in the custom view
        ListView list = (ListView) dialogView.findViewById(
                R.id.dialog_initiate_purchase_summary_list);
        // As rows are drawn, this adapter also writes the server prices back into the cart.
        CartSummaryAdapter adapter = new CartSummaryAdapter(((MainActivity) cartFragment.getActivity()), summary);
        list.setAdapter(adapter);

        // updates the view with the new sum of total price
        TextView fullPrice = (TextView) dialogView.findViewById(
                R.id.dialog_initiate_purchase_sum_of_total_amount);
        fullPrice.setText(AppUtils.formatPrice(String.valueOf(summary.getSum())));

        Activity mActivity = cartFragment.getActivity();
        AlertDialogBuilder builder = new AlertDialogBuilder(mActivity);
        builder.title = mActivity.getString(R.string.cash_register);
        builder = builder.setTitleDividerColor(mActivity.getResources().getColor(R.color.highlight_green));
        builder.customView = dialogView;

        // add negative button which closes the dialog
        builder.negativeText = mActivity.getString(R.string.literal_cancel);

        // Confirming passes this same summary object to checkout, so the article numbers set above
        // go with it.
        builder.positiveText = mActivity.getString(R.string.go_to_checkout);
        builder.positiveListener = new CheckoutClickListener(cartFragment, summary);

        Dialog dialog = builder.build();

        // Clears the window's title-bar spinner before the dialog appears.
        cartFragment.getActivity().setProgressBarIndeterminateVisibility(false);
        dialog.show();
    }
}

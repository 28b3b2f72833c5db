/*
 * Checks the reply to the purchase log upload and records a failure with the cart JSON when the
 * request errors or the reply lacks the success text.
 */
package com.calvovio.android.LellesMc.cart;

import com.google.gson.JsonObject;
import com.koushikdutta.async.future.FutureCallback;
import roboguice.util.temp.Ln;

final class PurchaseLogCallback implements FutureCallback {
    final PurchaseActivity activity;

    PurchaseLogCallback(PurchaseActivity activity) { this.activity = activity; }

    @Override
    public void onCompleted(Exception e, Object result) {

        JsonObject json = (JsonObject)result;

        if (e != null) {
            Ln.d("Log failed: " + e.toString());
            PurchaseActivity.logPurchaseFailure(activity.cartJson);
            return;
        }

        // Success is detected only by the text Purchase was logged in the reply; because there is
        // no return, the status line below is logged in both cases.
        if (!json.toString().contains("Purchase was logged")) {
            Ln.d("logging to backend failed, log this to fabric");
            PurchaseActivity.logPurchaseFailure(activity.cartJson);
        }

        Ln.d("Log status : " + json.toString());


    }
}

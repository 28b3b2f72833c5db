package com.calvovio.android.LellesMc.cart;

import com.google.gson.JsonObject;
import com.koushikdutta.async.future.FutureCallback;

final class PurchaseLogCallback implements FutureCallback {
    final PurchaseActivity activity;

    PurchaseLogCallback(PurchaseActivity activity) { this.activity = activity; }

    @Override
    public void onCompleted(Exception e, Object result) {

        JsonObject json = (JsonObject)result;

        if (e != null) {
            c.a.a.a_2.b("Log failed: " + e.toString(), new Object[0]);
            PurchaseActivity.logPurchaseFailure(activity.cartJson);
            return;
        }

        if (!json.toString().contains("Purchase was logged")) {
            c.a.a.a_2.b("logging to backend failed, log this to fabric", new Object[0]);
            PurchaseActivity.logPurchaseFailure(activity.cartJson);
        }

        c.a.a.a_2.b("Log status : " + json.toString(), new Object[0]);


    }
}

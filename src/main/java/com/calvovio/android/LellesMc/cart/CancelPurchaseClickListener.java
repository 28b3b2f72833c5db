/*
 * Dialog button handler that closes the purchase screen and reports to the screen that started it
 * that checkout was not completed.
 */
package com.calvovio.android.LellesMc.cart;

import android.app.Activity;
import android.content.DialogInterface;

final class CancelPurchaseClickListener implements DialogInterface.OnClickListener {
    final PurchaseActivity activity;
    CancelPurchaseClickListener(PurchaseActivity activity) { this.activity = activity; }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // return result_cancelled since purchase wasnt completed
        activity.setResult(Activity.RESULT_CANCELED);
        // setResult has to come before finish so the caller receives the result when the screen
        // closes.
        activity.finish();
    }
}

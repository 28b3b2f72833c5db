/*
 * Placeholder negative-button listener that AlertDialogBuilder.build() installs when
 * negativeListener is null; its onClick takes no action.
 */
package com.calvovio.android.LellesMc.ui;

import android.content.DialogInterface;

final class NegativeClickListener implements DialogInterface.OnClickListener {
    final AlertDialogBuilder owner;

    NegativeClickListener(AlertDialogBuilder owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {

    }
}

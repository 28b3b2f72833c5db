/*
 * Placeholder positive-button listener that AlertDialogBuilder.build() installs when
 * positiveListener is null; its onClick takes no action.
 */
package com.calvovio.android.LellesMc.ui;

import android.content.DialogInterface;

final class PositiveClickListener implements DialogInterface.OnClickListener {
    final AlertDialogBuilder owner;

    PositiveClickListener(AlertDialogBuilder owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {

    }
}

/*
 * Placeholder neutral-button listener that AlertDialogBuilder.build() installs when
 * neutralListener is null; its onClick takes no action.
 */
package com.calvovio.android.LellesMc.ui;

import android.content.DialogInterface;

final class NeutralClickListener implements DialogInterface.OnClickListener {
    final AlertDialogBuilder owner;

    NeutralClickListener(AlertDialogBuilder owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {

    }
}

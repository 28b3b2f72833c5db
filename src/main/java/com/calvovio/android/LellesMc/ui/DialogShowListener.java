/*
 * Runs when the dialog is shown and gives each of its existing buttons the owner's
 * buttonBackground, using setBackground on API 16 and later and setBackgroundDrawable before that.
 */
package com.calvovio.android.LellesMc.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Build;
import android.widget.Button;

final class DialogShowListener implements DialogInterface.OnShowListener {
    final AlertDialogBuilder owner;
    final AlertDialog dialog;

    DialogShowListener(AlertDialogBuilder owner, AlertDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onShow(DialogInterface dialogInterface) {
        // ButtonList is an inner class, so it needs the owning builder as its enclosing instance.
        AlertDialogBuilder.ButtonList<Button> buttons = owner.new ButtonList<>();
        // getButton yields null for a button that was never added, and ButtonList drops those.
        buttons.add(dialog.getButton(DialogInterface.BUTTON_NEGATIVE));
        buttons.add(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        buttons.add(dialog.getButton(DialogInterface.BUTTON_NEUTRAL));

        for (Button button : buttons) {
            // View.setBackground exists from API 16 on
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                button.setBackground(owner.buttonBackground);
            } else {
                button.setBackgroundDrawable(owner.buttonBackground);
            }
        }
    }
}

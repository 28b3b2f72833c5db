/*
 * Pressing the dialog button starts a view intent for the market details page of the held package.
 * The dialog and the index of the pressed button are ignored.
 */
package com.calvovio.android.LellesMc;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * The lock dialog's button: opens the store page of the given package.
 */
final class LockDialogListener implements DialogInterface.OnClickListener
{
    final MainActivity activity;
    final String packageName;

    LockDialogListener(MainActivity activity, String packageName)
    {
        this.activity = activity;
        this.packageName = packageName;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
    }
}

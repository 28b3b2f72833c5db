/*
 * Dialog button handler that saves the trimmed text of the promo code field into the private
 * "preferences" file under "promo_code", replacing any earlier value.
 */
package com.calvovio.android.LellesMc;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.EditText;
import roboguice.util.temp.Ln;

final class PromoCodeListener implements DialogInterface.OnClickListener
{
    final MainActivity activity;
    final EditText promoCodeField;

    PromoCodeListener(MainActivity activity, EditText promoCodeField)
    {
        this.activity = activity;
        this.promoCodeField = promoCodeField;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        // Whitespace-only input is stored as an empty string rather than removed. apply() writes
        // asynchronously.
        activity.getSharedPreferences("preferences", Context.MODE_PRIVATE).edit().putString
                ("promo_code", promoCodeField.getText().toString().trim()).apply();

        Ln.d("promocode set to: " + promoCodeField.getText().toString().trim());
    }
}

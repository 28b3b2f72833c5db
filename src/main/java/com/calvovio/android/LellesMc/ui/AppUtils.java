/*
 * Static UI helpers: an animated shrink-then-delete for list rows, image loading through Picasso,
 * price formatting with comma decimals and space-grouped thousands, and SharedPreferences access
 * for removing keys and restoring the cart. The removal animation hands each frame to
 * RemoveItemListener, which calls the OnItemDeleteListener once the row height reaches 1.
 * removeProperty and restoreCart both use the private preferences file named preferences.
 */
package com.calvovio.android.LellesMc.ui;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.calvovio.android.LellesMc.R;
import com.calvovio.android.LellesMc.models.Item;
import com.calvovio.android.LellesMc.models.ObservableCart;
import com.squareup.picasso.Picasso;
import roboguice.util.temp.Ln;

public final class AppUtils {

    public static void animateItemRemoval(final View target, OnItemDeleteListener deleteCallback) {
        // The row's Item comes from its view tag, so the caller must have stored it under
        // purchaseViewDataTag.
        Item toDelete = (Item) target.getTag(R.id.purchaseViewDataTag);
        final ViewGroup.LayoutParams layoutParams = target.getLayoutParams();
        int targetHeight = target.getHeight();
        final int fTargetHeight = targetHeight;
        // Animates the height over 400 ms from its current pixel value down to 1, the value
        // RemoveItemListener watches for to trigger deletion.
        ValueAnimator animator = ValueAnimator.ofInt(fTargetHeight, 1).setDuration(400);
        animator.addUpdateListener(new RemoveItemListener(layoutParams, target, deleteCallback, toDelete, fTargetHeight));
        Ln.d("beginning to shrink");
        animator.start();
    }

    public static void loadImage(Context context, String url, ImageView imageView) {
            // Spaces become %20 before Picasso sees the URL; a null url is treated like an empty
            // one.
            String escapedUrl = url != null ? url.replace(" ", "%20") : "";
            if (escapedUrl.length() > 0)
                Picasso.with(context).load(escapedUrl).fit().into(imageView, null);
            else {
                // Without an image a recycled row must not keep the previous row's picture.
                imageView.setImageDrawable(null);
                Log.d("picasso shield", "url was empty, " + url);
            }
    }

    /**
     * Swaps dots for commas, splits at the last comma and drops an all-zero fraction. It then
     * groups the integer part in threes from the right with spaces, never putting a space after a
     * leading minus. For example, 1234.50 gives 1 234,50; 1234.00 gives 1 234; 999 stays 999; and
     * -123456 gives -123 456.
     */
    public static String formatPrice(String priceStrWithDots) {
        String priceCommaFormatted = priceStrWithDots.replace('.', ',');
        int decimalSeparatorIdx = priceCommaFormatted.lastIndexOf(',');
        if (decimalSeparatorIdx == -1) {
            decimalSeparatorIdx = priceCommaFormatted.length();
        }
        String priceBase = priceCommaFormatted.substring(0, decimalSeparatorIdx);
        String additional = priceCommaFormatted.substring(decimalSeparatorIdx);
        // A lone comma, as from 12., is kept, giving 12,; a non-numeric fraction makes
        // Integer.valueOf throw NumberFormatException.
        if (additional.length() > 1) {
           int additionalNumber = Integer.valueOf(additional.substring(1));
           if (additionalNumber == 0) {
               additional = "";
           }
        }
        String spaceDivedPrice;
        if (priceBase.length() < 4) {
            spaceDivedPrice = priceBase + additional;
        } else {
            StringBuilder builder = new StringBuilder(priceBase.length() + priceBase.length() / 3);
            int length = 0;
            for (int i = priceBase.length() - 1; i >= 0; --i) {
                builder.append(priceBase.charAt(i));
                ++length;
                // length counts the digits copied so far, and the check on the next character
                // keeps a space from following a minus sign.
                if (length % 3 == 0 && i > 0 && priceBase.charAt(i - 1) != '-') {
                    builder.append(' ');
                }
            }
            spaceDivedPrice = builder.reverse().toString() + additional;
        }
        return spaceDivedPrice;
    }

    /**
     * Removes the property specified in <i>key</i>
     */
    public static void removeProperty(Context context, String key) {
        Ln.d("Removing property " + key);
        SharedPreferences preferences = context.getSharedPreferences("preferences", Context.MODE_PRIVATE);
        // apply writes the change to disk asynchronously.
        preferences.edit().remove(key).apply();
    }

    public static int getVersionCode(Context context) {
        try {
            int versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
            return versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // Rethrown unchecked so callers need no NameNotFoundException handling.
            throw new RuntimeException("Could not get package name: " + e);
        }
    }

    /**
     * Loads a serialisied cart from sharedpreferences.
     */
    public static ObservableCart restoreCart(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("preferences", Context.MODE_PRIVATE);
        String serialisedCart = prefs.getString("serialised_cart", "");
        // When nothing is stored, the default empty string makes Gson return null, so
        // ObservableCart is built from null items.
        Item[] items = new Gson().fromJson(serialisedCart, Item[].class);
        Ln.d("Restoring cart" + serialisedCart);
        return new ObservableCart(items);
    }

    public interface OnItemDeleteListener {

        void delete(Item item);
    }
}

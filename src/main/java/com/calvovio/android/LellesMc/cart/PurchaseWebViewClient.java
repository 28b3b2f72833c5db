/*
 * Watches the URLs the purchase web view navigates to and reacts to the checkout milestones.
 */
package com.calvovio.android.LellesMc.cart;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import roboguice.util.temp.Ln;

import com.calvovio.android.LellesMc.ui.AppUtils;

final class PurchaseWebViewClient extends WebViewClient {
    final PurchaseActivity activity;
    PurchaseWebViewClient(PurchaseActivity activity) { this.activity = activity; }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        Ln.d("shouldOverrideUrlLoading() url: " + url);
        boolean urlHandled = false;


        // These checks are separate ifs, so a single URL can trigger more than one of them.
        if (url.contains("confirmation:///")) {
            // tell parent activity to remove the cart once we return
            activity.setResult(Activity.RESULT_OK);
            activity.finish();
        }

        // Runs only while purchaseComplete is false and begins with markPurchaseComplete; it then
        // logs the events, drops the cart, clears the promo code and pushes the log, and a failed
        // push is only printed.
        if (url.contains("http://rest.storefront.example/v3.0/orders/step2") && !activity.purchaseComplete) {
            PurchaseActivity.markPurchaseComplete(activity);
            PurchaseActivity.logPurchaseEvents(activity.cartJson);
            PurchaseActivity.dropCart(activity);
            //reset promo code
            AppUtils.removeProperty(activity, "promo_code");
            try {
                PurchaseActivity.pushPurchaseLog(activity, activity.cartJson);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Mail links open in an external app with a fixed subject appended, and returning true
        // keeps the web view from loading them; any other URL falls back to the default
        // WebViewClient handling.
        if (url.contains("mailto:")) {
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse(url + "?subject=Villkor/Köpinformation"));
            activity.startActivity(i);
            urlHandled = true;
        } else{
            urlHandled = super.shouldOverrideUrlLoading(view, url);
        }

        return urlHandled;
    }

    @Override
    public void onPageFinished(WebView webview, String url) {
        Ln.d("onPageFinished()");
    }

    @Override
    public void onScaleChanged(WebView view, float oldScale, float newScale) {
        Ln.d("onScaleChanged()");
    }
}

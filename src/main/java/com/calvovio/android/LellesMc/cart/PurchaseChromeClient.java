/*
 * Chrome client for the purchase web view: it hosts pages that open new windows and shows the page
 * load progress in the title-bar spinner.
 */
package com.calvovio.android.LellesMc.cart;

import android.os.Message;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import roboguice.util.temp.Ln;

import com.calvovio.android.LellesMc.R;

final class PurchaseChromeClient extends WebChromeClient {
    final PurchaseActivity activity;
    PurchaseChromeClient(PurchaseActivity activity) { this.activity = activity; }

    @Override
    public boolean onCreateWindow(WebView view, boolean dialog, boolean userGesture, Message resultMsg) {
        // some links force opening into a separate view and for this
        // this method is necessary

        WebView newWebView = new WebView(view.getContext());
        // The new view gets the same scroll bars and web setup as the main view and is added as
        // the last child of relativeLayout1, so it draws above the others.
        PurchaseActivity.configureScrollBars(newWebView);
        activity.setupWebView(newWebView);
        RelativeLayout parentLayout = (RelativeLayout) activity.findViewById(R.id.relativeLayout1);
        parentLayout.addView(newWebView);
        // Handing the view back through the transport and sending the message completes the window
        // request; returning true tells WebView that a window was created.
        WebView.WebViewTransport webViewTransport = (WebView.WebViewTransport) resultMsg.obj;
        webViewTransport.setWebView(newWebView);
        resultMsg.sendToTarget();
        Ln.d("onCreateWindow");
        return true;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        if (newProgress == 100) {
            activity.setProgressBarIndeterminateVisibility(false);

        } else {
            activity.setProgressBarIndeterminateVisibility(true);
        }
    }
}

package com.calvovio.android.LellesMc.alerna_enterprise;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import roboguice.util.temp.Ln;

import com.calvovio.android.LellesMc.R;

/**
 * Shows the page of a push message, whose url arrives as the push_url extra.
 */
public class PushContentPresenter extends Activity {
    /**
     * Analytics hook for the shop pages; it only logs the view it is given.
     */
    static void mixpanelShopIntegration(WebView webView) {
        Ln.d("shop integration for web view: " + webView);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is set.
        requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_purchase);
        WebView webView = (WebView) findViewById(R.id.purchase_web_view);
        mixpanelShopIntegration(webView);
        setUpWebView(webView);
        webView.loadUrl(getIntent().getStringExtra("push_url"));
    }

    final void setUpWebView(WebView webView) {
        final WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        // Pages that open new windows go to the chrome client, which adds them to the layout.
        settings.setSupportMultipleWindows(true);
        webView.setWebViewClient(new PushWebViewClient(this));
        webView.setWebChromeClient(new PushChromeClient(this));
    }
}

/*
 * Web view client for the push content screen. It hands mailto links to another app, gives other
 * links the default handling, and hides the presenter's spinner when a page finishes loading.
 */
package com.calvovio.android.LellesMc.alerna_enterprise;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import roboguice.util.temp.Ln;

final class PushWebViewClient extends WebViewClient {
    final PushContentPresenter presenter;

    PushWebViewClient(final PushContentPresenter pushContentPresenter) {
        super();
        this.presenter = pushContentPresenter;
    }

    @Override
    public final boolean shouldOverrideUrlLoading(final WebView view, final String url) {
        Ln.d("shouldOverrideUrlLoading() url: " + url);
        boolean override = true;
        // A mailto link gets a fixed subject appended and goes out as a view intent, and returning
        // true keeps the web view from loading it. Other URLs get the default handling, which lets
        // the web view load them itself.
        if (url.contains("mailto:")) {
            final Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url + "?subject=Villkor/Köpinformation"));
            presenter.startActivity(intent);
        } else {
            override = super.shouldOverrideUrlLoading(view, url);
        }
        return override;
    }

    @Override
    public final void onPageFinished(final WebView webView, final String url) {

        Ln.d("onPageFinished()");
        presenter.setProgressBarIndeterminateVisibility(false);
    }


    @Override
    public final void onScaleChanged(WebView webView, float oldScale, float newScale) {
        Ln.d("onScaleChanged()");
    }
}

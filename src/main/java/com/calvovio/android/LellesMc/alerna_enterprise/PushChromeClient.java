/*
 * Chrome client for the push content web view. Each window a page opens gets its own WebView, set
 * up through the presenter and added to its layout. The presenter's progress spinner follows the
 * page's load progress.
 */
package com.calvovio.android.LellesMc.alerna_enterprise;

import android.os.Message;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import roboguice.util.temp.Ln;

import com.calvovio.android.LellesMc.R;

final class PushChromeClient extends WebChromeClient {
    final PushContentPresenter presenter;

    PushChromeClient(final PushContentPresenter pushContentPresenter) {
        super();
        this.presenter = pushContentPresenter;
    }

    /**
     * The new view goes back through the message's WebViewTransport and sendToTarget, which lets
     * the opening page load into it. Returning true reports that a window was made.
     */
    @Override
    public final boolean onCreateWindow(final WebView webView, final boolean isDialog, final boolean isUserGesture, final Message msg) {
        WebView pageView = new WebView(webView.getContext());
        PushContentPresenter.mixpanelShopIntegration(pageView);
        presenter.setUpWebView(pageView);
        ((RelativeLayout) presenter.findViewById(R.id.relativeLayout1)).addView(pageView);
        ((WebView.WebViewTransport)msg.obj).setWebView(pageView);
        msg.sendToTarget();
        Ln.d("onCreateWindow");
        return true;
    }

    @Override
    public final void onProgressChanged(final WebView view, final int progress) {
        super.onProgressChanged(view, progress);
        if (progress == 100) {
            presenter.setProgressBarIndeterminateVisibility(false);
        } else {
            presenter.setProgressBarIndeterminateVisibility(true);
        }
    }
}

package com.calvovio.android.LellesMc.info;

import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import roboguice.util.temp.Ln;

import com.calvovio.android.LellesMc.MainActivity;
import com.calvovio.android.LellesMc.SpiceFragment;
import com.calvovio.android.LellesMc.models.InfoPageModel;
import com.calvovio.android.LellesMc.requests.InfoPageRequest;

import com.octo.android.robospice.request.listener.RequestListener;

/**
 * Shows the info page in a WebView. Links open in the same WebView; MainActivity.onBackPressed
 * goes back through its history.
 */
public final class InfoFragment extends SpiceFragment {
    public WebView webView;

    public static InfoFragment newInstance() {
        return new InfoFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        webView = new WebView(getActivity());
        webView.setWebViewClient(new WebViewClient());

        InfoPageRequest request = new InfoPageRequest();
        String requestName = InfoPageRequest.getRequestName();
        setLoading(true);
        // Cached results are accepted for one hour
        executeRequest(request, requestName, DateUtils.HOUR_IN_MILLIS, new InfoRequestListener(request, requestName, true));
        return webView;
    }

    private void setLoading(boolean isLoading) {
        if (getActivity() != null) {
            ((MainActivity) getActivity()).setLoadingVisible(isLoading);
        }
    }

    final class InfoRequestListener implements RequestListener {
        private InfoPageRequest request;
        private String requestName;
        private boolean useCache;

        InfoRequestListener(InfoPageRequest request, String requestName, boolean useCache) {
            this.request = request;
            this.requestName = requestName;
            this.useCache = useCache;
        }

        @Override
        public void onRequestFailure() {
            Ln.d("onRequestFailure()");
            // Retries once from the network; a second failure only hides the loading bar.
            if (useCache) {
                executeRequest(request, requestName, 0L, new InfoRequestListener(null, "", false));
            } else {
                setLoading(false);
            }
        }

        @Override
        public void onRequestSuccess(Object result) {
            String url = "http://rest.lellesmc.se/v3.0/info";
            // The base url resolves the page's relative links and makes the page a history entry.
            webView.loadDataWithBaseURL(url, ((InfoPageModel) result).getContent(), "text/html", "UTF-8", url);
            setLoading(false);
        }
    }
}

/*
 * Robolectric tests of the Info section, opened from the navigation drawer's fifth row into
 * MainActivity's container. The page arrives from the test backend and is shown by
 * loadDataWithBaseURL on the fragment's WebView, which ShadowWebView records. The tests check the
 * catalog base URL, that a followed link stays inside the WebView, and that back first goes back
 * in the WebView's history instead of leaving the fragment. They also call InfoRequestListener
 * directly to check that a failed request is retried once and that the loading bar hides either
 * way.
 */
package com.calvovio.android.LellesMc.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.calvovio.android.LellesMc.AppTestSupport;
import com.calvovio.android.LellesMc.MainActivity;
import com.calvovio.android.LellesMc.R;
import com.calvovio.android.LellesMc.ShadowBackStackActivity;
import com.calvovio.android.LellesMc.requests.InfoPageRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowBackStackActivity.class) // the platform's back: pop the fragment back stack first
public class InfoPageTest {

    private static final String PAGE = "http://rest.lellesmc.se/v3.0/info";

    private static InfoFragment openInfo(MainActivity activity) {
        ListView rows = activity.findViewById(R.id.drawer_list_view);
        // Row, position and id are all 4; getChildAt(4) needs the drawer list to have laid out at
        // least five rows.
        rows.performItemClick(rows.getChildAt(4), 4, 4);
        // Runs the fragment transaction started by the click, so the container holds the
        // InfoFragment when it is read.
        shadowOf(Looper.getMainLooper()).idle();
        return (InfoFragment) activity.getFragmentManager().findFragmentById(R.id.container);
    }

    private static String loadedPage(WebView webView) {
        ShadowWebView.LoadDataWithBaseURL loaded = shadowOf(webView).getLastLoadDataWithBaseURL();
        // Null until the first loadDataWithBaseURL, which lets waitFor poll for the page's
        // arrival.
        return loaded == null ? null : loaded.data;
    }

    @Test
    public void infoShowsTheCatalogPageFollowsALinkAndGoesBack() throws Exception {
        MainActivity activity = AppTestSupport.launch().get();
        InfoFragment info = openInfo(activity);
        WebView webView = info.webView;
        AppTestSupport.waitFor("the info page", () -> loadedPage(webView) != null);
        assertTrue(loadedPage(webView).contains("<h1>MC-butiken</h1>"));
        // The catalog URL is the base, so links in the loaded HTML resolve against it and the
        // history entry below matches it.
        assertEquals(PAGE, shadowOf(webView).getLastLoadDataWithBaseURL().baseUrl);
        assertEquals(View.GONE, activity.findViewById(R.id.global_loading_bar).getVisibility());

        // the page's link to the terms stays in the WebView; a real WebView
        // keeps the loaded page (its history url) and the followed link in its history: play that part
        String link = "http://rest.lellesmc.se/v3.0/info/villkor";
        shadowOf(webView).pushEntryToHistory(PAGE);
        // False means the WebView's client lets the WebView load the link itself instead of
        // handing it elsewhere.
        assertFalse(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, link));
        shadowOf(webView).pushEntryToHistory(link);

        activity.onBackPressed(); // back to the info page, still in the Info section
        shadowOf(Looper.getMainLooper()).idle();
        // Back was spent on exactly one goBack of the WebView.
        assertEquals(1, shadowOf(webView).getGoBackInvocations());
        // Same fragment instance, so back did not pop the fragment back stack.
        assertSame(info, activity.getFragmentManager().findFragmentById(R.id.container));
    }

    @Test
    public void aFailedRequestIsRetriedOnceThenTheLoadingBarHides() throws Exception {
        MainActivity activity = AppTestSupport.launch().get();
        InfoFragment info = openInfo(activity);
        AppTestSupport.waitFor("the info page", () -> loadedPage(info.webView) != null);
        View loadingBar = activity.findViewById(R.id.global_loading_bar);
        WebView webView = new WebView(activity);
        // A fresh WebView swapped in, so any load recorded on it can only come from the retry
        // below.
        info.webView = webView;

        activity.setLoadingVisible(true);
        InfoPageRequest request = new InfoPageRequest();
        // With a real request and the retry flag true, the failure sends the request again, and
        // its page lands in the new WebView.
        info.new InfoRequestListener(request, InfoPageRequest.getRequestName(), true).onRequestFailure();
        AppTestSupport.waitFor("the retry's page", () -> loadedPage(webView) != null);
        assertEquals(View.GONE, loadingBar.getVisibility());

        WebView untouched = new WebView(activity);
        info.webView = untouched;
        activity.setLoadingVisible(true);
        // Null request and flag false stand for the retry itself, so this failure only hides the
        // bar.
        info.new InfoRequestListener(null, "", false).onRequestFailure(); // the retry failed too
        assertEquals(View.GONE, loadingBar.getVisibility());
        AppTestSupport.settle();
        // The fresh view never received a page, so no further request followed.
        assertNull(loadedPage(untouched)); // no third request
    }
}

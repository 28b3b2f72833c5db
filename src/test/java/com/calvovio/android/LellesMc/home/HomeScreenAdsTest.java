/*
 * Robolectric tests of the home screen's ad pager inside MainActivity, run against the test
 * backend that AppTestSupport starts. Each test gets the HomeFragment shown in R.id.container and
 * waits until its adapter holds two ads. It then drives the pager by advancing the main looper,
 * tapping the shown page, sending touches, moving the activity through its lifecycle, or calling
 * the fragment's AdRequestListener directly. slide() advances the looper by 5 s, the gap the tests
 * expect between automatic page turns, and shown() with assertSame checks whether a click
 * navigated away.
 */
package com.calvovio.android.LellesMc.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.calvovio.android.LellesMc.AppTestSupport;
import com.calvovio.android.LellesMc.MainActivity;
import com.calvovio.android.LellesMc.R;
import com.calvovio.android.LellesMc.ShadowBackStackActivity;
import com.calvovio.android.LellesMc.clothes.ClothesDetailFragment;
import com.calvovio.android.LellesMc.models.AdModel;
import com.calvovio.android.LellesMc.models.AdModels;
import com.calvovio.android.LellesMc.requests.AdsRequest;
import com.google.gson.Gson;
import com.octo.android.robospice.GsonSpringAndroidSpiceService;
import com.octo.android.robospice.SpiceManager;
import com.octo.android.robospice.request.SpiceRequest;
import com.octo.android.robospice.request.listener.RequestListener;

import java.time.Duration;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowBackStackActivity.class) // the platform's back: pop the fragment back stack first
public class HomeScreenAdsTest {

    /**
     * Runs every main-looper task due within the next 5 s of fake time, which the tests treat as
     * exactly one automatic slide period.
     */
    private static void slide() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
    }

    /**
     * The fragment now in the container; tests compare it by identity, so an unchanged result
     * means no fragment transaction replaced the home screen.
     */
    private static Fragment shown(MainActivity activity) {
        return activity.getFragmentManager().findFragmentById(R.id.container);
    }

    /** The pager's view of the page it shows, as a finger would tap it. */
    private static View shownPage(HomeFragment home) {
        // The child is matched by the identity of its R.id.adModel tag, not by index, because the
        // pager can hold neighbouring pages as children in any order, so the child index need not
        // equal the current item.
        AdModel ad = home.adapter.ads.get(home.viewPager.getCurrentItem());
        for (int i = 0; i < home.viewPager.getChildCount(); i++) {
            if (home.viewPager.getChildAt(i).getTag(R.id.adModel) == ad) {
                return home.viewPager.getChildAt(i);
            }
        }
        // Reached when no child carries the current ad, for example if that page has not been
        // created yet.
        throw new AssertionError("page not shown");
    }

    private static void touch(HomeFragment home, int action, float x) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are both now, and y is fixed at 10, so only x varies and every
        // gesture is a horizontal drag.
        home.viewPager.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, 10, 0));
    }

    /** Launches as the launcher does, with every request sent to the server, so the ads show the size asked for. */
    private static HomeFragment launchHome() throws Exception {
        // The server must be running before the activity is created, because the ads request goes
        // out during launch.
        AppTestSupport.startBackend();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).create();
        // Replaced after create() and before the other lifecycle steps, and it passes every
        // request on with a cache duration of 0, the case the javadoc describes as always going to
        // the server.
        controller.get().spiceManager = new SpiceManager(GsonSpringAndroidSpiceService.class) {
            @Override
            public <T> void execute(SpiceRequest<T> request, Object cacheKey, long cacheDuration, RequestListener<T> listener) {
                super.execute(request, cacheKey, 0L, listener);
            }
        };
        // The full sequence up to visible() lays out the views, so the fragment's view has a real
        // size when the ads are requested.
        HomeFragment home = (HomeFragment) shown(controller.start().postCreate(null).resume().visible().get());
        AppTestSupport.waitFor("the ads", () -> home.adapter.getCount() == 2);
        View view = home.getView();
        assertTrue(view.getWidth() > 0 && view.getHeight() > 0);
        // The image URL carries the fragment view's measured size; a 320×400 view, for example,
        // gives an image ending in "?w=320&h=400", which shows the request was built after layout.
        assertTrue("ads asked for at the laid-out size", home.adapter.ads.get(0).getImage().endsWith("?w=" + view.getWidth() + "&h=" + view.getHeight()));
        return home;
    }

    @Test
    public void homeShowsSortedAdsSlidesAndOpensTheProductAd() throws Exception {
        HomeFragment home = launchHome();
        MainActivity activity = (MainActivity) home.getActivity();
        // Once the ads have arrived, the shared loading bar is gone.
        assertEquals(View.GONE, activity.findViewById(R.id.global_loading_bar).getVisibility());
        assertEquals("info", home.adapter.ads.get(0).getType()); // the catalog lists the product ad first, sorting 2
        View dots = activity.findViewById(R.id.home_adds_indicator);
        dots.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        // At 160 dpi the radius is 160 / 32 = 5 px, so two radii give a measured height of 10.
        assertEquals(2 * (160 / 32), dots.getMeasuredHeight()); // radius densityDpi / 32 at mdpi

        shownPage(home).performClick(); // the info ad does nothing
        shadowOf(Looper.getMainLooper()).idle();
        // Same instance as before: the info ad's click started no transaction.
        assertSame(home, shown(activity));

        // One period takes the pager from page 0 to page 1, the product ad.
        slide();
        assertEquals(1, home.viewPager.getCurrentItem());
        shownPage(home).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown(activity) instanceof ClothesDetailFragment);
        // The detail fragment loads the product separately, so the test waits until its name from
        // the backend appears in the view.
        AppTestSupport.waitFor("the product", () -> AppTestSupport.findText(shown(activity).getView(), "Textiljacka Touring") != null);

        // The shadow pops the back stack first, so the earlier HomeFragment instance returns
        // instead of the activity finishing.
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(home, shown(activity));
        // Coming back reloads the ads, so the test waits for the count to reach two again before
        // checking the page.
        AppTestSupport.waitFor("the ads again", () -> home.adapter.getCount() == 2);
        assertEquals(1, home.viewPager.getCurrentItem()); // the page it was on
        slide();
        // With two ads, the slide after the last page goes back to page 0.
        assertEquals(0, home.viewPager.getCurrentItem()); // wraps
        slide();
        assertEquals(1, home.viewPager.getCurrentItem());
    }

    @Test
    public void slideWaitsForTheFingerAndStopsWithTheScreen() throws Exception {
        // Unlike launchHome(), this uses AppTestSupport's own launch and does not check the image
        // size.
        ActivityController<MainActivity> controller = AppTestSupport.launch();
        HomeFragment home = (HomeFragment) shown(controller.get());
        AppTestSupport.waitFor("the ads", () -> home.adapter.getCount() == 2);
        // The drag runs from x = 10 to x = 50, 40 px in all, while no slide is expected.
        touch(home, MotionEvent.ACTION_DOWN, 10);
        touch(home, MotionEvent.ACTION_MOVE, 40); // the pager takes the drag from the page
        touch(home, MotionEvent.ACTION_MOVE, 50);
        // A full period passes with the finger down, and the page stays at 0.
        slide();
        assertEquals(0, home.viewPager.getCurrentItem());
        touch(home, MotionEvent.ACTION_UP, 50); // too short a drag to turn the page
        slide();
        // Once the finger is lifted, the next period turns the page again.
        assertEquals(1, home.viewPager.getCurrentItem());

        // Two seconds into the next period, so the pause and resume below land before the pending
        // slide would fire.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        controller.pause().resume(); // within the 5 s: one slide loop goes on, not two
        AppTestSupport.settle();
        // The settle step may already have turned the page, so the test records the page instead
        // of assuming one; with two ads, 1 - before is the other page.
        int before = home.viewPager.getCurrentItem();
        slide();
        // Exactly one turn in 5 s; a second running loop would turn the page again and bring it
        // back to before.
        assertEquals(1 - before, home.viewPager.getCurrentItem());

        controller.pause().stop();
        slide();
        // After pause and stop, a full period passes with no turn.
        assertEquals(1 - before, home.viewPager.getCurrentItem());

        controller.destroy(); // ads that arrive after the app was left are dropped
        // The test passes as long as delivering ads to a destroyed fragment does not throw.
        home.new AdRequestListener(null, "", false).onRequestSuccess(new Gson().fromJson("{\"images\":[{\"type\":\"info\"}]}", AdModels.class));
    }

    @Test
    public void restoresOnlyAnExistingPage() throws Exception {
        HomeFragment home = launchHome();
        MainActivity activity = (MainActivity) home.getActivity();
        // Three ads given out of sorting order: c (3), a (1), b (2).
        AdModels three = new Gson().fromJson("{\"images\":[{\"type\":\"c\",\"sorting\":3},{\"type\":\"a\",\"sorting\":1},"
                + "{\"type\":\"b\",\"sorting\":2}]}", AdModels.class);
        activity.savedAdPage = 3; // no such page: the pager stays
        // Pages 0 to 2 exist for three ads, so the saved page 3 is out of range and is not
        // restored.
        home.new AdRequestListener(null, "", false).onRequestSuccess(three);
        assertEquals(0, home.viewPager.getCurrentItem());
    }

    @Test
    public void productAdsOfAnotherShopOrWithoutAnIdAreIgnored() throws Exception {
        HomeFragment home = launchHome();
        MainActivity activity = (MainActivity) home.getActivity();
        // The first ad names shop MC, and the second gives no product_id; a click on either must
        // not leave the home screen.
        String[] ignored = {
            "{\"type\":\"product\",\"shop\":\"MC\",\"product_id\":\"2001\"}",
            "{\"type\":\"product\",\"shop\":\"KLADER\"}",
        };
        // A bare view tagged the way the adapter tags its pages, since the click listener reads
        // the ad from R.id.adModel.
        View page = new View(activity);
        for (String ad : ignored) {
            page.setTag(R.id.adModel, new Gson().fromJson(ad, AdModel.class));
            new AdClickListener(home.adapter).onClick(page);
            shadowOf(Looper.getMainLooper()).idle();
            // The ad's JSON is the failure message, so a failing case names itself.
            assertSame(ad, home, shown(activity));
        }
    }

    @Test
    public void aFailedRequestIsRetriedOnceThenTheLoadingBarHides() throws Exception {
        HomeFragment home = launchHome();
        MainActivity activity = (MainActivity) home.getActivity();
        View loadingBar = activity.findViewById(R.id.global_loading_bar);

        // Cleared first so that a count of two can only come from the retry.
        home.adapter.ads = new ArrayList<AdModel>();
        activity.setLoadingVisible(true);
        // A listener holding a real request with its retry flag true reacts to failure by sending
        // that request again.
        home.new AdRequestListener(new AdsRequest(320, 400), AdsRequest.getRequestName(), true).onRequestFailure();
        AppTestSupport.waitFor("the retry's ads", () -> home.adapter.getCount() == 2);
        assertTrue(home.adapter.ads.get(0).getImage().endsWith("?w=320&h=400")); // from the server, not the cache
        assertEquals(View.GONE, loadingBar.getVisibility());

        home.adapter.ads = new ArrayList<AdModel>();
        activity.setLoadingVisible(true);
        // A listener without a request and with the flag false stands for the retry itself, so
        // this failure only hides the bar.
        home.new AdRequestListener(null, "", false).onRequestFailure(); // the retry failed too
        assertEquals(View.GONE, loadingBar.getVisibility());
        AppTestSupport.settle();
        // Still empty after settling: the failed retry sent nothing further.
        assertEquals(0, home.adapter.getCount()); // no third request
    }
}

/*
 * Home screen showing a carousel of ads with a page indicator. onCreateView builds the pager
 * around an empty adapter. onResume shows the loading indicator, requests ads sized to the
 * laid-out view, and starts a 5-second slide loop through handler, slideRunnable and
 * AutoScrollTask. AdRequestListener fills the adapter, restores the page onStop saved in
 * MainActivity, and hides loading, and a failed request is retried once. AutoScrollTask and
 * HomeTouchListener share adapter, viewPager, handler, paused and slideRunnable, and handler
 * exists only after onResume has run.
 */
package com.calvovio.android.LellesMc.home;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import roboguice.util.temp.Ln;

import com.calvovio.android.LellesMc.MainActivity;
import com.calvovio.android.LellesMc.R;
import com.calvovio.android.LellesMc.SpiceFragment;
import com.calvovio.android.LellesMc.clothes.ClothesFragment;
import com.calvovio.android.LellesMc.image_viewer.CirclePageIndicator;
import com.calvovio.android.LellesMc.models.AdModel;
import com.calvovio.android.LellesMc.models.AdModels;
import com.calvovio.android.LellesMc.requests.AdsRequest;
import com.calvovio.android.LellesMc.home.AdPagerAdapter;

import com.octo.android.robospice.request.listener.RequestListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class HomeFragment extends SpiceFragment {
    AdPagerAdapter adapter;
    private CirclePageIndicator indicator;
    ViewPager viewPager;
    Handler handler;
    /**
     * Set in onStop and cleared in onResume; AutoScrollTask checks it before sliding and
     * rescheduling.
     */
    boolean paused;
    /**
     * A new AutoScrollTask is made on each resume. onPause and HomeTouchListener cancel it by this
     * reference, so it must be the same instance that was posted.
     */
    Runnable slideRunnable;
    private ClothesFragment.OnFragmentInteractionListener listener;
    private View rootView;

    /**
     * Receives the ads request result. The listener built in onResume has retry true, so a failure
     * runs the same request and key once more with 0L and a listener that does not retry: at most
     * two attempts.
     */
    public final class AdRequestListener implements RequestListener {
        private AdsRequest request;
        private String cacheKey;
        private boolean retry;

        public AdRequestListener(AdsRequest request, String cacheKey, boolean retry) {
            Log.d("home ads", "calling home ads request constructor");
            this.request = request;
            this.cacheKey = cacheKey;
            this.retry = retry;
        }

        @Override
        public final void onRequestSuccess(final Object objectResult) {
            AdModels ads = (AdModels)objectResult;
            List<AdModel> adList = new ArrayList<AdModel>();
            for (AdModel model : ads.getImages()) {
                Log.d("success with request", "adding " + model.toString());
                adList.add(model);
            }
            Log.d("success with request", "MARK");
            // The ads are shown in AdModel's natural order, not in the order getImages returned
            // them.
            Collections.sort(adList);
            AdPagerAdapter adapter = HomeFragment.this.adapter;
            Activity activity = HomeFragment.this.getActivity();
            // getActivity() is null if the fragment was detached before the result arrived: no
            // screen is left to show the ads on.
            if (activity == null) {
                return;
            }
            // Both fields must be set before notifyDataSetChanged, because building a page reads
            // the ad list and inflates through the context.
            adapter.ads = adList;
            adapter.context = activity;
            adapter.notifyDataSetChanged();
            MainActivity mainActivity = (MainActivity)HomeFragment.this.getActivity();
            if (mainActivity != null) {
                int savedAdPage = mainActivity.savedAdPage;
                // savedAdPage is the page saved in onStop. It is restored only if that page still
                // exists. For example, a saved page 3 with 2 ads leaves the pager where it is.
                if (savedAdPage < HomeFragment.this.adapter.getCount()) {
                    HomeFragment.this.viewPager.setCurrentItem(savedAdPage, false);
                }
            }
            HomeFragment.this.hideLoading();
        }

        @Override
        public final void onRequestFailure() {
            Ln.d("onRequestFailure()");
            if (retry) {
                HomeFragment.this.executeRequest(request, cacheKey, 0L, new AdRequestListener(null, "", false));
            } else {
                // Loading is cleared only when no retry follows, so the indicator stays up during
                // the second attempt.
                HomeFragment.this.hideLoading();
            }
        }

    }

    public static HomeFragment newInstance() {
        return new HomeFragment();
    }

    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // With setHasOptionsMenu(true) this runs after the activity has filled the menu, and it
        // removes every item, so the home screen shows none.
        menu.clear();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Ln.d("onCreate()");
        setHasOptionsMenu(true);
    }

    @Override
    public final void onResume() {
        super.onResume();
        if(getActivity() != null) {
            MainActivity activity = (MainActivity) getActivity();
            // The loading indicator stays on until a request succeeds, the last attempt fails, or
            // the fragment pauses.
            activity.setLoadingVisible(true);
        }
        // Ad images are requested at the fragment view's measured size. The first resume comes
        // before any layout pass, so the request is posted to the view: it runs once the view has
        // been laid out, unless the fragment was paused by then (the next resume asks again).
        final View view = getView();
        view.post(new Runnable() {
            @Override
            public void run() {
                if (!isResumed()) {
                    return;
                }
                int viewWidth = view.getMeasuredWidth();
                int viewHeight = view.getMeasuredHeight();
                AdsRequest request = new AdsRequest(viewWidth, viewHeight);
                String cacheKey = AdsRequest.getRequestName();
                AdRequestListener requestListener = new AdRequestListener(request, cacheKey, true);
                // Passes one hour (3,600,000 ms) here, while the retry in AdRequestListener passes
                // 0.
                HomeFragment.this.executeRequest(request, cacheKey, DateUtils.HOUR_IN_MILLIS, requestListener);
            }
        });
        paused = false;
        slideRunnable = new AutoScrollTask(this);
        // A fresh handler and runnable are made on each resume, so the first slide comes 5 seconds
        // after the screen returns.
        handler = new Handler();
        handler.postDelayed(slideRunnable, 5000);
        Ln.d("onResume()");
    }

    @Override
    public final void onPause() {
        super.onPause();
        hideLoading();
        // onResume starts a new slide loop; a slide still pending from this one would run beside it.
        handler.removeCallbacks(slideRunnable);
        Ln.d("onPause()");
    }

    @Override
    public final void onStop() {
        super.onStop();
        MainActivity mainActivity = (MainActivity)getActivity();
        // The page is kept in the activity so it outlives this fragment's views. onRequestSuccess
        // restores it if it is still in range.
        mainActivity.savedAdPage = viewPager.getCurrentItem();
        // A slide that still runs after this point returns without rescheduling.
        paused = true;
        Ln.d("onStop()");
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        Ln.d("onDestroy()");
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Ln.d("onCreateView()");
        rootView = inflater.inflate(R.layout.fragment_home, container, false);
        // The adapter starts with no ads, so the pager stays empty until the request succeeds.
        adapter = new AdPagerAdapter();
        viewPager = (ViewPager) rootView.findViewById(R.id.home_adds_viewpager);
        indicator = (CirclePageIndicator) rootView.findViewById(R.id.home_adds_indicator);
        viewPager.setAdapter(adapter);
        viewPager.setOnTouchListener(new HomeTouchListener(this));
        indicator.setViewPager(viewPager);
        final int density = getActivity().getResources().getDisplayMetrics().densityDpi;
        // Integer division scales the dot radius with screen density: 160 dpi gives 5, and 480
        // gives 15.
        indicator.setRadius(density / 32);
        return rootView;
    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host activity must implement this listener; any other activity fails here with a
        // message naming it.
        try {
            listener = (ClothesFragment.OnFragmentInteractionListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public final void onDetach() {
        super.onDetach();
        listener = null;
    }

    private void hideLoading() {
        // Called from request callbacks that can arrive after detach, when there is no activity to
        // update.
        if(getActivity() != null) {
            MainActivity activity = (MainActivity) getActivity();
            activity.setLoadingVisible(false);
        }
    }
}

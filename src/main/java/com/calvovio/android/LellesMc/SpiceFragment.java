/*
 * Fragment base that sends RoboSpice requests through its host activity's shared SpiceManager.
 */
package com.calvovio.android.LellesMc;

import android.app.Activity;
import android.app.Fragment;

import com.octo.android.robospice.request.listener.RequestListener;

public class SpiceFragment extends Fragment
{
    public BaseSpiceActivity activity;

    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);
        // The host must extend BaseSpiceActivity, or this cast throws ClassCastException.
        this.activity = (BaseSpiceActivity) activity;
    }

    public final <T> void executeRequest(com.octo.android.robospice.request.SpiceRequest<T> request, Object requestCacheKey,
            long cacheDuration, RequestListener<T> requestListener)
    {
        // Runs through the activity's manager, so results depend on it having been started in
        // onStart. activity is null before onAttach.
        activity.spiceManager.execute(request, requestCacheKey, cacheDuration, requestListener);
    }
}

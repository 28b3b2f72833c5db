package com.calvovio.android.LellesMc;

import android.app.Activity;
import android.app.FragmentManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

/**
 * Robolectric's Activity.onBackPressed only finishes; the platform's first pops the activity's
 * fragment back stack and finishes only when there is nothing to pop. This does the same.
 */
@Implements(Activity.class)
public class ShadowBackStackActivity extends ShadowActivity {

    @Implementation
    @Override
    protected void onBackPressed() {
        FragmentManager fragments = realActivity.getFragmentManager();
        if (fragments.isStateSaved() || !fragments.popBackStackImmediate()) {
            super.onBackPressed();
        }
    }
}

/*
 * Shared base for activities that hold one SpiceManager bound to GsonSpringAndroidSpiceService, so
 * Gson-backed requests run only between onStart and onStop. Each start also turns off Picasso
 * logging, and onCreate hides the action bar icon.
 */
package com.calvovio.android.LellesMc;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;

import com.octo.android.robospice.GsonSpringAndroidSpiceService;
import com.octo.android.robospice.SpiceManager;

import com.squareup.picasso.Picasso;
import roboguice.util.temp.Ln;

/**
 * Base for activities whose SpiceFragments send requests through spiceManager. Its calls are
 * paired in onStart and onStop, each guarded by spiceManager.isStarted().
 */
public abstract class BaseSpiceActivity extends Activity {
    /**
     * Public so SpiceFragment can reach it through its host activity. One manager is created per
     * activity instance.
     */
    public SpiceManager spiceManager = new SpiceManager(
            GsonSpringAndroidSpiceService.class);

    @Override
    protected void onStart() {
        if (!spiceManager.isStarted()) {
            spiceManager.start(this);
        }
        Ln.getConfig().getLoggingLevel();
        // Turns off Picasso's logging on every start of the activity.
        Picasso.with(this).loggingEnabled = false;
        super.onStart();
    }

    @Override
    protected void onStop() {
        if (spiceManager.isStarted()) {
            // Uses shouldStop rather than a blocking stop, so onStop does not wait for the service
            // to unbind.
            spiceManager.shouldStop();
        }
        super.onStop();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // A transparent drawable replaces the launcher icon, so the action bar shows no icon.
        getActionBar().setIcon(new ColorDrawable(getResources().getColor(android.R.color.transparent)));
    }
}

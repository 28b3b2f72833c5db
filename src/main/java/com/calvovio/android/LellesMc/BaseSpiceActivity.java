package com.calvovio.android.LellesMc;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;

import com.octo.android.robospice.GsonSpringAndroidSpiceService;
import com.squareup.picasso.Picasso;

/**
 * Base for activities whose SpiceFragments send requests through spiceManager. Its calls are
 * paired in onStart and onStop, each guarded by spiceManager.a().
 */
public abstract class BaseSpiceActivity extends Activity {
    public com.octo.android.robospice.a_2 spiceManager = new com.octo.android.robospice.a_2(
            GsonSpringAndroidSpiceService.class);

    @Override
    protected void onStart() {
        if (!spiceManager.a()) {
            spiceManager.a(this);
        }
        c.a.a.a_2.a().a();
        Picasso.a(this).j = false;
        super.onStart();
    }

    @Override
    protected void onStop() {
        if (spiceManager.a()) {
            spiceManager.b();
        }
        super.onStop();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // A transparent drawable blanks the action bar icon.
        getActionBar().setIcon(new ColorDrawable(getResources().getColor(android.R.color.transparent)));
    }
}

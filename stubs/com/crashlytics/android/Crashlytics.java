package com.crashlytics.android;

import android.content.Context;
import io.fabric.sdk.android.Fabric;

/** Stand-in for the Crashlytics kit (crash reporting is not rebuilt): starting it only logs that it started. */
public class Crashlytics extends Fabric.Kit {
    @Override
    protected void onStart(Context context) {
        Fabric.getLogger().d("Crashlytics", "Started for " + context.getPackageName());
    }
}

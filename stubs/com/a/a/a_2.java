package com.a.a;

import android.content.Context;

/** Stand-in for the Crashlytics kit (crash reporting is not rebuilt): starting it only logs that it started. */
public class a_2 extends b.a.a.a.d.Kit {
    @Override
    protected void a(Context context) {
        b.a.a.a.d.a().a("Crashlytics", "Started for " + context.getPackageName());
    }
}

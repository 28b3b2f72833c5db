package io.fabric.sdk.android;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for Fabric (the service is not rebuilt): with(context, kits...) starts each kit, getLogger() is the logger kits
 * write their events to (android.util.Log).
 */
public final class Fabric {
    private static final Logger LOGGER = new Logger();

    /** A Fabric kit (Crashlytics, Answers), started once by with(Context, Kit...). */
    public abstract static class Kit {
        protected abstract void onStart(Context context);
    }

    public static final class Logger {
        public void d(String tag, String message) {
            Log.d(tag, message);
        }
    }

    public static void with(Context context, Kit... kits) {
        for (Kit kit : kits) {
            kit.onStart(context);
        }
    }

    public static Logger getLogger() {
        return LOGGER;
    }
}

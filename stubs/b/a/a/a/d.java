package b.a.a.a;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for Fabric (the service is not rebuilt): a(context, kits...) starts each kit, a() is the logger kits
 * write their events to (android.util.Log).
 */
public final class d {
    private static final Logger LOGGER = new Logger();

    /** A Fabric kit (Crashlytics, Answers), started once by a(Context, Kit...). */
    public abstract static class Kit {
        protected abstract void a(Context context);
    }

    public static final class Logger {
        public void a(String tag, String message) {
            Log.d(tag, message);
        }
    }

    public static void a(Context context, Kit... kits) {
        for (Kit kit : kits) {
            kit.a(context);
        }
    }

    public static Logger a() {
        return LOGGER;
    }
}

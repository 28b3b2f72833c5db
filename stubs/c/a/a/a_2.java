package c.a.a;

import android.util.Log;

/**
 * Stand-in for the shrunk logging helper the app calls as c.a.a.a_2: a(String) info, a(Throwable, String) error,
 * b(String, Object...) debug, c(String, Object...) warning, each written to android.util.Log under the calling
 * class's simple name; the message goes through String.format when arguments are given. a() is the logger's
 * configuration, whose a() turns on the debug lines.
 */
public final class a_2 {
    private static final Config CONFIG = new Config();

    /** Logging configuration: debug lines are written once a() was called (BaseSpiceActivity.onStart). */
    public static final class Config {
        private volatile boolean debug;

        public void a() {
            debug = true;
        }
    }

    public static Config a() {
        return CONFIG;
    }

    public static void a(String message) {
        Log.i(tag(), message);
    }

    public static void a(Throwable throwable, String message) {
        Log.e(tag(), message, throwable);
    }

    public static void b(String message, Object... args) {
        if (CONFIG.debug) {
            Log.d(tag(), format(message, args));
        }
    }

    public static void c(String message, Object... args) {
        Log.w(tag(), format(message, args));
    }

    private static String format(String message, Object[] args) {
        return args.length == 0 ? message : String.format(message, args);
    }

    private static String tag() {
        String className = new Throwable().getStackTrace()[2].getClassName();
        return className.substring(className.lastIndexOf('.') + 1);
    }
}

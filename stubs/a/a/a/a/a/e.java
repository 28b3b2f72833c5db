// Stand-in for Crouton's manager, as MainActivity queues the cart message (e.a().a.add(message),
// then b()): shows the queued messages one after another, each for its duration. Main thread.
package a.a.a.a.a;

import android.os.Handler;
import android.os.Looper;

import java.util.LinkedList;
import java.util.Queue;

public final class e {
    private static e instance;

    /** Messages waiting to show. */
    public final Queue<b_2> a = new LinkedList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable hideShowing = this::hideShowing;
    private b_2 showing;

    private e() {
    }

    public static synchronized e a() {
        if (instance == null) {
            instance = new e();
        }
        return instance;
    }

    /** Shows the next queued message unless one is showing. */
    public void b() {
        while (showing == null && !a.isEmpty()) {
            b_2 next = a.poll();
            if (next.show()) {
                showing = next;
                handler.postDelayed(hideShowing, next.b.duration);
            }
        }
    }

    private void hideShowing() {
        if (showing != null) {
            showing.hide();
            showing = null;
        }
        b();
    }

    void clear() {
        a.clear();
        handler.removeCallbacks(hideShowing);
        hideShowing();
    }
}

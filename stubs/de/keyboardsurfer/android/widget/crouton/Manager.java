// Stand-in for Crouton's manager, as MainActivity queues the cart message (Manager.getInstance().croutonQueue.add(message),
// then displayCrouton()): shows the queued messages one after another, each for its duration. Main thread.
package de.keyboardsurfer.android.widget.crouton;

import android.os.Handler;
import android.os.Looper;

import java.util.LinkedList;
import java.util.Queue;

public final class Manager {
    private static Manager instance;

    /** Messages waiting to show. */
    public final Queue<Crouton> croutonQueue = new LinkedList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable hideShowing = this::hideShowing;
    private Crouton showing;

    private Manager() {
    }

    public static synchronized Manager getInstance() {
        if (instance == null) {
            instance = new Manager();
        }
        return instance;
    }

    /** Shows the next queued message unless one is showing. */
    public void displayCrouton() {
        while (showing == null && !croutonQueue.isEmpty()) {
            Crouton next = croutonQueue.poll();
            if (next.show()) {
                showing = next;
                handler.postDelayed(hideShowing, next.configuration.duration);
            }
        }
    }

    private void hideShowing() {
        if (showing != null) {
            showing.hide();
            showing = null;
        }
        displayCrouton();
    }

    void clear() {
        croutonQueue.clear();
        handler.removeCallbacks(hideShowing);
        hideShowing();
    }
}

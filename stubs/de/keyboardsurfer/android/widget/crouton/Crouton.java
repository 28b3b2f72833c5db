// Stand-in for Crouton's message, as MainActivity shows the cart message: a line of text on a
// coloured band over the top of the activity's content, queued with the Manager.
package de.keyboardsurfer.android.widget.crouton;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public final class Crouton {
    final Activity activity;
    final CharSequence text;
    final Style style;
    /** How long it shows. */
    public Configuration configuration;
    TextView view;

    public Crouton(Activity activity, CharSequence text, Style style) {
        this.activity = activity;
        this.text = text;
        this.style = style;
    }

    /** Hides the message showing and drops the queued ones. Main thread. */
    public static void cancelAllCroutons() {
        Manager.getInstance().clear();
    }

    /** Adds the message band to the activity's content frame; false if the activity is gone. */
    boolean show() {
        FrameLayout content = (FrameLayout) activity.findViewById(android.R.id.content);
        if (activity.isFinishing() || content == null) {
            return false;
        }
        int padding = (int) (10 * activity.getResources().getDisplayMetrics().density);
        view = new TextView(activity);
        view.setText(text);
        view.setTextColor(Color.WHITE);
        view.setGravity(Gravity.CENTER);
        view.setPadding(padding, padding, padding, padding);
        view.setBackgroundColor(style.background);
        content.addView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP));
        return true;
    }

    void hide() {
        if (view != null && view.getParent() instanceof FrameLayout) {
            ((FrameLayout) view.getParent()).removeView(view);
        }
        view = null;
    }
}

// Stand-in for Crouton's timing and its builder Configuration.Builder, as MainActivity builds the cart
// message's timing: how long a message stays.
package de.keyboardsurfer.android.widget.crouton;

public final class Configuration {
    final int duration;

    Configuration(int duration) {
        this.duration = duration;
    }

    public static final class Builder {
        /** How long the message shows, in ms. */
        public int durationInMilliseconds;

        public Configuration build() {
            return new Configuration(durationInMilliseconds);
        }
    }
}

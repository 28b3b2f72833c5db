// Stand-in for Crouton's style and its builder Style.Builder, as MainActivity builds the cart message
// style: the message's background colour.
package de.keyboardsurfer.android.widget.crouton;

public final class Style {
    final int background;

    Style(int background) {
        this.background = background;
    }

    public static final class Builder {
        /** Background colour (ARGB). */
        public int backgroundColorValue;

        public Style build() {
            return new Style(backgroundColorValue);
        }
    }
}

// Stand-in for Crouton's style and its builder g.a_2, as MainActivity builds the cart message
// style: the message's background colour.
package a.a.a.a.a;

public final class g {
    final int background;

    g(int background) {
        this.background = background;
    }

    public static final class a_2 {
        /** Background colour (ARGB). */
        public int b;

        public g a() {
            return new g(b);
        }
    }
}

// Stand-in for Crouton's timing and its builder a_2.a_3, as MainActivity builds the cart
// message's timing: how long a message stays.
package a.a.a.a.a;

public final class a_2 {
    final int duration;

    a_2(int duration) {
        this.duration = duration;
    }

    public static final class a_3 {
        /** How long the message shows, in ms. */
        public int a;

        public a_2 a() {
            return new a_2(a);
        }
    }
}

package com.a.a.a;

import android.content.Context;

/**
 * Stand-in for the Answers kit (analytics are not rebuilt; events are logged): c() is the kit Fabric started
 * (before that, one without a manager), a is its event manager once started, a(r) logs a custom event through it.
 */
public class a_2 extends b.a.a.a.d.Kit {
    private static a_2 instance = new a_2();

    public ae a;

    public static a_2 c() {
        return instance;
    }

    @Override
    protected void a(Context context) {
        a = new ae();
        instance = this;
    }

    public void a(r event) {
        if (a != null) {
            ag.a_2 sessionEvent = new ag.a_2(ag.b_2.CUSTOM);
            sessionEvent.f = event.a();
            sessionEvent.e = event.b_4.b;
            a.b_4.a(sessionEvent, false, false);
        }
    }
}

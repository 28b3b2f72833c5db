package com.octo.android.robospice.e.a;

/** Stand-in for robospice's RequestProgress: b is the share done, from 0 to 1. */
public class d {
    public final float b;

    public d(float b) {
        this.b = b;
    }
}

package com.octo.android.robospice.e.a;

/** Stand-in for robospice's RequestProgressListener: request listeners that also implement it get progress. */
public interface e {
    void a(d progress);
}

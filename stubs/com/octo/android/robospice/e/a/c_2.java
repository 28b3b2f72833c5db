package com.octo.android.robospice.e.a;

/** Stand-in for robospice's RequestListener: a(result) on success, a() on failure; called on the main thread. */
public interface c_2<T> {
    void a(T result);

    void a();
}

package com.koushikdutta.async.future;

/** Stand-in for Ion's FutureCallback: told on the main thread of the outcome, an exception or the result. */
public interface FutureCallback<T> {
    void onCompleted(Exception e, T result);
}

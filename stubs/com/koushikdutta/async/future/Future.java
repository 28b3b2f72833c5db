package com.koushikdutta.async.future;

/** Stand-in for Ion's response future: a(callback) sends the request and hands the outcome to the callback. */
public interface Future<T> {
    void a(FutureCallback<T> callback);
}

package com.octo.android.robospice.request.listener;

/** Stand-in for robospice's RequestListener: onRequestSuccess(result) on success, onRequestFailure() on failure; called on the main thread. */
public interface RequestListener<T> {
    void onRequestSuccess(T result);

    void onRequestFailure();
}

package com.octo.android.robospice.e;

import com.octo.android.robospice.e.a.d;
import com.octo.android.robospice.e.a.e;

/**
 * Stand-in for robospice's SpiceRequest: a unit of work the spice manager (com.octo.android.robospice.a_2) runs
 * off the main thread through a(); it can be cancelled and publishes progress to the listener the manager sets.
 */
public abstract class SpiceRequest<T> {
    private final Class<T> resultType;
    private volatile boolean cancelled;
    private volatile e progressListener;

    public SpiceRequest(Class<T> resultType) {
        this.resultType = resultType;
    }

    public abstract T a() throws Exception;

    public Class<T> getResultType() {
        return resultType;
    }

    public void cancel() {
        cancelled = true;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public void setProgressListener(e progressListener) {
        this.progressListener = progressListener;
    }

    /** Reports progress as a fraction from 0 to 1. */
    protected void publishProgress(float progress) {
        e listener = progressListener;
        if (listener != null) {
            listener.a(new d(progress));
        }
    }
}

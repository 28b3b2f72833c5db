package com.octo.android.robospice.request;

import com.octo.android.robospice.request.listener.RequestProgress;
import com.octo.android.robospice.request.listener.RequestProgressListener;

/**
 * Stand-in for robospice's SpiceRequest: a unit of work the spice manager (com.octo.android.robospice.SpiceManager) runs
 * off the main thread through loadDataFromNetwork(); it can be cancelled and publishes progress to the listener the manager sets.
 */
public abstract class SpiceRequest<T> {
    private final Class<T> resultType;
    private volatile boolean cancelled;
    private volatile RequestProgressListener progressListener;

    public SpiceRequest(Class<T> resultType) {
        this.resultType = resultType;
    }

    public abstract T loadDataFromNetwork() throws Exception;

    public Class<T> getResultType() {
        return resultType;
    }

    public void cancel() {
        cancelled = true;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public void setProgressListener(RequestProgressListener progressListener) {
        this.progressListener = progressListener;
    }

    /** Reports progress as a fraction from 0 to 1. */
    protected void publishProgress(float progress) {
        RequestProgressListener listener = progressListener;
        if (listener != null) {
            listener.onRequestProgressUpdate(new RequestProgress(progress));
        }
    }
}

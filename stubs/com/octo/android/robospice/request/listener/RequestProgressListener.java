package com.octo.android.robospice.request.listener;

/** Stand-in for robospice's RequestProgressListener: request listeners that also implement it get progress. */
public interface RequestProgressListener {
    void onRequestProgressUpdate(RequestProgress progress);
}

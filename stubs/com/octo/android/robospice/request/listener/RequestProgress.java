package com.octo.android.robospice.request.listener;

/** Stand-in for robospice's RequestProgress: progress is the share done, from 0 to 1. */
public class RequestProgress {
    public final float progress;

    public RequestProgress(float progress) {
        this.progress = progress;
    }
}

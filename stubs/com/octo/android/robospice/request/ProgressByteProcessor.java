package com.octo.android.robospice.request;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Stand-in for robospice's progress-reporting stream writer: writes each chunk to the output stream, reports the
 * share of the expected length written so far (when the length is known) and tells the copy loop to stop once the
 * request was cancelled.
 */
public class ProgressByteProcessor {
    private final SpiceRequest<?> request;
    private final OutputStream out;
    private final int length;
    private long written;

    public ProgressByteProcessor(SpiceRequest<?> request, OutputStream out, int length) {
        this.request = request;
        this.out = out;
        this.length = length;
    }

    /** Returns false when the request was cancelled, so the caller stops copying. */
    public boolean processBytes(byte[] buffer, int count) throws IOException {
        if (request.isCancelled()) {
            return false;
        }
        out.write(buffer, 0, count);
        written += count;
        if (length > 0) {
            request.publishProgress(written / (float) length);
        }
        return true;
    }
}

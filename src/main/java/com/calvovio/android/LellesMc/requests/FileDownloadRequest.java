package com.calvovio.android.LellesMc.requests;

import com.octo.android.robospice.request.simple.FileBinaryRequest;

import java.io.File;

/**
 * Request for a file, backed by the given cache file.
 */
public final class FileDownloadRequest extends FileBinaryRequest {

    public String url;
    private String cacheKey;

    public FileDownloadRequest(String url, String cacheKey, File file) {
        super(cacheKey, file);
        this.cacheKey = cacheKey;
        this.url = url;
    }
}

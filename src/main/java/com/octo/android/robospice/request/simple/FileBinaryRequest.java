/*
 * Saves a downloaded body into a given cache file and returns a new stream that reads that file.
 * processStream touches the file's modification time, writes the body through a
 * ProgressByteProcessor with copyStream, and closes the output stream in a finally block, whether
 * or not copying succeeded.
 */
package com.octo.android.robospice.request.simple;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;
import roboguice.util.temp.Ln;

import com.octo.android.robospice.request.ProgressByteProcessor;

/**
 * @see BinaryRequest
 * @see FileInputStream
 */
public class FileBinaryRequest extends BinaryRequest {

	protected File cacheFile;

	public FileBinaryRequest(String remoteFileUrl, File cacheFile) {
		super(remoteFileUrl);
		this.cacheFile = cacheFile;
	}

	@Override
	public final InputStream processStream(int contentLength, InputStream stream) throws IOException {
		FileOutputStream fos = null;
		try {
			// setLastModified returns false, for example, when the file doesn't exist yet before
			// the first download; that case is only logged.
			if (!cacheFile.setLastModified(System.currentTimeMillis())) {
				Ln.d("Modification time of file %s could not be changed normally ", cacheFile.getAbsolutePath());
			}
			fos = new FileOutputStream(cacheFile);
			ProgressByteProcessor streamWriter = new ProgressByteProcessor(this, fos, contentLength);
			copyStream(stream, streamWriter);
			// The caller gets a separate stream over the saved file and is responsible for closing
			// it.
			return new FileInputStream(cacheFile);
		} finally {
			IOUtils.closeQuietly(fos);
		}
	}

	public File getCacheFile() {
		return cacheFile;
	}
}

/*
 * Downloads a URL as a raw byte stream for the request framework. loadDataFromNetwork opens an
 * HTTP connection and passes the reported content length and body stream to the subclass's
 * processStream, whose return value becomes the request's result. copyStream is a shared helper
 * that pumps the body in 4096-byte chunks into a ProgressByteProcessor.
 */
package com.octo.android.robospice.request.simple;

import com.octo.android.robospice.request.ProgressByteProcessor;
import com.octo.android.robospice.request.SpiceRequest;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

import org.apache.commons.io.IOUtils;
import roboguice.util.temp.Ln;

/**
 * A type of {@link SpiceRequest} that allows to download
 * large binary stream.
 * 
 */
public abstract class BinaryRequest extends SpiceRequest<InputStream> {

	protected String remoteFileUrl;

	/**
	 * The URL is stored unparsed, so a bad URL only fails when loading starts.
	 */
	public BinaryRequest(String remoteFileUrl) {
		super(InputStream.class);
		this.remoteFileUrl = remoteFileUrl;
	}

	@Override
	public final InputStream loadDataFromNetwork() throws IOException {
		return openStream();
	}

	public abstract InputStream processStream(int contentLength, InputStream stream) throws IOException;

	private InputStream openStream() throws IOException {
		try {
			URL url = new URL(remoteFileUrl);
			URLConnection urlConnection = url.openConnection();
			HttpURLConnection httpUrlConnection = (HttpURLConnection) urlConnection;
			// getContentLength returns -1 when the server doesn't report a length.
			return processStream(httpUrlConnection.getContentLength(), httpUrlConnection.getInputStream());
		} catch (MalformedURLException e) {
			Ln.e(e, "Unable to create URL");
			// Each error is logged and rethrown so the request framework still sees the failure.
			// MalformedURLException must be caught first because it is a subclass of IOException.
			throw e;
		} catch (IOException e) {
			Ln.e(e, "Unable to download binary");
			throw e;
		}
	}

	protected static void copyStream(InputStream inputStream, ProgressByteProcessor streamWriter) throws IOException {
		byte[] buffer = new byte[4096];
		try {
			int nbBytes = 0;
			while ((nbBytes = inputStream.read(buffer)) != -1) {
				// A false return from the processor stops copying early. The input stream is
				// closed in the finally block on every exit path, including exceptions.
				if (!streamWriter.processBytes(buffer, nbBytes)) {
					return;
				}
			}
		} finally {
			IOUtils.closeQuietly(inputStream);
		}
	}

}

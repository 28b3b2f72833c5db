/*
 * Binary file request that downloads the PDF at pdfUrl into targetFile, with pdfName used to build
 * the listener's request key.
 */
package com.calvovio.android.LellesMc.cart;

import java.io.File;

public final class PdfDownloadRequest extends com.octo.android.robospice.request.simple.FileBinaryRequest {
	
	String pdfName;
	private String url;
	public PdfDownloadRequest(String pdfName, String pdfUrl, File targetFile) {
		super(pdfUrl, targetFile);
		this.url = pdfUrl;
		this.pdfName = pdfName;
	}

}

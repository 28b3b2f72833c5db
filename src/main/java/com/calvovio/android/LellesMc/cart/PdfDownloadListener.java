/*
 * Saves a PDF link from the purchase web view into a Storefront folder under the app's first
 * external documents directory, running the download through the activity's spiceManager.
 */
package com.calvovio.android.LellesMc.cart;

import android.os.Environment;
import android.support.v4.content.ContextCompat;
import android.webkit.DownloadListener;
import roboguice.util.temp.Ln;

import java.io.File;

final class PdfDownloadListener implements DownloadListener {
    final PurchaseActivity activity;

    PdfDownloadListener(PurchaseActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {

        File[] dirs = ContextCompat.getExternalFilesDirs(activity, Environment.DIRECTORY_DOCUMENTS);
        File cacheDir = new File(dirs[0].getPath() + "/Storefront");
        if (!cacheDir.exists()) {
            cacheDir.mkdir();
        }
        // Example: a URL ending in /receipt.pdf gives receipt.pdf; dropping the last four
        // characters gives the pdfName receipt and the target file receipt.pdf.
        String fileNameWithSuffix = url.substring(url.lastIndexOf('/') + 1, url.length());
        String pdfName = fileNameWithSuffix.substring(0, fileNameWithSuffix.length() - 4);
        File targetFile = new File(cacheDir, pdfName + ".pdf");

        PdfDownloadRequest request = new PdfDownloadRequest(pdfName, url, targetFile);
        Ln.d("pdf name: " + pdfName);
        Ln.d("start download");
        // The cache key PDF.<name> and the target file are passed on to PdfRequestListener.
        activity.spiceManager.execute(request, "PDF." + request.pdfName, -1L, activity.new PdfRequestListener(targetFile));
    }
}

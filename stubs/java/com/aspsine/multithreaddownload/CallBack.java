// Stand-in for the aspsine multithread downloader (progress callback, called on the main thread):
// written for the app's download service.
package com.aspsine.multithreaddownload;

public interface CallBack {
	void onStarted();

	void onConnecting();

	void onConnected(long total, boolean isRangeSupport);

	void onProgress(long finished, long total, int progress);

	void onCompleted();

	void onDownloadPaused();

	void onDownloadCanceled();

	void onFailed(DownloadException e);
}

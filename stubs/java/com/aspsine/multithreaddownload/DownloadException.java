// Stand-in for the aspsine multithread downloader (why a download failed): written for the app's
// download service.
package com.aspsine.multithreaddownload;

public class DownloadException extends Exception {

	public DownloadException(String message) {
		super(message);
	}

	public DownloadException(String message, Throwable cause) {
		super(message, cause);
	}
}

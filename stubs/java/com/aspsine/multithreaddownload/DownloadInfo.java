// Stand-in for the aspsine multithread downloader (progress of a download that is running or
// paused): only the members this app calls, written from its callers.
package com.aspsine.multithreaddownload;

public class DownloadInfo {

	final String tag;
	final String uri;
	volatile long finished;
	volatile long length;

	DownloadInfo(String tag, String uri) {
		this.tag = tag;
		this.uri = uri;
	}

	/** Bytes fetched so far. */
	public long getFinished() {
		return finished;
	}

	/** Size of the file in bytes, 0 while unknown. */
	public long getLength() {
		return length;
	}

	/** Percent done, 0 to 100. */
	public int getProgress() {
		return length > 0 ? (int) (finished * 100 / length) : 0;
	}
}

// Stand-in for the aspsine multithread downloader (settings): only the members this app calls,
// written from its callers.
package com.aspsine.multithreaddownload;

public class DownloadConfiguration {

	int maxThreadNum = 10;
	int threadNum = 1;

	/** How many downloads may run at once. */
	public void setMaxThreadNum(int maxThreadNum) {
		this.maxThreadNum = maxThreadNum;
	}

	/** Threads per download; this stand-in fetches each file over one connection. */
	public void setThreadNum(int threadNum) {
		this.threadNum = threadNum;
	}
}

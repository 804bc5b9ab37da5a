// Stand-in for the aspsine multithread downloader (what to fetch and where to put it): written for
// the app's download service, which hands requests to DownloadManager.download.
package com.aspsine.multithreaddownload;

import java.io.File;

public class DownloadRequest {

	final String uri;
	final File folder;
	final String title;

	private DownloadRequest(Builder builder) {
		uri = builder.uri;
		folder = builder.folder;
		title = builder.title;
	}

	public static class Builder {
		private String uri;
		private File folder;
		private String title;

		public Builder setUri(String uri) {
			this.uri = uri;
			return this;
		}

		public Builder setFolder(File folder) {
			this.folder = folder;
			return this;
		}

		/** The saved file's name. */
		public Builder setTitle(CharSequence title) {
			this.title = title == null ? null : title.toString();
			return this;
		}

		public DownloadRequest build() {
			return new DownloadRequest(this);
		}
	}
}

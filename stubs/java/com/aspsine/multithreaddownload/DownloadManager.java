// Stand-in for the aspsine multithread downloader: only the members this app calls, written from its
// callers (App configures it, the app wall reads progress; its download service starts, pauses and
// cancels downloads by tag). Each download fetches its file over one HttpURLConnection on a pool of
// at most maxThreadNum threads; a paused download goes on from where it stopped when the server
// accepts a byte range. Callbacks run on the main thread.
package com.aspsine.multithreaddownload;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DownloadManager {

	private static DownloadManager instance;

	private final Map<String, Task> tasks = new HashMap<String, Task>();
	/**
	 * Progress lives only in these maps for the life of the process, and init ignores its context.
	 * The real library also records download progress in a database, so a download can resume
	 * after the app restarts.
	 */
	private final Map<String, DownloadInfo> infos = new HashMap<String, DownloadInfo>();
	private ExecutorService executor;

	private DownloadManager() {
	}

	public static synchronized DownloadManager getInstance() {
		if (instance == null) {
			instance = new DownloadManager();
		}
		return instance;
	}

	public synchronized void init(Context context, DownloadConfiguration configuration) {
		if (executor == null) {
			// Only maxThreadNum is read here, and threadNum is ignored. The real library can split
			// one ranged download across threadNum threads.
			executor = Executors.newFixedThreadPool(Math.max(1, configuration.maxThreadNum));
		}
	}

	/** Starts (or resumes) the download under tag; does nothing while that tag is already running. */
	public synchronized void download(DownloadRequest request, String tag, CallBack callBack) {
		if (executor == null) {
			init(null, new DownloadConfiguration());
		}
		if (tasks.containsKey(tag)) {
			return;
		}
		DownloadInfo info = infos.get(tag);
		if (info == null || !info.uri.equals(request.uri)) {
			info = new DownloadInfo(tag, request.uri);
			infos.put(tag, info);
		}
		Task task = new Task(request, info, callBack);
		tasks.put(tag, task);
		executor.execute(task);
	}

	public synchronized void pause(String tag) {
		Task task = tasks.get(tag);
		if (task != null) {
			task.paused = true;
		}
	}

	public synchronized void cancel(String tag) {
		Task task = tasks.get(tag);
		if (task != null) {
			task.canceled = true;
		} else {
			infos.remove(tag);
		}
	}

	/** Progress of the running or paused download with this tag (or url), null if there is none. */
	public synchronized DownloadInfo getDownloadProgress(String tagOrUrl) {
		DownloadInfo info = infos.get(tagOrUrl);
		if (info == null) {
			for (DownloadInfo i : infos.values()) {
				if (i.uri.equals(tagOrUrl)) {
					return i;
				}
			}
		}
		return info;
	}

	private synchronized void finished(Task task, boolean keepInfo) {
		tasks.remove(task.info.tag);
		if (!keepInfo) {
			infos.remove(task.info.tag);
		}
	}

	private final class Task implements Runnable {
		final DownloadRequest request;
		final DownloadInfo info;
		final CallBack callBack;
		volatile boolean paused;
		volatile boolean canceled;

		Task(DownloadRequest request, DownloadInfo info, CallBack callBack) {
			this.request = request;
			this.info = info;
			this.callBack = callBack;
		}

		@Override
		public void run() {
			post(new Runnable() {
				public void run() {
					callBack.onStarted();
					callBack.onConnecting();
				}
			});
			File file = new File(request.folder, request.title);
			HttpURLConnection conn = null;
			try {
				request.folder.mkdirs();
				long offset = file.isFile() ? Math.min(info.finished, file.length()) : 0;
				conn = (HttpURLConnection) new URL(request.uri).openConnection();
				conn.setConnectTimeout(15000);
				conn.setReadTimeout(15000);
				if (offset > 0) {
					conn.setRequestProperty("Range", "bytes=" + offset + "-");
				}
				int code = conn.getResponseCode();
				final boolean ranged = code == HttpURLConnection.HTTP_PARTIAL;
				if (code != HttpURLConnection.HTTP_OK && !ranged) {
					throw new DownloadException("HTTP " + code + " for " + request.uri);
				}
				if (!ranged) {
					offset = 0;
				}
				long contentLength = conn.getContentLength();
				info.finished = offset;
				info.length = contentLength >= 0 ? offset + contentLength : 0;
				final long total = info.length;
				post(new Runnable() {
					public void run() {
						callBack.onConnected(total, ranged);
					}
				});
				InputStream in = conn.getInputStream();
				OutputStream out = new FileOutputStream(file, ranged);
				try {
					byte[] buffer = new byte[8192];
					int lastProgress = -1;
					int n;
					while (!paused && !canceled && (n = in.read(buffer)) != -1) {
						out.write(buffer, 0, n);
						info.finished += n;
						final int progress = info.getProgress();
						if (progress != lastProgress) {
							lastProgress = progress;
							final long finished = info.finished;
							post(new Runnable() {
								public void run() {
									callBack.onProgress(finished, total, progress);
								}
							});
						}
					}
				} finally {
					out.close();
					in.close();
				}
				if (canceled) {
					file.delete();
					finished(this, false);
					post(new Runnable() {
						public void run() {
							callBack.onDownloadCanceled();
						}
					});
				} else if (paused) {
					finished(this, true);
					post(new Runnable() {
						public void run() {
							callBack.onDownloadPaused();
						}
					});
				} else {
					finished(this, false);
					post(new Runnable() {
						public void run() {
							callBack.onCompleted();
						}
					});
				}
			} catch (final Exception e) {
				file.delete();
				finished(this, false);
				post(new Runnable() {
					public void run() {
						callBack.onFailed(e instanceof DownloadException ? (DownloadException) e
								: new DownloadException(e.getMessage(), e));
					}
				});
			} finally {
				if (conn != null) {
					conn.disconnect();
				}
			}
		}

		private void post(Runnable r) {
			new Handler(Looper.getMainLooper()).post(r);
		}
	}
}

package com.sb.framework.http;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import com.sb.framework.SB;
import com.sb.framework.utils.SBLog;

import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

/**
 * An HTTP request, built in a chain and sent by go():
 * {@code SBRequest.newInstance().header(..).worker(..).flag("label").url(absoluteUrl)
 * .method("get"|"post").param(k, v)...callback(listener).go()}.
 * The listener hears onRequestStart, then onRequestFinished (or onNetOff without a network), on
 * the main thread. Null parameter and header values are left out.
 */
public class SBRequest {

	/** What happens to a request. */
	public interface NetAccessListener {
		void onRequestStart(String flag);

		/**
		 * @param statusOK  whether the server answered with a 2xx status
		 * @param result    the text of the answer ("" if none)
		 * @param debugInfo what went wrong, for the logs
		 * @param flag      the request's label
		 */
		void onRequestFinished(boolean statusOK, String result, String debugInfo, String flag);

		void onNetOff();
	}

	private String flag = "";
	private String url;
	private String method = "GET";
	private final Map<String, String> params = new LinkedHashMap<String, String>();
	private final Map<String, String> headers = new LinkedHashMap<String, String>();
	private HttpWorker worker;
	private NetAccessListener listener;

	public static SBRequest newInstance() {
		return new SBRequest();
	}

	/** A label for the logs and the listener. */
	public SBRequest flag(String flag) {
		this.flag = flag;
		return this;
	}

	public SBRequest url(String url) {
		this.url = url;
		return this;
	}

	/** "get" or "post". */
	public SBRequest method(String method) {
		this.method = method.toUpperCase(Locale.US);
		return this;
	}

	public SBRequest param(String key, String value) {
		if (value != null) {
			params.put(key, value);
		}
		return this;
	}

	public SBRequest header(String key, String value) {
		if (value != null) {
			headers.put(key, value);
		}
		return this;
	}

	/** Who does the exchange; HttpWorkerUseVolley if none is set. */
	public SBRequest worker(HttpWorker worker) {
		this.worker = worker;
		return this;
	}

	public SBRequest callback(NetAccessListener listener) {
		this.listener = listener;
		return this;
	}

	public void go() {
		final Handler main = new Handler(Looper.getMainLooper());
		if (!isConnected()) {
			SBLog.debug(flag + ": no network");
			main.post(new Runnable() {
				@Override
				public void run() {
					if (listener != null) {
						listener.onNetOff();
					}
				}
			});
			return;
		}
		if (listener != null) {
			listener.onRequestStart(flag);
		}
		if (worker == null) {
			worker = new HttpWorkerUseVolley();
		}
		SBLog.debug(flag + " --> " + method + " " + url + " " + params);
		worker.execute(method, url, headers, params, new HttpWorker.Result() {
			@Override
			public void onResult(boolean ok, String body, String info) {
				if (listener != null) {
					listener.onRequestFinished(ok, body, info, flag);
				}
			}
		});
	}

	private static boolean isConnected() {
		if (SB.context == null) {
			return true;
		}
		ConnectivityManager cm = (ConnectivityManager) SB.context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo ni = cm == null ? null : cm.getActiveNetworkInfo();
		return ni != null && ni.isConnected();
	}
}

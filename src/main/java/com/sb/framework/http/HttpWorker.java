package com.sb.framework.http;

import java.util.Map;

/** Does the HTTP exchange of an SBRequest and reports it on the main thread. */
public interface HttpWorker {

	/** Called back on the main thread, once. */
	interface Result {
		/** @param ok whether a 2xx answer came; body is its text (or ""), info says what failed */
		void onResult(boolean ok, String body, String info);
	}

	/**
	 * @param method "GET" or "POST"
	 * @param params GET: the query, POST: the form (no null values)
	 */
	void execute(String method, String url, Map<String, String> headers, Map<String, String> params, Result result);
}

/*
 * Sends each GET or POST through one shared Volley queue and reports it through HttpWorker.Result.
 * For GET, params go into the URL query; for POST, getParams hands them to Volley for the body.
 * The queue's Network calls HttpWorkerUseXUtils.exchange, so failures reach the error listener as
 * NetworkError or ServerError.
 */
package com.sb.framework.http;

import com.android.volley.AuthFailureError;
import com.android.volley.Network;
import com.android.volley.NetworkError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.NoCache;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Map;

/**
 * Sends requests through one Volley RequestQueue (its dispatcher threads, answers delivered on the
 * main thread). The queue's Network does the exchange with HttpURLConnection, since Volley's own
 * HTTP stacks need the Apache HTTP classes that Android no longer has.
 */
public class HttpWorkerUseVolley implements HttpWorker {

	private static RequestQueue queue;

	/**
	 * Synchronized so that concurrent first calls share one started queue.
	 */
	private static synchronized RequestQueue queue() {
		if (queue == null) {
			queue = new RequestQueue(new NoCache(), new UrlConnectionNetwork());
			queue.start();
		}
		return queue;
	}

	@Override
	public void execute(String method, String url, final Map<String, String> headers,
			final Map<String, String> params, final Result result) {
		final boolean get = "GET".equals(method);
		String fullUrl = url;
		// params must not be null here. The separator is "&" when url already has a "?", otherwise
		// "?".
		if (get && !params.isEmpty()) {
			try {
				fullUrl = url + (url.indexOf('?') >= 0 ? "&" : "?") + HttpWorkerUseXUtils.encodeForm(params);
			} catch (UnsupportedEncodingException e) {
				throw new IllegalStateException(e);
			}
		}
		final String requestUrl = fullUrl;
		queue().add(new Request<String>(get ? Request.Method.GET : Request.Method.POST, requestUrl, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				String body = "";
				if (error.networkResponse != null) {
					body = text(error.networkResponse);
				}
				// body is "" unless the error carried a response, such as a ServerError for a
				// non-2xx status.
				result.onResult(false, body, error + " " + requestUrl);
			}
		}) {
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				return headers;
			}

			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				// Null for GET gives Volley no form to encode, so no body is sent.
				return get ? null : params;
			}

			@Override
			protected Response<String> parseNetworkResponse(NetworkResponse response) {
				// The cache entry is null because nothing is cached (NoCache,
				// setShouldCache(false)).
				return Response.success(text(response), null);
			}

			@Override
			protected void deliverResponse(String response) {
				result.onResult(true, response, "");
			}
		}.setShouldCache(false));
	}

	private static String text(NetworkResponse response) {
		try {
			return HttpWorkerUseXUtils.decode(response.data, response.headers);
		} catch (UnsupportedEncodingException e) {
			// Falls back to the platform's default charset.
			return new String(response.data);
		}
	}

	/** Volley's Network on HttpURLConnection. */
	private static class UrlConnectionNetwork implements Network {
		@Override
		public NetworkResponse performRequest(Request<?> request) throws VolleyError {
			HttpWorkerUseXUtils.Answer answer;
			try {
				byte[] body = request.getBody();
				String method = request.getMethod() == Request.Method.POST ? "POST" : "GET";
				answer = HttpWorkerUseXUtils.exchange(method, request.getUrl(), request.getHeaders(),
						body, request.getBodyContentType());
			} catch (IOException e) {
				throw new NetworkError(e);
			}
			NetworkResponse response = new NetworkResponse(answer.status, answer.data, answer.headers, false);
			// A 404, for example, throws ServerError with its response, so the error listener
			// still decodes its body and reports ok as false.
			if (answer.status < 200 || answer.status > 299) {
				throw new ServerError(response);
			}
			return response;
		}
	}
}

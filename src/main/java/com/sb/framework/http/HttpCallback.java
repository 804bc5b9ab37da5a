package com.sb.framework.http;

/**
 * What a request reports: onStart before it is sent, then one of onSuccess (the parsed result),
 * onFail (the server refused, with its message), onConnectWrong (no answer or an HTTP error) or
 * onOffline (no network).
 */
public interface HttpCallback<T> {

	void onStart();

	void onSuccess(T t);

	void onFail(String msg);

	void onConnectWrong(String info);

	void onOffline();
}

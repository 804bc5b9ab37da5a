/*
 * Common base for HTTP callbacks. It can toggle a progress indicator passed in at construction,
 * toasts messages on failure and connection error, and sends success, failure, offline and
 * connection error into the onFinish hook. onStart shows the indicator, and the end callbacks
 * other than onOffline hide it.
 */
package com.alnetix.zhaoyang.net;

import android.app.Dialog;
import android.view.View;
import android.widget.PopupWindow;

import com.alnetix.zhaoyang.util.ToastUtils;
import com.sb.framework.SB;
import com.sb.framework.http.HttpCallback;

public abstract class BaseHttpCallback<T> implements HttpCallback<T> {
	/**
	 * May be null, a View (visibility toggled) or a Dialog (shown or dismissed); a PopupWindow or
	 * any other type is left untouched.
	 */
	private Object progressable;

	public BaseHttpCallback(Object pg) {
		this.progressable = pg;
	}

	private void dismissProgress() {
		if (progressable != null) {
			if (progressable instanceof View) {
				((View) progressable).setVisibility(View.GONE);
			} else if (progressable instanceof Dialog) {
				((Dialog) progressable).dismiss();
			} else if (progressable instanceof PopupWindow) {
			}
		}
	}

	private void showProgress() {
		if (progressable != null) {
			if (progressable instanceof View) {
				((View) progressable).setVisibility(View.VISIBLE);
			} else if (progressable instanceof Dialog) {
				((Dialog) progressable).show();
			} else if (progressable instanceof PopupWindow) {
			}
		}
	}

	@Override
	public void onSuccess(T obj) {
		dismissProgress();
		onFinish();
	}

	@Override
	public void onStart() {
		showProgress();
	}

	@Override
	public void onOffline() {
		onFinish();
	}

	@Override
	public void onFail(String info) {
		// If the message contains "<!DOCTYPE" it is replaced by a fixed network message. The toast
		// is shown only when info is non-null, non-empty and not the literal "null".
		String doctypeTag="<!DOCTYPE";
		// 服务器返回 HTML 页面时，不直接展示给用户
		if (SB.common.isNotEmpty(info) && info.contains(doctypeTag)) {
			info = "您的网络不给力";

		}

		dismissProgress();
		if (info != null && !info.equals("") && !info.equals("null")) {
			ToastUtils.showToast(info);
		}
		onFinish();
	}

	@Override
	public void onConnectWrong(String info) {
		dismissProgress();
		// Connection errors always show the same fixed message, whatever info contains.
		String content = "您的网络不给力";
		ToastUtils.showToast(content);
		onFinish();
	}

	/**
	 * Empty hook that subclasses override; every end callback calls it last.
	 */
	public void onFinish() {

	}

}

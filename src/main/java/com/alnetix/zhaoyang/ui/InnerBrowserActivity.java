/*
 * Opens a web page inside the app, with the title bar showing the given title or, failing that,
 * the page's own title. All three start overloads end in the seven-argument one; the two short
 * ones pass listening 0, so only an ad click that passes listening 1 makes onCreate call
 * reportClick. Inside the WebView, http and https links stay in the page, other schemes go to the
 * system, and a progress bar is shown while a page loads. Back steps through the page history
 * before the screen closes, and the WebView is paused, resumed and destroyed along with the
 * activity.
 */
package com.alnetix.zhaoyang.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.growingio.android.sdk.agent.VdsAgent;
import com.alnetix.zhaoyang.http.WorkerArticle;
import com.alnetix.zhaoyang.http.ZYHttp;
import com.alnetix.zhaoyang.modify.R;
import com.alnetix.zhaoyang.ui.base.BaseActivity;
import com.alnetix.zhaoyang.widget.TitleBar;

import org.torbevo.http.HttpProblem;
import org.torbevo.http.callback.BaseHttpCallback;
import org.torbevo.http.callback.JsonResponseHandler;
import org.torbevo.http.callback.ResponseModel;
import org.torbevo.lang.Lang;

/**
 * 内置浏览器：在app里打开一个网页。
 * 从广告打开时（开屏4、信息流2、轮播图1），如果广告要求监听（listening为1），
 * 打开时向服务器报告这次点击，并请求广告方的监测地址apiHref
 */
public class InnerBrowserActivity extends BaseActivity {

	public static void start(Context context, String url) {
		// Uses an empty title, so the page's own title is shown.
		start(context, url, "");
	}

	public static void start(Context context, String url, String title) {
		// Passes listening 0, so no click is reported.
		start(context, url, 0, "", "", 0, title);
	}

	/**
	 * @param listening 1：需要监听这次点击
	 * @param apiHref 广告方的点击监测地址
	 * @param id 广告id
	 * @param type 广告位置：1 轮播图，2 信息流，4 开屏
	 */
	public static void start(Context context, String url, int listening, String apiHref, String id, int type, String title) {
		Intent intent = new Intent(context, InnerBrowserActivity.class);
		intent.putExtra("url", url);
		intent.putExtra("title", title);
		intent.putExtra("listening", listening);
		intent.putExtra("apiHref", apiHref);
		intent.putExtra("id", id);
		intent.putExtra("type", type);
		// Android needs FLAG_ACTIVITY_NEW_TASK to start an activity from a context that is not an
		// Activity.
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	private TitleBar titleBar;
	private WebView webView;
	private ProgressBar pb_webview;
	private String title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_inner_browser);

		title = getIntent().getStringExtra("title");
		titleBar = id(R.id.titleBar);
		titleBar.attach(this);
		// A null title shows as empty; onReceivedTitle then fills it from the page.
		titleBar.setTitle(title == null ? "" : title);

		pb_webview = id(R.id.pb_webview);
		initWebView();
		webView.loadUrl(getIntent().getStringExtra("url"));

		// A missing "listening" extra reads as 0, so nothing is reported.
		if (getIntent().getIntExtra("listening", 0) == 1) {
			reportClick(getIntent().getIntExtra("type", 0), getIntent().getStringExtra("id"), getIntent().getStringExtra("apiHref"));
		}
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void initWebView() {
		webView = id(R.id.wv_webView);
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setDomStorageEnabled(true);
		webSettings.setDefaultTextEncodingName("UTF-8");
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setUseWideViewPort(true);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// http and https links load in the same WebView; returning true on every path
				// keeps the WebView from loading the URL on its own.
				if (url.startsWith("http://") || url.startsWith("https://")) {
					view.loadUrl(url);
				} else {
					// tel:、market:等交给系统
					try {
						startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				return true;
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				// The progress bar shows when each page starts loading and hides when it finishes;
				// onProgressChanged fills it in between.
				pb_webview.setVisibility(View.VISIBLE);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				pb_webview.setVisibility(View.GONE);
			}
		});
		WebChromeClient chromeClient = new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				super.onProgressChanged(view, newProgress);
				pb_webview.setProgress(newProgress);
			}

			@Override
			public void onReceivedTitle(WebView view, String pageTitle) {
				super.onReceivedTitle(view, pageTitle);
				// 没有传标题时用网页的标题
				if (Lang.isEmpty(title)) {
					titleBar.setTitle(pageTitle);
				}
			}
		};
		// The chrome client is installed through VdsAgent instead of directly on the WebView.
		VdsAgent.setWebChromeClient(webView, chromeClient);
	}

	/** 广告点击监听：报给自己的服务器，再请求广告方的监测地址 */
	private void reportClick(int type, String id, String apiHref) {
		// The server report runs regardless of apiHref, and its result is ignored.
		WorkerArticle.Addlistening("广告监听", type, id, new BaseHttpCallback<Boolean>() {
			@Override
			public void onFinish(boolean isSuccess, HttpProblem problem, ResponseModel resp, Boolean result) {
			}
		});
		// The ad party's address is requested only when one was given; its response is ignored
		// too.
		if (Lang.isNotEmpty(apiHref)) {
			ZYHttp.getSBRequest().flag("广告监测")
					.url(apiHref).method("get")
					.go(new JsonResponseHandler<Boolean>(Boolean.class), new BaseHttpCallback<Boolean>() {
						@Override
						public void onFinish(boolean isSuccess, HttpProblem problem, ResponseModel resp, Boolean result) {
						}
					});
		}
	}

	@Override
	public void onBackPressed() {
		// Back walks the WebView history first and closes the screen only when there is nothing to
		// go back to.
		if (webView.canGoBack()) {
			webView.goBack();
		} else {
			finish();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		webView.onResume();
	}

	@Override
	protected void onPause() {
		webView.onPause();
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// The WebView is destroyed before the activity's own teardown.
		webView.destroy();
		super.onDestroy();
	}
}

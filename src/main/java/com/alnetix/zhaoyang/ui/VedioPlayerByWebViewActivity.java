/*
 * Plays a video page given by the "url" extra in a WebView that keeps every link inside itself.
 * When the page asks for full screen, the custom view it hands over goes into fl_fullscreen and
 * the WebView is hidden until hideCustomView restores it. Back leaves full screen first and
 * finishes the screen only when none is shown. The WebView is resumed, paused and destroyed along
 * with the activity.
 */
package com.alnetix.zhaoyang.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.growingio.android.sdk.agent.VdsAgent;
import com.alnetix.zhaoyang.modify.R;
import com.alnetix.zhaoyang.ui.base.BaseActivity;

/**
 * 正文里的视频：用网页播放传入的视频地址（extra "url"），播放器要全屏时铺满整个窗口
 */
public class VedioPlayerByWebViewActivity extends BaseActivity {

	private WebView webView;
	private FrameLayout fl_fullscreen;
	private View customView;
	private WebChromeClient.CustomViewCallback customViewCallback;

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_vedio_player_webview);

		webView = id(R.id.wv_webView);
		fl_fullscreen = id(R.id.fl_fullscreen);
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setDomStorageEnabled(true);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setUseWideViewPort(true);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
		});
		VdsAgent.setWebChromeClient(webView, new WebChromeClient() {
			@Override
			public void onShowCustomView(View view, CustomViewCallback callback) {
				// While one full-screen view is shown, a second request is declined at once
				// through its callback.
				if (customView != null) {
					callback.onCustomViewHidden();
					return;
				}
				customView = view;
				customViewCallback = callback;
				fl_fullscreen.addView(view);
				fl_fullscreen.setVisibility(View.VISIBLE);
				webView.setVisibility(View.GONE);
			}

			@Override
			public void onHideCustomView() {
				hideCustomView();
			}
		});
		webView.loadUrl(getIntent().getStringExtra("url"));
	}

	private void hideCustomView() {
		// Does nothing if no full-screen view is showing.
		if (customView == null) {
			return;
		}
		fl_fullscreen.removeView(customView);
		fl_fullscreen.setVisibility(View.GONE);
		webView.setVisibility(View.VISIBLE);
		// The field is cleared before the page is told the view is gone, so a full-screen request
		// made during that callback is accepted.
		customView = null;
		customViewCallback.onCustomViewHidden();
	}

	@Override
	public void onBackPressed() {
		// Back only leaves full screen when a view is showing; otherwise it closes the screen.
		if (customView != null) {
			hideCustomView();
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
		// The WebView pauses before the activity's own onPause.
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

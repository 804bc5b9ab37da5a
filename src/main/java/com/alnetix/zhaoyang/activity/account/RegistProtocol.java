/*
 * Shows the registration agreement page in a WebView with JavaScript enabled. Links open inside
 * the same view, and the back key steps back through its history before it closes the screen.
 */
package com.alnetix.zhaoyang.activity.account;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.alnetix.zhaoyang.modify.R;

public class RegistProtocol extends Activity {
	private ImageView left_btn;
	private WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_registprotocol);
		intial();
		listener();
		webView = (WebView) findViewById(R.id.webview);

		WebSettings mWebSettings = webView.getSettings();

		mWebSettings.setJavaScriptEnabled(true);
		webView.loadUrl("http://api.example/registration-qiche.html");
		webView.setWebViewClient(new HelloWebViewClient());
		
	}

	// 点击返回上一页面而不是退出浏览器
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// When the WebView has no history left, back falls through to the default handling, which
		// closes the activity.
		if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
			webView.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private void intial() {
		left_btn = (ImageView) findViewById(R.id.left_btn);
		webView = (WebView) findViewById(R.id.webview);
	}

	private void listener() {
		left_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();

			}
		});

	}

	private class HelloWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			view.loadUrl(url);
			return true;
		}
	}
}

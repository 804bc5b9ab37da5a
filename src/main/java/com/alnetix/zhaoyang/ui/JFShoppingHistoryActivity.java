/*
 * Shows the user's points-shop exchange record in a WebView, loaded from Urls.SHOPPING_HISTROY
 * with the saved user's sid as the query parameter. The left button goes back and the right button
 * is hidden. After each page finishes loading, the header title shows the WebView's title.
 */
package com.alnetix.zhaoyang.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.alnetix.zhaoyang.Urls;
import com.alnetix.zhaoyang.UserInfo;
import com.alnetix.zhaoyang.modify.R;
import com.alnetix.zhaoyang.ui.base.BaseActivity;

/**
 * The exchange history of the points shop (JFShoppingActivity's right button): the user's points
 * record page (Urls.SHOPPING_HISTROY, with the user's sid) in a WebView.
 */
public class JFShoppingHistoryActivity extends BaseActivity {

	private WebView webview;

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shopping);

		findViewById(R.id.left_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				onBackPressed();
			}
		});
		// The history button is hidden because this is already the history page.
		findViewById(com.alnetix.statictis.R.id.right_btn).setVisibility(View.GONE);

		UserInfo u = new UserInfo();
		u.load();

		webview = (WebView) findViewById(R.id.webview);
		WebSettings settings = webview.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setDefaultTextEncodingName("UTF-8");
		// LOAD_NO_CACHE fetches the record from the network on every visit instead of showing a
		// stored copy.
		settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		webview.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				// The title view comes from the shared header layout and is set from the loaded
				// page's title.
				TextView tv = (TextView) findViewById(org.torbevo.sdk.R.id.title);
				tv.setText(webview.getTitle());
				super.onPageFinished(view, url);
			}
		});
		webview.loadUrl(Urls.SHOPPING_HISTROY + "?sid=" + u.sid);
	}
}

package com.alnetix.zhaoyang.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.alnetix.zhaoyang.modify.R;
import com.alnetix.zhaoyang.ui.base.BaseActivity;

/**
 * A link of the points shop page (JFShoppingActivity) opened in its own page: the url in a
 * WebView, the page title in the title bar, back closes.
 */
public class JFShopExternalActivity extends BaseActivity {

	private WebView webview;

	public static void start(Context context, String url) {
		Intent intent = new Intent(context, JFShopExternalActivity.class);
		intent.putExtra("url", url);
		context.startActivity(intent);
	}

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
		// The history button belongs to the shop's own page only.
		findViewById(com.alnetix.statictis.R.id.right_btn).setVisibility(View.GONE);

		webview = (WebView) findViewById(R.id.webview);
		WebSettings settings = webview.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setDefaultTextEncodingName("UTF-8");
		settings.setDomStorageEnabled(true);
		webview.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				TextView tv = (TextView) findViewById(org.torbevo.sdk.R.id.title);
				tv.setText(webview.getTitle());
				super.onPageFinished(view, url);
			}
		});
		webview.loadUrl(getIntent().getStringExtra("url"));
	}

	@Override
	public void onBackPressed() {
		// Goes back inside the page first; the screen closes when there is nothing to go back to.
		if (webview != null && webview.canGoBack()) {
			webview.goBack();
		} else {
			super.onBackPressed();
		}
	}
}

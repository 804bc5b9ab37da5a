/*
 * Displays the registration agreement web page in a WebView with JavaScript enabled. The back key
 * steps back through the page history before it closes the activity, and the toolbar button closes
 * it at once.
 */
package com.alnetix.zhaoyang.ui.account;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.alnetix.zhaoyang.modify.R;

public class RegistProtocol extends Activity {
	private WebView webView;
	private ImageView left_btn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_registprotocol);
		intial();
		listener();
		webView = (WebView) findViewById(R.id.webview);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.loadUrl("http://api.shop.example/registration-qiche.html");
		// With this client, followed links load in this same WebView rather than being handed to
		// another app.
		webView.setWebViewClient(new HelloWebViewClient());
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// With history, back goes one page back and consumes the key; without it, the default
		// handling applies.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
			webView.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private void intial() {
		this.left_btn = (ImageView) findViewById(R.id.left_btn);
		this.webView = (WebView) findViewById(R.id.webview);
	}

	private void listener() {
		this.left_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				finish();
			}
		});
	}

	  /**
	   * Loads every requested URL into the same view and returns true to show the navigation is
	   * handled.
	   */
	  private class HelloWebViewClient extends WebViewClient {  
	        @Override  
	        public boolean shouldOverrideUrlLoading(WebView view, String url) {  
	            view.loadUrl(url);  
	            return true;  
	        }  
	    }  

}

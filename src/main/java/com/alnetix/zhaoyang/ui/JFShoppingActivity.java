/*
 * Loads the shop page for the current user's sid and shows it in a WebView. ZYHttp fetches the
 * HTML first, sending the JPush registration id as a header. The page is then rewritten so that
 * every anchor click calls the Java method openUrl through the "imageListner" bridge, and the
 * result is loaded with a fixed base URL. openUrl opens the link in JFShopExternalActivity and
 * returns false, so the WebView itself stays on the shop page. The page is loaded in onCreate and
 * again in every onResume.
 */
package com.alnetix.zhaoyang.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.alnetix.zhaoyang.UserInfo;
import com.alnetix.zhaoyang.http.ZYHttp;
import com.alnetix.zhaoyang.modify.R;
import com.alnetix.zhaoyang.ui.base.BaseActivity;

import org.torbevo.http.HttpProblem;
import org.torbevo.http.callback.BaseHttpCallback;
import org.torbevo.http.callback.HtmlResponseHandler;
import org.torbevo.http.callback.ResponseModel;

/**
 * 积分商城界面
 */
public class JFShoppingActivity extends BaseActivity {

	private WebView webview;
	/**
	 * Loaded once in onCreate; onResume reads its sid again to rebuild the request URL.
	 */
	private UserInfo u;

	public static void start(Context context){
		 Intent intent = new Intent(context, JFShoppingActivity.class);
		 context.startActivity(intent);
	}

	@SuppressLint("NewApi")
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
		// The right title button opens the purchase history screen.
		findViewById(com.alnetix.statictis.R.id.right_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				Intent intent = new Intent(getActivity(), JFShoppingHistoryActivity.class);
				getActivity().startActivity(intent);
			}
		});

		u = new UserInfo();
		u.load();
		// The sid is appended to the query string as is, without encoding.
		String content = "http://api.points.example/v2/points/shop2/?sid=" + u.sid;
		webview = (WebView)findViewById(R.id.webview);
		// Settings and the JavaScript bridge must be in place before loadUrl, because the
		// rewritten page calls window.imageListner.
		initWebViewSetting();
		webview.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

		loadUrl(content);
	}

	private void loadUrl(String url) {
		System.out.println("aaaaaa---" + JPushInterface.getRegistrationID(agent.getActivity()));
		// HtmlResponseHandler passes the response body to the callback as a String; the
		// registration id is sent under the "registrationid" header.
		ZYHttp.getSBRequest().flag("获取html").url(url).header("registrationid", JPushInterface.getRegistrationID(agent.getActivity())).method("get")
				.go(new HtmlResponseHandler(), new BaseHttpCallback<String>() {
					@Override
					public void onFinish(boolean isSuccess, HttpProblem problem, ResponseModel resp, String t) {
						// On a failed request or null body the WebView keeps whatever it showed
						// before.
						if (!isSuccess || t == null) return;
						String content = t;
						// The a_click helper is placed just before the closing body tag. It asks
						// the bridge to open the href, and returning false from onclick cancels
						// the link's own navigation. String.replace is literal and case-sensitive,
						// so the helper is added only where that exact tag text appears.
						content = content.replace("</body>" , "<script>function a_click(obj){var status = window.imageListner.openUrl(obj.getAttribute('href')); if(!status) return false;}</script></body>");
						// Every occurrence of "<a " gets the onclick attribute, so each anchor in
						// the HTML passes its href through a_click.
						content = content.replace("<a " ,"<a onclick='return a_click(this); ' ");
						// The base URL lets relative links and resources in the fetched HTML
						// resolve against the shop path; the history URL is empty.
						webview.loadDataWithBaseURL( "http://api.points.example/v2/points/shop2/", content, "text/html", "UTF-8", "");
					}
				});
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// onResume also runs right after onCreate, so the first display sends two requests; later
		// returns to this screen refresh the page.
		String content = "http://api.points.example/v2/points/shop2/?sid=" + u.sid;
		loadUrl(content);
	}
	
	public void initWebViewSetting(){
		WebSettings settings = webview.getSettings();

		settings.setTextSize(WebSettings.TextSize.NORMAL);
		settings.setDefaultTextEncodingName("UTF -8");
		settings.setCacheMode(WebSettings.LOAD_NO_CACHE);// 关闭webview中缓存
		settings.setLoadsImagesAutomatically(true); // 支持自动加载图片

		webview.getSettings().setJavaScriptEnabled(true);
		settings.setDefaultTextEncodingName("UTF-8");
		settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		settings.setNeedInitialFocus(false);
		settings.setSavePassword(false);
		settings.setSaveFormData(false);
	    settings.setLoadWithOverviewMode(true);
		settings.setUseWideViewPort(true);
		settings.setAppCacheEnabled(true);
		//设置DOM缓存开启
		settings.setDomStorageEnabled(true);
		//设置支持window.open方法
		settings.setJavaScriptCanOpenWindowsAutomatically(true);
		webview.setDrawingCacheEnabled(false);
		
		webview.getSettings().setJavaScriptEnabled(true);
		// Exposes this activity to page scripts as "imageListner"; on newer platform levels only
		// @JavascriptInterface methods such as openUrl can be called from there.
		webview.addJavascriptInterface(this, "imageListner");
		webview.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				return super.shouldOverrideUrlLoading(view, url);
			}

			@SuppressLint("NewApi")
			@Override
			public void onPageFinished(WebView view, String url) {
				// When a page finishes, its document title is copied into the title view from the
				// org.torbevo.sdk layout.
				TextView tv = (TextView) findViewById(org.torbevo.sdk.R.id.title);
				tv.setText(webview.getTitle());
				super.onPageFinished(view, url);
			}
		});

		WebView webView = webview;
		WebChromeClient myWebChromeClient = this.myWebChromeClient;
		if (!(webView instanceof WebView)){
			webView.setWebChromeClient(myWebChromeClient);
		}else{
			VdsAgent.setWebChromeClient( (WebView) webView, myWebChromeClient);
		}
	}
		
	/**
	 * A plain WebChromeClient with default behaviour, installed through
	 * VdsAgent.setWebChromeClient.
	 */
	WebChromeClient myWebChromeClient = new WebChromeClient(){
	};

	@JavascriptInterface
	public boolean openUrl(String url){
		if(!url.startsWith("http")){
			url = "http://api.points.example/" + url;
		}
		System.out.println("处理超链接--" + url);
		JFShopExternalActivity.start(getActivity(), url);
		// Returning false makes a_click return false, which cancels the anchor's default
		// navigation in the WebView.
		return false;
	}

	@Override
	public void onPause() {
		super.onPause();
	}

}

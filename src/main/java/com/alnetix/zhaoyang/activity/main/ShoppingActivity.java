/*
 * Shows the points shop as a web page that is fetched by HTTP with the user's sid, the push
 * registration ID and the OS name, not loaded directly by the WebView. Before display, the HTML is
 * rewritten so every link click calls the JavaScript bridge openUrl, which opens the link in
 * JFShopExternalActivity. The page is reloaded in onResume too, so it is fetched again after
 * onCreate and each time the screen returns. After each load, the title bar shows the page title.
 */
package com.alnetix.zhaoyang.activity.main;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.alnetix.zhaoyang.UserInfo;
import com.alnetix.zhaoyang.ui.JFShopExternalActivity;
import com.alnetix.zhaoyang.ui.JFShoppingHistoryActivity;
import com.alnetix.zhaoyang.activity.base.BaseActivity;
import com.alnetix.zhaoyang.modify.R;
import com.alnetix.zhaoyang.net.ZYHttp;
import com.sb.framework.SB;
import com.sb.framework.http.SBRequest;

public class ShoppingActivity extends BaseActivity{
	
	public static void start(Context context){
		SB.activity.startActivity(context, ShoppingActivity.class);
	}

	private WebView webview;
	/**
	 * Loaded in onCreate; onResume reads u.sid, which works because onCreate always runs before
	 * the first onResume.
	 */
	private UserInfo u;
	
	@SuppressLint("NewApi") @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shopping);
		
		findViewById(R.id.left_btn).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				onBackPressed();
			}
		});
		
		//兑换历史
		findViewById(R.id.right_btn).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				SB.activity.startActivity(getActivity(), JFShoppingHistoryActivity.class);
				
			}
		});
		
		u = new UserInfo();
		u.load();
		
		// The stored session id is sent as the sid query parameter.
		String url = "https://api.shop.example/v2/points/shop2/?sid=" + u.sid;
		
		webview = (WebView) findViewById(R.id.webview);
		initWebViewSetting();
		webview.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		loadUrl(url);
	}
	
	private void loadUrl(String url){
		
		System.out.println("aaaaaa---" + JPushInterface.getRegistrationID(agent.getActivity()));
		
		// The push registration ID and "android" travel as request headers named registrationid
		// and os.
		ZYHttp.getSBRequest()
			.flag("获取html")
			.url(url)
			.header("registrationid", JPushInterface.getRegistrationID(agent.getActivity()))
			.header("os", "android")
			.method("get")
			.callback(new SBRequest.NetAccessListener() {
				
				@Override
				public void onRequestStart(String flag) {
				}
				
				@Override
				public void onRequestFinished(boolean success, String content, String error, String flag) {
					// 让页面中的链接交给openUrl处理
					content = content.replace("</body>", "<script>function a_click(obj){var status = window.imageListner.openUrl(obj.getAttribute('href')); if(!status) return false;}</script></body>");
					// Only the exact lowercase text "<a " is matched, so an anchor written as "<A
					// " keeps its normal behaviour.
					content = content.replace("<a ", "<a onclick='return a_click(this); ' ");
					
					// The base URL lets relative resource paths in the fetched HTML resolve
					// against the shop address.
					webview.loadDataWithBaseURL("https://api.shop.example/v2/points/shop2/",
							content, "text/html", "UTF-8", "");
				}
				
				@Override
				public void onNetOff() {
					
				}
			})
			.go();
	}
	
	public void onBackPressed() {
		super.onBackPressed();
	};

	@Override
	protected void onResume() {
		super.onResume();
		
		String url = "https://api.shop.example/v2/points/shop2/?sid=" + u.sid;
		loadUrl(url);
	}

	/**
	 * 初始化WebView的设置
	 */
	public void initWebViewSetting(){
		WebSettings settings = webview.getSettings();
		// 将字体缩放倍数调整为正常
		settings.setTextSize(WebSettings.TextSize.NORMAL);
		// 设置web视图的编码格式
		settings.setDefaultTextEncodingName("UTF -8");
		// 不使用缓存
		settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		// 自动加载图片
		settings.setLoadsImagesAutomatically(true);
		// 设置支持javascript
		settings.setJavaScriptEnabled(true);
		settings.setDefaultTextEncodingName("UTF-8");
		settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		settings.setNeedInitialFocus(false);
		settings.setSavePassword(false);
		settings.setSaveFormData(false);
		settings.setLoadWithOverviewMode(true); //缩放至屏幕大小
		settings.setUseWideViewPort(true); //将图片调整到适合webview的大小
		settings.setAppCacheEnabled(true);
		settings.setDomStorageEnabled(true);
		settings.setJavaScriptCanOpenWindowsAutomatically(true);
		webview.setDrawingCacheEnabled(false);
		settings.setJavaScriptEnabled(true);
		// Exposes this activity to page scripts as window.imageListner; the injected a_click calls
		// openUrl through it.
		webview.addJavascriptInterface(this, "imageListner");
		webview.setWebViewClient(new WebViewClient(){
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				return super.shouldOverrideUrlLoading(view, url);
			}

			@SuppressLint("NewApi") @Override
			public void onPageFinished(WebView view, String url) {
				// After each page load, the screen title is replaced with the document title.
				TextView tv = (TextView) findViewById(R.id.title);
				tv.setText(webview.getTitle());
				super.onPageFinished(view, url);
			}
		});
		
		webview.setWebChromeClient(myWebChromeClient);
	}
	
	@JavascriptInterface
	public boolean openUrl(String url){
		// Any href not starting with "http" is treated as a path on the shop host, e.g. "/item/5"
		// gets that host prefixed.
		if(!url.startsWith("http")){
			url = "https://api.shop.example" + url;
		}
		System.out.println("处理超链接--" + url);
		
		JFShopExternalActivity.start(getActivity(), url);
		
		// The false return tells the injected script to cancel the click's default navigation.
		return false;
	}
	
	@Override
	public void onPause() {
		super.onPause();
	}


	/**
	 * A plain chrome client with no overrides, installed in initWebViewSetting.
	 */
	WebChromeClient myWebChromeClient = new WebChromeClient() {
	};

	@Override
	public void initialViews() {
		
	}	
}

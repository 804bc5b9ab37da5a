/*
 * Shows a play's web page in a WebView inside the host PlayDetailActivity, exposes this fragment's
 * methods to page scripts, and lets the user post comments on the play. onCreateView takes the
 * play and its id from the host, sets up the WebView and starts the load. After each page
 * finishes, a link handler and the filled-in play.js are injected, and the host's close button
 * follows the WebView history. Comments go through a dialog to WorkerComment, and shares go
 * through ShareKits to WorkerBonus; on success both refresh the saved points and run a coin
 * animation. The static hostActivity and the reply id pid are shared between calls.
 */
package com.alnetix.zhaoyang.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.alnetix.zhaoyang.App;
import com.alnetix.zhaoyang.G;
import com.alnetix.zhaoyang.UserInfo;
import com.alnetix.zhaoyang.ui.image.ImageShowActivity;
import com.alnetix.zhaoyang.ui.VedioPlayerByWebViewActivity;
import com.alnetix.zhaoyang.model.AD;
import com.alnetix.zhaoyang.model.ArticleCommentInfo;
import com.alnetix.zhaoyang.bean.Bonus;
import com.alnetix.zhaoyang.bean.CommentSubmitResponse;
import com.alnetix.zhaoyang.bean.PlayBean;
import com.alnetix.zhaoyang.modify.R;
import com.alnetix.zhaoyang.net.BaseHttpCallback;
import com.alnetix.zhaoyang.net.WorkerBonus;
import com.alnetix.zhaoyang.net.WorkerComment;
import com.alnetix.zhaoyang.util.ShareKits;
import com.alnetix.zhaoyang.util.ToastUtils;
import com.alnetix.zhaoyang.util.UIMgmr;
import com.alnetix.zhaoyang.util.Utils;
import com.sb.framework.SB;
import com.sb.framework.SBQuery;
import com.sb.framework.base.TextWatcherForLimitLength;
import com.sb.framework.utils.SBViewCompat;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;

/**
 * 活动详情页面
 */
@SuppressLint({"JavascriptInterface", "NewApi"})
public class PlayDetailFragment extends Fragment implements View.OnClickListener {
	public String TAG = "PlayDetailFragment";
	private PlayDetailActivity activity;
	private PlayBean article;//活动对象
	// Set in onCreateView and cleared in onDestroy only while it still refers to this fragment's
	// own host.
	public static PlayDetailActivity hostActivity;
	private String aid;
	private View ll_comment_new;
	private EditText commentEt;
	List<ArticleCommentInfo> comments = null;
	private View view;
	private ImageView traceIv;
	private TextView tv_comment_num;
	private AlertDialog dialog;
	private TextView charLenTv;
	private OnekeyShare oks;
	protected View tv_nonsense;//占位文字
	protected ListView lv_comment_hot;
	protected View v_line;
	private AD banner;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Both fields hold the same host; the cast throws ClassCastException if the fragment is
		// attached to any other activity type.
		activity=(PlayDetailActivity) getActivity();
		hostActivity=(PlayDetailActivity) getActivity();
		// The Handler binds to the thread running onCreateView, which is the main thread;
		// showCommentDialog posts to it, so the dialog can't be opened before this runs.
		handler = new Handler();
		view=inflater.inflate(R.layout.fragment_play_detail, null);
		q= new SBQuery(view);
		//加载视图部件
		initViews();
		view.findViewById(R.id.ll_comment_gate).setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				activity.gotoComment();
			}
		});
		// Called here with 0, and with 1 after each successful comment.
		activity.addRigthMessageNum(0);
		return view;
	}
	SBQuery q;
	// The host must already hold the play, because article.href is loaded directly.
	// initWebViewSetting runs first because it is what assigns webView.
	public void initViews() {
		article=activity.getArticle();
		aid=activity.getAid();
		
		ll_comment_new = view.findViewById(R.id.ll_comment_new);
		tv_comment_num = (TextView) view.findViewById(R.id.tv_comment_num);
		ll_comment_new.setOnClickListener(this);
		
		//初始化页面
		initWebViewSetting();
		/**************加载活动网页**************/
		webView.loadUrl(article.href);
		//加载assets下的js文件
		try {
			// Any failure while reading or filling the script is printed and swallowed; injectJs
			// then stays null and onPageFinished skips injection. The load started above finishes
			// later on the main thread, so injectJs is set before the first check.
			String js=SB.file.getContentFromAssets("play.js");
			if(SB.common.isNotEmpty(js)){
				// String.replace swaps every occurrence of each placeholder; a null sid makes
				// replace throw, and the catch below absorbs it.
				js=js.replace("NAME_PACKAGE", getActivity().getPackageName());//包名
				js=js.replace("NAME_VERSION", App.getVersion());//版本号
				js=js.replace("NAME_SID", UserInfo.currentUser().sid);
				js=js.replace("NAME_DEVICEID", Utils.getDeviceId());//移动设备ID
				System.out.println("js嵌入");
				injectJs=js;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	// String concatenation shows a null count as the text "null".
	public void setCommentNum(String num){
		tv_comment_num.setText(num+"");
	}
	private boolean isJsonString(String str){
		return !SB.common.isEmpty(str)&&!str.equals("{}")&&!str.equals("[]");
	}
	@Override
	public void onResume() {
		super.onResume();
		// Start and end use the same page name so the analytics session pairs up; the WebView is
		// resumed and paused together with the fragment.
		MobclickAgent.onPageStart("活动详情页");
		webView.onResume();
	}
	@Override
	public void onPause() {
		webView.onPause();
		MobclickAgent.onPageEnd("活动详情页");
		super.onPause();
	}
	@Override
	public void onClick(View v) {
		// The ll_comment case loads the saved user and sends a logged-out user to fast login
		// instead of opening the dialog.
		switch (v.getId()) {
		case R.id.ll_comment_new://评论
			// A null argument opens a top-level comment and leaves pid as it is.
			showCommentDialog(null);
			break;
			
		case R.id.ll_comment://评论（需登录）
			UserInfo user= new UserInfo();
			user.load();
			if(!user.isLogin()){
				UIMgmr.toFastLoginFromComment(getActivity());
				return;
			}
			showCommentDialog(null);
			break;
			
		}
	} 

	/**
	 * 为网页中的超链接添加点击监听
	 */
	private void addTagAListener() {
		// The script gives every anchor on the current page an onclick that calls openUrl through
		// the imageListner bridge and returns true, so the link's own navigation still runs. It
		// runs on each finished page, so anchors added later by page scripts get no handler.
		System.out.println("添加超链接js");
		webView.loadUrl("javascript:(function()" +
                "{" +
        		"var objs = document.getElementsByTagName(\"a\");" +
                "var imgurl=''; " +
                "for(var i=0;i<objs.length;i++)  " +
                "{imgurl = objs[i].href;    " +
                "objs[i].onclick=function()    " +
                "  { " +
                "         window.imageListner.openUrl(this.href); " +
                "return true;     " +
                "}  }" +
                "})()");
	}
	/**
	 * 点击图片后打开ImageShowActivity
	 */
	@JavascriptInterface
	public void openImage(String url) {
		// Called from page script; it hands both the play and the clicked image url to
		// ImageShowActivity.
		System.out.println("====="+url+"=====");
		Intent intent = new Intent(activity,ImageShowActivity.class);
		intent.putExtra("article", article);
		intent.putExtra("url", url);
		activity.startActivity(intent);
	}
	@JavascriptInterface
	public void openUrl(String url) {
		// Reached from the injected anchor handlers; it only logs the link.
		System.out.println("处理超链接--"+url);
	}
	@JavascriptInterface
	public void openVedio(String url) {
		// Starts the WebView-based video player with the url passed in from the page.
		Intent intent = new Intent(getActivity(),VedioPlayerByWebViewActivity.class);
		intent.putExtra("url", url);
		startActivity(intent);
	}

	private WebView webView;
	private FrameLayout fl_target;
	private ImageView iv_coin_big;
	/**初始化页面设置*/
	public void initWebViewSetting(){
		webView = (WebView) view.findViewById(R.id.wv_webView);
		WebSettings settings = webView.getSettings();
		settings.setTextSize(WebSettings.TextSize.NORMAL);
		settings.setDefaultTextEncodingName("UTF-8");
		settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		settings.setLoadsImagesAutomatically(true);
		
        // JavaScript is needed for the injected scripts and for the bridge objects registered
        // below.
        settings.setJavaScriptEnabled(true);
        settings.setDefaultTextEncodingName("UTF-8");		
        
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		settings.setNeedInitialFocus(false);
		settings.setSavePassword(false);
		settings.setSaveFormData(false);
        settings.setLoadWithOverviewMode(true);       
        settings.setUseWideViewPort(true);
		settings.setAppCacheEnabled(true);
		// DOM storage gives page scripts localStorage.
		settings.setDomStorageEnabled(true);
		  //允许js自动打开窗口
        settings.setJavaScriptCanOpenWindowsAutomatically(true);


		webView.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Returning the default lets the WebView follow links itself instead of handing
				// them to another app.
				return super.shouldOverrideUrlLoading(view, url);
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
			}

			@SuppressLint("NewApi")
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// Runs again on every page reached by navigation, not only on the first load.
				addTagAListener();//为网页的超链接添加点击事件
				// play.js carries the user's sid, so it goes only into pages of the play's own host.
				String host = Uri.parse(url).getHost();
				// Hosts are compared ignoring case. A url with no host, such as about:blank, never
				// gets the script.
				if(injectJs!=null && host!=null && article.href!=null
						&& host.equalsIgnoreCase(Uri.parse(article.href).getHost())){
					webView.loadUrl(injectJs);
				}
				
				// The close button appears only once the WebView has history to go back through.
				if(canGoBack()){//判断是否可以后退，控制关闭按钮是否显示
					activity.showCloseButton();
				}else{
					activity.hideCloseButton();
				}
			}

		});
		webView.setWebChromeClient(myWebChromeClient);
		// The same fragment object is registered under two names, so openImage, openUrl and
		// openVedio are all reachable as window.imageListner and window.android.
		webView.addJavascriptInterface(this, "imageListner");
		webView.addJavascriptInterface(this, "android");//play.js calls window.android
	}
	private boolean jsIncoming = false;
	private String injectJs;
	WebChromeClient myWebChromeClient = new WebChromeClient() {
	};
	WebViewClient myWebViewClient = new WebViewClient() {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			return super.shouldOverrideUrlLoading(view, url);
		}
	};

	WebChromeClient.CustomViewCallback customViewCallback;
	private View mCustomView;

	@Override
	public void onStop() {
		super.onStop();
		// hideCustomView is called only while a custom view is set.
		if (inCustomView()) {
			hideCustomView();
		}
	}

	@Override
	public void onDestroy() {
		// The identity check keeps a newer fragment's host in place when an older fragment is
		// destroyed later.
		if (hostActivity == activity) {
			hostActivity = null;
		}
		super.onDestroy();
	}

	public boolean inCustomView() {
		return (mCustomView != null);
	}

	public void hideCustomView() {
	}
	private Handler handler;
	private View dialogOK=null;
	private String pid="0";
	private TextView tv_coin_big;
	// A reply sets pid to the replied comment's id. Otherwise pid keeps whatever value it already
	// had until the next submit resets it.
	public void showCommentDialog(ArticleCommentInfo commentBeingReplied){
		if (commentBeingReplied != null) {
			this.pid = commentBeingReplied.getId();
		}
		// Each call inflates a new view and replaces dialog, commentEt, charLenTv and dialogOK, so
		// callbacks always act on the latest dialog.
		View view = getActivity().getLayoutInflater().inflate(R.layout.dialgo_comment, null, true);
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		// The dialog can't be cancelled, so only the cancel icon or a successful submit closes it.
		builder.setCancelable(false);
		dialog=builder.create();
		dialog.setView(view, 0, 0, 0, 0);
		commentEt = (EditText) view.findViewById(R.id.et_comment_content);
		charLenTv = (TextView) view.findViewById(R.id.tv_charLen);
		ImageView  cancleIv = (ImageView) view.findViewById(R.id.iv_cancle);
		ImageView okTv = (ImageView) view.findViewById(R.id.iv_ok);
		dialogOK = okTv;
		// Input is held to 300 characters; with 12 typed, the counter reads "12/300".
		commentEt.addTextChangedListener(new TextWatcherForLimitLength(commentEt) {
			@Override
			public int getLimitedLength() {
				return 300;
			}
			@Override
			public void onLengthChanged(int length) {
				charLenTv.setText(length + "/300");
			}
		});
		String prefixV=null;
		if (commentBeingReplied != null) {
			// The prefix "@nickname:" appears only in the hint. On submit, every occurrence of it
			// is removed from the typed text.
			prefixV = "@" + commentBeingReplied.getAuthor().getNickname()+":";
			commentEt.setHint(prefixV + " | 评论（内容最多为300字）");
		}
		final String prefix=prefixV;
		cancleIv.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		okTv.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (dialogOK != null) {
					// Disabling OK blocks double submits while a request is in flight; each
					// failure path and the empty check enable it again.
					dialogOK.setEnabled(false);
				}
				String content = commentEt.getText().toString().trim();
				
				//处理回复内容
				if (prefix != null) {
					// With prefix "@abc:" and typed text "@abc: hi", the content sent is " hi",
					// because the text is not trimmed again after the removal.
					content = content.replace(prefix, "");
				}
				
				if(SB.common.isEmpty(content)){
					ToastUtils.showToast(getActivity(), "评论内容不能为空!");
					if (dialogOK != null) {
						dialogOK.setEnabled(true);
					}
					return;
				}
				
				// Sends the play id taken from the host, together with pid, which is "0" for a
				// top-level comment.
				WorkerComment.commitCommentForPlay("提交评论", aid, content, pid, new BaseHttpCallback<CommentSubmitResponse>(null){
					@Override
					public void onSuccess(CommentSubmitResponse t) {
						super.onSuccess(t);
						activity.addRigthMessageNum(1);
						// Because && binds tighter than ||, a test sign-in always animates a gain
						// of 2. If points is null, reading total throws, and the empty catch
						// leaves the saved points unchanged.
						if(G.testSignin||t.points!=null&&t.points.add>0){
							try{
								postPlayCoinEffets(G.testSignin?2:t.points.add);
								UserInfo u=UserInfo.currentUser();
								u.points_nums=t.points.total+"";
								u.save();
							}catch(Exception e){}
						}
						
						ToastUtils.showToast(getActivity(), "提交评论成功");
						if (dialog != null) {
							dialog.dismiss();
						}
					}
					@Override
					public void onFail(String info) {
						super.onFail(info);
						if (dialogOK != null) {
							dialogOK.setEnabled(true);
						}
					}
					@Override
					public void onOffline() {
						super.onOffline();
						if (dialogOK != null) {
							dialogOK.setEnabled(true);
						}
					}
					@Override
					public void onConnectWrong(String info) {
						super.onConnectWrong(info);
						if (dialogOK != null) {
							dialogOK.setEnabled(true);
						}
					}
				});
				
				// pid goes back to "0" as soon as the request is sent, before any reply, so the
				// next comment is top-level unless a reply is opened again. An empty submit
				// returns earlier and keeps pid.
				pid = "0";
			}
		});
		dialog.setOnShowListener(new DialogInterface.OnShowListener() {
			@Override
			public void onShow(DialogInterface arg0) {
				// The keyboard is toggled 300 ms after the dialog shows, giving the input field
				// time to be laid out.
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						SBViewCompat.toggleInputMethod(getActivity());//强制显示输入法键盘
					}
				},300);
			}
		});
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				dialog.show();
			}
		},200);
	}
	
	public PlayBean getArticle() {
		return article;
	}
	public void setArticle(PlayBean article) {
		this.article = article;
	}
	// The bonus response carries the new balance: with total 120, the saved points become "120",
	// and the animation runs at once with add.
	private BaseHttpCallback<Bonus> shareBonusCallback=new BaseHttpCallback<Bonus>(null){
		@Override
		public void onSuccess(Bonus t) {
			//刷新本地的积分余额（最新的积分余额在 Bonus.total里面）
			UserInfo u=new UserInfo();
			u.load();
			u.points_nums = t.total+"";
			u.save();
			playCoinEffets(t.add);//显示加积分动画
		}
		@Override
		public void onFail(String info) {
			System.out.println(info);
		}
		@Override
		public void onConnectWrong(String info) {
			System.out.println(info);
		}
	};
	
	public void shareArticle() {
		// The share title is passed twice, once as the title and once as the text. Errors and
		// cancels are ignored.
		ShareKits.share(getActivity(), article.share_hd_img, article.share_hd_title, article.share_hd_url, article.share_hd_title, false, new PlatformActionListener() {
			@Override
			public void onError(Platform arg0, int arg1, Throwable arg2) {
			}
			@Override
			public void onComplete(Platform arg0, int arg1, HashMap<String, Object> arg2) {
				// The bonus is requested only after a completed share, using the play's own id
				// rather than the host's aid.
				WorkerBonus.bonusSharePlay("分享，加积分", article.id, shareBonusCallback); // 分享成功后加积分
			}
			@Override
			public void onCancel(Platform arg0, int arg1) {
			}
		});
	}
	
	
	// new Handler() binds to the looper of the calling thread; the animation starts 1000 ms later.
	protected void postPlayCoinEffets(final int add) {
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				playCoinEffets(add);
			}
		}, 1000);
	}

	/**
	 * 加积分动画
	 */
	protected void playCoinEffets(final int add) {
		boolean playEffect=G.playEffect;
		// The views are looked up again on every call from the fragment's root view.
		iv_coin_big = (ImageView) view.findViewById(R.id.iv_coin_big);
		fl_target = (FrameLayout) view.findViewById(R.id.fl_target);
		fl_target.setVisibility(View.INVISIBLE);
		tv_coin_big = (TextView) view.findViewById(R.id.tv_coin_big);
		
		tv_coin_big.setTextColor(Color.argb(255, 254, 217, 54));
		tv_coin_big.setText("+"+add);
		AlphaAnimation aa;
		// The text fades in over 500 ms while it rises 200 px over 1000 ms. Passing false to
		// AnimationSet lets each animation keep its own interpolator.
		aa=new AlphaAnimation(0, 1);
		aa.setDuration(500);
		
		
		TranslateAnimation ta = new TranslateAnimation(0, 0, 0, -200);
		ta.setDuration(1000);
		
		AnimationSet set=new AnimationSet(false);
		set.addAnimation(aa);
		set.addAnimation(ta);
		
		
		set.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation arg0) {
			}
			@Override
			public void onAnimationRepeat(Animation arg0) {
			}
			@Override
			public void onAnimationEnd(Animation arg0) {
				fl_target.clearAnimation();
				fl_target.setVisibility(View.INVISIBLE);
			}
		});
		// fillAfter holds the final position until onAnimationEnd clears the animation and hides
		// the layout again.
		set.setFillAfter(true);
		fl_target.startAnimation(set);
		
	}
	/**
	 * webView是否可以后退
	 */
	public boolean canGoBack() {
		// Reads the WebView's own history; onPageFinished uses it to show or hide the host's close
		// button.
		return webView.canGoBack();
	}
	/**
	 * webView后退
	 */
	public void goBack() {
		 webView.goBack(); 
	}
}

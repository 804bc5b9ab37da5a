/*
 * Shows one question's detail page: a WebView loads the server-rendered question with the user's
 * sid header, and a list of hot comments and a comment dialog sit beside it. The host
 * QADetailsActivity supplies the question and its id in initViews, and the fragment reports
 * comment navigation and message counts back to it. The fragment is also the page's JavaScript
 * bridge "imagelistner", so image and video taps in the page arrive in openImage and openVedio.
 * loadImgList fills images, article2 and shareInfo, which openImage and shareArticle read later.
 * Posting a comment or sharing can award points, which update the saved UserInfo and play a
 * floating coin animation.
 */
package com.alnetix.zhaoyang.ui.fragment;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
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
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.alnetix.zhaoyang.App;
import com.alnetix.zhaoyang.G;
import com.alnetix.zhaoyang.UserInfo;
import com.alnetix.zhaoyang.adapter.CommentItemAdapter;
import com.alnetix.zhaoyang.http.HttpErrorHandler;
import com.alnetix.zhaoyang.http.WorkerBonus;
import com.alnetix.zhaoyang.http.WorkerComment;
import com.alnetix.zhaoyang.http.WorkerQA;
import com.alnetix.zhaoyang.model.Article;
import com.alnetix.zhaoyang.model.ArticleCommentInfo;
import com.alnetix.zhaoyang.model.Bonus;
import com.alnetix.zhaoyang.model.CommentSubmitResponse;
import com.alnetix.zhaoyang.model.ImgList;
import com.alnetix.zhaoyang.model.MediaOfHtml;
import com.alnetix.zhaoyang.model.QA;
import com.alnetix.zhaoyang.model.ShareInfoForQA;
import com.alnetix.zhaoyang.modify.R;
import com.alnetix.zhaoyang.ui.ACImageShowActivity;
import com.alnetix.zhaoyang.ui.QADetailsActivity;
import com.alnetix.zhaoyang.ui.VedioPlayerByWebViewActivity;
import com.alnetix.zhaoyang.util.Promt;
import com.alnetix.zhaoyang.util.ShareKits;
import com.alnetix.zhaoyang.util.ToastUtils;
import com.alnetix.zhaoyang.util.UIMgmr;
import com.alnetix.zhaoyang.util.Utils;
import com.umeng.analytics.MobclickAgent;

import genius.android.SBViewCompat;
import genius.android.toast.Toaster;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.torbevo.file.FileVisitor;
import org.torbevo.http.HttpProblem;
import org.torbevo.http.NetUtils;
import org.torbevo.http.callback.BaseHttpCallback;
import org.torbevo.http.callback.ResponseModel;
import org.torbevo.lang.Lang;

public class ProfessorDetailsFragment extends Fragment implements View.OnClickListener {
	public String TAG = "ProfessorDetailsActivity";
	private View view;
	/**
	 * Static so the JavaScript bridge can reach the activity. onCreateView sets it and
	 * onDestroyView clears it, and openImage starts the image viewer through it.
	 */
	public static QADetailsActivity hostActivity;

	private QADetailsActivity activity;
	private QA article;
	/**
	 * Built by loadImgList from the image list response and passed to the image viewer; it stays
	 * null until that request succeeds.
	 */
	private Article article2;
	private String aid;

	private FrameLayout fl_target;
	private ImageView iv_coin_big;
	private TextView tv_coin_big;

	private TextView tv_comment_num;
	private View ll_comment_new;

	private OnekeyShare oks;
	private ShareInfoForQA shareInfo;

	public List<MediaOfHtml> images = new ArrayList<MediaOfHtml>();
	private ImageView traceIv;
	protected View tv_nonsense;
		
	UserInfo userinfo;
    
	protected RelativeLayout ll_questioner_box;
	protected LinearLayout ll_comment_box;
	private TextView txtAddques;
	
	private LinearLayout ll_Comment_isTo;
	protected View v_line;
	protected ListView lv_comment_hot;
	List<ArticleCommentInfo> comments = null;
	private LinearLayout ll_comment_all;

	private Handler handler;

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
		// The cast means this fragment can only be hosted by QADetailsActivity; any other host
		// throws ClassCastException.
		activity =((QADetailsActivity)getActivity());
		hostActivity =((QADetailsActivity)getActivity());
		handler = new Handler();
	
		view = inflater.inflate(R.layout.fragment_professor_detail, null);
		userinfo = UserInfo.currentUser();
		loadImgList();
		initViews();
		view.findViewById(R.id.ll_comment_gate).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				activity.gotoComment();
			}
		});
		try {
			view.findViewById(R.id.ll_right).setVisibility(View.GONE);
		} catch (Exception e) {
		}
		activity.addRigthMessageNum(0);

		return view;
	}

	public void initViews() {
		// aid is the question id used for the page URL, the hot comment request and comment
		// submission.
		article = activity.getArticle();
		aid = activity.getAid();

		// 设置评论数量
		ll_comment_new = view.findViewById(R.id.ll_comment_new);
		tv_comment_num = (TextView) view.findViewById(R.id.tv_comment_num);
		
		// 链接view
		ll_questioner_box = (RelativeLayout) view.findViewById(R.id.ll_questioner_box);
		ll_comment_box = (LinearLayout) view.findViewById(R.id.ll_comment_box);
		txtAddques = (TextView) view.findViewById(R.id.txtAddques);
		ll_Comment_isTo = (LinearLayout) view.findViewById(R.id.ll_Comment_isTo);
		lv_comment_hot = (ListView) view.findViewById(R.id.lv_comment_hot);
		
		lv_comment_hot.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				activity.gotoComment();
			}
		});
		
		ll_comment_all = (LinearLayout) view.findViewById(R.id.ll_comment_goall);
		
		ll_comment_all.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				activity.gotoComment();
			}
		});
		
		ll_comment_new.setOnClickListener(this);	
		txtAddques.setOnClickListener(this);

		// 隐藏输入框
		if (article.member_id.equals(userinfo.id)) {
			// The question's author gets no comment input box; a null member_id would throw here.
			ll_comment_box.setVisibility(View.GONE);
		}

		// WebView的设置
		initWebViewSetting();
		
		// The sid header goes only with this first load, because extra headers passed to loadUrl
		// apply to that request alone.
		Map<String, String> extraHeaders = new HashMap<String, String>();
		extraHeaders.put("sid", UserInfo.currentUser().sid);
		
		webView.getSettings().setJavaScriptEnabled(true);
		// The x parameter is the current time in milliseconds, so every load requests a distinct
		// URL.
		webView.loadUrl("http://api.example/v3/questions/detail"
				 + "?q_id=" + aid
				 + "&registration_id=" + JPushInterface.getRegistrationID(App.getInstance())
				 + "&x=" + System.currentTimeMillis(), extraHeaders);

		// The name must match window.imagelistner in the script injected by addImageClickListner,
		// or image taps reach no Java method.
		webView.addJavascriptInterface(this, "imagelistner");
		webView.setWebViewClient(new MyWebViewClient());
		
    	try {
			// The asset script has its placeholders replaced with package name, app version, sid
			// and device id, then runs through loadUrl. Any failure is only printed, so the page
			// still shows without it.
			String js = FileVisitor.getContentOfAssets("play.js");
			if (Lang.isNotEmpty(js)) {
				js = js.replace("NAME_PACKAGE", getActivity().getPackageName());
				js = js.replace("NAME_VERSION", App.getVersion());
				js = js.replace("NAME_SID", UserInfo.currentUser().sid);
				js = js.replace("NAME_DEVICEID", Utils.getDeviceId());
				System.out.println("js嵌入");
				webView.loadUrl(js);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// On failure or an empty list the hot comment section stays hidden; it becomes visible
		// only when at least one comment arrives.
		WorkerQA.getHotCommentList("获取热门评论列表", aid, new BaseHttpCallback<List<ArticleCommentInfo>>(){
			@Override
			public void onFinish(boolean isSuccess, HttpProblem problem, ResponseModel resp, List<ArticleCommentInfo> t) {
				if(isSuccess && Lang.isNotEmpty(t)){
					comments = t;
					CommentItemAdapter adapter = new CommentItemAdapter(getActivity(),comments);
					lv_comment_hot.setAdapter(adapter);
					// Resizes the list so it is tall enough to show every row at once.
					SBViewCompat.setListViewHeightBasedOnChildren(lv_comment_hot);			
					ll_Comment_isTo.setVisibility(View.VISIBLE);
				}
			}			
		});
	}

	public void setCommentNum(String num){
		tv_comment_num.setText("" + num);
		try{
			// Mirrors the count into the shared current question. The catch swallows errors such
			// as a null ProfessorFragment.currentQA.
			ProfessorFragment.currentQA.comment_nums = num;
		}catch (Exception e){}
	}

	private boolean isJsonString(String str){
		// Treats an empty string, "{}" and "[]" as not carrying JSON data; anything else returns
		// true without parsing.
		if (Lang.isEmpty(str) || str.equals("{}") || str.equals("[]")) return false;
		return true;
	}

	@Override
	public void onResume() {
		super.onResume();
		// The page start here pairs with the page end in onPause, so each visit is timed once.
		MobclickAgent.onPageStart("问答详情页"); // 统计页面
		webView.onResume();
	}

	@Override
	public void onPause() {
		webView.onPause();
		MobclickAgent.onPageEnd("问答详情页");
		super.onPause();
	}

	@Override
	public void onDestroyView() {
		// Clears the static reference only if it still points at this fragment's activity, so a
		// newer instance that replaced it keeps its own value.
		if (hostActivity == activity) hostActivity = null;
		super.onDestroyView();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.ll_comment_new:
				// Opens a top-level comment dialog with no login check.
				showCommentDialog(null);
				break;
			// Unlike the branch above, this one sends a logged-out user to fast login instead of
			// opening the dialog.
			case R.id.ll_comment:
				UserInfo user = new UserInfo();
				user.load();
				if (!user.isLogin()) {
						UIMgmr.toFastLoginFromComment(getActivity());
					return;
				}
				showCommentDialog(null);
				break;
			default:
				break;
		}
	}

	/**
	 * 图片点击的回调接口
	 */
	private void addImageClickListner() {
		// 这段js函数的功能就是，遍历所有的img几点，并添加onclick函数，函数的功能是在图片点击的时候调用本地java接口并传递url过去
		webView.loadUrl("javascript:(function(){" +
				"var objs = document.getElementsByTagName(\"img\"); " +
				"for(var i=0;i<objs.length;i++)  " +
				"{    " +
				"objs[i].onclick=function()  " +
				"    {  " +
				"        window.imagelistner.openImage(this.src);  " +
				"    }  " +
				"}" +
				"})()");
	}

	/**
	 * 点击图片的回调方法
	 * 必须是使用@JavascriptInterface注解 否则无法截获图片的点击事件
	 *@param url 图片的url地址
	 */
	@JavascriptInterface
	public void openImage(String url) {
		// Called from page JavaScript, which WebView invokes on a background thread. It starts the
		// viewer through the static hostActivity, and article2 may still be null here.
		System.out.println("====="+url+"=====");
		Intent intent = new Intent(hostActivity, ACImageShowActivity.class);
		intent.putExtra("article", article2);
		intent.putExtra("url", url);
		hostActivity.startActivity(intent);
	}
	/**
	 * 处理超链接
	 */
	@JavascriptInterface
	public void openUrl(String url) {
		System.out.println("处理超链接--" + url);
	}
	/**
	 * 播放视频
	 */
	@JavascriptInterface
	public void openVedio(String url) {
		// Opens the given video URL in the video player activity.
		Intent intent = new Intent(getActivity(),VedioPlayerByWebViewActivity.class);
		intent.putExtra("url", url);
		startActivity(intent);
	}

	
	
	/********************************************************WebView*******************************************************************/

	private WebView webView;
	WebChromeClient.CustomViewCallback customViewCallback;
	private View mCustomView;

	public void initWebViewSetting() {
		// Must run before initViews touches webView, which is null until this lookup.
		webView = (WebView) view.findViewById(R.id.wv_webView);
	}

	@Override
	public void onStop() {
        super.onStop();
        // Leaves fullscreen custom view mode when the fragment stops, but only if a custom view is
        // set.
        if (inCustomView()) hideCustomView();
    }

	public boolean inCustomView() { return mCustomView != null; }

	public void hideCustomView() {
	}

	private boolean jsIncoming = false;

	WebChromeClient myWebChromeClient = new WebChromeClient() {
	};

	WebViewClient myWebViewClient = new WebViewClient() {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			return super.shouldOverrideUrlLoading(view, url);
		}
	};

	/**
	 * Parent id sent with every comment submission; "0" matches the id showCommentDialog uses for
	 * a top-level comment.
	 */
	private String pid = "0";

	/*************************************************** start: 评论操作 ******************/
	private View dialogOK = null;
	private AlertDialog commentDlg;
	Promt.OnCommentDialogClicked onCommentDialogClicked = new Promt.OnCommentDialogClicked() {
		@Override
		public void onOk(String content, String commentIdForReplyedComment) {
			// The dialog passes the typed text and the id of the comment being replied to.
			commitComment(commentIdForReplyedComment, content);
		}
	};

	private void commitComment(String commentIdForReplyedComment, String content) {
		// Posts content for the current question with pid as parent. Success dismisses the dialog,
		// and failure re-enables its OK button so the user can retry.
		WorkerComment.commitCommentForProfessor("提交评论", aid, content, pid, new BaseHttpCallback<CommentSubmitResponse>() {

			@Override
			public void onFinish(boolean isSuccess, HttpProblem problem, ResponseModel resp, CommentSubmitResponse t) {
				if (isSuccess) {
					activity.addRigthMessageNum(1);
					
					// 播放积分动画，G.testSignin 为测试开关
					if (G.testSignin || (t.points != null && t.points.add > 0)) {
						// With the test switch on, the animation shows +2 whatever the server
						// sent. If t.points is null, the points update throws after the animation
						// is already scheduled, and the catch ignores it.
						try{
							postPlayCoinEffets(G.testSignin ? 2 : t.points.add);
							UserInfo u = UserInfo.currentUser();
							u.points_nums = t.points.total + "";
							u.save();
						}catch(Exception e){}
					}

					ToastUtils.showToast(getActivity(), "提交评论成功");
					if (commentDlg != null)
						commentDlg.dismiss();
				} else {
					if (dialogOK != null)
						dialogOK.setEnabled(true);
					HttpErrorHandler.notifyHttpError(problem, resp);
				}
			}
		});
	}

	public void showCommentDialog(ArticleCommentInfo commentBeingReplied) {
		// Defaults describe a top-level comment: id "0" and no nickname. A reply uses the replied
		// comment's id and its author's nickname.
		String commentId = "0";
		String nickname = "";
		if (commentBeingReplied != null) {
			commentId = commentBeingReplied.getId();
			nickname = commentBeingReplied.getAuthor().getNickname();
		}
		// Both the dialog and its OK view are kept so commitComment can dismiss the dialog or
		// re-enable the button.
		commentDlg = Promt.showCommentDialog(getActivity(), nickname, commentId, onCommentDialogClicked);
		dialogOK = commentDlg.findViewById(R.id.iv_ok);
	}

	/*************************************************** end: 评论操作 ******************/

	public QA getArticle() {
		return article;
	}

	public void setArticle(QA article) {
		this.article = article;
	}

	public void shareArticle() {
		// Does nothing further while offline. When online it shares only after loadImgList has
		// stored shareInfo; otherwise the call has no effect.
		if (!NetUtils.isConnected(getActivity())) {
			Toaster.toastShort("请检查网络连接");
			return;
		} else {
			if (shareInfo != null) {
				ShareKits.share(getActivity(), shareInfo.img, shareInfo.title, shareInfo.share_url, shareInfo.description, false, new PlatformActionListener() {

					@Override
					public void onError(Platform arg0, int arg1, Throwable arg2) {

					}

					// A completed share requests a share bonus for this question, which
					// shareBonusCallback handles.
					@Override
					public void onComplete(Platform arg0, int arg1, HashMap<String, Object> arg2) {
						// 调用分享接口 增加积分
						WorkerBonus.bonusSharePlay("分享，加积分", article.q_id, shareBonusCallback);
					}

					@Override
					public void onCancel(Platform arg0, int arg1) {

					}

				});
			}
		}
	}

	// 添加积分
	private BaseHttpCallback<Bonus> shareBonusCallback = new BaseHttpCallback<Bonus>() {
		@Override
		public void onFinish(boolean isSuccess, HttpProblem problem, ResponseModel resp, Bonus t) {
			// Reloads the user from storage, stores the new points total, then plays the coin
			// effect at once, without the one second delay used after commenting.
			if (isSuccess) {
				UserInfo u = new UserInfo();
				u.load();
				u.points_nums = t.total + "";
				u.save();
				playCoinEffets(t.add);
			}
		}
	};

	protected void postPlayCoinEffets(final int add) {
		// Waits 1000 ms before the effect, so it comes after the comment dialog has been
		// dismissed.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				playCoinEffets(add);
			}
		}, 1000);
	}
	
	protected void playCoinEffets(int add) {
		if (G.playEffect) {
		}
		
		iv_coin_big = (ImageView) view.findViewById(R.id.iv_coin_big);
		fl_target = (FrameLayout) view.findViewById(R.id.fl_target);
		tv_coin_big = (TextView) view.findViewById(R.id.tv_coin_big);

		// Opaque yellow, ARGB 255, 254, 217, 54.
		tv_coin_big.setTextColor(Color.argb(255, 254, 217, 54)); // 黄色

		fl_target.setVisibility(View.INVISIBLE);
		// For example, add of 5 shows "+5".
		tv_coin_big.setText("+" + add);

		AlphaAnimation aa = new AlphaAnimation(0, 1);
		aa.setDuration(500);

		// Moves the coin 200 px upward from its place, with no horizontal movement.
		TranslateAnimation ta = new TranslateAnimation(0, 0, 0, -200);
		ta.setDuration(1000);

		// With false, the two animations keep their own interpolators. The set runs for 1000 ms:
		// the fade-in finishes at 500 ms and the rise lasts the full second.
		AnimationSet set = new AnimationSet(false);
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

		// fillAfter holds the final frame until onAnimationEnd clears the animation and hides
		// fl_target again.
		set.setFillAfter(true);
		fl_target.startAnimation(set);
	}

	public boolean canGoBack() {
		// Lets the host activity send back presses into the WebView's history before closing the
		// page.
		return webView.canGoBack();
	}

	public void goBack() {
		webView.goBack();
	}

	private class MyWebViewClient extends WebViewClient {
		/**
		 * Returning the default lets the WebView load every link itself instead of passing it to
		 * another app.
		 */
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			return super.shouldOverrideUrlLoading(view, url);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			// JavaScript is switched on again at both page start and page finish, so each page
			// loaded in the view has it.
			view.getSettings().setJavaScriptEnabled(true);
			super.onPageFinished(view, url);
			// 图片点击的回调方法
			addImageClickListner();
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			view.getSettings().setJavaScriptEnabled(true);
			super.onPageStarted(view, url, favicon);
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
		}

	}

	// 获取imgList
	private void loadImgList(){
		// On success, each URL in imgArr becomes a MediaOfHtml appended to images, which is not
		// cleared first. article2 then holds that same list, and shareInfo comes from the same
		// response.
		WorkerQA.getImgList("问题图片", article.q_id, new BaseHttpCallback<ImgList>(){
			@Override
			public void onFinish(boolean isSuccess, HttpProblem problem, ResponseModel resp, ImgList t) {
				if(isSuccess){
					article2 = new Article();
					for(int i = 0;i<t.imgArr.length;i++){
						MediaOfHtml img = new MediaOfHtml();
						img.src = t.imgArr[i];
						images.add(img);
					}
					article2.images = images;
					
					shareInfo = t.share;

				}
			}});
	}
}

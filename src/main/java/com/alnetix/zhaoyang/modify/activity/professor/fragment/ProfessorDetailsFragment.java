/*
 * Shows a question-and-answer detail page in a WebView and lets the user comment on it, add a
 * follow-up question, share it and open its images or videos. onCreateView requests the question's
 * image list and share data, then initViews takes the article and aid from the host
 * ProfessorDetailsActivity, loads the detail URL with the session id as a header and injects a
 * script template from assets. After each page finishes, MyWebViewClient injects a script that
 * sends image clicks to openImage through the "imagelistner" bridge. Comments go through
 * showCommentDialog, and any points bonus from commenting or sharing updates the stored UserInfo
 * and plays a floating coin animation.
 */
package com.alnetix.zhaoyang.modify.activity.professor.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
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
import android.widget.EditText;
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
import com.alnetix.zhaoyang.ui.image.ImageShowActivity;
import com.alnetix.zhaoyang.ui.VedioPlayerByWebViewActivity;
import com.alnetix.zhaoyang.bean.Article;
import com.alnetix.zhaoyang.model.ArticleCommentInfo;
import com.alnetix.zhaoyang.bean.Bonus;
import com.alnetix.zhaoyang.bean.CommentSubmitResponse;
import com.alnetix.zhaoyang.bean.MediaOfHtml;
import com.alnetix.zhaoyang.bean.ShareInfoForQA;
import com.alnetix.zhaoyang.bean.qa.ImgList;
import com.alnetix.zhaoyang.model.QA;
import com.alnetix.zhaoyang.bean.qa.QaAddResponse;
import com.alnetix.zhaoyang.modify.R;
import com.alnetix.zhaoyang.modify.activity.framework.ProfessorFragment0711;
import com.alnetix.zhaoyang.modify.activity.professor.ProfessorDetailsActivity;
import com.alnetix.zhaoyang.net.BaseHttpCallback;
import com.alnetix.zhaoyang.net.WorkerBonus;
import com.alnetix.zhaoyang.net.WorkerComment;
import com.alnetix.zhaoyang.net.WorkerQA;
import com.alnetix.zhaoyang.util.ShareKits;
import com.alnetix.zhaoyang.util.ToastUtils;
import com.alnetix.zhaoyang.util.UIMgmr;
import com.alnetix.zhaoyang.util.Utils;
import com.sb.framework.SB;
import com.sb.framework.SBQuery;
import com.sb.framework.base.TextWatcherForLimitLength;
import com.sb.framework.utils.SBViewCompat;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProfessorDetailsFragment extends Fragment implements
		View.OnClickListener {
	private ProfessorDetailsActivity activity; 
	/**
	 * Static so the JavaScript bridge methods can start activities; onDestroy clears it only while
	 * it still points at this fragment's own activity, so a newer instance's value is left alone.
	 */
	public static ProfessorDetailsActivity hostActivity;
	public String TAG = "ProfessorDetailsActivity";
	// 网页模块
	public List<MediaOfHtml> images = new ArrayList<MediaOfHtml>();
	List<ArticleCommentInfo> comments = null;

	private OnekeyShare oks;// sharesdk的工具
	private ShareInfoForQA shareInfo;

	private String aid;

	// 分享加积分的异步请求
	private BaseHttpCallback<Bonus> shareBonusCallback = new BaseHttpCallback<Bonus>(
			null) {
		// Reloads the stored user and overwrites its points with the server's total, then animates
		// the amount just added; e.g. total 120 and add 5 store "120" and show "+5".
		@Override
		public void onSuccess(Bonus t) {
			// 更新积分
			UserInfo u = new UserInfo();
			u.load();
			u.points_nums = t.total + "";
			u.save();

			// 动画
			playCoinEffets(t.add);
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
	private View view;

	private AlertDialog dialog;

	private EditText commentEt;

	private TextView tv_comment_num;

	private Handler handler;

	private TextView charLenTv;

	private View ll_comment_new;

	private ImageView traceIv;

	UserInfo userinfo;
	protected LinearLayout ll_comment_box;
	private TextView txtAddques;
	protected View tv_nonsense;
	protected View v_line;
	SBQuery q;
	protected ListView lv_comment_hot;
	protected RelativeLayout ll_questioner_box;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Both fields hold the same host; the cast means this fragment only works inside
		// ProfessorDetailsActivity and throws ClassCastException under any other host.
		activity = (ProfessorDetailsActivity) getActivity();
		hostActivity = (ProfessorDetailsActivity) getActivity();
		// Created on the main thread during view creation; showCommentDialog uses it for its
		// delayed show and keyboard toggle.
		handler = new Handler();
		view = inflater.inflate(R.layout.fragment_professor_detail, null);
		userinfo = UserInfo.currentUser();
		q = new SBQuery(view);
		loadImgList();// 调接口取图片
		initViews();
		// 评论
		view.findViewById(R.id.ll_comment_gate).setOnClickListener(
				new View.OnClickListener() {
					public void onClick(View v) {
						activity.gotoComment();
					}
				});
		// Passing 0 refreshes the comment count badge without changing it; a successful comment
		// passes 1 instead.
		activity.addRigthMessageNum(0);// 刷新评论的数字
		return view;
	}


	public void initViews() {
		article = activity.getArticle();
		aid = activity.getAid();		
		//评论
		ll_comment_new = view.findViewById(R.id.ll_comment_new);
		tv_comment_num = (TextView) view.findViewById(R.id.tv_comment_num);
		ll_questioner_box = (RelativeLayout) view.findViewById(R.id.ll_questioner_box);
		ll_comment_box = (LinearLayout) view.findViewById(R.id.ll_comment_box);
		txtAddques =(TextView) view.findViewById(R.id.txtAddques);
		
		ll_comment_new.setOnClickListener(this);
		txtAddques.setOnClickListener(this);
		
		// The author of the question does not get the comment box on their own question.
		if(article.member_id.equals(userinfo.id)){	
			ll_comment_box.setVisibility(View.GONE);
		}

		initWebViewSetting();
		//处理webview
		Map<String, String> extraHeaders = new HashMap<String, String>();
		// Extra headers apply only to this one request, so the session id reaches the server on
		// the first page load but not on links followed inside the page.
		extraHeaders.put("sid", UserInfo.currentUser().sid);
		webView.getSettings().setJavaScriptEnabled(true);
		// The push registration id lets the server tie the page to this device, and the current
		// time in x makes every request URL distinct, so an earlier copy of the page is not
		// reused.
		webView.loadUrl("http://api.backend.example/v3/questionsAnswers/detail2_2_1?q_id="
				+ aid + "&registration_id="+JPushInterface.getRegistrationID(App.getInstance())+"&x="
				+ System.currentTimeMillis(), extraHeaders);
		// The name must match window.imagelistner in the script injected by addImageClickListner;
		// only methods marked @JavascriptInterface (openImage, openUrl, openVedio) can be called
		// from the page.
		webView.addJavascriptInterface(this, "imagelistner");
		webView.setWebViewClient(new MyWebViewClient());
		// 播放js
		try {
			// Placeholders in the asset are replaced with the package name, app version, session
			// id and device id before the content is passed to loadUrl; if reading fails, the
			// stack trace is printed and the page stays loaded.
			String js = SB.file.getContentFromAssets("play.js");
			if (SB.common.isNotEmpty(js)) {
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

	}
	/**
	 * 设置评论的个数
	 * @param num
	 */
	public void setCommentNum(String num) {
		// Appending "" turns a null argument into the text "null" rather than throwing.
		tv_comment_num.setText(num+"");
		try{
			// Mirrors the count into the shared current question object; any exception here, such
			// as no current question, is swallowed so the badge update still stands.
			ProfessorFragment0711.currentQA.comment_nums = num;
		}catch(Exception e){}
	}

	private boolean isJsonString(String str) {
		// True for any non-empty text other than "{}" and "[]"; e.g. "[1]" gives true, "[]" gives
		// false.
		return !SB.common.isEmpty(str) && !str.equals("{}") && !str.equals("[]");
	}

	@Override
	public void onResume() {
		super.onResume();
		// Opens the analytics page span that onPause closes; the two must stay paired under the
		// same page name.
		MobclickAgent.onPageStart("问答详情页");
		webView.onResume();
	}

	@Override
	public void onPause() {
		webView.onPause();
		MobclickAgent.onPageEnd("问答详情页");
		super.onPause();
	}

	@Override
	public void onClick(View v) {
		// ll_comment checks the login first and sends guests to fast login, while ll_comment_new
		// opens the dialog with no login check; txtAddques posts a follow-up question at once with
		// fixed text, without any dialog.
		switch (v.getId()) {
		case R.id.ll_comment:
			// 弹窗做评论
			UserInfo user = new UserInfo();// 检查登录
			user.load();
			if (user.isLogin()) {
				showCommentDialog(null);
			} else {
				UIMgmr.toFastLoginFromComment(getActivity());
			}
			break;
		case R.id.ll_comment_new:
			showCommentDialog(null);
			break;
		case R.id.txtAddques:
			WorkerQA.addQues("追加提问", article.qa_id, "测试", aid, "", "", "", "", JPushInterface.getRegistrationID(App.getInstance()) ,new BaseHttpCallback<QaAddResponse>(null) {
				@Override
				public void onSuccess(QaAddResponse t) {
					super.onSuccess(t);
					ToastUtils.showToast(getActivity(),"提交成功");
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
			break;

		default:
			break;
		}
	}

	// 注入js函数监听
	private void addImageClickListner() {
		// 这段js函数的功能就是，遍历所有的img几点，并添加onclick函数，在还是发送图片的src
		webView.loadUrl("javascript:(function(){"
				+ "var objs = document.getElementsByTagName(\"img\"); "
				+ "for(var i=0;i<objs.length;i++) " + " {"
				+ "    objs[i].onclick=function() " + "     { "
				+ "         window.imagelistner.openImage(this.src);  " + "    }"
				+ "  }" + "})()");
	}

	// js通信接口
	@JavascriptInterface
	public void openImage(String url) {
		// Called from the page's JavaScript when an image is tapped; it passes article2, which
		// holds the image list from loadImgList, plus the tapped src so the viewer can show the
		// whole set.
		System.out.println("=====" + url + "=====");
		Intent intent = new Intent(hostActivity, ImageShowActivity.class);
		intent.putExtra("article", article2);
		intent.putExtra("url", url);
		hostActivity.startActivity(intent);
	}

	// js通信接口
	@JavascriptInterface
	public void openUrl(String url) {
		// Only logs the link; nothing is opened.
		System.out.println("处理超链接--" + url);
	}

	// js通信接口
	@JavascriptInterface
	public void openVedio(String url) {
		Intent intent = new Intent(getActivity(), VedioPlayerByWebViewActivity.class);
		intent.putExtra("url", url);
		startActivity(intent);
	}

	private boolean jsIncoming = false;

	public void initWebViewSetting() {
		webView = (WebView) view.findViewById(R.id.wv_webView);
	}

	@Override
	public void onStop() {
		super.onStop();
		// Only acts while a custom view is held in mCustomView.
		if (inCustomView()) {
			hideCustomView();
		}
	}

	@Override
	public void onDestroy() {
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

	// 自定义回调的一些变量//////////////////////////////////////////////////////////////////////////////
	private View mCustomView;
	// 回调接口
	WebChromeClient.CustomViewCallback customViewCallback;
	// 空的WebChromeClient
	WebChromeClient myWebChromeClient = new WebChromeClient() {

	};

	WebViewClient myWebViewClient = new WebViewClient() {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			return super.shouldOverrideUrlLoading(view, url);
		}
	};

	/**
	 * "0" while not replying; showCommentDialog sets it to the replied comment's id, and it
	 * returns to "0" as soon as a comment request is sent.
	 */
	private String pid = "0";
	/**
	 * Holds the dialog's OK button so the network callbacks can enable it again after a failed
	 * submission.
	 */
	private View dialogOK = null;

	public void showCommentDialog(ArticleCommentInfo commentBeingReplied) {

		// With a null argument pid keeps its current value.
		if (commentBeingReplied != null) {
			pid = commentBeingReplied.getId();
		}

		View view = getActivity().getLayoutInflater().inflate(
				R.layout.dialgo_comment, null, true);
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		// Back and outside taps do not close the dialog; only the cancel icon or a successful
		// submission does.
		builder.setCancelable(false);
		dialog = builder.create();
		dialog.setView(view, 0, 0, 0, 0);
		commentEt = (EditText) view.findViewById(R.id.et_comment_content);
		charLenTv = (TextView) view.findViewById(R.id.tv_charLen);
		ImageView cancleIv = (ImageView) view.findViewById(R.id.iv_cancle);
		ImageView okTv = (ImageView) view.findViewById(R.id.iv_ok);
		dialogOK = okTv;
		// Input is capped at 300 characters and the counter shows the length against that cap;
		// e.g. 42 characters read "42/300".
		commentEt.addTextChangedListener(new TextWatcherForLimitLength(
				commentEt) {
			@Override
			public int getLimitedLength() {
				return 300;
			}

			@Override
			public void onLengthChanged(int length) {
				charLenTv.setText(length + "/" + 300);
			}
		});
		String prefixV = null;
		if (commentBeingReplied != null) {
			// The "@nickname:" prefix appears only in the hint; on submit every occurrence of it
			// in the typed text is removed before the emptiness check.
			prefixV = "@" + commentBeingReplied.getAuthor().getNickname() + ":";
			commentEt.setHint(prefixV + " | 评论（内容最多为300字）");
		}
		final String prefix = prefixV;
		cancleIv.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		okTv.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (dialogOK != null) {
					// Disabling OK blocks a second submission while the request is in flight; the
					// empty-content branch and every failure callback enable it again.
					dialogOK.setEnabled(false);
				}

				// Trimming happens before the prefix is removed, so text that is only "@nick:"
				// becomes empty and is rejected, while "@nick: hi" is sent as " hi".
				String content = commentEt.getText().toString().trim();
				if (prefix != null) {
					content = content.replace(prefix, "");
				}
				if (SB.common.isEmpty(content)) {
					ToastUtils.showToast(getActivity(), "评论内容不能为空!");
					if (dialogOK != null) {
						dialogOK.setEnabled(true);
					}
				} else {
					WorkerComment.commitCommentForProfessor("提交评论",
							aid, content, pid,
							new BaseHttpCallback<CommentSubmitResponse>(null) {
								@Override
								public void onSuccess(CommentSubmitResponse t) {
									super.onSuccess(t);
									activity.addRigthMessageNum(1);//评论框，评论加一

									// Test mode always animates 2 coins; otherwise only a positive
									// server bonus animates. If points is null in test mode, the
									// animation is already posted when reading the total throws,
									// and the catch keeps the success toast and dismissal going.
									if (G.testSignin || (t.points != null && t.points.add > 0)) {
										try {
											postPlayCoinEffets(G.testSignin ? 2 : t.points.add);
											UserInfo u = UserInfo.currentUser();
											u.points_nums = t.points.total + "";
											u.save();
										} catch (Exception e) {
										}
									}

									ToastUtils.showToast(getActivity(),
											"提交评论成功");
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
					// Runs right after the request is sent, before any response, so the next
					// comment is top-level unless a reply target is given again.
					pid = "0";
				}
			}
		});

		dialog.setOnShowListener(new DialogInterface.OnShowListener() {
			public void onShow(DialogInterface dialogInterface) {
				// The keyboard is toggled 300 ms after the dialog appears, and the dialog itself
				// appears 200 ms after this method returns, so the layout is in place before the
				// input method opens.
				handler.postDelayed(new Runnable() {
					public void run() {
						SBViewCompat.toggleInputMethod(getActivity());
					}
				}, 300);
			}
		});
		handler.postDelayed(new Runnable() {
			public void run() {
				dialog.show();
			}
		}, 200);
	}

	/* 下面是处理HTML 这块的代码 */

	// 网页模块
	private WebView webView;

	private QA article;

	public QA getArticle() {
		return article;
	}

	public void setArticle(QA article) {
		this.article = article;
	}

	public void shareArticle() {
		if(shareInfo!=null){
			// Does nothing until loadImgList has stored share data; the shared link is the detail
			// URL without the device id or timestamp.
			ShareKits.share(getActivity(), shareInfo.img, shareInfo.title,
					"http://api.backend.example/v3/questionsAnswers/detail2_2_1?q_id="
							+ aid, shareInfo.description, false,
					new PlatformActionListener() {
						public void onError(Platform arg0, int arg1, Throwable arg2) {
						}

						public void onComplete(Platform arg0, int arg1, HashMap<String, Object> arg2) {
							// Only a completed share asks for the share bonus, and its result
							// flows into shareBonusCallback.
							WorkerBonus.bonusSharePlay("分享，加积分", article.q_id,
									shareBonusCallback);
						}

						public void onCancel(Platform arg0, int arg1) {
						}
					});
		}
	}

	protected void postPlayCoinEffets(final int add) {
		// A new Handler binds to the calling thread's looper; the one-second delay lets the
		// success toast appear before the coin effect.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				playCoinEffets(add);
			}
		}, 1000);
	}

	private ImageView iv_coin_big;
	private FrameLayout fl_target;
	private TextView tv_coin_big;

	protected void playCoinEffets(int add) {
		boolean playEffect = G.playEffect;
		iv_coin_big = (ImageView) view.findViewById(R.id.iv_coin_big);
		fl_target = (FrameLayout) view.findViewById(R.id.fl_target);
		tv_coin_big = (TextView) view.findViewById(R.id.tv_coin_big);

		tv_coin_big.setTextColor(Color.argb(255, 254, 217, 54));
		// The container stays invisible, yet a view with an attached animation is still drawn by
		// its parent, so the coin shows only while the effect runs.
		fl_target.setVisibility(View.INVISIBLE);

		tv_coin_big.setText("+" + add);
		// The fade-in finishes in 500 ms while the upward move of 200 pixels takes 1000 ms; the
		// listener then clears the animation and hides the container again.
		AlphaAnimation aa = new AlphaAnimation(0, 1);
		aa.setDuration(500);
		TranslateAnimation ta = new TranslateAnimation(0, 0, 0, -200);
		ta.setDuration(1000);
		AnimationSet set = new AnimationSet(false);
		set.addAnimation(aa);
		set.addAnimation(ta);
		set.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				fl_target.clearAnimation();
				fl_target.setVisibility(View.INVISIBLE);
			}
		});
		set.setFillAfter(true);
		fl_target.startAnimation(set);
	}

	// 检查webview能否返回
	public boolean canGoBack() {
		// Lets the host step back through the page history before it leaves the screen.
		return webView.canGoBack();
	}

	// webview后退
	public void goBack() {
		webView.goBack();
	}

	private class MyWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			return super.shouldOverrideUrlLoading(view, url);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			// JavaScript is switched on again at page start and finish, and the image click script
			// is injected after every finished page, so images on any page loaded in this view
			// open the viewer.
			view.getSettings().setJavaScriptEnabled(true);
			super.onPageFinished(view, url);
			addImageClickListner();
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			view.getSettings().setJavaScriptEnabled(true);
			super.onPageStarted(view, url, favicon);
		}

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
		}
	}

	// 获取问题的图片列表和分享信息
	private void loadImgList() {
		// Each URL in the response is wrapped as a MediaOfHtml and appended to images, which is
		// never cleared, so a second successful call would add the same images again; article2 and
		// shareInfo are replaced on every success.
		WorkerQA.getImgList("问题图片", article.q_id, new BaseHttpCallback<ImgList>(
				null) {
			@Override
			public void onSuccess(ImgList t) {
				super.onSuccess(t);
				article2 = new Article();
				for (int i = 0; i < t.imgArr.length; i++) {
					MediaOfHtml img = new MediaOfHtml();
					img.src = t.imgArr[i];
					images.add(img);
				}
				article2.images = images;
				shareInfo = t.share;
			}

			@Override
			public void onOffline() {
				super.onOffline();

			}

			@Override
			public void onConnectWrong(String info) {
				super.onConnectWrong(info);
			}

			@Override
			public void onFail(String info) {
				super.onFail(info);
			}
		});

	}

	/**
	 * Built only in loadImgList and carries just the image list; it stays null until that request
	 * succeeds.
	 */
	private Article article2;

}

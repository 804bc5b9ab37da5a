/*
 * Shows one article inside a detail activity: it fetches the article, turns its body into HTML and
 * renders it in a WebView, and after the page loads fills in hot comments, tags, related articles,
 * cars and an ad banner. Bottom-bar clicks drive likes, follows, comments and sharing through the
 * Worker request classes, and a successful request that awards points plays a floating coin
 * animation. Page script calls back into this fragment through the "imageListner" bridge to open
 * images, links and videos. When offline, the last article saved under the "正文" key plus aid is
 * loaded from Configer instead. Several static fields in CurrentArticleAgent and App are read and
 * updated here so other screens can show the same counts.
 */
package com.alnetix.zhaoyang.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.Log;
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
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.sina.weibo.SinaWeibo;

import com.alibaba.fastjson.JSON;
import com.alnetix.zhaoyang.App;
import com.alnetix.zhaoyang.Config;
import com.alnetix.zhaoyang.CurrentArticleAgent;
import com.alnetix.zhaoyang.G;
import com.alnetix.zhaoyang.UserInfo;
import com.alnetix.zhaoyang.adapter.CarInArticleDetailAdatper;
import com.alnetix.zhaoyang.adapter.CommentItemAdapter;
import com.alnetix.zhaoyang.adapter.RelativeAdatper;
import com.alnetix.zhaoyang.http.HttpAD;
import com.alnetix.zhaoyang.http.HttpErrorHandler;
import com.alnetix.zhaoyang.http.WorkerArticle;
import com.alnetix.zhaoyang.http.WorkerBonus;
import com.alnetix.zhaoyang.http.WorkerJifen;
import com.alnetix.zhaoyang.model.AD;
import com.alnetix.zhaoyang.model.Article;
import com.alnetix.zhaoyang.model.ArticleCommentInfo;
import com.alnetix.zhaoyang.model.Bonus;
import com.alnetix.zhaoyang.model.CarInArticleDetail;
import com.alnetix.zhaoyang.model.MediaOfHtml;
import com.alnetix.zhaoyang.model.PlayBean;
import com.alnetix.zhaoyang.model.ReadingSurprise;
import com.alnetix.zhaoyang.model.ReletiveArticleInfo;
import com.alnetix.zhaoyang.model.Tag;
import com.alnetix.zhaoyang.modify.R;
import com.alnetix.zhaoyang.ui.ACDetailActivity;
import com.alnetix.zhaoyang.ui.ACDetailVedioActivity;
import com.alnetix.zhaoyang.ui.ACImageShowActivity;
import com.alnetix.zhaoyang.ui.HDDetailActivity;
import com.alnetix.zhaoyang.ui.InnerBrowserActivity;
import com.alnetix.zhaoyang.ui.VedioPlayerByWebViewActivity;
import com.alnetix.zhaoyang.ui.account.AppActivity;
import com.alnetix.zhaoyang.ui.base.BaseArticleDetailActivity;
import com.alnetix.zhaoyang.ui.comment.model.RespCommentSubmit;
import com.alnetix.zhaoyang.util.DensityUtil;
import com.alnetix.zhaoyang.util.LoginStatusUtil;
import com.alnetix.zhaoyang.util.Promt;
import com.alnetix.zhaoyang.util.ShareKits;
import com.alnetix.zhaoyang.util.ToastUtils;
import com.alnetix.zhaoyang.util.UIMgmr;
import com.alnetix.zhaoyang.widget.CarMoveView;
import com.alnetix.zhaoyang.widget.FlowLayout;
import com.alnetix.zhaoyang.widget.SBDialog;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.view.ViewPropertyAnimator;
import com.umeng.analytics.MobclickAgent;

import genius.android.SBViewCompat;
import genius.android.toast.Toaster;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.torbevo.Configer;
import org.torbevo.Display;
import org.torbevo.VanGogh;
import org.torbevo.file.FileVisitor;
import org.torbevo.http.HttpProblem;
import org.torbevo.http.NetUtils;
import org.torbevo.http.callback.BaseHttpCallback;
import org.torbevo.http.callback.ResponseModel;
import org.torbevo.jlog.JLog;
import org.torbevo.lang.Lang;
import org.torbevo.lang.SystemIntent;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint({ "JavascriptInterface", "NewApi" })
public class PerArticleDetailFragment extends Fragment implements View.OnClickListener
{
	public String TAG = "PerArticleDetailFragment";
	private static final String ARG_PARAM1 = "param1";
	private static final String ARG_PARAM2 = "param2";

	private Article mParam1;
	private String mParam2;
	private View view;
	// Set in onCreateView and cleared in onDestroyView, so it is non-null only while this
	// fragment's view exists.
	public static Activity hostActivity = null;
	private BaseArticleDetailActivity activity;

	private WebView webView;
	WebChromeClient.CustomViewCallback customViewCallback;

	// Read only at the end of onCreateView, so it must be set before the view is created to have
	// any effect.
	public boolean needHideMunuOfBottom = false;
	private Article article;
	private TextView et_comment_new;
	private ImageView iv_fav, iv_share;// 收藏，分享
	private OnekeyShare oks;
	private LinearLayout ll_Comment_isTo;// 更多评论有一个入口
	private FrameLayout fl_target;
	private ImageView iv_coin_big;
	private TextView tv_coin_big;
	private View mCustomView;
	/** 热卖车 推荐阅读 */
	private ListView lv_cars, lv_relatives;
	private ImageView iv_banner;// 广告BANNER
	private View ll_banner;
	private LinearLayout ll_comment_new;// 发表评论
	CarMoveView cmv_surprised;// 惊喜互动
	private ImageView iv_zan;
	private SBDialog dlgTagConfirm;// 添加标签时的确认框
	protected ListView lv_comment_hot;
	private LinearLayout ll_relative, ll_comment_all;
	private TextView tv_comment_num;
	private ViewGroup ll_tags;
	private FlowLayout fl_tags;
	private Handler handler;
	protected View tv_nonsense;
	protected View v_line;

	private AlertDialog commentDlg;

	// Written by the tag click listener just before the confirm dialog is shown, and read by
	// addTag when that dialog is confirmed.
	private Tag tagBeingAdded = null;

	// Filled by the hot comment request; onPageFinished reveals the comment section only when this
	// list is non-empty.
	List<ArticleCommentInfo> comments = null;// 热门评论

	// Shared by both share paths. On success the user's stored points are replaced with the
	// server's total, and the increment is animated.
	private BaseHttpCallback<Bonus> shareBonusCallback = new BaseHttpCallback<Bonus>()
	{
		@Override
		public void onFinish(boolean isSuccess, HttpProblem error, ResponseModel resp, Bonus t)
		{
			if(isSuccess) {
				UserInfo u = new UserInfo();
				u.load();
				u.points_nums = "" + t.total;
				u.save();

				playCoinEffets(t.add);
			}
		}
	};

	// Passed to Promt.showCommentDialog; on confirm the typed text and the replied-to comment id
	// ("0" for a new comment) go to commitComment.
	Promt.OnCommentDialogClicked onCommentDialogClicked = new Promt.OnCommentDialogClicked()
	{
		@Override
		public void onOk(String content, String commentIdForReplyedComment)
		{
			commitComment(commentIdForReplyedComment, content);
		}
	};

	WebViewClient myWebViewClient = new WebViewClient()
	{
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url)
		{
			return super.shouldOverrideUrlLoading(view, url);
		}
	};

	// The article is stored in the arguments as a Serializable and the string as a second
	// argument; onCreate reads both back, and initViews later copies them into article and aid.
	public static PerArticleDetailFragment newInstance(Article param1, String param2)
	{
		PerArticleDetailFragment fragment = new PerArticleDetailFragment();
		Bundle args = new Bundle();
		args.putSerializable(ARG_PARAM1, param1);
		args.putString(ARG_PARAM2, param2);
		fragment.setArguments(args);
		return fragment;
	}

	public PerArticleDetailFragment()
	{
		// Required empty public constructor
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		if(getArguments() != null)
		{
			mParam1 = (Article) getArguments().getSerializable(ARG_PARAM1);
			mParam2 = getArguments().getString(ARG_PARAM2);
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
	}

	// Returns null until onCreateView has inflated the layout, so callers such as hideMenuBottom
	// do nothing when called earlier.
	private View findViewById(int id)
	{
		return view == null ? null : view.findViewById(id);
	}

	/** 隐藏底部收藏 分享 */
	public void hideMenuBottom()
	{
		View v = findViewById(R.id.ll_right);
		if(v != null)
			v.setVisibility(View.GONE);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// The cast needs the host to be a BaseArticleDetailActivity, because gotoComment and
		// setRigthMessageNum are called on it later.
		activity = (BaseArticleDetailActivity) getActivity();
		hostActivity = getActivity();
		handler = new Handler();
		// Registers this instance so CurrentArticleAgent can reach it; onDestroyView clears it
		// again.
		CurrentArticleAgent.perDetailFrament = this;
		view = inflater.inflate(R.layout.fragment_per_articel_detail, null);
		// Must run before the zan check further down, because initViews is what copies mParam1
		// into article.
		initViews();

		iv_zan = (ImageView) findViewById(R.id.iv_zan);

		sl_scroll = (ScrollView) view.findViewById(R.id.sl_scroll);

		v_line = view.findViewById(R.id.v_line);
		tv_nonsense = view.findViewById(R.id.tv_nonsense);
		ll_Comment_isTo = (LinearLayout) view.findViewById(R.id.ll_Comment_isTo);
		// 隐藏更多评论条目
		lv_comment_hot.setVisibility(View.GONE);
		tv_nonsense.setVisibility(View.GONE);
		v_line.setVisibility(View.GONE);
		ll_Comment_isTo.setVisibility(View.GONE);

		ll_tags = (ViewGroup) view.findViewById(R.id.ll_tags);
		fl_tags = (FlowLayout) view.findViewById(R.id.fl_tags);
		view.findViewById(R.id.ll_comment_gate).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				activity.gotoComment();
			}
		});
		ll_relative = (LinearLayout) view.findViewById(R.id.ll_relative);
		lv_cars = (ListView) view.findViewById(R.id.lv_cars);
		lv_relatives = (ListView) view.findViewById(R.id.lv_relatives);
		ll_comment_all = (LinearLayout) view.findViewById(R.id.ll_comment_goall);

		cmv_surprised = (CarMoveView) view.findViewById(R.id.cmv_surprised);
		cmv_surprised.setOnClickListener(this);

		winWidth = DensityUtil.getWidthInPx(getActivity());
		ll_comment_all.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				activity.gotoComment();
			}
		});

		lv_relatives.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3)
			{
				// The list position indexes straight into article.topiclist_news, which is the
				// same list onPageFinished handed to the adapter.
				ReletiveArticleInfo r = article.topiclist_news.get(arg2);
				// Only the id and category are copied, so the opened detail screen has to fetch
				// the rest itself; video entries also pass their video URL as "vid".
				Article a = new Article();
				a.setId(r.id);
				a.cate_id = r.cate_id;
				if(r.isVedio()) {
					Intent it = new Intent(getActivity(), ACDetailVedioActivity.class);
					it.putExtra("article", a);
					it.putExtra("vid", r.vedio_url);
					getActivity().startActivity(it);
				} else {
					Intent it = new Intent(getActivity(), ACDetailActivity.class);
					it.putExtra("article", a);
					getActivity().startActivity(it);
				}
			}
		});

		iv_fav = (ImageView) view.findViewById(R.id.iv_fav);
		iv_share = (ImageView) view.findViewById(R.id.iv_share);

		// 判断初始化收藏状态
		boolean isZanned = App.isZannedByMe(article.getId());
		// The heart icon starts from the like state App keeps locally, not from the server
		// response.
		if(isZanned) {
			iv_fav.setImageResource(R.drawable.ic_heart_solid_yes);
		} else {
			iv_fav.setImageResource(R.drawable.selector_heart_hollow_red);
		}

		iv_fav.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				// starArticle toggles the state through zanClicked and updates App synchronously,
				// so the state read right after already reflects this click.
				starArticle();
				boolean isZanned = App.isZannedByMe(article.getId());
				if(isZanned) {
					iv_fav.setImageResource(R.drawable.ic_heart_solid_yes);
				} else {
					iv_fav.setImageResource(R.drawable.selector_heart_hollow_red);
				}
			}
		});
		iv_share.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				shareArticle(getActivity());
			}
		});

		// needHideMunuOfBottom is checked last, after every view has been found.
		try
		{
			if(needHideMunuOfBottom)
				hideMenuBottom();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		return view;
	}

	@Override
	public void onDestroyView()
	{
		// The static references are cleared before the WebView is destroyed, so no other screen
		// can reach this fragment once its view is gone.
		hostActivity = null;
		CurrentArticleAgent.perDetailFrament = null;
		webView.destroy();

		super.onDestroyView();
	}

	protected void addTag()
	{
		// A tag that is already liked needs no request.
		if(tagBeingAdded.isLiked()) {
			return;
		}

		// On success the tag's label is found by the view tag "tag-" plus tag_id that
		// onPageFinished gave it, and its parent is restyled as selected; on failure the error is
		// reported and the tag stays unliked.
		WorkerArticle.likeTag("收藏标签", tagBeingAdded.tag_id, tagBeingAdded.tag_name, new BaseHttpCallback<Boolean>()
		{

			@Override
			public void onFinish(boolean isSuccess, HttpProblem error, ResponseModel resp, Boolean t)
			{
				if(isSuccess) {
					TextView v = (TextView) view.findViewWithTag("tag-" + tagBeingAdded.tag_id);
					if(v != null) {
						((View) v.getParent()).setBackgroundResource(R.drawable.ic_tag_pressed_detail);
						v.setTextColor(Color.WHITE);
					}
					// Setting is_followed here keeps the local tag in step, so a second click on
					// it does not open the confirm dialog again.
					tagBeingAdded.is_followed = "1";
				} else {
					HttpErrorHandler.notifyHttpError(error, resp);
				}
			}
		});
	}

	ScrollView sl_scroll;

	// Wires every click handler, sets up the WebView, then takes one of two paths: offline, the
	// cached article is loaded after a short delay; online, the article details and the hot
	// comments are requested in parallel.
	public void initViews()
	{
		article = mParam1;
		// aid starts as the second factory argument and is replaced by the fetched article's id
		// once details arrive.
		aid = mParam2;

		LinearLayout commentLayout = (LinearLayout) view.findViewById(R.id.ll_comment);
		LinearLayout zanLayout = (LinearLayout) view.findViewById(R.id.ll_zan);
		LinearLayout traceLayout = (LinearLayout) view.findViewById(R.id.ll_trace);
		LinearLayout shareLayout = (LinearLayout) view.findViewById(R.id.ll_share);
		traceIv = (ImageView) view.findViewById(R.id.iv_trace);
		lv_comment_hot = (ListView) view.findViewById(R.id.lv_comment_hot);
		et_comment_new = (TextView) view.findViewById(R.id.et_comment_new);
		ll_comment_new = (LinearLayout) view.findViewById(R.id.ll_comment_new);

		tv_comment_num = (TextView) view.findViewById(R.id.tv_comment_num);// 配合底部红点查看
		lv_comment_hot.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3)
			{
				activity.gotoComment();
			}
		});

		iv_banner = (ImageView) view.findViewById(R.id.iv_banner);
		ll_banner = view.findViewById(R.id.ll_banner);
		iv_banner.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View arg0)
			{
				// The banner's link type picks the destination: an inner article, the system
				// browser, the app page, an activity page built from its PlayBean, or the in-app
				// browser.
				if(banner.isInnerLink()) {
					Article a = new Article();
					a.setId(banner.article_id);
					Intent it = new Intent(getActivity(), ACDetailActivity.class);
					it.putExtra("article", a);
					getActivity().startActivity(it);
				} else if(banner.isOutterLink()) {
					getActivity().startActivity(SystemIntent.getBrowseWebIntent(banner.article_url));
				} else if(banner.isToApp()) {
					AppActivity.start(getActivity());
				} else if(banner.isPlay()) {
					PlayBean p = banner.getPlayBean();
					HDDetailActivity.start(getActivity(), p);
				} else if(banner.isFriedsLink()) {
					InnerBrowserActivity.start(getActivity(), banner.article_url);
				}
			}
		});
		commentLayout.setOnClickListener(this);
		zanLayout.setOnClickListener(this);
		traceLayout.setOnClickListener(this);
		shareLayout.setOnClickListener(this);
		ll_comment_new.setOnClickListener(this);

		initWebViewSetting();
		// Offline, loadCache runs after 100 ms through a Handler post, so the WebView set up just
		// above exists before loading starts; no hot comments are requested on this path.
		if(!NetUtils.isConnected(getActivity())) {
			new Handler().postDelayed(new Runnable()
			{
				@Override
				public void run()
				{
					loadCache();
				}
			}, 100);
		} else {
			WorkerArticle.getArticleInfo("获取文章详情", article.getId(), new BaseHttpCallback<Article>()
			{
				@Override
				public void onFinish(boolean isSuccess, HttpProblem error, ResponseModel resp, Article t)
				{
					if(isSuccess) {
						// When thumb_url is missing it is built from cover_url: a value starting
						// with "[" is used as is, otherwise it is wrapped as a one-item JSON
						// array, for example a.jpg becomes ["a.jpg"].
						if(Lang.isEmpty(t.thumb_url)) {
							if(t.cover_url.startsWith("[")) {
								t.thumb_url = t.cover_url;
							} else {
								t.thumb_url = "[\"" + t.cover_url + "\"]";
							}
						}
						// Still empty after that, the thumbnail of the article passed in to this
						// fragment is kept.
						if(Lang.isEmpty(t.thumb_url)) {
							t.thumb_url = article.thumb_url;
						}
						article = t;

						// G.testSignin forces an increment of 2. The coin effect is posted before
						// the points object is read, so if reading it throws, the animation still
						// plays and only saving the new total is skipped.
						if(G.testSignin || t.points != null && t.points.add > 0) {// 积分变化了
							try
							{
								postPlayCoinEffets(G.testSignin ? 2 : t.points.add);
								UserInfo u = UserInfo.currentUser();
								u.points_nums = "" + t.points.total;
								u.save();
							}
							catch(Exception e)
							{
							}
						}
						//文章内容缓存
						try
						{
							// The cache key uses aid before it is replaced below, which matches
							// the key loadCache builds from the same starting aid.
							Configer.putObject("正文" + aid, article);
						}
						catch(Exception e1)
						{
							e1.printStackTrace();
						}
						if(article != null) {
							// The comment count is parsed from the article's string field and kept
							// in CurrentArticleAgent, where commitComment increments it later.
							CurrentArticleAgent.currentCommentCount = Integer.parseInt(article.getComment_nums());
							setCommentNum("" + CurrentArticleAgent.currentCommentCount);// 顶部的评论数量
							aid = article.getId();
							article.getDetail_url();
							try
							{
								loadHtml(article);
							}
							catch(Exception e)
							{
								e.printStackTrace();
							}

							String is_followed = article.getIs_followed();
							if("1".equals(is_followed)) {
								traceIv.setSelected(true);
							} else {
								traceIv.setSelected(false);
							}

							// FROM is reset to -1 after one sync, so the shared current article
							// and its counts are pushed to other screens only once per arrival
							// with FROM set to 1.
							if(CurrentArticleAgent.FROM == 1) {
								CurrentArticleAgent.FROM = -1;
								CurrentArticleAgent.setCurrent(article);
								CurrentArticleAgent.changeCommentCountOnUI(article.getId(), CurrentArticleAgent.currentCommentCount);
								CurrentArticleAgent.changeZanCountOnUI(article.getId(), CurrentArticleAgent.currentZanCount);
							}
							// The surprise car animation starts only for articles flagged with
							// isSurprised.
							if(article.isSurprised()) {// 开启惊喜阅读
								loadSurpriceReading();
							}
						}
					} else {
						HttpErrorHandler.notifyHttpError(error, resp);
					}
				}
			});

			WorkerArticle.getHotCommentList("获取热门评论列表", article.getId(), new BaseHttpCallback<List<ArticleCommentInfo>>()
			{
				@Override
				public void onFinish(boolean isSuccess, HttpProblem error, ResponseModel resp, List<ArticleCommentInfo> t)
				{
					if(isSuccess) {
						if(Lang.isNotEmpty(t)) {
							comments = t;
							CommentItemAdapter adapter = new CommentItemAdapter(getActivity(), comments);
							lv_comment_hot.setAdapter(adapter);
							// A ListView inside a ScrollView does not size itself to its items, so
							// its height is recomputed from its children after the adapter is set.
							SBViewCompat.setListViewHeightBasedOnChildren(lv_comment_hot);
						}
					} else {
						HttpErrorHandler.notifyHttpError(error, resp);
					}
				}

			});
		}

	}

	float winWidth;

	// Waits one second before starting the car's move animation.
	private void loadSurpriceReading()
	{
		new Handler().postDelayed(new Runnable()
		{

			@Override
			public void run()
			{
				setMoveAnim();
			}
		}, 1000);

	}

	// Fades and grows the car over one second, then, 500 ms after the click, confirms the surprise
	// with the server and plays the coin effect with the points it returns.
	private void afterClickCar()
	{

		// anim2 is set only once setMoveAnim's first step has ended.
		anim2.cancel();
		ViewPropertyAnimator.animate(cmv_surprised).scaleX(1.4f).setDuration(1000);
		ViewPropertyAnimator.animate(cmv_surprised).scaleY(1.4f).setDuration(1000);
		ViewPropertyAnimator.animate(cmv_surprised).alpha(0f).setDuration(1000);
		new Handler().postDelayed(new Runnable()
		{
			@Override
			public void run()
			{
				WorkerJifen.confirmSurpiseReading("惊喜积分确认", new BaseHttpCallback<ReadingSurprise>()
				{
					@Override
					public void onFinish(boolean isSuccess, HttpProblem error, ResponseModel resp, ReadingSurprise t)
					{
						if(isSuccess) {
							playCoinEffets(Lang.toInt(t.add));
						}
					}
				});
			}
		}, 500);
	}

	private ViewPropertyAnimator anim2;

	// Two steps: anim1 jumps the car one screen width to the right with zero duration, and when it
	// ends the car is made visible and anim2 slides it to minus one screen width over 12 seconds.
	private void setMoveAnim()
	{
		ViewPropertyAnimator anim1 = ViewPropertyAnimator.animate(cmv_surprised).translationX(winWidth).setDuration(0);
		anim1.setListener(new Animator.AnimatorListener()
		{
			@Override
			public void onAnimationStart(Animator arg0)
			{
			}

			@Override
			public void onAnimationRepeat(Animator arg0)
			{
			}

			@Override
			public void onAnimationEnd(Animator arg0)
			{
				cmv_surprised.setVisibility(View.VISIBLE);
				anim2 = ViewPropertyAnimator.animate(cmv_surprised).translationX(-winWidth).setDuration(12000);
				anim2.start();
			}

			@Override
			public void onAnimationCancel(Animator arg0)
			{
			}
		});
	}

	private String aid;

	public void setCommentNum(String num)
	{
		tv_comment_num.setText("" + num + "");
	}

	// Only a non-empty string whose first character is "{" counts as JSON; anything else leaves
	// the image or video map null and skips that replacement.
	private boolean isJsonString(String str)
	{
		return Lang.isNotEmpty(str) && str.startsWith("{");
	}

	// Builds the page HTML from article.body. Every key in the img map is a placeholder in the
	// body, replaced with an img tag that calls openImage. Every key in the video map is replaced
	// with the assets video template. Each image and video found is also appended to
	// article.images or article.vedios. Both callers set the article field to the same object
	// before calling, so a and article are one object here.
	protected void loadHtml(Article a) throws JSONException
	{
		String content = a.body;

		JSONObject json = null, vedio = null;
		if(!isJsonString(a.img))
			json = null;
		else
			json = new JSONObject(a.img);

		if(!isJsonString(a.video))
			vedio = null;
		else
			vedio = new JSONObject(a.video);

		if(json != null) {
			Iterator<?> it = json.keys();
			List<String> list = new ArrayList<String>();
			while(it.hasNext())
				list.add(it.next().toString());
			// Image keys are sorted by the number between "IMG#" and "-->", so the images list
			// follows the numbering and not the JSON key order.
			Collections.sort(list, new Comparator<String>()
			{
				@Override
				public int compare(String arg0, String arg1)
				{
					// For "<!--IMG#12-->", "IMG#" sits at index 4, so the number starts at 8 and
					// ends before "-->" at 10, giving 12. A key missing either marker makes this
					// throw, and the exception reaches the caller's catch, so the page is not
					// loaded.
					int left = Integer.valueOf(arg0.substring(arg0.indexOf("IMG#") + 4, arg0.indexOf("-->")));
					int right = Integer.valueOf(arg1.substring(arg1.indexOf("IMG#") + 4, arg1.indexOf("-->")));
					return left - right;
				}
			});

			for(String key : list)
			{
				String src = json.getJSONObject(key).getString("src");
				String title = "";
				if(json.getJSONObject(key).has("title"))
					title = json.getJSONObject(key).getString("title");
				// The onclick calls openImage through the "imageListner" interface that
				// initWebViewSetting registers.
				String html = "<img onclick='window.imageListner.openImage(\"" + src
						+ "\");' src='" + src + "' />";
				MediaOfHtml mo = new MediaOfHtml();
				mo.src = src;
				mo.title = title;
				article.images.add(mo);
				content = content.replace(key, html);
			}
		}
		if(vedio != null) {
			Iterator<?> it = vedio.keys();
			int c = 0;
			while(it.hasNext()) {
				String key = it.next().toString();
				String src = vedio.getJSONObject(key).getString("src");
				// The "logo" value fills IMAGE_SRC in the template and is stored as the video's
				// title.
				String title = vedio.getJSONObject(key).getString("logo");

				// The template is read from assets for each video, so each placeholder gets its
				// own copy with its own sources filled in.
				String vedioTpl = FileVisitor.getContentOfAssets("video/videoBox.html");
				vedioTpl = vedioTpl.replace("VIDEO_SRC", src);
				vedioTpl = vedioTpl.replace("IMAGE_SRC", title);

				String html = vedioTpl;

				MediaOfHtml mo = new MediaOfHtml();
				mo.src = src;
				mo.title = title;
				article.vedios.add(mo);
				content = content.replace(key, html);

				c++;
			}
		}

		// Adds a_click before the closing body tag. It asks openUrl about the link and returns
		// false when openUrl does, and the onclick added next returns that result so the browser's
		// own navigation is cancelled. openUrl returns false in every case, so each link is
		// handled natively.
		content = content.replace("</body>", "<script>function a_click(obj){var status = window.imageListner.openUrl(obj.getAttribute('href')); if(!status) return false;}</script></body>");
		content = content.replace("<a ", "<a onclick='return a_click(this); ' ");
		// Only an opening body tag followed by a space is matched; a bare "<body>" keeps its own
		// background.
		content = content.replace("<body ", "<body style='background:#f8f8f8' ");

		// The HTML is loaded with a fixed http base URL so relative paths in the body resolve
		// against it.
		webView.loadDataWithBaseURL("http://www.baidu.com", content, "text/html", "UTF-8", "");
	}

	@Override
	public void onResume()
	{
		super.onResume();
		// 应用了友盟统计
		MobclickAgent.onPageStart("新闻详情页");
		webView.onResume();

		// 根据缓存重置收藏状态
		boolean isZanned = App.isZannedByMe(article.getId());
		// The zan icon is refreshed from App's stored state on every resume, so a like changed on
		// another screen shows up here.
		ImageView iv_zan = (ImageView) findViewById(R.id.iv_zan);
		if(isZanned) {
			iv_zan.setImageResource(R.drawable.detail_article_zan_pressed);
		} else {
			iv_zan.setImageResource(R.drawable.detail_article_zan);
		}

	}

	@Override
	public void onPause()
	{
		webView.onPause();
		MobclickAgent.onPageEnd("新闻详情页");
		super.onPause();
	}

	@Override
	public void onClick(View v)
	{
		switch(v.getId())
		{
		// The bottom-bar comment button sends logged-out users to fast login; the ll_comment_new
		// entry opens the dialog without that check.
		case R.id.ll_comment:// 底部栏的评论
			UserInfo user = new UserInfo();
			user.load();
			if(!user.isLogin()) {
				UIMgmr.toFastLoginFromComment(getActivity());
				return;
			}
			showCommentDialog(null);
			break;
		case R.id.ll_comment_new:
			showCommentDialog(null);// 发表评论执行弹窗
			break;
		case R.id.ll_zan:// 赞
			zanClicked();
			break;
		case R.id.ll_trace:
			traceClicked();
			break;
		case R.id.ll_share:// 分享
			// The first cover URL is used as the share image, and a completed share asks the
			// server for a bonus through shareBonusCallback.
			ShareKits.share(getActivity(), article.getCoverUrls().get(0), article.getTitle(), article.share_url, article.getTitle(), false, new PlatformActionListener()
			{
				@Override
				public void onError(Platform arg0, int arg1, Throwable arg2)
				{
				}

				@Override
				public void onComplete(Platform arg0, int arg1, HashMap<String, Object> arg2)
				{
					WorkerBonus.bonusShareArticle("分享加分", article.getId(), shareBonusCallback);
				}

				@Override
				public void onCancel(Platform arg0, int arg1)
				{
				}
			});
			break;
		case R.id.cmv_surprised:// 点击小车
			// The car stays disabled until the coin animation ends, so it cannot be confirmed
			// twice while one confirmation is running.
			cmv_surprised.setEnabled(false);
			afterClickCar();
			break;
		default:
			break;
		}
	}

	// Toggles the like. Liking updates the icon and the local favourites right away and only sends
	// the request afterwards; a failed request undoes the local change. Unliking is local only:
	// the favourite and App's record are removed and no request is sent.
	private void zanClicked()
	{
		boolean isZanned = App.isZannedByMe(article.getId());
		if(!isZanned) {
			try
			{
				WorkerArticle.zanArticle("点赞", aid, new BaseHttpCallback<Boolean>()
				{
					@Override
					public void onFinish(boolean isSuccess, HttpProblem error, ResponseModel resp, Boolean t)
					{
						if(isSuccess) {
							// The shared zan count is raised only on success, then pushed to any
							// other screen showing this article.
							CurrentArticleAgent.currentZanCount++;
							CurrentArticleAgent.changeZanCountOnUI(article.getId(), CurrentArticleAgent.currentZanCount);
						} else {
							Config.deleteFav(article.getId());
							App.deleteZannedArticle(article.getId());
							iv_zan.setImageResource(R.drawable.detail_article_zan);
							HttpErrorHandler.notifyHttpError(error, resp);
						}
					}
				});
				iv_zan.setImageResource(R.drawable.detail_article_zan_pressed);
				Config.addFav(article.getId());// 前端收藏

				App.setArticle(article);
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
		} else {
			Config.deleteFav(article.getId());
			App.deleteZannedArticle(article.getId());
			iv_zan.setImageResource(R.drawable.detail_article_zan);
		}
	}

	private ImageView traceIv;

	private void traceClicked()
	{
		if(!LoginStatusUtil.isLogined()) {
			UIMgmr.toFastLoginFromTrace(getActivity());
		} else {
			// The follow state comes from the article's is_followed field, "1" meaning followed;
			// each callback rewrites that field, so the next click sends the opposite request.
			boolean isTraced = article.getIs_followed().equals("1");
			if(!isTraced) {

				WorkerArticle.traceArticle("关注", aid, new BaseHttpCallback<Boolean>()
				{
					@Override
					public void onFinish(boolean isSuccess, HttpProblem error, ResponseModel resp, Boolean t)
					{
						if(isSuccess) {
							traceIv.setSelected(true);
							article.setIs_followed("1");
							ToastUtils.showToast(getActivity(), "您已成功跟踪本文章对应主题！");
						} else {
							HttpErrorHandler.notifyHttpError(error, resp);
						}
					}
				});

			} else {
				WorkerArticle.deleteTraceByArticle("取消跟踪", article.getId(), new BaseHttpCallback<Boolean>()
				{
					@Override
					public void onFinish(boolean isSuccess, HttpProblem error, ResponseModel resp, Boolean t)
					{
						if(isSuccess) {
							article.setIs_followed("0");
							traceIv.setSelected(false);
						} else {
							HttpErrorHandler.notifyHttpError(error, resp);
						}
					}
				});
			}
		}
	}

	/**
	 * 新浪分享
	 */
	private void shareSina()
	{
		// Authorization runs first; the Weibo share is sent only from the onComplete callback that
		// authorize triggers.
		Platform platform = ShareSDK.getPlatform(SinaWeibo.NAME);
		platform.setPlatformActionListener(new PlatformActionListener()
		{
			@Override
			public void onError(Platform arg0, int arg1, Throwable arg2)
			{
				Log.i("新浪", "---error=" + arg2.getLocalizedMessage());
			}

			@Override
			public void onComplete(Platform arg0, int arg1, HashMap<String, Object> arg2)
			{
				System.out.println("新浪：授权成功");
				SinaWeibo.ShareParams shareParams = new SinaWeibo.ShareParams();
				shareParams.setText(article.getTitle() + "详情请点击：" + article.share_url + "  .");
				shareParams.setImageUrl(article.getCover_url());
				oks.setTitle("导购");
				platform.share(shareParams);
			}

			@Override
			public void onCancel(Platform arg0, int arg1)
			{
				System.out.println("新浪：授权取消");
			}
		});
		// 授权并获取用户信息
		platform.authorize();
	}

	/** 添加浏览器内A标签的点击监听 */
	private void addTagAListener()
	{
		webView.loadUrl("javascript:var status = window.imageListner.openUrl('http://www.baidu.com');alert(status);");
	}

	/** 图片点击的回调接口 */
	@JavascriptInterface
	public void openImage(String url) {
		// Called from page script when an image is tapped; the whole article goes along so the
		// image screen can show all of its images, with url marking the one tapped.
		System.out.println("====="+url+"=====");
		Intent intent = new Intent(getActivity(), ACImageShowActivity.class);
		intent.putExtra("article", article);
		intent.putExtra("url", url);
		getActivity().startActivity(intent);
	}

	/** 超链接的回调接口 */
	@JavascriptInterface
	public boolean openUrl(String url) {
		// Links matching an activity entry in article.huodong by exact href open the activity
		// page; any other link opens the in-app browser.
		System.out.println("处理超链接--" + url);
		System.out.println("活动超链：" + JSON.toJSONString(article.huodong));
		if(Lang.isNotEmpty(article.huodong)) {
			for(int i = 0; i< Lang.count(article.huodong); i++) {
				PlayBean p = article.huodong.get(i);

				String u = p.href;
				System.out.println("对比超链接--" + u);
				if(u != null && u.equals(url)) {
					HDDetailActivity.start(getActivity(), p);
					// Returning false makes a_click cancel the default navigation, so the WebView
					// stays on the article.
					return false;// 返回false，即本次请求不处理，被拦截下了。
				}
			}
		}
		InnerBrowserActivity.start(getActivity(), url);
		return false;// 返回false，即本次请求不处理，被拦截下了。
	}

	/** 视频（网页内）点击的回调接口 */
	@JavascriptInterface
	public void openVedio(String url) {
		// Plays a video that page script reports, in its own WebView-based player screen.
		Intent intent = new Intent(getActivity(), VedioPlayerByWebViewActivity.class);
		intent.putExtra("url", url);
		startActivity(intent);
	}

	// Must run before loadHtml because it assigns webView. The fragment itself is registered as
	// the "imageListner" object, so openImage, openUrl and openVedio become callable from page
	// script.
	public void initWebViewSetting()
	{
		webView = (WebView) view.findViewById(R.id.wv_webView);
		WebSettings settings = webView.getSettings();

		settings.setTextSize(WebSettings.TextSize.NORMAL); // 设置字体大小
		settings.setDefaultTextEncodingName("UTF-8");// 设置默认的编码是UTF-8
		// The article is loaded as a string each time, so the HTTP cache is off.
		settings.setCacheMode(WebSettings.LOAD_NO_CACHE);// 不使用缓存
		settings.setLoadsImagesAutomatically(true); // 设置打开页面时，自动加载图片
		settings.setJavaScriptEnabled(true); // 设置允许webView使用js脚本
		settings.setNeedInitialFocus(false); // 不设置初始焦点
		settings.setSavePassword(false);
		settings.setSaveFormData(false);
		settings.setLoadWithOverviewMode(true);
		settings.setUseWideViewPort(true);
		settings.setAppCacheEnabled(true);
		settings.setDomStorageEnabled(true); // 设置允许DOM存储
		settings.setJavaScriptCanOpenWindowsAutomatically(true);
		webView.setDrawingCacheEnabled(false);

		settings.setJavaScriptEnabled(true);
		webView.addJavascriptInterface(this, "imageListner");

		webView.setWebViewClient(new WebViewClient()
		{
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url)
			{
				// Every navigation the WebView would start is passed to openUrl, and returning
				// true keeps the WebView from loading the URL itself.
				openUrl(url);
				return true;
			}

			@Override
			@SuppressLint("NewApi")
			public void onPageFinished(WebView view, String url)
			{
				super.onPageFinished(view, url);

				// Comments, tags, related lists and the banner are shown only after the page
				// finishes, so they appear below the article body rather than before it.
				if(Lang.isNotEmpty(comments)) {
					lv_comment_hot.setVisibility(View.VISIBLE);
					tv_nonsense.setVisibility(View.VISIBLE);
					ll_Comment_isTo.setVisibility(View.VISIBLE);
					v_line.setVisibility(View.VISIBLE);
				}

				if(Lang.isNotEmpty(article.tags)) {
					ll_tags.setVisibility(View.VISIBLE);
					for(int i = 0; i < article.tags.size(); i++) {
						final int pos = i;
						Tag bean = article.tags.get(pos);
						final View v;
						try
						{
							v = View.inflate(getActivity(), R.layout.item_tag_for_detail, null);
						}
						catch(Exception e)
						{
							e.printStackTrace();
							continue;
						}

						final TextView tv_tag = (TextView) v.findViewById(R.id.tv_tag);
						tv_tag.setText(article.tags.get(pos).tag_name);
						if(bean.isLiked()) {
							v.setBackgroundResource(R.drawable.ic_tag_pressed_detail);
							tv_tag.setTextColor(Color.WHITE);
						} else {
							v.setBackgroundResource(R.drawable.selector_tag_for_detail);
							tv_tag.setTextColor(getActivity().getResources().getColor(R.color.tag_for_detail_normal));
						}
						// This view tag is how addTag later finds the label to restyle after a
						// like succeeds.
						tv_tag.setTag("tag-" + bean.tag_id);

						// Each tag chip is 30 dp high with 10 px spacing right and below, and the
						// FlowLayout wraps the chips into rows.
						ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, Display.dip2px(30));
						lp.rightMargin = 10;
						lp.bottomMargin = 10;
						fl_tags.addView(v, lp);

						v.setOnClickListener(new View.OnClickListener()
						{
							@Override
							public void onClick(View arg0)
							{
								// The tag is read again from the list by its captured position at
								// click time; a liked tag does nothing.
								PerArticleDetailFragment.this.tagBeingAdded = article.tags.get(pos);
								if(!tagBeingAdded.isLiked()) {
									showTagConfirmDialog();
								}
							}
						});
					}
				}
				if(Lang.isNotEmpty(article.topiclist_news)) {
					ll_relative.setVisibility(View.VISIBLE);
					lv_relatives.setAdapter(new RelativeAdatper(getActivity(), article.topiclist_news));
				}
				if(Lang.isNotEmpty(article.relatedCar)) {
					List<CarInArticleDetail> cars = article.relatedCar;
					lv_cars.setAdapter(new CarInArticleDetailAdatper(getActivity(), cars));
				}

				// A null category is sent as an empty string; the banner is shown only when the
				// returned ad has a non-empty image URL.
				HttpAD.getAdOfPage("获取详情页广告Banner", article.cate_id == null ? "" : article.cate_id, new BaseHttpCallback<AD>()
				{
					@Override
					public void onFinish(boolean isSuccess, HttpProblem error, ResponseModel resp, final AD t)
					{
						if(isSuccess) {
							banner = t;
							if(t != null && t.url != null && !t.url.equals("")) {
								ll_banner.setVisibility(View.VISIBLE);
								ViewGroup.LayoutParams lp = iv_banner.getLayoutParams();
								if(lp != null) {
									// The height keeps a 254:1194 aspect ratio of the screen
									// width, for example 1080 px wide gives 1080 × 254 / 1194 ≈
									// 229 px. With no layout params, a fixed 418 px height is
									// used.
									lp.height = (int) (Display.screenWidth * 254 / 1194.0);
								} else {
									lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 418);
								}
								iv_banner.setLayoutParams(lp);
								VanGogh.paper(iv_banner).paint(t.url, null, null);
							}
						}
					}
				});

			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon)
			{
				super.onPageStarted(view, url, favicon);
			}
		});

		webView.setWebChromeClient(new WebChromeClient()
		{
			@Override
			public void onProgressChanged(WebView view, int newProgress)
			{
				super.onProgressChanged(view, newProgress);
			}
		});
	}

	@Override
	public void onStop()
	{
		super.onStop();
		// 全屏播放退出
		if(inCustomView()) {
			hideCustomView();
		}
	}

	/**
	 * 是否全屏
	 */
	public boolean inCustomView()
	{
		// Full screen counts as active only while mCustomView is non-null.
		return (mCustomView != null);
	}

	public void hideCustomView()
	{
	}

	/**
	 * 发表评论
	 * 
	 * @param commentIdForReplyedComment
	 *            要回复的评论ID
	 * @param content
	 */
	private void commitComment(String commentIdForReplyedComment, String content)
	{
		// Sends the comment for aid with type 1. commentIdForReplyedComment is "0" for a top-level
		// comment or the id of the comment being answered.
		WorkerArticle.createCommentToType("提交评论", aid, content, commentIdForReplyedComment, 1, new BaseHttpCallback<RespCommentSubmit>()
		{

			@Override
			public void onFinish(boolean isSuccess, HttpProblem error, ResponseModel resp, RespCommentSubmit t)
			{
				if(isSuccess) {
					// Same points handling as the article fetch: the coin effect is posted first,
					// so a failure while saving the total does not stop it.
					if(G.testSignin || t.points != null && t.points.add > 0) {// 积分变化了
						try
						{
							postPlayCoinEffets(G.testSignin ? 2 : t.points.add);
							UserInfo u = UserInfo.currentUser();
							u.points_nums = "" + t.points.total;
							u.save();
						}
						catch(Exception e)
						{
						}
					}

					ToastUtils.showToast(getActivity(), "提交评论成功");
					// The shared comment count is raised and pushed out; the hot list is not
					// reloaded here.
					CurrentArticleAgent.currentCommentCount++;
					CurrentArticleAgent.changeCommentCountOnUI(article.getId(), CurrentArticleAgent.currentCommentCount);
					if(commentDlg != null)
						commentDlg.dismiss();
				} else {
					// On failure the dialog stays open and its OK button is enabled again so the
					// comment can be resent.
					if(dialogOK != null)
						dialogOK.setEnabled(true);
					HttpErrorHandler.notifyHttpError(error, resp);
				}
			}
		});
	}

	// The OK view of the comment dialog currently open, kept so commitComment can re-enable it
	// after a failed send.
	private View dialogOK = null;

	// A null argument starts a new comment with id "0" and no nickname; otherwise the dialog
	// replies to the given comment and shows its author's nickname.
	public void showCommentDialog(ArticleCommentInfo commentBeingReplied)
	{
		// 显示输入评论的对话框
		String commentId = "0";
		String nickname = "";
		if(commentBeingReplied != null) {
			commentId = commentBeingReplied.getId();
			nickname = commentBeingReplied.getAuthor().getNickname();
		}
		commentDlg = Promt.showCommentDialog(getActivity(), nickname, commentId, onCommentDialogClicked);
		// Read right after the dialog is built so commitComment can reach the OK button.
		dialogOK = commentDlg.findViewById(R.id.iv_ok);
	}

	public Article getArticle()
	{
		return article;
	}

	public void setArticle(Article article)
	{
		this.article = article;
	}

	/*
	 * 修改底部栏上的显示评论数量
	 */
	public void changeCommentCountOnUI(String articleId, int newCount)
	{
		// The new count goes to the host activity's badge; articleId is not used here.
		activity.setRigthMessageNum("" + newCount);
	}

	/*
	 * 修改热门评论上的赞
	 */
	public void changeHotCommentZanCountOnUI(String commentId, int newCount)
	{
		// Only rows currently attached to the list can be found by their view tags, and rows not
		// found are skipped.
		TextView tv = (TextView) lv_comment_hot.findViewWithTag(commentId + "tv");
		ImageView iv = (ImageView) lv_comment_hot.findViewWithTag(commentId + "iv");
		if(tv != null) {
			tv.setText(newCount + "");
		}
		if(iv != null) {
			iv.setImageResource(R.drawable.heart_hollow_red);
		}
	}

	/** 收藏文章 */
	public void starArticle()
	{
		zanClicked();
	}

	/** 分享文章 */
	public void shareArticle(Activity activity)
	{
		// Offline, only a toast is shown; online, the share works like the bottom-bar share,
		// including the bonus request.
		if(!NetUtils.isConnected(activity)) {
			Toaster.toastShort("请检查网络连接");
		} else {
			JLog.i("aa", "aa--" + article.thumb_url);
			ShareKits.share(activity, article.getCoverUrls().get(0), article.getTitle(), article.share_url, article.getTitle(), false, new PlatformActionListener()
			{

				@Override
				public void onError(Platform arg0, int arg1, Throwable arg2)
				{
				}

				@Override
				public void onComplete(Platform arg0, int arg1, HashMap<String, Object> arg2)
				{
					// 调用分享接口
					WorkerBonus.bonusShareArticle("分享，加积分", article.getId(), shareBonusCallback);
				}

				@Override
				public void onCancel(Platform arg0, int arg1)
				{
				}
			});
		}
	}

	private void showTagConfirmDialog()
	{
		// The dialog is built once and reused; the tag it acts on comes from tagBeingAdded at the
		// moment OK is pressed.
		if(dlgTagConfirm == null) {
			dlgTagConfirm = new SBDialog(getActivity(), 0, 0, R.layout.dialog_delete_tag, R.style.My_Theme_dialog, 0, 2, new SBDialog.BaseDialogCallback()
			{
				@Override
				public void onClick(View view, int id)
				{
					if(id == R.id.btn_cancel) {
						dlgTagConfirm.dismiss();// 取消
					} else if(id == R.id.btn_ok) {
						// The dialog is dismissed before addTag runs, so it closes before the
						// request starts.
						dlgTagConfirm.dismiss();// 确认
						addTag();
					}
				}
			});
			dlgTagConfirm.addClickableView(R.id.btn_cancel);
			dlgTagConfirm.addClickableView(R.id.btn_ok);
			TextView tv_title = (TextView) dlgTagConfirm.findViewById(org.torbevo.sdk.R.id.title);
			tv_title.setText("是否订阅包含此标签的文章？");
		}

		// A dialog already open is dismissed and shown again, never stacked.
		if(dlgTagConfirm.isShowing())
		{
			dlgTagConfirm.dismiss();
		}
		dlgTagConfirm.show();
	}

	protected void postPlayCoinEffets(final int add)
	{
		// Waits one second, so the coin animation starts after the screen has had time to draw.
		new Handler().postDelayed(new Runnable()
		{
			@Override
			public void run()
			{
				playCoinEffets(add);
			}
		}, 1000);
	}

	/**
	 * 播放积分增加的动画
	 * @param add
	 */
	protected void playCoinEffets(final int add)
	{
		if(G.playEffect){
		}

		// The views are looked up on each call, so this works from any callback while the
		// fragment's view exists.
		iv_coin_big = (ImageView) view.findViewById(R.id.iv_coin_big);
		fl_target = (FrameLayout) view.findViewById(R.id.fl_target);
		tv_coin_big = (TextView) view.findViewById(R.id.tv_coin_big);
		tv_coin_big.setTextColor(Color.argb(255, 254, 217, 54));
		fl_target.setVisibility(View.INVISIBLE);
		tv_coin_big.setText("+" + add);
		// The "+add" label fades in over 500 ms while it rises 200 px over 1000 ms;
		// AnimationSet(false) lets each animation keep its own interpolator.
		AlphaAnimation aa = new AlphaAnimation(0f, 1.f);
		aa.setDuration(500);
		TranslateAnimation ta = new TranslateAnimation(0, 0, 0, -200);
		ta.setDuration(1000);
		AnimationSet set = new AnimationSet(false);
		set.addAnimation(aa);
		set.addAnimation(ta);
		set.setAnimationListener(new Animation.AnimationListener()
		{

			@Override
			public void onAnimationStart(Animation arg0)
			{
			}

			@Override
			public void onAnimationRepeat(Animation arg0)
			{
			}

			@Override
			public void onAnimationEnd(Animation arg0)
			{
				// Clearing the animation and hiding the view ends the effect even though fillAfter
				// holds its last frame, and re-enabling the car allows another surprise click.
				fl_target.clearAnimation();
				fl_target.setVisibility(View.INVISIBLE);
				cmv_surprised.setEnabled(true);
			}
		});

		set.setFillAfter(true);

		fl_target.startAnimation(set);
	}

	private AD banner;

	// Reads the article saved under the "正文" key plus aid and renders it. The loaded object
	// replaces the article field before loadHtml runs, so the images and videos it collects attach
	// to it. With nothing cached, only a toast is shown.
	private void loadCache()
	{
		Article article = Configer.getObject("正文" + aid, Article.class);
		if (article != null) {
			this.article = article;
			try
			{
				loadHtml(article);
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
		} else {
			Toaster.toastShort("请检查网络连接");
		}
	}

	// Moves the outer scroll view back to the top of the article.
	public void scrollToTop(){
		sl_scroll.scrollTo(0,0);
	}

}

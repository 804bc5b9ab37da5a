/*
 * Shows one topic detail page for the id passed to setTopId, which must be set before the view is
 * created because every request and local like or favourite flag is keyed on it. onCreateView
 * inflates the layout and calls initViews, which configures the WebView. If the device is online,
 * initViews requests the detail and hot comments; if it is offline, it reads the cached detail
 * instead. loadHtml swaps the image and video placeholders in the body for HTML and loads the
 * result into the WebView; its scripts call back into openImage and openUrl through the JavaScript
 * bridge. When the page finishes, the comment, related-article and car sections are shown and a
 * banner ad is requested. Other handlers toggle like and favourite state, share to several
 * targets, run a surprise-reading car animation that earns points, and play a rising coin
 * animation for any points earned.
 */
package com.alnetix.zhaoyang.ui.top;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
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
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.alibaba.fastjson.JSON;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.alnetix.zhaoyang.App;
import com.alnetix.zhaoyang.Config;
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
import com.alnetix.zhaoyang.modify.R;
import com.alnetix.zhaoyang.ui.ACDetailVedioActivity;
import com.alnetix.zhaoyang.ui.HDDetailActivity;
import com.alnetix.zhaoyang.ui.InnerBrowserActivity;
import com.alnetix.zhaoyang.ui.VedioPlayerByWebViewActivity;
import com.alnetix.zhaoyang.ui.account.AppActivity;
import com.alnetix.zhaoyang.ui.account.PersonalHomeActivity;
import com.alnetix.zhaoyang.ui.comment.event.CommentCreatedEvent;
import com.alnetix.zhaoyang.ui.comment.model.RespCommentSubmit;
import com.alnetix.zhaoyang.ui.delegate.InputViewDelegate;
import com.alnetix.zhaoyang.ui.image.GalleryActivity;
import com.alnetix.zhaoyang.ui.top.model.TopDetail;
import com.alnetix.zhaoyang.ui.webview.Parser;
import com.alnetix.zhaoyang.util.DensityUtil;
import com.alnetix.zhaoyang.util.ShareKits;
import com.alnetix.zhaoyang.util.UserElapsedTime;
import com.alnetix.zhaoyang.widget.CarMoveView;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.view.ViewPropertyAnimator;
import com.umeng.analytics.MobclickAgent;

import genius.android.SBViewCompat;
import genius.android.toast.Toaster;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.torbevo.Configer;
import org.torbevo.Display;
import org.torbevo.eventbus.EventBus;
import org.torbevo.file.FileVisitor;
import org.torbevo.http.HttpProblem;
import org.torbevo.http.NetUtils;
import org.torbevo.http.callback.BaseHttpCallback;
import org.torbevo.http.callback.ResponseModel;
import org.torbevo.imageloader.VanGogh;
import org.torbevo.jlog.JLog;
import org.torbevo.lang.Lang;
import org.torbevo.lang.SystemIntent;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint({ "NewApi", "JavascriptInterface" })
@Instrumented
public class TopDetailPage extends Fragment implements View.OnClickListener{

	// Key for every request, cache entry and local like or favourite flag on this page; it is read
	// in onCreateView, so it must be set first.
	private String topId;
	
	private ImageView iv_share;
	
	private ImageView iv_fav3;
	
	private WebView webView;
    
    // Surprise-reading car. setMoveAnim slides it across the screen, and tapping it disables it
    // until the coin animation ends.
    CarMoveView cmv_surprised;
    
    /** 结束动画*/
    private ViewPropertyAnimator anim2;

	public void setTopId(String topId) {
		this.topId = topId;
	}
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }
    
	private View view;
	
	// Looks up children of the inflated root and returns null before onCreateView has assigned it.
	private View findViewById(int id)
	{
		if(view == null)return null;
		return view.findViewById(id);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// initViews reads view, lv_comment_hot and webView, so the inflate must come first and
		// initViews must run before lv_comment_hot is hidden below.
		view = inflater.inflate(R.layout.fragment_per_articel_detail, null);
		
		initViews();
		
		pb_webview = (ProgressBar) findViewById(R.id.pb_webview);
		
		// The delegate drives the bottom comment box; on a submitted comment it plays the coin
		// effect and copies the new total into the cached user. In test sign-in mode it plays 2
		// points even when the server gave none, and any exception from a missing points object is
		// swallowed.
		inputViewDelegate = InputViewDelegate.attach(1, topId, getActivity(), view.findViewById(R.id.ll_comment_box), new InputViewDelegate.Callback() {
			@Override
			public void onCommentSubmitted(RespCommentSubmit t) {
				if(G.testSignin || (t.points != null && t.points.add > 0))
				{
					try {
						postPlayCoinEffets(G.testSignin?2:t.points.add);
						
						// 修改缓存
						UserInfo u = UserInfo.currentUser();
						u.points_nums = t.points.total+"";
						u.save();
					} catch (Exception e) {
					}
				}
			}
		});
		
		sl_scroll = (ScrollView) view.findViewById(R.id.sl_scroll);
		v_line = (View) view.findViewById(R.id.v_line);
		tv_nonsense = (View) view.findViewById(R.id.tv_nonsense);
		ll_Comment_isTo = (LinearLayout) view.findViewById(R.id.ll_Comment_isTo);
		// The hot comments, their header and the divider stay hidden until onPageFinished decides,
		// from whether comments arrived, to show them.
		lv_comment_hot.setVisibility(View.GONE);
		tv_nonsense.setVisibility(View.GONE);
		v_line.setVisibility(View.GONE);
		ll_Comment_isTo.setVisibility(View.GONE);
		
		ll_relative = (LinearLayout) view.findViewById(R.id.ll_relative);
		lv_cars = (ListView) view.findViewById(R.id.lv_cars);
		lv_relatives = (ListView) view.findViewById(R.id.lv_relatives);
		ll_comment_all = (LinearLayout) view.findViewById(R.id.ll_comment_goall);
		cmv_surprised = (CarMoveView) view.findViewById(R.id.cmv_surprised);
		cmv_surprised.setOnClickListener(this);
		// Screen width in pixels, used as the distance the surprise car travels in both
		// directions.
		winWidth = DensityUtil.getWidthInPx(getActivity());
		
		ll_comment_all.setOnClickListener(new View.OnClickListener() {
			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				//显示键盘
				inputViewDelegate.gotoComment();
			}
		});
		
		//打开相关推荐
		lv_relatives.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			@Instrumented
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				VdsAgent.onItemClick(this, arg0, arg1, arg2, arg3);
				// The row position indexes topiclist_news directly, which matches because
				// onPageFinished builds the adapter from that same list.
				ReletiveArticleInfo r = article.topiclist_news.get(arg2);
				
				ACDetailVedioActivity.start(getActivity(), r.id, r.vedio_url, 0);
			}
		});
		
		
		//报错页面的点赞
		ImageView iv_fav2 = (ImageView) findViewById(R.id.iv_fav2);
		//新增页面点赞效果
		iv_fav2.setOnClickListener(new View.OnClickListener() {
			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				
				// This second heart only ever adds a favourite: it calls starArticle only while
				// the topic is not yet favourited, so it never toggles back.
				boolean isZanned = Config.isFav(topId);
				if(!isZanned)
				{
					starArticle(getActivity());
				}
			}
		});
		
		iv_fav3 = (ImageView) view.findViewById(R.id.iv_fav);
		iv_share = (ImageView) view.findViewById(R.id.iv_share);
		
		// The heart icon starts from the locally stored favourite flag, not from server data.
		boolean isZanned = Config.isFav(topId);
		if(isZanned)
		{
			iv_fav3.setImageResource(R.drawable.ic_heart_solid_yes);
		}else{
			iv_fav3.setImageResource(R.drawable.selector_heart_hollow_red);
		}
		
		iv_fav3.setOnClickListener(new View.OnClickListener() {
			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				starArticle(getActivity());
			}
		});
		
		iv_share.setOnClickListener(new View.OnClickListener() {
			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				shareArticle(getActivity(), 0);
			}
		});
		
		try {
			// needHideMunuOfBottom is read only here, so changing it after the view is created has
			// no effect.
			inputViewDelegate.setExtraMenuVisible(!needHideMunuOfBottom);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// Registration pairs with the unregister in onDestroyView; it enables onEventMainThread.
		EventBus.getDefault().register(this);
		
		// 点赞
		rl_like = (RelativeLayout) findViewById(R.id.rl_like);
		iv_top_like = (ImageView) findViewById(R.id.iv_top_like);
		tv_top_like = (TextView) findViewById(R.id.tv_top_like);
		tv_top_like_num = (TextView) findViewById(R.id.tv_top_like_num);
		
		// Liked shows the pressed icon with grey text (#929292); not liked shows the plain icon
		// with red text (#e60012). The click handler below switches between the same two states.
		if(Config.isTopLike(topId))
		{
			iv_top_like.setImageResource(R.drawable.btn_like_pre);
			tv_top_like.setTextColor(Color.parseColor("#929292"));
			tv_top_like_num.setTextColor(Color.parseColor("#929292"));
		}else{
			iv_top_like.setImageResource(R.drawable.btn_like);
			tv_top_like.setTextColor(Color.parseColor("#e60012"));
			tv_top_like_num.setTextColor(Color.parseColor("#e60012"));
		}
		
		rl_like.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // The local flag and the count change at once; the server call's result is
                // ignored, so local state does not depend on its success. The count is parsed from
                // the label, so a label of "12" becomes "13" on like and "11" on unlike.
                if (!Config.isTopLike(topId)) {
                    // 点赞
                    Config.addTopLike(topId);
                    iv_top_like.setImageResource(R.drawable.btn_like_pre);
                    tv_top_like.setTextColor(Color.parseColor("#929292"));
                    tv_top_like_num.setTextColor(Color.parseColor("#929292"));
                    tv_top_like_num.setText(""+(Lang.toInt(tv_top_like_num.getText().toString()) + 1));
                    //上传已赞文章到服务器
                    WorkerArticle.markLike("like", topId, new BaseHttpCallback<Boolean>() {
						@Override
						public void onFinish(boolean isSuccess, HttpProblem problem, ResponseModel resp, Boolean aBoolean) {
							
						}
					});
                }else{
                    // 取消点赞
                	Config.deleteTopLike(topId);
        			iv_top_like.setImageResource(R.drawable.btn_like);
        			tv_top_like.setTextColor(Color.parseColor("#e60012"));
        			tv_top_like_num.setTextColor(Color.parseColor("#e60012"));
        			tv_top_like_num.setText(""+(Lang.toInt(tv_top_like_num.getText().toString()) - 1));
        			// 通知服务器
        			WorkerArticle.markDislike("dislike", topId, new BaseHttpCallback<Boolean>() {
						@Override
						public void onFinish(boolean isSuccess, HttpProblem problem, ResponseModel resp, Boolean aBoolean) {
							
						}
					});
                }
            }
        });
		
		ImageView iv_wx = (ImageView) findViewById(R.id.iv_wx);
		ImageView iv_timeline = (ImageView) findViewById(R.id.iv_timeline);
		ImageView iv_weibo = (ImageView) findViewById(R.id.iv_weibo);
		
		iv_wx.setOnClickListener(new View.OnClickListener() {
			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				// The where codes map to ShareKits calls in shareArticle: 1 is shareToWx with
				// false, 2 is shareToWx with true and 3 is shareToWeibo.
				shareArticle(getActivity(), 1); // 微信
			}
		});
		
		iv_timeline.setOnClickListener(new View.OnClickListener() {
			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				shareArticle(getActivity(), 2); // 朋友圈
			}
		});
		
		iv_weibo.setOnClickListener(new View.OnClickListener() {
			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				shareArticle(getActivity(), 3); // 微博
			}
		});
		
		return view;
	}
	
	// 新评论创建后的回调
	public void onEventMainThread(CommentCreatedEvent e){
		// Counts only type-1 comments for this topic, raising the badge by one per event without
		// refetching.
		if(e.type == 1)
		{
			if(e.aid.equals(topId))
			{
				inputViewDelegate.setCommentNum(inputViewDelegate.getCommentNum()+1);
			}
		}
	}
	
	@Override
	public void onDestroyView(){
		// Destroying the WebView here ends its page and bridge callbacks along with the view
		// hierarchy.
		webView.destroy();
		EventBus.getDefault().unregister(this);
		super.onDestroyView();
	}
	
    protected View tv_nonsense,v_line;
    private LinearLayout ll_Comment_isTo;
    private LinearLayout ll_relative;
    Parser mParser;
    protected ListView lv_comment_hot;
    // Hot comments from the server; onPageFinished shows the comment section only if this is
    // non-empty at that moment.
    List<ArticleCommentInfo> comments = null;
	
    private ListView lv_relatives;
    private ListView lv_cars;
    //评论列表相关
    private LinearLayout ll_comment_all;
    ScrollView sl_scroll;
    
    InputViewDelegate inputViewDelegate;
    // Loaded detail from the network or the cache. The bridge methods, shareArticle and
    // onPageFinished read it, and it stays null until a load succeeds.
    private TopDetail article;
    
    public void initViews() {
        lv_comment_hot = (ListView) view.findViewById(R.id.lv_comment_hot);
        /* 点击评论信息查看详情 */
        lv_comment_hot.setOnItemClickListener(new AdapterView.OnItemClickListener() {
        	
			@Override
			@Instrumented
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long id) {
				VdsAgent.onItemClick(this, arg0, arg1, arg2, id);
				// Tapping any hot comment just opens the comment input rather than that comment's
				// detail.
				inputViewDelegate.gotoComment();
			}
		});
        
        iv_banner= (ImageView) view.findViewById(R.id.iv_banner);
        ll_banner= view.findViewById(R.id.ll_banner);
        
        iv_banner.setOnClickListener(new View.OnClickListener() {
			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				// The banner is routed by the first AD predicate that matches; if none matches,
				// the tap does nothing.
				if(banner.isInnerLink()){  //article
					Article a = new Article();
					a.setId(banner.article_id);
					ACDetailVedioActivity.start(getActivity(), banner.article_id, "", 0);
				}else if(banner.isOutterLink()){  //browser
					getActivity().startActivity(SystemIntent.getBrowseWebIntent(banner.article_url));
				}else if(banner.isToApp()){
					AppActivity.start(getActivity());
				}else if(banner.isPlay()){ //链接到活动
					HDDetailActivity.start(getActivity(), banner.getPlayBean());
				}else if(banner.isFriedsLink()){ //内置浏览器打开
					InnerBrowserActivity.start(getActivity(), banner.article_url, "");
				}
			}
		});
        
        // The WebView must be configured before either load path can call loadHtml.
        initWebViewSetting();
        
        if (NetUtils.isConnected(getActivity()) == false) {
        	// Offline, the cached detail is loaded after a 100 ms delay instead of during view
        	// creation.
        	new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					loadCache();
				}
			}, 100);
		}else {
			// 网页内容
			WorkerArticle.getArticleDetail("获取文章详情", topId, new BaseHttpCallback<TopDetail>(){
				@Override
				public void onFinish(boolean isSuccess, HttpProblem problem, ResponseModel resp, TopDetail detail) {
					if(isSuccess){
						// The field is set before loadHtml runs, which is required because
						// loadHtml appends media to this.article, not to its argument.
						article = detail;
						
						// 阅读增加积分
						if(G.testSignin || (detail != null && detail.points != null && detail.points.add > 0))
						{
							try {
								postPlayCoinEffets(G.testSignin?2:detail.points.add);
								
								// 修改缓存
								UserInfo u = UserInfo.currentUser();
								u.points_nums = detail.points.total+"";
								u.save();
							} catch (Exception e) {
							}
						}
						
						try {
							// Caches the detail under "正文"+topId, the same key loadCache reads
							// when offline.
							Configer.putObject("正文"+topId, article);
						} catch (Exception e) {
							e.printStackTrace();
						}
						
						if(article != null) {

							inputViewDelegate.setCommentNum(Lang.toInt(article.comment_nums));
							
							//加载网页内容并且设置页面加载事件
							try {
								loadHtml(article);
							} catch (Exception e) {
								e.printStackTrace();
							}
							
							//加载惊喜阅读
							if(article.isSurprised())
							{
								loadSurpriceReading();
							}
						}
						
						if(article != null) tv_top_like_num.setText(""+article.zan_nums);
					}else{
						HttpErrorHandler.notifyHttpError(problem, resp);
					}
				}
			});
			/** 热门评论 */
			WorkerArticle.getHotCommentList("获取热门评论列表", topId, new BaseHttpCallback<List<ArticleCommentInfo>>() {
				@Override
				public void onFinish(boolean isSuccess, HttpProblem problem, ResponseModel resp, List<ArticleCommentInfo> comments) {
					if(isSuccess){
						// An empty or null comment list leaves the hot list without an adapter and
						// its section hidden.
						if(Lang.isNotEmpty(comments))
						{
							TopDetailPage.this.comments = comments;
							CommentItemAdapter adapter = new CommentItemAdapter(getActivity(), TopDetailPage.this.comments);
							lv_comment_hot.setAdapter(adapter);
							// Sizes the list's height to its rows, since it sits inside the page's
							// ScrollView.
							SBViewCompat.setListViewHeightBasedOnChildren(lv_comment_hot);
						}
					}else{
						HttpErrorHandler.notifyHttpError(problem, resp);
					}
				}
			});	
		}
    }
    
	/**加载惊喜阅读*/
	private void loadSurpriceReading() {
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				setMoveAnim();
			}
		}, 1000);
	}
	
	float winWidth;
	
	private void afterClickCar(){
		// anim2 is assigned only when the entry animation ends, so a car tapped earlier would have
		// no slide to cancel.
		anim2.cancel();
		ViewPropertyAnimator.animate(cmv_surprised).scaleX(1.4F).setDuration(1000L);
		ViewPropertyAnimator.animate(cmv_surprised).scaleY(1.4F).setDuration(1000L);
		ViewPropertyAnimator.animate(cmv_surprised).alpha(0.0F).setDuration(1000L);
		
		// The server confirms the surprise 500 ms after the tap, while the one-second
		// grow-and-fade is still running. On success it shows the awarded points; on failure the
		// car stays disabled, because only the coin animation's end re-enables it.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				WorkerJifen.confirmSurpiseReading("惊喜积分确认", new BaseHttpCallback<ReadingSurprise>() {
					@Override
					public void onFinish(boolean isSuccess, HttpProblem problem, ResponseModel resp, ReadingSurprise surprise) {
						if(isSuccess)
						{
							//显示积分动画效果
							playCoinEffets(Lang.toInt(surprise.add));
						}
					}
				});
			}
		}, 500);
	}
	
	/**移动动画*/
	private void setMoveAnim() {
		// A zero-length move parks the car one screen width to the right. When that ends, the car
		// becomes visible and slides to minus one screen width over 12 s, crossing the whole
		// screen.
		ViewPropertyAnimator anim1 = ViewPropertyAnimator.animate(cmv_surprised).translationX(winWidth).setDuration(0L);
		anim1.setListener(new Animator.AnimatorListener(){
			@Override
			public void onAnimationStart(Animator arg0) {
			}
			@Override
			public void onAnimationRepeat(Animator animation) {

			}
			@Override
			public void onAnimationEnd(Animator animation) {
				cmv_surprised.setVisibility(View.VISIBLE);
				anim2 = ViewPropertyAnimator.animate(cmv_surprised).translationX(-winWidth).setDuration(12000L);
				anim2.start();
			}
			@Override
			public void onAnimationCancel(Animator animation) {
			}
		});
	}
    
    private AD banner;
    private ImageView iv_banner;
    private View ll_banner;
    
    // Treats text as JSON only if it is non-empty and starts with "{"; anything else means no
    // media map for that field.
    private boolean isJsonString(String str)
    {
    	return Lang.isNotEmpty(str) && str.startsWith("{");
    }
    
	/**
	 * load详情页html数据 
	 * @param topDetail
	 * @throws JSONException
	 */
	protected void loadHtml(TopDetail topDetail) throws JSONException {
		// Placeholders in the body are keys of the img and video JSON objects; each key found is
		// replaced by generated HTML, and each item is also recorded in article.images or
		// article.vedios.
		String content = topDetail.body;
		JSONObject imagesJson = null;
		if(!isJsonString(topDetail.img))
		{
			imagesJson = null;
		}else{
			imagesJson = new JSONObject(topDetail.img);
		}

		JSONObject vedioJson = null;
		if(!isJsonString(topDetail.video))
		{
			vedioJson = null;
		}else{
			vedioJson = new JSONObject(topDetail.video);
		}
		
		if (imagesJson != null) {
			Iterator<?> it = imagesJson.keys();
			ArrayList<String> list = new ArrayList<String>();
			while (it.hasNext()) {
				list.add(it.next().toString());
			}
			
			// Sorts the image keys by the number between "IMG#" and "-->", so the gallery order
			// follows the placeholder numbers: IMG#2 comes before IMG#10, where a string sort
			// would put 10 first. A key without those markers throws, which ends loadHtml, and its
			// callers catch the exception.
			Collections.sort(list, new Comparator<String>() {
				@Override
				public int compare(String first, String second) {
					int fi = Integer.valueOf(first.substring(first.indexOf("IMG#") + 4, first.indexOf("-->")));  
					int si = Integer.valueOf(second.substring(second.indexOf("IMG#") + 4, second.indexOf("-->")));  
					return fi - si;
				}
			  });
			
			it = list.iterator();
			
			// Appends to the field, not to topDetail; both callers set this.article to the same
			// object first.
			if(article.images == null)
				article.images = new ArrayList<MediaOfHtml>();
			
			while (it.hasNext()) {
				
				String key = (String) it.next();
				String src = imagesJson.getJSONObject(key).getString("src");
				String title;
				// The title is optional per image and defaults to an empty string.
				if(imagesJson.getJSONObject(key).has("title")) {
					title = imagesJson.getJSONObject(key).getString("title");
				}else {
					title = "";
				}
				String name = new File(src).getName();
				
				// Each image gets only data-original, not src; the lazyload script injected below
				// fills it in. The escaped URL is passed to openImage on a tap.
				String html = "<img class=\"lazy\" data-original=\""+TextUtils.htmlEncode(src)+"\" onclick='window.imageListner.openImage(this.getAttribute(\"data-original\"));'  />";
                MediaOfHtml mo = new MediaOfHtml();
                mo.src = src;
                mo.title = title;
                
                article.images.add(mo);
				content = content.replace(key, html);
			}
		}
		
		if (vedioJson != null) {
			Iterator<?> it = vedioJson.keys();
			int count = 0;
			while (it.hasNext()) {
				
				String key = (String) it.next();
				String src = vedioJson.getJSONObject(key).getString("src");
				// For videos the "logo" value is stored as the title and fills the template's
				// IMAGE_SRC slot, while src fills VIDEO_SRC.
				String title = vedioJson.getJSONObject(key).getString("logo");
				
                // The template is reread from assets for each video key, so each placeholder gets
                // its own filled copy. Video keys follow the JSON iteration order and are not
                // sorted.
                String vedioTpl = FileVisitor.getContentOfAssets("video/videoBox.html");
                vedioTpl = vedioTpl.replace("VIDEO_SRC", src);
                vedioTpl = vedioTpl.replace("IMAGE_SRC", title);
                String html = vedioTpl;
                
                MediaOfHtml mo = new MediaOfHtml();
                mo.src = src;
                mo.title = title;
                
                article.vedios.add(mo);
                content = content.replace(key, html);
                count++;
			}
		}
		
		// Adds a_click before </body> and hooks it into every "<a " tag, so every link tap goes
		// through openUrl. openUrl always returns false, so a_click always returns false and the
		// page's own navigation is cancelled. Only a body tag that has attributes ("<body ") gets
		// the grey background.
		content = content.replace("</body>", "<script>function a_click(obj){var status = window.imageListner.openUrl(obj.getAttribute('href')); if(!status) return false;}</script></body>")
						.replace("<a ", "<a onclick='return a_click(this); ' ").replace("<body ", "<body style='background:#f8f8f8' ");
		// The jQuery and lazyload scripts are inserted after </title>; a body without that tag
		// gets no lazyload, and its images keep only data-original.
		content = content.replace("</title>", "</title>\n <script src=\"file:///android_asset/js/jquery.min.js\"></script>\n    <script src=\"file:///android_asset/js/jquery.lazyload.min.js\"></script>\n<script type=\"text/javascript\" charset=\"utf-8\">\n $(function() {\n      $(\"img.lazy\").lazyload({effect: \"fadeIn\",placeholder:\"file:///android_asset/loading_middle.png\"});\n  });\n</script>");
		
		final String html = content;
		// 页面 URL， base URL, 内容 / 富文本内容
		JLog.i("1111111111111", html);
		webView.loadDataWithBaseURL("", html, "text/html", "UTF-8", "");
	}
	
	private BaseHttpCallback<Bonus> shareBonusCallback = new BaseHttpCallback<Bonus>() {
		@Override
		public void onFinish(boolean isSuccess, HttpProblem problem, ResponseModel resp, Bonus bonus) {
			if(isSuccess)
			{
				// 修改缓存
				UserInfo u = new UserInfo();
				// Unlike the other callbacks, this one loads the user with new UserInfo().load()
				// rather than currentUser(), then stores the total and plays the added points.
				u.load();
				u.points_nums = bonus.total+"";
				u.save();
				
				// 显示动画
				playCoinEffets(bonus.add);
			}
		}
	};
	
	WebChromeClient.CustomViewCallback customViewCallback;
	private View mCustomView;
	private FrameLayout fl_target;
	private ImageView iv_coin_big;
	private TextView tv_coin_big;
    
    @Override
    public void onResume() {
    	VdsAgent.onFragmentResume(this);
        super.onResume();
        MobclickAgent.onPageStart("新闻详情页");
        
        // The WebView and reading-time tracker resume together; onPause pauses them and passes
        // topId to the tracker.
        webView.onResume();
        userElapsedTime.onResumeRead();
    }
    
    @Override
    public void onDestroy() {
    	userElapsedTime.onDestroyRead();
    	userElapsedTime.onDestroy();
		super.onDestroy();
	}
    
    @Override
    public void onPause() {
    	VdsAgent.onFragmentPause(this);
    	webView.onPause();
    	MobclickAgent.onPageEnd("新闻详情页");
        super.onPause();
        
        // 停止统计时间
        userElapsedTime.onPauseRead(topId);
    }
	
	@Override
	@Instrumented
	public void onClick(View v) {
		VdsAgent.onClick(this, v);
		switch (v.getId()) {
		case R.id.cmv_surprised:
			// Disabling first blocks repeat taps while the server confirms; playCoinEffets
			// re-enables the car when its animation ends.
			cmv_surprised.setEnabled(false);
			afterClickCar();
			break;
		default:
			break;
		}
	}

	// Called from page script, via each lazy image's onclick, with the data-original URL. It opens
	// the gallery over every collected image, starting at that one.
	@JavascriptInterface
	 public void openImage(String url) {
		GalleryActivity.start(getActivity(), article.images, url, article.id);
	 }
	
	@JavascriptInterface
	public boolean openUrl(String url)
	{
		// Prints the URL and all activity links before matching.
		System.out.println("处理超链接--"+url);
		System.out.println("活动超链："+JSON.toJSONString(article.huodong));
		// A link that exactly equals an activity's href opens that activity's page; any other link
		// opens the in-app browser. Both branches return false, which cancels the link's default
		// navigation in a_click.
		if(Lang.isNotEmpty(article.huodong))
		{
			for (int i = 0; i < Lang.count(article.huodong); i++) {
				PlayBean p = article.huodong.get(i);
				String u = p.href;
				System.out.println("对比超链接--"+u);
				if(u != null && u.equals(url))
				{
					HDDetailActivity.start(getActivity(), p);
					return false;
				}
			}
		}

		InnerBrowserActivity.start(getActivity(), url, "");
		return false;
	}
	
	@JavascriptInterface
	public void openVedio(String url)
	{
		Intent intent = new Intent(getActivity(), VedioPlayerByWebViewActivity.class);
		intent.putExtra("url", url);
		startActivity(intent);
	}
	
	@JavascriptInterface
	public void OtherInfo(String id)
	{
		PersonalHomeActivity.start(getActivity(), id);
	}
    
	public void initWebViewSetting() {
		// Every JavaScript bridge and page callback below depends on this WebView being found in
		// the inflated view.
		webView = (WebView) view.findViewById(R.id.wv_webView);// 必须设置
		WebSettings webSettings = webView.getSettings();
		webSettings.setTextSize(WebSettings.TextSize.NORMAL);// 设置字体大小
		webSettings.setDefaultTextEncodingName("UTF-8");
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);// 不使用缓存
		webSettings.setLoadsImagesAutomatically(true);// 设置为自动加载图片
		webSettings.setJavaScriptEnabled(true);// 支持JS
		webSettings.setNeedInitialFocus(false);// 易漏洞，设置当webview调用requestFocus时为webview设置节点
		webSettings.setSavePassword(false);// 不保存密码
		webSettings.setSaveFormData(false);// 不保存表单数据
		webSettings.setLoadWithOverviewMode(true);// 设置此属性，可任意比例缩放。
		webSettings.setUseWideViewPort(true);// 设置WebView属性，能够适应分辩率
		webSettings.setAppCacheEnabled(true);// 添加H5应用缓存功能特性
		webSettings.setDomStorageEnabled(true);// 是否启用适用网页存储
	    webSettings.setJavaScriptCanOpenWindowsAutomatically(true);// 允许JS自动打开窗口
		webView.setDrawingCacheEnabled(false);// 不需要绘制使用缓存，false提高性能。
		webSettings.setJavaScriptEnabled(true);// 对支持的javascript进行设置

		// The same fragment is exposed under two names; the injected HTML calls it as
		// imageListner. Only the methods annotated with JavascriptInterface are exposed to the
		// page.
		webView.addJavascriptInterface(this, "imageListner");
		webView.addJavascriptInterface(this, "android");
		
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				try {
					getActivity().startActivity(SystemIntent.getBrowseWebIntent(url));
				} catch (Exception e) {
					e.printStackTrace();
				}
				return true;
			}

			@SuppressLint("NewApi")
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				
				pb_webview.setVisibility(View.GONE);
				
				// Comment visibility is decided only here, so it depends on the hot-comment
				// request having completed before the page finished.
				if (Lang.isNotEmpty(comments)) {
					lv_comment_hot.setVisibility(View.VISIBLE);
					tv_nonsense.setVisibility(View.VISIBLE);
					ll_Comment_isTo.setVisibility(View.VISIBLE);
					v_line.setVisibility(View.VISIBLE);
				}
				
				ll_relative.setVisibility(View.VISIBLE);
				
				
				View ll_relative_30 = findViewById(R.id.ll_relateve_30);
				
				// The related-topic block appears only when topiclist_news has items; the car list
				// gets an adapter only when relatedCar has items.
				if(Lang.isNotEmpty(article.topiclist_news))
				{
					ll_relative_30.setVisibility(View.VISIBLE);
					lv_relatives.setAdapter(new RelativeAdatper(TopDetailPage.this.getActivity(), TopDetailPage.this.article.topiclist_news));
					SBViewCompat.setListViewHeightBasedOnChildren(lv_relatives);
				}else{
					ll_relative_30.setVisibility(View.GONE);
				}
				
				if (Lang.isNotEmpty(article.relatedCar)) {
					List<CarInArticleDetail> cars = article.relatedCar;
					lv_cars.setAdapter(new CarInArticleDetailAdatper(TopDetailPage.this.getActivity(), cars));
					SBViewCompat.setListViewHeightBasedOnChildren(lv_cars);
				}
				
				// A null category id is sent as an empty string. The banner is shown only for an
				// ad with a non-empty image url.
				HttpAD.getAdOfPage("获取详情页广告Banner", article.cate_id==null?"":article.cate_id, new BaseHttpCallback<AD>(){
					@Override
					public void onFinish(boolean isSuccess, HttpProblem problem, ResponseModel resp, AD ad) {
						if(isSuccess)
						{
							banner = ad;
							if(ad != null && ad.url != null && !ad.url.equals(""))
							{
								ll_banner.setVisibility(View.VISIBLE);
								
								ViewGroup.LayoutParams lp = iv_banner.getLayoutParams();
						        if(lp != null) {
						        	// Keeps a 254:1194 aspect ratio across the screen width; for
						        	// example, a 1080 px screen gives 1080*254/1194.0 = 229.7,
						        	// truncated to 229 px. Without layout params, a fixed 418 px
						        	// height is used.
						        	lp.height = (int) (Display.screenWidth * 254 / 1194.0);
						        } else {
						        	lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 418);
						        }
						        iv_banner.setLayoutParams(lp);
						        VanGogh.paper(iv_banner).paint(ad.url, null, null);
							}
						}
					}
				});
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				pb_webview.setVisibility(View.VISIBLE);
			}
		});
		
		WebChromeClient chromeClient = new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				super.onProgressChanged(view, newProgress);
				// The page progress, 0 to 100, drives the bar that onPageStarted shows and
				// onPageFinished hides.
				pb_webview.setProgress(newProgress);
			}
		};
		VdsAgent.setWebChromeClient(webView, chromeClient);
	}
	
	ProgressBar pb_webview;
	// Public switch for hiding the extra bottom menu; set it before onCreateView.
	public boolean needHideMunuOfBottom = false;
	// Tracks reading time across resume, pause and destroy for this topic.
	UserElapsedTime userElapsedTime = new UserElapsedTime();
	RelativeLayout rl_like;
	TextView tv_top_like,tv_top_like_num;
	ImageView iv_top_like;
	
	@Override
	public void onStop() {
		super.onStop();
		if(inCustomView()){
			hideCustomView();
		}
	}

	public boolean inCustomView() {
		return (mCustomView != null);
	}

	public void hideCustomView() {

	}
	
	// Favouriting sends addCollect, ignores its result, and updates the icon and local flag at
	// once. Unfavouriting only clears local state and the app's stored entry. Either way it then
	// tells the host activity the new state; a host of another type throws a ClassCastException,
	// which is caught.
	public void starArticle(Activity activity){
		boolean isZanned = Config.isFav(topId);
		if(!isZanned)
		{
			try {
				WorkerArticle.addCollect("点击收藏+"+topId, topId, new BaseHttpCallback<Boolean>(){
					@Override
					public void onFinish(boolean isSuccess, HttpProblem problem, ResponseModel resp, Boolean t) {
						
					}
				});
				
				iv_fav3.setImageResource(R.drawable.ic_heart_solid_yes);
				Config.addFav(topId);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}else{
			// 删除收藏
			Config.deleteFav(topId);
			App.deleteZannedArticle(topId);
			iv_fav3.setImageResource(R.drawable.selector_heart_hollow_red);
		}
		
		// 刷新外部的收藏状态
		try {
			ACDetailVedioActivity acDetailVedioActivity = (ACDetailVedioActivity)activity;
			acDetailVedioActivity.refreshFavStatus(!isZanned);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/* 分享*/
	public void shareArticle(Activity activity, int where){
		// Offline sharing stops with a toast; each share field must also be non-empty, otherwise a
		// toast names the missing one and nothing is shared.
		if(!NetUtils.isConnected(activity))
		{
			Toaster.toastShort("请检查网络连接");
			return;
		}
		
		try {
			// Before the detail loads, article is null; the resulting exception is caught below
			// and shows "稍等...".
			final String imageUrl = article.share_image;
			final String title =article.share_title;
			final String text = article.share_desc;
			final String redirecturl = article.share_url;
			Log.i("share--", "====="+imageUrl+"======"+title+"====="+text+"====="+redirecturl);
			if(Lang.isEmpty(imageUrl))
			{
				Toaster.toastShort("封面图不对");
				return;
			}
			
			if(Lang.isEmpty(title))
			{
				Toaster.toastShort("title不对");
				return;
			}
			
			if(Lang.isEmpty(text))
			{
				Toaster.toastShort("text不对");
				return;
			}
			
			if(Lang.isEmpty(redirecturl))
			{
				Toaster.toastShort("redirecturl不对");
				return;
			}
			
			PlatformActionListener platformActionListener = new PlatformActionListener() {
				@Override
				public void onError(Platform platform, int i, Throwable throwable) {
					Toaster.toastShort(i+"=="+throwable.getLocalizedMessage());
				}
				@Override
				public void onComplete(Platform platform, int i, HashMap<String, Object> data) {
					MobclickAgent.onEvent(getActivity(), "share-1");
					// 统计分享
					WorkerBonus.bonusShareComplate("完成分享_文章", article.getId(), "1", platform.getName().toString());
				}
				@Override
				public void onCancel(Platform platform, int i) {						
				}
			};
			
			// 0 opens the general share; 1 to 3 pick a direct target; any other value shares
			// nothing.
			if(where == 0)
			{
				ShareKits.share(activity, imageUrl, title, redirecturl, text, false, platformActionListener);
			}else if(where == 1){
				ShareKits.shareToWx(false, activity, imageUrl, title, redirecturl, text, false, platformActionListener);
			}else if(where == 2){
				ShareKits.shareToWx(true, activity, imageUrl, title, redirecturl, text, false, platformActionListener);
			}else if(where == 3){
				ShareKits.shareToWeibo(activity, imageUrl, title, redirecturl, text, false, platformActionListener);
			}
		} catch (Exception e) {
			Toaster.toastShort("稍等...");
			e.printStackTrace();
		}
	}
	
	/**延迟一秒显示积分动画*/
    protected void postPlayCoinEffets(final int add){
    	// Waits one second before the coin animation, so it starts after the triggering response
    	// has been handled.
    	new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				playCoinEffets(add);
			}
		}, 1000);
    }
    
    /** 出现竖向上升的积分*/
	protected void playCoinEffets(int add) {
		if(G.playEffect) {
		}
		// Views are looked up on each call, so this needs the inflated root and runs after
		// onCreateView.
		iv_coin_big = (ImageView) view.findViewById(R.id.iv_coin_big);
		fl_target = (FrameLayout) view.findViewById(R.id.fl_target);
		tv_coin_big = (TextView) view.findViewById(R.id.tv_coin_big);
		tv_coin_big.setTextColor(Color.argb(255, 254, 217, 54));
		fl_target.setVisibility(View.INVISIBLE);
		tv_coin_big.setText("+"+add);
		
		// The container fades in over 500 ms while rising 200 px over 1000 ms; AnimationSet(false)
		// lets each child keep its own interpolator. On end it clears the kept end state, stays
		// invisible and re-enables the surprise car.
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
				cmv_surprised.setEnabled(true);
			}
		});
		set.setFillAfter(true);
		fl_target.startAnimation(set);
	}
	
    private void loadCache() {
        // Reads the copy stored under "正文"+topId by the last successful online load; a topic never
        // loaded online gives null and a network toast.
        TopDetail article = Configer.getObject("正文"+topId, TopDetail.class);
        this.article = article;
        if (article != null) {
            try {
                loadHtml(article);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Toaster.toastShort("请检查网络连接");
        }
    }
    
    /**滚到顶部*/
    public void scrollToTop(){
    	// Scrolls the outer ScrollView back to the top of the page.
    	sl_scroll.scrollTo(0, 0);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        VdsAgent.onFragmentHiddenChanged(this, hidden);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        VdsAgent.setFragmentUserVisibleHint(this, isVisibleToUser);
    }
    
    WebViewClient myWebViewClient = new WebViewClient(){
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return super.shouldOverrideUrlLoading(view, url);
        }
    };
}

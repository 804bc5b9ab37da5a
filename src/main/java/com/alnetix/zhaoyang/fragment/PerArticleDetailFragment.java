/*
 * Shows the body of an article detail screen hosted by DetailArticleActivity. onCreateView takes
 * the lightweight article from the host, then initViews fetches the full article and its hot
 * comments over the network in parallel. loadHtml rewrites the returned HTML, replacing image and
 * video placeholders and routing every link through a JavaScript bridge, and loads it into a
 * WebView. When the page finishes, onPageFinished reveals the hot comments, builds the tag chips
 * and related list, and requests a banner ad. The bottom buttons (comment, like, follow, share)
 * and the reward-coin animation all read the shared article field, and counts are synced through
 * the static CurrentArticleAgent.
 */
package com.alnetix.zhaoyang.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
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
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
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
import com.cowthan.widget.utils.SBToast;
import com.alnetix.zhaoyang.App;
import com.alnetix.zhaoyang.Config;
import com.alnetix.zhaoyang.CurrentArticleAgent;
import com.alnetix.zhaoyang.G;
import com.alnetix.zhaoyang.UserInfo;
import com.alnetix.zhaoyang.activity.AppActivity;
import com.alnetix.zhaoyang.activity.DetailArticleActivity;
import com.alnetix.zhaoyang.activity.NewsWebViewlActivity;
import com.alnetix.zhaoyang.activity.main.ImageShowActivity;
import com.alnetix.zhaoyang.activity.main.MyWebViewActivity;
import com.alnetix.zhaoyang.adapter.CommentItemAdapter;
import com.alnetix.zhaoyang.adapter.RelativeAdatper;
import com.alnetix.zhaoyang.bean.AD;
import com.alnetix.zhaoyang.bean.Article;
import com.alnetix.zhaoyang.bean.ArticleCommentInfo;
import com.alnetix.zhaoyang.bean.Bonus;
import com.alnetix.zhaoyang.bean.MediaOfHtml;
import com.alnetix.zhaoyang.bean.PlayBean;
import com.alnetix.zhaoyang.bean.Tag;
import com.alnetix.zhaoyang.modify.R;
import com.alnetix.zhaoyang.net.BaseHttpCallback;
import com.alnetix.zhaoyang.net.HttpAD;
import com.alnetix.zhaoyang.net.WorkerArticle;
import com.alnetix.zhaoyang.net.WorkerBonus;
import com.alnetix.zhaoyang.util.LoginStatusUtil;
import com.alnetix.zhaoyang.util.ShareKits;
import com.alnetix.zhaoyang.util.ToastUtils;
import com.alnetix.zhaoyang.util.UIMgmr;
import com.alnetix.zhaoyang.view.custom.FlowLayout;
import com.alnetix.zhaoyang.view.custom.SBDialog;
import com.sb.framework.ImageUtils;
import com.sb.framework.SB;
import com.sb.framework.SBQuery;
import com.sb.framework.base.TextWatcherForLimitLength;
import com.sb.framework.http.HttpCallback;
import com.sb.framework.utils.PhoneProvider;
import com.sb.framework.utils.SBLog;
import com.sb.framework.utils.SBViewCompat;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 详情页中的正文
 *
 */
@SuppressLint({ "JavascriptInterface", "NewApi" })
public class PerArticleDetailFragment extends Fragment implements OnClickListener{
	// Static, so it is shared by every instance and holds whichever host activity created a view
	// last; openImage starts the image viewer through it rather than through getActivity().
	public static Activity hostActivity;
	public String TAG = "PerArticleDetailFragment";
	private View view;
	private DetailArticleActivity activity;
	private TextView et_comment_new;
	private LinearLayout ll_comment_new;
	private FlowLayout fl_tags;
	private WebView webView;
	private ImageView traceIv;
	private LinearLayout ll_relative;
	private ListView lv_relatives;
	private SBDialog dlgTagConfirm;
	// Set by a tag chip's click listener in onPageFinished and read by addTag after the user
	// confirms the dialog, so it is null until a chip has been tapped.
	private Tag tagBeingAdded = null;// 当前准备订阅的标签

	// Starts as the lightweight Article passed in by the host activity and is replaced by the full
	// detail once getArticleDetail succeeds; almost every handler here dereferences it.
	private Article article;
	// Taken from the host activity, then overwritten with the fetched article's id; the like,
	// follow and comment requests send this value.
	private String aid;

	// Stays null until the hot-comment request returns a non-empty list; onPageFinished checks it
	// to decide whether the hot-comment section becomes visible.
	List<ArticleCommentInfo> comments = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}


	/**
	 * 请求服务器添加一个tag
	 */
	protected void addTag() {
		// Expects tagBeingAdded to be set and does nothing for a tag already liked. On success it
		// finds the chip's TextView by the "tag-" + id tag assigned in onPageFinished and
		// recolours its parent, the inflated chip root. It also marks the local Tag followed so it
		// matches the server.
		if (!tagBeingAdded.isLiked()) {
			WorkerArticle.likeTag("收藏标签", tagBeingAdded.tag_id,
					tagBeingAdded.tag_name, new BaseHttpCallback<Boolean>(null) {
						@Override
						public void onSuccess(Boolean t) {
							super.onSuccess(t);
							SBToast.toastLong(getActivity(), "订阅成功");
							// 改标签的颜色,在当前条目中找到这个标签
							TextView v = (TextView) view
									.findViewWithTag("tag-"
											+ tagBeingAdded.tag_id);
							if (v != null) {
								((View) v.getParent())
										.setBackgroundResource(R.drawable.ic_tag_pressed_detail);
								v.setTextColor(Color.WHITE);
							}
							tagBeingAdded.is_followed = "1";
						}
					});
		}
	}

	/** 分享加分回调 **/

	private BaseHttpCallback<Bonus> shareBonusCallback = new BaseHttpCallback<Bonus>(null) {
		public void onSuccess(Bonus t) {
			UserInfo u = new UserInfo();
			u.load();
			u.points_nums = t.total + "";
			u.save();
			playCoinEffets(t.add);
		};

		public void onFail(String info) {
			System.out.println(info);
		};

		public void onConnectWrong(String info) {
			System.out.println(info);
		};
	};
	private OnekeyShare oks;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The cast requires the host to be a DetailArticleActivity. handler must exist before any
		// comment dialog opens, and q must exist before onResume. Registering with
		// CurrentArticleAgent lets the agent reach this fragment for count updates.
		activity = (DetailArticleActivity) this.getActivity();
		hostActivity = this.getActivity();
		handler = new Handler();
		CurrentArticleAgent.perDetailFrament = this;
		view = inflater.inflate(R.layout.fragment_per_articel_detail, null);
		q = new SBQuery(view);
		// Must run before the visibility calls below, because initViews is where lv_comment_hot is
		// assigned.
		initViews();
		ScrollView scrollView = (ScrollView) view
				.findViewById(R.id.sl_scroll);
		v_line = (View) view.findViewById(R.id.v_line);
		tv_nonsense = (View) view.findViewById(R.id.tv_nonsense);
		ll_Comment_isTo = (LinearLayout) view
				.findViewById(R.id.ll_Comment_isTo);
		// The hot-comment block stays hidden until onPageFinished finds loaded comments.
		lv_comment_hot.setVisibility(View.GONE);
		tv_nonsense.setVisibility(View.GONE);
		v_line.setVisibility(View.GONE);
		ll_Comment_isTo.setVisibility(View.GONE);
		ll_tags = (ViewGroup) view.findViewById(R.id.ll_tags);
		fl_tags = (FlowLayout) view.findViewById(R.id.fl_tags);
		// 去评论页的按钮
		view.findViewById(R.id.ll_comment_gate).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						activity.gotoComment();
					}
				});
		ll_relative = (LinearLayout) view.findViewById(R.id.ll_relative);
		lv_relatives = (ListView) view.findViewById(R.id.lv_relatives);

		ll_comment_all = (LinearLayout) view
				.findViewById(R.id.ll_comment_goall);
		ll_comment_all.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				activity.gotoComment();
			}
		});
		// 相关文章，跳到新闻详情
		lv_relatives.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Article a = new Article();
				a.setId(article.topiclist_news.get(position).id);
				a.cate_id = article.topiclist_news.get(position).cate_id;
				Intent intent = new Intent(getActivity(),
						DetailArticleActivity.class);
				intent.putExtra("article", a);
				getActivity().startActivity(intent);
			}
		});
		return view;
	}

	
	// Looks up and wires all the views. It calls initWebViewSetting before requesting the detail,
	// because the success callback's loadHtml needs webView. The detail and hot-comment requests
	// are sent together, and their callbacks may arrive in either order.
	public void initViews() {
		LinearLayout ll_comment;
		LinearLayout ll_zan, ll_trace, ll_share;
		article = activity.getArticle();
		aid = activity.getAid();
		// 底部四个按钮
		// 评论
		ll_comment = (LinearLayout) view.findViewById(R.id.ll_comment);
		// 赞
		ll_zan = (LinearLayout) view.findViewById(R.id.ll_zan);
		// 关注
		ll_trace = (LinearLayout) view.findViewById(R.id.ll_trace);
		// 分享
		ll_share = (LinearLayout) view.findViewById(R.id.ll_share);
		// 关注按钮
		traceIv = (ImageView) view.findViewById(R.id.iv_trace);
		// 热门评论列表
		lv_comment_hot = (ListView) view.findViewById(R.id.lv_comment_hot);

		//--------------------------------------------------------------------评论按钮
		et_comment_new = (TextView) view.findViewById(R.id.et_comment_new);
		ll_comment_new = (LinearLayout) view.findViewById(R.id.ll_comment_new);
		tv_comment_num = (TextView) view.findViewById(R.id.tv_comment_num);

		// 条目点击事件
		lv_comment_hot.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				activity.gotoComment(); // 跳到评论界面
			}
		});
		
		iv_banner = (ImageView) view.findViewById(R.id.iv_banner);
		ll_banner = view.findViewById(R.id.ll_banner);
		iv_banner.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// banner is assigned by the ad callback in onPageFinished, which makes ll_banner
				// visible only for an ad with a non-empty url. The link types are tested in this
				// order, the first match wins, and an ad matching none of them does nothing.
				if (banner.isInnerLink()) { //是否文章                                                                                             
					Article a = new Article();
					a.setId(banner.article_id);
					Intent intent_detail = new Intent(getActivity(),
							DetailArticleActivity.class);
					intent_detail.putExtra("article", a);
					getActivity().startActivity(intent_detail);
				} else if (banner.isOutterLink()) {
					PhoneProvider.actionBrowser(banner.article_url);
				}else if(banner.isToApp()){
					AppActivity.start(getActivity());
				} else if (banner.isPlay()) {//是否活动
					PlayBean p = banner.getPlayBean();
					Intent it = new Intent(getActivity(),
							PlayDetailActivity.class);
					it.putExtra("article", p);
					getActivity().startActivity(it);
				}else if(banner.isFriedsLink()){ //友情链接
					NewsWebViewlActivity.start(getActivity(), banner.article_url);
				}
			}
		});

		//点击事件----------------------------------------------------------------按钮事件
		// 评论
		ll_comment.setOnClickListener(this);
		ll_zan.setOnClickListener(this);
		ll_trace.setOnClickListener(this);
		ll_share.setOnClickListener(this);
		// 评论输入框
		ll_comment_new.setOnClickListener(this);

		//json------------------------------------------加载文章内容
		initWebViewSetting(); 													//加在webview
		// Requests the full article by the lightweight article's id; on success the response
		// replaces the article field.
		WorkerArticle.getArticleDetail("获取文章详情", article.getId(),
				new BaseHttpCallback<Article>(null) {   							//加载文章信息
					@Override
					public void onSuccess(Article t) {
						super.onSuccess(t);
						article = t;
						// With G.testSignin set, a reward of 2 is shown regardless of the
						// response; otherwise the reward shows only when the server reports a
						// positive add. If points is null, the balance update throws inside the
						// try and is dropped, after the animation has already been scheduled.
						if (G.testSignin || (t.points != null && t.points.add > 0)) {
							// 加钱
							try {
								postPlayCoinEffets(G.testSignin ? 2 : t.points.add);
								// 更新用户钱数
								UserInfo u = UserInfo.currentUser();
								u.points_nums = t.points.total + "";
								u.save();
							} catch (Exception e) {
							}
						}
						if(article!=null){
							// The count goes into the static agent so other screens share it, and
							// it is shown in the host's header.
							CurrentArticleAgent.currentCommentCount = Integer.parseInt(article.getComment_nums());
							activity.setRigthMessageNum(CurrentArticleAgent.currentCommentCount+"");
							aid = article.getId();									//加在文章序号
							article.getDetail_url(); 						//加载文章链接
							try {
								// A malformed img or video JSON string throws JSONException here;
								// it is printed and the WebView is left without content.
								loadHtml(article); 										//这里跳入下面函数
							} catch (Exception e) {
								e.printStackTrace();
							}
							String is_followed = article.getIs_followed(); 			//是否关注
							if ("1".equals(is_followed)) {
								traceIv.setSelected(true);
							} else {
								traceIv.setSelected(false); 
							}
							// FROM == 1 is a one-shot flag: it is reset to -1 first, so the
							// article and its counts are pushed to the agent only once. The like
							// count pushed is the agent's current value, not one from this
							// response.
							if(CurrentArticleAgent.FROM == 1){
								CurrentArticleAgent.FROM = -1;
								CurrentArticleAgent.setCurrent(article);
								CurrentArticleAgent.changeCommentCountOnUI(article.getId(), CurrentArticleAgent.currentCommentCount);
								CurrentArticleAgent.changeZanCountOnUI(article.getId(), CurrentArticleAgent.currentZanCount);
							}
						}
					}
				});
		WorkerArticle.getHotCommentList("获取热门评论列表", article.getId(),
				new BaseHttpCallback<List<ArticleCommentInfo>>(null) {  //热门评论内容列表
					@Override
					public void onSuccess(List<ArticleCommentInfo> t) {
						if (SB.common.isNotEmpty(t)) {
							comments = t;
							CommentItemAdapter adapter = new CommentItemAdapter(
									getActivity(), comments);
							lv_comment_hot.setAdapter(adapter); 			//这里没有实现加载更多功能
							// A ListView nested in a ScrollView needs an explicit height to show
							// all its rows, so it is sized from its children after the adapter is
							// set.
							SBViewCompat
									.setListViewHeightBasedOnChildren(lv_comment_hot);
						} else {
							System.out.println("没有热门评论");
						}
					}
				});
	}

	public void setCommentNum(String num) {
		tv_comment_num.setText(num + "");

	}

	// Rejects empty strings and the exact literals "{}" and "[]"; anything else, such as " {}"
	// with a leading space, is treated as JSON and parsed by the caller.
	private boolean isJsonString(String str) {
		if (SB.common.isEmpty(str))
			return false;
		if (str.equals("{}") || str.equals("[]"))
			return false;
		return true;
	}

	// The body carries placeholder keys. The img JSON maps each key to an object with src and an
	// optional title, and the video JSON maps each key to src and logo. Each key is replaced in
	// full by generated HTML, and the media entries are appended to article.images and
	// article.vedios.
	protected void loadHtml(Article a) throws JSONException {
		String content = a.body;
		JSONObject imageJson, vedioJson;
		if (isJsonString(a.img)) {
			imageJson = new JSONObject(a.img);
		} else {
			imageJson = null;
		}
		if (isJsonString(a.video)) {
			vedioJson = new JSONObject(a.video);
		} else {
			vedioJson = null;
		}
		if (imageJson != null) {
			Iterator it = imageJson.keys();
			ArrayList<String> list = new ArrayList<String>();
			while (it.hasNext()) {
				list.add(it.next().toString());
			}
			// 按占位符 IMG# 后的序号排序
			Collections.sort(list, new Comparator<String>() {
				@Override
				public int compare(String lhs, String rhs) {
					// Sorts by the number between "IMG#" and "-->", so "IMG#3-->" against
					// "IMG#12-->" gives 3 - 12 = -9 and 3 comes first, where a plain string sort
					// would put 12 first. A key missing either marker makes substring or valueOf
					// throw.
					int l = Integer.valueOf(lhs.substring(
							lhs.indexOf("IMG#") + 4, lhs.indexOf("-->")));
					int r = Integer.valueOf(rhs.substring(
							rhs.indexOf("IMG#") + 4, rhs.indexOf("-->")));
					return (l - r);
				}
			});

			it = list.iterator();
			while (it.hasNext()) {
				String key = (String) it.next();
				System.out.println("-----------" + key + "--------------");
				String src = imageJson.getJSONObject(key).getString("src");
				String title = "";
				if (imageJson.getJSONObject(key).has("title")) {
					title = imageJson.getJSONObject(key).getString("title");
				} else {
					title = "";
				}
				// The onclick calls window.imageListner.openImage, so it relies on the bridge name
				// registered in initWebViewSetting; the two must stay identical.
				String html = "<img onclick='window.imageListner.openImage(\""
						+ src + "\");' src='" + src + "' />";

				System.out.println(key + "-----" + src);

				MediaOfHtml mo = new MediaOfHtml();
				mo.src = src;
				mo.title = title;
				// Entries are added in sorted placeholder order, and openImage passes the whole
				// article to the image viewer along with the clicked src.
				article.images.add(mo);

				content = content.replace(key, html);
			}
		}
		if (vedioJson != null) {
			// Video keys are taken in the JSONObject's own iteration order, not sorted. The
			// template is read from assets for each video, and its VIDEO_SRC and IMAGE_SRC tokens
			// are filled with src and logo.
			Iterator it = vedioJson.keys();
			int c = 0;
			while (it.hasNext()) {
				String key = (String) it.next();
				String src = vedioJson.getJSONObject(key).getString("src");
				String title = vedioJson.getJSONObject(key).getString("logo");
				String vedioTpl = SB.file.getContentFromAssets("video/videoBox.html");
				vedioTpl = vedioTpl.replace("VIDEO_SRC", src);
				vedioTpl = vedioTpl.replace("IMAGE_SRC", title);
				System.out.println("\n" + "a" + "\n" + "a" + "\n" + "a"
						+ "---" + vedioTpl + "\n" + "---" + "a" + "\n" + "a"
						+ "\n" + "a");
				String html = vedioTpl;

				MediaOfHtml mo = new MediaOfHtml();
				mo.src = src;
				mo.title = title;
				article.vedios.add(mo);

				content = content.replace(key, html);
				c++;
			}
		}

		// Injects a_click before the closing body tag and hooks every "<a " tag into it. a_click
		// asks openUrl, and a false result cancels the anchor's default navigation. openUrl
		// returns false on every path, so links never navigate inside this WebView. A page without
		// "</body>" gets no script, and a bare "<body>" without attributes gets no background.
		content = content.replace("</body>","<script>function a_click(obj){var status = window.imageListner.openUrl(obj.getAttribute('href')); if(!status) return false;}</script></body>");
		content = content.replace("<a ","<a onclick='return a_click(this); ' ");
		content = content.replace("<body ","<body style='background:#f8f8f8' ");
		System.out.println("超链接--存内容--"+content);
		// A fixed http base URL lets relative resources resolve, and the history URL is left
		// empty.
		webView.loadDataWithBaseURL("http://www.baidu.com", content, "text/html", "UTF-8", "");
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("新闻详情页");
		webView.onResume();
		
		// 更改点赞 UI
		boolean isZanned = App.isZannedByMe(article.getId());
		if (isZanned) {
			q.id(R.id.iv_zan).image(R.drawable.detail_article_zan_pressed);
		} else {
			q.id(R.id.iv_zan).image(R.drawable.detail_article_zan);
		}
	}

	@Override
	public void onPause() {
		// Pauses the WebView's processing before the page-end analytics event, and before the
		// superclass runs.
		webView.onPause();
		MobclickAgent.onPageEnd("新闻详情页");
		super.onPause(); //调用父类
	}

	private Handler handler;
	private EditText commentEt;
	private TextView charLenTv;
	SBQuery q;
	private LinearLayout ll_Comment_isTo, ll_comment_all;
	protected ListView lv_comment_hot;
	protected View tv_nonsense;
	protected View v_line;
	private TextView tv_comment_num;
	private View ll_banner;
	private ImageView iv_banner;
	private AD banner;

	// The bottom comment button checks login first, while the comment input bar opens the dialog
	// without a check. A completed share triggers the bonus request, whose result goes to
	// shareBonusCallback.
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_comment:  //底部评论按钮
			UserInfo user = new UserInfo();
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
		case R.id.ll_zan:   //底部点赞按钮
			zanClicked();
			break;
		case R.id.ll_trace:	//底部关注按钮
			traceClicked();
			break;
		case R.id.ll_share:  //底部分享按钮
			ShareKits.share(getActivity(), article.getCover_url(), article.getTitle(), article.share_url, article.getTitle(),false,new PlatformActionListener() {
				@Override
				public void onError(Platform arg0, int arg1, Throwable arg2) {
				}
				@Override
				public void onComplete(Platform arg0, int arg1,
						HashMap<String, Object> arg2) {
					WorkerBonus.bonusShareArticle("分享加分", article.getId(), shareBonusCallback);
				}
				@Override
				public void onCancel(Platform arg0, int arg1) {
				}
			});
			break;
		}
	}
	// Liking is optimistic: the request is sent, then the pressed icon and toast are shown at
	// once. The icon reverts on a fail or connect error, and only success records the like locally
	// and increments the agent's count. Unliking updates only the local records and the icon; no
	// request is sent here.
	private void zanClicked() {
		boolean isZanned = App.isZannedByMe(article.getId());
			if (!isZanned) {		//如果没有被点赞刚执行点赞，并且保存，并显示图标
				try {
					WorkerArticle.zanArticle("点赞", aid,
							new BaseHttpCallback<Boolean>(null) {
								@Override
								public void onSuccess(Boolean t) {
									super.onSuccess(t);
									Config.addFav(article.getId());
									App.setArticle(article);
								
									CurrentArticleAgent.currentZanCount++;
									CurrentArticleAgent.changeZanCountOnUI(article.getId(), CurrentArticleAgent.currentZanCount);
								}

								@Override
								public void onFail(String info) {
									super.onFail(info);
									q.id(R.id.iv_zan).image(R.drawable.detail_article_zan);
								}
								@Override
								public void onConnectWrong(String info) {
									super.onConnectWrong(info);
									q.id(R.id.iv_zan).image(R.drawable.detail_article_zan);
								}
							});
					q.id(R.id.iv_zan).image(R.drawable.detail_article_zan_pressed);
					ToastUtils.showToast(getActivity(), "收藏成功");
				}catch(Exception e){
					e.printStackTrace();
				}
			} else {					//反之如果点了赞，就取消点赞，移除图标
				Config.deleteFav(article.getId());
				App.deleteZannedArticle(article.getId());
				q.id(R.id.iv_zan).image(R.drawable.detail_article_zan);
				ToastUtils.showToast(getActivity(), "成功取消收藏");
			}
	}

	private void traceClicked() {
		// Following requires login. Otherwise the stored is_followed value, which must be
		// non-null, decides whether this is a follow or an unfollow.
		if (!LoginStatusUtil.isLogined()) {                        //判断是否登录过
			UIMgmr.toFastLoginFromTrace(getActivity());
		} else {//文章如果是被关注的,那么是取消关注,否则是关注
			boolean isTraced = article.getIs_followed().equals("1");
			SBLog.debug("--" + article.getIs_followed() + "--" + isTraced);
			if (!isTraced) {
				WorkerArticle.traceArticle("关注", aid,
						new BaseHttpCallback<Boolean>(null) {
							@Override
							public void onSuccess(Boolean t) {
								super.onSuccess(t);
								traceIv.setSelected(true);
								article.setIs_followed("1");
								ToastUtils.showToast(getActivity(), "您已成功跟踪本文章对应主题！");
							}
						});
			} else {
				// Unfollow uses a plain HttpCallback: a failure is silent, a connection error is
				// shown as a toast, and the icon changes only on success.
				WorkerArticle.deleteTraceByArticle("取消跟踪", article.getId(),
						new HttpCallback<Boolean>() {
							@Override
							public void onSuccess(Boolean t) {
								ToastUtils.showToast(getActivity(), "成功取消跟踪！");
								article.setIs_followed("0");
								traceIv.setSelected(false);
							}

							@Override
							public void onStart() {
							}

							@Override
							public void onOffline() {
							}

							@Override
							public void onFail(String info) {
							}

							@Override
							public void onConnectWrong(String info) {
								ToastUtils.showToast(getActivity(), info);
							}

						});

			}
		}
	}

	// Authorizes first and shares only from the authorization's onComplete, posting the title,
	// share link and cover image.
	private void shareSina() {
		Platform platform = ShareSDK.getPlatform(SinaWeibo.NAME);
		platform.setPlatformActionListener(new PlatformActionListener() {
			@Override
			public void onError(Platform arg0, int arg1, Throwable e) {
				Log.i("新浪", "---error=" + e.getLocalizedMessage());
			}

			@Override
			public void onComplete(Platform arg0, int arg1,
					HashMap<String, Object> arg2) {
				System.out.println("新浪：授权成功");
				SinaWeibo.ShareParams shareParams = new SinaWeibo.ShareParams();
				shareParams.setText(article.getTitle() + "详情请点击："
						+ article.share_url + "  .");
				shareParams.setImageUrl(article.getCover_url());
				oks.setTitle("导购");
				platform.share(shareParams);
			}

			@Override
			public void onCancel(Platform arg0, int arg1) {
				System.out.println("新浪：授权取消");
			}

		});
		platform.authorize();
	}

	private void addTagAListener() {
		// Runs a script that calls the bridge's openUrl with a fixed URL and alerts the returned
		// value.
		webView.loadUrl("javascript:" +
				"var status = window.imageListner.openUrl('http://www.baidu.com');"
				+ "alert(status);");
	}

	// Called from the onclick that loadHtml puts on each image. The full article, with its images
	// list, is passed together with the clicked src.
	@JavascriptInterface
	public void openImage(String url) {
		System.out.println("=====" + url + "=====");
		Intent intent = new Intent(hostActivity, ImageShowActivity.class);
		intent.putExtra("article", article);
		intent.putExtra("url", url);
		hostActivity.startActivity(intent);
	}
	
	
	// Compares the URL by exact string equality against each activity's href in article.huodong. A
	// match opens that activity's detail screen, and anything else opens the in-app web page.
	// Returning false makes a_click cancel the WebView's own navigation.
	@JavascriptInterface
	public boolean openUrl(String url) {
		System.out.println("处理超链接--"+url);
		System.out.println("活动超链："+JSON.toJSONString(article.huodong));
		if(SB.common.isNotEmpty(article.huodong)){
			for(int i=0;i< SB.common.count(article.huodong);i++){
				PlayBean p=article.huodong.get(i);
				String u=p.href;
				System.out.println("对比超链接--"+u);
				if(u!=null && u.equals(url)){
					//开启活动
					Intent it=new Intent(getActivity(),PlayDetailActivity.class);
					it.putExtra("article", p);
					getActivity().startActivity(it);
					return false;
				}
			}
		}
		// 在应用内网页中打开
		NewsWebViewlActivity.start(getActivity(), url);
		return false;
	}
	@JavascriptInterface
	public void openVedio(String url) {
		// Opens the given URL in MyWebViewActivity, a different screen from the one used by
		// openUrl.
		Intent intent = new Intent(getActivity(), MyWebViewActivity.class);
		intent.putExtra("url", url);
		startActivity(intent);
	}

	// Must run before loadHtml. It disables the HTTP cache, enables JavaScript and DOM storage,
	// and exposes this fragment under the name imageListner. On newer platforms, only methods
	// annotated @JavascriptInterface are reachable from the page.
	public void initWebViewSetting() { 						//加载文章
		webView = (WebView) view.findViewById(R.id.wv_webView);

		WebSettings settings = webView.getSettings();
		settings.setTextSize(WebSettings.TextSize.NORMAL);
		settings.setDefaultTextEncodingName("UTF-8");
		settings.setCacheMode(WebSettings.LOAD_NO_CACHE); // 不使用缓存
		settings.setLoadsImagesAutomatically(true);
		settings.setJavaScriptEnabled(true); // 可用JS
		settings.setNeedInitialFocus(false); // 如果设置为true，webview会在使用requestFocus()时为webview内容中的某个元素设置焦点
		settings.setSavePassword(false);
		settings.setSaveFormData(false);
		settings.setLoadWithOverviewMode(true); // 页面缩放至适应屏幕宽度
		settings.setUseWideViewPort(true); // 支持viewport

		settings.setAppCacheEnabled(true);
		settings.setDomStorageEnabled(true);

		settings.setJavaScriptCanOpenWindowsAutomatically(true);
		webView.setDrawingCacheEnabled(false); // 不启用绘图缓存

		settings.setJavaScriptEnabled(true);
		webView.addJavascriptInterface(this, "imageListner"); // 添加java 到 js中 命名空间为：imageListner
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) { // 点击超链接交给 openUrl 处理
				// Any navigation that slips past a_click is diverted to openUrl, and returning
				// true keeps the WebView from loading it.
				openUrl(url);
				return true; // 已处理，不在当前WebView中加载
			}

			@SuppressLint("NewApi")
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// The hot-comment block is shown only if the comment request has already filled
				// comments by the time the page finishes.
				if (SB.common.isNotEmpty(comments)) {
					lv_comment_hot.setVisibility(View.VISIBLE);
					tv_nonsense.setVisibility(View.VISIBLE);
					ll_Comment_isTo.setVisibility(View.VISIBLE);
					v_line.setVisibility(View.VISIBLE);
				}
				//对于tag的处理
				if (SB.common.isNotEmpty(article.tags)) {
					ll_tags.setVisibility(View.VISIBLE);
					int screenWidth = SB.display.screenWidth;
					for (int i = 0; i < article.tags.size(); i++) {
						// 逐个添加TAG
						Tag bean = article.tags.get(i);
						// Copied into a final local so the click listener can read the tag at this
						// index.
						final int pos = i;
						View v = null;
						try {
							v = View.inflate(getActivity(),
									R.layout.item_tag_for_detail, null);
						} catch (Exception e) {
							e.printStackTrace();
							continue;
						}
						TextView tv_tag = (TextView) v.findViewById(R.id.tv_tag);
						tv_tag.setText(article.tags.get(pos).tag_name);
						if (bean.isLiked()) { // 已订阅的
							v.setBackgroundResource(R.drawable.ic_tag_pressed_detail);
							tv_tag.setTextColor(Color.WHITE);
						} else {
							v.setBackgroundResource(R.drawable.selector_tag_for_detail);
							tv_tag.setTextColor(getActivity().getResources()
									.getColor(R.color.tag_for_detail_normal));
						}
						// addTag later finds this TextView by the string "tag-" + id.
						tv_tag.setTag("tag-" + bean.tag_id);
						ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(
								ViewGroup.LayoutParams.WRAP_CONTENT,
								SB.display.dip2px(30));
						lp.rightMargin = 10;
						lp.bottomMargin = 10;
						fl_tags.addView(v, lp);
						// 点击未订阅的tag时弹出订阅确认
						v.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								// Tapping a tag that is already liked does nothing; only unliked
								// tags open the confirmation.
								tagBeingAdded = article.tags.get(pos);
								if (!tagBeingAdded.isLiked()) {
									showTagConfirmDialog();
								}
							}
						});
					}
				}
				//加载相关新闻
				if (SB.common.isNotEmpty(article.topiclist_news)) {
					System.out.println("相关文章："
							+ JSON.toJSONString(article.topiclist_news));
					ll_relative.setVisibility(View.VISIBLE);
					lv_relatives.setAdapter(new RelativeAdatper(getActivity(),
							article.topiclist_news));
				}
				// A null cate_id is sent as an empty string.
				HttpAD.getAdOfPage("获取详情页广告Banner",
						article.cate_id == null ? "" : article.cate_id,
						new BaseHttpCallback<AD>(null) {
							public void onSuccess(final AD t) {
								super.onSuccess(t);
								banner = t;
								if (t != null && t.url != null
										&& !t.url.equals("")) {
									ll_banner.setVisibility(View.VISIBLE);
									ViewGroup.LayoutParams lp = iv_banner
											.getLayoutParams();
									if (lp != null) {
										// Keeps the banner's 1194×254 shape at full screen width;
										// for example, a width of 1080 gives 1080*254/1194.0 ≈
										// 229.7, truncated to 229. Without existing params, a
										// MATCH_PARENT width and a fixed height are used instead.
										lp.height = (int)(SB.display.screenWidth*254/1194.0);// 254*1194
									} else {
										lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 418);
									}
									iv_banner.setLayoutParams(lp);
									ImageUtils.showImageWithoutHint(iv_banner, t.url, null);
								}
							};
						});
			}
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
			}
		});
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				super.onProgressChanged(view, newProgress);
			}

		});
	}

	@Override
	public void onStop() {
		super.onStop();
		// inCustomView is true only while mCustomView is non-null.
		if (inCustomView()) {
			hideCustomView();
		}
	}

	private ViewGroup ll_tags;

	WebChromeClient.CustomViewCallback customViewCallback;
	private View mCustomView;
	private AlertDialog dialog;

	public boolean inCustomView() {
		return (mCustomView != null);
	}

	public void hideCustomView() {
	}

	// A reply sets pid to the replied comment's id, and a null argument keeps the current pid,
	// which is "0" by default. The dialog cannot be cancelled by back or an outside tap. dialog,
	// commentEt and dialogOK are fields, so they always refer to the most recently opened dialog.
	public void showCommentDialog(ArticleCommentInfo commentBeingReplied) {
		if(commentBeingReplied!=null){
			pid=commentBeingReplied.getId();
		}
		View view = getActivity().getLayoutInflater().inflate(
				R.layout.dialgo_comment, null, true);
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setCancelable(false);
		dialog = builder.create();
		dialog.setView(view, 0, 0, 0, 0);
		commentEt = (EditText) view.findViewById(R.id.et_comment_content);
		charLenTv = (TextView) view.findViewById(R.id.tv_charLen);
		ImageView cancleIv = (ImageView) view.findViewById(R.id.iv_cancle);
		ImageView okTv = (ImageView) view.findViewById(R.id.iv_ok);
		dialogOK = okTv;

		// Input is capped at 300 characters, and the counter shows the current length, for example
		// "42/300".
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

		// 显示给评谁
		String prefixV = null;
		if (commentBeingReplied != null) {
			// The "@nickname:" prefix appears only in the hint; it is stripped from the submitted
			// text if the user typed it.
			prefixV = "@"+commentBeingReplied.getAuthor().getNickname()+":";
			commentEt.setHint(prefixV + " | 评论（内容最多为300字）");
		}
		final String prefix = prefixV;

		cancleIv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		okTv.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The OK button is disabled while the request is outstanding, to prevent duplicate
				// posts. It is re-enabled on empty input, failure, offline and connection errors,
				// and success dismisses the dialog.
				if (dialogOK != null)
					dialogOK.setEnabled(false);
				String content = commentEt.getText().toString().trim();
				// 去掉回复前缀
				if (prefix != null) {
					// String.replace removes every occurrence of the prefix, not just a leading
					// one.
					content = content.replace(prefix, "");
				}

				if (SB.common.isEmpty(content)) {
					ToastUtils.showToast(getActivity(), "评论内容不能为空!");
					if (dialogOK != null)
						dialogOK.setEnabled(true);
				} else {
					// 提交评论
					WorkerArticle.createCommentToType("提交评论", aid, content,pid,1,new BaseHttpCallback<ArticleCommentInfo>(null) {
						@Override
						public void onSuccess(ArticleCommentInfo t) {
							super.onSuccess(t);
							// 有钱加
							if (G.testSignin || (t.points != null && t.points.add > 0)) {
								// 加钱
								try {
									postPlayCoinEffets(G.testSignin ? 2 : t.points.add);
									// 更新用户钱数
									UserInfo u = UserInfo.currentUser();
									u.points_nums = t.points.total + "";
									u.save();
								} catch (Exception e) {
								}
							}
							ToastUtils.showToast(getActivity(), "提交评论成功");
							CurrentArticleAgent.currentCommentCount++;
							CurrentArticleAgent.changeCommentCountOnUI(article.getId(), CurrentArticleAgent.currentCommentCount);							
							if (dialog != null)
								dialog.dismiss();
							}

						@Override
						public void onFail(String info) {
							super.onFail(info);
							if (dialogOK != null)
								dialogOK.setEnabled(true);
						}

						@Override
						public void onOffline() {
							super.onOffline();
							if (dialogOK != null)
								dialogOK.setEnabled(true);
						}

						@Override
						public void onConnectWrong(String info) {
							super.onConnectWrong(info);
							if (dialogOK != null)
								dialogOK.setEnabled(true);
						}
					});
					// pid is reset as soon as the request is dispatched, before any response, so
					// the next comment is a top-level one unless a reply sets it again.
					pid="0";
				}
			}
		});
		dialog.setOnShowListener(new DialogInterface.OnShowListener() {
			@Override
			public void onShow(DialogInterface dialogInterface) {
				// The keyboard is toggled 300 ms after the dialog appears, and the dialog itself
				// is shown 200 ms after this call.
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						SBViewCompat.toggleInputMethod(getActivity());
					}
				}, 300);
			}
		});
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				dialog.show();
			}
		}, 200);
	}
	// 被回复评论的id，"0" 表示直接评论文章
	private String pid="0";


	private View dialogOK = null;

	WebViewClient myWebViewClient = new WebViewClient() {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			return super.shouldOverrideUrlLoading(view, url);
		}
	};

	public Article getArticle() {
		return article;
	}

	public void setArticle(Article article) {
		this.article = article;
	}

	// The articleId is not consulted; the count always goes to the host's header.
	public void changeCommentCountOnUI(String articleId, int newCount){
		activity.setRigthMessageNum(newCount+"");
	}
	
	public void changeHotCommentZanCountOnUI(String commentId, int newCount){
		// Rows are found by the tags commentId + "tv" and commentId + "iv"; a row not currently in
		// the list yields null and is skipped. The icon is set to the "on" state whatever the
		// count.
		TextView tv = (TextView)lv_comment_hot.findViewWithTag(commentId+"tv");
		ImageView iv = (ImageView)lv_comment_hot.findViewWithTag(commentId+"iv");
		if(tv!=null) tv.setText(newCount+"");
		if(iv!=null) iv.setImageResource(R.drawable.commit_zan_on);
	}
	
	/** 供外部调用的收藏、分享入口 */
	public void starArticle() {
		// Runs the same toggle as the bottom like button, so calling it on a liked article removes
		// the like.
		zanClicked();
	}

	public void shareArticle() {
		// Behaves exactly like the bottom share button, including the bonus request on completion.
		ShareKits.share(getActivity(), article.getCover_url(), article.getTitle(), article.share_url, article.getTitle(),false,new PlatformActionListener() {
			@Override
			public void onError(Platform arg0, int arg1, Throwable arg2) {
			}
			@Override
			public void onComplete(Platform arg0, int arg1, HashMap<String, Object> arg2) {
				WorkerBonus.bonusShareArticle("分享，加积分", article.getId(), shareBonusCallback);
			}
			@Override
			public void onCancel(Platform arg0, int arg1) {
			}
		});
	}

	/** 订阅标签前的确认对话框 */
	private void showTagConfirmDialog() {
		// The dialog is built once and reused. A showing instance is dismissed and shown again,
		// and confirming calls addTag with whatever tagBeingAdded holds at that moment.
		if (dlgTagConfirm == null) {
			dlgTagConfirm = new SBDialog(getActivity(), 0, 0,
					R.layout.dialog_delete_tag, R.style.My_Theme_dialog, 0, 2,
					new SBDialog.BaseDialogCallback() {

						@Override
						public void onClick(View view, int id) {
							if (id == R.id.btn_cancel) {
								dlgTagConfirm.dismiss();
							} else if (id == R.id.btn_ok) {
								dlgTagConfirm.dismiss();
								addTag();
							}
						}
					});
			dlgTagConfirm.addClickableView(R.id.btn_cancel);
			dlgTagConfirm.addClickableView(R.id.btn_ok);
			TextView title = (TextView) dlgTagConfirm.findViewById(R.id.title);
			title.setText("是否订阅包含此标签的文章？");
		}
		if (dlgTagConfirm.isShowing()) {
			dlgTagConfirm.dismiss();
		}
		dlgTagConfirm.show();
	}
	
	private ImageView iv_coin_big;
	private TextView tv_coin_big;
	private FrameLayout fl_target;
	protected void postPlayCoinEffets(final int add) {
		// A new Handler binds to the calling thread's Looper, so this must be called on a thread
		// that has one; the effect plays 1000 ms later.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				playCoinEffets(add);
			}
		}, 1000);
	}
	// Shows "+add" on fl_target, then runs a 500 ms fade-in together with a 1000 ms upward move of
	// 200 px. AnimationSet(false) lets each animation keep its own interpolator. Fill-after holds
	// the end position until the end listener clears the animation and hides the view again.
	protected void playCoinEffets(int add) {
		boolean playEffect = G.playEffect;
		iv_coin_big = (ImageView) view.findViewById(R.id.iv_coin_big);
		fl_target = (FrameLayout) view.findViewById(R.id.fl_target);
		tv_coin_big = (TextView) view.findViewById(R.id.tv_coin_big);
		tv_coin_big.setTextColor(Color.argb(255, 254, 217, 54));

		fl_target.setVisibility(View.INVISIBLE);
		tv_coin_big.setText("+" + add);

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
}

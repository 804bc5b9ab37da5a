/*
 * Shows a pull-to-refresh article list for one category, requested by the category id given to
 * setCate and cached under the category name. When the page becomes visible it requests the first
 * page and, 100 ms later, shows any cached list. Pulling down reloads from the newest article, and
 * pulling up asks for older ones, starting from the last article's time. The listeners set
 * isLoadMore and pageNow, getStartId turns them into a start point, and the callback appends to or
 * replaces articles before refreshList binds the adapter.
 */
package com.alnetix.zhaoyang.modify.activity.articles;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.alnetix.zhaoyang.Config;
import com.alnetix.zhaoyang.CurrentArticleAgent;
import com.alnetix.zhaoyang.FastConfig;
import com.alnetix.zhaoyang.activity.DetailArticleActivity;
import com.alnetix.zhaoyang.activity.base.BaseFragment;
import com.alnetix.zhaoyang.adapter.ArticleAdapter;
import com.alnetix.zhaoyang.bean.Article;
import com.alnetix.zhaoyang.modify.R;
import com.alnetix.zhaoyang.net.BaseHttpCallback;
import com.alnetix.zhaoyang.net.WorkerArticle;
import com.alnetix.zhaoyang.util.CLog;
import com.alnetix.zhaoyang.util.UniversalImageLoaderUtil;
import com.alnetix.zhaoyang.view.custom.ProgressDlg;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.sb.framework.SB;
import com.sb.framework.SBQuery;
import com.sb.framework.utils.SBLog;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * 新闻列表
 */
public class NewestFragmentWithoutBanner extends BaseFragment implements View.OnClickListener{
	private String TAG = "HomeFragment";
	private View view;
	private ArticleAdapter articleAdapter;
	private PullToRefreshListView mPullRefreshListView;
	private boolean isLoadMore = false;// 是否点击 更多
	private List<Article> articles;
	private String startId = "0", tord = "up", topicId = "0";
	private PullToRefreshBase.Mode currentMode;
	SBQuery q;
	public ImageView left_btn, right_btn;
	public TextView title;
	private int pageSize = 10,pageNow = 0;
	ProgressDlg progressDlg = null;
	private int cateId = 0;
	private String cate = "";

	
	/**
	 * Until this is called, cateId is 0 and cate is empty. cate serves as the cache key, as the
	 * analytics event name and as the page name.
	 */
	public void setCate(int cateId, String cate) {
		this.cateId = cateId;
		this.cate = cate;
	}

	// 翻页时以列表最后一条的时间作为起点
	private String getStartId() {
		String startId  =  "0";
		// An empty list forces a first-page request and resets pageNow.
		if(SB.common.isEmpty(articles)) {
			pageNow = 0;
			startId = "0";
		} else {
			if(pageNow == 0) {
				startId = "0";
			} else {
				int startId2 = pageNow*pageSize - 1;
				// If the last article's instime is T, a pull-up requests articles starting from T
				// rather than using a numeric offset.
				Article article = articles.get(articles.size() - 1);
				startId = article.getInstime();
			}
		}
		return startId;
		
	}
	private TextView tv_info;
	private void loadData() {
		SBLog.debug("请求"+cate+", "+cateId);
		// The category id is sent as a string, and the start point is taken from pageNow when the
		// request is sent.
		WorkerArticle.queryNewsByCateNo_0("请求文章列表No_0",
				getStartId(), cateId+"",
				new BaseHttpCallback<List<Article>>(null) {
					@Override
					public void onSuccess(List<Article> t) {
						super.onSuccess(t);
						// Appends only for a pull-up when both lists exist. A pull-up before any
						// list has loaded falls to the next branch, which replaces the list and
						// caches it.
						if(isLoadMore && articles != null && t != null) {
							//点击更多
							articles.addAll(t);
						} else if (t != null) {
							// A null result skips both branches, so the previous articles and
							// cache stay as they were.
							articles = t;
							//保存到缓存，刚进来显示缓存数据
							System.out.println("cache--存了啊-文章列表-"+t.size()+"--"+cate);
							FastConfig.putObject(cate, t);
						}
						refreshList(articles);
						mPullRefreshListView.onRefreshComplete();
					}
				});
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_home_newest, null);
		q = new SBQuery(view);
		progressDlg = new ProgressDlg(getActivity());

		mPullRefreshListView = (PullToRefreshListView) view
				.findViewById(R.id.lv);
		mPullRefreshListView.setOnScrollListener(new PauseOnScrollListener(
				UniversalImageLoaderUtil.getImageLoader(), true, true));
		mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);// PULL_FROM_END 上拉 BOTH 上下拉
		mPullRefreshListView.getLoadingLayoutProxy(false, true).setPullLabel(
				"向上拉动可以加载更多");
		mPullRefreshListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						isLoadMore = false;
						String label = DateUtils.formatDateTime(
								getActivity(), System.currentTimeMillis(),
								DateUtils.FORMAT_SHOW_TIME
										| DateUtils.FORMAT_SHOW_DATE
										| DateUtils.FORMAT_ABBREV_ALL);
						currentMode = refreshView.getCurrentMode();
						refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(
								label);
						CLog.d(TAG, "mode A" + String.valueOf(currentMode));
						// Resetting pageNow makes getStartId return "0", which requests the newest
						// articles.
						pageNow = 0;
						loadData();
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						isLoadMore = true;
						String label = DateUtils.formatDateTime(
								getActivity(), System.currentTimeMillis(),
								DateUtils.FORMAT_SHOW_TIME
										| DateUtils.FORMAT_SHOW_DATE
										| DateUtils.FORMAT_ABBREV_ALL);
						currentMode = refreshView.getCurrentMode();
						refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(
								label);
						CLog.d(TAG, "mode B" + String.valueOf(currentMode));
						pageNow++;
						loadData();
					}
				});
		mPullRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@SuppressWarnings("unchecked")
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Position 1 maps to articles.get(0), because list positions run one past the
				// index.
				Article a = (Article) articles.get(position - 1);
				//跳转详情
				Intent it = new Intent(getActivity(), DetailArticleActivity.class);
				it.putExtra("article", a);
				getActivity().startActivity(it);
				//改变已读颜色
				Config.addArticleRead(a.getId());
				// Rows that are not currently laid out return null and are skipped, so only rows
				// on screen turn grey now.
				TextView tv_title = (TextView) mPullRefreshListView.findViewWithTag("title+"+a.getId());
				TextView tv_time = (TextView) mPullRefreshListView.findViewWithTag("time+"+a.getId());
				if(tv_title !=null) {
					tv_title.setTextColor(Color.GRAY);
				}
				if(tv_time !=null) {
					tv_time.setTextColor(Color.GRAY);
				}
				try {
					CurrentArticleAgent.setCurrent(a);
				} catch (Exception e) {
				}
			}
		});
		return view;
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		if (isVisibleToUser) {
			// Each time the page becomes visible, it logs an event for the category, schedules the
			// cache load, and sends a request using the current pageNow and isLoadMore.
			MobclickAgent.onEvent(getActivity(), "频道-"+cate);
			//加载缓存
			new Handler().postDelayed(new Runnable() {
				public void run() {
					loadCache();
				}
			}, 100);
			loadData();
		}
		super.setUserVisibleHint(isVisibleToUser);
	}

	public void onStart() {
		super.onStart();
	}

	private void refreshList(List<Article> articleList) {
		// A null or empty list leaves the current adapter and rows untouched, and no placeholder
		// is shown.
		if(SB.common.isNotEmpty(articleList)) {
			if(articleAdapter == null) {
				articleAdapter = new ArticleAdapter(getActivity(), articleList, false);
				mPullRefreshListView.setAdapter(articleAdapter);
			} else {
				if(mPullRefreshListView.getRefreshableView().getAdapter() == null) {
					articleAdapter = new ArticleAdapter(getActivity(), articleList, false);
					mPullRefreshListView.setAdapter(articleAdapter);
				} else {
					articleAdapter.notifyDataSetChanged(articleList);
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		default:
			return;
		}
	}

	public void changeCommentCountOnUI(String articleId, int newCount) {
		// 更新UI，留言
		if (view != null) {
			// Nothing happens before the view exists, or when no row is tagged with the id plus
			// "comment".
			TextView v = (TextView) view.findViewWithTag(articleId+"comment");
			if(v != null) {
				v.setText(newCount+"");
			}
		}
	}
	public void changeZanCountOnUI(String articleId, int newCount) {
		// 更新UI，赞
		if (view != null) {
			TextView v = (TextView) view.findViewWithTag(articleId+"zan");
			if(v != null) {
				v.setText(newCount+"");
			}
		}
	}
	
	@Override
	public void initialViews() {
	}

	@Override
	public String getPageName() {
		return "频道-"+cate;
	}
	//加载缓存
	private void loadCache() {
		// Reads the list cached under the category name; when present, it becomes articles until
		// the network result replaces it.
		List<Article> list = FastConfig.getList(cate, Article.class);
			if(list!=null) {
				System.out.println("cache--有缓存的文章列表-"+list.size());
				articles = list;
				refreshList(list);
			}
		}
}

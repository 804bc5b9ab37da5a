/*
 * Shows a pull-to-refresh list of newest articles for one category, with a banner gallery added as
 * the list header. A refresh gesture, becoming visible, or refreshArticleList sets isLoadMore and
 * pageNow, then calls loadData and, except for load-more, loadBanner. loadData asks for the
 * category's articles from a cursor taken from the last article, then either appends or replaces
 * and caches the list, and refreshList binds it to the adapter. Banner data is cached too and kept
 * in banners, where the show listener reads each slide's caption. When the fragment becomes
 * visible, the cached articles and banners are shown 100 ms later. The indicators stop 50 ms after
 * each response.
 */
package com.alnetix.zhaoyang.ui.fragment;

import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alnetix.zhaoyang.BaseFragment;
import com.alnetix.zhaoyang.adapter.ArticleAdapter270_Recyler;
import com.alnetix.zhaoyang.http.HttpAD;
import com.alnetix.zhaoyang.http.HttpErrorHandler;
import com.alnetix.zhaoyang.http.WorkerArticle;
import com.alnetix.zhaoyang.model.Article;
import com.alnetix.zhaoyang.model.BannerBean;
import com.alnetix.zhaoyang.model.Lesson;
import com.alnetix.zhaoyang.modify.R;
import com.alnetix.zhaoyang.ui.vedio.PauseOnInvisibleScrollListener2;
import com.alnetix.zhaoyang.ui.vedio.VedioMgmr;
import com.alnetix.zhaoyang.util.CLog;
import com.alnetix.zhaoyang.widget.GalleryBanner;
import com.alnetix.zhaoyang.widget.ProgressDlg;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.umeng.analytics.MobclickAgent;

import genius.android.listview.pulltorefresh.PullToRefreshBase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.torbevo.Configer;
import org.torbevo.Display;
import org.torbevo.http.HttpProblem;
import org.torbevo.http.callback.BaseHttpCallback;
import org.torbevo.http.callback.ResponseModel;
import org.torbevo.jlog.JLog;
import org.torbevo.lang.Lang;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 资讯-最新，用recylerview实现
 */
public class NewestFragmentWithRecylerView extends BaseFragment implements View.OnClickListener, ArticleListFragment
{
	/**
	 * These header views are injected from the banner layout in onCreateView and stay null before
	 * that.
	 */
	@ViewInject(R.id.ll_model_time_count)
	private View ll_model_time_count;
	@ViewInject(R.id.tv_time_count)
	private TextView tv_time_count;
	@ViewInject(R.id.tv_count_label)
	private TextView tv_count_label;
	@ViewInject(R.id.tv_qa_num)
	private TextView tv_qa_num;
	@ViewInject(R.id.tv_qa_status)
	private TextView tv_qa_status;

	public TextView title;
	public ImageView right_btn;
	public ImageView left_btn;
	private boolean withBanner = true;
	private TextView tv_info;
	private List<Article> articles;
	private LinearLayoutManager layoutManager;
	private View view;
	private XRecyclerView mPullRefreshListView;
	private ArticleAdapter270_Recyler articleAdapter;
	private String TAG = "HomeFragment";
	private PullToRefreshBase.Mode currentMode;
	private View banner;
	private GalleryBanner gb;
	/**
	 * Slides currently shown; filled by loadBanner or loadCache and indexed by bannerlisntener for
	 * captions.
	 */
	private List<BannerBean> banners = null;
	private boolean isLoadMore = false;

	private String startId = "0"; // 列表的id
	private String tord = "up"; // 加载的顺序
	private String topicId = "0";
	private int pageSize = 10;
	private int pageNow = 0;
	PauseOnInvisibleScrollListener2 scrollListener;

	ProgressDlg progressDlg = null;
	/**
	 * Sent to the query as a string, e.g. 3 becomes "3"; setCate must run before the first load to
	 * pick a category.
	 */
	private int cateId = 0;
	private String cate = "";

	public NewestFragmentWithRecylerView()
	{
	}

	public void setCate(int cateId, String cate)
	{
		this.cateId = cateId;
		this.cate = cate;
	}

	public void setHasBanner(boolean hasBanner)
	{
		withBanner = hasBanner;
	}

	/**
	 * Same cursor rule as the tag list: "0" for a first page, else the insert time of the last
	 * article held.
	 */
	private String getStartId()
	{
		String startId = "0";
		if (Lang.isEmpty(articles))
		{
			startId = "0";
			pageNow = 0;
		}
		else if (pageNow == 0)
			startId = "0";
		else
		{
			int id = pageNow * pageSize - 1;
			Article article = articles.get(articles.size() - 1);
			startId = article.getInstime();
		}
		return startId;
	}

	private void loadData()
	{
		String startId = getStartId();
		WorkerArticle.queryNewsByCateNo_0("请求文章列表", startId, cateId + "", new BaseHttpCallback<List<Article>>() {
			@Override
			public void onFinish(boolean isSuccess, HttpProblem problem, ResponseModel resp, final List<Article> artlist)
			{
				if (isSuccess)
				{
					// Appends only when a list already exists; a load-more with no list held
					// replaces the list instead, and that page is also cached.
					if (isLoadMore && articles != null)
					{
						articles.addAll(artlist);
					}
					else
					{
						articles = artlist;
						// A failed cache write is printed and swallowed, so refreshList still
						// runs.
						try
						{
							Configer.putObject("最新", artlist);
						}
						catch (Exception e)
						{
							e.printStackTrace();
						}

					}
					refreshList(articles);
				}
				else
				{
					HttpErrorHandler.notifyHttpError(problem, resp);
				}
				// The indicator stops 50 ms later after success or failure alike; the null check
				// covers a callback that arrives before onCreateView has set the list view.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run()
					{
						if (mPullRefreshListView != null)
							stopRefresh();
					}
				}, 50);
			}
		});

	}

	private void stopRefresh()
	{
		if (isLoadMore)
		{
			mPullRefreshListView.loadMoreComplete();
		}
		else
		{
			mPullRefreshListView.refreshComplete();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		view = inflater.inflate(R.layout.fragment_home_newest_recyler, null);
		progressDlg = new ProgressDlg(getActivity());

		mPullRefreshListView = (XRecyclerView) view.findViewById(R.id.lv);
		layoutManager = new LinearLayoutManager(getActivity());
		mPullRefreshListView.setLayoutManager(layoutManager);
		scrollListener = new PauseOnInvisibleScrollListener2(true, layoutManager);
		mPullRefreshListView.setOnScrollChangeListener2(scrollListener);

		mPullRefreshListView.setLoadingListener(new XRecyclerView.LoadingListener() {
			@Override
			public void onRefresh()
			{
				VedioMgmr.reset();
				isLoadMore = false;
				int flags = 0;
				flags |= DateUtils.FORMAT_SHOW_TIME;
				flags |= DateUtils.FORMAT_SHOW_DATE;
				flags |= DateUtils.FORMAT_ABBREV_ALL;
				String label = DateUtils.formatDateTime(getActivity(), System.currentTimeMillis(), flags);
				CLog.d(TAG, "mode A" + String.valueOf(currentMode));
				pageNow = 0;
				loadData();
				// Pull-to-refresh reloads both the articles and the banner, while load-more only
				// fetches the next article page.
				loadBanner();
			}

			@Override
			public void onLoadMore()
			{
				isLoadMore = true;
				int flags = 0;
				flags |= DateUtils.FORMAT_SHOW_TIME;
				flags |= DateUtils.FORMAT_SHOW_DATE;
				flags |= DateUtils.FORMAT_ABBREV_ALL;
				String label = DateUtils.formatDateTime(getActivity(), System.currentTimeMillis(), flags);
				CLog.d(TAG, "mode B" + String.valueOf(currentMode));
				pageNow++;
				loadData();
			}
		});

		banner = View.inflate(getActivity(), R.layout.layout_banner, null);
		// Injection fills the @ViewInject fields from the header view, so they can be used only
		// after this line.
		x.view().inject(this, banner);
		ll_model_time_count.setVisibility(View.GONE);
		// The header is added before any adapter is set, so it stays at the top of every list
		// bound later.
		mPullRefreshListView.addHeaderView(banner);

		// banner height keeps the 1242x722 aspect ratio of the screen width
		ViewGroup.LayoutParams lp = banner.findViewById(R.id.banner).getLayoutParams();
		if (lp != null)
		{
			// Height follows the width in a 722/1242 ratio, cut to an int. Example: width 1080
			// gives 779760 / 1242.0 = 627.8, so 627.
			lp.height = (int) ((Display.screenWidth * 722) / 1242.0);
		}
		else
		{
			// Without existing layout params a full-width header with a fixed 418-pixel height is
			// used.
			lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 418);
		}

		banner.findViewById(R.id.banner).setLayoutParams(lp);
		gb = (GalleryBanner) banner.findViewById(R.id.banner);
		gb.setOnBannerSHowListener(bannerlisntener);

		return view;
	}

	/**
	 * On success the slides are cached under the key loadCache reads, kept in banners for caption
	 * lookup, and started in the gallery.
	 */
	private void loadBanner()
	{
		HttpAD.getAdOfBanner("获取首屏轮播图", new BaseHttpCallback<List<BannerBean>>() {
			@Override
			public void onFinish(boolean isSuccess, HttpProblem problem, ResponseModel resp, List<BannerBean> bannerdatas)
			{
				if (isSuccess)
				{
					Configer.putObject("banner", bannerdatas);
					banners = bannerdatas;
					gb.start(bannerdatas);
				}
				else
				{
					HttpErrorHandler.notifyHttpError(problem, resp);
				}
			}
		});
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser)
	{
		if (scrollListener != null)
			this.scrollListener.isVisibleToUser = isVisibleToUser;
		if (isVisibleToUser)
		{
			MobclickAgent.onEvent(getActivity(), "new_news");
			// As in the tag list, the cache is read 100 ms later while the network loads start at
			// once, so both may assign articles and the banner.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run()
				{
					loadCache();
				}
			}, 100);
			isLoadMore = false;
			pageNow = 0;
			loadData();
			loadBanner();
		}
		else
		{
			VedioMgmr.reset();
		}
		super.setUserVisibleHint(isVisibleToUser);
	}

	@Override
	public void onStart()
	{
		super.onStart();
	}

	// 刷新列表
	private void refreshList(List<Article> lists)
	{
		// The null check covers loadCache or a callback running before onCreateView; an empty
		// result leaves the current list on screen.
		if (Lang.isNotEmpty(lists) && mPullRefreshListView != null)
		{
			if (articleAdapter == null)
			{
				articleAdapter = new ArticleAdapter270_Recyler(getActivity(), lists);
				// Every newly created adapter gets setConsiderTopic(true).
				articleAdapter.setConsiderTopic(true);
				mPullRefreshListView.setAdapter(articleAdapter);
			}
			else
			{
				if (mPullRefreshListView.getAdapter() == null)
				{
					articleAdapter = new ArticleAdapter270_Recyler(getActivity(), lists);
					articleAdapter.setConsiderTopic(true);
					mPullRefreshListView.setAdapter(articleAdapter);
				}
				else
				{
					articleAdapter.notifyDataSetChanged(lists);
				}
			}
		}
		else
		{
			if (!isLoadMore)
			{
			}
		}
	}

	@SuppressWarnings("unused")
	private void removeRepeatTopic(List<Article> lists)
	{
		if (lists != null)
		{
			List<Article> copyArticles = new ArrayList<Article>();
			for (int i = 0; i < Lang.count(lists); i++)
			{
				copyArticles.add(lists.get(i));
			}
			HashMap<String, Article> articleFilter = new HashMap<>();
			for (Article article : copyArticles)
			{
				if (article.isInTopic())
				{
					Article artFilted = articleFilter.get(article.special_id);
					if (artFilted != null)
					{
						lists.remove(artFilted);
					}
					articleFilter.put(article.special_id, article);
				}
			}
		}
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{

		}
	}

	public void changeCommentCountOnUI(String articleId, int count)
	{
		if (view != null)
		{
			TextView tv = (TextView) view.findViewWithTag(articleId + "comment");
			if (tv != null)
			{
				tv.setText(count + "");
			}
		}
	}

	public void changeZanCountOnUI(String articleId, int count)
	{
		if (view != null)
		{
			TextView tv = (TextView) view.findViewWithTag(articleId + "zan");
			if (tv != null)
			{
				tv.setText(count + "");
			}
		}
	}

	/**
	 * Banners are restored before articles; gb is checked because this can run before onCreateView
	 * has built the header.
	 */
	private void loadCache()
	{
		List<Article> articleCache = Configer.getList("最新", Article.class);
		List<BannerBean> bannerCache = Configer.getList("banner", BannerBean.class);
		if (bannerCache != null)
		{
			System.out.println("cache--有缓存的banner-" + bannerCache.size());
			banners = bannerCache;
			if (view == null)
				System.out.println("cache--还没createView");
			if (gb != null)
				gb.start(bannerCache);
		}
		if (articleCache != null)
		{
			System.out.println("cache--有缓存的文章列表-" + articleCache.size());
			articles = articleCache;
			refreshList(articleCache);
		}
	}

	/**
	 * Each shown slide sets the caption to that slide's meta; a missing banners list or an
	 * out-of-range position is caught and printed.
	 */
	GalleryBanner.OnBannerShowListener bannerlisntener = new GalleryBanner.OnBannerShowListener() {
		@Override
		public void onShow(int position)
		{
			tv_info = (TextView) view.findViewById(R.id.tv_info);
			try
			{
				if (tv_info != null)
					tv_info.setText(banners.get(position).meta);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	};

	@Override
	public String getPageName()
	{
		return "频道-最新";
	}

	private Lesson lesson = null;

	private int countingSeconds;

	@Override
	public void initialViews()
	{

	}

	/**
	 * Rotation is only logged; any failure while reaching the current player is swallowed, so a
	 * rotation never throws from here.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		JLog.i("vedio", "vedio1--" + newConfig.orientation);
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE)
		{
			try
			{
				JLog.i("vedio", "vedio--横屏了!当前正在播放：" + VedioMgmr.event.player.getMediaPlayerDelegate().getCurrentPosition());
			}
			catch (Throwable e)
			{
			}
		}
	}

	@Override
	public void refreshArticleList()
	{
		VedioMgmr.reset();
		mPullRefreshListView.scrollToPosition(0);
		// With nothing loaded it fetches articles and banner directly; otherwise it hands off to
		// the list's own refresh through setRefresh.
		if (Lang.isEmpty(articles))
		{
			isLoadMore = false;
			pageNow = 0;
			loadData();
			loadBanner();
			JLog.i("double", "bbbb");
		}
		else
		{
			JLog.i("double", "aaaa");
			mPullRefreshListView.setRefresh();
		}
	}

}

/*
 * Shows a pull-to-refresh list of articles fetched for the tag ids stored locally by TagLocalMgmr.
 * A refresh gesture, becoming visible, or refreshArticleList first sets isLoadMore and pageNow,
 * then calls loadData1. loadData1 derives a start cursor from the last loaded article, queries,
 * and then either appends to or replaces articles, caching a replaced page. refreshList then drops
 * duplicate ids and binds the list to the adapter, and stopRefresh ends whichever indicator
 * matches isLoadMore. When the fragment becomes visible, the cached list is also shown 100 ms
 * later.
 */
package com.alnetix.zhaoyang.ui.fragment;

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
import com.alnetix.zhaoyang.TagLocalMgmr;
import com.alnetix.zhaoyang.adapter.ArticleAdapter270_Recyler;
import com.alnetix.zhaoyang.http.HttpErrorHandler;
import com.alnetix.zhaoyang.http.WorkerArticle;
import com.alnetix.zhaoyang.model.Article;
import com.alnetix.zhaoyang.modify.R;
import com.alnetix.zhaoyang.ui.vedio.PauseOnInvisibleScrollListener2;
import com.alnetix.zhaoyang.ui.vedio.VedioMgmr;
import com.alnetix.zhaoyang.widget.ProgressDlg;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.umeng.analytics.MobclickAgent;

import genius.android.listview.pulltorefresh.PullToRefreshBase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.torbevo.Configer;
import org.torbevo.http.HttpProblem;
import org.torbevo.http.callback.BaseHttpCallback;
import org.torbevo.http.callback.ResponseModel;
import org.torbevo.lang.Lang;

/**
 * 资讯--关注
 */
public class NewestFragmentOfTag extends BaseFragment implements View.OnClickListener, ArticleListFragment
{

	public TextView title;
	public ImageView right_btn;
	public ImageView left_btn;
	private TextView tv_info;
	/**
	 * List currently shown: replaced by a refresh or by loadCache and appended to by load-more,
	 * and the same object is passed to refreshList.
	 */
	private List<Article> articles;
	private LinearLayoutManager layoutManager;
	private View view;
	private XRecyclerView mPullRefreshListView;
	private ArticleAdapter270_Recyler articleAdapter;
	private View iv_empty_article;
	private String TAG = "HomeFragment";
	private PullToRefreshBase.Mode currentMode;
	/**
	 * Chooses append versus replace in the load callback and which indicator stopRefresh ends, so
	 * it must be set before loadData1 is called.
	 */
	private boolean isLoadMore = false;

	private String startId = "0"; // 列表的id
	private String tord = "up"; // 加载的顺序

	private String topicId = "0";
	private int pageSize = 10;
	/**
	 * Page counter: 0 means first page with cursor "0"; onLoadMore increments it, while refresh
	 * and becoming visible reset it.
	 */
	private int pageNow = 0;

	PauseOnInvisibleScrollListener2 scrollListener;
	ProgressDlg progressDlg = null;
	private int cateId = 0;
	private String cate = "";

	public NewestFragmentOfTag()
	{

	}

	public void setCate(int cateId, String cate)
	{
		this.cateId = cateId;
		this.cate = cate;
	}

	/**
	 * Cursor for the next query: "0" for a first page, otherwise the insert time of the last
	 * article held. Example: pageNow 2 with 20 articles returns articles[19].getInstime(). An
	 * empty list also forces pageNow back to 0, so a load-more on an empty list restarts from the
	 * first page.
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

	private void loadData1()
	{
		String startId = getStartId();
		// The callback runs when the request ends and works on whatever state the fragment holds
		// at that moment.
		WorkerArticle.queryNewsByTag("查询订阅的文章", startId, TagLocalMgmr.getTagIds(), new BaseHttpCallback<List<Article>>() {
			@Override
			public void onFinish(boolean isSuccess, HttpProblem problem, ResponseModel resp, List<Article> artlist)
			{
				if (isSuccess)
				{
					if (isLoadMore)
					{
						// A null page on load-more leaves the current list untouched.
						if (artlist != null)
						{
							articles.addAll(artlist);
						}
					}
					else
					{
						// Only a replaced first page is cached, under the key loadCache reads, so
						// the next time the fragment becomes visible it can show this list before
						// the network answers.
						articles = artlist;
						System.out.println("cache--存了啊-文章列表-" + (artlist == null ? 0 : artlist.size()));
						Configer.putObject("订阅", artlist);
					}
					// Runs in both branches, so a null first page falls into refreshList's empty
					// case and shows the placeholder.
					refreshList(articles);
					stopRefresh();
				}
				else
				{
					// A data error shows the empty placeholder instead of an error notice.
					if (problem == HttpProblem.DATA_ERROR)
					{
						iv_empty_article.setVisibility(View.VISIBLE);
						mPullRefreshListView.setVisibility(View.GONE);
					}
					else
						HttpErrorHandler.notifyHttpError(problem, resp);
					stopRefresh();
				}
			}
		});
	}

	/**
	 * Reads isLoadMore when the callback runs, so it must still match the gesture that started the
	 * request.
	 */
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
		view = inflater.inflate(R.layout.fragment_article_tag, null);
		progressDlg = new ProgressDlg(getActivity());

		iv_empty_article = view.findViewById(R.id.iv_empty_article);
		mPullRefreshListView = (XRecyclerView) view.findViewById(R.id.lv);
		layoutManager = new LinearLayoutManager(getActivity());
		mPullRefreshListView.setLayoutManager(layoutManager);
		scrollListener = new PauseOnInvisibleScrollListener2(false, layoutManager);
		// The listener's isVisibleToUser flag is kept in step by setUserVisibleHint.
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
				// Resetting the page makes getStartId return "0", so the first page is fetched
				// again and replaces the list.
				pageNow = 0;
				loadData1();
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
				// Incremented before loading so getStartId takes the cursor from the last article
				// held.
				pageNow++;
				loadData1();
			}
		});

		return view;
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser)
	{
		// setUserVisibleHint can run before onCreateView, when scrollListener is still null.
		if (scrollListener != null)
			this.scrollListener.isVisibleToUser = isVisibleToUser;
		if (isVisibleToUser)
		{
			MobclickAgent.onEvent(getActivity(), "news_Subscribe");
			// Handler() binds to the calling thread's looper; the cache is read 100 ms later while
			// the network request starts at once, and both assign articles and call refreshList.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run()
				{
					loadCache();
				}
			}, 100);
			isLoadMore = false;
			pageNow = 0;
			loadData1();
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
		// A null or empty list hides the list view and shows the placeholder.
		if (Lang.isNotEmpty(lists))
		{
			iv_empty_article.setVisibility(View.GONE);
			mPullRefreshListView.setVisibility(View.VISIBLE);

			// Duplicates are removed in place before binding, so the adapter never sees them.
			removeRepeatArticle(lists);
			if (articleAdapter == null)
			{
				articleAdapter = new ArticleAdapter270_Recyler(getActivity(), lists, false);
				mPullRefreshListView.setAdapter(articleAdapter);
			}
			else
			{
				// An adapter that exists but is no longer attached to the view is replaced, not
				// just notified.
				if (mPullRefreshListView.getAdapter() == null)
				{
					articleAdapter = new ArticleAdapter270_Recyler(getActivity(), lists, false);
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
			iv_empty_article.setVisibility(View.VISIBLE);
			mPullRefreshListView.setVisibility(View.GONE);
			if (!isLoadMore)
			{
			}
		}
	}

	/**
	 * Iterates a copy so removing from lists does not disturb the loop; for each repeated id the
	 * earlier entry is removed and the later kept. Example: [a1, b, a2] becomes [b, a2], and [a1,
	 * a2, a3] becomes [a3].
	 */
	protected void removeRepeatArticle(List<Article> lists)
	{
		if (lists != null)
		{
			List<Article> copyArticles = new ArrayList<Article>();
			HashMap<String, Article> articleFilter = new HashMap<>();
			copyArticles.addAll(lists);
			for (Article article : copyArticles)
			{
				if (articleFilter.get(article.getId()) != null)
				{
					lists.remove(articleFilter.get(article.getId()));
				}
				articleFilter.put(article.getId(), article);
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
			// Rows are found by the tag articleId + "comment"; if no view carries it, nothing
			// changes.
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

	@Override
	public String getPageName()
	{
		return "频道-订阅";
	}

	private void loadCache()
	{
		// A null result means nothing is cached, and the on-screen list is kept.
		List<Article> articleCache = Configer.getList("订阅", Article.class);
		if (articleCache != null)
		{
			System.out.println("cache--有缓存的文章列表-" + articleCache.size());
			articles = articleCache;
			refreshList(articleCache);
		}
	}

	@Override
	public void initialViews()
	{

	}

	@Override
	public void refreshArticleList()
	{
		VedioMgmr.reset();
		mPullRefreshListView.scrollToPosition(0);
		// With nothing loaded it fetches directly; otherwise it hands off to the list's own
		// refresh through setRefresh.
		if (Lang.isEmpty(articles))
		{
			isLoadMore = false;
			pageNow = 0;
			loadData1();
		}
		else
			mPullRefreshListView.setRefresh();
	}

}

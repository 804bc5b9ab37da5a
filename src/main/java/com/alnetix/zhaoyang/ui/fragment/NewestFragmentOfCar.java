/*
 * Shows a refreshable list of articles related to one car model, named through setCate, in an
 * XRecyclerView. Becoming visible shows the list cached under that name after 100 ms and requests
 * fresh articles for the URL-encoded name; pull-down makes the same request. Each successful
 * replace is cached under the same name that loadCache reads, and stopRefresh closes whichever
 * indicator matches isLoadMore. onCreateView clears G.isEnterTopicPage and onDestroy sets it back.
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
import com.alnetix.zhaoyang.G;
import com.alnetix.zhaoyang.adapter.ArticleAdapter270_Recyler;
import com.alnetix.zhaoyang.http.HttpErrorHandler;
import com.alnetix.zhaoyang.http.WorkerArticle;
import com.alnetix.zhaoyang.model.Article;
import com.alnetix.zhaoyang.modify.R;
import com.alnetix.zhaoyang.ui.vedio.PauseOnInvisibleScrollListener2;
import com.alnetix.zhaoyang.ui.vedio.VedioMgmr;
import com.alnetix.zhaoyang.util.CLog;
import com.alnetix.zhaoyang.widget.ProgressDlg;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.umeng.analytics.MobclickAgent;

import genius.android.listview.pulltorefresh.PullToRefreshBase;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

import org.torbevo.Configer;
import org.torbevo.http.HttpProblem;
import org.torbevo.http.callback.BaseHttpCallback;
import org.torbevo.http.callback.ResponseModel;
import org.torbevo.lang.Lang;

public class NewestFragmentOfCar extends BaseFragment implements
		View.OnClickListener, ArticleListFragment {
	private String TAG = "HomeFragment";
	public TextView title;
	public ImageView left_btn;
	public ImageView right_btn;

	private View view;

	private TextView tv_info;

	private XRecyclerView mPullRefreshListView;
	private PullToRefreshBase.Mode currentMode;
	private boolean isLoadMore = false;

	private List<Article> articles;

	private String startId = "0";
	private String tord = "up";

	private String topicId = "0";

	private int pageSize = 10;
	private int pageNow = 0;
	
	ProgressDlg progressDlg = null;

	private int cateId = 0;
	private String cate = "";
	
	private String carName = "";
	
	private LinearLayoutManager layoutManager;
	
	private ArticleAdapter270_Recyler articleAdapter;
	
	/**
	 * The car name is the request parameter and, through cate, also the cache key and page name,
	 * so it needs to be set before the fragment becomes visible.
	 */
	public void setCate(String carName){
		this.carName = carName;
		cate = carName;
	}
	
	private String getStartId() {
		if (Lang.isEmpty(articles)) {
			pageNow = 0;
			return "0";
		} else {
			if (pageNow == 0) {
				return "0";
			} else {
				int lastId = (pageNow) * pageSize - 1;
				Article article = articles.get(articles.size() - 1);
				return article.getInstime();
			}
		}
	}

	/**
	 * Encodes carName as UTF-8 for the request; if encoding fails, the name stays empty. No cursor
	 * is sent, so each success carries the related list as a whole. It is appended only when
	 * loading more onto existing non-null data; otherwise it replaces the list and is cached under
	 * cate.
	 */
	private void loadData() {
		String name = "";
		try {
			name = URLEncoder.encode(carName, "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		WorkerArticle.queryelatedcararticle("车型库文章列表_"+carName, name, new BaseHttpCallback<List<Article>>() {
			@Override
			public void onFinish(boolean isSuccess, HttpProblem problem,
					ResponseModel resp, List<Article> t) {
				if(isSuccess){
					if (isLoadMore && articles != null && t != null) {
						articles.addAll(t);
					} else {
						articles = t;
						System.out.println("cache--存了啊-文章列表-"+(t == null ? 0 : t.size())+"--"+cate);
						Configer.putObject(cate, t);
					}
					refreshList(articles);
					stopRefresh();
				}else{
					HttpErrorHandler.notifyHttpError(problem, resp);
					stopRefresh();
				}
			}
		});
	}
	
	/**
	 * Closes the load-more footer or the pull-down header according to isLoadMore, and runs after
	 * both success and failure.
	 */
	private void stopRefresh(){
		if(isLoadMore){
			mPullRefreshListView.loadMoreComplete();
		}else{
			mPullRefreshListView.refreshComplete();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		G.isEnterTopicPage = false;
		view = inflater.inflate(R.layout.fragment_home_newest_recyler, null);

		progressDlg = new ProgressDlg(getActivity());

		mPullRefreshListView = (XRecyclerView) view
				.findViewById(R.id.lv);
		layoutManager = new LinearLayoutManager(getActivity());
		mPullRefreshListView.setLayoutManager(layoutManager);
		
		// Built here, so setUserVisibleHint can only pass it the visibility flag once the view
		// exists.
		scrollListener = new PauseOnInvisibleScrollListener2(false, layoutManager);
		mPullRefreshListView.setOnScrollChangeListener2(scrollListener);
		mPullRefreshListView.setPullRefreshEnabled(true);
		// With load-more turned off, pull-down through onRefresh is the path that requests data.
		mPullRefreshListView.setLoadingMoreEnabled(false);

		mPullRefreshListView.setLoadingListener(new XRecyclerView.LoadingListener(){

			@Override
			public void onRefresh() {
				VedioMgmr.reset();
				isLoadMore = false;
				int flags = DateUtils.FORMAT_SHOW_TIME
						| DateUtils.FORMAT_SHOW_DATE
						| DateUtils.FORMAT_ABBREV_ALL;

				String label = DateUtils.formatDateTime(getActivity(),
						System.currentTimeMillis(), flags);
				// Resets paging and the append flag so the response replaces the list.
				pageNow = 0;
				loadData();
			}

			@Override
			public void onLoadMore() {
				isLoadMore = true;
				int flags = DateUtils.FORMAT_SHOW_TIME
						| DateUtils.FORMAT_SHOW_DATE
						| DateUtils.FORMAT_ABBREV_ALL;
				String label = DateUtils.formatDateTime(getActivity(),
						System.currentTimeMillis(), flags);
				CLog.d(TAG, "mode B" + currentMode);
			}
			
		});

		return view;
	}


	PauseOnInvisibleScrollListener2 scrollListener;
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		if(scrollListener != null){
			scrollListener.isVisibleToUser = isVisibleToUser;
		}
		// Cached data is shown after 100 ms, while fresh data is requested at once.
		if (isVisibleToUser) {
			MobclickAgent.onEvent(getActivity(), "news_"+cateId);
			new Handler().postDelayed(new Runnable() {
				
				@Override
				public void run() {
					loadCache();
				}
			}, 100);
			loadData();
		}else{
			VedioMgmr.reset();
		}
		
		super.setUserVisibleHint(isVisibleToUser);
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	/**
	 * Builds the adapter on first data or when the recycler view has none; otherwise it passes the
	 * new list to the existing adapter. A null or empty list changes nothing.
	 */
	private void refreshList(final List<Article> articleList) {
		if (Lang.isNotEmpty(articleList)) {
			if (articleAdapter == null) {
				articleAdapter = new ArticleAdapter270_Recyler(getActivity(),
						articleList, false, true);
				mPullRefreshListView.setAdapter(articleAdapter);
			} else {
				if (mPullRefreshListView.getAdapter() == null) {
					articleAdapter = new ArticleAdapter270_Recyler(
							getActivity(), articleList, false, true);
					mPullRefreshListView.setAdapter(articleAdapter);
				} else {
					articleAdapter.notifyDataSetChanged(articleList);
				}
			}
		} else {
			if (!isLoadMore) {
			}
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_left_title:
			break;
		case R.id.btn_right_title:
			break;

		default:
			break;
		}
	}

	/**
	 * Updates a visible comment count in place through the view tagged with the article id plus
	 * "comment"; it does nothing when the view or row is missing.
	 */
	public void changeCommentCountOnUI(String articleId, int newCount){
		if(view != null){
			TextView v = (TextView) view.findViewWithTag(articleId+"comment");
			if(v != null){
				v.setText(""+newCount);
			}
		}
	}
	public void changeZanCountOnUI(String articleId, int newCount){
		if(view != null){
			TextView v = (TextView) view.findViewWithTag(articleId+"zan");
			if(v != null){
				v.setText(""+newCount);
			}
		}
	}
	
	/**
	 * Combines a fixed prefix with the car name set by setCate.
	 */
	@Override
	public String getPageName() {
		return "频道-"+cate;
	}
	/**
	 * Reads the list that loadData cached under the same cate key and shows it.
	 */
	private void loadCache() {
		List<Article> list = Configer.getList(cate, Article.class);
		if (list != null) {
			System.out.println("cache--有缓存的文章列表-"+list.size());
			articles = list;
			refreshList(list);
		}
	}

	@Override
	public void initialViews() {
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		G.isEnterTopicPage = true;
	}

	@Override
	public void refreshArticleList() {
	}

}

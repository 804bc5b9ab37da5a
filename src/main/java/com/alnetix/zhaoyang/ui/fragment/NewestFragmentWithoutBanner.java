/*
 * Shows one channel's article list in a pull-to-refresh recycler, fetching pages from the server
 * and caching the latest first page under the channel name. When the fragment becomes visible it
 * requests a fresh first page and, 100 ms later, shows the cached list. Pulling down resets paging
 * and reloads; pulling up advances the page and appends. The shared fields isLoadMore, pageNow and
 * articles are read by both getStartId and the response handler, so callers set them before each
 * loadData call, and setCate must run before display because cateId and cate key the request, the
 * analytics event and the cache.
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

import java.util.List;

import org.torbevo.Configer;
import org.torbevo.http.HttpProblem;
import org.torbevo.http.callback.BaseHttpCallback;
import org.torbevo.http.callback.ResponseModel;
import org.torbevo.lang.Lang;

/**
 * 频道子fragment,最新....
 * 显示文章列表,下拉刷新,加载更多功能...
 */
public  class NewestFragmentWithoutBanner extends BaseFragment implements View.OnClickListener , ArticleListFragment{
	private String TAG = "HomeFragment";
	private View view;					//fragment宿主视图...
	public ImageView left_btn;
	public TextView title;
	public ImageView right_btn;
	private boolean isLoadMore = false;
	
	private String startId="0";//开始ID
	private String tord="up";//上拉还是下拉(up/down) 
	private String topicId="0";//主题ID
	private int pageSize=10;//单页数量默认为10  
	private int pageNow=0;//当前页数 
	
	ProgressDlg progressDlg = null;
	private ArticleAdapter270_Recyler articleAdapter;
	private TextView tv_info;
	private XRecyclerView mPullRefreshListView;
	private LinearLayoutManager layoutManager;
	private List<Article> articles;
	
	private int cateId = 0;
	private String cate = "";
	/**设置频道ID和频道NAME*/
	public void setCate(int cateId, String cate){
		this.cateId = cateId;
		this.cate = cate;
	}
	private PullToRefreshBase.Mode currentMode;
	
	public NewestFragmentWithoutBanner(){}
	
	/**
	 * Paging is keyed by the instime of the last loaded article, not by an offset: an empty list
	 * forces pageNow back to 0 and yields "0", and the first page also yields "0". For example,
	 * with pageNow 1 and 10 articles loaded, the result is the instime of the tenth article.
	 */
	private String getStartId(){
		String instime = "";
		if(Lang.isEmpty(articles)){
			pageNow = 0;
			instime = "0";
		}else{
			if(pageNow == 0){
				instime = "0";
			}else{
				int index = pageNow * pageSize - 1;
				Article article = articles.get(articles.size() - 1);
				instime = article.getInstime();
			}
		}
		return instime;
	}
	//开始请求网络
	private void loadData(){
		// The channel id is sent as text; the callback runs when the request completes, whether it
		// succeeded or failed.
		WorkerArticle.queryNewsByCateNo_0("请求文章列表No_0", getStartId(), cateId+"", new BaseHttpCallback<List<Article>>(){
			@Override
			public void onFinish(boolean isSuccess, HttpProblem problem, ResponseModel resp, List<Article> t) {
				if(isSuccess){
					// A response is appended only when paging and both lists exist. Otherwise it
					// replaces the whole list and is written under the channel name, which is
					// where loadCache reads it back.
					if(isLoadMore && articles != null && t != null){
						articles.addAll(t);
					}else{
						articles = t;
						System.out.println("cache--存了啊-文章列表-"+(t == null ? 0 : t.size()) + "--" + cate);
						Configer.putObject(cate, t);
					}
					refreshList(articles);
					stopRefresh();
				}else{
					// On failure the list keeps its previous contents.
					HttpErrorHandler.notifyHttpError(problem, resp);
					stopRefresh();
				}
			}
		});
	}
	/**停止刷新*/
	private void stopRefresh(){
		// Reads isLoadMore when the response arrives, so the indicator that gets stopped follows
		// the flag's value at that moment.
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
	public View onCreateView(LayoutInflater inflater, final ViewGroup container,Bundle savedInstanceState) {
		// This global flag is set false while this view exists and back to true in onDestroy.
		G.isEnterTopicPage = false;
		view = inflater.inflate(R.layout.fragment_home_newest_recyler,null);
		progressDlg = new ProgressDlg(getActivity());

		mPullRefreshListView = (XRecyclerView) view.findViewById(R.id.lv);
		layoutManager = new LinearLayoutManager(getActivity());
		mPullRefreshListView.setLayoutManager(layoutManager);

		// setUserVisibleHint can run before this method, which is why it null-checks
		// scrollListener.
		scrollListener = new PauseOnInvisibleScrollListener2(false, layoutManager);
		mPullRefreshListView.setOnScrollChangeListener2(scrollListener);
		mPullRefreshListView.setLoadingListener(new XRecyclerView.LoadingListener() {
			@Override
			public void onRefresh() {
				// Stops video playback and resets paging so getStartId returns "0" for a fresh
				// first page.
				VedioMgmr.reset();
				isLoadMore = false;
				pageNow = 0;
				loadData();
			}
			@Override
			public void onLoadMore() {
				isLoadMore = true;
				int flags = DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_ABBREV_ALL;
				DateUtils.formatDateTime(getActivity(), System.currentTimeMillis(), flags);
				CLog.d(TAG, "mode B" + currentMode);
				// The page count rises before loading, so getStartId takes the last article's
				// instime.
				pageNow ++;
				loadData();
			}
		});
		
		return view;
	}
	PauseOnInvisibleScrollListener2 scrollListener;

	
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		if(scrollListener != null)
		scrollListener.isVisibleToUser = isVisibleToUser;
		if(isVisibleToUser){

			MobclickAgent.onEvent(getActivity(), "news_"+cateId);
			// The cached list is applied after 100 ms while the network request starts at once;
			// whichever assigns articles last is what remains on screen.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					loadCache();
				}
			},100);

			isLoadMore = false;
			pageNow = 0;
			loadData();
		}else{
			// Leaving the screen resets video playback.
			VedioMgmr.reset();
		}
		super.setUserVisibleHint(isVisibleToUser);
	}
	@Override
	public void onStart() {
		super.onStart();
	}
	
	/**
	 * A new adapter is built on the first non-empty list, or when the recycler has lost its
	 * adapter; otherwise the existing adapter gets the new list. A null or empty list leaves the
	 * display unchanged.
	 */
	private void refreshList(List<Article> articleList){
		if(Lang.isNotEmpty(articleList)){
			if(articleAdapter == null){
				articleAdapter = new ArticleAdapter270_Recyler(getActivity(), articleList,false,true);
				mPullRefreshListView.setAdapter(articleAdapter);
			}else{
				if(mPullRefreshListView.getAdapter() == null){
					articleAdapter = new ArticleAdapter270_Recyler(getActivity(), articleList,false,true);
					mPullRefreshListView.setAdapter(articleAdapter);
				}else{
					articleAdapter.notifyDataSetChanged(articleList);
				}
			}
		}else{
			if(isLoadMore){
			}else{

			}
		}
	}
	@Override
	public void initialViews() {
		
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		default:
			break;
		}
	}
	public void changeCommentCountOnUI(String articleId, int newCount) {
		if(view != null){
			// Rows are found by a tag built from the article id plus "comment"; if no such view is
			// attached, nothing changes.
			TextView v = (TextView) view.findViewWithTag(articleId+"comment");
			if(v != null)
				v.setText(newCount+"");
		}
	}
	public void changeZanCountOnUI(String articleId, int newCount) {
		if(view != null){
			TextView v = (TextView) view.findViewWithTag(articleId+"zan");
			if(v != null)
				v.setText(newCount+"");
		}
	}
	@Override
	public String getPageName() {
		// The analytics page name includes the channel name set by setCate.
		return "频道-"+cate;
	}
	
	private void loadCache(){
		// Channels that share the same name read and write the same cache entry.
		List<Article> cache = Configer.getList(cate,Article.class);
		if(cache != null){
			System.out.println("cache--有缓存的文章列表-"+cache.size());
			this.articles = cache;
			refreshList(articles);
		}
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		G.isEnterTopicPage = true;
	}

	@Override
	public void refreshArticleList() {
		VedioMgmr.reset();
		// With no articles it loads the first page directly; otherwise setRefresh starts the
		// recycler's own refresh, which reaches onRefresh.
		mPullRefreshListView.scrollToPosition(0);
		if(Lang.isEmpty(articles)){
			isLoadMore = false;
			pageNow = 0;
			loadData();
		}else{
			mPullRefreshListView.setRefresh();
		}
	}
}

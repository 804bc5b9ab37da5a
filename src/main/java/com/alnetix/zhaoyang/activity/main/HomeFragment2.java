package com.alnetix.zhaoyang.activity.main;

import android.os.Bundle;
import android.support.v4.app.Fragment;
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
import com.alnetix.zhaoyang.adapter.ArticleAdapter;
import com.alnetix.zhaoyang.bean.Article;
import com.alnetix.zhaoyang.bean.ArticleList;
import com.alnetix.zhaoyang.modify.R;
import com.alnetix.zhaoyang.net.BaseHttpCallback;
import com.alnetix.zhaoyang.net.WorkerArticle;
import com.alnetix.zhaoyang.service.UnReadQueryServiceHelper;
import com.alnetix.zhaoyang.util.CLog;
import com.alnetix.zhaoyang.util.UniversalImageLoaderUtil;
import com.alnetix.zhaoyang.view.custom.ProgressDlg;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.sb.framework.SB;
import com.sb.framework.SBQuery;
import com.sb.framework.utils.SBLog;

import java.util.List;

/**
 * Article list for one category (cateId), paged by pull gestures: pull down reloads from the
 * start, pull up appends the next page.
 */
public class HomeFragment2 extends Fragment implements View.OnClickListener{
	
	private String TAG = "HomeFragment";
	/*********ui配置*************/
	private View view;//缓存view，类似activity中的setContentView
	public TextView title;
	public ImageView left_btn;  // newslist上的按钮
	public ImageView right_btn;
	
	/********全局变量*************/
	private PullToRefreshListView mPullRefreshListView;//下拉刷新list需要用的控件
	private PullToRefreshBase.Mode currentMode;//下拉刷新list需要用的控件
	private ArticleAdapter articleAdapter;//新闻列表Adapter
	/**
	 * Read in onSuccess to decide whether a response appends to articles or replaces them.
	 */
	private boolean isLoadMore = false;  // 是否加载更多
	private String startId="0";  //  加载数据的起始id
	private String tord = "up";  // sort direct
	private String topicId = "0";// topic id
	private int pageSize = 10;   // 一次加载 条数
	/**
	 * 0 means the first page; getStartId uses it to choose the request start point.
	 */
	private int pageNow = 0;   // 当前加载页数
	
	private List<Article> articles;     // 新闻列表
	SBQuery q;
	/******************************/
	ProgressDlg progressDlg = null;
	//新闻查询条件：查询哪个类别的新闻
	private int cateId = 0;   // query condition
	private String cate = "";
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_home, null);   // 最外层是fragment_home，包括标题和listview高度 全屏
		
		q = new SBQuery(view);
		//
		progressDlg = new ProgressDlg(getActivity());
		//
		mPullRefreshListView = (PullToRefreshListView) view.findViewById(R.id.lv);
		// Pauses image loading while scrolling and while flinging (both flags true).
		mPullRefreshListView.setOnScrollListener(new PauseOnScrollListener(UniversalImageLoaderUtil.getImageLoader(), true, true));
		// BOTH enables pull-down refresh and pull-up load-more on the same list.
		mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				String label;
				isLoadMore = false;
				label = DateUtils.formatDateTime(getActivity(),
						System.currentTimeMillis(),DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
								| DateUtils.FORMAT_ABBREV_ALL);
				currentMode = refreshView.getCurrentMode();
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				CLog.d(TAG,"mode A"+String.valueOf(currentMode));
				// Reset before loadData so getStartId returns "0" and the list is reloaded from
				// the start.
				pageNow = 0;
				loadData();   //  下拉刷新,start第一页动作，全新取值
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				String label;
				isLoadMore = true;
				label = DateUtils.formatDateTime(getActivity(),
						System.currentTimeMillis(),DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
								| DateUtils.FORMAT_ABBREV_ALL);
				currentMode = refreshView.getCurrentMode();
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				CLog.d(TAG,"mode B"+String.valueOf(currentMode));
				// Incremented before loadData so getStartId treats this as a later page.
				pageNow++;
				loadData();   // 上拉加载更多，动作
			}
		});
		mPullRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

			}
		});
		
		 // 启动service去获取消息数
        UnReadQueryServiceHelper.startServiceForUnreadMsg(this.getActivity());
        // 注册receiver接收消息
        UnReadQueryServiceHelper.registReceiverForUnreadMsg(this.getActivity(), receiver);

		return view;
	}

	
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		// Reloads every time the fragment becomes visible, using whatever isLoadMore and pageNow
		// were last set by a pull.
		if (isVisibleToUser) {
			// 可见的时候开始请求
			loadData();
		}
		super.setUserVisibleHint(isVisibleToUser);

	}

    //设置请求条件
    public void setCate(int cateId, String cate){
    	// Must be called before the fragment becomes visible; loadData reads cateId when it builds
    	// the request.
    	this.cateId = cateId;
    	this.cate = cate;
    }
    
    /**
     * 计算加载起点：第一页为"0"，加载更多时取列表最后一篇文章的时间
     */
    private String getStartId(){
    	// An empty list forces pageNow back to 0, so the first load always starts at "0". Later
    	// pages start from the insert time of the last loaded article, not from an index; e.g.
    	// pageNow 2 with 20 articles uses the 20th article's time.
    	String startId = "0";
    	//
		if (SB.common.isEmpty(articles)) {  //第一次加载
			pageNow = 0;
			startId = "0";
		} else {
			if (pageNow == 0) {
				startId = "0";
			} else {
				int startIndex = (pageNow * pageSize) - 1;
				Article article = articles.get(articles.size() - 1);
				startId = article.getInstime();
			}
		}
    	//
		return startId;
    }
    /************************************* PULL TO REFRESH LISTVIEW ************************************/
    /**
     * 加载首页文章列表
     */
    private void loadData() {
    	SBLog.debug("请求" + this.cate + ", " + this.cateId);
		// startId is computed at call time, so pageNow must already be updated.
		WorkerArticle.queryNewsByCate("请求文章列表", getStartId(), this.cateId + "",
				new BaseHttpCallback<ArticleList>(null){
			@Override
			public void onSuccess(ArticleList t) {
				super.onSuccess(t);
				// Pull-up appends the new page; any other load replaces the whole list.
				if (isLoadMore) {
					articles.addAll(t.artlist);
				} else {
					articles = t.artlist;
				}
				System.out.println("----------" +articles.size()+ "--------------");
				refreshList(articles);
				// Ends the pull indicator after the list has been updated.
				mPullRefreshListView.onRefreshComplete();
			}});
        
    }

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}


	@Override
	public void onStart() {
		super.onStart();
	}


	@Override
	public void onResume() {
		super.onResume();
	}


	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}


	/**
	 * New unread messages switch the right button to the red-dot icon; clearMsgAlarm switches it
	 * back.
	 */
	private UnReadQueryServiceHelper.UnReadMsgReceiver receiver = new UnReadQueryServiceHelper.UnReadMsgReceiver() {

		@Override
		public void hasNewMsg() {
			right_btn.setImageResource(R.drawable.alarm_red_dot);
		}
	};

	/**
	 * A null or empty list leaves the current display unchanged.
	 */
	private void refreshList(List<Article> articleList){
		if (SB.common.isNotEmpty(articleList)) {
			if (articleAdapter == null) {
				articleAdapter = new ArticleAdapter(getActivity(), articleList);
				mPullRefreshListView.setAdapter(articleAdapter);
			} else if (mPullRefreshListView.getRefreshableView().getAdapter() == null) {
				articleAdapter = new ArticleAdapter(getActivity(),articleList);
				mPullRefreshListView.setAdapter(articleAdapter);
			} else {
				articleAdapter.notifyDataSetChanged(articleList);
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
	
	public void changeCommentCountOnUI(String newsId, int count) {
		if (view != null) {
			// Item views must carry the tag newsId + "comment"; when no such view exists, nothing
			// changes.
			TextView tv = (TextView) view.findViewWithTag(newsId + "comment");
			if (tv != null){
				tv.setText(count + "");
			}
		}
	}

    public void changeZanCountOnUI(String newsId, int count) {
		if (view != null) {
			TextView tv = (TextView) view.findViewWithTag(newsId + "zan");
			if (tv != null){
				tv.setText(count + "");
			}
		}
	}

    public void clearMsgAlarm(){
    	right_btn.setImageResource(R.drawable.alarm);
    }
    
	
}

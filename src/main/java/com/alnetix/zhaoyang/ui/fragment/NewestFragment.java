/*
 * Shows a pull-to-refresh list of the newest articles for one category, with an image banner above
 * the list, and fills it from a local cache and from the network. Pulling down or becoming visible
 * resets paging and reloads the first page and the banner. Pulling up advances pageNow, so
 * getStartId sends the last shown article's insert time as the cursor and loadData appends the
 * result. Network results are cached with Configer under the keys that loadCache reads back, and
 * refreshList either builds the adapter or hands it the new list. The articles field is shared by
 * loading, caching and item clicks, and isLoadMore decides whether a response appends or replaces.
 */
package com.alnetix.zhaoyang.ui.fragment;

import android.content.res.Configuration;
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

import com.alnetix.zhaoyang.BaseFragment;
import com.alnetix.zhaoyang.adapter.ArticleAdapter270;
import com.alnetix.zhaoyang.http.HttpAD;
import com.alnetix.zhaoyang.http.HttpErrorHandler;
import com.alnetix.zhaoyang.http.WorkerArticle;
import com.alnetix.zhaoyang.model.Article;
import com.alnetix.zhaoyang.model.BannerBean;
import com.alnetix.zhaoyang.model.Lesson;
import com.alnetix.zhaoyang.modify.R;
import com.alnetix.zhaoyang.ui.vedio.OnArticleItemClickListener;
import com.alnetix.zhaoyang.ui.vedio.PauseOnInvisibleScrollListener;
import com.alnetix.zhaoyang.ui.vedio.VedioMgmr;
import com.alnetix.zhaoyang.util.CLog;
import com.alnetix.zhaoyang.widget.GalleryBanner;
import com.alnetix.zhaoyang.widget.ProgressDlg;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.umeng.analytics.MobclickAgent;

import genius.android.listview.pulltorefresh.PullToRefreshBase;
import genius.android.listview.pulltorefresh.PullToRefreshListView;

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

public class NewestFragment extends BaseFragment implements
		View.OnClickListener {
	private String TAG = "HomeFragment";
	public TextView title;
	public ImageView left_btn;
	public ImageView right_btn;

	private View view;

	/**
	 * Last banner list shown, read by bannerlisntener to caption the slide at a given index; set
	 * by loadBanner and loadCache.
	 */
	private List<BannerBean> banners = null;

	private GalleryBanner gb;

	private PullToRefreshListView mPullRefreshListView;
	private PullToRefreshBase.Mode currentMode;
	/**
	 * Chooses append versus replace when a response arrives; set by the pull handlers and reset
	 * when the page becomes visible.
	 */
	private boolean isLoadMore = false;

	private List<Article> articles;

	private String startId = "0";
	private String tord = "up";

	private String topicId = "0";

	private int pageSize = 10;
	/**
	 * Zero means the first page, which requests with start id "0"; pull-up increments it,
	 * pull-down and visibility reset it.
	 */
	private int pageNow = 0;
	
	ProgressDlg progressDlg = null;

	private int cateId = 0;
	private String cate = "";
	/**
	 * Only cateId is sent, as a string, with every article request.
	 */
	public void setCate(int cateId, String cate){
		this.cateId = cateId;
		this.cate = cate;
	}
	
	/**
	 * Returns the paging cursor: "0" for the first page or when nothing is loaded yet (which also
	 * forces pageNow back to 0), otherwise the insert time of the last loaded article. For
	 * example, after a first page of 10 a pull-up sets pageNow to 1 and this returns
	 * articles.get(9).getInstime().
	 */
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
	 * Requests one page for cateId starting at getStartId. On success it appends when loading more
	 * onto an existing list; otherwise it replaces the list and caches it under the key loadCache
	 * reads. Failures go to HttpErrorHandler and leave the list as it was.
	 */
	private void loadData() {
		String startId = getStartId();
		WorkerArticle.queryNewsByCateNo_0("请求文章列表", startId, cateId+"", new BaseHttpCallback<List<Article>>() {
			@Override
			public void onFinish(boolean isSuccess, HttpProblem problem,
					ResponseModel resp, List<Article> artlist) {
				if(isSuccess){
					if (isLoadMore && articles != null) {
						articles.addAll(artlist);
					} else {
						articles = artlist;
						// A failure to write the cache is printed and does not stop the list from
						// being shown.
						try{
							Configer.putObject("最新", artlist);
						}catch (Exception e){
							e.printStackTrace();
						}
					}
					refreshList(articles);
				}else{
					HttpErrorHandler.notifyHttpError(problem, resp);
				}
				
				// Runs on both outcomes, so the pull indicator is closed even after a failed
				// request.
				new Handler().postDelayed(new Runnable() {
					
					@Override
					public void run() {
						if (mPullRefreshListView != null) {
							mPullRefreshListView.onRefreshComplete();
						}
					}
				} , 50);
			}
		});
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_home_newest, null);

		progressDlg = new ProgressDlg(getActivity());

		mPullRefreshListView = (PullToRefreshListView) view
				.findViewById(R.id.lv);
		// BOTH enables pull-down refresh and pull-up load-more, which map to the two callbacks
		// below.
		mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		mPullRefreshListView.getLoadingLayoutProxy(false, true).setPullLabel(
				"向上拉动可以加载更多");

		mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				VedioMgmr.reset();
				isLoadMore = false;
				int flags = DateUtils.FORMAT_SHOW_TIME
						| DateUtils.FORMAT_SHOW_DATE
						| DateUtils.FORMAT_ABBREV_ALL;

				// Update the LastUpdatedLabel
				String label = DateUtils.formatDateTime(getActivity(),
						System.currentTimeMillis(), flags);
				currentMode = refreshView.getCurrentMode();
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				CLog.d(TAG, "mode A" + currentMode);
				// Resetting before loadData makes getStartId return "0", so the newest page
				// replaces the list.
				pageNow = 0;
				loadData();
				loadBanner();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				isLoadMore = true;
				int flags = DateUtils.FORMAT_SHOW_TIME
						| DateUtils.FORMAT_SHOW_DATE
						| DateUtils.FORMAT_ABBREV_ALL;
				// Update the LastUpdatedLabel
				String label = DateUtils.formatDateTime(getActivity(),
						System.currentTimeMillis(), flags);
				currentMode = refreshView.getCurrentMode();
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				CLog.d(TAG, "mode B" + currentMode);
				// Incremented before loadData so getStartId uses the last article's insert time
				// instead of "0".
				pageNow++;
				loadData();
			}

		});

		mPullRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// Subtracts two to turn a list position into an index into articles; the rows
				// counted above the articles include the banner header added below.
				OnArticleItemClickListener c = new OnArticleItemClickListener(
						articles.get(position - 2), getActivity(),
						mPullRefreshListView.getRefreshableView(), true);

				c.onItemClick(parent, view, position, id);
			}
		});
		banner = View.inflate(getActivity(), R.layout.layout_banner, null);
		// Binds the @ViewInject fields from the banner layout; it must run before
		// ll_model_time_count is used on the next line.
		x.view().inject(this, banner);
		ll_model_time_count.setVisibility(View.GONE);
		ListView mlv = mPullRefreshListView.getRefreshableView();
		mlv.addHeaderView(banner);

		ViewGroup.LayoutParams lp = banner.findViewById(R.id.banner)
				.getLayoutParams();
		if (lp != null) {
			// Keeps the banner at a 1242:722 width-to-height ratio: a 1080-pixel-wide screen gives
			// 1080*722/1242.0 = 627.8, truncated to 627. Without existing params, a fixed
			// 418-pixel height is used instead.
			lp.height = (int) (Display.screenWidth * 722 / 1242.0);
		} else {
			lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 418);
		}
		banner.findViewById(R.id.banner).setLayoutParams(lp);

		gb = (GalleryBanner) view.findViewById(R.id.banner);
		gb.setOnBannerSHowListener(bannerlisntener);
		scrollListener = new PauseOnInvisibleScrollListener(false);
		// Universal Image Loader pauses image loading during scroll and fling, then forwards
		// scroll events to scrollListener, which also receives the visibility flag in
		// setUserVisibleHint.
		mPullRefreshListView.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true, true, scrollListener));
		return view;
	}

	/**
	 * Fetches banner ads. On success it caches them under "banner", keeps them for captions and
	 * starts the gallery with them. Failures are reported and the current banner stays.
	 */
	private void loadBanner() {
		HttpAD.getAdOfBanner("获取首屏轮播图", new BaseHttpCallback<List<BannerBean>>() {

			@Override
			public void onFinish(boolean isSuccess, HttpProblem problem,
					ResponseModel resp, List<BannerBean> t) {
				if(isSuccess){
					Configer.putObject("banner", t);
					banners = t;
					gb.start(t);
				}else{
					HttpErrorHandler.notifyHttpError(problem, resp);
				}
			}
		});

	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		// scrollListener exists only after onCreateView, so this hint can arrive before it is
		// built.
		if(scrollListener != null){
			scrollListener.isVisibleToUser = isVisibleToUser;
		}
		// On becoming visible, the cached list and banner are shown after 100 ms, while fresh
		// first-page data and banners are requested right away.
		if (isVisibleToUser) {
			MobclickAgent.onEvent(getActivity(), "new_news");
			new Handler().postDelayed(new Runnable() {
				
				@Override
				public void run() {
					loadCache();
				}
			}, 100);
			isLoadMore = false;
			pageNow = 0;
			loadData();
			loadBanner();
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
	 * Creates the adapter on first data or when the list view has lost its adapter; otherwise it
	 * passes the new list to the existing adapter. A null or empty list, or a missing list view,
	 * leaves the display as it is.
	 */
	private void refreshList(final List<Article> articleList) {
		if (Lang.isNotEmpty(articleList) && mPullRefreshListView != null) {
			if (articleAdapter == null) {
				articleAdapter = new ArticleAdapter270(getActivity(),
						articleList);
				mPullRefreshListView.setAdapter(articleAdapter);
			} else {
				if (mPullRefreshListView.getRefreshableView().getAdapter() == null) {
					articleAdapter = new ArticleAdapter270(getActivity(),
							articleList);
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
	
	PauseOnInvisibleScrollListener scrollListener; 

	private void removeRepeatTopic(List<Article> articleList) {
		if (articleList == null)
			return;
		List<Article> list2 = new ArrayList<Article>();
		for (int i = 0; i < Lang.count(articleList); i++) {
			list2.add(articleList.get(i));
		}

		HashMap<String, Article> as = new HashMap<String, Article>();
		Article pa;
		for (Article a : list2) {
			if (a.isInTopic()) {
				pa = as.get(a.special_id);
				if (pa != null) {
					articleList.remove(pa);
				}
				as.put(a.special_id, a);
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
	 * Updates a visible comment count in place through the row view tagged with the article id
	 * plus "comment", e.g. "42comment". It does nothing if the view is not built or no such row is
	 * attached.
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
	 * Restores the last cached banner and article list. The banner is started only once the
	 * fragment view exists, while the list goes through refreshList.
	 */
	private void loadCache() {
		List<Article> list = Configer.getList("最新", Article.class);
		List<BannerBean> banners = Configer.getList("banner", BannerBean.class);
		if (banners != null) {
			System.out.println("cache--有缓存的banner-"+banners.size() );
			this.banners = banners;
			if(view == null){
				System.out.println("cache--还没createView" );
			} else {
				gb.start(banners);
			}
		}
		if (list != null) {
			System.out.println("cache--有缓存的文章列表-"+list.size());
			articles = list;
			refreshList(list);
		}

	}

	@Override
	public void initialViews() {
	}

	private View banner;

	private TextView tv_info;
	@ViewInject(R.id.ll_model_time_count)
	private View ll_model_time_count;
	@ViewInject(R.id.tv_count_label)
	private TextView tv_count_label;
	@ViewInject(R.id.tv_time_count)
	private TextView tv_time_count;
	@ViewInject(R.id.tv_qa_status)
	private TextView tv_qa_status;
	@ViewInject(R.id.tv_qa_num)
	private TextView tv_qa_num;

	private int countingSeconds;
	
	private ArticleAdapter270 articleAdapter;

	/**
	 * Looks up the caption view on every slide change and shows that slide's meta text; a null
	 * banners list or an index past its end is caught and printed.
	 */
	GalleryBanner.OnBannerShowListener bannerlisntener = new GalleryBanner.OnBannerShowListener() {

		@Override
		public void onShow(int postion) {
			tv_info = (TextView) view.findViewById(R.id.tv_info);
			try {
				if(tv_info != null){
					tv_info.setText(banners.get(postion).meta);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	@Override
	public String getPageName() {
		return "频道-最新";
	}
	
	/**
	 * In landscape it only logs the current playback position; any failure along that chain of
	 * objects is swallowed.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		JLog.i("vedio", "vedio1--"+newConfig.orientation);
		if(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE){
			try{
				JLog.i("vedio", "vedio--横屏了!当前正在播放："+VedioMgmr.event.player.getMediaPlayerDelegate().getCurrentPosition());
			}catch(Throwable e){}
		}
		
	}

	private Lesson lesson = null;

}

/*
 * Base for the article lists: subclasses supply the request in onLoad and the adapter, while this
 * class adds a header with a banner and a search bar. The first page of results is cached under a
 * key derived from cacheFlag, and a first load shows that cache, then refreshes from the network
 * 300 ms later. That first load runs when the view is created for the first page, and on first
 * becoming visible for any other page. The fragment is registered on the EventBus between view
 * creation and onDestroyView, and it uses the events to grey read titles and raise comment counts
 * in visible rows. TopCommonCondition keeps both a page number and a time cursor so that
 * subclasses can use either.
 */
package com.alnetix.zhaoyang.ui.top.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.alnetix.zhaoyang.App;
import com.alnetix.zhaoyang.Config;
import com.alnetix.zhaoyang.http.HttpAD;
import com.alnetix.zhaoyang.model.BannerBean;
import com.alnetix.zhaoyang.model.FocusStatus;
import com.alnetix.zhaoyang.modify.R;
import com.alnetix.zhaoyang.ui.AllSearchActivity;
import com.alnetix.zhaoyang.ui.comment.event.CommentCreatedEvent;
import com.alnetix.zhaoyang.ui.top.event.TopJustBeReadEvent;
import com.alnetix.zhaoyang.ui.top.model.Top;
import com.alnetix.zhaoyang.ui.vedio.PauseOnInvisibleScrollListener2;
import com.alnetix.zhaoyang.widget.GalleryBanner;

import genius.android.StatusUIMgmr;
import genius.android.ViewUtils;
import genius.android.toast.Toaster;

import java.util.List;

import org.torbevo.Configer;
import org.torbevo.Display;
import org.torbevo.app.common.AyoRecyclerViewFragment;
import org.torbevo.app.tmpl.Condition;
import org.torbevo.app.tmpl.pagegroup.ISubPage;
import org.torbevo.eventbus.EventBus;
import org.torbevo.http.HttpProblem;
import org.torbevo.http.callback.BaseHttpCallback;
import org.torbevo.http.callback.ResponseModel;
import org.torbevo.jlog.JLog;
import org.torbevo.lang.JsonUtils;
import org.torbevo.lang.Lang;
import org.torbevo.lang.Lists;
import org.torbevo.view.recycler.XRecyclerView;

public abstract class TopListFragment extends AyoRecyclerViewFragment<Top> implements ISubPage {
    /**
     * Delay in milliseconds between showing cached rows and starting the network refresh in
     * firstLoad.
     */
    public static final int RANGE_FROM_CACHE_TO_REFRESH = 300;
    View header;
    GalleryBanner banner;
    List<BannerBean> banners;

    private boolean showBanner = true;
    private boolean showSearchLayout = true;
    private String cacheFlag = "";
    private String cacheBannerFlag = "";
    private boolean enablePullDown = true;
    private boolean enablePullUp = true;
    /**
     * When set, loading starts as soon as the view is created rather than on first visibility.
     */
    private boolean isFirstPage = false;
    /**
     * Makes setUserVisibleHint trigger firstLoad only once.
     */
    private boolean isFirstCome = true;

    public TopListFragment enablePullDown(boolean enable) {
        enablePullDown = enable;
        return this;
    }

    public TopListFragment enablePullUp(boolean enable) {
        enablePullUp = enable;
        return this;
    }

    public TopListFragment enableBanner(boolean enable) {
        showBanner = enable;
        return this;
    }

    public TopListFragment enableSearch(boolean enable) {
        showSearchLayout = enable;
        return this;
    }

    public TopListFragment isFirstPage(boolean isFirstPage) {
        this.isFirstPage = isFirstPage;
        return this;
    }

    /**
     * e.g. flag "news" gives the list key "news-c-top" and the banner key "news-c-top-banner"; if
     * never called, both keys stay empty and loadCache does nothing.
     */
    public TopListFragment cacheFlag(String flag) {
        cacheFlag = flag + "-c-top";
        cacheBannerFlag = cacheFlag + "-banner";
        return this;
    }

    public String cacheKey() {
        return cacheFlag;
    }

    public String bannerCacheKey() {
        return cacheBannerFlag;
    }

    @Override
    protected void onCreateViewFinished(View root, XRecyclerView mXRecyclerView) {
        mXRecyclerView.setPullRefreshEnabled(enablePullDown);
        mXRecyclerView.setLoadingMoreEnabled(enablePullUp);
        // The header must exist before firstLoad, because loadCache starts the banner view that
        // addHeader creates.
        addHeader(mXRecyclerView);
        // The cast requires the recycler to use a LinearLayoutManager.
        PauseOnInvisibleScrollListener2 scrollListener = new PauseOnInvisibleScrollListener2(getActivity(), true, (LinearLayoutManager) mXRecyclerView.getLayoutManager(), 1);
        mXRecyclerView.setOnScrollChangeListener2(scrollListener);
        if (Lang.isEmpty(cacheFlag)) {
        }
        if (isFirstPage)
            firstLoad();
        // Paired with the unregister in onDestroyView; events arrive in the onEventMainThread
        // methods.
        EventBus.getDefault().register(this);
    }

    /**
     * Shows cached rows at once, then after the delay either runs autoRefresh or, when pull-down
     * is disabled, resets the condition and calls onRefreshX directly.
     */
    private void firstLoad() {
        loadCache();
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (enablePullDown)
                    autoRefresh();
                else {
                    isLoadMore = false;
                    getCondition().onPullDown();
                    onRefreshX(getCondition());
                }
            }
        }, RANGE_FROM_CACHE_TO_REFRESH);
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Only pages other than the first load this way, and only the first time they become
        // visible.
        if (isVisibleToUser&&!isFirstPage&&isFirstCome){
            isFirstCome =false;
            firstLoad();
        }
    }

    @Override
    public void onPageVisibleChange(boolean isVisible) {
    }

    /**
     * Only changes the flag; it takes effect if set before the view is created.
     */
    @Override
    public void setIsTheFirstPage(boolean isTheFirstPage) {
        isFirstPage = isTheFirstPage;
    }


    protected abstract void onLoad(TopCommonCondition cond);

    @Override
    protected void onRefresh(Condition cond) {
        TopCommonCondition cnd = (TopCommonCondition) cond;
        onLoad(cnd);
        // The banner switch and banner list are reloaded only on refresh, never on load-more.
        if (showBanner) {
            loadBannerFocusStatus();
            loadBanner();
        }
    }

    @Override
    protected void onLoadMore(Condition cond) {
        TopCommonCondition cnd = (TopCommonCondition) cond;
        onLoad(cnd);
    }

    private void loadCache() {
        try {
            if (!Lang.isEmpty(cacheKey())) {
                List<Top> list = Configer.getList(cacheKey(), Top.class);
                if (Lang.isNotEmpty(list)) {
                    // Passed as cached so that it is not written back to the cache and the search
                    // bar stays in place.
                    onLoadOk(list, true);
                }
                if (showBanner) {
                    banners = Configer.getList(bannerCacheKey(), BannerBean.class);
                    banner.start(banners);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onLoadOk(List<Top> data) {
        // Only first-page results are cached, so the cache never holds more than the first page.
        if (!isLoadMore)
            Configer.putObject(cacheKey(), data);
        super.onLoadOk(data);
        hideSearchBar();
    }

    public void onLoadOk(List<Top> data, boolean isFromCache) {
        if (!isLoadMore && !isFromCache)
            Configer.putObject(cacheKey(), data);
        super.onLoadOk(data);
        if (!isFromCache)
            hideSearchBar();
    }

    /**
     * Failures also try to hide the search bar, as successes do.
     */
    @Override
    public void onLoadFail(int reason, boolean forceChageUI) {
        super.onLoadFail(reason, forceChageUI);
        hideSearchBar();
    }

    @Override
    public void notifyError(boolean isUIChanged, int reason) {
        // Shows the same short toast whatever the reason or UI state.
        Toaster.toastShort("网络状况不佳，请重试");
    }

    @Override
    public void notifyNotAnyMore() {

    }

    @Override
    public int[] getStatusLayoutId() {
        return null;
    }

    @Override
    public StatusUIMgmr.OnStatusViewAddedCallback getStatusCallback() {
        return null;
    }

    /**
     * Skips a banner cell at index 0; expects a non-empty list, and a second item when the first
     * is a banner.
     */
    public Top getFirstTop() {
        Top t = list.get(0);
        return t.cell_type == Top.UI_TYPE_BANNER ? list.get(1) : t;
    }

    public void refreshArticleList() {
        autoRefresh();
    }

    GalleryBanner.OnBannerShowListener bannerlisntener = new GalleryBanner.OnBannerShowListener() {
        @Override
        public void onShow(int postion) {
        }
    };

    /**
     * When Config.isReopenMainPage is set, the flag is consumed and nothing scrolls. Otherwise,
     * after a first-page load with the search bar shown, it waits one second and, if the list is
     * still at the top, scrolls 50 dp so the 50 dp search bar moves out of view.
     */
    protected synchronized void hideSearchBar() {

        if(Config.isReopenMainPage){
            Config.isReopenMainPage = false;
        }else{
            if (showSearchLayout && !isLoadMore) {
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!mXRecyclerView.canScrollVertically(-1)) {
                            mXRecyclerView.scrollBy(0, Display.dip2px(50));
                            JLog.i("scroll", "hide-50--" + mXRecyclerView.getScrollY()+"---"+mXRecyclerView.getLayoutManager().canScrollVertically());
                        }
                    }
                }, 1000);

            }
        }

    }

    /**
     * page serves paged requests (TopCarFragment) and startId serves time-cursor requests
     * (TopChannelFragment); refresh and reset restore both to their first-page values.
     */
    public class TopCommonCondition extends Condition {
        public String startId = "0";
        public int page = 1;

        @Override
        public void onPullDown() {
            this.startId = "0";
            this.page = 1;
        }

        @Override
        public void onPullUp() {
            // e.g. after the first page, a pull-up makes page 2 and sets startId to the last
            // item's instime, or to "0" if the list is empty.
            page++;
            Top last = Lists.lastElement(TopListFragment.this.list);
            if (last == null) {
                this.startId = "0";
            } else
                this.startId = last.instime;
        }

        @Override
        public void reset() {
            this.startId = "0";
            this.page = 1;
        }
    }

    //获取轮播图开始
    private void loadBannerFocusStatus() {
        HttpAD.getFocusStatus("轮播图开关", new BaseHttpCallback<FocusStatus>() {
            @Override
            public void onFinish(boolean isSuccess, HttpProblem problem, ResponseModel resp, FocusStatus t) {
                if (isSuccess) {
                    // focus_status 0 turns autoplay off; any other value, or a failed request,
                    // turns it on.
                    if (t.focus_status == 0) {
                        banner.setIsAutoPlay(false);
                    } else {
                        banner.setIsAutoPlay(true);
                    }
                } else {
                    JLog.i("banner", "轮播图出错--" + resp.getFailMessage());
                    banner.setIsAutoPlay(true);
                }
            }
        });
    }

    private void loadBanner() {
        HttpAD.getAdOfBanner("获取首屏轮播图", new BaseHttpCallback<List<BannerBean>>() {
            @Override
            public void onFinish(boolean isSuccess, HttpProblem problem, ResponseModel resp, List<BannerBean> t) {
                if (isSuccess) {
                    // New banners are cached and shown; on failure the banner is hidden only when
                    // no banners came from the cache or an earlier load.
                    Configer.putObject(bannerCacheKey(), t);
                    banners = t;
                    banner.setVisibility(View.VISIBLE);
                    banner.start(banners);
                } else {
                    JLog.i("banner", "轮播图出错--" + resp.getFailMessage());
                    if (Lang.isEmpty(banners))
                        banner.setVisibility(View.GONE);
                }
            }
        });
    }

    public View getSearchBar() {
        return header.findViewById(R.id.view_search);
    }

    private void addHeader(XRecyclerView mXRecyclerView) {
        header = View.inflate(getActivity(), R.layout.layout_banner, null);
        mXRecyclerView.addHeaderView(header);
        ViewGroup.LayoutParams lp = header.findViewById(R.id.banner).getLayoutParams();
        if (lp != null) {
            // Banner height keeps a 1242:722 ratio to the screen width, e.g. width 1080 gives
            // 1080*722/1242.0 = 627.8, truncated to 627.
            lp.height = (int) (Display.screenWidth * (722) / (1242.0));
        } else {
            lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (Display.screenWidth * (722) / (1242.0)));
        }
        header.findViewById(R.id.banner).setLayoutParams(lp);
        if (showBanner) {
            header.findViewById(R.id.banner).setVisibility(View.VISIBLE);
        } else {
            header.findViewById(R.id.banner).setVisibility(View.GONE);
        }
        banner = (GalleryBanner) header.findViewById(R.id.banner);
        banner.setOnBannerSHowListener(bannerlisntener);

        View view_search = header.findViewById(R.id.view_search);
        ViewUtils.setViewSize(view_search, Display.screenWidth, Display.dip2px(50));
        view_search.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                // Opens the search screen with fixed arguments.
                AllSearchActivity.start(getActivity(), "奥迪", 0);
            }
        });
        if (showSearchLayout) {
            header.findViewById(R.id.view_search).setVisibility(View.VISIBLE);
        } else {
            header.findViewById(R.id.view_search).setVisibility(View.GONE);
        }

    }

    /**
     * Finds the row tagged "top-title-" plus the id; rows not currently bound are not found and
     * stay unchanged, and any exception is ignored.
     */
    public void onEventMainThread(TopJustBeReadEvent e) {
        try {
            TextView tv_title = (TextView) mXRecyclerView.findViewWithTag("top-title-" + e.topOrTopicId);
            if (tv_title != null) {
                int colorRead = App.getInstance().getResources().getColor(R.color.font_color_main_title_read);
                tv_title.setTextColor(colorRead);
            }
        } catch (Exception ex) {
        }
    }

    public void onEventMainThread(CommentCreatedEvent e) {
        JLog.json("dd", JsonUtils.toJson(e));
        // Only type 1 raises the count, by one on the visible row, e.g. "12" becomes "13", and the
        // text is made visible.
        if (e.type == 1) {
            TextView tv = (TextView) mXRecyclerView.findViewWithTag("top-comt-num-" + e.aid);
            if (tv != null) {
                tv.setVisibility(View.VISIBLE);
                tv.setText(Lang.toInt(tv.getText().toString()) + 1 + "");
            }
        }
    }
}

/*
 * Shows a paged timeline list whose header holds a search bar and an optional two-column grid of
 * categories, and keeps the first page in a Configer cache. Subclasses fetch pages in loadData,
 * which both refresh and load-more call with the fragment's TimeLineCondition, whose pageNow picks
 * the page. On the first page, creating the view shows the cache at once and then refreshes after
 * a short delay. Other pages load the cache and refresh when they first become visible with an
 * empty list. After a network load or a failure, the 50 dp search bar is scrolled out of view if
 * the list is still at the top.
 */
package com.alnetix.zhaoyang.ui.timeline;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.alnetix.zhaoyang.model.QaCategory;
import com.alnetix.zhaoyang.modify.R;
import com.alnetix.zhaoyang.ui.AllSearchActivity;
import com.alnetix.zhaoyang.ui.QACategoryActivity;
import com.alnetix.zhaoyang.ui.timeline.adapter.TimelineCommonTemplate;
import com.alnetix.zhaoyang.ui.timeline.model.AyoTimeline;
import com.alnetix.zhaoyang.ui.vedio.PauseOnInvisibleScrollListener2;

import genius.android.StatusUIMgmr;
import genius.android.ViewUtils;

import java.util.ArrayList;
import java.util.List;

import org.torbevo.Configer;
import org.torbevo.Display;
import org.torbevo.app.common.AyoRecyclerViewFragment;
import org.torbevo.app.tmpl.Condition;
import org.torbevo.app.tmpl.pagegroup.ISubPage;
import org.torbevo.jlog.JLog;
import org.torbevo.lang.Lang;
import org.torbevo.view.recycler.XRecyclerView;
import org.torbevo.view.recycler.adapter.AyoItemTemplate2;
import org.torbevo.view.recycler.adapter.AyoRecyclerAdapter;
import org.torbevo.view.recycler.adapter.AyoSoloAdapter;
import org.torbevo.view.recycler.adapter.AyoViewHolder;

public abstract class TimelineListFragment extends AyoRecyclerViewFragment<AyoTimeline> implements ISubPage {

    private boolean isFirstPage = false;
    /**
     * Lets setUserVisibleHint skip the first time the first page becomes visible, because
     * onCreateViewFinished has already started its load.
     */
    private boolean isFirstCome = true;
    private boolean showCategorys = false;
    private boolean showSearchLayout = true;
    /**
     * Delay in milliseconds between showing cached items and starting autoRefresh, so the cached
     * list appears before the refresh begins.
     */
    public static final int RANGE_FROM_CACHE_TO_REFRESH = 300;

    /**
     * Stays empty until cacheFlag is called, and loadCache reads nothing while it is empty.
     */
    private String cacheFlag="";
    private String cacheBannerFlag="";

    public TimelineListFragment(){
        super();
    }

    RecyclerView rv_category;
    /**
     * These builder setters return this for chaining. Their flags are read in addHeader and
     * onCreateViewFinished, so they must be set before the view is created.
     */
    public TimelineListFragment enableCategorys(boolean enable){
        this.showCategorys = enable;
        return this;
    }
    public TimelineListFragment enableSearch(boolean enable){
        this.showSearchLayout = enable;
        return this;
    }
    public TimelineListFragment isFirstPage(boolean isFirstPage){
        this.isFirstPage = isFirstPage;
        return this;
    }
    public TimelineListFragment cacheFlag(String flag){
        // For example, "timeline-mine" gives the list key "timeline-mine-c-timeline" and the
        // category key "timeline-mine-c-timeline-category".
        cacheFlag = flag+"-c-timeline";
        cacheBannerFlag = cacheFlag+"-category";
        return this;
    }

    public String cacheKey() {
        return cacheFlag;
    }

    public String categoryCacheKey(){
        return cacheBannerFlag;
    }

    @Override
    public void setIsTheFirstPage(boolean isTheFirstPage) {
        isFirstPage = isTheFirstPage;
    }

    @Override
    public void onPageVisibleChange(boolean isVisible) {

    }

    @Override
    protected void onCreateViewFinished(View root, XRecyclerView mXRecyclerView) {
        addHeader(mXRecyclerView);
        // The cast needs the recycler to use a LinearLayoutManager (or a subclass); any other
        // manager throws ClassCastException here.
        PauseOnInvisibleScrollListener2 scrollListener = new PauseOnInvisibleScrollListener2(getActivity(), true, (LinearLayoutManager) mXRecyclerView.getLayoutManager(),1);
        mXRecyclerView.setOnScrollChangeListener2(scrollListener);
        // The cached list is shown right away, and the refresh is posted on mHandler so it starts
        // RANGE_FROM_CACHE_TO_REFRESH ms later.
        if(isFirstPage){
            loadCache();
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    autoRefresh();
                }
            }, RANGE_FROM_CACHE_TO_REFRESH);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if(isVisibleToUser){
            // The first page's first visibility is consumed here without loading, so the load from
            // onCreateViewFinished is not repeated.
            if(isFirstPage && isFirstCome){
                isFirstCome = false;
                return;
            }
            if(!Lang.isEmpty(getList())) return;//已经有数据了
            loadCache();
            autoRefresh();
        }
    }

    private void loadCache(){
        if(!Lang.isEmpty(cacheKey())){
            List<AyoTimeline> list = Configer.getList(cacheKey(), AyoTimeline.class);
            if(Lang.isNotEmpty(list)){
                // Passing true keeps cached items from being written back to the cache and leaves
                // the search bar in place.
                onLoadOk(list, true);
            }
        }
    }

    @Override
    public void onLoadOk(List<AyoTimeline> data) {
        // Only a refresh result (not load-more) replaces the cached first page. hideSearchBar
        // itself returns early during load-more.
        if(!isLoadMore){
            //只缓存第一页
            Configer.putObject(cacheKey(), data);
        }
        super.onLoadOk(data);
        hideSearchBar();
    }

    public void showCategories(List<QaCategory> categories) {
        // rv_category is assigned only in addHeader, so this must run after the view is created.
        // Each call replaces the whole adapter.
        rv_category.setAdapter(new CategoryAdapter(getActivity(), categories));
    }

    @Override
    public void notifyError(boolean isUIChanged, int reason) {

    }

    @Override
    public void notifyNotAnyMore() {

    }

    @Override
    protected void onRefresh(Condition cond) {
        // Refresh and load-more both ignore the passed cond and reuse getCondition(), which must
        // be a TimeLineCondition or the cast fails; its pageNow tells loadData which page to
        // fetch.
        TimeLineCondition cnd = (TimeLineCondition)getCondition();
        loadData(cnd);
    }

    @Override
    protected void onLoadMore(Condition cond) {
        TimeLineCondition cnd = (TimeLineCondition)getCondition();
        loadData(cnd);
    }

    @Override
    protected AyoRecyclerAdapter newAdapter() {
        List<AyoItemTemplate2> templates = new ArrayList<>();
        templates.add(new TimelineCommonTemplate(getActivity()));
        return new AyoSoloAdapter(getActivity(), templates);
    }
    @Override
    public int[] getStatusLayoutId() {
        return null;
    }
    @Override
    public StatusUIMgmr.OnStatusViewAddedCallback getStatusCallback() {
        return null;
    }
    protected abstract void loadData(TimeLineCondition condition);

    private void addHeader(XRecyclerView mXRecyclerView){
        View header = View.inflate(getActivity(), R.layout.layout_header_timeline_list, null);
        mXRecyclerView.addHeaderView(header);

        View view_search = header.findViewById(R.id.view_search);
        // The 50 dp height is the same distance hideSearchBar scrolls, so that scroll moves
        // exactly the search bar out of view.
        int w = Display.screenWidth;
        int h = Display.dip2px(50);
        ViewUtils.setViewSize(view_search, w, h);
        header.findViewById(R.id.view_search).setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                AllSearchActivity.start(getActivity(), "奥迪", 2);
            }
        });
        header.findViewById(R.id.tv_more_category).setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                QACategoryActivity.start(getActivity());
            }
        });

        if(showSearchLayout){
            header.findViewById(R.id.view_search).setVisibility(View.VISIBLE);
        }else{
            header.findViewById(R.id.view_search).setVisibility(View.GONE);
        }

        View container_category = header.findViewById(R.id.container_category);
        rv_category = (RecyclerView) header.findViewById(R.id.rv_category);
        StaggeredGridLayoutManager mLayoutManager=new StaggeredGridLayoutManager(2,StaggeredGridLayoutManager.VERTICAL);
        rv_category.setLayoutManager(mLayoutManager);
        // Starts with a null list until showCategories supplies categories.
        rv_category.setAdapter(new CategoryAdapter(getActivity(), null));

        if(showCategorys){
            container_category.setVisibility(View.VISIBLE);
            ViewGroup.LayoutParams lp = rv_category.getLayoutParams();
            // recyclerHeight() is 40 + 55 + 0 + 4 = 99 dp, enough for one short and one tall item
            // stacked in a column.
            lp.height = Display.dip2px(CategoryRecyclerViewSizeInfo.recyclerHeight());
            rv_category.setLayoutParams(lp);
        }
        else container_category.setVisibility(View.GONE);
    }

    /**
     * Sizes here are in dp and converted with Display.dip2px where they are used. The fields are
     * public, static and mutable, so any change affects every list.
     */
    public static class CategoryRecyclerViewSizeInfo{
        public static int recyclerLeftMargin = 10;
        public static int recyclerRightMargin = 10;
        public static int itemLeftMargin = 4;
        public static int itemRightMargin = 4;
        public static int itemTopMargin = 0;
        public static int itemBottomMargin = 4;
        public static int shortItemHeight= 40;
        public static int tallItemHeight = 55;

        /**
         * Item backgrounds cycle through these four colours by position % 4.
         */
        public static int[] colors = new int[]{
                Color.parseColor("#ff6975"),
                Color.parseColor("#f3cd35"),
                Color.parseColor("#8f82bc"),
                Color.parseColor("#2ab999"),
        };

        public static int recyclerHeight(){
            return shortItemHeight+tallItemHeight+itemTopMargin+itemBottomMargin;
        }
    }

    class CategoryAdapter extends AyoRecyclerAdapter<QaCategory>{

        public CategoryAdapter(Activity activity, List<QaCategory> list) {
            super(activity, list);
        }

        @Override
        public void bindHolder(AyoViewHolder holder, final QaCategory bean, int position) {
            TextView tv_name = (TextView) holder.id(R.id.tv_name);
            View container = (View) holder.id(com.alnetix.statictis.R.id.container);
            tv_name.setText(bean.name);

            // mutate() gives this item its own drawable state, so setting the colour does not
            // recolour other items that share the same background.
            GradientDrawable bg = (GradientDrawable)container.getBackground().mutate();
            bg.setColor(CategoryRecyclerViewSizeInfo.colors[position%4]);

            // two columns: screen width minus item margins of both columns and the recycler's own margins
            int aw = (Display.screenWidth - (Display.dip2px(CategoryRecyclerViewSizeInfo.itemLeftMargin+CategoryRecyclerViewSizeInfo.itemRightMargin)*2) - (Display.dip2px(CategoryRecyclerViewSizeInfo.recyclerLeftMargin+CategoryRecyclerViewSizeInfo.recyclerRightMargin)))/2;
            // With a 1080 px screen at density 3, aw above is (1080 − 24·2 − 60) / 2 = 486 px per
            // column.
            int ah ;
            // Positions 0, 3, 4 and 6 are short and every other position is tall. For example, 0
            // (short) and 1 (tall) fill the first row, then 2 (tall) and 3 (short) even the two
            // columns out.
            if(position==0||position==3||position==4||position==6){
                ah = Display.dip2px(CategoryRecyclerViewSizeInfo.shortItemHeight);
            }else{
                ah = Display.dip2px(CategoryRecyclerViewSizeInfo.tallItemHeight);
            }
            ViewGroup.LayoutParams lp = container.getLayoutParams();
            lp.height = ah;
            lp.width = aw;
            container.setLayoutParams(lp);

            holder.root().setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View view) {
                    VdsAgent.onClick(this, view);
                    // Opens the list for the tapped category, passing its cid and the category
                    // bean.
                    QaListByCategoryActivity.start(getActivity(), bean.cid(), 0, bean);
                }
            });
        }

        @Override
        protected int getLayoutIdByType(int type) {
            return R.layout.dg_item_qa_category_in_list;
        }
    }

    /**
     * pageNow is 1-based: pull-down and reset go back to page 1, and each pull-up moves to the
     * next page. As an inner class it holds a reference to its fragment.
     */
    public class TimeLineCondition extends Condition{
        public int pageNow = 1;

        @Override
        public void onPullDown() {
            pageNow = 1;
        }

        @Override
        public void onPullUp() {
            pageNow++;
        }

        @Override
        public void reset() {
            pageNow = 1;
        }
    }

    /**
     * Cached data is neither written back nor allowed to hide the search bar. Only a first page
     * that comes from a load (not load-more, not cache) is stored.
     */
    public void onLoadOk(List<AyoTimeline> data, boolean isFromCache) {
        if(!isLoadMore && !isFromCache){
            //只缓存第一页
            Configer.putObject(cacheKey(), data);
        }
        super.onLoadOk(data);
        if(!isFromCache){
            hideSearchBar();
        }
    }

    @Override
    public void onLoadFail(int reason, boolean forceChageUI) {
        // A failed load also hides the search bar, so the header looks the same whether the load
        // worked or not.
        super.onLoadFail(reason, forceChageUI);
        hideSearchBar();
    }

    protected synchronized void hideSearchBar(){
        // Nothing happens when the search bar is not shown or during load-more, so a user
        // scrolling further down is not moved.
        if(!showSearchLayout)return;
        if(isLoadMore)return;
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {

                // After one second, the list scrolls only if it cannot scroll up, meaning it is
                // still at the top. The 50 dp scroll then hides the search bar, which stays
                // reachable by scrolling back up.
                if(!mXRecyclerView.canScrollVertically(-1)){
                    mXRecyclerView.scrollBy(0, Display.dip2px(50));
                    JLog.i("scroll","hide-50--"+mXRecyclerView.getScrollY()+"---"+mXRecyclerView.getLayoutManager().canScrollVertically());
                }
            }
        }, 1000);
    }
}

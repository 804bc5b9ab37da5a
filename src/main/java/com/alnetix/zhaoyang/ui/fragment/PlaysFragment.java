/*
 * Shows the list of activities as a pull-to-refresh list with section headers. loadData fetches
 * hot and past activities and flattens them into one list. A header row of type 0 goes before each
 * non-empty group, each real item gets type 1, and isOld marks past items. refreshUI then gives
 * the list to FakeListTypeAdapter. Pull-down clears isLoadMore and pull-up sets it before
 * reloading. Visibility changes are sent to MobclickAgent as page start and end events.
 */
package com.alnetix.zhaoyang.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.alnetix.zhaoyang.UserInfo;
import com.alnetix.zhaoyang.adapter.FakeListTypeAdapter;
import com.alnetix.zhaoyang.http.HttpErrorHandler;
import com.alnetix.zhaoyang.http.WorkerBonus;
import com.alnetix.zhaoyang.model.PlayBean;
import com.alnetix.zhaoyang.model.PlayBeanType;
import com.alnetix.zhaoyang.modify.R;
import com.alnetix.zhaoyang.ui.HDDetailActivity;
import com.alnetix.zhaoyang.ui.base.BaseFragment;
import com.alnetix.zhaoyang.widget.DrawView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.umeng.analytics.MobclickAgent;

import genius.android.SBSimpleAdapter;
import genius.android.ViewUtils;
import genius.android.listview.pulltorefresh.PullToRefreshBase;
import genius.android.listview.pulltorefresh.PullToRefreshListView;
import genius.android.toast.Toaster;

import java.util.ArrayList;
import java.util.List;

import org.torbevo.Display;
import org.torbevo.app.tmpl.pagegroup.ISubPage;
import org.torbevo.http.HttpProblem;
import org.torbevo.http.callback.BaseHttpCallback;
import org.torbevo.http.callback.ResponseModel;
import org.torbevo.imageloader.VanGogh;
import org.torbevo.jlog.JLog;
import org.torbevo.lang.Lang;
import org.torbevo.lang.Lists;

public class PlaysFragment extends BaseFragment implements View.OnClickListener,ISubPage {


    @Override
    public void setIsTheFirstPage(boolean isTheFirstPage) {
        isFirstPage = isTheFirstPage;
    }
    private boolean isFirstPage = false;
    /**
     * Read by refreshUI: true after a pull-up, false after a pull-down. The first loadData from
     * onCreateView runs with false.
     */
    protected boolean isLoadMore = false;

    private FakeListTypeAdapter mAdapter;
    private PullToRefreshListView lv_list;

    /**
     * Start and end events are keyed by the class's simple name, so each visible period is opened
     * and closed under the same key.
     */
    @Override
    public void onPageVisibleChange(boolean isVisible) {
        if (isVisible) {
            JLog.i("umeng", "umeng-onShow-" + getClass().getSimpleName());
            MobclickAgent.onPageStart(getClass().getSimpleName());
        } else {
            JLog.i("umeng", "umeng-onHide-" + getClass().getSimpleName());
            MobclickAgent.onPageEnd(getClass().getSimpleName());
        }
    }

    View root;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initListView must run before loadData, because the response handler uses lv_list and
        // mAdapter.
        root = inflater.inflate(R.layout.activity_play_list, null);
        initListView();
        loadData();
        return root;
    }

    @Instrumented
    @Override
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
        }
    }

    /**
     * Looks views up in root, so it works only after onCreateView has inflated it.
     */
    private View findViewById(int rid) {
        return root.findViewById(rid);
    }

    private void initListView() {
        lv_list = ((PullToRefreshListView) findViewById(R.id.lv_list));

        // Starts with a null list. refreshUI builds a new adapter while this one shows no rows.
        mAdapter = new FakeListTypeAdapter(getActivity(), null);
        lv_list.setAdapter(mAdapter);
        // Pauses image loading while the list is scrolling and while it is flung.
        lv_list.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true, true));
        // In this mode only pulling down from the top starts a refresh.
        lv_list.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        lv_list.getLoadingLayoutProxy(false, true).setPullLabel("向上拉动可以加载更多");
        lv_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The flag is set before loadData so refreshUI knows whether to replace or
                // combine.
                isLoadMore = false;
                loadData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                isLoadMore = true;
                loadData();
            }
        });

        lv_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Instrumented
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                VdsAgent.onItemClick(this, parent, view, position, id);
            }
        });
    }

    List<PlayBean> listHots;
    List<PlayBean> listOlds;
    private List<PlayBean> list;
    private void loadData() {
        WorkerBonus.getPlayList("活动列表", new BaseHttpCallback<PlayBeanType>() {


            @Override
            public void onFinish(boolean isSuccess, HttpProblem problem, ResponseModel resp, PlayBeanType t) {
                // For 2 hot items and 1 past item the result is: hot header, hot1, hot2, past
                // header, past1, which is five rows. A null or empty group adds no header.
                if (isSuccess){
                    listHots = t.hot;
                    listOlds =t.old;

                    list = new ArrayList<>();
                    if (listHots != null) {
                        for (int i = 0; i < listHots.size(); i++) {
                            // The header is a blank PlayBean with type 0 and empty id, href and
                            // count strings, added once before the group's first item.
                            if (i==0){
                                PlayBean info = new PlayBean();
                                info.id ="";
                                info.content="热门活动";
                                info.type=0;
                                info.hd_com_nums = "";
                                info.href = "";
                                list.add(info);
                            }
                            // The beans from the response are changed in place: type 1 marks an
                            // item row and isOld false marks a current activity.
                            listHots.get(i).type=1;
                            listHots.get(i).isOld = false;
                            list.add(listHots.get(i));
                        }
                    }
                    if (listOlds != null) {
                        for (int i = 0; i < listOlds.size(); i++) {
                            if (i==0){
                                PlayBean info = new PlayBean();
                                info.id ="";
                                info.content="往期活动";
                                info.type=0;
                                info.hd_com_nums = "";
                                info.href = "";
                                list.add(info);
                            }
                            listOlds.get(i).type=1;
                            listOlds.get(i).isOld = true;

                            list.add(listOlds.get(i));
                        }
                    }
                    refreshUI(list);
                }else{
                    HttpErrorHandler.notifyHttpError(problem, resp);
                    showError();
                }
            }
        });
    }

    protected void refreshUI(List<PlayBean> t) {
        // When isLoadMore is set, list becomes Lists.combine(list, t). Otherwise t replaces list.
        if (isLoadMore) {
            list = (List<PlayBean>) Lists.combine(list, t);
        } else {
            list = t;
        }
        // An empty result only ends the refresh. If the list view has no adapter rows yet, it gets
        // a new adapter. Otherwise the existing adapter is given the new list.
        if (Lang.isEmpty(list))
            showEmpty();
        else if (mAdapter == null || lv_list.getRefreshableView().getAdapter() == null || lv_list.getRefreshableView().getAdapter().getCount() == 0) {
            mAdapter = new FakeListTypeAdapter(getActivity(), list);
            lv_list.setAdapter(mAdapter);
            System.out.println("加载：3333");
        } else {
            mAdapter.notifyDataSetChanged(list);
            System.out.println("加载：4444");
        }

        // Stops the pull indicator once the data is shown.
        lv_list.onRefreshComplete();
    }

    private void showEmpty() {
        lv_list.onRefreshComplete();
    }

    private void showError() {
        lv_list.onRefreshComplete();
    }

    private void showOffline() {
        lv_list.onRefreshComplete();
    }

    private void showLoading() {
    }

    @Override
    public void initialViews() {

    }

    /**
     * Row adapter for item_play. It reuses every convert view as is and shows the bean's share
     * image, which opens the detail page when tapped.
     */
    class FakeListAdapter extends SBSimpleAdapter<PlayBean> {
        public FakeListAdapter(Activity context, List<PlayBean> list) {
            super(context, list);
        }

        @Override
        protected int getLayoutId() {
            return R.layout.item_play;
        }

        @Override
        public boolean isConvertViewUseable(View convertView, int position) {
            return true;
        }

        @Override
        public void fillHolder(SBSimpleAdapter.ViewHolder holder, View convertView, final PlayBean bean, int position) {
            final ImageView iv_cover = (ImageView) holder.findViewById(R.id.iv_cover);

            // A null image URL becomes empty before it reaches the image loader.
            if (bean.share_image == null){
                bean.share_image = "";
            }

            // The image spans the screen width less 16dp at a 608:240 ratio. If dip2px(16) gives
            // 48 on a 1080 px screen, w = 1032 and the height is 1032*240/608 = 407 with integer
            // division.
            int w = Display.screenWidth - Display.dip2px(16);
            ViewUtils.setViewSize(iv_cover, w, w*240/608);



            VanGogh.paper(iv_cover).paintBigImage(bean.share_image, null);

            DrawView view = (DrawView) PlaysFragment.this.findViewById(R.id.dv_root);
            iv_cover.setOnClickListener(new View.OnClickListener() {
                @Instrumented
                @Override
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    // Signed-up users get a toast instead of the detail page when href is empty.
                    // Everyone else always opens the detail page.
                    if (UserInfo.isSignup()) {
                        if (Lang.isEmpty(bean.href)) {
                            Toaster.toastLong("活动已经结束");
                        } else {
                            HDDetailActivity.start(getActivity(), bean);
                        }
                    } else {
                        HDDetailActivity.start(getActivity(), bean);
                    }
                }
            });
        }
    }

    @Override
    public String getPageName() {
        return "首页-活动";
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Puts the list into its refreshing state when the host asks for a reload.
     */
    public void refresh() {
        lv_list.setRefreshing(true);
    }
}

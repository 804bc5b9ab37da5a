/*
 * Loads the all-questions list page by page into a pull-to-refresh list that uses QaAllAdapter.
 * Pulling down resets the paging cursor and replaces the data, while pulling up continues from the
 * last loaded q_id and appends. List scrolls and top-of-list header pulls are forwarded to
 * scrollTabHolder, tagged with this fragment's id. adjustScroll lets the holder reposition this
 * list. findViews must run before the other setup steps, because they use listView and handler.
 */
package com.alnetix.zhaoyang.modify.activity.professor.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.example.refreashtabview.refreash.PullToRefreshBase;
import com.example.refreashtabview.refreash.PullToRefreshListView;
import com.alnetix.zhaoyang.App;
import com.alnetix.zhaoyang.model.QA;
import com.alnetix.zhaoyang.bean.qa.QaQllWrapper;
import com.alnetix.zhaoyang.modify.R;
import com.alnetix.zhaoyang.modify.activity.professor.PageAdapterTab;
import com.alnetix.zhaoyang.net.BaseHttpCallback;
import com.alnetix.zhaoyang.net.WorkerQA;
import com.sb.framework.SB;

import java.util.List;

public class Tab1ListFragment extends ScrollTabHolderFragment {

    private List<QA> list;
    private PullToRefreshListView listView;
    private View placeHolderView;
    private QaAllAdapter adapter;
    private Handler handler;
    /**
     * This paging cursor is passed to getIssues. It is "0" for a fresh load, or the q_id of the
     * last loaded item when fetching the next page.
     */
    private String startId = "0";
    /**
     * Tells refreshUI whether to append the response or replace the list. The flag is cleared
     * after an append.
     */
    private boolean isLoadMore = false;
    private boolean isFirstCome = true;

    public Tab1ListFragment() {
        // Setting the id in the constructor means getFragmentId already tags every scroll callback
        // this page sends.
        setFragmentId(PageAdapterTab.PAGE_TAB1.fragmentId);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        return inflater.inflate(R.layout.page_tab_fragment_layout, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The order matters: findViews sets listView and handler, initListView then attaches
        // listeners and an adapter, and only after that is the first page requested.
        findViews();
        initListView();
        loadData();
    }

    @SuppressLint("InflateParams")
    private void findViews() {
        // Bound to the main looper, so the runnables posted by stopRefresh run on the UI thread.
        handler = new Handler(Looper.getMainLooper());
        listView = (PullToRefreshListView) getView().findViewById(R.id.page_tab_listview);
    }

    private void initListView() {
        setListViewListener();
        // Starts with an adapter holding no data. refreshUI later either notifies this adapter or
        // replaces it once data arrives.
        adapter = new QaAllAdapter(getActivity(), null);
        listView.setAdapter(adapter);
    }

    private void setListViewListener() {
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                startId = "0";
                isLoadMore = false;
                loadData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                try {
                    // If list is null or empty, this lookup throws and startId falls back to "0".
                    // isLoadMore is still set to true afterwards.
                    startId = list.get(list.size()-1).q_id;
                }
                catch (Exception e) {
                    startId = "0";
                }
                isLoadMore = true;
                loadData();
            }

        });

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                    int visibleItemCount, int totalItemCount) {
                // Scroll events are forwarded only while a holder is attached.
                if (scrollTabHolder != null)
                    scrollTabHolder.onScroll(view, firstVisibleItem, visibleItemCount,
                            totalItemCount, getFragmentId());
            }
        });

        listView.setOnHeaderScrollListener(new PullToRefreshListView.OnHeaderScrollListener() {

            @Override
            public void onHeaderScroll(boolean isRefreashing, boolean istop, int currentY) {
                // Header pulls are passed on only when the list reports that it is at its top.
                if (scrollTabHolder != null)
                    if (istop)
                        scrollTabHolder.onHeaderScroll(isRefreashing, currentY, getFragmentId());
            }
        });
    }

    private void listViewAddHeader() {
        placeHolderView = new LinearLayout(getActivity());
        // The placeholder is 164 dp tall, converted to pixels for the current display.
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(
                AbsListView.LayoutParams.MATCH_PARENT,
                SB.display.dip2px(164));
        placeHolderView.setLayoutParams(params);
        listView.getRefreshableView().addHeaderView(placeHolderView);
    }

    public void setEmptyHeaderHeight(final int height) {
        // After a 300 ms delay, removes the current placeholder header and adds a new one with the
        // given pixel height. The removal sits in a try block, so a placeholder that was never
        // added does not stop the new one from being attached.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    ((ListView) listView.getRefreshableView())
                            .removeHeaderView(placeHolderView);
                } catch (Exception e) {
                }

                placeHolderView = new LinearLayout(App.getInstance());
                AbsListView.LayoutParams params = new AbsListView.LayoutParams(
                        AbsListView.LayoutParams.MATCH_PARENT,
                        height);
                placeHolderView.setLayoutParams(params);
                ((ListView) listView.getRefreshableView())
                        .addHeaderView(placeHolderView);
            }
        }, 300);
    }

    private void loadData() {
        // On success, the response's qlist goes to refreshUI. onFinish stops the refresh indicator
        // on both paths.
        WorkerQA.getIssues("全部问题", true, startId, new BaseHttpCallback<QaQllWrapper>(null) {

            @Override
            public void onFinish() {
                stopRefresh();
            }

            @Override
            public void onSuccess(QaQllWrapper wrapper) {
                super.onSuccess(wrapper);
                refreshUI(wrapper.qlist);
            }
        });
    }

    protected void refreshUI(List<QA> newList) {
        // An append joins the old and new items, while a fresh load takes the new list alone. If
        // the result is empty, the method returns before touching the adapter, so the rows already
        // shown stay visible.
        if (isLoadMore) {
            list = (List<QA>) SB.collection.combine(list, newList);
            isLoadMore = false;
            if (SB.common.isEmpty(list)) return;
        }
        else {
            list = newList;
            if (SB.common.isEmpty(list)) return;
        }
        // The existing adapter is notified only while it is attached to the list. Otherwise a new
        // QaAllAdapter is built around the list and set.
        if (adapter != null && listView.getRefreshableView().getAdapter() != null) {
            adapter.notifyDataSetChanged(list);
        } else {
            adapter = new QaAllAdapter(getActivity(), list);
            listView.setAdapter(adapter);
        }
    }

    @Override
    public void adjustScroll(int scrollHeight) {
        // Targets row 2, counting header rows. With scrollHeight 0 and the list already at row 2
        // or below, nothing moves. Otherwise row 2's top is placed scrollHeight pixels from the
        // top, for example 120 px.
        if (scrollHeight == 0 && listView.getRefreshableView().getFirstVisiblePosition() >= 2) {
            return;
        }
        listView.getRefreshableView().setSelectionFromTop(2, scrollHeight);
    }

    /**
     * Estimates scroll distance from the first visible child. At position 0 it is minus the
     * child's top, and at position 1 it is the child's top. Further down it uses the child's
     * height per row past row 2 plus fixed offsets. For example, at position 4 with top -20 and
     * height 100, the result is 20 + 200 + 640 + 43 = 903.
     */
    public int getScrollY(AbsListView view) {
        View c = view.getChildAt(0);
        // With no children yet, the result is 0.
        if (c == null) {
            return 0;
        }
        int scrollY = 0;
        int firstVisiblePosition = view.getFirstVisiblePosition();
        switch (firstVisiblePosition) {
            case 0:
                scrollY = -c.getTop();
                break;
            case 1:
                scrollY = c.getTop();
                break;
            default:
                scrollY = -c.getTop() + (firstVisiblePosition - 2) * c.getHeight() + 640 + 43;
                break;
        }
        return scrollY;
    }

    protected void updateListView() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    protected void stopRefresh() {
        // Completes the refresh 300 ms later through the main-looper handler rather than straight
        // away.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                listView.onRefreshComplete();
            }
        }, 300);
    }

}

/*
 * Shows the user's points history in a pull-to-refresh list backed by JFHistoryAdapter.
 * loadOrderList requests the history through WorkerJifen. On success it first sets the stored
 * points-message count to 0 and posts that count on the EventBus, then hands the rows to onLoadOk.
 * Row taps come back through onViewClicked and open JFDetailActivity.
 */
package com.alnetix.zhaoyang.ui.jifen;

import android.view.View;

import com.alnetix.zhaoyang.http.WorkerJifen;
import com.alnetix.zhaoyang.model.jifen.JFHistory;
import com.alnetix.zhaoyang.model.message.JFMesageCountUpdateEvent;
import com.alnetix.zhaoyang.modify.R;
import com.alnetix.zhaoyang.ui.base.BaseListAdapter;
import com.alnetix.zhaoyang.ui.base.BaseListViewFragment;
import com.alnetix.zhaoyang.ui.base.Condition;

import genius.android.listview.pulltorefresh.PullToRefreshBase;
import genius.android.listview.pulltorefresh.PullToRefreshListView;

import java.util.List;

import org.torbevo.Configer;
import org.torbevo.eventbus.EventBus;
import org.torbevo.http.HttpProblem;
import org.torbevo.http.callback.BaseHttpCallback;
import org.torbevo.http.callback.ResponseModel;
import org.torbevo.lang.Lang;

public class JFHistoryFragment extends BaseListViewFragment<JFHistory> {
    /**
     * Configer key for the stored first page; it is read and written only when needCache returns
     * true.
     */
    public static final String CACHE_KEY = "dsfsdf";

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_jifen_history_list;
    }

    @Override
    public List<JFHistory> getCache() {
        // needCache returns false, so this yields null and no stored rows are shown before
        // loading.
        return needCache() ? Configer.getList(CACHE_KEY, JFHistory.class) : null;
    }

    @Override
    protected void processPullableView(PullToRefreshListView lv) {
        // Only pull-from-start refresh is enabled, so the list offers no pull-up at the end.
        getListView().setMode(PullToRefreshBase.Mode.PULL_FROM_START);
    }

    @Override
    public void loadOrderList() {
        // The loading state is shown only on the first call; later calls skip it because
        // isFirstCome is cleared here.
        if (isFirstCome) {
            isFirstCome = false;
            statusMgmr.showLoading();
        }

        final JFHistoryCondition cond = (JFHistoryCondition) getCondition();
        BaseHttpCallback<List<JFHistory>> callback = new BaseHttpCallback<List<JFHistory>>() {
            @Override
            public void onFinish(boolean isSuccess, HttpProblem problem, ResponseModel resp, List<JFHistory> result) {
                if (isSuccess) {
                    Configer.getInstance().put("msgcount-jf", 0);
                    EventBus.getDefault().post(new JFMesageCountUpdateEvent(0));

                    if (result == null) {
                        //至尾
                        onLoadOk(null);
                    } else {
                        //没至尾，有数据
                        onLoadOk(result);
                        //缓存
                        if (needCache() && cond.pageNow == 0 && Lang.isNotEmpty(result)) {
                            // Only a non-empty first page is stored, so an empty result or a later
                            // page never replaces the stored one.
                            Configer.putObject(CACHE_KEY, result);
                        }
                    }
                } else {
                    onLoadFail(problem, resp.getFailMessage());
                }
            }
        };
        WorkerJifen.getJifenHistory("积分历史", callback);
    }

    @Override
    public Condition initCondition() {
        JFHistoryCondition cnd = new JFHistoryCondition();
        cnd.reset();
        return cnd;
    }

    @Override
    public boolean needCache() {
        return false;
    }

    @Override
    public BaseListAdapter<JFHistory> initAdapter() {
        // The fragment itself is the click listener, so taps on adapter rows arrive in
        // onViewClicked.
        return new JFHistoryAdapter(getActivity(), getList(),this);
    }

    @Override
    public PullToRefreshListView findListView() {
        return (PullToRefreshListView) root.findViewById(R.id.lv_articles);
    }

    @Override
    public void onViewClicked(int position, JFHistory t,View targetView) {
        // Only a tap whose view has the id item_root opens the detail screen, keyed by pehd_id;
        // views with any other id are ignored.
        switch (targetView.getId()){
            case R.id.item_root:
                JFDetailActivity.start(agent.getActivity(),t.pehd_id);
                break;
        }
    }
}

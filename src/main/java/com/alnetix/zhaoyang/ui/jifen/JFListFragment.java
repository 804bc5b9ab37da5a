/*
 * Loads and shows a grid of points-shop products for one product type, taken from the fragment's
 * JFProductCondition. loadOrderList picks a WorkerJifen request from cond.type and builds a single
 * callback that adjusts the recommended/new flags before handing the list to the base class
 * through onLoadOk, or reporting onLoadFail. Reading and writing the cache both depend on
 * needCache, which returns false here. Clicking an item's root view opens that product's detail
 * screen.
 */
package com.alnetix.zhaoyang.ui.jifen;

import android.view.View;

import com.alnetix.zhaoyang.http.WorkerJifen;
import com.alnetix.zhaoyang.model.jifen.JFProduct;
import com.alnetix.zhaoyang.modify.R;
import com.alnetix.zhaoyang.ui.base.BaseGridViewFragment;
import com.alnetix.zhaoyang.ui.base.BaseListAdapter;
import com.alnetix.zhaoyang.ui.base.Condition;

import genius.android.listview.pulltorefresh.PullToRefreshBase;
import genius.android.listview.pulltorefresh.PullToRefreshGridView;

import java.util.List;

import org.torbevo.Configer;
import org.torbevo.http.HttpProblem;
import org.torbevo.http.callback.BaseHttpCallback;
import org.torbevo.http.callback.ResponseModel;
import org.torbevo.lang.Lang;

public class JFListFragment extends BaseGridViewFragment<JFProduct> {
    public static final String CACHE_KEY = "dsfsdf";

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_jifen_list;
    }


    @Override
    public List<JFProduct> getCache() {
        return needCache() ? Configer.getList(CACHE_KEY, JFProduct.class) : null;
    }

    @Override
    public void loadOrderList() {
        // The loading view is shown only for the first load; later reloads skip it because the
        // flag is cleared here.
        if (isFirstCome) {
            statusMgmr.showLoading();
            isFirstCome = false;
        }

        // The cast holds because initCondition below always builds a JFProductCondition.
        final JFProductCondition cond = (JFProductCondition) getCondition();


        BaseHttpCallback<List<JFProduct>> callback = new BaseHttpCallback<List<JFProduct>>() {
            @Override
            public void onFinish(boolean isSuccess, HttpProblem problem, ResponseModel resp, List<JFProduct> t) {
                if (isSuccess) {
                    // A null result still goes to onLoadOk, so the base class can end the load
                    // even when nothing came back.
                    if (t == null) {
                        onLoadOk(null);
                    } else {
                        for (JFProduct p : t) {
                            // Types 5 (recommended) and 6 (newest) overwrite the server flags; for
                            // example, type 5 gives is_recommend "1" and is_new "0". Other types
                            // keep the values as received.
                            if (cond.type.equals("5")) {
                                p.is_new = "0";
                                p.is_recommend = "1";
                            } else if (cond.type.equals("6")) {
                                p.is_new = "1";
                                p.is_recommend = "0";
                            }
                        }
                        onLoadOk(t);
                        //只有第一页才缓存
                        if (needCache() && cond.pageNow == 0 && Lang.isNotEmpty(t)) {
                            // This write runs only for the first page with a non-empty list, and
                            // never while needCache returns false.
                            Configer.putObject(CACHE_KEY, t);
                        }
                    }
                } else {
                    onLoadFail(problem, resp.getFailMessage());
                }
            }
        };

        // Types 1 to 3 share one endpoint and differ only by the category argument, while 4 to 6
        // each use their own. The type values exclude each other, so at most one request is sent.
        // Any other type sends no request, and the callback never runs.
        if (cond.type.equals("1")) {
            WorkerJifen.getProducts("幸运抽奖", "1", callback);
        }
        if (cond.type.equals("2")) {
            WorkerJifen.getProducts("生活服务", "2", callback);
        }
        if (cond.type.equals("3")) {
            WorkerJifen.getProducts("爱车服务", "3", callback);
        }

        if (cond.type.equals("4")) {
            WorkerJifen.getAllProductCanBeBuy("可兑换商品", callback);
        }
        if (cond.type.equals("5")) {
            WorkerJifen.getAllProductByRecommended("推荐商品", callback);
        }
        if (cond.type.equals("6")) {
            WorkerJifen.getAllProductByNewest("最新商品", callback);
        }
    }

    @Override
    public Condition initCondition() {
        JFProductCondition cnd = new JFProductCondition();
        cnd.reset();
        return cnd;
    }

    @Override
    public boolean needCache() {
        // Returning false makes getCache return null and skips the first-page cache write in
        // loadOrderList.
        return false;
    }

    @Override
    public BaseListAdapter<JFProduct> initAdapter() {
        return new JFProductAdapter(getActivity(), getList(), this);
    }

    @Override
    public PullToRefreshGridView findListView() {
        return (PullToRefreshGridView) root.findViewById(R.id.lv_articles);
    }

    @Override
    protected void processPullableView() {
        // Only pulling from the top triggers a refresh.
        getPullableView().setMode(PullToRefreshBase.Mode.PULL_FROM_START);
    }

    @Override
    public void onViewClicked(int position, JFProduct t, View targetView) {
        // Only clicks on the item's root view react; other clickable views inside the item are
        // ignored here.
        if (targetView.getId() == R.id.item_root) {
            JFDetailActivity.start(getActivity(), t.id);
        }
    }
}

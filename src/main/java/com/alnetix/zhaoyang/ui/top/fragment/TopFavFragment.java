/*
 * Lists the user's favourite articles by sending the stored favourite ids in one request. It
 * ignores paging, so each load returns the whole set. It also supplies status layouts, including
 * an empty-favourites view, where the base class gives none.
 */
package com.alnetix.zhaoyang.ui.top.fragment;

import com.alnetix.zhaoyang.Config;
import com.alnetix.zhaoyang.http.WorkerArticle;
import com.alnetix.zhaoyang.modify.R;
import com.alnetix.zhaoyang.ui.top.model.Top;

import java.util.List;

import org.torbevo.app.tmpl.Condition;
import org.torbevo.http.HttpProblem;
import org.torbevo.http.callback.BaseHttpCallback;
import org.torbevo.http.callback.ResponseModel;
import org.torbevo.view.recycler.adapter.AyoRecyclerAdapter;

public class TopFavFragment extends TopListFragment {
    @Override
    protected void onLoad(TopCommonCondition cond) {
        // The ids come from local config at load time, so favourites added since the last load
        // appear on the next refresh.
        String ids = Config.getFav();
        WorkerArticle.queryNewsIds("收藏列表", ids, new BaseHttpCallback<List<Top>>() {

            @Override
            public void onFinish(boolean isSuccess, HttpProblem problem, ResponseModel resp, List<Top> articles) {
                if (isSuccess) {
                    onLoadOk(articles);
                } else {
                    // Failure reason 2 is passed without forcing a UI change.
                    onLoadFail(2, false);
                }
            }
        });
    }


    @Override
    public Condition initCondition() {
        return new TopCommonCondition();
    }

    @Override
    protected AyoRecyclerAdapter newAdapter() {
        return TopTemplateConfig.newAdapterForFav(getActivity());
    }

    @Override
    public int[] getStatusLayoutId() {
        // Four layouts in order: loading, empty favourites, local error and server error.
        return new int[]{R.layout.genius_view_loading, R.layout.dg_layout_empty_fav_top, R.layout.genius_view_error_local, R.layout.genius_view_error_server};
    }
}

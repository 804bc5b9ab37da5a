/*
 * Lists the articles of one channel and pages through them with a time cursor. The base
 * TopListFragment drives loading, caching and the header; this class supplies only the request and
 * the adapter.
 */
package com.alnetix.zhaoyang.ui.top.fragment;

import com.alnetix.zhaoyang.http.WorkerArticle;
import com.alnetix.zhaoyang.ui.top.model.Top;

import java.util.List;

import org.torbevo.app.tmpl.Condition;
import org.torbevo.http.HttpProblem;
import org.torbevo.http.callback.BaseHttpCallback;
import org.torbevo.http.callback.ResponseModel;
import org.torbevo.jlog.JLog;
import org.torbevo.view.recycler.adapter.AyoRecyclerAdapter;

public class TopChannelFragment extends TopListFragment {
    private String cateId = "";

    /**
     * Set before the first load; the value is sent with every request.
     */
    public TopChannelFragment cateId(String cateId) {
        this.cateId = cateId;
        return this;
    }

    @Override
    protected void onLoad(TopCommonCondition cond) {
        JLog.i("dd0","onLoad");
        // cond.startId is "0" on refresh and the instime of the last shown item after a pull-up,
        // so each page continues from where the list ends.
        WorkerArticle.queryNewsByCate("请求文章列表--频道", cond.startId, cateId, new BaseHttpCallback<List<Top>>() {
            @Override
            public void onFinish(boolean isSuccess, HttpProblem problem, ResponseModel resp, List<Top> artlist) {
                if (isSuccess) {
                    onLoadOk(artlist);
                } else {
                    onLoadFail(1, false);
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
        return TopTemplateConfig.newAdapterForChannel(getActivity());
    }
}

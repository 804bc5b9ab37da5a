/*
 * Shows a paged list of timelines fetched for one category id through
 * WorkerArticle.getRelatedTimelinesByKeyword, on top of TimelineListFragment's loading flow. The
 * caller sets cateId with the chained setter before loading, and each loadData call sends that id
 * with cnd.pageNow. The response's timelines go to onLoadOk, and any failure goes to onLoadFail.
 * Rows are drawn by one TimelineCommonTemplate with title highlighting turned off.
 */
package com.alnetix.zhaoyang.ui.timeline;

import com.alnetix.zhaoyang.http.WorkerArticle;
import com.alnetix.zhaoyang.model.SearchItem;
import com.alnetix.zhaoyang.ui.timeline.adapter.TimelineCommonTemplate;

import java.util.ArrayList;
import java.util.List;

import org.torbevo.app.tmpl.Condition;
import org.torbevo.http.HttpProblem;
import org.torbevo.http.callback.BaseHttpCallback;
import org.torbevo.http.callback.ResponseModel;
import org.torbevo.view.recycler.adapter.AyoItemTemplate2;
import org.torbevo.view.recycler.adapter.AyoRecyclerAdapter;
import org.torbevo.view.recycler.adapter.AyoSoloAdapter;

public class PageCarList  extends TimelineListFragment {
    /**
     * Starts as an empty string rather than null, so a load that runs before cateId(...) is called
     * sends an empty id.
     */
    private String cateId = "";
    /**
     * Returns this, so it can be chained right after construction.
     */
    public PageCarList cateId(String cateId) {
        this.cateId = cateId;
        return this;
    }

    @Override
    protected void loadData(TimelineListFragment.TimeLineCondition cnd) {
        WorkerArticle.getRelatedTimelinesByKeyword("搜索", cateId, cnd.pageNow, new BaseHttpCallback<SearchItem>() {
            @Override
            public void onFinish(boolean isSuccess, HttpProblem problem, ResponseModel resp, SearchItem data) {
                if (isSuccess) {
                    onLoadOk(data.getTimelines());
                } else {
                    onLoadFail(1, false);
                }
            }

        });
    }

    @Override
   public Condition initCondition() {
        return new TimelineListFragment.TimeLineCondition();
    }

    @Override
    protected AyoRecyclerAdapter newAdapter() {

        List<AyoItemTemplate2> templates = new ArrayList<>();
        // A single template inside an AyoSoloAdapter means every row uses the same timeline
        // layout.
        templates.add(new TimelineCommonTemplate(getActivity()).enableTitleHighlight(false));
        return new AyoSoloAdapter(getActivity(), templates);

}}

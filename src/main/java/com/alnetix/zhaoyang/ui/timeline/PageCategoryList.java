/*
 * Lists community timelines for one category page by page through WorkerQA.getTimelineByCategory.
 * cid must be set with the chained cid(...) before the first load, because it starts as null and
 * is sent as it is. A successful response passes its list field to onLoadOk, and a failure calls
 * onLoadFail.
 */
package com.alnetix.zhaoyang.ui.timeline;

import com.alnetix.zhaoyang.http.WorkerQA;
import com.alnetix.zhaoyang.model.QaQllWrapper;

import org.torbevo.app.tmpl.Condition;
import org.torbevo.http.HttpProblem;
import org.torbevo.http.callback.BaseHttpCallback;
import org.torbevo.http.callback.ResponseModel;

public class PageCategoryList extends TimelineListFragment {
    private String cid;
    public PageCategoryList cid(String cid) {
        this.cid = cid;
        return this;
    }

    @Override
    protected void loadData(TimelineListFragment.TimeLineCondition cnd) {
        WorkerQA.getTimelineByCategory("社区-by分类", cnd.pageNow, cid, new BaseHttpCallback<QaQllWrapper>() {
            @Override
            public void onFinish(boolean isSuccess, HttpProblem problem, ResponseModel resp, QaQllWrapper data) {
                if (isSuccess) {
                    onLoadOk(data.list);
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
}

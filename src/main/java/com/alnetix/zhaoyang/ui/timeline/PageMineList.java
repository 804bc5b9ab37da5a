/*
 * Lists the timelines returned by WorkerQA.getTimelinesMine page by page, using cnd.pageNow from
 * the condition that initCondition creates. The callback already receives a List of AyoTimeline,
 * so on success it goes straight to onLoadOk, and otherwise onLoadFail is called.
 */
package com.alnetix.zhaoyang.ui.timeline;

import com.alnetix.zhaoyang.http.WorkerQA;
import com.alnetix.zhaoyang.modify.R;
import com.alnetix.zhaoyang.ui.timeline.model.AyoTimeline;

import java.util.List;

import org.torbevo.app.tmpl.Condition;
import org.torbevo.http.HttpProblem;
import org.torbevo.http.callback.BaseHttpCallback;
import org.torbevo.http.callback.ResponseModel;

public class PageMineList  extends TimelineListFragment {
    @Override
    protected void loadData(TimelineListFragment.TimeLineCondition cnd) {
        WorkerQA.getTimelinesMine("帖子-我的", cnd.pageNow, new BaseHttpCallback<List<AyoTimeline>>() {
            @Override
            public void onFinish(boolean isSuccess, HttpProblem problem, ResponseModel resp, List<AyoTimeline> data) {
                if (isSuccess) {
                    onLoadOk(data);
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
    public int[] getStatusLayoutId() {
        // The four status layouts follow their names: loading, empty, local error and server
        // error. Only the second, the empty view, is specific to this list.
        return new int[]{R.layout.genius_view_loading, R.layout.dg_layout_empty_mine_timeline, R.layout.genius_view_error_local, R.layout.genius_view_error_server};
    }



}

/*
 * Shows the favourite timelines, whose ids come as one comma-separated string from
 * Config.getFavTimeline. If that string holds nothing but commas, no request is made and an empty
 * result is reported after a delay. Otherwise every id is fetched in one
 * WorkerArticle.getTimelineByIds call, and this list supplies its own empty-state layout.
 */
package com.alnetix.zhaoyang.ui.timeline;

import com.alnetix.zhaoyang.Config;
import com.alnetix.zhaoyang.http.WorkerArticle;
import com.alnetix.zhaoyang.modify.R;
import com.alnetix.zhaoyang.ui.timeline.model.AyoTimeline;

import java.util.List;

import org.torbevo.app.tmpl.Condition;
import org.torbevo.http.HttpProblem;
import org.torbevo.http.callback.BaseHttpCallback;
import org.torbevo.http.callback.ResponseModel;
import org.torbevo.lang.Lang;

public class PageFavList  extends TimelineListFragment {


    @Override
    protected void loadData(TimelineListFragment.TimeLineCondition cnd) {
        String ids = Config.getFavTimeline();
        // Commas are stripped before the check, so a string such as ",," counts as empty too.
        if(Lang.isEmpty(ids.replace(",", "").replace(",", ""))){
            // onLoadOk(null) runs 800 ms later on mHandler instead of at once.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    onLoadOk(null);
                }
            }, 800);
        }else {
            // cnd.pageNow is not sent, so every load asks for the whole id list in one request.
            WorkerArticle.getTimelineByIds("收藏列表Timeline", ids, new BaseHttpCallback<List<AyoTimeline>>() {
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

    }

    @Override
   public Condition initCondition() {
        return new TimelineListFragment.TimeLineCondition();
    }


    @Override
    public int[] getStatusLayoutId() {
        return new int[]{R.layout.genius_view_loading, R.layout.dg_layout_empty_fav_timeline, R.layout.genius_view_error_local, R.layout.genius_view_error_server};
    }

}

/*
 * Fetches one page of timeline cards for a single member id and passes them to the inherited
 * timeline list. initCondition supplies a TimeLineCondition, and loadData reads its pageNow field
 * for each request.
 */
package com.alnetix.zhaoyang.ui.account.fragment;

import com.alnetix.zhaoyang.http.WorkerArticle;
import com.alnetix.zhaoyang.ui.timeline.TimelineListFragment;
import com.alnetix.zhaoyang.ui.timeline.model.AyoTimeline;

import java.util.List;

import org.torbevo.app.tmpl.Condition;
import org.torbevo.http.HttpProblem;
import org.torbevo.http.callback.BaseHttpCallback;
import org.torbevo.http.callback.ResponseModel;
import org.torbevo.lang.Lang;

public class PagePersonalList extends TimelineListFragment {
    private String id; //自媒体id

    public void setId(String id) {
        this.id = id;
    }
    @Override
    protected void loadData(final TimeLineCondition cnd) {
        // With no id set, no request is made and neither onLoadOk nor onLoadFail is called, so
        // setId must run before the first load.
        if( !Lang.isEmpty(id) ){
            // cnd.pageNow picks which page of that member's cards the request asks for.
            WorkerArticle.getCardsListbymemberidById("搜索-timeline", id, cnd.pageNow, new BaseHttpCallback<List<AyoTimeline>>(){
                @Override
                public void onFinish(boolean isSuccess, HttpProblem problem, ResponseModel resp, List<AyoTimeline> searchItem) {
                    if( isSuccess ){
                        onLoadOk(searchItem);
                    }else{
                        // Any failure goes to onLoadFail with the same arguments, whatever problem
                        // or resp hold.
                        onLoadFail(2,true);
                    }
                }
            });
        }
    }

    @Override
    public Condition initCondition() {
        return new TimeLineCondition();
    }
}

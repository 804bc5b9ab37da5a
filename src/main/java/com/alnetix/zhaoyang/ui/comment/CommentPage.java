/*
 * Loads comment pages for the host and type through WorkerArticle, using the startId cursor from
 * CommentCommonCondition. On success the response's hot comments and normal comments are joined
 * into one list, each group led by a title row. The title rows appear only once across pages; the
 * flags that track this are cleared when the first page loads.
 */
package com.alnetix.zhaoyang.ui.comment;

import com.alnetix.zhaoyang.http.WorkerArticle;
import com.alnetix.zhaoyang.model.CommentVO;
import com.alnetix.zhaoyang.ui.comment.model.CommentInfo;
import com.alnetix.zhaoyang.ui.comment.model.TitleItem;

import java.util.ArrayList;
import java.util.List;

import org.torbevo.app.tmpl.Condition;
import org.torbevo.http.HttpProblem;
import org.torbevo.http.callback.BaseHttpCallback;
import org.torbevo.http.callback.ResponseModel;
import org.torbevo.lang.Lang;
import org.torbevo.view.recycler.adapter.ItemBean;

public class CommentPage extends CommentListFragment {

    @Override
    protected void loadData(Condition condition) {
        CommentCommonCondition cnd = (CommentCommonCondition) condition;
        // Loading the first page again clears both flags, so the titles are added again after a
        // refresh.
        if(cnd.page == cnd.pageStart){
            hasTitleAll = false;
            hasTitleHot = false;
        }
        // The first argument is a label built from the type, and the type is also sent as a
        // string.
        WorkerArticle.getCommentListByType("评论列表--"+type, hostId, cnd.startId, "" + type, commentListCallback);
    }

    private boolean hasTitleHot = false;
    private boolean hasTitleAll = false;
    /**
     * This single callback is shared by all loads, which is why the title flags are fields.
     */
    private BaseHttpCallback<CommentVO> commentListCallback = new BaseHttpCallback<CommentVO>() {
        @Override
        public void onFinish(boolean isSuccess, HttpProblem problem, ResponseModel resp, CommentVO t) {
            if (isSuccess) {
                List<ItemBean> list = new ArrayList<>();
                if(Lang.isNotEmpty(t.hots)){
                    // For example, page 1 adds the "热门评论" title before its hot comments, and hot
                    // comments on page 2 are added without a second title.
                    if(!hasTitleHot){
                        TitleItem info = new TitleItem();
                        info.name = "热门评论";
                        list.add(info);
                        hasTitleHot = true;
                    }
                    for(CommentInfo c : t.hots){
                        list.add(c);
                    }
                }
                if(Lang.isNotEmpty(t.items)){
                    if(!hasTitleAll){
                        TitleItem info = new TitleItem();
                        info.name = "评论";
                        list.add(info);
                        hasTitleAll = true;
                    }
                    for(CommentInfo c : t.items){
                        list.add(c);
                    }
                }
                onLoadOk(list);
            } else {
                onLoadFail(2, false);
            }
        }
    };
}

/*
 * Base list of comments for one host and comment type, which are set through the chained setters
 * before the list loads. The host and type are passed on to CommentTemplate, which draws comment
 * rows, while CommentTitleTemplate draws section titles. The fragment is registered on EventBus
 * between onViewCreated and onDestroyView, and a CommentCreatedEvent reloads the list.
 * CommentCommonCondition keeps a startId cursor for paging.
 */
package com.alnetix.zhaoyang.ui.comment;

import android.view.View;

import com.alnetix.zhaoyang.ui.base.AyoListFragment;
import com.alnetix.zhaoyang.ui.comment.event.CommentCreatedEvent;
import com.alnetix.zhaoyang.ui.comment.model.CommentInfo;

import java.util.ArrayList;
import java.util.List;

import org.torbevo.app.tmpl.Condition;
import org.torbevo.eventbus.EventBus;
import org.torbevo.lang.Lists;
import org.torbevo.view.recycler.XRecyclerView;
import org.torbevo.view.recycler.adapter.AyoItemTemplate2;
import org.torbevo.view.recycler.adapter.ItemBean;

public abstract class CommentListFragment extends AyoListFragment<ItemBean> {
    protected int type;
    protected String hostId;
    public CommentListFragment hostId(String id){
        hostId = id;
        return this;
    }
    public CommentListFragment type(int type){
        this.type = type;
        return this;
    }

    @Override
    protected void loadCache() {
    }

    @Override
    protected List<AyoItemTemplate2> getTemplate() {
        List<AyoItemTemplate2> r = new ArrayList<>();
        r.add(new CommentTemplate(getActivity()).type(type).hostId(hostId));
        r.add(new CommentTitleTemplate(getActivity()));
        return r;
    }

    @Override
    public Condition initCondition() {
        // Paging starts at page 1.
        return new CommentCommonCondition(1);
    }



    @Override
    protected void onViewCreated(View root, XRecyclerView mXRecyclerView) {
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    /**
     * A newly created comment reloads the list from the top.
     */
    public void onEventMainThread(CommentCreatedEvent e){
        autoRefresh();
    }

    /**
     * startId is the paging cursor: "0" asks for the first page, and any other value is the id of
     * the last item already loaded.
     */
    class CommentCommonCondition extends AyoCondition{
        public String startId = "0";
        public CommentCommonCondition(int pageStart) {
            super(pageStart);
        }

        @Override
        public void onPullDown() {
            super.onPullDown();
            // Pulling down or resetting starts again from the first page with cursor "0".
            startId = "0";
        }

        @Override
        public void onPullUp() {
            super.onPullUp();
            this.page ++;
            // For example, if the last loaded comment has id "345", the next request sends startId
            // "345"; an empty list sends "0".
            ItemBean last = Lists.lastElement(CommentListFragment.this.list);
            if(last == null){
                this.startId = "0";
            }  else{
                this.startId = ((CommentInfo) last).id;
            }
        }

        @Override
        public void reset() {
            super.reset();
            startId = "0";
        }
    }


}

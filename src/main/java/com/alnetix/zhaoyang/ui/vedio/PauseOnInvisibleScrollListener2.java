/*
 * Does the same job as PauseOnInvisibleScrollListener for a RecyclerView. On each scroll it
 * derives the range of on-screen video indexes from the layout manager and the child count, and
 * resets VedioMgmr when the playing video's index falls outside that range. The offset subtracts
 * one plus headerCount, so the listener must share the RecyclerView's LinearLayoutManager and be
 * given a header count that matches the adapter. isVisibleToUser is public, so the owner can
 * change it as the page is shown or hidden.
 */
package com.alnetix.zhaoyang.ui.vedio;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.alnetix.zhaoyang.ui.intro.Intro;

import org.torbevo.jlog.JLog;

public class PauseOnInvisibleScrollListener2 extends RecyclerView.OnScrollListener {
    public boolean isVisibleToUser = false;
    /**
     * Counts the rows placed before the first video item, and shifts every computed index down by
     * that number.
     */
    private int headerCount = 0;
    public LinearLayoutManager layoutManager;
    private Activity mActivity;

    public PauseOnInvisibleScrollListener2(Activity activity, boolean isVisibleToUser, LinearLayoutManager layoutManager, int headerCount){
        this.isVisibleToUser = isVisibleToUser;
        this.layoutManager = layoutManager;
        this.headerCount = headerCount;
        this.mActivity = activity;
    }

    public PauseOnInvisibleScrollListener2(Activity activity, boolean isVisibleToUser, LinearLayoutManager layoutManager){
        this(activity, isVisibleToUser, layoutManager, 0);
    }

    public PauseOnInvisibleScrollListener2(boolean isVisibleToUser, LinearLayoutManager layoutManager){
        this(null, isVisibleToUser, layoutManager, 0);
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
    }

    @Override
    public void onScrolled(RecyclerView view, int dx, int dy) {
        JLog.i("vedio", "vedio--first item is scroll");
        // Returns RecyclerView.NO_POSITION (-1) when nothing is laid out, which pushes the range
        // below zero.
        int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
        // Counts the attached child views, including partly visible rows. For example, first 4,
        // headerCount 1 and 5 children give the range 2..6.
        int visibleItemCount = view.getChildCount();

        int firstVedioItem = firstVisibleItem - 1 - headerCount;
        int lastVedioItem = firstVedioItem + visibleItemCount - 1;

        // Looks up rows by a tag built from the video index, for example "tag-car-logo-2" for
        // index 2.
        View viewByTag = view.findViewWithTag("tag-car-logo-" + firstVedioItem);
        if(viewByTag != null){
            //说明:需要判断头部是否有数据显示,与判断 tag-car-logo-0 与 tag-car-type-0 的区别
            ViewGroup vp = (ViewGroup) viewByTag.getParent();
            if(vp.getVisibility() == View.VISIBLE && viewByTag != null){
                if(!Intro.shouldIntro_recommend() && !Intro.shouldIntro_timelime() && !Intro.shouldIntro_discover() && !Intro.shouldIntro_search()) {
                }
            }
        }

        JLog.i("vedio", "vedio--start item is " + firstVedioItem + ", end is " + lastVedioItem + ", current vedio is " + getCurrentVedioPostion());

        // As in the AbsListView version, isVisibleToUser is consulted here, so only a scroll of a
        // visible list can reset the player.
        if(isVisibleToUser && VedioMgmr.event != null && (VedioMgmr.event.index < firstVedioItem || VedioMgmr.event.index > lastVedioItem)){
            JLog.i("vedio", "vedio--横屏--reset 8");
            VedioMgmr.reset();
        }
    }

    /**
     * Returns 0 when nothing is playing or the index is negative, so the log line always shows a
     * number.
     */
    private int getCurrentVedioPostion(){
        return VedioMgmr.event != null && VedioMgmr.event.index >= 0 ? VedioMgmr.event.index : 0;
    }
}

/*
 * Resets the shared list video player when the row holding it scrolls out of an AbsListView's
 * visible range, but only while isVisibleToUser is true. It reads the single playing-video state
 * in VedioMgmr.event and has VedioMgmr clear it.
 */
package com.alnetix.zhaoyang.ui.vedio;

import android.widget.AbsListView;

import org.torbevo.jlog.JLog;

/** 列表的各个Item，当离开屏幕时，停止视频的播放。
 *   但，这个并不靠谱，因为有些item的屏幕范围在-1到0之间，但当前可能正在播放。
 * */
public class PauseOnInvisibleScrollListener implements AbsListView.OnScrollListener {
    public boolean isVisibleToUser = false;

    /**
     * The no-argument form treats the list as visible from the start.
     */
    public PauseOnInvisibleScrollListener(){
        this.isVisibleToUser = true;
    }
    public PauseOnInvisibleScrollListener(boolean isVisibleToUser){
        this.isVisibleToUser = isVisibleToUser;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCnt) {
        //正在播放的视频滚出可见范围时，重置播放器
        if (isVisibleToUser) {
            // Subtracts 2 to map list positions onto event.index. For example, first position 5
            // with 4 rows visible gives the range 3..6, so an index of 2 or 7 triggers a reset.
            int firstVedioItem = firstVisibleItem - 2;
            int lastVedioItem = firstVedioItem + visibleItemCount - 1;
            if(VedioMgmr.event != null && (VedioMgmr.event.index < firstVedioItem || VedioMgmr.event.index > lastVedioItem)){
                JLog.i("vedio", "vedio--横屏--reset 8");
                VedioMgmr.reset();
            }
        }
    }

    private int getCurrentVedioPostion(){
        return VedioMgmr.event != null && VedioMgmr.event.index >= 0 ? VedioMgmr.event.index : 0;
    }
}

/*
 * Callbacks between scrolling list pages and a shared header: list scroll with page position,
 * header adjustment by drag offset, and header scroll state.
 */
package com.alnetix.zhaoyang.ui.fragment;

import android.widget.AbsListView;

public interface ScrollTabHolder {
    void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount, int pagePosition);

    void adjustScroll(int dragOffset);

    void onHeaderScroll(boolean finsih, int scrollY, int pagePosition);

}

package com.alnetix.zhaoyang.ui.jifen;

import com.alnetix.zhaoyang.ui.base.Condition;

/**
 * Paging condition of the prize history: the page being loaded, counted from 0.
 */
public class JFHistoryCondition extends Condition {
    public int pageNow = 0;

    @Override
    public void reset() {
        pageNow = 0;
    }

    @Override
    public void onPullDown() {
        pageNow = 0;
    }

    @Override
    public void onPullUp() {
        pageNow++;
    }
}

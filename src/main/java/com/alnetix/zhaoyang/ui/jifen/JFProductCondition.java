package com.alnetix.zhaoyang.ui.jifen;

import com.alnetix.zhaoyang.ui.base.Condition;

/**
 * Paging condition of a product list: the list's type code ("1" to "7", see JFListActivity) and the
 * page being loaded, counted from 0.
 */
public class JFProductCondition extends Condition {
    public int pageNow = 0;
    public String type = "";

    /** Back to the first page; the type is kept. */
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

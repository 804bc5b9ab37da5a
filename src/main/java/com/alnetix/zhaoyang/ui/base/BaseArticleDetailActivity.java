/*
 * Activity base requiring setRigthMessageNum and gotoComment from each subclass.
 */
package com.alnetix.zhaoyang.ui.base;

public abstract class BaseArticleDetailActivity extends BaseActivity {
    public abstract void setRigthMessageNum(String num);
    public abstract void gotoComment();
}

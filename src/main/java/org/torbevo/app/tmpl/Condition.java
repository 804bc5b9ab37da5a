package org.torbevo.app.tmpl;

/**
 * 如果某个条件达成，立即执行某个动作
 */
public abstract class Condition {
    /**
     * 条件1达成
     */
    public abstract void onPullDown();

    /**
     * 条件2达成
     */
    public abstract void onPullUp();

    /**
     * 重置条件
     */
    public abstract void reset();

}

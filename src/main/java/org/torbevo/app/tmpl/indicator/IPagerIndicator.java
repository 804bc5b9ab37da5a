/*
 * Contract for indicators that attach themselves to a ViewPager through one setViewPager call.
 */
package org.torbevo.app.tmpl.indicator;

import android.support.v4.view.ViewPager;

/**
 * 所有的Indicator需要实现的接口
 */
public interface IPagerIndicator {

    public void setViewPager(ViewPager viewPager);

}

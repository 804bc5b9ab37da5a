package org.torbevo.app.tmpl.indicator.flyco;

import android.support.v4.view.ViewPager;

/**
 * The indicator is itself the pager's page-change listener and receives its scroll and selection
 * events; setCurrentItem must move both pager and indicator.
 */
public interface PageIndicator extends ViewPager.OnPageChangeListener {

    /**
     * Bind the indicator to a ViewPager.
     * 
     * @param view
     */
    public void setViewPager(ViewPager view);
    
    /**
     * Bind the indicator to a ViewPager.
     *
     * @param view
     * @param initialPosition
     */
    public void setViewPager(ViewPager view, int initialPosition);
    
    /**
     * <p>Set the current page of both the ViewPager and indicator.</p>
     *
     * <p>This <strong>must</strong> be used if you need to set the page before
     * the views are drawn on screen (e.g., default start page).</p>
     *
     * @param item
     */
    public void setCurrentItem(int item);

}

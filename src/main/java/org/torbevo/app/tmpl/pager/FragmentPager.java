package org.torbevo.app.tmpl.pager;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import org.torbevo.app.tmpl.indicator.IPagerIndicator;

/**
 * ViewPager showing a list of fragments, with an optional tab indicator. attach may be called
 * again with new fragments: the pages are then rebuilt and the indicator told through the
 * adapter.
 */
public class FragmentPager extends ViewPager {

    private FragmentManager fragmentManager;
    private Pages pages;
    private List<Fragment> fragments = new ArrayList<Fragment>();
    private String[] titles;
    private OnPageChangeListener pageListener;
    private View boundIndicator;
    /** Counts the attach calls, so the pages of each call get fragment tags of their own. */
    private int generation = 0;

    public FragmentPager(Context context) {
        super(context);
    }

    public FragmentPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Shows fragments as pages.
     *
     * @param fm        the manager that holds the pages: a fragment's child manager, or the
     *                  activity's; the same one on every call
     * @param titles    page titles for the indicator, or null when the indicator has its own items
     * @param indicator tabs of the pages, an {@link IPagerIndicator} (SimplestIndicator, the flyco
     *                  SlidingTabLayout), bound to this pager only the first time it is passed
     *                  in, since each binding adds a page listener; any other view, or null, is
     *                  left alone
     * @param listener  told of page changes of these pages, or null
     */
    public void attach(FragmentManager fm, List<Fragment> fragments, String[] titles, View indicator,
                       OnPageChangeListener listener) {
        if (pageListener != null) {
            removeOnPageChangeListener(pageListener);
        }
        List<Fragment> old = this.fragments;
        // A copy: callers refill their own list before attaching again, and the old pages must
        // still be known then.
        this.fragments = new ArrayList<Fragment>(fragments);
        this.titles = titles;
        generation++;
        if (pages == null) {
            fragmentManager = fm;
            pages = new Pages(fm);
            setAdapter(pages);
        } else {
            // Every old page is dropped (getItemPosition), then taken out of the manager.
            pages.notifyDataSetChanged();
            FragmentTransaction t = fragmentManager.beginTransaction();
            for (Fragment f : old) {
                if (f.isAdded() || f.isDetached()) {
                    t.remove(f);
                }
            }
            t.commitNowAllowingStateLoss();
        }

        pageListener = listener;
        if (listener != null) {
            addOnPageChangeListener(listener);
        }

        if (indicator != boundIndicator) {
            if (indicator instanceof IPagerIndicator) {
                ((IPagerIndicator) indicator).setViewPager(this);
            }
            boundIndicator = indicator;
        }
    }

    /**
     * Shows the page at position.
     */
    public void setChecked(int position) {
        setCurrentItem(position);
    }

    private class Pages extends FragmentPagerAdapter {
        Pages(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public long getItemId(int position) {
            return ((long) generation << 32) | position;
        }

        /** Asked only when attach changes the pages: then no shown page stays. */
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles != null && position < titles.length ? titles[position] : null;
        }
    }
}

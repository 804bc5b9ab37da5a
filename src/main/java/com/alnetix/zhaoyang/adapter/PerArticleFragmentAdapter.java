package com.alnetix.zhaoyang.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * The two pages of the article screen: the article, then its comments, as the given list holds them.
 */
public class PerArticleFragmentAdapter extends FragmentPagerAdapter {

	private List<Fragment> fragments;

	public PerArticleFragmentAdapter(FragmentManager fm, List<Fragment> fragments) {
		super(fm);
		this.fragments = fragments;
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		return fragments == null ? 0 : fragments.size();
	}
}

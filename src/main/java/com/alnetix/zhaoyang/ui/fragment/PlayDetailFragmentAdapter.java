package com.alnetix.zhaoyang.ui.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * The pages of a detail screen (the question and its answers), one per fragment of the given list.
 */
public class PlayDetailFragmentAdapter extends FragmentPagerAdapter {

	private List<Fragment> fragments;

	public PlayDetailFragmentAdapter(FragmentManager fm, List<Fragment> fragments) {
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

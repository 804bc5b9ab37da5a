/*
 * Adds an optional left slide-out menu to the fragment activity base. A subclass calls
 * setContentViewConsiderMenuDrawer to wrap its layout in a MenuDrawer, or
 * setContentViewWithoutMenuDrawer for a plain layout. onStart calls the empty fillDataForUser hook
 * on every start.
 */
package com.alnetix.zhaoyang.activity.base;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.alnetix.zhaoyang.modify.R;
import com.sb.framework.SB;
import com.sb.framework.SBQuery;
import com.umeng.analytics.MobclickAgent;

import net.simonvt.menudrawer.MenuDrawer;
import net.simonvt.menudrawer.Position;

public abstract class BaseMenuDrawerActivity extends BaseFragmentActivity
{
	private MenuDrawer mMenuDrawer;
	private View menu_view;

	protected View getMenuView() {
		return menu_view;
	}

	/**
	 * Null until setContentViewConsiderMenuDrawer runs; closeMeunFunc needs it set.
	 */
	protected MenuDrawer getMenuDrawer() {
		return mMenuDrawer;
	}

	SBQuery menuFinder ;
	ViewPager mViewPager;

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle inState) {
		super.onCreate(inState);
	}

	protected void setContentViewWithoutMenuDrawer(int contentId) {
		setContentView(contentId);
	}

	protected void setContentViewConsiderMenuDrawer(int contentId) {
		mMenuDrawer = MenuDrawer.attach(this, Position.LEFT);
		mMenuDrawer.setContentView(contentId);
		menu_view = View.inflate(this,R.layout.fragment_my_center, null);
		mMenuDrawer.setMenuView(menu_view);
		// Bezel mode opens the menu only from a drag that starts at the screen edge.
		mMenuDrawer.setTouchMode(MenuDrawer.TOUCH_MODE_BEZEL);
		// The menu width is screenWidth less dip2px(100); if those give 1080 and 300, the menu is
		// 780 pixels wide and a strip of content stays visible beside it.
		mMenuDrawer.setMenuSize(SB.display.screenWidth - SB.display.dip2px(100));

	}

	protected void fillDataForUser() {


	}




	@Override
	protected void onStart() {
		super.onStart();
		fillDataForUser();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();


	}

	public void closeMeunFunc() {
		mMenuDrawer.closeMenu();
	}

}

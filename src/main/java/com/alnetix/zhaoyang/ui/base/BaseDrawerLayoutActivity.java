package com.alnetix.zhaoyang.ui.base;

import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import org.torbevo.app.base.ActivityAttacher;

/**
 * Attacher screen with a drawer: getLayoutId names the content layout and the drawer layout,
 * getDrawerSide the edge the drawer slides from. The subclass gets the drawer events as the
 * DrawerLayout's listener, and opens or locks the drawer through getDrawerLayoutManager().
 */
public abstract class BaseDrawerLayoutActivity extends ActivityAttacher implements DrawerLayout.DrawerListener {

	/** Drawer side: from the left edge. */
	public static final int DRAWER_LEFT = 1;
	/** Drawer side: from the right edge. */
	public static final int DRAWER_RIGHT = 2;

	private DrawerLayoutManager drawerLayoutManager;

	/**
	 * @return {content layout, drawer layout}
	 */
	protected abstract int[] getLayoutId();

	protected abstract void initContentView(View viewContent);

	protected abstract void initDrawerView(View viewDrawer);

	/**
	 * @return {@link #DRAWER_LEFT} or {@link #DRAWER_RIGHT}
	 */
	protected abstract int getDrawerSide();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		int[] layouts = getLayoutId();
		int gravity = getDrawerSide() == DRAWER_RIGHT ? Gravity.RIGHT : Gravity.LEFT;
		DrawerLayout drawerLayout = new DrawerLayout(getActivity());
		LayoutInflater inflater = LayoutInflater.from(getActivity());

		View content = inflater.inflate(layouts[0], drawerLayout, false);
		drawerLayout.addView(content, new DrawerLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		View drawer = inflater.inflate(layouts[1], drawerLayout, false);
		DrawerLayout.LayoutParams lp = (DrawerLayout.LayoutParams) drawer.getLayoutParams();
		lp.gravity = gravity;
		drawerLayout.addView(drawer, lp);
		drawerLayout.addDrawerListener(this);

		setContentView(drawerLayout);
		drawerLayoutManager = new DrawerLayoutManager(drawerLayout, gravity);
		initContentView(content);
		initDrawerView(drawer);
	}

	public DrawerLayoutManager getDrawerLayoutManager() {
		return drawerLayoutManager;
	}

	/**
	 * Opens and closes the screen's drawer.
	 */
	public static class DrawerLayoutManager {
		private final DrawerLayout drawerLayout;
		private final int gravity;

		DrawerLayoutManager(DrawerLayout drawerLayout, int gravity) {
			this.drawerLayout = drawerLayout;
			this.gravity = gravity;
		}

		/** Closes the drawer when any of it is showing (also while it slides), else opens it. */
		public void toggle() {
			if (drawerLayout.isDrawerVisible(gravity)) {
				drawerLayout.closeDrawer(gravity);
			} else {
				drawerLayout.openDrawer(gravity);
			}
		}

		/** Keeps the user from swiping the drawer open; toggle still opens it. */
		public void lockClose() {
			drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, gravity);
		}
	}
}

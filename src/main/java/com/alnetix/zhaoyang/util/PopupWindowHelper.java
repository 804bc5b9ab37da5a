/*
 * One PopupWindow is built in the constructor and reused by both show methods. Each show sets the
 * animation style first, then places the window. Both show methods return without showing anything
 * once the activity is finishing, so no window is attached to an activity that is going away.
 */
package com.alnetix.zhaoyang.util;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * 弹出窗口：包住一个内容View，点外面或者按返回键消失
 */
public class PopupWindowHelper {

	private Activity activity;
	private PopupWindow popupWindow;

	public PopupWindowHelper(Activity activity, View contentView) {
		this.activity = activity;
		// Passing true makes the window focusable, which is what sends the back key to it.
		popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		// 要有背景，点外面才会消失
		popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		popupWindow.setOutsideTouchable(true);
	}

	/**
	 * 显示在anchor下方，gravity决定和anchor的哪一边对齐
	 */
	public void showAsDropDown(View anchor, int gravity, int xoff, int yoff, int animationStyle) {
		if (activity.isFinishing()) {
			return;
		}
		popupWindow.setAnimationStyle(animationStyle);
		popupWindow.showAsDropDown(anchor, xoff, yoff, gravity);
	}

	/**
	 * 显示在anchor上方：gravity是相对屏幕的对齐方式（以底边为准），xoff从屏幕边算起，
	 * gap是窗口下边和anchor上边之间的空隙（px）
	 */
	public void showAsPopUp(View anchor, int gravity, int xoff, int yoff, int gap, int animationStyle) {
		if (activity.isFinishing()) {
			return;
		}
		popupWindow.setAnimationStyle(animationStyle);
		int[] loc = new int[2];
		anchor.getLocationOnScreen(loc);
		int screenHeight = activity.getResources().getDisplayMetrics().heightPixels;
		// With a bottom gravity, y counts up from the screen's bottom edge. For example, with a
		// 1920 px screen, an anchor top at 1500, gap 10 and yoff 0, the result is 1920-1500+10 =
		// 430, so the window's bottom sits at 1490, 10 px above the anchor.
		popupWindow.showAtLocation(anchor, gravity, xoff, screenHeight - loc[1] + gap + yoff);
	}

	public void dismiss() {
		// Dismissing only while showing makes extra calls to dismiss() do nothing.
		if (popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
	}
}

/*
 * Builds a full-width, content-height, focusable popup with a translucent dark background and the
 * shared enter/exit animation, where any touch on its content view dismisses it.
 */
package com.alnetix.zhaoyang.modify.activity.professor;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alnetix.zhaoyang.modify.R;

public class Guide_SearchPopupWindow extends PopupWindow {

	private ListView mListView;
	private TextView btn_cancel;
	private View mMenuView;

	public Guide_SearchPopupWindow(Activity context) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		setContentView(mMenuView);
		// 设置弹出窗体的宽
		this.setWidth(LayoutParams.MATCH_PARENT);
		// 设置弹出窗体的高
		this.setHeight(LayoutParams.WRAP_CONTENT);
		// 设置弹出窗体可点击
		this.setFocusable(true);
		this.setAnimationStyle(R.style.path_popwindow_anim_enterorout_window);
		// ARGB colour: alpha 0xB0 (176 of 255) over black, so the screen behind shows through
		// dimmed.
		ColorDrawable dw = new ColorDrawable(0xB0000000);
		// 设置弹出窗体的背景
		this.setBackgroundDrawable(dw);
		// Returning true consumes every touch on the content view, so the first touch event of any
		// kind dismisses the popup.
		mMenuView.setOnTouchListener(new View.OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {

				dismiss();
				return true;
			}
		});
	}

}

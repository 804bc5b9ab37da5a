/*
 * Builds a full-width, focusable popup from alert_car_type with a header naming the current model,
 * a list of ContrastGarage rows drawn by CarContrastAdapter, and submit and cancel buttons. Row
 * taps and submit go straight to the listeners the caller passes in. The popup itself only handles
 * closing, which happens on cancel or on a touch released outside the panel.
 */
package com.alnetix.zhaoyang.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alnetix.zhaoyang.adapter.CarContrastAdapter;
import com.alnetix.zhaoyang.model.ContrastGarage;
import com.alnetix.zhaoyang.modify.R;

import java.util.List;

//弹出比车的取代车型
public class ReplaceCarPopupWindow extends PopupWindow {
	private TextView tv_name;
	private TextView tv_submit;
	private TextView tv_cancel;
	private View mMenuView;
	private ListView mListView;
	/**
	 * The list of stored cars; the caller redraws it after changing the selection.
	 */
	public CarContrastAdapter simpleAdapter;

	public ReplaceCarPopupWindow(Activity context, AdapterView.OnItemClickListener itemClickListener, List<ContrastGarage> list,
			View.OnClickListener submitClickListener, String name) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated with a null parent, so the root's layout params are not applied; the width and
		// height set on the popup below decide its size.
		mMenuView = inflater.inflate(R.layout.alert_car_type, null);

		tv_name = (TextView) mMenuView.findViewById(R.id.tv_name);
		tv_submit = (TextView) mMenuView.findViewById(R.id.tv_submit);
		tv_cancel = (TextView) mMenuView.findViewById(R.id.tv_cancel);
		mListView = (ListView) mMenuView.findViewById(R.id.menuList);

		tv_submit.setOnClickListener(submitClickListener);

		// name is shown as given after the prefix; a null name shows as "null".
		tv_name.setText("目前车型：" + name);

		simpleAdapter = new CarContrastAdapter(context, list);
		mListView.setAdapter(simpleAdapter);

		//取消按钮
		tv_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Cancel only closes the popup; what submit does is left entirely to the caller's
				// listener.
				dismiss();
			}
		});

		// The caller's listener receives the tapped row's position; nothing here changes the
		// selection or redraws the list.
		mListView.setOnItemClickListener(itemClickListener);

		// 设置弹出窗体的View
		this.setContentView(mMenuView);
		// 设置弹出窗体的宽
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		// 设置弹出窗体的高
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// 设置弹出窗体可点击
		this.setFocusable(true);
		// 设置弹出窗体动画效果
		this.setAnimationStyle(R.style.path_popwindow_anim_enterorout_window);
		// 实例化一个ColorDrawable颜色为半透明
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		// 设置弹出窗体的背景
		this.setBackgroundDrawable(dw);
		// A touch released above pop_layout's top is outside the panel and dismisses it; every
		// touch is consumed.
		mMenuView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// pop_layout's top and event.getY() are both measured from mMenuView's own top.
				// For example, a release at y 100 with the panel's top at 300 dismisses the popup,
				// while a release at y 350 does not.
				int height = mMenuView.findViewById(R.id.pop_layout).getTop();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < height) {
						dismiss();
					}
				}
				return true;
			}
		});

	}

}

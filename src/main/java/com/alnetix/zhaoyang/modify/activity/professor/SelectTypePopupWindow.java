/*
 * Shows a bottom list popup. Each map's "name" value is bound into an item row, and item clicks
 * are forwarded to the caller's listener, which must dismiss the popup itself. The cancel text
 * (txtOk) dismisses it. A touch released above the top of pop_layout, in the dimmed area, also
 * dismisses it. The popup is full width, content height, focusable, animated and drawn over a
 * translucent black background.
 */
package com.alnetix.zhaoyang.modify.activity.professor;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.alnetix.zhaoyang.modify.R;

import java.util.List;
import java.util.Map;

public class SelectTypePopupWindow extends PopupWindow {

	private Button btn_take_photo, btn_pick_photo;
	private TextView btn_cancel;
	private ListView mListView;
	private View mMenuView;

	public SelectTypePopupWindow(Activity context, AdapterView.OnItemClickListener itemClickListener, List<Map<String, String>> listItems) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.alert_dialog_type, null);
		btn_cancel = (TextView) mMenuView.findViewById(R.id.txtOk);
		mListView = (ListView) mMenuView.findViewById(R.id.menuList);
		SimpleAdapter simpleAdapter = new SimpleAdapter(
				context, listItems, R.layout.item_edit_type, new String[] { "name" },
				new int[] { R.id.txtName });
		mListView.setAdapter(simpleAdapter);
		// The listener gets the tapped position, which indexes the same listItems list the caller
		// passed in.
		mListView.setOnItemClickListener(itemClickListener);
		// 取消按钮
		btn_cancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// 销毁弹出框
				dismiss();
			}
		});
		// 设置SelectTypePopupWindow的View
		this.setContentView(mMenuView);
		// 设置SelectTypePopupWindow弹出窗体的宽
		this.setWidth(LayoutParams.MATCH_PARENT);
		// 设置SelectTypePopupWindow弹出窗体的高
		this.setHeight(LayoutParams.WRAP_CONTENT);
		// 设置SelectTypePopupWindow弹出窗体可点击
		this.setFocusable(true);
		this.setAnimationStyle(R.style.path_popwindow_anim_enterorout_window);
		ColorDrawable dw = new ColorDrawable(0xB0000000);
		// 设置SelectTypePopupWindow弹出窗体的背景
		this.setBackgroundDrawable(dw);
		// mMenuView添加OnTouchListener监听判断获取触屏位置如果在选择框外面则销毁弹出框
		mMenuView.setOnTouchListener(new View.OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {

				// Example: pop_layout top at 400 px, release at y=250 dismisses; release at y=500,
				// inside the panel, is ignored.
				int height = mMenuView.findViewById(R.id.pop_layout).getTop();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < height) {
						dismiss();
					}
				}
				// Consumes every touch on the root so touches never fall through to the screen
				// behind.
				return true;
			}
		});

	}

}

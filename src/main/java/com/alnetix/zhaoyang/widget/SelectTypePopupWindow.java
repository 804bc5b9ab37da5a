/*
 * Shows a full-width popup listing options, with a cancel control and dismissal when a tap ends
 * above the content area. Each map in listItems supplies its "name" value to the txtName view of
 * one row. Row taps go straight to the caller's listener, and the popup does not dismiss itself on
 * an item click.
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
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.alnetix.zhaoyang.modify.R;

import java.util.List;
import java.util.Map;

public class SelectTypePopupWindow extends PopupWindow {

	private ListView mListView;
	private Button btn_pick_photo, btn_take_photo;
    private TextView btn_cancel;
	private View mMenuView;

	public SelectTypePopupWindow(Activity context, AdapterView.OnItemClickListener itemsOnClick, List<Map<String,String>> listItems) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.alert_dialog_type, null);
		btn_cancel = (TextView) mMenuView.findViewById(R.id.txtOk);
        mListView=(ListView)mMenuView.findViewById(R.id.menuList);
        // Only the "name" key of each map is displayed; the other keys stay in the adapter's data
        // for the click listener to read by position.
        SimpleAdapter simpleAdapter=new SimpleAdapter(context, listItems, R.layout.item_edit_type, new String[] { "name" },
                new int[] {R.id.txtName});
        mListView.setAdapter(simpleAdapter);
        mListView.setOnItemClickListener(itemsOnClick);
		// 取消按钮
		btn_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				// 销毁弹出框
				dismiss();
			}
		});
		this.setContentView(mMenuView);
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// Focusable, so the popup takes key and touch focus while it is shown.
		this.setFocusable(true);
		this.setAnimationStyle(R.style.path_popwindow_anim_enterorout_window);
		ColorDrawable dw = new ColorDrawable(-1342177280);	//-1342177280，背景颜色的值
		this.setBackgroundDrawable(dw);
		mMenuView.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {

				// A tap whose release point lies above the top of pop_layout, measured in
				// mMenuView coordinates, dismisses; e.g. with pop_layout at top 400, ACTION_UP at
				// y 250 closes the popup, and at y 500 it does not.
				int height = mMenuView.findViewById(R.id.pop_layout).getTop();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < height) {
						dismiss();
					}
				}
				// Returning true keeps the root view receiving the rest of each gesture that
				// reaches it, so the ACTION_UP arrives here.
				return true;
			}
		});

	}
	
	public void setSelection(int position) {
	}
}

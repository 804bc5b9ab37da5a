/*
 * A PopupWindow inflated from R.layout.alert_dialog_type that lists each SpinnerBean's name and
 * leaves item taps to the listener the caller passes in. Each name is copied into a one-key map,
 * so a SimpleAdapter can bind the "name" key to R.id.txtName in each row, and row order matches
 * list order. The window spans the full width, wraps its height, takes focus and sits on a
 * translucent dark backdrop. The cancel view, or a touch released above the R.id.pop_layout area,
 * dismisses it.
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BottomSpinnerPopupWindow extends PopupWindow {
    private ListView mListView;

    private Button btn_take_photo, btn_pick_photo;
    private TextView btn_cancel;

    private List<? extends BottomSpinner.SpinnerBean> list;//列表数据
    private View mMenuView;


    public BottomSpinnerPopupWindow(Activity context, AdapterView.OnItemClickListener itemClickListener, List<? extends BottomSpinner.SpinnerBean> list) {

        super(context);

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.alert_dialog_type, null);
        btn_cancel = (TextView) mMenuView.findViewById(R.id.txtOk);
        mListView = (ListView) mMenuView.findViewById(R.id.menuList);
        // Rows come from this copy made at construction, so changes to list made afterwards do not
        // reach the adapter.
        ArrayList<Map<String, String>> listItems = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            Map<String, String> listItem = new HashMap<String, String>();
            listItem.put("name", list.get(i).getName());
            listItems.add(listItem);
        }
        // 创建一个simpleAdapter

        SimpleAdapter simpleAdapter = new SimpleAdapter(context, listItems, R.layout.item_edit_type, new
                String[]{"name"}, new int[]{R.id.txtName});


        mListView.setAdapter(simpleAdapter);


        // item 点击事件
        mListView.setOnItemClickListener(itemClickListener);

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
        ColorDrawable dw = new ColorDrawable(0xB0000000);
        // 设置弹出窗体的背景
        this.setBackgroundDrawable(dw);
        // mMenuView添加OnTouchListener监听判断获取触屏位置如果在选择框外面则销毁弹出框
        mMenuView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // getTop is measured from mMenuView's top, and event.getY is relative to the same
                // view, so both use one coordinate space: with pop_layout's top at 600 px, a
                // release at y 300 dismisses and one at y 700 does not.
                int height = mMenuView.findViewById(R.id.pop_layout).getTop();
                int y = (int) event.getY();
                // Only the release counts, so a press above the panel that ends inside it does not
                // dismiss.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height) {
                        dismiss();
                    }
                }
                // Every touch that reaches mMenuView is consumed here.
                return true;
            }
        });

    }

    public void setSelection(int position) {
    }
}

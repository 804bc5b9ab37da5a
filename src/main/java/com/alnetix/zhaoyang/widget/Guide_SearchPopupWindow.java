/*
 * Sets up a popup that fills the screen width, wraps its height, takes focus, plays an enter and
 * exit animation and draws a translucent dark background. Any touch on its content view dismisses
 * it.
 */
package com.alnetix.zhaoyang.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alnetix.zhaoyang.modify.R;

/**
 * 显示检索条件的选择框
 */
public class Guide_SearchPopupWindow extends PopupWindow
{
    /**
     * Content view of the popup and the target of the dismiss-on-touch listener.
     */
    private View mMenuView;
    private ListView mListView;
    private TextView btn_cancel;

    public Guide_SearchPopupWindow(Activity context) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        setContentView(mMenuView);
        // 设置弹出窗体的宽
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置弹出窗体的高
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置弹出窗体可点击
        setFocusable(true);
        // 设置弹出窗体动画效果
        setAnimationStyle(R.style.path_popwindow_anim_enterorout_window);
        // 实例化一个ColorDrawable颜色为半透明
        ColorDrawable dw = new ColorDrawable(0xB0000000);
        // 设置弹出窗体的背景
        this.setBackgroundDrawable(dw);

        // 触摸时隐藏弹出窗体
        mMenuView.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                dismiss();
                // Returning true consumes the touch, so child views never receive it; the first
                // touch event of any kind closes the window.
                return true;
            }
        });

    }
}

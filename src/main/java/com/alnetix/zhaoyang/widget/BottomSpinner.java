/*
 * Shows a popup list of SpinnerBean names at the bottom of the screen and reports the bean the
 * user taps. The constructor builds a BottomSpinnerPopupWindow around the shared item listener.
 * show places it at the bottom centre of the activity's R.id.main view, and a tap passes
 * list.get(position) to OnSelected and then closes the popup.
 */
package com.alnetix.zhaoyang.widget;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.PopupWindow;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.alnetix.zhaoyang.modify.R;

import java.util.List;

public class BottomSpinner {

    private BottomSpinnerPopupWindow menuWindow;
    private Activity activity;
    private List<? extends SpinnerBean> list;
    private OnSelected onSelected;

    /**
     * Field initializers run before this body, so itemClickListener is already set when it is
     * handed to the popup.
     */
    public BottomSpinner(Activity activity, List<? extends SpinnerBean> list, OnSelected onSelected) {
        this.list = list;
        this.activity = activity;
        this.onSelected = onSelected;

        // 实例化BottomSpinnerPopupWindow
        menuWindow = new BottomSpinnerPopupWindow(activity, itemClickListener, list);

    }

    public void show(){
        // 显示窗口
        View anchor = activity.findViewById(R.id.main);
        // BottomSpinnerPopupWindow extends PopupWindow, so a non-null menuWindow always takes the
        // VdsAgent branch.
        if (!(menuWindow instanceof PopupWindow)) {
            menuWindow.showAtLocation(anchor,
                    Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0); // 设置layout在PopupWindow中显示的位置
        } else {
            VdsAgent.showAtLocation((PopupWindow) menuWindow, anchor,
                    Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }
    }

    public void dismiss(){
        // Any exception from dismiss is caught and ignored.
        try {
            menuWindow.dismiss();
        }catch (Exception e){

        }

    }

    // 为弹出窗口实现监听类
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        @Instrumented
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            VdsAgent.onItemClick(this, parent, view, position, id);
            onSelected.onSelected(list.get(position));
            menuWindow.dismiss();
        }
    };

    public static interface OnSelected{
        void onSelected(SpinnerBean spinnerBean);
    }


    public static interface SpinnerBean{
        String getValue();

        String getName();
    }

}

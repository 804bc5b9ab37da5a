/*
 * A compound row view that inflates its own layout into this frame and keeps references to a main,
 * sub and right text field, a check box and an option icon. Every constructor runs init, so those
 * references are set before any setter is called. Callers fill the texts with setInfo, drive the
 * check box through setChecked, isChecked or getCheckBox, and show or hide the icon with
 * enableOption.
 */
package com.alnetix.zhaoyang.ui.carmath;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.alnetix.zhaoyang.modify.R;

import org.torbevo.lang.Lang;
import org.torbevo.lang.Strings;

public class InfoItem2 extends FrameLayout{
    TextView tv_main, tv_sub, tv_right;
    CheckBox cb;
    ImageView iv_option;

    public InfoItem2(Context context) {
        super(context);
        init();
    }

    public InfoItem2(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public InfoItem2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public InfoItem2(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    /**
     * The layout is inflated with no parent and then added, so it becomes the only child of this
     * frame; the findViewById calls below search that child.
     */
    private void init() {
        View v = View.inflate(getContext(), R.layout.dg_layout_info_item2, null);
        addView(v);
        tv_main = (TextView) findViewById(R.id.tv_main);
        tv_sub = (TextView) findViewById(R.id.tv_sub);
        tv_right = (TextView) findViewById(R.id.tv_right);
        cb = (CheckBox) findViewById(R.id.cb);
        iv_option = (ImageView) findViewById(R.id.iv_option);
    }

    /**
     * The sub line is GONE, taking no space, when the sub text is empty, and visible otherwise.
     * The right text is the third argument parsed to a double and formatted as money by the
     * library helper.
     */
    public void setInfo(String main, String sub, String right){
        tv_main.setText(main);
        if(Lang.isEmpty(sub)){
            tv_sub.setVisibility(GONE);
        }else{
            tv_sub.setVisibility(VISIBLE);
        }
        tv_sub.setText(sub);
        tv_right.setText(Strings.toFormatMoney(Lang.toDouble(right)));
    }

    /**
     * Writes to the check box only when the requested state differs from the current one; a
     * listener attached through getCheckBox fires on that write.
     */
    public void setChecked(boolean checked){
        if(cb.isChecked() != checked){
            cb.setChecked(checked);
        }
    }

    public boolean isChecked(){
        return cb.isChecked();
    }

    /**
     * 是否显示选项按钮（不显示时仍占位）
     * @param enable
     */
    public void enableOption(boolean enable){
        if(enable){
            iv_option.setVisibility(VISIBLE);
        }else{
            iv_option.setVisibility(INVISIBLE);
        }
    }

    /**
     * Exposes the inner check box so a caller can enable or disable it and attach its own change
     * listener.
     */
    public CheckBox getCheckBox() {
        return cb;
    }
}

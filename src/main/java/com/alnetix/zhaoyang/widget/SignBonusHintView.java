/*
 * Wraps an inflated hint layout in a FrameLayout and exposes setText for its tv_info text view;
 * every constructor runs init, so tv_info is set before setText can be called.
 */
package com.alnetix.zhaoyang.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alnetix.zhaoyang.modify.R;

public class SignBonusHintView extends FrameLayout {
    public SignBonusHintView(Context context) {
        super(context);
        init(context, null);
    }

    public SignBonusHintView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    public SignBonusHintView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private TextView tv_info;

    private void init(Context context, AttributeSet attrs) {
        // Inflated with no parent and then added, so the layout_ attributes on the layout's root
        // are not applied and FrameLayout's default params are used.
        View carView = View.inflate(getContext(), R.layout.view_sign_bonus_hint, null);
        addView(carView);
        tv_info = (TextView) carView.findViewById(R.id.tv_info);
    }

    /**
     * 适用于纯文本情形
     * @param text
     */
    public void setText(String text){
        tv_info.setText(text);
    }

}

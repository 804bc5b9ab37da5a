package com.alnetix.zhaoyang.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import genius.android.textview.awesome.AwesomeTextHandler;

/**
 * Draws the marked part of a points product title (such as "[抽奖]") in the shop's red, the same
 * colour the product rows use for that prefix.
 */
public class JFItemTitleRenderer implements AwesomeTextHandler.ViewSpanRenderer {

    @Override
    public View getView(String text, Context context) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextColor(Color.parseColor("#e60012"));
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        return view;
    }
}

/*
 * A TextView that sizes itself from the screen width instead of its parent's specs, with height
 * kept at a 240:608 ratio to width, and draws two grey 5px lines along its main diagonal, leaving
 * the stretch between 40% and 60% of the diagonal undrawn.
 */
package com.alnetix.zhaoyang.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.TextView;

import org.torbevo.Display;

public class DrawView extends TextView{
    int mW = 0;
    int mH = 0;
    Paint p;
    public DrawView(Context context) {
        super(context);
    }

    public DrawView(Context context, int w, int h){
        super(context);
        mW = w;
        mH = h;
    }


    public DrawView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
    }

    public DrawView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        p = new Paint();
        p.setColor(0xcccccccc);
        p.setStrokeWidth(5);
        p.setAntiAlias(true);
        mW = getWidth();
        // Height is derived from the current width, not from getHeight(), so the lines follow the
        // same ratio onMeasure uses; a width of 608 gives 240.
        mH = mW * 240 / 608;
        Log.d("w",""+mW);
        Log.d("h",""+mH);
        canvas.drawLine(0, 0, (int) (mW * 0.4), (int) (mH * 0.4),p);
        canvas.drawLine((int) (mW * 0.6), (int) (mH * 0.6),mW, mH,p);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The incoming measure specs are discarded and replaced with raw pixel sizes, so the
        // parent's constraints and mode have no effect.
        int widthMeasureSpecTemp = Display.screenWidth
                - Display.dip2px(16);

        widthMeasureSpec = widthMeasureSpecTemp;
        heightMeasureSpec = widthMeasureSpecTemp * 240 / 608;
        setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);
    }
}

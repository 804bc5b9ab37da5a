/*
 * Overlay root with a translucent dark background; in onDraw it paints one highlight shape and a
 * dashed white border around the box given to setIntroBackgroundInfo. The highlight paint is
 * transparent with DST_IN, which keeps the destination only where the source is opaque, so the
 * shape clears what lies beneath it in that area. Images that AyoIntroActivity adds as children
 * draw after onDraw, on top.
 */
package com.alnetix.zhaoyang.ui.intro;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class IntroFrameLayout extends FrameLayout {
    private int left;
    private int top;
    private int w;
    private int h;

    private int shape;
    private int corner;
    private float mPhase = 0;

    Paint bgPaint;
    Paint bgHighlight;
    Paint borderPaint;

    public IntroFrameLayout(Context context) {
        super(context);
        init();
    }

    public IntroFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public IntroFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        bgPaint = new Paint();
        bgPaint.setColor(Color.BLACK);
        bgPaint.setAlpha(100);

        bgHighlight = new Paint();
        bgHighlight.setStrokeWidth(5);
        bgHighlight.setStyle(Paint.Style.FILL);
        bgHighlight.setColor(Color.TRANSPARENT);
        bgHighlight.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));

        borderPaint = new Paint();
        borderPaint.setStrokeWidth(3);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(Color.WHITE);
        bgHighlight.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        // Dashes are drawn 20 px long with 10 px gaps.
        DashPathEffect mEffects = new DashPathEffect(new float[]{20, 10}, mPhase);
        borderPaint.setPathEffect(mEffects);

        // A non-null background also makes a FrameLayout run its own drawing pass, which it
        // otherwise skips, so onDraw gets called.
        this.setBackgroundColor(Color.parseColor("#aa000000"));
    }

    /**
     * Values are in this view's pixels; invalidate schedules a redraw with the new shape.
     */
    public void setIntroBackgroundInfo(int l, int t, int w2, int h2, int shape, int corner) {
        this.left = l;
        this.top = t;
        this.w = w2;
        this.h = h2;
        this.shape = shape;
        this.corner = corner;
        invalidate();
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (shape == Intro.SHAPE_RECT) {
            RectF rect = new RectF(left, top, left + w, top + h);
            canvas.drawRoundRect(rect, corner, corner, bgHighlight);

            // The border box is 3 px larger on every side, so it traces just outside the cleared
            // area.
            RectF rect2 = new RectF(left - 3, top - 3, left + w + 3, top + h + 3);
            canvas.drawRoundRect(rect2, corner, corner, borderPaint);
        } else if (shape == Intro.SHAPE_CIRCLE) {
            // Only w sets the radius and h is ignored, so the circle spans w across from corner
            // (left, top).
            int radius = w / 2;
            int centerX = left + radius;
            int centerY = top + radius;
            canvas.drawCircle(centerX, centerY, radius, bgHighlight);
            canvas.drawCircle(centerX, centerY, radius + 5, borderPaint);
        } else if (shape == Intro.SHAPE_FAKE_CIRCLE) {
            // Radii of half the width and half the height turn the rounded rectangle into an
            // ellipse; an 80x40 box gets rx = 40, ry = 20.
            int rx = w / 2;
            int ry = h / 2;

            RectF rect = new RectF(left, top, left + w, top + h);
            canvas.drawRoundRect(rect, rx, ry, bgHighlight);

            RectF rect2 = new RectF(left - 3, top - 3, left + w + 3, top + h + 3);
            canvas.drawRoundRect(rect2, rx, ry, borderPaint);
        }

        mPhase += 1;
    }
}

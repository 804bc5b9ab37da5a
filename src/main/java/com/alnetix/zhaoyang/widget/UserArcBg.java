/*
 * Draws a filled white half-ellipse across the top of the view as a curved background shape.
 */
package com.alnetix.zhaoyang.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import org.torbevo.Display;

public class UserArcBg extends View {
	private Paint paint = new Paint();
	
	public UserArcBg(Context context) {
		super(context, null);
	}
	
	public UserArcBg(Context context, AttributeSet attrs) {
		super(context, attrs, 0);
	}

	public UserArcBg(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	/**
	 * Uses getMeasuredWidth, so the arc follows the width from the last measure pass; the height
	 * is never read, and the shape stays 27 dp tall at its center whatever the view's height.
	 */
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		paint.setAntiAlias(true);
		paint.setColor(Color.WHITE);
		paint.setStrokeWidth(3);
		paint.setStyle(Paint.Style.FILL);
		
		int w = getMeasuredWidth();
		
		RectF oval = new RectF();
		 // The oval extends 10 dp past each side, so the view's edges cut the curve short; e.g. w
		 // = 360 px at density 2 gives an oval from -20 to 380, 108 px tall.
		 oval.left = - Display.dip2px(10);
		  oval.top =0;
		  oval.right = w + Display.dip2px(10);
		  oval.bottom = Display.dip2px(54);
		  
		    canvas.drawArc(oval, 180, 180, false, paint);
	}
}

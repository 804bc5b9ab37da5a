/*
 * Base for a colored particle at (cx, cy). advance first updates state from a progress factor via
 * caculate and then draws, so callers use advance and subclasses supply both steps.
 */
package com.example.administrator.myapplication.particle;

import android.graphics.Canvas;
import android.graphics.Paint;

public abstract class Particle {
	int color;
	float cx, cy;

	public Particle(int color, float cx, float cy) {
		super();
		this.color = color;
		this.cx = cx;
		this.cy = cy;
	}

	/**
	 * 绘制自身
	 */
	protected abstract void draw(Canvas canvas, Paint paint);

	/**
	 * 计算自身的参数
	 * @param factor 进度的百分比(0~1)
	 */
	protected abstract void caculate(float factor);

	/**
	 * 绘制自身前，先预置参数
	 * @param factor 进度的百分比(0~1)
	 */
	public void advance(Canvas canvas, Paint paint, float factor) {
		caculate(factor);
		draw(canvas, paint);
	}
}

/*
 * Draws a fading, shrinking circle that drifts downward and toward the bound's horizontal center
 * as progress rises. Particles that start above the center move from the start; the rest stay put
 * until progress passes 0.5.
 */
package com.example.administrator.myapplication.particle;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import java.util.Random;

public class InnerFallingParticle extends Particle {

	static Random random = new Random();

	float ox, oy;// 初始坐标
	Rect mBound;
	float radius = 8;
	float alpha = 1;

	public InnerFallingParticle(int color, float cx, float cy, Rect bound) {
		super(color, cx, cy);
		mBound = bound;
		ox = cx;
		oy = cy;
	}

	@Override
	protected void draw(Canvas canvas, Paint paint) {
		paint.setColor(color);
		// alpha can reach 2, hence the cap: 255 × 1.2 = 306 is drawn as 255.
		int alphaInt = Math.min(255, (int) (Color.alpha(color) * alpha));
		paint.setAlpha(alphaInt);
		canvas.drawCircle(cx, cy, radius, paint);

	}

	@Override
	protected void caculate(float factor) {
		if(factor <= 0.5) {
			if (oy < mBound.exactCenterY()) {
				// Each call adds a fresh random step, so motion accumulates per frame. nextInt
				// requires the bound to be at least 2 pixels high and wide.
				cy += random.nextInt(mBound.height() / 2) * factor;
				if (ox > mBound.exactCenterX()) {
					cx -= random.nextInt(mBound.width() / 2) * factor * random.nextFloat();
				} else {
					cx += random.nextInt(mBound.width() / 2) * factor * random.nextFloat();
				}
			}
		} else {
			cy += random.nextInt(mBound.height() / 2) * factor;
			if (ox > mBound.exactCenterX()) {
				cx -= random.nextInt(mBound.width() / 2) * factor * random.nextFloat();
			} else {
				cx += random.nextInt(mBound.width() / 2) * factor * random.nextFloat();
			}
		}

		radius -= random.nextInt(2) * factor;
		alpha = (float) ((1 - factor) * (random.nextFloat() + 1));

	}

}

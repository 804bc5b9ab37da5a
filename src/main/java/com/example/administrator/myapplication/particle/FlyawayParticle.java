package com.example.administrator.myapplication.particle;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import java.util.Random;

/**
 * Blown away to the upper right: each particle drifts off by up to the bound's size, later the
 * further right it sits, and fades and shrinks on the way.
 */
public class FlyawayParticle extends Particle {

	static Random random = new Random();

	float ox, oy;// 初始坐标
	float distanceX, distanceY;
	float delay;// 出发前等待的进度
	float radius = 8;
	float alpha = 1;

	public FlyawayParticle(int color, float cx, float cy, Rect bound) {
		super(color, cx, cy);
		ox = cx;
		oy = cy;
		distanceX = bound.width() * (0.5f + random.nextFloat());
		distanceY = -bound.height() * random.nextFloat();
		delay = 0.5f * (cx - bound.left) / Math.max(1, bound.width());
	}

	@Override
	protected void draw(Canvas canvas, Paint paint) {
		paint.setColor(color);
		paint.setAlpha((int) (Color.alpha(color) * alpha));
		canvas.drawCircle(cx, cy, radius, paint);
	}

	@Override
	protected void caculate(float factor) {
		float f = factor <= delay ? 0 : (factor - delay) / (1 - delay);
		cx = ox + distanceX * f;
		cy = oy + distanceY * f;
		radius = 8 * (1 - f);
		alpha = 1 - f;
	}
}

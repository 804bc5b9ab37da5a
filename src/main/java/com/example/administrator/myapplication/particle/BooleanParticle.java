package com.example.administrator.myapplication.particle;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import java.util.Random;

/**
 * Bursts out of the bound's center: each particle flies straight away from the center at its
 * own speed, and sinks a little as it fades.
 */
public class BooleanParticle extends Particle {

	static Random random = new Random();

	float ox, oy;// 初始坐标
	float dx, dy;// 飞出的方向和距离
	float radius = 8;
	float alpha = 1;

	public BooleanParticle(int color, float cx, float cy, Rect bound) {
		super(color, cx, cy);
		ox = cx;
		oy = cy;
		float speed = 1 + random.nextFloat() * 2;
		dx = (cx - bound.exactCenterX()) * speed;
		dy = (cy - bound.exactCenterY()) * speed;
	}

	@Override
	protected void draw(Canvas canvas, Paint paint) {
		paint.setColor(color);
		paint.setAlpha((int) (Color.alpha(color) * alpha));
		canvas.drawCircle(cx, cy, radius, paint);
	}

	@Override
	protected void caculate(float factor) {
		cx = ox + dx * factor;
		cy = oy + dy * factor + 100 * factor * factor;
		radius = 8 * (1 - factor / 2);
		alpha = 1 - factor;
	}
}

package com.example.administrator.myapplication.particle;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import java.util.Random;

/**
 * Rises straight up: each particle climbs by up to the bound's height at its own speed and
 * fades out.
 */
public class VerticalAscentParticle extends Particle {

	static Random random = new Random();

	float oy;// 初始纵坐标
	float distance;
	float radius = 8;
	float alpha = 1;

	public VerticalAscentParticle(int color, float cx, float cy, Rect bound) {
		super(color, cx, cy);
		oy = cy;
		distance = bound.height() * (0.3f + 0.7f * random.nextFloat());
	}

	@Override
	protected void draw(Canvas canvas, Paint paint) {
		paint.setColor(color);
		paint.setAlpha((int) (Color.alpha(color) * alpha));
		canvas.drawCircle(cx, cy, radius, paint);
	}

	@Override
	protected void caculate(float factor) {
		cy = oy - distance * factor;
		alpha = 1 - factor;
	}
}

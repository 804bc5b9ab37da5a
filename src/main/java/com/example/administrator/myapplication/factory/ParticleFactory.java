package com.example.administrator.myapplication.factory;

import android.graphics.Bitmap;
import android.graphics.Rect;

import com.example.administrator.myapplication.particle.Particle;

/**
 * The factories shown return a grid indexed [row][column], one particle per cell.
 */
public abstract class ParticleFactory {

	/**
	 * 生成粒子数组
	 * @param bitmap 其色彩将会用于填充每个{@link Particle}
	 * @param bound 控件的边界
	 */
	public abstract Particle[][] generateParticles(Bitmap bitmap, Rect bound);
}

/*
 * Splits the bound into 8×8 cells and fills a row-major grid, result[y][x], with one
 * BooleanParticle per cell. Each is colored by one sampled bitmap pixel and placed at its cell's
 * top-left corner.
 */
package com.example.administrator.myapplication.factory;

import android.graphics.Bitmap;
import android.graphics.Rect;

import com.example.administrator.myapplication.particle.BooleanParticle;
import com.example.administrator.myapplication.particle.Particle;

import java.lang.reflect.Array;

public class BooleanFactory extends ParticleFactory {
	/**把整个view分割成若干块小矩形，这个常量是这个小矩形的边长*/
	public static final int PART_WH = 8;

	@Override
	public Particle[][] generateParticles(Bitmap bitmap, Rect bound) {
		int[] arr = new int[2];
		int w = bound.width();
		int h = bound.height();
		int partW_Count = w / PART_WH;
		int partH_Count = h / PART_WH;
		// Sampling step in bitmap pixels per cell: a 400×240 bound gives 50×30 cells, and an
		// 800×480 bitmap then steps 16 across and 12 down.
		int bitmap_part_w = bitmap.getWidth() / partW_Count;
		int bitmap_part_h = bitmap.getHeight() / partH_Count;
		arr[0] = partH_Count;
		arr[1] = partW_Count;
		Particle[][] result = (Particle[][]) Array.newInstance(Particle.class, arr);
		for (int y = 0; y < partH_Count; y++) {
			for (int x = 0; x < partW_Count; x++) {
				int color = bitmap.getPixel(x * bitmap_part_w, y * bitmap_part_h);
				float cx = bound.left + x * PART_WH;
				float cy = bound.top + y * PART_WH;
				result[y][x] = new BooleanParticle(color, cx, cy, bound);
			}
		}
		return result;
	}

}

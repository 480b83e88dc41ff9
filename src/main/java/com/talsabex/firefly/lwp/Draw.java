/*
 * Renders one wallpaper frame: a background bitmap, shifted by sensor readings when background
 * parallax is on, then every particle as a bitmap placed at its position and scaled by one of two
 * pulsing factors. Both pulses advance once per draw call, so their speed follows the frame rate.
 * Settings come from static fields of BrightWallService and bitmaps from static arrays in Assets,
 * and two Matrix objects are reset and reused for each particle.
 */
package com.talsabex.firefly.lwp;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.view.SurfaceHolder;

import java.util.ArrayList;

public class Draw {
	public Assets assets;
	public static Bitmap[] resizedBitmap = new Bitmap[10];
	Context context;
	ArrayList<BrightParticle> bParticles;
	Canvas canvas;
	BrightParticle bParticle;
	BrightWallService.BrightWallEngine engine;
	SurfaceHolder holder;
	Bitmap backgroundBitmap;
	/**
	 * Each call to setTranslate replaces the whole previous transform, so nothing carries over
	 * from one particle to the next; matrix carries the small pulse and matrix2 the large one.
	 */
	Matrix matrix, matrix2;
	/**
	 * The small pulse starts at 0.2, while the large pulse has no initializer and so starts at 0.
	 */
	float scaleX, scaleY, largeScaleX, largeScaleY;
	boolean largeGrowing = true, smallGrowing = true;

	public Draw(Context context, Assets assets,
			ArrayList<BrightParticle> bParticles,
			BrightWallService.BrightWallEngine engine) {
		this.assets = assets;
		this.context = context;
		this.engine = engine;
		this.bParticles = bParticles;
		matrix = new Matrix();
		matrix2 = new Matrix();
		scaleX = 0.2f;
		scaleY = 0.2f;
	}

	public void draw(Canvas canvas) {
		drawBackground(canvas);
		drawParticle(canvas);
	}

	private void drawParticle(Canvas canvas) {
		// The small pulse bounces between about 0.2 and 1 in steps of 0.02: from 0.2 it needs
		// about 40 frames to reach 1, then about 40 more to drop below 0.2 and turn again.
		if (smallGrowing) {
			scaleX = scaleX + 0.02f;
			scaleY = scaleY + 0.02f;
			if (scaleX >= 1f) {
				smallGrowing = false;
			}
		} else {
			scaleX = scaleX - 0.02f;
			scaleY = scaleY - 0.02f;
			if (scaleX < 0.2f) {
				smallGrowing = true;
			}

		}
		// The large pulse steps by 0.03 and peaks at about 1.1; from its starting 0 it takes about
		// 37 frames to first reach 1.1, then swings between roughly 0.2 and 1.1.
		if (largeGrowing) {
			largeScaleX = largeScaleX + 0.03f;
			largeScaleY = largeScaleY + 0.03f;
			if (largeScaleX >= 1.1f) {
				largeGrowing = false;
			}
		} else {
			largeScaleX = largeScaleX - 0.03f;
			largeScaleY = largeScaleY - 0.03f;
			if (largeScaleX < 0.2f) {
				largeGrowing = true;
			}

		}
		// setTranslate followed by preScale scales the bitmap first and then moves it, so its
		// top-left corner stays on the particle position and the bitmap grows right and down.
		for (BrightParticle particle : bParticles) {
			// With random colors the particle id picks both the bitmap index and the pulse; ids 10
			// to 13 are drawn unscaled, and any unlisted id falls back to bitmap 0 with the small
			// pulse.
			if (BrightWallService.randomColor) {
				switch (particle.id) {
				case 0:
					matrix.setTranslate(particle.posX, particle.posY);
					matrix.preScale(scaleX, scaleY);
					canvas.drawBitmap(Assets.coloredParticles[0], matrix, null);
					break;
				case 1:
					matrix2.setTranslate(particle.posX, particle.posY);
					matrix2.preScale(largeScaleX, largeScaleY);
					canvas.drawBitmap(Assets.coloredParticles[1], matrix2, null);
					break;
				case 2:
					matrix.setTranslate(particle.posX, particle.posY);
					matrix.preScale(scaleX + 0.0008f, scaleY + 0.008f);
					canvas.drawBitmap(Assets.coloredParticles[2], matrix, null);
					break;
				case 3:
					matrix2.setTranslate(particle.posX, particle.posY);
					matrix2.preScale(largeScaleX, largeScaleY);
					canvas.drawBitmap(Assets.coloredParticles[3], matrix2, null);
					break;
				case 4:
					matrix.setTranslate(particle.posX, particle.posY);
					matrix.preScale(scaleX, scaleY);
					canvas.drawBitmap(Assets.coloredParticles[4], matrix, null);
					break;
				case 5:
					matrix.setTranslate(particle.posX, particle.posY);
					matrix.preScale(scaleX, scaleY);
					canvas.drawBitmap(Assets.coloredParticles[5], matrix, null);
					break;
				case 10:
					matrix.setTranslate(particle.posX, particle.posY);
					canvas.drawBitmap(Assets.coloredParticles[0], matrix, null);
					break;
				case 11:
					matrix2.setTranslate(particle.posX, particle.posY);
					canvas.drawBitmap(Assets.coloredParticles[1], matrix2, null);
					break;
				case 12:
					matrix.setTranslate(particle.posX, particle.posY);
					canvas.drawBitmap(Assets.coloredParticles[2], matrix, null);
					break;
				case 13:
					matrix2.setTranslate(particle.posX, particle.posY);
					canvas.drawBitmap(Assets.coloredParticles[0], matrix2, null);
					// The second bitmap overlaps the first, shifted 10 px right and 5 px up.
					matrix2.setTranslate(particle.posX + 10, particle.posY - 5);
					canvas.drawBitmap(Assets.coloredParticles[1], matrix2, null);
					break;
				default:
					matrix.setTranslate(particle.posX, particle.posY);
					matrix.preScale(scaleX, scaleY);
					canvas.drawBitmap(Assets.coloredParticles[0], matrix, null);
					break;
				}
			} else
				switch (particle.id) {
				case 1:
					matrix2.setTranslate(particle.posX, particle.posY);
					matrix2.preScale(largeScaleX, largeScaleY);
					canvas.drawBitmap(
							Assets.coloredParticles[BrightWallService.particleColor],
							matrix2, null);
					break;
				case 2:
					matrix.setTranslate(particle.posX, particle.posY);
					matrix.preScale(scaleX, scaleY);
					canvas.drawBitmap(
							Assets.coloredParticles[BrightWallService.particleColor + 3],
							matrix, null);
					// falls through: also drawn with the large pulse
				case 3:
					matrix2.setTranslate(particle.posX, particle.posY);
					matrix2.preScale(largeScaleX, largeScaleY);
					canvas.drawBitmap(
							Assets.coloredParticles[BrightWallService.particleColor],
							matrix2, null);
					break;
				case 5:
					matrix2.setTranslate(particle.posX, particle.posY);
					matrix2.preScale(largeScaleX, largeScaleY);
					canvas.drawBitmap(
							Assets.coloredParticles[BrightWallService.particleColor],
							matrix2, null);
					break;
				case 6:
					matrix2.setTranslate(particle.posX, particle.posY);
					matrix2.preScale(largeScaleX, largeScaleY);
					canvas.drawBitmap(
							Assets.coloredParticles[BrightWallService.particleColor + 3],
							matrix2, null);
					break;
				default:
					matrix.setTranslate(particle.posX, particle.posY);
					matrix.preScale(scaleX, scaleY);
					canvas.drawBitmap(
							Assets.coloredParticles[BrightWallService.particleColor],
							matrix, null);
					break;
				}

		}
	}

	private void drawBackground(Canvas canvas) {
		if (BrightWallService.backgroundParallax) {
			// Drawn at -50, -50 so the bitmap overhangs the edges; each sensor unit moves it 6 px,
			// e.g. sensorX 2 gives x = -50 + 12 = -38, and y gets an extra 10 px.
			canvas.drawBitmap(Assets.backgroundBitmap, -50
					+ BrightWallService.sensorX * 6, -50
					+ BrightWallService.sensorY * 6 + 10, null);
		} else {
			canvas.drawBitmap(Assets.backgroundBitmap, -50, -50, null);
		}
	}
}

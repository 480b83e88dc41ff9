/*
 * Provides a SurfaceHolder for Robolectric runs. An engine made by engine reports this object as
 * its surface, and each lockCanvas returns a canvas over one shared bitmap, so every frame paints
 * over the last. frames counts the locks, which the tests read to see whether drawing ran. The
 * bitmap takes the service's static screen size at the first lock, so the engine must set that
 * size before drawing begins.
 */
package com.talsabex.firefly.lwp;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.Surface;
import android.view.SurfaceHolder;

/** The host's screen: a SurfaceHolder whose canvas draws into a bitmap, counting the frames. */
class Screen implements SurfaceHolder {
	/**
	 * Stays null until the first lockCanvas and is then reused for every later frame.
	 */
	Bitmap bitmap;
	int frames;

	/** An engine of the service that draws its frames on this screen. */
	BrightWallService.BrightWallEngine engine(BrightWallService service) {
		// Subclasses the service's inner engine class, which needs the outer service instance.
		// Overriding getSurfaceHolder is how the engine's drawing reaches this screen.
		return service.new BrightWallEngine() {
			@Override
			public SurfaceHolder getSurfaceHolder() {
				return Screen.this;
			}
		};
	}

	@Override
	public Canvas lockCanvas() {
		if (bitmap == null)
			bitmap = Bitmap.createBitmap(BrightWallService.screenWidth,
					BrightWallService.screenHeight, Bitmap.Config.ARGB_8888);
		frames++;
		return new Canvas(bitmap);
	}

	@Override public Canvas lockCanvas(Rect dirty) { return lockCanvas(); }
	/**
	 * Posting does nothing, because the drawing has already gone into bitmap.
	 */
	@Override public void unlockCanvasAndPost(Canvas canvas) {}
	@Override public Rect getSurfaceFrame() { return new Rect(0, 0, BrightWallService.screenWidth, BrightWallService.screenHeight); }
	@Override public Surface getSurface() { return null; }
	@Override public boolean isCreating() { return false; }
	@Override public void addCallback(Callback callback) {}
	@Override public void removeCallback(Callback callback) {}
	@Override public void setType(int type) {}
	@Override public void setFixedSize(int width, int height) {}
	@Override public void setSizeFromLayout() {}
	@Override public void setFormat(int format) {}
	@Override public void setKeepScreenOn(boolean screenOn) {}
}

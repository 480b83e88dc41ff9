package com.talsabex.firefly.lwp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowSensor;

/**
 * The host's part, not a test: starts the launcher, the settings screen and the wallpaper the way
 * Android does, with a bitmap for the device's screen, and saves a picture of each to
 * target/screens. Run by the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HostStart {
	@Test
	public void start() throws Exception {
		save("launcher", Robolectric.buildActivity(StartScreen.class).setup().get());
		save("settings", Robolectric.buildActivity(Setting.class).setup().get());

		BrightWallService service = Robolectric.setupService(BrightWallService.class);
		SensorManager sensors = (SensorManager) service.getSystemService(Context.SENSOR_SERVICE);
		shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
		Screen screen = new Screen();
		BrightWallService.BrightWallEngine engine = screen.engine(service);
		engine.onCreate(screen);
		engine.onSurfaceCreated(screen);
		engine.onVisibilityChanged(true);
		// Three seconds of frames, in step with the clock that spawns the particles.
		for (int i = 0; i < 180; i++) {
			Thread.sleep(16);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
		}
		engine.onVisibilityChanged(false);
		save("wallpaper", screen.bitmap);
	}

	private static void save(String name, Activity activity) throws IOException {
		shadowOf(Looper.getMainLooper()).idle();
		View decor = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		save(name, bitmap);
	}

	private static void save(String name, Bitmap bitmap) throws IOException {
		File file = new File("target/screens", name + ".png");
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Saved " + file.getAbsolutePath());
	}
}

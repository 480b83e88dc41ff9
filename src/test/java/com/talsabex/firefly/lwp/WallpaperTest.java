/*
 * Robolectric tests of the live wallpaper with native graphics. Each test builds the service,
 * attaches an engine to a Screen, and drives it through lifecycle calls, looper time, touch and
 * sensor events, then checks pixels or static fields. Much of the state is static on
 * BrightWallService, Update and BrightParticle, so stillDevice resets tilt, shake and touch before
 * every test, and each test sets the other statics it depends on. Particles are placed by hand,
 * and frames are drawn straight through the engine's draw object so exact pixels can be read.
 */
package com.talsabex.firefly.lwp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperInfo;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.os.SystemClock;
import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;

import java.time.Duration;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WallpaperTest {
	// Placeholder colours: the fields of bb4 (background 0) and bb5 (background 3), the moon on
	// each, and particles star786, star4 and starbig_two.
	static final int BB4 = Color.rgb(15, 35, 55), BB5 = Color.rgb(60, 30, 10),
			MOON = Color.rgb(235, 235, 200), GOLD = Color.rgb(255, 255, 64),
			BLUE = Color.rgb(80, 170, 255), VIOLET = Color.rgb(190, 120, 255);

	/**
	 * Built per test instance, so each test gets a new service. The statics it writes still carry
	 * over between tests.
	 */
	private final BrightWallService service = Robolectric.setupService(BrightWallService.class);
	private final Screen screen = new Screen();

	@Before
	public void stillDevice() {
		// Statics outlive a test within one JVM. Tilt or shake left over from the sensor test
		// would otherwise move particles in the next test.
		BrightWallService.sensorX = BrightWallService.sensorY = 0;
		BrightWallService.shakeMode = false;
		Update.touch = false;
	}

	/**
	 * Same order the host uses: onCreate, then onSurfaceCreated, with the Screen as holder. Making
	 * the engine visible is left to each test.
	 */
	private BrightWallService.BrightWallEngine start() {
		BrightWallService.BrightWallEngine engine = screen.engine(service);
		engine.onCreate(screen);
		engine.onSurfaceCreated(screen);
		return engine;
	}

	private BrightParticle particle(int id, float x, float y) {
		// posX and posY are written directly so the particle starts exactly at x, y. Its
		// initialTime is now, so it counts as young unless a test backdates it.
		BrightParticle particle = new BrightParticle(id, x, y, System.currentTimeMillis());
		particle.posX = x;
		particle.posY = y;
		return particle;
	}

	/** Draws one frame of the engine's Draw with these particles alone. */
	private Bitmap frame(BrightWallService.BrightWallEngine engine, BrightParticle... particles) {
		// Clearing first means only the given particles are drawn. The 320 by 470 bitmap matches
		// the screen size checked in the first test.
		engine.update.particleList.clear();
		for (BrightParticle particle : particles)
			engine.update.particleList.add(particle);
		Bitmap bitmap = Bitmap.createBitmap(320, 470, Bitmap.Config.ARGB_8888);
		engine.draw.draw(new Canvas(bitmap));
		return bitmap;
	}

	@Test
	public void engineStartsFromScreenSavedSettingsAndAssets() {
		// Written before onCreateEngine so the engine reads these values on creation. Speed 1.1
		// with quantity 1250 comes back as 1000, the same remap SettingTest checks.
		service.getSharedPreferences("particle_preference", Context.MODE_PRIVATE).edit()
				.putString("select_background", "3").putString("choosebackground", "1.1")
				.putString("select_quantity", "1250").putBoolean("parallax_objects", true).commit();
		BrightWallService.BrightWallEngine engine =
				(BrightWallService.BrightWallEngine) service.onCreateEngine();
		engine.onCreate(engine.getSurfaceHolder());
		assertEquals(320, BrightWallService.screenWidth);
		assertEquals(470, BrightWallService.screenHeight);
		// At the default density the factor is 0. The xxhdpi test below expects 1.2 instead.
		assertEquals(0f, BrightWallService.speedFactor, 0f);
		assertEquals(3, BrightWallService.background);
		assertEquals(1000, BrightWallService.quantity);
		assertTrue(BrightWallService.particleParallax);
		// onCreate loads the background 200 pixels wider and 100 taller than the 320 by 470
		// screen. recycleBg, tested last, instead gives exactly the screen size.
		assertEquals(520, Assets.backgroundBitmap.getWidth());
		assertEquals(570, Assets.backgroundBitmap.getHeight());
		assertEquals(BB5, Assets.backgroundBitmap.getPixel(0, 0));
		assertEquals(24, Assets.coloredParticles[5].getWidth());
		// A newly created engine holds exactly one particle.
		assertEquals(1, engine.update.particleList.size());
	}

	@Test
	@Config(qualifiers = "xxhdpi")
	public void densityOf480GivesSpeedFactor() {
		start();
		assertEquals(1.2f, BrightWallService.speedFactor, 0f);
	}

	@Test
	public void framesRunWhileVisibleAndVisibilityReloadsTheBackground() {
		BrightWallService.BrightWallEngine engine = start();
		engine.onVisibilityChanged(true);
		// 160 ms of looper time must give at least ten frames, which is about one per 16 ms.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(160));
		assertTrue(screen.frames >= 10);
		assertEquals(BB4, screen.bitmap.getPixel(0, 0));
		engine.onVisibilityChanged(false);
		int frames = screen.frames;
		// While hidden, the frame count stays the same across the same 160 ms.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(160));
		assertEquals(frames, screen.frames);
		// Changing background and toggling visibility reloads the background bitmap. Its first
		// pixel then turns from BB4 to BB5.
		BrightWallService.background = 3;
		engine.onVisibilityChanged(true);
		engine.onVisibilityChanged(false);
		assertEquals(BB5, Assets.backgroundBitmap.getPixel(0, 0));
	}

	@Test
	public void particlesSpawnByGapAndDieByLifetimeOrBorder() {
		Update update = start().update;
		update.particleList.clear();
		long now = System.currentTimeMillis();
		BrightParticle spent = particle(0, 100, 100), lasting = particle(4, 100, 100),
				young = particle(3, 100, 100), out = particle(5, 330, 100);
		// Trace: spent (id 0), at 10001 ms old, is removed. lasting (id 4), at 60000 ms old,
		// stays. young (id 3), at 3000 ms old, stays. out, at x 330, lies past the 320 pixel
		// screen and is removed. So the lifetime differs by id.
		spent.initialTime = now - 10001;
		lasting.initialTime = now - 60000;
		young.initialTime = now - 3000;
		update.particleList.add(spent);
		update.particleList.add(lasting);
		update.particleList.add(young);
		update.particleList.add(out);
		// Backdating startTime by quantity plus 1 ms makes the spawn gap elapse. One particle is
		// added, so four minus two plus one leaves three.
		update.startTime = now - BrightWallService.quantity - 1;
		update.updateParticle();
		assertFalse(update.particleList.contains(spent));
		assertFalse(update.particleList.contains(out));
		assertTrue(update.particleList.contains(lasting));
		assertTrue(update.particleList.contains(young));
		assertEquals(3, update.particleList.size());
		// A second update straight away adds nothing, so the gap no longer counts as elapsed after
		// that spawn.
		update.updateParticle();
		assertEquals(3, update.particleList.size());
	}

	@Test
	public void backgroundFollowsTiltOnlyWithParallax() {
		BrightWallService.BrightWallEngine engine = start();
		// With sensorX at 5, turning parallax off leaves the moon at 225, 75. Turning it on shifts
		// the background, so the same pixel shows plain field.
		BrightWallService.sensorX = 5;
		BrightWallService.backgroundParallax = false;
		assertEquals(MOON, frame(engine).getPixel(225, 75));
		BrightWallService.backgroundParallax = true;
		assertEquals(BB4, frame(engine).getPixel(225, 75));
	}

	@Test
	public void particlesTakeRandomOrChosenColour() {
		BrightWallService.BrightWallEngine engine = start();
		BrightWallService.randomColor = true;
		// A gold pixel two pixels into particle id 0 marks random colour. With a chosen colour of
		// 2, id 0 turns blue and id 2 turns violet, so the drawn colour still differs by id.
		assertEquals(GOLD, frame(engine, particle(0, 100, 300)).getPixel(102, 302));
		BrightWallService.randomColor = false;
		BrightWallService.particleColor = 2;
		Bitmap bitmap = frame(engine, particle(0, 100, 300), particle(2, 200, 300));
		assertEquals(BLUE, bitmap.getPixel(102, 302));
		assertEquals(VIOLET, bitmap.getPixel(202, 302));
	}

	@Test
	public void pressPushesNearParticlesAwayAndMoveLeavesRisingTrail() {
		BrightWallService.BrightWallEngine engine = start();
		Update update = engine.update;
		BrightParticle near = particle(4, 170, 225), far = particle(4, 20, 20);
		update.particleList.clear();
		update.particleList.add(near);
		update.particleList.add(far);
		BrightWallService.touch = false;
		// With BrightWallService.touch off, a press leaves Update.touch false. Only the press
		// after touch is switched on counts.
		engine.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 160, 235, 0));
		assertFalse(Update.touch);
		engine.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 160, 235, 0));
		BrightWallService.touch = true;
		engine.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 160, 235, 0));
		// Two updates let the press reach near, which is 10 pixels from the touch on each axis,
		// but not far. near ends above its start and far ends below its start.
		update.updateParticle();
		update.updateParticle();
		assertTrue(Update.touchedParticles.contains(near));
		assertFalse(Update.touchedParticles.contains(far));
		assertTrue(near.posY < 225 && far.posY > 20);
		// One push a frame however many particles live, and pushed ones go 800 ms after the press
		// even with none left.
		update.particleList.remove(near);
		// A fresh particle keeps the list non-empty. near, now held only in touchedParticles,
		// still moves 0.09 in x during a single update.
		update.particleList.add(particle(4, 20, 40));
		float pushedX = near.posX;
		update.updateParticle();
		assertEquals(pushedX + 0.09f, near.posX, 0.001f);
		update.particleList.clear();
		update.startTime = System.currentTimeMillis();
		// startTime is set to now so no particle spawns in this update. Backdating touchTime by
		// 801 ms then empties touchedParticles even though the list is empty.
		BrightParticle.touchTime -= 801;
		update.updateParticle();
		assertTrue(Update.touchedParticles.isEmpty());

		update.particleList.clear();
		// A move with touch on adds four trail particles with ids 10 to 13. Each one rises on the
		// next update. Once backdated by 801 ms, they are no longer all in the list after the
		// update after that.
		engine.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 100, 300, 0));
		assertEquals(4, update.particleList.size());
		ArrayList<BrightParticle> trail = new ArrayList<BrightParticle>(update.particleList);
		float[] startY = new float[4];
		for (int i = 0; i < 4; i++) {
			assertEquals(10 + i, trail.get(i).id);
			startY[i] = trail.get(i).posY;
		}
		update.updateParticle();
		for (int i = 0; i < 4; i++) {
			assertTrue(trail.get(i).posY < startY[i]);
			trail.get(i).initialTime = System.currentTimeMillis() - 801;
		}
		update.updateParticle();
		assertFalse(update.particleList.containsAll(trail));
	}

	@Test
	public void tiltIsReadAndShakeSendsParticlesTiltingForOneSecond() throws Exception {
		SensorManager sensors = (SensorManager) service.getSystemService(Context.SENSOR_SERVICE);
		Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		shadowOf(sensors).addSensor(accelerometer);
		start();
		BrightWallService.particleParallax = true;
		// Real sleeps space the events apart in wall time. Each reading is copied into sensorX,
		// and only the third, with x at 30, turns shakeMode on.
		float[][] readings = {{3, -2, 9.8f}, {4, -2, 9.8f}, {30, -2, 9.8f}};
		for (float[] values : readings) {
			Thread.sleep(150);
			shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
					.setSensor(accelerometer).setValues(values).setTimestamp(SystemClock.elapsedRealtimeNanos()).build());
			assertEquals(values[0], BrightWallService.sensorX, 0f);
			assertEquals(values[0] == 30, BrightWallService.shakeMode);
		}
		BrightParticle particle = particle(0, 100, 100);
		particle.updtParticle();
		// With shake mode on and sensorX at 30, one update moves the particle from 100, 100 to 85,
		// 99.
		assertEquals(85, particle.posX, 0f);
		assertEquals(99, particle.posY, 0f);
		// Backdating shakeTime by 1001 ms ends shake mode on the next update. The particle then
		// moves in x by speed instead.
		BrightWallService.shakeTime -= 1001;
		particle.updtParticle();
		assertFalse(BrightWallService.shakeMode);
		assertEquals(85 + BrightWallService.speed, particle.posX, 1e-4f);
	}

	@Test
	public void wallpaperSettingsEntryOpensSetting() throws Exception {
		Context context = service.getApplicationContext();
		Intent intent = new Intent(WallpaperService.SERVICE_INTERFACE).setPackage(context.getPackageName());
		// Builds the WallpaperInfo Android would build from the service's manifest metadata. Its
		// settings entry must name Setting, and opening it must show the bubble.
		WallpaperInfo info = new WallpaperInfo(context, context.getPackageManager()
				.queryIntentServices(intent, PackageManager.GET_META_DATA).get(0));
		assertEquals(Setting.class.getName(), info.getSettingsActivity());
		Intent open = new Intent().setClassName(info.getPackageName(), info.getSettingsActivity());
		assertTrue(Robolectric.buildActivity(Setting.class, open).setup().get().appnext.isBubbleVisible());
	}

	@Test
	public void recycleBgReloadsABackgroundStretchedToTheScreen() {
		start();
		// recycleBg(0, 3, service) loads background 3 stretched to the 320 by 470 screen, where
		// onCreate's bitmap is 520 by 570.
		Assets.recycleBg(0, 3, service);
		assertEquals(320, Assets.backgroundBitmap.getWidth());
		assertEquals(470, Assets.backgroundBitmap.getHeight());
		assertEquals(BB5, Assets.backgroundBitmap.getPixel(0, 0));
	}
}

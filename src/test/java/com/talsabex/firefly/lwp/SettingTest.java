/*
 * Robolectric tests of the settings activity. Each test gets a fresh Setting, changes preferences
 * or clicks list rows, then checks either the static fields of BrightWallService or the intent the
 * activity started. Links are clicked through the real ListView, so the activity's own preference
 * click handling runs. Started intents are read back from the activity's shadow.
 */
package com.talsabex.firefly.lwp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SettingTest {
	/**
	 * JUnit creates one instance per test, so this initialiser gives every test a newly built and
	 * set-up activity.
	 */
	private final Setting setting = Robolectric.buildActivity(Setting.class).setup().get();

	/**
	 * Assumes the key names a ListPreference. A preference of another type throws
	 * ClassCastException, and an unknown key yields null, which fails at the caller's setValue.
	 */
	private ListPreference list(String key) {
		return (ListPreference) setting.findPreference(key);
	}

	private void check(String key, boolean checked) {
		((CheckBoxPreference) setting.findPreference(key)).setChecked(checked);
	}

	/** Clicks the link's row in the settings list, as a finger would. */
	private Intent clickLink(String key) {
		// Runs pending main-looper work, so the list has its adapter and rows before they are
		// searched.
		shadowOf(Looper.getMainLooper()).idle();
		ListView listView = setting.findViewById(android.R.id.list);
		// The loop does not stop at a match. A key shown in two rows would click both, and only
		// the first started intent would be returned.
		for (int i = 0; i < listView.getAdapter().getCount(); i++) {
			Object item = listView.getAdapter().getItem(i);
			if (item instanceof Preference && key.equals(((Preference) item).getKey()))
				listView.performItemClick(null, i, i);
		}
		// Takes the next started intent from the shadow's queue. When the row started nothing,
		// assertNotNull fails with the key as its message.
		Intent intent = shadowOf(setting).getNextStartedActivity();
		assertNotNull(key, intent);
		return intent;
	}

	@Test
	public void opensOnParticlePreferenceWithEveryKeyOnBlack() {
		// Every key must belong to the particle_preference file. WallpaperTest writes that same
		// file before creating an engine.
		String[] keys = {"select_background", "choosebackground", "select_quantity", "select_color",
				"parallax_background", "parallax_objects", "color_objects", "touch_objects", "galaxys6",
				"xperiaz", "birdsparallax", "moreapps", "rate", "feedback", "share"};
		for (String key : keys)
			assertEquals(key, "particle_preference",
					setting.findPreference(key).getPreferenceManager().getSharedPreferencesName());
		ListView listView = setting.findViewById(android.R.id.list);
		// The cast assumes the list background is a plain ColorDrawable. Any other drawable fails
		// here before the colour is compared.
		assertEquals(Color.BLACK, ((ColorDrawable) listView.getBackground()).getColor());
		assertTrue(setting.appnext.isBubbleVisible());
	}

	@Test
	public void anyChangeReloadsEverySettingIntoTheService() {
		// touch_objects is left unchanged below, so the final assertion expects touch to still be
		// true after all the reloads.
		BrightWallService.touch = true;
		// Each setValue counts as a change. After the last one, all eight service fields hold the
		// values set here; for example, "1.1" on choosebackground becomes speed 1.1f and "750"
		// becomes quantity 750.
		list("select_background").setValue("3");
		list("select_color").setValue("2");
		check("parallax_background", false);
		check("parallax_objects", true);
		check("color_objects", false);
		list("choosebackground").setValue("1.1");
		list("select_quantity").setValue("750");
		assertEquals(3, BrightWallService.background);
		assertEquals(2, BrightWallService.particleColor);
		assertEquals(1.1f, BrightWallService.speed, 0f);
		assertEquals(750, BrightWallService.quantity);
		assertFalse(BrightWallService.backgroundParallax);
		assertTrue(BrightWallService.particleParallax);
		assertFalse(BrightWallService.randomColor);
		assertTrue(BrightWallService.touch);
	}

	@Test
	public void slowestSpeedWithMostAndFastestWithFewestAreRemapped() {
		// Traced by the asserts: speed 0.5 with quantity 300 gives 550, and speed 1.1 with 1250
		// gives 1000. Setting speed back to 0.8 with 1250 stored restores 1250. This shows
		// quantity is recomputed from the stored value on every change.
		list("choosebackground").setValue("0.5");
		list("select_quantity").setValue("300");
		assertEquals(550, BrightWallService.quantity);
		list("choosebackground").setValue("1.1");
		list("select_quantity").setValue("1250");
		assertEquals(1000, BrightWallService.quantity);
		list("choosebackground").setValue("0.8");
		assertEquals(1250, BrightWallService.quantity);
	}

	@Test
	public void wallpaperLinksOpenTheirStorePages() {
		assertEquals("market://details?id=com.talsabex.galaxys6.lwp", clickLink("galaxys6").getDataString());
		assertEquals("market://details?id=com.talsabex.xperiaz.lwp", clickLink("xperiaz").getDataString());
		assertEquals("market://details?id=com.talsabex.birdsparallax.lwp",
				clickLink("birdsparallax").getDataString());
	}

	@Test
	public void appLinksOpenStoreFeedbackMailAndShare() {
		// Uri.parse does not encode, so the space in the publisher name survives into the data
		// string.
		assertEquals("market://search?q=pub:Example Developer", clickLink("moreapps").getDataString());
		assertEquals("market://details?id=com.talsabex.firefly.lwp", clickLink("rate").getDataString());
		Intent mail = clickLink("feedback");
		assertEquals(Intent.ACTION_SENDTO, mail.getAction());
		assertTrue(mail.getDataString().startsWith("mailto:"));
		assertTrue(mail.getStringExtra(Intent.EXTRA_SUBJECT).contains(setting.getString(R.string.app_name)));
		assertEquals(Intent.ACTION_CHOOSER, clickLink("share").getAction());
	}

	@Test
	public void backHidesShownBubbleBeforeLeaving() {
		// The bubble is shown at start-up. The first back only hides it, and the second back
		// finishes the activity.
		setting.onBackPressed();
		assertFalse(setting.appnext.isBubbleVisible());
		assertFalse(setting.isFinishing());
		setting.onBackPressed();
		assertTrue(setting.isFinishing());
	}
}

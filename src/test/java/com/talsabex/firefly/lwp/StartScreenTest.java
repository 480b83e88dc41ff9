/*
 * Robolectric tests of the launcher activity. Each test gets a fresh StartScreen, clicks a button
 * by its id, and checks what was started, shown or finished. Intents the activity starts itself
 * are read from its own shadow. Store and share links are read from the application's shadow,
 * because they go out through the application context with the new-task flag.
 */
package com.talsabex.firefly.lwp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StartScreenTest {
	/**
	 * One instance per test, so every test begins with a newly set-up launcher and the bubble
	 * shown.
	 */
	private final StartScreen screen = Robolectric.buildActivity(StartScreen.class).setup().get();

	private void click(int id) {
		screen.findViewById(id).performClick();
	}

	/** What the screen started through the application context. */
	private Intent startedFromApp() {
		// Reads the application's queue, not the activity's. If the link started nothing, getFlags
		// throws on null. If the flag is missing, the assertion fails.
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
		return intent;
	}

	@Test
	public void opensWithoutTitleWithAdsAndSixWordedButtons() {
		// getActionBar returns null when the window has no action bar.
		assertNull(screen.getActionBar());
		assertTrue(screen.appnext.isBubbleVisible());
		int[] ids = {R.id.setWallpaper, R.id.settings, R.id.rateus, R.id.moreapps, R.id.share, R.id.exit};
		for (int id : ids)
			assertFalse(((Button) screen.findViewById(id)).getText().toString().isEmpty());
	}

	@Test
	public void setWallpaperOpensChooserShowsToastAndCloses() {
		// One click does three things: it opens the live wallpaper chooser, shows a toast and
		// finishes the launcher.
		click(R.id.setWallpaper);
		assertEquals(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER,
				shadowOf(screen).getNextStartedActivity().getAction());
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Opt for"));
		assertTrue(screen.isFinishing());
	}

	@Test
	public void settingsOpensSettingScreenAndCloses() {
		click(R.id.settings);
		assertEquals(Setting.class.getName(),
				shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
		assertTrue(screen.isFinishing());
	}

	@Test
	public void rateOpensThisAppsStorePage() {
		click(R.id.rateus);
		Intent intent = startedFromApp();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("market://details?id=com.talsabex.firefly.lwp", intent.getDataString());
	}

	@Test
	public void moreAppsSearchesThePublisher() {
		click(R.id.moreapps);
		// Same publisher search URI as the settings screen's moreapps row.
		assertEquals("market://search?q=pub:Example Developer", startedFromApp().getDataString());
	}

	@Test
	public void shareOpensChooserWithTextAboutTheApp() {
		click(R.id.share);
		Intent chooser = startedFromApp();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The chooser carries the SEND intent as EXTRA_INTENT, and the text checked inside it
		// holds this app's store link.
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT)
				.contains("market://details?id=com.talsabex.firefly.lwp"));
	}

	@Test
	public void exitAsksAndNoKeepsTheScreen() {
		click(R.id.exit);
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		// The negative button dismisses the dialog. Idling the looper lets the dismissal finish
		// before isShowing is checked.
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
		assertFalse(screen.isFinishing());
	}

	@Test
	public void backHidesShownBubbleBeforeAskingToExit() {
		// The first back only hides the bubble and opens no dialog. The second back opens the exit
		// dialog, and the screen does not finish while the dialog waits for an answer.
		screen.onBackPressed();
		assertFalse(screen.appnext.isBubbleVisible());
		assertNull(ShadowAlertDialog.getLatestDialog());
		screen.onBackPressed();
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals("YES", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
		assertFalse(screen.isFinishing());
	}
}

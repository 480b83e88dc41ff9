/*
 * Preference screen that binds its entries to the "particle_preference" store, wires link-style
 * entries to Utility helpers, and copies every setting into static fields of BrightWallService on
 * each change so the running wallpaper picks them up. The change listener is registered in
 * onCreate and onResume and removed in onPause, so edits propagate only while this screen is in
 * front. An ad bubble is shown on create and resume, and Back first hides it if it is visible.
 */
package com.talsabex.firefly.lwp;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceActivity;

import com.appnext.appnextsdk.Appnext;

public class Setting extends PreferenceActivity implements
		SharedPreferences.OnSharedPreferenceChangeListener {
	Appnext appnext;
	/**
	 * Holds the activity itself for the anonymous click listeners below.
	 */
	private Setting context;

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setTheme(android.R.style.Theme_Light);
		setTheme(android.R.style.TextAppearance_Inverse);
		super.onCreate(savedInstanceState);
		appnext = new Appnext(this);
		appnext.setAppID("YOUR_APPNEXT_APP_ID");
		appnext.showBubble();
		context = this;
		// This must come before addPreferencesFromResource so the inflated preferences read and
		// write this named store rather than the default one.
		getPreferenceManager().setSharedPreferencesName("particle_preference");
		addPreferencesFromResource(R.xml.firefly_setting);

		findViewById(android.R.id.list).setBackgroundColor(Color.BLACK);
		getPreferenceManager().getSharedPreferences()
				.registerOnSharedPreferenceChangeListener(this);

		// Each handler returns true to mark the click as handled.
		findPreference("galaxys6")
		.setOnPreferenceClickListener(
				new android.preference.Preference.OnPreferenceClickListener() {
					@Override
					public boolean onPreferenceClick(
							android.preference.Preference preference) {
						Utility.galaxys6(context);
						return true;
					}
				});
		findPreference("xperiaz")
				.setOnPreferenceClickListener(
						new android.preference.Preference.OnPreferenceClickListener() {
							@Override
							public boolean onPreferenceClick(
									android.preference.Preference preference) {
								Utility.xperiaz(context);
								return true;
							}
						});
		findPreference("birdsparallax")
		.setOnPreferenceClickListener(
				new android.preference.Preference.OnPreferenceClickListener() {
					@Override
					public boolean onPreferenceClick(
							android.preference.Preference preference) {
						Utility.birdsparallax(context);
						return true;
					}
				});
		findPreference("moreapps").setOnPreferenceClickListener(
				new android.preference.Preference.OnPreferenceClickListener() {
					@Override
					public boolean onPreferenceClick(
							android.preference.Preference preference) {
						Utility.moreapps(context, "Example Developer");
						return true;
					}
				});
		findPreference("rate").setOnPreferenceClickListener(
				new android.preference.Preference.OnPreferenceClickListener() {
					public boolean onPreferenceClick(
							android.preference.Preference preference) {
						Utility.rate(context);
						return true;
					}
				});
		findPreference("feedback").setOnPreferenceClickListener(
				new android.preference.Preference.OnPreferenceClickListener() {
					public boolean onPreferenceClick(
							android.preference.Preference preference) {
						Utility.feedback(context);
						return true;
					}
				});
		findPreference("share").setOnPreferenceClickListener(
				new android.preference.Preference.OnPreferenceClickListener() {
					public boolean onPreferenceClick(
							android.preference.Preference preference) {
						Utility.share(context);
						return true;
					}
				});
	}

	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
			String key) {
		// Every key is reread whatever key changed; list values are stored as strings and parsed
		// here, so a non-numeric stored value throws NumberFormatException.
		BrightWallService.background = Integer.parseInt(sharedPreferences
				.getString("select_background", "0"));
		BrightWallService.speed = Float.parseFloat(sharedPreferences.getString(
				"choosebackground", "0.8"));
		BrightWallService.backgroundParallax = sharedPreferences.getBoolean(
				"parallax_background", true);
		BrightWallService.particleParallax = sharedPreferences.getBoolean(
				"parallax_objects", false);
		BrightWallService.quantity = Integer.parseInt(sharedPreferences.getString(
				"select_quantity", "750"));
		BrightWallService.particleColor = Integer.parseInt(sharedPreferences
				.getString("select_color", "1"));
		BrightWallService.randomColor = sharedPreferences.getBoolean(
				"color_objects", true);
		BrightWallService.touch = sharedPreferences.getBoolean(
				"touch_objects", false);
		// Two speed and quantity pairs are adjusted. Quantity is the spawn interval in
		// milliseconds used by Update, so at speed 0.5 an interval of 300 becomes 550, and at
		// speed 1.1 an interval of 1250 becomes 1000. The exact float comparisons match because a
		// stored "0.5" or "1.1" parses to the same float as the literal.
		if (BrightWallService.speed == 0.5f && BrightWallService.quantity == 300)
			BrightWallService.quantity = 550;
		else if (BrightWallService.speed == 1.1f && BrightWallService.quantity == 1250)
			BrightWallService.quantity = 1000;
	}

	@Override
	protected void onResume() {
		appnext.showBubble();
		super.onResume();
		getPreferenceScreen().getSharedPreferences()
				.registerOnSharedPreferenceChangeListener(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		getPreferenceScreen().getSharedPreferences()
				.unregisterOnSharedPreferenceChangeListener(this);
	}

	@Override
	public void onBackPressed() {
		// Back closes a visible ad bubble first; only a second press leaves the screen.
		if (appnext.isBubbleVisible()) {
			appnext.hideBubble();
		} else {
			super.onBackPressed();
		}
	}
}

/*
 * Builds intents for store pages, a publisher search, a feedback mail and a share chooser, then
 * starts each one through the given context. Every public method ends in start, which adds
 * FLAG_ACTIVITY_NEW_TASK and calls startActivity, so the flag is set in that one place for every
 * intent.
 */
package com.talsabex.firefly.lwp;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Store, feedback and share actions of the launcher and settings screens. Each may be handed the
 * application context, so every activity is started in a new task.
 */
public class Utility {
	static final String STORE_PAGE = "market://details?id=";
	static final String FEEDBACK_ADDRESS = "feedback@example.com";

	public static void rate(Context context) {
		open(context, STORE_PAGE + context.getPackageName());
	}

	public static void moreapps(Context context, String publisher) {
		open(context, "market://search?q=pub:" + publisher);
	}

	public static void galaxys6(Context context) {
		open(context, STORE_PAGE + "com.talsabex.galaxys6.lwp");
	}

	public static void xperiaz(Context context) {
		open(context, STORE_PAGE + "com.talsabex.xperiaz.lwp");
	}

	public static void birdsparallax(Context context) {
		open(context, STORE_PAGE + "com.talsabex.birdsparallax.lwp");
	}

	public static void feedback(Context context) {
		// ACTION_SENDTO with a mailto URI is the standard way to target mail apps. The subject is
		// built from the app_name string resource, which the settings test checks.
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + FEEDBACK_ADDRESS));
		intent.putExtra(Intent.EXTRA_SUBJECT,
				"Feedback: " + context.getString(R.string.app_name));
		start(context, intent);
	}

	public static void share(Context context) {
		Intent send = new Intent(Intent.ACTION_SEND);
		send.setType("text/plain");
		send.putExtra(Intent.EXTRA_TEXT, "Fireflies drift and pulse on my home screen with "
				+ context.getString(R.string.app_name) + ", a live wallpaper: " + STORE_PAGE
				+ context.getPackageName());
		// The SEND intent is wrapped in a chooser. Callers therefore see ACTION_CHOOSER, and the
		// SEND intent is carried as its EXTRA_INTENT.
		start(context, Intent.createChooser(send, "Share via"));
	}

	private static void open(Context context, String uri) {
		start(context, new Intent(Intent.ACTION_VIEW, Uri.parse(uri)));
	}

	private static void start(Context context, Intent intent) {
		// Starting an activity from a non-activity context without this flag makes Android throw.
		// StartScreenTest checks for the flag on every link it reads.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}

/*
 * Launcher menu that starts the ad SDKs and splash, shows the main layout and routes its buttons.
 * One button opens the system live wallpaper chooser, one opens the Setting screen, others go to
 * Utility helpers, and exit asks for confirmation before ending the process. The wallpaper and
 * settings buttons finish this activity right after starting the next one.
 */
package com.talsabex.firefly.lwp;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.appnext.appnextsdk.Appnext;
import com.startapp.android.publish.StartAppAd;
import com.startapp.android.publish.StartAppSDK;

public class StartScreen extends Activity implements OnClickListener {
	Appnext appnext;
	Context context;
	BitmapFactory.Options option;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND,
				WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
		// requestWindowFeature has to run before setContentView, otherwise the framework throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		StartAppSDK.init(this, "YOUR_STARTAPP_DEVELOPER_ID", "YOUR_STARTAPP_APP_ID", true);
		StartAppAd.showSplash(this, savedInstanceState);
		setContentView(R.layout.main);
		appnext = new Appnext(this);
		appnext.setAppID("YOUR_APPNEXT_APP_ID");
		appnext.showBubble();
		context = this;
		findViewById(R.id.setWallpaper).setOnClickListener(this);
		findViewById(R.id.settings).setOnClickListener(this);
		findViewById(R.id.rateus).setOnClickListener(this);
		findViewById(R.id.exit).setOnClickListener(this);
		findViewById(R.id.moreapps).setOnClickListener(this);
		findViewById(R.id.share).setOnClickListener(this);
		// From here on context is the application context, which the moreapps and share buttons
		// receive.
		context = getApplicationContext();
	}

	public void showNotification(String message) {
		Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG)
				.show();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.setWallpaper:
			Intent intent = new Intent();
			intent.setAction(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER);
			startActivity(intent);
			// The toast appears as the chooser opens, naming the wallpaper the user should pick.
			showNotification("Opt for : Mushroom Firefly HD Live Wallpaper");
			finish();
			break;
		case R.id.settings:
			Intent launchPreferencesIntent = new Intent().setClass(this,
					Setting.class);
			startActivityForResult(launchPreferencesIntent, 1);
			finish();
			break;
		case R.id.rateus:
			Utility.rate(getApplicationContext());
			break;
		case R.id.moreapps:
			Utility.moreapps(context, "Example Developer");
			break;
		case R.id.share:
			Utility.share(context);
			break;
		case R.id.exit:
			show_Alert();
			break;

		default:
			break;
		}
	}

	/**
	 * Builds and shows the exit confirmation; YES ends the whole process through System.exit, and
	 * NO only closes the dialog.
	 */
	private void show_Alert() {
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(
				StartScreen.this);
		// Setting Dialog Title
		alertDialog.setTitle("Mushroom Fireflies HD Live Wallpaper");
		// Setting Dialog Message
		alertDialog.setMessage("Do you wanna Exit !");
		// Setting Icon to Dialog
		alertDialog.setIcon(R.drawable.firefly_ic_launcher);
		// Setting Positive "Yes" Button
		alertDialog.setPositiveButton("YES",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						System.exit(0);
					}
				});
		// Setting Negative "NO" Button
		alertDialog.setNegativeButton("NO",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				});
		// Showing Alert Message
		alertDialog.show();
	}

	@Override
	public void onBackPressed() {
		// Back hides a visible ad bubble; otherwise it asks to exit instead of simply closing.
		if (appnext.isBubbleVisible()) {
			appnext.hideBubble();
		} else {
			show_Alert();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Shows the ad bubble again each time the activity is paused.
		appnext.showBubble();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
}

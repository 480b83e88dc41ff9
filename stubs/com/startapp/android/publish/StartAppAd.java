// Stand-in for the StartApp ad SDK's splash: it keeps what it was given and shows nothing.
package com.startapp.android.publish;

import android.app.Activity;
import android.os.Bundle;

public class StartAppAd {
	static Activity splashActivity;
	static Bundle splashState;

	public static void showSplash(Activity activity, Bundle savedInstanceState) {
		splashActivity = activity;
		splashState = savedInstanceState;
	}
}

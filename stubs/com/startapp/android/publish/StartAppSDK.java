// Stand-in for the StartApp ad SDK's initialiser: it keeps what it was given and shows nothing.
package com.startapp.android.publish;

import android.app.Activity;

public class StartAppSDK {
	static Activity activity;
	static String developerId;
	static String appId;
	static boolean returnAds;

	public static void init(Activity activity, String developerId, String appId, boolean returnAds) {
		StartAppSDK.activity = activity;
		StartAppSDK.developerId = developerId;
		StartAppSDK.appId = appId;
		StartAppSDK.returnAds = returnAds;
	}
}

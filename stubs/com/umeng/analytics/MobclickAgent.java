// Plain stand-in for the analytics service's agent (not served by any registry). It records
// nothing and sends nothing; only the calls this project makes are here.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

	private MobclickAgent() {
	}

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}

	public static void onEvent(Context context, String eventId) {
	}
}

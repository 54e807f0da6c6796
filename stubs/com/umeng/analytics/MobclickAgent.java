// Stand-in for the Umeng analytics SDK: records nothing.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

	public static void onPageStart(String pageName) {
		// analytics are not collected
	}

	public static void onPageEnd(String pageName) {
		// analytics are not collected
	}

	public static void onEvent(Context context, String eventId, String label) {
		// analytics are not collected
	}
}

// Stand-in for the Tencent XG push SDK: reads the token that XGPushManager registered.
package com.tencent.android.tpush;

import android.content.Context;
import android.content.SharedPreferences;

public class XGPushConfig {

	static final String PREFS = "xg_stand_in";
	static final String KEY_TOKEN = "token";
	static final String KEY_ACCOUNT = "account";

	static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	/**
	 * The device token, or null before the first registerPush.
	 */
	public static String getToken(Context context) {
		return prefs(context).getString(KEY_TOKEN, null);
	}
}

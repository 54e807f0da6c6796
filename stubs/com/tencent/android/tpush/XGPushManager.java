// Stand-in for the Tencent XG push SDK: registers locally and hands back a generated token; no push
// ever arrives.
package com.tencent.android.tpush;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

public class XGPushManager {

	/**
	 * Binds the device to account; account "*" removes the binding. The token is made on the first
	 * registration and kept in SharedPreferences "xg_stand_in".
	 */
	public static void registerPush(Context context, String account) {
		register(context, account);
	}

	/**
	 * As registerPush(Context, String), then posts callback.onSuccess(token, 0) on the main thread.
	 */
	public static void registerPush(Context context, String account, final XGIOperateCallback callback) {
		final String token = register(context, account);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				callback.onSuccess(token, 0);
			}
		});
	}

	private static String register(Context context, String account) {
		SharedPreferences prefs = XGPushConfig.prefs(context);
		String token = prefs.getString(XGPushConfig.KEY_TOKEN, null);
		if (token == null) {
			token = UUID.randomUUID().toString().replace("-", "");
		}
		SharedPreferences.Editor editor = prefs.edit().putString(XGPushConfig.KEY_TOKEN, token);
		if ("*".equals(account)) {
			editor.remove(XGPushConfig.KEY_ACCOUNT);
		} else {
			editor.putString(XGPushConfig.KEY_ACCOUNT, account);
		}
		editor.apply();
		return token;
	}
}

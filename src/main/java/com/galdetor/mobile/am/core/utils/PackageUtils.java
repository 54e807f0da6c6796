package com.galdetor.mobile.am.core.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.galdetor.mobile.am.core.log.Mlog;

public class PackageUtils {

	/** versionName from the manifest, "" if the package cannot be read. */
	public static String getAppVersionName(Context context) {
		PackageInfo info = getPackageInfo(context);
		return info == null || info.versionName == null ? "" : info.versionName;
	}

	/** versionCode from the manifest, 0 if the package cannot be read. */
	public static int getAppVersionCode(Context context) {
		PackageInfo info = getPackageInfo(context);
		return info == null ? 0 : info.versionCode;
	}

	private static PackageInfo getPackageInfo(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			Mlog.log("PackageUtils-getPackageInfo-" + e);
			return null;
		}
	}
}

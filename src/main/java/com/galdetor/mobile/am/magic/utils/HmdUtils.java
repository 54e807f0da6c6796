package com.galdetor.mobile.am.magic.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import java.io.File;

public class HmdUtils {

	/** An 11-digit mainland mobile number: 1, then 3-9, then 9 digits. */
	public static boolean isMobileNO(String mobile) {
		return mobile != null && mobile.matches("1[3-9]\\d{9}");
	}

	/** A password of 6 to 12 characters. */
	public static boolean isPassword(String password) {
		return password != null && password.length() >= 6 && password.length() <= 12;
	}

	/** True when str parses as an int (Integer.parseInt). */
	public static boolean isInteger(String str) {
		try {
			Integer.parseInt(str);
			return true;
		} catch (NumberFormatException e) {
			return false;
		}
	}

	/** Hides the soft keyboard shown for view's window. */
	public static void hideSoftInputWindow(Context context, View view) {
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null) {
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	/** Puts the cursor after the last character. */
	public static void setSelectionEnd(EditText editText) {
		editText.setSelection(editText.getText().length());
	}

	/** Opens the system installer for the apk file. */
	public static void installApk(Activity activity, File apkFile) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		activity.startActivity(intent);
	}
}

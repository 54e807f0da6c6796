package com.galdetor.mobile.am.commoncomponents.basecomponents;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.galdetor.mobile.am.application.GaldetorAmApplication;
import com.galdetor.mobile.am.core.utils.ToastUtils;

/**
 * Base of the app's screens with an action bar: each is kept in GaldetorAmApplication.activityManager
 * while it lives, and the back key goes through onBack.
 */
public abstract class BaseActionBarActivity extends AppCompatActivity {
	protected final String TAG = getClass().getSimpleName();

	protected abstract void findViews();

	protected abstract void initViews(Bundle savedInstanceState);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		GaldetorAmApplication.activityManager.add(this);
	}

	@Override
	protected void onDestroy() {
		delActivityFromManager(this);
		super.onDestroy();
	}

	public void delActivityFromManager(Activity activity) {
		GaldetorAmApplication.activityManager.remove(activity);
	}

	public void showToast(String msg) {
		ToastUtils.show(this, msg);
	}

	@Override
	public void onBackPressed() {
		onBack();
	}

	/** The back key: pops a fragment if one is stacked, else leaves the screen. */
	public void onBack() {
		super.onBackPressed();
	}
}

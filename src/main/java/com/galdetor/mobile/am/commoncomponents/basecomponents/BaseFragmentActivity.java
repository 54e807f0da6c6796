package com.galdetor.mobile.am.commoncomponents.basecomponents;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;

import com.galdetor.mobile.am.core.utils.ToastUtils;

/**
 * Base of the app's screens without an action bar (welcome, guide, image browser); a screen that
 * shows fragments binds their container with initFragmentStack.
 */
public abstract class BaseFragmentActivity extends AppCompatActivity {
	protected final String TAG = getClass().getSimpleName();

	private int fragmentContainerId;

	protected abstract void findViews();

	protected abstract void initViews(Bundle savedInstanceState);

	protected abstract void initData(Bundle savedInstanceState);

	protected void initFragmentStack(int containerId) {
		fragmentContainerId = containerId;
	}

	/** Shows a new fragment of that class in the container given to initFragmentStack. */
	protected void replaceFragment(Class<? extends Fragment> fragmentClass, String tag, Bundle bundle) {
		getSupportFragmentManager().beginTransaction()
				.replace(fragmentContainerId, Fragment.instantiate(this, fragmentClass.getName(), bundle), tag).commit();
	}

	public void showToast(String msg) {
		ToastUtils.show(this, msg);
	}
}

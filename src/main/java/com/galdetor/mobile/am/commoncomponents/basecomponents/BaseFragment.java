package com.galdetor.mobile.am.commoncomponents.basecomponents;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.galdetor.mobile.am.application.GaldetorAmApplication;
import com.galdetor.mobile.am.core.utils.ToastUtils;
import com.galdetor.mobile.am.frame.FrameSecondLevelActivity;

/**
 * Base of the app's fragments. Each builds its part of the action bar in onCreateOptionsMenu, and
 * moves on to another fragment of the same second-level screen with setContentFragment.
 */
public abstract class BaseFragment extends Fragment {

	protected abstract void findViews(View view);

	protected abstract void initViews(Bundle savedInstanceState);

	/** Where the up button leads from this fragment; null for the fragment before it. */
	public abstract FragmentInfo getNavigtionUpToFragment();

	/** True when showing this fragment drops the fragments stacked before it. */
	public boolean isCleanStack() {
		return false;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
	}

	/** The back key in this fragment's screen: true when the fragment has handled it. */
	public boolean onBackPressed() {
		return false;
	}

	/** Returns to the fragment shown before this one; false when there is none. */
	public boolean popBackStack() {
		return getFragmentManager().popBackStackImmediate();
	}

	public static void showToast(String msg) {
		ToastUtils.show(GaldetorAmApplication.getInstance(), msg);
	}

	protected ActionBar getSupportActionBar() {
		return ((AppCompatActivity) getActivity()).getSupportActionBar();
	}

	/** Shows a new fragment of that class in this screen, stacked over this one. */
	public void setContentFragment(Class<? extends BaseFragment> fragmentClass, String tag, Bundle bundle) {
		setContentFragment(fragmentClass, tag, false, bundle);
	}

	/**
	 * With backToExisting, returns to the stacked fragment of that tag as it was, when there is one,
	 * instead of showing a new one.
	 */
	public void setContentFragment(Class<? extends BaseFragment> fragmentClass, String tag, boolean backToExisting,
			Bundle bundle) {
		((FrameSecondLevelActivity) getActivity()).setContentFragment(fragmentClass, tag, backToExisting, bundle);
	}
}

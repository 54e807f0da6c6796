package com.galdetor.mobile.am.commoncomponents.basecomponents;

import android.os.Bundle;

/**
 * A fragment to show: its class, tag and arguments (where a BaseFragment navigates up to).
 */
public class FragmentInfo {
	private final Class<? extends BaseFragment> fragmentClass;
	private final String tag;
	private final Bundle bundle;

	public FragmentInfo(Class<? extends BaseFragment> fragmentClass, String tag, Bundle bundle) {
		this.fragmentClass = fragmentClass;
		this.tag = tag;
		this.bundle = bundle;
	}

	public Class<? extends BaseFragment> getFragmentClass() {
		return fragmentClass;
	}

	public String getTag() {
		return tag;
	}

	public Bundle getBundle() {
		return bundle;
	}
}

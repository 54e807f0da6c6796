package com.galdetor.mobile.am;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Host setting: Robolectric's own shadow of TabHost keeps the tab indicators out of the TabWidget.
 * These shadows implement nothing, so Android's own TabHost and TabSpec run, as on a device.
 */
@Implements(TabHost.class)
public class RealTabHost extends ShadowViewGroup {

	@Implements(TabHost.TabSpec.class)
	public static class RealTabSpec {
	}
}

package com.galdetor.mobile.am.frame;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TabHost;

import java.util.ArrayList;

/**
 * A TabHost whose tabs are fragments shown in the container given to setup. Each tab's fragment
 * is made the first time the tab is shown and is detached, not destroyed, while another tab is
 * shown. Before any switch the OnBeforeTabChangeListener is asked with the id of the tab to be
 * shown, which it sees as the current tab; returning true keeps the tab shown before.
 */
public class FragmentTabHost extends TabHost implements TabHost.OnTabChangeListener {

	public interface OnBeforeTabChangeListener {
		/** Returns true to block the switch to tabId. */
		boolean onBeforeTabChanged(String tabId);
	}

	private static class TabEntry {
		final String tag;
		final Class<?> clss;
		final Bundle args;
		Fragment fragment;

		TabEntry(String tag, Class<?> clss, Bundle args) {
			this.tag = tag;
			this.clss = clss;
			this.args = args;
		}
	}

	private final ArrayList<TabEntry> tabs = new ArrayList<TabEntry>();
	private Context context;
	private FragmentManager fragmentManager;
	private int containerId;
	private TabEntry shownTab;
	private OnTabChangeListener onTabChangeListener;
	private OnBeforeTabChangeListener onBeforeTabChangeListener;

	public FragmentTabHost(Context context) {
		super(context);
	}

	public FragmentTabHost(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setup(Context context, FragmentManager manager, int containerId) {
		super.setup();
		this.context = context;
		this.fragmentManager = manager;
		this.containerId = containerId;
		super.setOnTabChangedListener(this);
	}

	public void addTab(TabSpec tabSpec, Class<?> clss, Bundle args) {
		// The TabHost's own content is an empty view: the fragment is the real content.
		tabSpec.setContent(new TabContentFactory() {
			@Override
			public View createTabContent(String tag) {
				return new View(getContext());
			}
		});
		TabEntry entry = new TabEntry(tabSpec.getTag(), clss, args);
		// After a restart the manager may already hold this tab's fragment: it is hidden until
		// its tab is shown again.
		entry.fragment = fragmentManager.findFragmentByTag(entry.tag);
		if (entry.fragment != null && !entry.fragment.isDetached()) {
			fragmentManager.beginTransaction().detach(entry.fragment).commit();
		}
		tabs.add(entry);
		addTab(tabSpec);
	}

	@Override
	public void setOnTabChangedListener(OnTabChangeListener listener) {
		onTabChangeListener = listener;
	}

	public void setOnBeforeTabChangedListener(OnBeforeTabChangeListener listener) {
		onBeforeTabChangeListener = listener;
	}

	/** The tab being switched to while the before-change hook runs; -1 otherwise. */
	private int switchingTo = -1;

	/** While the before-change hook runs, the current tab is the one being switched to. */
	@Override
	public int getCurrentTab() {
		return switchingTo >= 0 ? switchingTo : super.getCurrentTab();
	}

	@Override
	public void setCurrentTab(int index) {
		if (index >= 0 && index < tabs.size() && index != super.getCurrentTab() && onBeforeTabChangeListener != null) {
			switchingTo = index;
			boolean blocked = onBeforeTabChangeListener.onBeforeTabChanged(tabs.get(index).tag);
			switchingTo = -1;
			if (blocked) {
				return;
			}
		}
		super.setCurrentTab(index);
	}

	@Override
	public void onTabChanged(String tabId) {
		showTab(tabId);
		if (onTabChangeListener != null) {
			onTabChangeListener.onTabChanged(tabId);
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Shows the current tab's fragment if no switch has shown it yet, e.g. after a restart.
		showTab(getCurrentTabTag());
	}

	private void showTab(String tag) {
		TabEntry next = null;
		for (TabEntry entry : tabs) {
			if (entry.tag.equals(tag)) {
				next = entry;
			}
		}
		if (fragmentManager == null || next == null || next == shownTab) {
			return;
		}
		FragmentTransaction ft = fragmentManager.beginTransaction();
		if (shownTab != null && shownTab.fragment != null) {
			ft.detach(shownTab.fragment);
		}
		if (next.fragment == null) {
			next.fragment = Fragment.instantiate(context, next.clss.getName(), next.args);
			ft.add(containerId, next.fragment, next.tag);
		} else {
			ft.attach(next.fragment);
		}
		shownTab = next;
		ft.commit();
	}
}

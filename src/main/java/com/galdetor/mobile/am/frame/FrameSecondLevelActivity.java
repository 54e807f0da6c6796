package com.galdetor.mobile.am.frame;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import com.galdetor.mobile.R;
import com.galdetor.mobile.am.commoncomponents.basecomponents.BaseActionBarActivity;
import com.galdetor.mobile.am.commoncomponents.basecomponents.BaseFragment;
import com.galdetor.mobile.am.commoncomponents.basecomponents.FragmentInfo;
import com.galdetor.mobile.am.core.log.Mlog;

/**
 * A second-level screen: shows the BaseFragment named by the extras FrameUtils puts (fragmentName,
 * fragmentTAG, fragmentBundle); its fragments move on with setContentFragment, and back returns
 * through them.
 */
public class FrameSecondLevelActivity extends BaseActionBarActivity {
	private TextView actionbar_secondlevel_title;
	/** The action bar's right-hand button (保存 by default); hidden until a fragment shows it. */
	public TextView actionbar_secondlevel_tv_save;
	public View actionbar_secondlevel_tv_save_container;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_frame_second_level);
		findViews();
		initViews(savedInstanceState);
	}

	@Override
	protected void findViews() {
		ActionBar bar = getSupportActionBar();
		View v = LayoutInflater.from(this).inflate(R.layout.actionbar_secondlevel, null);
		actionbar_secondlevel_title = (TextView) v.findViewById(R.id.actionbar_secondlevel_title);
		actionbar_secondlevel_tv_save = (TextView) v.findViewById(R.id.actionbar_secondlevel_tv_save);
		actionbar_secondlevel_tv_save_container = v.findViewById(R.id.actionbar_secondlevel_tv_save_container);
		v.findViewById(R.id.actionbar_secondlevel_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				onBack();
			}
		});
		bar.setCustomView(v, new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT,
				ActionBar.LayoutParams.MATCH_PARENT));
		bar.setDisplayShowCustomEnabled(true);
		bar.setDisplayShowTitleEnabled(false);
		((Toolbar) v.getParent()).setContentInsetsAbsolute(0, 0);
	}

	/** Each fragment's menu shows the right-hand button again if it uses it. */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		actionbar_secondlevel_tv_save.setText("保存");
		actionbar_secondlevel_tv_save.setTextSize(15);
		setActionBarSaveIbtnVisible(View.GONE);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	protected void initViews(Bundle savedInstanceState) {
		if (savedInstanceState != null) {
			return;
		}
		Bundle extras = getIntent().getExtras();
		try {
			Class<? extends BaseFragment> fragmentClass = Class.forName(
					extras.getString(FrameTabActivity.FRAGMENT_NAME)).asSubclass(BaseFragment.class);
			Fragment fragment = Fragment.instantiate(this, fragmentClass.getName(),
					extras.getBundle(FrameTabActivity.FRAGMENT_BUNDLE));
			getSupportFragmentManager().beginTransaction().replace(R.id.frame_second_level_content, fragment,
					extras.getString(FrameTabActivity.FRAGMENT_TAG)).commit();
		} catch (ClassNotFoundException e) {
			Mlog.log(TAG, "FrameSecondLevelActivity-no fragment: " + e);
			finish();
		}
	}

	public void setSecondLevelActionBarTitle(String title) {
		actionbar_secondlevel_title.setText(title);
	}

	public void setActionBarSaveIbtnVisible(int visibility) {
		actionbar_secondlevel_tv_save_container.setVisibility(visibility);
	}

	/** The right-hand button as the cart uses it: a text the cart sets (编辑, 全部删除...). */
	public void setActionBarStyleShoppingCart() {
		actionbar_secondlevel_tv_save.setText("");
		setActionBarSaveIbtnVisible(View.VISIBLE);
	}

	/**
	 * Shows a new fragment over the current one; with backToExisting, returns to the fragment of
	 * that tag as it was, when this screen still holds it.
	 */
	public void setContentFragment(Class<? extends BaseFragment> fragmentClass, String tag, boolean backToExisting,
			Bundle bundle) {
		FragmentManager manager = getSupportFragmentManager();
		if (backToExisting && manager.findFragmentByTag(tag) != null) {
			if (isStacked(manager, tag)) {
				manager.popBackStack(tag, 0);
			} else {
				manager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
			}
			return;
		}
		BaseFragment fragment = (BaseFragment) Fragment.instantiate(this, fragmentClass.getName(), bundle);
		if (fragment.isCleanStack()) {
			manager.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
		}
		FragmentTransaction transaction = manager.beginTransaction().replace(R.id.frame_second_level_content,
				fragment, tag);
		if (!fragment.isCleanStack()) {
			transaction.addToBackStack(tag);
		}
		transaction.commit();
	}

	private static boolean isStacked(FragmentManager manager, String tag) {
		for (int i = 0; i < manager.getBackStackEntryCount(); i++) {
			if (tag.equals(manager.getBackStackEntryAt(i).getName())) {
				return true;
			}
		}
		return false;
	}

	/**
	 * A result for a request this activity made itself (not through a fragment: e.g. the UnionPay plugin
	 * started on it) also goes to the fragment shown, which is the one that asked.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if ((requestCode >> 16) == 0) {
			Fragment current = getSupportFragmentManager().findFragmentById(R.id.frame_second_level_content);
			if (current != null) {
				current.onActivityResult(requestCode, resultCode, data);
			}
		}
	}

	@Override
	public void onBack() {
		Fragment current = getSupportFragmentManager().findFragmentById(R.id.frame_second_level_content);
		if (current instanceof BaseFragment && ((BaseFragment) current).onBackPressed()) {
			return;
		}
		FragmentInfo upTo = current instanceof BaseFragment ? ((BaseFragment) current).getNavigtionUpToFragment() : null;
		if (upTo != null) {
			setContentFragment(upTo.getFragmentClass(), upTo.getTag(), true, upTo.getBundle());
		} else {
			super.onBack();
		}
	}
}

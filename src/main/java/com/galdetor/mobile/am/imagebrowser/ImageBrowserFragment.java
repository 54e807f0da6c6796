/*
 * Shows a list of image URLs in a swipeable HackyViewPager, starting at a given position. onCreate
 * reads the list and the position from the arguments. onViewCreated finds the pager and initViews
 * attaches an ImageBrowserAdapter, selects the position and restores the pager's locked state.
 * onSaveInstanceState stores that lock flag under "isLocked" so it survives recreation. When the
 * view is destroyed, the support action bar is shown again.
 */
package com.galdetor.mobile.am.imagebrowser;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galdetor.mobile.R;
import com.galdetor.mobile.am.commoncomponents.basecomponents.BaseFragment;
import com.galdetor.mobile.am.commoncomponents.basecomponents.FragmentInfo;
import com.galdetor.mobile.am.commoncomponents.photoview.HackyViewPager;
import com.galdetor.mobile.am.core.log.Mlog;

import java.util.ArrayList;

/**
 * 图片浏览Fragment
 *
 */
public class ImageBrowserFragment extends BaseFragment
{


	public static final String TAG = ImageBrowserFragment.class.getSimpleName();
	public static final String POSITION = "position";
	public static final String IMAGE_URL = "imageUrl";
	private static final String ISLOCKED_ARG = "isLocked";
	private HackyViewPager fragment_image_browser_hvp;

	private ArrayList<String> mImageURLList;
	private ImageBrowserAdapter imagePagerAdapter;

	private int mPos = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Bundle bundle = getArguments();
		if (bundle != null) {
			mImageURLList = bundle.getStringArrayList(IMAGE_URL);
			// getInt yields 0 if no position was supplied, so the first image is shown.
			mPos = bundle.getInt(POSITION);
			Mlog.log(TAG, "ImageBrowserFragment-mImageUrl:" + mImageURLList + " mPos = " + mPos);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// With no container no view is created, and Android then skips onViewCreated, so findViews
		// and initViews never run.
		if (container == null) {
			return null;
		}
		View view = inflater.inflate(R.layout.fragment_image_browser, container, false);
		return view;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void onDetach() {
		super.onDetach();

	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// findViews must run before initViews, because initViews uses the pager field that
		// findViews assigns.
		findViews(view);
		initViews(savedInstanceState);
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onDestroyView() {
		// Shows the action bar again on leaving the browser. A null action bar is ignored.
		ActionBar actionBar = getSupportActionBar();
		if (actionBar != null) {
			actionBar.show();
		}
		super.onDestroyView();
	}

	@Override
	protected void findViews(View v) {
		fragment_image_browser_hvp = (HackyViewPager) v.findViewById(R.id.fragment_image_browser_hvp);
	}

	@Override
	protected void initViews(Bundle savedInstanceState) {
		imagePagerAdapter = new ImageBrowserAdapter(getActivity(), mImageURLList);
		fragment_image_browser_hvp.setAdapter(imagePagerAdapter);
		// The position is set after the adapter, because the pager needs the adapter's page count
		// to select an item.
		fragment_image_browser_hvp.setCurrentItem(mPos);

		// 恢复之前保存的锁定状态
		if (savedInstanceState != null) {
			// A missing key reads as false, meaning unlocked.
			boolean isLocked = savedInstanceState.getBoolean(ISLOCKED_ARG, false);
			fragment_image_browser_hvp.setLocked(isLocked);
		}

		fragment_image_browser_hvp.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Mlog.log("ImageBrowserFragment-大屏状态点击了图片-");

			}
		});
	}

	@Override
	public FragmentInfo getNavigtionUpToFragment() {
		return null;
	}

	private boolean isViewPagerActive() {
		// True once findViews has assigned the pager, which guards onSaveInstanceState if state is
		// saved before any view exists.
		return (fragment_image_browser_hvp != null && fragment_image_browser_hvp instanceof HackyViewPager);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		if (isViewPagerActive()) {
			// Paired with the restore in initViews under the same key.
			outState.putBoolean(ISLOCKED_ARG, fragment_image_browser_hvp.isLocked());
		}
		super.onSaveInstanceState(outState);
	}
}

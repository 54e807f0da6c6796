/*
 * Full-screen image browser: it reads a URL list and a start position from the launching intent
 * and hands them to an ImageBrowserFragment under the same keys. It closes itself when the extras
 * or the list are missing. It is registered on the default EventBus from onCreate to onDestroy,
 * and an ImageBrowserViewItemOnClickEvent from any tapped image closes it.
 */
package com.galdetor.mobile.am.imagebrowser;

import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.galdetor.mobile.R;
import com.galdetor.mobile.am.commoncomponents.basecomponents.BaseFragmentActivity;
import com.galdetor.mobile.am.core.log.Mlog;
import com.galdetor.mobile.am.imagebrowser.event.ImageBrowserViewItemOnClickEvent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

/**
 * 图片浏览Activity
 *
 */
public class ImageBrowserActivity extends BaseFragmentActivity
{
	private FrameLayout activity_image_browser_container;

	public static final String POSITION = "position";
	public static final String IMAGE_URL = "imageUrl";

	private ArrayList<String> mImageURLList;
	private int mPos = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_image_browser);
		// Registration must come before the fragment is shown, so a click event from the fragment
		// is never missed. onDestroy undoes it.
		EventBus.getDefault().register(this);
		super.initFragmentStack(R.id.activity_image_browser_container);

		Bundle bundle = getIntent().getExtras();

		if (bundle != null) {
			mImageURLList = bundle.getStringArrayList(IMAGE_URL);
			// getInt returns 0 when the position extra is absent, so the browser then opens on the
			// first image.
			mPos = bundle.getInt(POSITION);
			Mlog.log(TAG, "mImageUrl:" + mImageURLList + " mPos = " + mPos);
			// A null or empty list shows a toast and finishes, so the fragment is never created
			// without images.
			if (mImageURLList != null && mImageURLList.size() != 0) {
				Bundle bundleForFragment = new Bundle();
				bundleForFragment.putInt(POSITION, mPos);
				bundleForFragment.putStringArrayList(IMAGE_URL, mImageURLList);
				replaceFragment(ImageBrowserFragment.class, ImageBrowserFragment.TAG, bundleForFragment);
			} else {
				showToast("未设置图片地址");
				finish();
			}
		} else {
			showToast("未成功获取到Bundle信息");
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	@SuppressWarnings("unused")
	public void onEventMainThread(ImageBrowserViewItemOnClickEvent event) {
		Mlog.log("ImageBrowserActivity-onEventMainThread-用户单击了图片-event=" + event);
		// Any click event closes the browser. A null event is ignored.
		if (event != null) {
			finish();
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		Mlog.log(TAG, "onNewIntent");
		// After this, getIntent returns the newer intent instead of the one used in onCreate.
		setIntent(intent);
		super.onNewIntent(intent);
	}

	@Override
	protected void findViews() {
		activity_image_browser_container = (FrameLayout) findViewById(R.id.activity_image_browser_container);
	}

	@Override
	protected void initViews(Bundle savedInstanceState) {
	}

	@Override
	protected void initData(Bundle savedInstanceState) {

	}
}

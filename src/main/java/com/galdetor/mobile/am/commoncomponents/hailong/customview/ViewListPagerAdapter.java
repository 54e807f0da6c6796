/*
 * Serves a fixed list of prebuilt views as ViewPager pages: each page's key object is the view
 * itself, added to the container when instantiated and removed when destroyed.
 */
package com.galdetor.mobile.am.commoncomponents.hailong.customview;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 以现成的 View 列表作页面的 PagerAdapter（Tab 容器共用）。
 */
class ViewListPagerAdapter extends PagerAdapter {

	private final List<View> mViews;

	ViewListPagerAdapter(List<View> views) {
		mViews = views;
	}

	@Override
	public int getCount() {
		return mViews.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the view itself as the key, so an identity check is enough.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = mViews.get(position);
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}

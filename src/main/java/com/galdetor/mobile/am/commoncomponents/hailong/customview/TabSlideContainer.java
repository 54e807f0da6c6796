/*
 * Builds, in code, a row of equal-width text tabs above a thin bar whose one weighted child is the
 * indicator. setupViews fills the tabs and the pager. The pager's page listener moves the
 * indicator during scrolls and sends selections to onPageSelected. Tab clicks go through the same
 * method: it moves the pager first and lets the resulting callback do the highlighting and notify
 * the listener. setupViews must run before onPageSelected, which reads mViewPager.
 */
package com.galdetor.mobile.am.commoncomponents.hailong.customview;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galdetor.mobile.R;

import java.util.List;

/**
 * 一排等宽的标签，下方一条随 TabViewPager 滑动的指示线。点标签翻到对应页，翻页后通知 OnTabSwitchPageChangeListener。
 */
public class TabSlideContainer extends LinearLayout {

	public interface OnTabSwitchPageChangeListener {
		void onPageChanged(int position);
	}

	private static final int INDICATOR_HEIGHT_DP = 2;

	private final LinearLayout mTabs;
	private final LinearLayout mIndicatorBar;
	private final View mIndicator;
	private TabViewPager mViewPager;
	private OnTabSwitchPageChangeListener mListener;

	private final ViewPager.OnPageChangeListener mPageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			// The indicator is one tab wide. Example: page 1 scrolled halfway (1.5) shifts it by
			// one and a half widths.
			mIndicator.setTranslationX((position + positionOffset) * mIndicator.getWidth());
		}

		@Override
		public void onPageSelected(int position) {
			TabSlideContainer.this.onPageSelected(position);
		}
	};

	public TabSlideContainer(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		mTabs = new LinearLayout(context);
		// The tabs take all remaining height (weight 1) above the fixed-height indicator bar.
		addView(mTabs, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
		// 指示线所在的横条按标签数分成等份，指示线占一份
		mIndicatorBar = new LinearLayout(context);
		int indicatorHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, INDICATOR_HEIGHT_DP,
				getResources().getDisplayMetrics());
		addView(mIndicatorBar, new LayoutParams(LayoutParams.MATCH_PARENT, indicatorHeight));
		mIndicator = new View(context);
		mIndicator.setBackgroundColor(getResources().getColor(R.color.app_orange_color));
		mIndicatorBar.addView(mIndicator, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
	}

	public void setOnTabSwitchPageChangeListener(OnTabSwitchPageChangeListener listener) {
		mListener = listener;
	}

	/**
	 * 每个标题一个标签，views 依次作为 viewPager 的页面。
	 */
	public void setupViews(TabViewPager viewPager, List<View> views, String[] titles) {
		mViewPager = viewPager;
		mTabs.removeAllViews();
		for (int i = 0; i < titles.length; i++) {
			TextView tab = new TextView(getContext());
			tab.setText(titles[i]);
			tab.setGravity(Gravity.CENTER);
			tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
			final int position = i;
			tab.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					onPageSelected(position);
				}
			});
			mTabs.addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
		}
		// A weight sum equal to the tab count, with the indicator at weight 1, makes the indicator
		// one tab wide.
		mIndicatorBar.setWeightSum(titles.length);
		viewPager.setAdapter(new ViewListPagerAdapter(views));
		// Removed before being added, so repeated setup calls leave only one registration.
		viewPager.removeOnPageChangeListener(mPageChangeListener);
		viewPager.addOnPageChangeListener(mPageChangeListener);
		// Sets the first highlight and indicator position without notifying the listener.
		updateTabs(viewPager.getCurrentItem());
	}

	/**
	 * 选中第 position 页：翻到该页（翻页会再回调到这里），高亮标签并通知监听者。
	 */
	public void onPageSelected(int position) {
		// When the pager is on another page, moving it calls this method again through the page
		// listener, which then takes the lower path. Tapping the tab of the current page notifies
		// directly.
		if (mViewPager.getCurrentItem() != position) {
			mViewPager.setCurrentItem(position);
			return;
		}
		updateTabs(position);
		if (mListener != null) {
			mListener.onPageChanged(position);
		}
	}

	private void updateTabs(int position) {
		for (int i = 0; i < mTabs.getChildCount(); i++) {
			((TextView) mTabs.getChildAt(i)).setTextColor(getResources().getColor(
					i == position ? R.color.app_orange_color : R.color.app_black_color));
		}
		// Moves the indicator straight to the tab's slot, at position times its width.
		mIndicator.setTranslationX(position * mIndicator.getWidth());
	}
}

/*
 * Lets touch scrolling pass the top or bottom by up to 80 dp, and halves each step once the view
 * is already past an edge. Non-touch scrolls use the limit that ScrollView passes in, and an
 * overscroll reported as clamped lets ScrollView's own spring-back return it into range.
 */
package com.galdetor.mobile.am.commoncomponents.hailong.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 可以上下拉的 ScrollView：拖到顶部或底部后还能继续拉出一段（阻尼减半），松手后由 ScrollView 自身的回弹滚回原位。
 */
public class ElasticScrollView extends ScrollView {

	/** 拖动时最多越界的距离 (dp) */
	private static final int MAX_OVERSCROLL_DP = 80;

	private final int mMaxOverScroll;

	public ElasticScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mMaxOverScroll = (int) (MAX_OVERSCROLL_DP * getResources().getDisplayMetrics().density);
		// 不画边缘光晕，越界由下面的 overScrollBy 处理
		setOverScrollMode(OVER_SCROLL_NEVER);
	}

	@Override
	protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX,
			int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
		int maxOver = isTouchEvent ? mMaxOverScroll : maxOverScrollY;
		if (isTouchEvent && (scrollY < 0 || scrollY > scrollRangeY)) {
			// Example: a 20 px finger move while already 10 px above the top applies only 10 px.
			deltaY /= 2;
		}
		int newScrollY = scrollY + deltaY;
		boolean clamped = false;
		if (newScrollY < -maxOver) {
			newScrollY = -maxOver;
			clamped = true;
		} else if (newScrollY > scrollRangeY + maxOver) {
			newScrollY = scrollRangeY + maxOver;
			clamped = true;
		}
		// Applies the new position through onOverScrolled and returns true when either limit
		// clamped it.
		onOverScrolled(scrollX, newScrollY, false, clamped);
		return clamped;
	}
}

/*
 * Adds a lock flag checked on both touch paths. When locked, the pager neither intercepts its
 * children's touches nor handles its own, so swiping stops while children still get events and
 * setCurrentItem still works.
 */
package com.galdetor.mobile.am.commoncomponents.photoview;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.galdetor.mobile.am.core.log.Mlog;

/**
 * 放 PhotoView 的 ViewPager：吞掉双指缩放时 ViewPager 偶发的 IllegalArgumentException（pointerIndex out of range）；
 * 锁定（setLocked(true)）时不能左右翻页。
 */
public class HackyViewPager extends ViewPager {

	private boolean isLocked;

	public HackyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (isLocked) {
			return false;
		}
		try {
			return super.onInterceptTouchEvent(ev);
		} catch (IllegalArgumentException e) {
			Mlog.log("HackyViewPager-onInterceptTouchEvent-" + e);
			return false;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// When locked, returning false without calling super leaves the pager's drag state
		// untouched.
		return !isLocked && super.onTouchEvent(ev);
	}

	public void setLocked(boolean locked) {
		isLocked = locked;
	}

	public boolean isLocked() {
		return isLocked;
	}
}

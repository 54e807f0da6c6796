/*
 * A bare ViewPager subclass that only forwards the XML inflation constructor and adds no behaviour
 * of its own.
 */
package com.galdetor.mobile.am.commoncomponents.hailong.customview;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * TabSlideContainer 管理的页面容器（setupViews 为它设置页面并监听翻页）。
 */
public class TabViewPager extends ViewPager {

	public TabViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}

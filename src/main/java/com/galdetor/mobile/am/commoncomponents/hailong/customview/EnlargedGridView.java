/*
 * Measures against a very large AT_MOST height that still fits a measure spec's size bits, so the
 * grid reports the height of all its rows and has nothing left to scroll itself.
 */
package com.galdetor.mobile.am.commoncomponents.hailong.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 展开全部条目的 GridView：按内容的完整高度测量，放在 ScrollView 里时不再自己滚动。
 */
public class EnlargedGridView extends GridView {

	public EnlargedGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}
}

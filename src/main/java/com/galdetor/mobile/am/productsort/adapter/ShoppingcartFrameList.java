package com.galdetor.mobile.am.productsort.adapter;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * The list of the mini-cart panel: it grows with its rows up to the height set by
 * setListViewHeight and scrolls beyond it.
 */
public class ShoppingcartFrameList extends ListView {
	private int maxHeight;

	public ShoppingcartFrameList(Context context) {
		super(context);
	}

	public ShoppingcartFrameList(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** The most height the list takes, in pixels; 0 or less means no limit. */
	public void setListViewHeight(int maxHeight) {
		this.maxHeight = maxHeight;
		requestLayout();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (maxHeight > 0) {
			int mode = MeasureSpec.getMode(heightMeasureSpec);
			int size = MeasureSpec.getSize(heightMeasureSpec);
			int limit = mode == MeasureSpec.UNSPECIFIED ? maxHeight : Math.min(size, maxHeight);
			heightMeasureSpec = MeasureSpec.makeMeasureSpec(limit,
					mode == MeasureSpec.EXACTLY ? MeasureSpec.EXACTLY : MeasureSpec.AT_MOST);
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
}

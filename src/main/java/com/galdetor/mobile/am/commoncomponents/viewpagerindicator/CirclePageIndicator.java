/*
 * Follows a ViewPager through a page change listener that records the selected position and
 * redraws. onMeasure and onDraw both read the page count from the pager's adapter and use the same
 * spacing, so the measured width matches the drawn row. onDraw reads the count on every pass, but
 * the width changes only when the view is measured again.
 */
package com.galdetor.mobile.am.commoncomponents.viewpagerindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * A row of circles, one per page of a ViewPager, centred in the view. The circle of the current
 * page is filled with the fill colour; the others are drawn in the page colour.
 */
public class CirclePageIndicator extends View {
	private final Paint pagePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final float radius;
	private ViewPager viewPager;
	private int currentPage;

	private final ViewPager.SimpleOnPageChangeListener pageListener = new ViewPager.SimpleOnPageChangeListener() {
		@Override
		public void onPageSelected(int position) {
			currentPage = position;
			invalidate();
		}
	};

	public CirclePageIndicator(Context context) {
		this(context, null);
	}

	public CirclePageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		// 4 dp in pixels; at density 2 the radius is 8 px.
		radius = 4 * getResources().getDisplayMetrics().density;
		pagePaint.setColor(0x88FFFFFF);
		fillPaint.setColor(Color.WHITE);
	}

	public void setFillColor(int color) {
		fillPaint.setColor(color);
		invalidate();
	}

	public void setViewPager(ViewPager pager) {
		if (viewPager != null) {
			// Removing the old listener stops a previous pager from still moving this indicator.
			viewPager.removeOnPageChangeListener(pageListener);
		}
		viewPager = pager;
		// pager must not be null.
		viewPager.addOnPageChangeListener(pageListener);
		currentPage = viewPager.getCurrentItem();
		// Layout is requested because the width depends on the new page count.
		requestLayout();
		invalidate();
	}

	private int getPageCount() {
		return viewPager == null || viewPager.getAdapter() == null ? 0 : viewPager.getAdapter().getCount();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int count = getPageCount();
		// Example: 3 pages, radius 8, no padding: 3*16 + 2*16 = 80 px wide.
		int width = (int) (getPaddingLeft() + getPaddingRight() + count * 2 * radius + Math.max(0, count - 1) * radius * 2);
		// For radius 8 and no padding this is 17 px.
		int height = (int) (getPaddingTop() + getPaddingBottom() + 2 * radius + 1);
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int count = getPageCount();
		if (count == 0) {
			return;
		}
		// Circles are 2 radii wide with 2 radii between them.
		float step = 4 * radius;
		float rowWidth = count * 2 * radius + (count - 1) * 2 * radius;
		// This is the centre of the first circle: content start, plus half the spare width, plus
		// one radius.
		float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - rowWidth) / 2 + radius;
		float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
		for (int i = 0; i < count; i++) {
			// Example: radius 8 and a first centre at 8 give centres at 8, 40 and 72; the modulo
			// keeps the highlight in range if currentPage exceeds the count.
			canvas.drawCircle(left + i * step, cy, radius, i == currentPage % count ? fillPaint : pagePaint);
		}
	}
}

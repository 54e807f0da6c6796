package com.galdetor.mobile.am.productsort.adapter;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * The mini-cart overlay. Its click listener (close the panel) fires only for taps outside its
 * children; a press on the panel itself is kept here, so it neither closes the panel nor
 * reaches the screen below.
 */
public class ShoppingFrameLayout extends FrameLayout {
	private final Rect childRect = new Rect();

	public ShoppingFrameLayout(Context context) {
		super(context);
	}

	public ShoppingFrameLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getActionMasked() == MotionEvent.ACTION_DOWN && isOverChild((int) event.getX(), (int) event.getY())) {
			return true;
		}
		return super.onTouchEvent(event);
	}

	private boolean isOverChild(int x, int y) {
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == View.VISIBLE) {
				child.getHitRect(childRect);
				if (childRect.contains(x, y)) {
					return true;
				}
			}
		}
		return false;
	}
}

/*
 * getItemOffsets reserves one pixel after each non-last item, and onDraw paints a grey rectangle
 * into that gap. Both rely on isLast, so spacing and drawing stay in step. Lines span the parent's
 * area inside its padding.
 */
package com.galdetor.mobile.am.commoncomponents.magic.recyclerview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Draws a 1px line after every item but the last: below it for VERTICAL (1), to its right for
 * HORIZONTAL (0), the orientations of LinearLayoutManager.
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {
	private final Paint paint = new Paint();
	private final int orientation;

	public DividerItemDecoration(Context context, int orientation) {
		this.orientation = orientation;
		paint.setColor(0xFFE5E5E5);
	}

	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
		// With no adapter, isLast treats every view as last, so no space is reserved.
		if (isLast(view, parent)) {
			outRect.set(0, 0, 0, 0);
		} else if (orientation == LinearLayoutManager.VERTICAL) {
			outRect.set(0, 0, 0, 1);
		} else {
			outRect.set(0, 0, 1, 0);
		}
	}

	@Override
	public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
		for (int i = 0; i < parent.getChildCount(); i++) {
			View child = parent.getChildAt(i);
			if (isLast(child, parent)) {
				continue;
			}
			RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
			if (orientation == LinearLayoutManager.VERTICAL) {
				// The line starts just past the child's bottom margin and follows its translation,
				// so it moves with item animations; bottom 100, margin 8 and translationY 0 put it
				// on row 108.
				int top = child.getBottom() + lp.bottomMargin + Math.round(child.getTranslationY());
				c.drawRect(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(), top + 1, paint);
			} else {
				int left = child.getRight() + lp.rightMargin + Math.round(child.getTranslationX());
				c.drawRect(left, parent.getPaddingTop(), left + 1, parent.getHeight() - parent.getPaddingBottom(), paint);
			}
		}
	}

	private boolean isLast(View view, RecyclerView parent) {
		int position = parent.getChildAdapterPosition(view);
		// getChildAdapterPosition gives NO_POSITION (-1) for a view being removed, which matches
		// here only when the item count is 0.
		return parent.getAdapter() == null || position == parent.getAdapter().getItemCount() - 1;
	}
}

/*
 * Draws the text and its left compound drawable as one block centred horizontally: content is laid
 * out from the left, and onDraw then shifts the canvas.
 */
package com.galdetor.mobile.am.commoncomponents.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * 左侧图标和文字作为一个整体水平居中的 TextView（普通 TextView 居中时图标贴在左边）。
 */
public class DrawableCenterTextView extends TextView {

	public DrawableCenterTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// 内容从左侧排起，onDraw 再把整体平移到中间
		setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Content width is the text width, plus the left drawable and its padding when one is set.
		// Drawables on other sides are ignored.
		float contentWidth = getPaint().measureText(getText().toString());
		Drawable left = getCompoundDrawables()[0];
		if (left != null) {
			contentWidth += left.getIntrinsicWidth() + getCompoundDrawablePadding();
		}
		int available = getWidth() - getPaddingLeft() - getPaddingRight();
		canvas.save();
		// Example: with 300 px available and 200 px of content, the shift is 50. Content wider
		// than the space is clamped to a shift of 0.
		canvas.translate(Math.max(0, (available - contentWidth) / 2), 0);
		super.onDraw(canvas);
		canvas.restore();
	}
}

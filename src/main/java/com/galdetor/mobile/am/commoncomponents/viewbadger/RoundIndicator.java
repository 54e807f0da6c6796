package com.galdetor.mobile.am.commoncomponents.viewbadger;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

/**
 * A TextView that draws an icon above its text and a round count badge on the icon's top right
 * corner. The icon is scaled down to fit the space the text leaves. The badge shows the text
 * given to setupText and is hidden while that text is empty or "0".
 */
public class RoundIndicator extends TextView {
	private Drawable icon;
	private String count;
	private int radius;
	private int bigRadius;
	private final Paint bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint numPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Rect iconRect = new Rect();

	public RoundIndicator(Context context) {
		this(context, null);
	}

	public RoundIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		radius = dp(8);
		bigRadius = dp(10);
		bgPaint.setColor(Color.RED);
		numPaint.setColor(Color.WHITE);
		numPaint.setTextAlign(Paint.Align.CENTER);
		numPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10, getResources().getDisplayMetrics()));
	}

	private int dp(int value) {
		return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
	}

	/** The text, if any, moves to the bottom so the icon sits above it. */
	public void setIcon(Drawable drawable) {
		icon = drawable;
		setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
		invalidate();
	}

	/** radius for a one-character count, bigRadius for longer ones such as "12" or "99+". */
	public void setRadius(int radius, int bigRadius) {
		this.radius = radius;
		this.bigRadius = bigRadius;
		invalidate();
	}

	public void setBgColor(int color) {
		bgPaint.setColor(color);
		invalidate();
	}

	/** Text size of the badge number, in pixels. */
	public void setNumTextSize(int size) {
		numPaint.setTextSize(size);
		invalidate();
	}

	/** Sets the badge number; the view's own text is left alone. */
	public void setupText(String text) {
		count = text;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (icon != null) {
			int left = getPaddingLeft();
			int top = getPaddingTop();
			int right = getWidth() - getPaddingRight();
			int bottom = getHeight() - getPaddingBottom();
			if (!TextUtils.isEmpty(getText())) {
				bottom -= getLineHeight();
			}
			int iw = icon.getIntrinsicWidth() > 0 ? icon.getIntrinsicWidth() : right - left;
			int ih = icon.getIntrinsicHeight() > 0 ? icon.getIntrinsicHeight() : bottom - top;
			float scale = Math.min(1f, Math.min((right - left) / (float) Math.max(iw, 1), (bottom - top) / (float) Math.max(ih, 1)));
			iw = Math.max(0, (int) (iw * scale));
			ih = Math.max(0, (int) (ih * scale));
			int x = left + (right - left - iw) / 2;
			int y = top + (bottom - top - ih) / 2;
			iconRect.set(x, y, x + iw, y + ih);
			icon.setBounds(iconRect);
			icon.draw(canvas);
		} else {
			iconRect.set(0, 0, getWidth(), getHeight());
		}
		super.onDraw(canvas);
		if (!TextUtils.isEmpty(count) && !"0".equals(count)) {
			int r = count.length() > 1 ? bigRadius : radius;
			float cx = Math.max(r, Math.min(iconRect.right, getWidth() - r));
			float cy = Math.min(getHeight() - r, Math.max(iconRect.top, r));
			canvas.drawCircle(cx, cy, r, bgPaint);
			Paint.FontMetrics fm = numPaint.getFontMetrics();
			canvas.drawText(count, cx, cy - (fm.ascent + fm.descent) / 2, numPaint);
		}
	}
}

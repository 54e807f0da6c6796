/*
 * Clips the drawn image to a circle or a rounded rectangle, as chosen by setImageViewShape; with
 * no shape set it draws as a plain ImageView. The clip path is rebuilt from the current width and
 * height on every draw, so it follows size changes without extra bookkeeping.
 */
package com.galdetor.mobile.am.core.netroid.image;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 显示网络图片的 ImageView（见 NetroidManager.displayImage），可把图片裁成圆形或圆角。
 */
public class NetworkImageView extends ImageView {

	public enum ImageViewShape {
		Circle, Round
	}

	private static final float ROUND_RADIUS_DP = 6;

	private ImageViewShape shape;

	private final Path clipPath = new Path();

	private final RectF bounds = new RectF();

	public NetworkImageView(Context context) {
		super(context);
	}

	public NetworkImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public NetworkImageView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public void setImageViewShape(ImageViewShape shape) {
		this.shape = shape;
		// invalidate makes the new shape take effect at the next draw.
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (shape == null) {
			super.onDraw(canvas);
			return;
		}
		bounds.set(0, 0, getWidth(), getHeight());
		clipPath.reset();
		if (shape == ImageViewShape.Circle) {
			// The radius is half the shorter side. A 200×100 view gets a circle of radius 50
			// centred at (100, 50); the rest of the width is clipped away.
			clipPath.addCircle(bounds.centerX(), bounds.centerY(), Math.min(bounds.width(), bounds.height()) / 2, Path.Direction.CW);
		} else {
			// Converts 6 dp to pixels: at density 3 the corner radius is 18 px.
			float radius = ROUND_RADIUS_DP * getResources().getDisplayMetrics().density;
			clipPath.addRoundRect(bounds, radius, radius, Path.Direction.CW);
		}
		// Saving and restoring the canvas confines the clip to this view's own drawing.
		int saveCount = canvas.save();
		canvas.clipPath(clipPath);
		super.onDraw(canvas);
		canvas.restoreToCount(saveCount);
	}
}

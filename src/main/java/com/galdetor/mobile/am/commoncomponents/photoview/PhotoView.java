/*
 * Draws the image through a matrix built from two parts: a base fit computed from drawable and
 * view size, and a user matrix changed by the gesture callbacks. Every change goes through
 * applyMatrix, which combines both, corrects the user matrix so the image stays centred or covers
 * the view, and sets the result on the ImageView. updateBaseMatrix reruns on a new image or size
 * and clears the user zoom. onTouchEvent feeds both detectors and decides whether the parent may
 * intercept.
 */
package com.galdetor.mobile.am.commoncomponents.photoview;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.ViewParent;
import android.widget.ImageView;

/**
 * 可缩放的图片：先等比缩放居中显示，双击放大 / 还原，双指缩放（1 到 3 倍），放大后可拖动；单击触发 OnClickListener。
 * 放大后拖动图片时不让父容器（ViewPager）翻页，拖到图片左右边缘后才交还。
 */
public class PhotoView extends ImageView {

	private static final float MAX_SCALE = 3f;
	private static final float DOUBLE_TAP_SCALE = 2f;

	/** 把图片等比缩放居中放进视图 */
	private final Matrix mBaseMatrix = new Matrix();
	/** 用户的缩放和拖动 */
	private final Matrix mSuppMatrix = new Matrix();
	/**
	 * Reused holder for base followed by user matrix, so gestures allocate no matrices.
	 */
	private final Matrix mDrawMatrix = new Matrix();
	private final RectF mDisplayRect = new RectF();
	private final float[] mMatrixValues = new float[9];
	private final GestureDetector mGestureDetector;
	private final ScaleGestureDetector mScaleDetector;

	public PhotoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		super.setScaleType(ScaleType.MATRIX);
		mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				float scale = getScale();
				// The factor is clamped so the total scale stays in [1, 3]; at scale 2.5 a pinch
				// factor of 1.5 is cut to 3/2.5 = 1.2.
				float factor = Math.max(1f / scale, Math.min(MAX_SCALE / scale, detector.getScaleFactor()));
				mSuppMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
				applyMatrix();
				return true;
			}
		});
		mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				// Returning true lets the detector go on to report taps and scrolls for this
				// gesture.
				return true;
			}

			@Override
			public boolean onSingleTapConfirmed(MotionEvent e) {
				return performClick();
			}

			@Override
			public boolean onDoubleTap(MotionEvent e) {
				// Any zoom above 1 resets to the fitted view; otherwise the image zooms 2x around
				// the tapped point.
				if (getScale() > 1f) {
					mSuppMatrix.reset();
				} else {
					mSuppMatrix.postScale(DOUBLE_TAP_SCALE, DOUBLE_TAP_SCALE, e.getX(), e.getY());
				}
				applyMatrix();
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				// During a pinch, scrolls are ignored so a two-finger move only scales.
				if (mScaleDetector.isInProgress()) {
					return false;
				}
				mSuppMatrix.postTranslate(-distanceX, -distanceY);
				boolean atEdge = applyMatrix();
				ViewParent parent = getParent();
				if (parent != null && atEdge) {
					// Once the image cannot move further sideways, the parent may intercept again,
					// so the next move can turn the page.
					parent.requestDisallowInterceptTouchEvent(false);
				}
				return true;
			}
		});
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		updateBaseMatrix();
	}

	@Override
	public void setImageResource(int resId) {
		super.setImageResource(resId);
		updateBaseMatrix();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		updateBaseMatrix();
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		ViewParent parent = getParent();
		// Disallowing only when zoomed lets an unzoomed image pass swipes straight to the pager.
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN && parent != null && getScale() > 1f) {
			parent.requestDisallowInterceptTouchEvent(true);
		}
		mScaleDetector.onTouchEvent(ev);
		mGestureDetector.onTouchEvent(ev);
		// Always consuming keeps the rest of the gesture coming to this view.
		return true;
	}

	/** 用户缩放倍数，1 为未放大 */
	private float getScale() {
		mSuppMatrix.getValues(mMatrixValues);
		// Reading only the x scale is enough because every scale call here passes equal x and y
		// factors.
		return mMatrixValues[Matrix.MSCALE_X];
	}

	private void updateBaseMatrix() {
		Drawable drawable = getDrawable();
		// 父类构造时就可能设置图片，此时本类的字段还没初始化
		if (mSuppMatrix == null || drawable == null || getWidth() == 0) {
			// Also skipped before layout while width is 0; onSizeChanged runs this again once the
			// view has a size.
			return;
		}
		RectF src = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
		RectF dst = new RectF(0, 0, getWidth(), getHeight());
		mBaseMatrix.setRectToRect(src, dst, Matrix.ScaleToFit.CENTER);
		// Any user zoom and pan is lost whenever the image or size changes.
		mSuppMatrix.reset();
		applyMatrix();
	}

	/**
	 * 修正拖动范围（图片比视图小时居中，否则不露出空白）后设给 ImageView。
	 *
	 * @return 图片左右边缘是否已贴住视图边缘（再拖就拖不动）
	 */
	private boolean applyMatrix() {
		Drawable drawable = getDrawable();
		if (drawable == null) {
			return true;
		}
		mDrawMatrix.set(mBaseMatrix);
		mDrawMatrix.postConcat(mSuppMatrix);
		mDisplayRect.set(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
		mDrawMatrix.mapRect(mDisplayRect);
		float dx = fitOffset(mDisplayRect.left, mDisplayRect.right, getWidth());
		float dy = fitOffset(mDisplayRect.top, mDisplayRect.bottom, getHeight());
		mSuppMatrix.postTranslate(dx, dy);
		mDrawMatrix.postTranslate(dx, dy);
		setImageMatrix(mDrawMatrix);
		// Example: a 1000-wide image with left at 40 in a 720 view gets dx -40, so this reports an
		// edge.
		return dx != 0 || mDisplayRect.width() <= getWidth();
	}

	/** 一个方向上让 [start, end] 不露空白（比 size 小时居中）所需的平移 */
	private static float fitOffset(float start, float end, int size) {
		if (end - start <= size) {
			// Example: a 300-wide image starting at 100 in a 720 view moves by (720-300)/2 - 100 =
			// 110.
			return (size - (end - start)) / 2 - start;
		}
		if (start > 0) {
			return -start;
		}
		if (end < size) {
			return size - end;
		}
		return 0;
	}
}

/*
 * Lays its children in one horizontal row, the first as wide as the container and the rest after
 * it, and rests at two scroll positions: 0 (page 0) and the summed width of the later children
 * (page 1). Touch handling claims horizontal drags past the touch slop and follows the finger
 * within that range. On release it animates to the nearer page. mPage holds the target so layout
 * passes can restore it. The listener learns the page when the snap animation starts, not when it
 * ends.
 */
package com.galdetor.mobile.am.commoncomponents.customview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;

/**
 * 购物车条目的左滑容器，分两页：第一个子 View 占满容器宽度（第 0 页），其后的子 View（删除按钮等）依次排在右侧（第 1 页）。
 * 横向拖动后吸附到较近的一页，并把停下的页码告诉 MoveEndOnClickListener。
 */
public class ShoppingCartEditContainer extends ViewGroup {

	public interface MoveEndOnClickListener {
		void moveEndOnClickListener(int page);
	}

	private static final int SNAP_DURATION = 200;

	private final int mTouchSlop;
	private MoveEndOnClickListener mMoveEndOnClickListener;
	/**
	 * Page the container rests at or is animating to. onLayout reapplies it while no drag or
	 * animation is in progress.
	 */
	private int mPage;
	private boolean mDragging;
	private float mDownX, mDownY;
	private int mDownScrollX;
	private ValueAnimator mAnimator;

	public ShoppingCartEditContainer(Context context, AttributeSet attrs) {
		super(context, attrs);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setMoveEndOnClickListener(MoveEndOnClickListener listener) {
		mMoveEndOnClickListener = listener;
	}

	/**
	 * 不带动画地停到第 page 页（0 或 1），不回调监听者。
	 */
	public void snapToPage(int page) {
		stopAnimation();
		mPage = page;
		scrollTo(getPageScrollX(page), 0);
	}

	private int getPageScrollX(int page) {
		return page == 0 ? 0 : getMaxScrollX();
	}

	/**
	 * Total width of every child after the first. With no extra children it is 0, and both pages
	 * coincide.
	 */
	private int getMaxScrollX() {
		int width = 0;
		for (int i = 1; i < getChildCount(); i++) {
			width += getChildAt(i).getMeasuredWidth();
		}
		return width;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			// The first child is forced to exactly the container width. The others measure to
			// their own layout width.
			int childWidthSpec = i == 0 ? MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY)
					: getChildMeasureSpec(widthMeasureSpec, 0, child.getLayoutParams().width);
			child.measure(childWidthSpec, getChildMeasureSpec(heightMeasureSpec, 0, child.getLayoutParams().height));
			height = Math.max(height, child.getMeasuredHeight());
		}
		// Tallest child, resolved against the parent's height spec. The second pass then makes
		// every child exactly that height.
		height = resolveSize(height, heightMeasureSpec);
		// 各页都和容器一样高
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.measure(MeasureSpec.makeMeasureSpec(child.getMeasuredWidth(), MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
		}
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int left = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.layout(left, 0, left + child.getMeasuredWidth(), child.getMeasuredHeight());
			left += child.getMeasuredWidth();
		}
		// Skipped while dragging or animating, so a layout pass does not jump the scroll away from
		// the finger or the animation.
		if (!mDragging && mAnimator == null) {
			scrollTo(getPageScrollX(mPage), 0);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				onDown(ev);
				break;
			case MotionEvent.ACTION_MOVE:
				startDragIfHorizontal(ev);
				break;
			default:
				break;
		}
		// Once a horizontal drag starts, the rest of the gesture is taken from the children and
		// routed to onTouchEvent.
		return mDragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				onDown(ev);
				break;
			case MotionEvent.ACTION_MOVE:
				startDragIfHorizontal(ev);
				if (mDragging) {
					// Scroll moves opposite to the finger: dragging left 40 px from scrollX 0
					// gives 40, then clamped to [0, max].
					int scrollX = mDownScrollX - (int) (ev.getX() - mDownX);
					scrollTo(Math.max(0, Math.min(getMaxScrollX(), scrollX)), 0);
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				if (mDragging) {
					mDragging = false;
					// Past half the range it snaps to page 1. With a max of 120, releasing at 61
					// goes to page 1 and releasing at 60 goes to page 0.
					moveToPage(getScrollX() > getMaxScrollX() / 2 ? 1 : 0);
				}
				break;
			default:
				break;
		}
		// Returns true so the container keeps receiving the gesture even when no child consumed
		// the down event.
		return true;
	}

	private void onDown(MotionEvent ev) {
		stopAnimation();
		mDownX = ev.getX();
		mDownY = ev.getY();
		// The scroll at touch-down is the base that later move events offset from.
		mDownScrollX = getScrollX();
		mDragging = false;
	}

	private void startDragIfHorizontal(MotionEvent ev) {
		float dx = ev.getX() - mDownX;
		float dy = ev.getY() - mDownY;
		if (!mDragging && Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(dy)) {
			mDragging = true;
			ViewParent parent = getParent();
			if (parent != null) {
				// Stops an enclosing scrolling parent from taking the gesture back once it is
				// known to be horizontal.
				parent.requestDisallowInterceptTouchEvent(true);
			}
		}
	}

	private void moveToPage(final int page) {
		mPage = page;
		mAnimator = ValueAnimator.ofInt(getScrollX(), getPageScrollX(page)).setDuration(SNAP_DURATION);
		mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				scrollTo((Integer) animation.getAnimatedValue(), 0);
			}
		});
		mAnimator.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				// Clears the field only while it still refers to this animator, so a newer
				// animation is not dropped.
				if (animation == mAnimator) {
					mAnimator = null;
				}
			}
		});
		mAnimator.start();
		// Runs right after the animation starts, before the scroll reaches the page.
		if (mMoveEndOnClickListener != null) {
			mMoveEndOnClickListener.moveEndOnClickListener(page);
		}
	}

	private void stopAnimation() {
		if (mAnimator != null) {
			ValueAnimator running = mAnimator;
			// Cleared before end() so the end callback sees a different animator. end() jumps the
			// scroll straight to the animation's target.
			mAnimator = null;
			running.end();
		}
	}
}

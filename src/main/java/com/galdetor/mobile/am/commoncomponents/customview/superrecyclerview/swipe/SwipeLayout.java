/*
 * Slides the last child (the surface) sideways through translationX, exposing the first child (the
 * bottom), whose measured width is the drag distance. A drag takes the gesture once it passes the
 * touch slop. dragTo clamps the offset to one side and fires onStartOpen when the offset leaves
 * zero. settle animates to open or closed, and reports onOpen or onClose only when the settled
 * state really changes. onLayout places the bottom view by edge and show mode, then reapplies the
 * settled offset unless a drag or animation owns it.
 */
package com.galdetor.mobile.am.commoncomponents.customview.superrecyclerview.swipe;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 可横向滑开的条目：第一个子 View 是底层（操作按钮），最后一个子 View 是表层。
 * 拖动表层露出底层，松手时超过底层宽度一半则打开，否则收起。
 */
public class SwipeLayout extends FrameLayout {

	/** 底层所在的一边，表层向另一边滑开 */
	public enum DragEdge {
		Left, Right
	}

	/** LayDown：底层固定不动，表层滑开；PullOut：底层跟着表层一起被拉出 */
	public enum ShowMode {
		LayDown, PullOut
	}

	public enum Status {
		Open, Close, Middle
	}

	public interface SwipeListener {
		/** 从收起状态开始打开 */
		void onStartOpen(SwipeLayout layout);

		void onOpen(SwipeLayout layout);

		void onClose(SwipeLayout layout);
	}

	private static final int SETTLE_DURATION = 200;

	/**
	 * With the default Right edge, the surface moves left, so open offsets are negative.
	 */
	private DragEdge mDragEdge = DragEdge.Right;
	private ShowMode mShowMode = ShowMode.PullOut;
	private final List<SwipeListener> mListeners = new ArrayList<SwipeListener>();
	private final int mTouchSlop;

	/** 表层当前的横向偏移，0 为收起 */
	private float mOffset;
	/** 最近一次停稳后的状态 */
	private boolean mOpened;
	private boolean mDragging;
	private float mDownX, mDownY, mDownOffset;
	private ValueAnimator mAnimator;

	public SwipeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setDragEdge(DragEdge dragEdge) {
		mDragEdge = dragEdge;
		requestLayout();
	}

	public void setShowMode(ShowMode showMode) {
		mShowMode = showMode;
		requestLayout();
	}

	public void addSwipeListener(SwipeListener listener) {
		mListeners.add(listener);
	}

	public Status getOpenStatus() {
		// At or beyond the full drag distance the row is Open, and between zero and that distance
		// it is Middle. Only an offset of exactly zero is Close.
		if (mOffset == 0) {
			return Status.Close;
		}
		return Math.abs(mOffset) >= getDragDistance() ? Status.Open : Status.Middle;
	}

	public void open(boolean smooth) {
		settle(true, smooth);
	}

	public void close(boolean smooth) {
		settle(false, smooth);
	}

	private View getSurfaceView() {
		return getChildAt(getChildCount() - 1);
	}

	private View getBottomView() {
		return getChildAt(0);
	}

	private int getDragDistance() {
		return getBottomView().getMeasuredWidth();
	}

	private float getOpenOffset() {
		// Example: a bottom view 150 px wide gives -150 for the Right edge and +150 for the Left
		// edge.
		return mDragEdge == DragEdge.Right ? -getDragDistance() : getDragDistance();
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		View bottomView = getBottomView();
		int width = right - left;
		int bottomWidth = bottomView.getMeasuredWidth();
		int bottomLeft;
		if (mDragEdge == DragEdge.Right) {
			// For the Right edge, LayDown puts the bottom flush right, under the surface, and
			// PullOut places it just past the right edge so the shared translation pulls it in.
			// The Left edge mirrors this.
			bottomLeft = mShowMode == ShowMode.LayDown ? width - bottomWidth : width;
		} else {
			bottomLeft = mShowMode == ShowMode.LayDown ? 0 : -bottomWidth;
		}
		// Keeps the vertical bounds FrameLayout gave the bottom view and changes only its
		// horizontal position.
		bottomView.layout(bottomLeft, bottomView.getTop(), bottomLeft + bottomWidth, bottomView.getBottom());
		if (!mDragging && mAnimator == null) {
			applyOffset(mOpened ? getOpenOffset() : 0);
		}
	}

	private void applyOffset(float offset) {
		mOffset = offset;
		getSurfaceView().setTranslationX(offset);
		View bottomView = getBottomView();
		// In LayDown the bottom view stays put. In PullOut it moves with the surface.
		bottomView.setTranslationX(mShowMode == ShowMode.PullOut ? offset : 0);
		// 收起时底层被表层盖住，不让它接收点击
		bottomView.setVisibility(offset == 0 ? View.INVISIBLE : View.VISIBLE);
	}

	private void dragTo(float offset) {
		float distance = getDragDistance();
		if (mDragEdge == DragEdge.Right) {
			// The Right edge keeps the offset in [-distance, 0] and the Left edge in [0,
			// distance]. Example: with a distance of 150, an offset of -200 becomes -150.
			offset = Math.max(-distance, Math.min(0, offset));
		} else {
			offset = Math.max(0, Math.min(distance, offset));
		}
		// Fires each time the offset moves off zero, including at the start of an opening
		// animation from closed.
		if (mOffset == 0 && offset != 0) {
			for (SwipeListener listener : mListeners) {
				listener.onStartOpen(this);
			}
		}
		applyOffset(offset);
	}

	private void settle(final boolean open, boolean smooth) {
		if (mAnimator != null) {
			ValueAnimator running = mAnimator;
			mAnimator = null;
			// The field is cleared before cancel, so the cancelled animator's end callback does
			// not report a settle.
			running.cancel();
		}
		float target = open ? getOpenOffset() : 0;
		// Jumps straight to the target when no animation is wanted or the offset is already there.
		// onSettled still runs, so mOpened stays correct.
		if (!smooth || target == mOffset) {
			dragTo(target);
			onSettled(open);
			return;
		}
		mAnimator = ValueAnimator.ofFloat(mOffset, target).setDuration(SETTLE_DURATION);
		mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				dragTo((Float) animation.getAnimatedValue());
			}
		});
		mAnimator.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				// 被新的 settle 取消时 mAnimator 已换掉，不再回调
				if (animation == mAnimator) {
					mAnimator = null;
					onSettled(open);
				}
			}
		});
		mAnimator.start();
	}

	private void onSettled(boolean open) {
		// Listeners hear only real state changes: closing a row that is already closed reports
		// nothing.
		if (mOpened == open) {
			return;
		}
		mOpened = open;
		for (SwipeListener listener : mListeners) {
			if (open) {
				listener.onOpen(this);
			} else {
				listener.onClose(this);
			}
		}
	}

	private void startDragIfHorizontal(MotionEvent ev) {
		float dx = ev.getX() - mDownX;
		float dy = ev.getY() - mDownY;
		if (!mDragging && Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(dy)) {
			mDragging = true;
			ViewParent parent = getParent();
			if (parent != null) {
				parent.requestDisallowInterceptTouchEvent(true);
			}
		}
	}

	private void startTouch(MotionEvent ev) {
		mDownX = ev.getX();
		mDownY = ev.getY();
		// The drag continues from the offset at touch-down, so an open row can be dragged closed.
		mDownOffset = mOffset;
		mDragging = false;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				startTouch(ev);
				break;
			case MotionEvent.ACTION_MOVE:
				startDragIfHorizontal(ev);
				break;
			default:
				break;
		}
		return mDragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				startTouch(ev);
				break;
			case MotionEvent.ACTION_MOVE:
				startDragIfHorizontal(ev);
				if (mDragging) {
					// Example: down at x=300 on a row open at -150, with the finger now at 360,
					// gives an offset of -90.
					dragTo(mDownOffset + ev.getX() - mDownX);
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				if (mDragging) {
					// Opens when past half the drag distance: with 150, an offset of 76 opens and
					// 75 closes.
					settle(Math.abs(mOffset) > getDragDistance() / 2f, true);
				} else if (mOffset != 0) {
					// 点击已打开条目的表层：收起
					close(true);
				}
				mDragging = false;
				break;
			default:
				break;
		}
		// Consumes every event, so the row keeps the gesture even when no child handled the down
		// event.
		return true;
	}
}

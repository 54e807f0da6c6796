/*
 * Keeps a set of open adapter positions and reapplies it each time a row is bound, so recycled
 * swipe rows show the right state. A data observer keeps those positions in step with insertions
 * and removals and clears them on a full change. Each holder gets one SwipeListener on its first
 * bind. That listener updates the open set and, in Single mode, closes the other layouts when one
 * starts to open. Every layout that has been bound stays in mSwipeLayouts, so closeAllExcept
 * reaches rows on screen and recycled ones alike.
 */
package com.galdetor.mobile.am.commoncomponents.customview.superrecyclerview.swipe;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 条目可滑开的 RecyclerView 适配器：按位置记住哪些条目是打开的，复用的条目绑定时恢复对应状态；
 * Mode.Single 下打开一条时收起其它条目。子类照常实现 onCreateViewHolder / onBindViewHolder。
 */
public abstract class BaseSwipeAdapter<VH extends BaseSwipeAdapter.BaseSwipeableViewHolder>
		extends RecyclerView.Adapter<VH> implements SwipeItemManagerInterface {

	private Mode mMode = Mode.Single;
	/**
	 * Adapter positions of rows last reported fully open.
	 */
	private final Set<Integer> mOpenPositions = new HashSet<Integer>();
	private final Set<SwipeLayout> mSwipeLayouts = new HashSet<SwipeLayout>();

	public BaseSwipeAdapter() {
		// 整体刷新后位置不再对应原来的条目，全部按收起处理
		registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
			@Override
			public void onChanged() {
				mOpenPositions.clear();
			}

			@Override
			public void onItemRangeInserted(int positionStart, int itemCount) {
				// Insert: positions at or after the insert point move up by itemCount. None are
				// dropped, because dropFrom equals shiftFrom.
				shiftOpenPositions(positionStart, positionStart, itemCount);
			}

			@Override
			public void onItemRangeRemoved(int positionStart, int itemCount) {
				// Remove: positions inside the removed range are dropped and later ones move down.
				// Removing 2 items at 3 turns {1, 4, 6} into {1, 4}.
				shiftOpenPositions(positionStart, positionStart + itemCount, -itemCount);
			}
		});
	}

	private void shiftOpenPositions(int dropFrom, int shiftFrom, int delta) {
		Set<Integer> shifted = new HashSet<Integer>();
		for (Integer p : mOpenPositions) {
			if (p < dropFrom) {
				shifted.add(p);
			} else if (p >= shiftFrom) {
				shifted.add(p + delta);
			}
		}
		mOpenPositions.clear();
		mOpenPositions.addAll(shifted);
	}

	@Override
	public void onBindViewHolder(VH holder, int position, List<Object> payloads) {
		super.onBindViewHolder(holder, position, payloads);
		bindSwipe(holder, position);
	}

	private void bindSwipe(final VH holder, int position) {
		SwipeLayout swipeLayout = holder.swipeLayout;
		// Created once per holder. It reads getAdapterPosition when each event fires, so it stays
		// correct after the holder is rebound to another position.
		if (holder.swipeListener == null) {
			holder.swipeListener = new SwipeLayout.SwipeListener() {
				@Override
				public void onStartOpen(SwipeLayout layout) {
					if (mMode == Mode.Single) {
						closeAllExcept(layout);
					}
				}

				@Override
				public void onOpen(SwipeLayout layout) {
					if (mMode == Mode.Single) {
						mOpenPositions.clear();
					}
					mOpenPositions.add(holder.getAdapterPosition());
				}

				@Override
				public void onClose(SwipeLayout layout) {
					mOpenPositions.remove(holder.getAdapterPosition());
				}
			};
			swipeLayout.addSwipeListener(holder.swipeListener);
			mSwipeLayouts.add(swipeLayout);
		}
		if (mOpenPositions.contains(position)) {
			// Applied without animation, so a recycled row shows its final state at once.
			swipeLayout.open(false);
		} else {
			swipeLayout.close(false);
		}
	}

	@Override
	public void setMode(Mode mode) {
		mMode = mode;
	}

	@Override
	public Mode getMode() {
		return mMode;
	}

	@Override
	public void closeAllExcept(SwipeLayout layout) {
		for (SwipeLayout swipeLayout : mSwipeLayouts) {
			if (swipeLayout != layout && swipeLayout.getOpenStatus() != SwipeLayout.Status.Close) {
				swipeLayout.close(true);
			}
		}
	}

	/**
	 * 条目视图中的 SwipeLayout（条目根视图本身或其中第一个）存入 swipeLayout。
	 */
	public static class BaseSwipeableViewHolder extends RecyclerView.ViewHolder {

		public SwipeLayout swipeLayout;

		/**
		 * Set by the adapter on the holder's first bind and kept for later binds.
		 */
		SwipeLayout.SwipeListener swipeListener;

		public BaseSwipeableViewHolder(View itemView) {
			super(itemView);
			swipeLayout = findSwipeLayout(itemView);
		}

		/**
		 * Depth-first search, in child order. It returns the first SwipeLayout found, or null.
		 */
		private static SwipeLayout findSwipeLayout(View view) {
			if (view instanceof SwipeLayout) {
				return (SwipeLayout) view;
			}
			if (view instanceof ViewGroup) {
				ViewGroup group = (ViewGroup) view;
				for (int i = 0; i < group.getChildCount(); i++) {
					SwipeLayout found = findSwipeLayout(group.getChildAt(i));
					if (found != null) {
						return found;
					}
				}
			}
			return null;
		}
	}
}

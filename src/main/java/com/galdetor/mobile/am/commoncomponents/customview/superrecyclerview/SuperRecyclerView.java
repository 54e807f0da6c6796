/*
 * Wraps a RecyclerView together with an empty view and a load-more progress view inflated from a
 * layout resource. An adapter observer updates the empty view and resets the load-more flag on
 * full changes, insertions and removals. A scroll listener asks the OnMoreListener for more data
 * when the last visible row comes near the end. Load-more works only with a LinearLayoutManager or
 * subclass, and it fires once until the data changes or hideMoreProgress is called.
 */
package com.galdetor.mobile.am.commoncomponents.customview.superrecyclerview;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.galdetor.mobile.R;

/**
 * RecyclerView 外加空视图（列表为空时显示，内含 R.id.empty_text）和底部“加载更多”进度条。
 */
public class SuperRecyclerView extends FrameLayout {

	private RecyclerView mRecycler;
	private View mEmptyView;
	private View mMoreProgress;

	private RecyclerView.Adapter mAdapter;
	private OnMoreListener mOnMoreListener;
	private int mItemsBeforeMore;
	/** 已请求更多、还未收到数据或 hideMoreProgress 之前不再重复请求 */
	private boolean isLoadingMore;

	/**
	 * Only full changes, insertions and removals are overridden. Item updates and moves leave the
	 * empty view and the load-more flag as they are.
	 */
	private final RecyclerView.AdapterDataObserver mDataObserver = new RecyclerView.AdapterDataObserver() {
		@Override
		public void onChanged() {
			onDataChanged();
		}

		@Override
		public void onItemRangeInserted(int positionStart, int itemCount) {
			onDataChanged();
		}

		@Override
		public void onItemRangeRemoved(int positionStart, int itemCount) {
			onDataChanged();
		}
	};

	public SuperRecyclerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.widget_superrecyclerview, this);
		mRecycler = (RecyclerView) findViewById(R.id.superrecyclerview_list);
		mEmptyView = findViewById(R.id.superrecyclerview_empty);
		mMoreProgress = findViewById(R.id.superrecyclerview_more_progress);
		mRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				checkMore();
			}
		});
	}

	public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
		mRecycler.setLayoutManager(layoutManager);
	}

	/**
	 * The old adapter's observer is unregistered first, so a replaced adapter stops driving this
	 * view. Passing null hides the empty view.
	 */
	public void setAdapter(RecyclerView.Adapter adapter) {
		if (mAdapter != null) {
			mAdapter.unregisterAdapterDataObserver(mDataObserver);
		}
		mAdapter = adapter;
		mRecycler.setAdapter(adapter);
		if (adapter != null) {
			adapter.registerAdapterDataObserver(mDataObserver);
		}
		onDataChanged();
	}

	public void addItemDecoration(RecyclerView.ItemDecoration decoration) {
		mRecycler.addItemDecoration(decoration);
	}

	public RecyclerView getRecyclerView() {
		return mRecycler;
	}

	public View getEmptyView() {
		return mEmptyView;
	}

	/**
	 * 最后一个可见条目距末尾不足 max 条时（max 为 1 即滚到最后一条时）调用 listener，直到数据变化或 hideMoreProgress。
	 */
	public void setupMoreListener(OnMoreListener listener, int max) {
		mOnMoreListener = listener;
		mItemsBeforeMore = max;
	}

	public void hideMoreProgress() {
		isLoadingMore = false;
		mMoreProgress.setVisibility(View.GONE);
	}

	private void onDataChanged() {
		hideMoreProgress();
		// With no adapter the list counts as not empty, so the empty view stays hidden.
		boolean empty = mAdapter != null && mAdapter.getItemCount() == 0;
		mEmptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
	}

	private void checkMore() {
		RecyclerView.LayoutManager layoutManager = mRecycler.getLayoutManager();
		if (mOnMoreListener == null || isLoadingMore || !(layoutManager instanceof LinearLayoutManager)) {
			return;
		}
		final int total = layoutManager.getItemCount();
		final int lastVisible = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
		// Example: 20 items and a threshold of 3 fire once position 17 or later is visible (17 >=
		// 20 - 3).
		if (total > 0 && lastVisible >= total - mItemsBeforeMore) {
			isLoadingMore = true;
			mMoreProgress.setVisibility(View.VISIBLE);
			// onScrolled 也会在布局过程中回调，放到下一轮消息里再通知，避免在布局中改动数据
			post(new Runnable() {
				@Override
				public void run() {
					// Reports the values captured when the threshold was crossed, not the values
					// current when the post runs.
					mOnMoreListener.onMoreAsked(total, mItemsBeforeMore, lastVisible);
				}
			});
		}
	}
}

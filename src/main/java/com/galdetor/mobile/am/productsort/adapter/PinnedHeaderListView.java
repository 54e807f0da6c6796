package com.galdetor.mobile.am.productsort.adapter;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A ListView for a SectionedBaseAdapter that keeps the header of the section at the top pinned
 * over the list; the next section's header pushes it up as it arrives. The pinned header is
 * fetched from the adapter with getSectionHeaderView on every scroll. A tap on it goes to the
 * OnHeaderClickListener (or, without one, to the header view's own click listener).
 */
public class PinnedHeaderListView extends ListView implements AbsListView.OnScrollListener {

	public interface OnHeaderClickListener {
		void onHeaderClick(int section);
	}

	/**
	 * Turns a raw list click into onSectionClick for a header row or into
	 * onItemClick(section, position) for an item row.
	 */
	public static abstract class OnItemClickListener implements AdapterView.OnItemClickListener {

		public abstract void onItemClick(AdapterView<?> adapterView, View view, int section, int position, long id);

		public abstract void onSectionClick(AdapterView<?> adapterView, View view, int section, long id);

		@Override
		public void onItemClick(AdapterView<?> adapterView, View view, int rawPosition, long id) {
			if (!(adapterView instanceof PinnedHeaderListView)) {
				return;
			}
			PinnedHeaderListView list = (PinnedHeaderListView) adapterView;
			SectionedBaseAdapter adapter = list.sectionedAdapter;
			int position = rawPosition - list.getHeaderViewsCount();
			if (adapter == null || position < 0 || position >= adapter.getCount()) {
				return;
			}
			int section = adapter.getSectionForPosition(position);
			if (adapter.isSectionHeader(position)) {
				onSectionClick(adapterView, view, section, id);
			} else {
				onItemClick(adapterView, view, section, adapter.getPositionInSectionForPosition(position), id);
			}
		}
	}

	private SectionedBaseAdapter sectionedAdapter;
	private OnScrollListener userScrollListener;
	private OnHeaderClickListener headerClickListener;
	private View header;
	private int headerSection = -1;
	private int headerOffset;
	private boolean headerTouched;
	private float downX, downY;
	private final int touchSlop;

	public PinnedHeaderListView(Context context) {
		this(context, null);
	}

	public PinnedHeaderListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		super.setOnScrollListener(this);
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		sectionedAdapter = adapter instanceof SectionedBaseAdapter ? (SectionedBaseAdapter) adapter : null;
		header = null;
		headerSection = -1;
		super.setAdapter(adapter);
	}

	public void setOnHeaderClickListener(OnHeaderClickListener listener) {
		headerClickListener = listener;
	}

	@Override
	public void setOnScrollListener(OnScrollListener listener) {
		userScrollListener = listener;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (userScrollListener != null) {
			userScrollListener.onScrollStateChanged(view, scrollState);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		updateHeader(firstVisibleItem - getHeaderViewsCount(), visibleItemCount);
		if (userScrollListener != null) {
			userScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
	}

	private void updateHeader(int first, int visibleCount) {
		if (sectionedAdapter == null || first < 0 || first >= sectionedAdapter.getCount() || getChildCount() == 0) {
			header = null;
			invalidate();
			return;
		}
		int section = sectionedAdapter.getSectionForPosition(first);
		// The one pinned view is handed back as convertView and bound to the section now at the top.
		header = sectionedAdapter.getSectionHeaderView(section, header, this);
		headerSection = section;
		measureHeader();
		headerOffset = 0;
		// The next header row on screen pushes the pinned one up once it reaches it.
		for (int i = 1; i < visibleCount && i < getChildCount(); i++) {
			if (first + i < sectionedAdapter.getCount() && sectionedAdapter.isSectionHeader(first + i)) {
				int top = getChildAt(i).getTop();
				if (top < header.getMeasuredHeight() + getPaddingTop()) {
					headerOffset = top - header.getMeasuredHeight() - getPaddingTop();
				}
				break;
			}
		}
		invalidate();
	}

	private void measureHeader() {
		int width = getWidth() - getPaddingLeft() - getPaddingRight();
		int widthSpec = MeasureSpec.makeMeasureSpec(Math.max(width, 0), MeasureSpec.EXACTLY);
		int heightSpec;
		if (header.getLayoutParams() != null && header.getLayoutParams().height > 0) {
			heightSpec = MeasureSpec.makeMeasureSpec(header.getLayoutParams().height, MeasureSpec.EXACTLY);
		} else {
			heightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		}
		header.measure(widthSpec, heightSpec);
		header.layout(0, 0, header.getMeasuredWidth(), header.getMeasuredHeight());
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (header != null) {
			int saved = canvas.save();
			canvas.translate(getPaddingLeft(), getPaddingTop() + headerOffset);
			canvas.clipRect(0, 0, header.getMeasuredWidth(), header.getMeasuredHeight());
			header.draw(canvas);
			canvas.restoreToCount(saved);
		}
	}

	private boolean isOverHeader(float x, float y) {
		float top = getPaddingTop() + headerOffset;
		return header != null && x >= getPaddingLeft() && x < getPaddingLeft() + header.getMeasuredWidth()
				&& y >= top && y < top + header.getMeasuredHeight();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		int action = ev.getActionMasked();
		if (action == MotionEvent.ACTION_DOWN && isOverHeader(ev.getX(), ev.getY())) {
			headerTouched = true;
			downX = ev.getX();
			downY = ev.getY();
			return true;
		}
		if (headerTouched) {
			if (action == MotionEvent.ACTION_UP) {
				headerTouched = false;
				if (isOverHeader(ev.getX(), ev.getY())) {
					if (headerClickListener != null) {
						headerClickListener.onHeaderClick(headerSection);
					} else {
						header.performClick();
					}
				}
				return true;
			}
			if (action == MotionEvent.ACTION_CANCEL) {
				headerTouched = false;
				return true;
			}
			if (action == MotionEvent.ACTION_MOVE && Math.abs(ev.getY() - downY) <= touchSlop
					&& Math.abs(ev.getX() - downX) <= touchSlop) {
				return true;
			}
			// A drag that starts on the header scrolls the list: the list gets the press first.
			headerTouched = false;
			MotionEvent down = MotionEvent.obtain(ev);
			down.setAction(MotionEvent.ACTION_DOWN);
			down.setLocation(downX, downY);
			super.dispatchTouchEvent(down);
			down.recycle();
		}
		return super.dispatchTouchEvent(ev);
	}
}

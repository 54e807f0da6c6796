/*
 * ViewPager that moves to the next page every 4000 ms through a Handler and a single
 * self-reposting Runnable, wrapping from the last page back to the first. A touch-down removes the
 * queued tick and sets touching. Touch up or cancel clears touching and queues the tick again.
 * Detaching removes the tick. Reattaching restarts it. Only the XML constructor starts the cycle.
 */
package com.galdetor.mobile.am.homepage.view;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 *  自动无限滚动ViewPage
 *
 */
public class AutomaticViewPage extends ViewPager
{

	private static final int POST_DELAYED_TIME = 4000;
	private Handler handler = new Handler();
	private PagerAdapter pagerAdapter;
	private boolean touching;
	private boolean detached;

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// The check on detached keeps the first attach from queuing a second tick on top of the
		// one the XML constructor already posted.
		if (detached) {
			detached = false;
			handler.removeCallbacks(runnable);
			handler.postDelayed(runnable, POST_DELAYED_TIME);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		handler.removeCallbacks(runnable);
		detached = true;
		super.onDetachedFromWindow();
	}

	public AutomaticViewPage(Context context) {
		super(context);
	}

	public AutomaticViewPage(Context context, AttributeSet attrs) {
		super(context, attrs);
		handler.postDelayed(runnable, POST_DELAYED_TIME);
	}

	@Override
	public void setAdapter(PagerAdapter adapter) {
		super.setAdapter(adapter);
		pagerAdapter = adapter;
	}

	@Override
	public PagerAdapter getAdapter() {
		return pagerAdapter;
	}

	@Override
	public int getCurrentItem() {
		return super.getCurrentItem();
	}

	@Override
	public void setCurrentItem(int item) {
		setCurrentItem(item, true);
	}

	@Override
	public void setCurrentItem(int item, boolean smoothScroll) {
		// This gives the wrap-around: with 3 pages, the tick on page 2 asks for item 3, which
		// equals the count, so the pager goes to item 0.
		item = (item == pagerAdapter.getCount()) ? 0 : item;
		super.setCurrentItem(item, smoothScroll);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			touching = true;
			handler.removeCallbacks(runnable);
		} else if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
			touching = false;
			handler.postDelayed(runnable, POST_DELAYED_TIME);
		}
		return super.onTouchEvent(ev);
	}

	/**
	 * Queues one more tick 4000 ms from now and leaves the touching flag as it is.
	 */
	public void stopScrollAndAutoScroll() {
		handler.postDelayed(runnable, POST_DELAYED_TIME);
	}

	Runnable runnable = new Runnable() {
		@Override
		public void run() {
			// If there is no adapter, only one page, or a finger is down, nothing is reposted. The
			// cycle then stays stopped until a touch up, a reattach or stopScrollAndAutoScroll
			// queues it again.
			if (getAdapter() != null && getAdapter().getCount() > 1 && !touching) {
				// Clears any other queued copy, such as one posted on touch up, so only one tick
				// stays pending after this one reposts.
				handler.removeCallbacks(runnable);
				setCurrentItem(getCurrentItem() + 1, true);
				handler.postDelayed(runnable, POST_DELAYED_TIME);
			}

		}
	};
}

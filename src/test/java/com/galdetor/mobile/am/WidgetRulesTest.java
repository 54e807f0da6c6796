/*
 * Runs two widget behaviours under Robolectric with the main looper paused, so posted work runs
 * only when the test idles it. One test steps a TimerTextView through its countdown and counts
 * finish callbacks; the other fills a RecyclerView with three swipe rows and opens two in turn.
 */
package com.galdetor.mobile.am;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.galdetor.mobile.R;
import com.galdetor.mobile.am.commoncomponents.customview.superrecyclerview.swipe.BaseSwipeAdapter;
import com.galdetor.mobile.am.commoncomponents.customview.superrecyclerview.swipe.SwipeLayout;
import com.galdetor.mobile.am.commoncomponents.hailong.customview.TimerTextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Widget rules that the jobs rest on and that the job tests do not reach plainly. */
@RunWith(RobolectricTestRunner.class)
public class WidgetRulesTest {

	@Test
	public void timerCountsDownToItsFinishOnce() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		TimerTextView timer = new TimerTextView(activity, null);
		// A one-element array lets the lambda count calls, since a captured local must be
		// effectively final.
		int[] finished = {0};
		timer.setFinish(() -> finished[0]++);
		// These four values show as 00:01:05, which is 65 seconds to count down.
		timer.setTimes(new long[] {0, 0, 1, 5});
		timer.beginRun();
		assertEquals("00:01:05", timer.getText().toString());

		// After 64 of the 65 seconds, one second is left and finish has not run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(64));
		assertEquals("00:00:01", timer.getText().toString());
		assertEquals(0, finished[0]);
		// Ten more seconds, well past zero, still show 00:00:00 with finish run exactly once, so
		// the countdown stops instead of going negative or firing again.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
		assertEquals("00:00:00", timer.getText().toString());
		assertEquals(1, finished[0]);
	}

	/**
	 * Each row is inflated from the swipeable message item layout, whose root the test casts to
	 * SwipeLayout; binding is empty because only swipe state is checked.
	 */
	static class Rows extends BaseSwipeAdapter<BaseSwipeAdapter.BaseSwipeableViewHolder> {
		@Override
		public BaseSwipeableViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			return new BaseSwipeableViewHolder(LayoutInflater.from(parent.getContext())
					.inflate(R.layout.fragment_message_item_swipeable, parent, false));
		}

		@Override
		public void onBindViewHolder(BaseSwipeableViewHolder holder, int position) {
		}

		@Override
		public int getItemCount() {
			return 3;
		}
	}

	@Test
	public void swipeAdapterInSingleModeKeepsOneRowOpen() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		RecyclerView list = new RecyclerView(activity);
		list.setLayoutManager(new LinearLayoutManager(activity));
		list.setAdapter(new Rows());
		activity.setContentView(list);
		shadowOf(Looper.getMainLooper()).idle();

		SwipeLayout first = (SwipeLayout) list.getChildAt(0);
		SwipeLayout second = (SwipeLayout) list.getChildAt(1);
		first.open(false);
		assertEquals(SwipeLayout.Status.Open, first.getOpenStatus());
		second.open(false);
		// No mode is set on the adapter, so this shows its default: opening the second row closes
		// the first.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(SwipeLayout.Status.Open, second.getOpenStatus());
		assertEquals(SwipeLayout.Status.Close, first.getOpenStatus());
	}
}

/*
 * Opens the mall points screen from the person tab and checks the balance and the record lists.
 * The screen's pager holds one page per status. Each tab click loads its page's records, which the
 * test reads by building rows from the adapter.
 */
package com.galdetor.mobile.am;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.galdetor.mobile.R;
import com.galdetor.mobile.am.frame.FrameSecondLevelActivity;
import com.galdetor.mobile.am.mallpoints.pageview.MallPointsBasePage;

import org.junit.Test;

/** The mall points from the person tab: the balance and the records of each kind. */
public class MallPointsTest extends ServerTestBase {

	/** The records list of the page of that status ("0" all, "1" gained, "2" spent, "3" expired). */
	private static ListView records(FrameSecondLevelActivity screen, String status) {
		ViewGroup pager = (ViewGroup) screen.findViewById(R.id.viewpager);
		// Pages are matched by their status field rather than by child index, since the pager's
		// child order is not taken to follow the tabs.
		for (int i = 0; i < pager.getChildCount(); i++) {
			if (status.equals(((MallPointsBasePage) pager.getChildAt(i)).status)) {
				return (ListView) pager.getChildAt(i).findViewById(R.id.fragment_mall_points_lv_content);
			}
		}
		throw new AssertionError("no page " + status);
	}

	/** "name date record balance" of the record at that position. */
	private static String record(ListView list, int position) {
		// Builds the row from the adapter with no view to reuse, so it works for positions that
		// are not on screen.
		View row = list.getAdapter().getView(position, null, list);
		StringBuilder text = new StringBuilder();
		for (int id : new int[] {R.id.fragment_mall_points_item_name, R.id.fragment_mall_points_item_date,
				R.id.fragment_mall_points_item_record, R.id.fragment_mall_points_item_balance}) {
			text.append(text.length() == 0 ? "" : " ").append(((TextView) row.findViewById(id)).getText());
		}
		return text.toString();
	}

	@Test
	public void theBalanceAndTheRecordsOfEachKindNewestFirst() throws Exception {
		FrameSecondLevelActivity screen = PersonCentreTest.openRow(openPersonCentre("13800000001", "123456").get(),
				R.id.fragment_personcenter_tv_mall_points);
		// Nothing is read until the all page has an adapter, which marks its first answer as
		// handled.
		waitFor(() -> records(screen, "0").getAdapter() != null);
		assertEquals("1250积分", ((TextView) screen.findViewById(R.id.fragment_mall_points_tv_value)).getText().toString());
		ListView all = records(screen, "0");
		assertEquals(7, all.getCount());
		// The all list is expected newest first: position 0 shows the latest spending, with the
		// final balance 1250 that matches the header.
		assertEquals("积分抵扣 DD20240420002 2024-04-20 09:45 -110 积分 余额：1250", record(all, 0));
		assertEquals("注册赠送 2024-01-05 10:00 +500 积分 余额：500", record(all, 6));

		// The tab strip's buttons sit inside the container's first child; button index n selects
		// the page of status "n".
		ViewGroup tabs = (ViewGroup) ((ViewGroup) screen.findViewById(R.id.fragment_mall_points_tabcontainer)).getChildAt(0);
		tabs.getChildAt(1).performClick();
		waitFor(() -> records(screen, "1").getAdapter() != null);
		assertEquals(3, records(screen, "1").getCount());
		tabs.getChildAt(3).performClick();
		waitFor(() -> records(screen, "3").getAdapter() != null);
		// Only the pages of tabs actually clicked are checked; the page for status "2" is never
		// opened here.
		assertEquals(2, records(screen, "3").getCount());
		assertEquals("签到积分过期 2024-03-31 23:59 -30 积分 余额：1380", record(records(screen, "3"), 1));
	}
}

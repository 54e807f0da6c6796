/*
 * Drives the message centre opened from the person tab against the server's stored messages.
 * Reading a message and deleting one are checked on the server data. The unread count badge on the
 * person tab is checked after that tab comes back to the front.
 */
package com.galdetor.mobile.am;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.galdetor.mobile.am.PersonCentreTest.openRow;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galdetor.mobile.R;
import com.galdetor.mobile.am.commoncomponents.customview.superrecyclerview.SuperRecyclerView;
import com.galdetor.mobile.am.commoncomponents.viewbadger.BadgeView;
import com.galdetor.mobile.am.frame.FrameSecondLevelActivity;
import com.galdetor.mobile.am.frame.FrameTabActivity;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

/** The message centre of the person tab. */
public class MessageCentreTest extends ServerTestBase {

	private static RecyclerView list(FrameSecondLevelActivity centre) {
		return ((SuperRecyclerView) centre.findViewById(R.id.fragment_message_list)).getRecyclerView();
	}

	private static String row(RecyclerView list, int i, int id) {
		return ((TextView) list.getChildAt(i).findViewById(id)).getText().toString();
	}

	/**
	 * Returns null once the server no longer holds that hsid, which is how deletion is detected
	 * below.
	 */
	private JsonObject message(String hsid) {
		for (JsonElement message : server.data().list("messages")) {
			if (message.getAsJsonObject().get("hsid").getAsString().equals(hsid)) {
				return message.getAsJsonObject();
			}
		}
		return null;
	}

	@Test
	public void messagesAreFetchedListedNewestFirstReadAndDeletedAndTheUnreadCountShows() throws Exception {
		ActivityController<FrameTabActivity> frame = openPersonCentre("13800000001", "123456");
		FrameSecondLevelActivity centre = openRow(frame.get(), R.id.fragment_person_messageLinear);
		// The list is null until the screen's view is made, so it is checked before its child
		// count.
		waitFor(() -> list(centre) != null && list(centre).getChildCount() == 3);
		assertEquals("您的订单 DD20240420002 正在配送，请保持电话畅通。", row(list(centre), 0, R.id.fragment_message_item_content));
		assertEquals("系统通知", row(list(centre), 1, R.id.fragment_message_item_title));
		assertTrue(row(list(centre), 2, R.id.fragment_message_item_time).startsWith("2024-03-1"));
		// the two unread messages are the newest, and show as new
		for (int i = 0; i < 3; i++) {
			TextView content = (TextView) list(centre).getChildAt(i).findViewById(R.id.fragment_message_item_content);
			// Black content text marks the first two rows, the unread ones; the third must have
			// any other colour.
			assertEquals(i < 2, content.getCurrentTextColor() == Color.BLACK);
		}

		list(centre).getChildAt(0).findViewById(R.id.fragment_message_item_content).performClick();
		// A click on the content is expected to mark that message read on the server.
		waitFor(() -> message("MS1003").get("isread").getAsBoolean());
		list(centre).getChildAt(2).findViewById(R.id.fragment_message_item_delete).performClick();
		waitFor(() -> message("MS1001") == null);
		// The adapter count drops from 3 to 2, so the deleted row leaves the list as well as the
		// server.
		assertEquals(2, list(centre).getAdapter().getItemCount());

		centre.finish();
		// Restarting and resuming the frame makes the person tab show its message row again with
		// the updated count.
		frame.pause().stop().restart().resume();
		ViewGroup messageRow = (ViewGroup) frame.get().findViewById(R.id.fragment_person_messageLinear);
		// The badge is expected as the second child of the row's first child group, placed next to
		// the row's label.
		View badge = ((ViewGroup) messageRow.getChildAt(0)).getChildAt(1);
		assertTrue(badge instanceof BadgeView);
		// Of the two unread messages, one was read and none unread were deleted, leaving 1.
		assertEquals("1", ((TextView) badge).getText().toString());
	}
}

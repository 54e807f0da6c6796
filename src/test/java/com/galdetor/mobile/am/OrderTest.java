/*
 * Robolectric tests of the order tab against the test server's order, photo order and complaint
 * data. A logged-in frame opens the tab and loads the first page of the all list. Helpers then
 * find a status page in the pager, bind rows by scrolling, and read texts and the adapter's orders
 * as "code state" strings. Row and detail buttons start second-level screens whose intents are
 * checked and then built. Cancels, deletes and complaints are checked on the server's stored JSON,
 * and again in the list rows where the screen updates them.
 */
package com.galdetor.mobile.am;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.galdetor.mobile.R;
import com.galdetor.mobile.am.commoncomponents.customview.superrecyclerview.SuperRecyclerView;
import com.galdetor.mobile.am.frame.FrameSecondLevelActivity;
import com.galdetor.mobile.am.frame.FrameTabActivity;
import com.galdetor.mobile.am.homepage.UploadImagsActivity;
import com.galdetor.mobile.am.order.OrderDetailFragment;
import com.galdetor.mobile.am.order.OrderDetailImageFragment;
import com.galdetor.mobile.am.order.adapter.OrderListAdapter;
import com.galdetor.mobile.am.order.bean.OrderListItemBean;
import com.galdetor.mobile.am.order.pageview.OrderListAllPage;
import com.galdetor.mobile.am.order.pageview.OrderListArrivedPage;
import com.galdetor.mobile.am.order.pageview.OrderListBasePage;
import com.galdetor.mobile.am.order.pageview.OrderListDeliverPage;
import com.galdetor.mobile.am.order.pageview.OrderListDeliveringPage;
import com.galdetor.mobile.am.order.pageview.OrderListReadyPayPage;
import com.galdetor.mobile.am.ordersubmit.bean.OrderSubmitBean;
import com.galdetor.mobile.am.pay.PayFragment;
import com.galdetor.mobile.am.transport.ComplaintsActivity;
import com.galdetor.mobile.am.transport.TransportDetailFragment;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The order tab: the orders by state, their detail, cancelling and deleting, transport and complaints. */
public class OrderTest extends ServerTestBase {

	/** A later start of user 13800000001, then the tab 订单, its first page loaded. */
	private static FrameTabActivity orderTab() throws Exception {
		// Ten rows on the all page mark its first page as loaded; later tests count on that page
		// size.
		FrameTabActivity frame = frame("13800000001", "123456");
		tab(frame, 3);
		waitFor(() -> orders(frame, OrderListAllPage.class).size() == 10);
		return frame;
	}

	/** The pager's page of that class, as the tab shows it. */
	private static RecyclerView list(FrameTabActivity frame, Class<? extends OrderListBasePage> type) {
		ViewPager pager = (ViewPager) frame.findViewById(R.id.viewpager);
		for (int i = 0; i < pager.getChildCount(); i++) {
			// Pages are told apart by class, not child index, since ViewPager may hold its pages
			// in any child order.
			if (type.isInstance(pager.getChildAt(i))) {
				return ((SuperRecyclerView) pager.getChildAt(i).findViewById(R.id.fragment_order_list)).getRecyclerView();
			}
		}
		throw new AssertionError("no page " + type.getSimpleName());
	}

	/** "code state" of each row of the page. */
	private static List<String> orders(FrameTabActivity frame, Class<? extends OrderListBasePage> type) {
		List<String> rows = new ArrayList<String>();
		// Reads the adapter's backing list rather than the views, so rows never bound on screen
		// count too.
		for (OrderListItemBean order : ((OrderListAdapter) list(frame, type).getAdapter()).getmOrderlist()) {
			rows.add(order.getOrderCode() + " " + order.getOrderStatus());
		}
		return rows;
	}

	/** The row at that position, scrolled to. */
	private static View row(FrameTabActivity frame, Class<? extends OrderListBasePage> type, int position) {
		RecyclerView list = list(frame, type);
		// Idling after the scroll lays the list out. Without it findViewHolderForAdapterPosition
		// would find no holder and the itemView read would throw.
		list.scrollToPosition(position);
		shadowOf(Looper.getMainLooper()).idle();
		return list.findViewHolderForAdapterPosition(position).itemView;
	}

	/** Taps the tab's radio button and waits for its page's orders. */
	private static List<String> tab(FrameTabActivity frame, int radio, Class<? extends OrderListBasePage> type) throws Exception {
		frame.findViewById(radio).performClick();
		// Waits for at least one order, so the helper cannot be used for a tab expected to be
		// empty.
		waitFor(() -> orders(frame, type).size() > 0);
		return orders(frame, type);
	}

	private static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	private static String text(Activity activity, int id) {
		// Looks up in the whole window, so views inside any fragment of the activity are found.
		return text(activity.getWindow().getDecorView(), id);
	}

	/** Taps the button and the 确定 of the confirmation it shows. */
	private static void confirm(View button) {
		button.performClick();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
	}

	/** The second-level screen the app opened, showing that fragment. */
	private static FrameSecondLevelActivity opened(Class<?> fragment) {
		Intent intent = nextStarted(FrameSecondLevelActivity.class);
		// Checks the fragment the screen will show before building it with that same intent.
		assertEquals(fragment.getName(), intent.getStringExtra("fragmentName"));
		return Robolectric.buildActivity(FrameSecondLevelActivity.class, intent).setup().get();
	}

	private JsonObject order(String code) {
		for (JsonElement order : server.data().list("orders")) {
			if (order.getAsJsonObject().get("orderCode").getAsString().equals(code)) {
				return order.getAsJsonObject();
			}
		}
		return null;
	}

	private static boolean shown(View row, int id) {
		return row.findViewById(id).getVisibility() == View.VISIBLE;
	}

	@Test
	public void eachStateTabListsItsOrdersPagedWithThePayCountdownAndTheRowActions() throws Exception {
		FrameTabActivity frame = orderTab();
		// Binding row 9, the last of the first ten, is expected to load the next page, bringing
		// the list to 12.
		row(frame, OrderListAllPage.class, 9);
		waitFor(() -> orders(frame, OrderListAllPage.class).size() == 12);
		assertEquals(Arrays.asList("DD20240315002 @!@7206", "DD20240301001 @!@7211"), orders(frame, OrderListAllPage.class).subList(10, 12));

		assertEquals(Arrays.asList("DD20240503010 @!@7202", "DD20240502009 @!@7202"), tab(frame, R.id.order_readypay_tab, OrderListReadyPayPage.class));
		View unpaid = row(frame, OrderListReadyPayPage.class, 0);
		// The countdown starts just under 24 hours, so only the minutes' tens digit and hour are
		// fixed; the rest may run while the test does.
		assertTrue(text(unpaid, R.id.fragment_orderlist_item_title_ordernum_state).matches("待付款（剩余23:5\\d:\\d\\d）"));
		assertEquals("¥448.0", text(unpaid, R.id.fragment_orderlist_item_title_real_pay_num));
		assertTrue(shown(unpaid, R.id.fragment_orderlist_item_btns_cancelorder) && !shown(unpaid, R.id.fragment_orderlist_item_btns_transport));
		unpaid.findViewById(R.id.fragment_orderlist_item_btns_pay).performClick();
		Intent pay = nextStarted(FrameSecondLevelActivity.class);
		assertEquals(PayFragment.class.getName(), pay.getStringExtra("fragmentName"));
		// The pay screen gets the order as an OrderSubmitBean in the fragment bundle, carrying the
		// same 448.0 shown on the row.
		assertEquals("448.0", ((OrderSubmitBean) pay.getBundleExtra("fragmentBundle").getSerializable("OrderSubmitBean")).getActualPayPrice());

		assertEquals(Arrays.asList("DD20240428008 @!@7204", "DD20240426007 @!@7204"), tab(frame, R.id.order_ready_deliver_tab, OrderListDeliverPage.class));
		assertEquals(Arrays.asList("DD20240420006 @!@7205", "DD20240418005 @!@7205"), tab(frame, R.id.order_deliverying_tab, OrderListDeliveringPage.class));
		View delivering = row(frame, OrderListDeliveringPage.class, 1);
		assertEquals("配送中", text(delivering, R.id.fragment_orderlist_item_title_ordernum_state));
		assertTrue(shown(delivering, R.id.fragment_orderlist_item_btns_transport) && !shown(delivering, R.id.fragment_orderlist_item_btns_pay));
		ListView products = (ListView) delivering.findViewById(R.id.fragment_orderlist_item_productlist);
		assertEquals(2, products.getCount());
		// The product rows are read straight from the nested list's adapter, with each price shown
		// per unit.
		assertEquals("价格：¥28.00/袋", text(products.getAdapter().getView(0, null, products), R.id.fragment_orderlist_item_productlist_item_productprice));
		assertEquals(Arrays.asList("DD20240405004 @!@7206", "DD20240315002 @!@7206"), tab(frame, R.id.order_arriving_tab, OrderListArrivedPage.class));

		// The dial icon on a row shows the shop's hotline in a dialog.
		row(frame, OrderListArrivedPage.class, 0).findViewById(R.id.fragment_orderlist_item_title_dial).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("4000000000", shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
	}

	@Test
	public void anOrderRowOpensItsDetail() throws Exception {
		FrameTabActivity frame = orderTab();
		// Row 0 of the all list is the newest unpaid order, whose detail is checked below.
		row(frame, OrderListAllPage.class, 0).performClick();
		FrameSecondLevelActivity detail = opened(OrderDetailFragment.class);
		waitFor(() -> detail.findViewById(R.id.fragment_orderdetail_num_item) != null);
		assertEquals("订单号：DD20240503010", text(detail, R.id.fragment_orderdetail_num_item));
		assertEquals("待付款", text(detail, R.id.fragment_orderdetail_item_status_label));
		assertEquals("收货地址: 上海市闵行区七莘路100弄3号2101室", text(detail, R.id.fragment_orderdetail_address_item_address));
		assertEquals("楼层信息: 未填写", text(detail, R.id.fragment_orderdetail_address_item_floor));
		assertEquals("¥408.0", text(detail, R.id.fragment_orderdetail_payinfo_total_price));
		assertEquals("¥30.0", text(detail, R.id.fragment_orderdetail_payinfo_freight));
		assertEquals("¥10.00", text(detail, R.id.fragment_orderdetail_payinfo_servicePrice));
		// The amount to pay is the goods total plus freight plus service fee: 408 + 30 + 10 = 448.
		assertEquals("¥448.0", text(detail, R.id.fragment_orderdetail_payinfo_realpay_total));
		assertEquals("下单时间：2024-05-03 20:25:00", text(detail, R.id.fragment_orderdetail_payinfo_realpay_billtime));
		assertEquals("周末送货", text(detail, R.id.fragment_orderdetail_payinfo_remark));
		ListView products = (ListView) detail.findViewById(R.id.order_detail_product_list);
		View board = products.getAdapter().getView(0, null, products);
		assertEquals("纸面石膏板9.5mm", text(board, R.id.fragment_orderdetail_productlist_item_productname));
		assertEquals("x12", text(board, R.id.fragment_orderdetail_productlist_item_productquantity));
		assertEquals(View.VISIBLE, detail.findViewById(R.id.fragment_order_detail_cancelorder).getVisibility());

		// 立即支付 opens the pay screen of this order in the same screen (the pay screen's fourth entry)
		detail.findViewById(R.id.fragment_order_detail_soonpay).performClick();
		waitFor(() -> detail.findViewById(R.id.fragment_pay_tv_amount) != null
				&& text(detail, R.id.fragment_pay_tv_amount).contains("448.00"));
		assertEquals("订单编号：DD20240503010", text(detail, R.id.fragment_pay_tv_ordercode));
	}

	@Test
	public void aPhotoOrderRowOpensItsDetailToShootAgainCallOrDeleteIt() throws Exception {
		FrameTabActivity frame = orderTab();
		// Row 2 is expected to be a photo order: it shows one picture and offers shooting again
		// instead of deleting.
		View photoRow = row(frame, OrderListAllPage.class, 2);
		assertEquals("待处理", text(photoRow, R.id.fragment_orderlist_item_title_ordernum_state));
		assertEquals(1, ((ViewGroup) photoRow.findViewById(R.id.fragment_orderlist_item_pic_container)).getChildCount());
		assertTrue(shown(photoRow, R.id.fragment_orderlist_item_shutter_again) && !shown(photoRow, R.id.fragment_orderlist_item_btns_delorder));
		photoRow.performClick();
		FrameSecondLevelActivity detail = opened(OrderDetailImageFragment.class);
		waitFor(() -> text(detail, R.id.orderdetail_imags_ordercode).equals("订单号: PZ20240429002"));
		assertEquals("拍照下单", text(detail, R.id.orderdetail_imags_ordertype));
		assertEquals("浦东新区张杨路100号", text(detail, R.id.orderdetail_imags_receiver_address));
		assertEquals("照片上的瓷砖同款，约30平方米", text(detail, R.id.orderdetail_imags_description_label));
		assertEquals(1, ((ViewGroup) detail.findViewById(R.id.orderdetail_imags_pic_container)).getChildCount());

		detail.findViewById(R.id.orderdetail_imags_contacts).performClick();
		// The contact button is expected to start a call intent to the hotline right away, with no
		// dialog.
		Intent call = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals("tel:4000000000", call.getDataString());
		confirm(detail.findViewById(R.id.orderdetail_imags_order_cancel));
		waitFor(detail::isFinishing);
		// Cancelling removes the photo order from the server, leaving only the other one.
		assertEquals(1, server.data().list("imgOrders").size());
		assertEquals("PZ20240422001", server.data().list("imgOrders").get(0).getAsJsonObject().get("orderCode").getAsString());

		// Row 5 is expected to be the remaining photo order, whose detail offers shooting again.
		row(frame, OrderListAllPage.class, 5).performClick();
		FrameSecondLevelActivity other = opened(OrderDetailImageFragment.class);
		waitFor(() -> text(other, R.id.orderdetail_imags_ordercode).equals("订单号: PZ20240422001"));
		other.findViewById(R.id.orderdetail_imags_order_again).performClick();
		nextStarted(UploadImagsActivity.class);
		// Shooting again opens the upload screen and closes this detail.
		assertTrue(other.isFinishing());
	}

	@Test
	public void anUnpaidOrderIsCancelledFromItsRowOrFromItsDetail() throws Exception {
		FrameTabActivity frame = orderTab();
		tab(frame, R.id.order_readypay_tab, OrderListReadyPayPage.class);
		View unpaid = row(frame, OrderListReadyPayPage.class, 1);
		// Cancels the second unpaid order from its row; the server is checked first, then the row.
		confirm(unpaid.findViewById(R.id.fragment_orderlist_item_btns_cancelorder));
		waitFor(() -> "@!@7201".equals(order("DD20240502009").get("orderStatus").getAsString()));
		// The row is looked up again because the list may have rebound it after the change.
		View cancelled = row(frame, OrderListReadyPayPage.class, 1);
		waitFor(() -> text(cancelled, R.id.fragment_orderlist_item_title_ordernum_state).equals("已取消"));
		// Once cancelled, the row is expected to offer delete and no longer offer pay.
		assertTrue(shown(cancelled, R.id.fragment_orderlist_item_btns_delorder) && !shown(cancelled, R.id.fragment_orderlist_item_btns_pay));

		row(frame, OrderListReadyPayPage.class, 0).performClick();
		FrameSecondLevelActivity detail = opened(OrderDetailFragment.class);
		waitFor(() -> detail.findViewById(R.id.fragment_orderdetail_num_item) != null);
		confirm(detail.findViewById(R.id.fragment_order_detail_cancelorder));
		waitFor(detail::isFinishing);
		assertEquals("@!@7201", order("DD20240503010").get("orderStatus").getAsString());
		// A cancel from the detail is expected to close the screen and toast the server's message.
		assertEquals("成功", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aCancelledOrderIsDeletedFromItsRow() throws Exception {
		FrameTabActivity frame = orderTab();
		// Row 9 of the first page is expected to be the one cancelled order there.
		View cancelled = row(frame, OrderListAllPage.class, 9);
		assertEquals("已取消", text(cancelled, R.id.fragment_orderlist_item_title_ordernum_state));
		confirm(cancelled.findViewById(R.id.fragment_orderlist_item_btns_delorder));
		waitFor(() -> order("DD20240320003") == null);
		waitFor(() -> !orders(frame, OrderListAllPage.class).contains("DD20240320003 @!@7201"));
		// Deleting removes the order from the server, so its list drops from 10 to 9.
		assertEquals(9, server.data().list("orders").size());
	}

	@Test
	public void aDeliveredOrderShowsItsTransportAndIsDeletedFromItsRow() throws Exception {
		FrameTabActivity frame = orderTab();
		assertEquals(Arrays.asList("DD20240405004 @!@7206", "DD20240315002 @!@7206"), tab(frame, R.id.order_arriving_tab, OrderListArrivedPage.class));
		View delivered = row(frame, OrderListArrivedPage.class, 0);
		assertTrue(shown(delivered, R.id.fragment_orderlist_item_btns_delorder) && shown(delivered, R.id.fragment_orderlist_item_btns_transport));
		confirm(delivered.findViewById(R.id.fragment_orderlist_item_btns_delorder));
		waitFor(() -> order("DD20240405004") == null);
	}

	@Test
	public void anUnpaidOrderPastItsTimeToPayIsListedCancelled() throws Exception {
		// Gives the second unpaid order a pay deadline that has already passed, before the tab is
		// opened.
		order("DD20240502009").addProperty("payDeadline", "2024-05-02 09:40:00");
		FrameTabActivity frame = orderTab();
		// The all list is expected to show that order with @!@7201, and the ready-pay tab to drop
		// it.
		assertEquals(Arrays.asList("DD20240503010 @!@7202", "DD20240502009 @!@7201"), orders(frame, OrderListAllPage.class).subList(0, 2));
		assertEquals(Arrays.asList("DD20240503010 @!@7202"), tab(frame, R.id.order_readypay_tab, OrderListReadyPayPage.class));
	}

	/** The transport row of the 配送中 tab's second order (two suppliers): its transport screen, loaded. */
	private static FrameSecondLevelActivity transport(FrameTabActivity frame) throws Exception {
		// The second row of this tab is the order with two suppliers used by both transport tests.
		tab(frame, R.id.order_deliverying_tab, OrderListDeliveringPage.class);
		row(frame, OrderListDeliveringPage.class, 1).findViewById(R.id.fragment_orderlist_item_btns_transport).performClick();
		FrameSecondLevelActivity transport = opened(TransportDetailFragment.class);
		// The screen's scroll view is taken to become visible once the transport data has loaded.
		waitFor(() -> transport.findViewById(R.id.elasticScrollView).getVisibility() == View.VISIBLE);
		return transport;
	}

	@Test
	public void aTransportShowsEachSupplierWithItsStepsAndProducts() throws Exception {
		FrameSecondLevelActivity transport = transport(orderTab());
		assertEquals("DD20240418005", text(transport, R.id.fragment_transportlist_item_orderCode));
		assertEquals("收货人：王师傅", text(transport, R.id.fragment_transportlist_item_personName));
		ExpandableListView suppliers = (ExpandableListView) transport.findViewById(R.id.transport_shopping_list);
		ExpandableListAdapter adapter = suppliers.getExpandableListAdapter();
		assertEquals(2, adapter.getGroupCount());
		// Group views are built with no view to reuse, so the second supplier is read without
		// scrolling.
		View store = adapter.getGroupView(1, true, null, suppliers);
		assertEquals("龙牌石膏板专营店", text(store, R.id.storeName));
		GridView grid = (GridView) store.findViewById(R.id.grid_view);
		assertEquals(4, grid.getCount());
		// Each supplier's grid holds four steps; the second is expected to read 已出库.
		assertEquals("已出库", text(grid.getAdapter().getView(1, null, grid), R.id.to_send_the_goods));
		View product = adapter.getChildView(1, 0, true, null, suppliers);
		assertEquals("纸面石膏板9.5mm", text(product, R.id.fragment_orderdetail_productlist_item_productname));
		assertEquals("数量：10", text(product, R.id.fragment_orderdetail_productlist_item_productquantity));
		store.findViewById(R.id.call_phone).performClick();
		Intent call = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		// Unlike the hotline, the supplier's phone is expected to use ACTION_CALL, starting a call
		// with no dial screen in between.
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:021-58880003", call.getDataString());
	}

	@Test
	public void aComplaintAboutASupplierIsFiledOnceAndItsButtonTurnsToComplained() throws Exception {
		FrameSecondLevelActivity transport = transport(orderTab());
		ExpandableListView suppliers = (ExpandableListView) transport.findViewById(R.id.transport_shopping_list);
		// The complaint button sits in the first product row of the first supplier.
		suppliers.getExpandableListAdapter().getChildView(0, 0, true, null, suppliers).findViewById(R.id.complaints).performClick();
		ComplaintsActivity complaint = Robolectric.buildActivity(ComplaintsActivity.class, nextStarted(ComplaintsActivity.class)).setup().get();
		complaint.findViewById(R.id.upload_data).performClick();
		// With nothing checked or typed, sending is refused with a toast and no complaint is
		// filed.
		assertEquals("请输入投诉内容", ShadowToast.getTextOfLatestToast());
		((CheckBox) complaint.findViewById(R.id.Poor_attitude)).setChecked(true);
		((EditText) complaint.findViewById(R.id.other_reason)).setText("送货员未搬上楼");
		complaint.findViewById(R.id.upload_data).performClick();
		waitFor(complaint::isFinishing);
		JsonObject filed = server.data().list("complaints").get(0).getAsJsonObject();
		assertEquals("GY2024041800501", filed.get("supplyOrderId").getAsString());
		// The checked reason and the typed text are expected to be joined with a comma into one
		// complaint text.
		assertEquals("服务态度差,送货员未搬上楼", filed.get("complaintContent").getAsString());
		waitFor(() -> text(suppliers.getExpandableListAdapter().getChildView(0, 0, true, null, suppliers), R.id.complaints).equals("已投诉"));
		// After a complaint, the button is expected to read 已投诉 and be disabled, so a second
		// complaint cannot be filed.
		assertFalse(suppliers.getExpandableListAdapter().getChildView(0, 0, true, null, suppliers).findViewById(R.id.complaints).isEnabled());
	}
}

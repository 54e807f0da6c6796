/*
 * Tests paying an order three ways under Robolectric, against the test server: from a fresh
 * checkout, from one unpaid row of the order tab, and from several unpaid orders merged under one
 * code. Helpers write unpaid orders straight into the server's data, walk the UI to the pay
 * screen, pick a method on its radio group and wait for the next result dialog. Each test then
 * checks both the dialog's text and the order's "status/payType" held by the server. Alipay's
 * outcome comes from PayTask's static nextResultStatus, which the @After hook resets. The WeChat
 * and UnionPay screens the pay screen starts are opened here and their results handed back to it.
 */
package com.galdetor.mobile.am;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.galdetor.mobile.R;
import com.galdetor.mobile.am.application.GaldetorAmApplication;
import com.galdetor.mobile.am.commoncomponents.customview.superrecyclerview.SuperRecyclerView;
import com.galdetor.mobile.am.core.utils.PreferencesUtils;
import com.galdetor.mobile.am.frame.FrameSecondLevelActivity;
import com.galdetor.mobile.am.frame.FrameTabActivity;
import com.galdetor.mobile.am.order.pageview.OrderListAllPage;
import com.galdetor.mobile.am.order.pageview.OrderListBasePage;
import com.galdetor.mobile.am.pay.PayFragment;
import com.galdetor.mobile.am.productsort.ProductSortActivity;
import com.galdetor.mobile.wxapi.WXPayEntryActivity;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.unionpay.uppay.PayActivity;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Paying an order from the checkout and from the order tab (one order, or several merged), each way, and the frame's report. */
public class PayTest extends ServerTestBase {

	/**
	 * PayTask.nextResultStatus is static and outlives a test, so a test that sets a success (as
	 * the reported-once test does with "9000") would otherwise make later Alipay attempts succeed.
	 */
	@After
	public void unpaidAgain() {
		// The value every other test here expects, where an Alipay attempt ends in the unpaid
		// dialog.
		PayTask.nextResultStatus = "6001";
	}

	/** The server's order of that code. */
	private JsonObject order(String code) {
		// Scans the server's live list, so the result is the same JsonObject the server holds, and
		// changing it changes the server's order.
		for (JsonElement order : server.data().list("orders")) {
			if (order.getAsJsonObject().get("orderCode").getAsString().equals(code)) {
				return order.getAsJsonObject();
			}
		}
		// Failing as an assertion makes a missing order a test failure rather than a null pointer
		// later on.
		throw new AssertionError("no order " + code);
	}

	/** "status/payType" of an order the server holds. */
	private String state(String code) {
		// Looks the order up twice, once per field; an order with an empty payType gives a
		// trailing slash, e.g. "@!@7202/".
		return order(code).get("orderStatus").getAsString() + "/" + order(code).get("payType").getAsString();
	}

	/** An order of u1001 waiting for payment, of one line (threeType: the product's kind, kept for the list below). */
	private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

	/**
	 * Writes the order straight into the server's data, so the app sees it only on its next load
	 * of the order list.
	 */
	private void unpaidOrder(String code, String skuId, String name, int qty, double price, String threeType, String isFlag) {
		JsonArray orders = server.data().list("orders");
		// Walks backwards so that removing entry i does not shift the entries still to be checked.
		for (int i = orders.size() - 1; i >= 0; i--) {
			JsonObject seeded = orders.get(i).getAsJsonObject();
			// Orders whose code starts with DD20240506 are kept, so calling this for …001 and then
			// …002 leaves both, and the merged-payment test sees exactly those two.
			if ("@!@7202".equals(seeded.get("orderStatus").getAsString()) && !seeded.get("orderCode").getAsString().startsWith("DD20240506")) {
				orders.remove(i); // the account's other unpaid orders are out of this payment
			}
		}
		// Gson's lenient parser accepts the single quotes and unquoted keys. Both prices are qty ×
		// price formatted as a double, e.g. 10 × 28 gives 280.0 and 40 × 18 gives 720.0. The
		// deadline is set one hour after the creation time.
		orders.add(JsonParser.parseString(String.format("{orderCode: '%s', userId: u1001, orderStatus: '@!@7202',"
				+ " createTime: '%s', payDeadline: '%s', totalPrice: %s, actualPayPrice: %s, freight: 0, paving: 0, servicePrice: 0,"
				+ " payStatus: '@!@7901', payType: '', isFlag: '%s', items: [{skuId: %s, productName: '%s', qty: %d, price: %s, threeType: '%s', parameter: '', unit: '件', productPic: '/img/p.png'}]}",
				code, LocalDateTime.now().format(TIME), LocalDateTime.now().plusHours(1).format(TIME), qty * price, qty * price, isFlag, skuId, name, qty, price, threeType)));
	}

	/** Tab 订单 of u1001's frame once its list (OR003) has arrived. */
	private OrderListBasePage orderTab(FrameTabActivity frame) throws Exception {
		// Index 3 is the order tab, the same index the cash payment later stores as "tabIndex".
		tab(frame, 3);
		waitFor(() -> frame.findViewById(R.id.viewpager) != null);
		ViewPager pager = (ViewPager) frame.findViewById(R.id.viewpager);
		OrderListBasePage page = null;
		for (int i = 0; i < pager.getChildCount(); i++) {
			// Takes the pager child that is the all-orders page; if several match, the last one
			// wins.
			if (pager.getChildAt(i) instanceof OrderListAllPage) {
				page = (OrderListBasePage) pager.getChildAt(i);
			}
		}
		// The page is returned only once its list has rows, so callers can look for a row at once.
		RecyclerView rows = ((SuperRecyclerView) page.findViewById(R.id.fragment_order_list)).getRecyclerView();
		waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() > 0);
		return page;
	}

	/** The order tab's row of an unpaid order (…|去支付) of that product, bound. */
	private static View unpaidRow(OrderListBasePage page, String product) {
		RecyclerView rows = ((SuperRecyclerView) page.findViewById(R.id.fragment_order_list)).getRecyclerView();
		// Robolectric does not lay out views by itself; measuring and laying out at 480 × 4000 px
		// makes the RecyclerView create a child view for each row that fits in that height.
		rows.measure(0, 0);
		rows.layout(0, 0, 480, 4000);
		for (int i = 0; i < rows.getChildCount(); i++) {
			String shown = texts(rows.getChildAt(i));
			// The product must fill a whole "|"-separated field, so a name that is only part of
			// another does not match, and the row must end with the pay button's text.
			if (shown.contains("|" + product + "|") && shown.endsWith("|去支付")) {
				return rows.getChildAt(i);
			}
		}
		throw new AssertionError("no unpaid row of " + product);
	}

	/**
	 * The cast fails if the fragment shown on top is not the pay screen.
	 */
	private static PayFragment payScreen(FrameSecondLevelActivity host) {
		return (PayFragment) shown(host);
	}

	/** 确认支付 with the method of that radio button; the result dialog once shown. */
	private static AlertDialog pay(FrameSecondLevelActivity host, int method) throws InterruptedException {
		View screen = payScreen(host).getView();
		((RadioGroup) screen.findViewById(R.id.fragment_pay_rg_method)).check(method);
		// Keeping the dialog that was showing before the click lets result wait for a new dialog,
		// not one left over from an earlier attempt.
		Object before = ShadowDialog.getLatestDialog();
		screen.findViewById(R.id.fragment_pay_btn_confirm).performClick();
		return result(before);
	}

	/** The result dialog shown after the dialog that was showing before. */
	private static AlertDialog result(Object before) throws InterruptedException {
		// All three conditions are needed: a new dialog, of the result kind, and actually showing.
		waitFor(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog() instanceof AlertDialog
				&& ShadowDialog.getLatestDialog().isShowing());
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	private static final String UNPAID = "支付未完成，您可以换一种方式继续支付，或稍后在订单列表中支付。";

	/**
	 * The message is read through the shadow, since AlertDialog has no public getter for it.
	 */
	private static String message(AlertDialog dialog) {
		return shadowOf(dialog).getMessage().toString();
	}

	/** The UnionPay cashier the pay screen started for its result (the activities started before it passed over). */
	private static ShadowActivity.IntentForResult unionpayCashier(FrameSecondLevelActivity host) throws InterruptedException {
		waitFor(() -> {
			// Activities started before the cashier are taken off the started queue one by one
			// until a PayActivity intent is at its head.
			ShadowActivity.IntentForResult next = shadowOf(host).peekNextStartedActivityForResult();
			if (next != null && !next.intent.getComponent().getClassName().equals(PayActivity.class.getName())) {
				shadowOf(host).getNextStartedActivityForResult();
				return false;
			}
			return next != null;
		});
		return shadowOf(host).getNextStartedActivityForResult();
	}

	/** After the start, the cement and the sand settled and sent to the first area: the pay screen. */
	private static FrameSecondLevelActivity checkoutToPay(FrameTabActivity frame) throws Exception {
		// Grid item 0 opens the sort screen; both products are added and settled, and the first
		// area of the address form is saved.
		ProductSortActivity sort = sortScreen((GridView) frame.findViewById(R.id.homepage_gridview), 0);
		plus(sort, "普通硅酸盐水泥P.O42.5", "中粗黄沙");
		FrameSecondLevelActivity host = settle(sort);
		pickAreaAndSave(host, addressForm(host, "王师傅", "13800000001", "张杨路100号", "3"), 0);
		priced(host);
		host.findViewById(R.id.fragment_ordersubmit_ok).performClick();
		// The submit click changes screens asynchronously, so this waits until the pay fragment is
		// shown.
		waitFor(() -> shown(host) instanceof PayFragment);
		return host;
	}

	private String lastCode() {
		JsonArray orders = server.data().list("orders");
		// The order the checkout just placed is the one at the end of the server's list.
		return orders.get(orders.size() - 1).getAsJsonObject().get("orderCode").getAsString();
	}

	@Test
	public void eachOnlineWayAnswersUnpaidAndTheOrderWaitsThenCashOnDeliveryMovesItOn() throws Exception {
		// No success result is set first, so each online way below is expected to end unpaid.
		FrameSecondLevelActivity host = checkoutToPay(frame("13800000001", "123456"));
		String code = lastCode();

		// The Alipay attempt leaves the status unchanged and the payType empty.
		AlertDialog unpaid = pay(host, R.id.fragment_pay_rb_alipay);
		assertEquals(UNPAID, message(unpaid));
		assertEquals("@!@7202/", state(code));
		unpaid.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();

		// The same screen view is reused for the WeChat and UnionPay attempts below.
		View screen = payScreen(host).getView();
		((RadioGroup) screen.findViewById(R.id.fragment_pay_rg_method)).check(R.id.fragment_pay_rb_weixin);
		Object before = ShadowDialog.getLatestDialog();
		screen.findViewById(R.id.fragment_pay_btn_confirm).performClick();
		// The WeChat entry screen is started on the application, not on the host, so that is where
		// this waits.
		waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
		// The prepay id the server returned is "wx" followed by the order code; the assertion
		// reads it from the last request sent through WXAPIFactory.
		assertEquals("wx" + code, ((PayReq) WXAPIFactory.lastRequest).prepayId);
		// Opening the entry screen finishes it, and the pay screen then shows its result dialog.
		assertTrue(openNext(WXPayEntryActivity.class).isFinishing());
		assertEquals(UNPAID, message(result(before)));
		assertEquals("@!@7202/", state(code));
		ShadowDialog.getLatestDialog().dismiss();

		((RadioGroup) screen.findViewById(R.id.fragment_pay_rg_method)).check(R.id.fragment_pay_rb_unionpay);
		before = ShadowDialog.getLatestDialog();
		screen.findViewById(R.id.fragment_pay_btn_confirm).performClick();
		ShadowActivity.IntentForResult plugin = unionpayCashier(host);
		// Setting up the cashier builds the result it gives back, and that result code and intent
		// are handed to the host as the answer to its request.
		Activity cashier = Robolectric.buildActivity(PayActivity.class, plugin.intent).setup().get();
		shadowOf(host).receiveResult(plugin.intent, shadowOf(cashier).getResultCode(), shadowOf(cashier).getResultIntent());
		assertEquals(UNPAID, message(result(before)));
		assertEquals("@!@7202/", state(code));
		ShadowDialog.getLatestDialog().dismiss();
		// No online attempt succeeded, so no order code is left waiting to be reported.
		assertNull(GaldetorAmApplication.PayOrderCode);

		// Cash on delivery needs no outside screen; the server moves the order on and records
		// "cash" as its payType.
		AlertDialog cash = pay(host, R.id.fragment_pay_rb_cash);
		assertEquals("下单成功，请在收货时付款。", message(cash));
		assertEquals("@!@7204/cash", state(code));
		cash.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The positive button starts the frame asynchronously; idling the main looper runs that
		// before the next start is checked.
		shadowOf(Looper.getMainLooper()).idle();
		nextStarted(FrameTabActivity.class);
		// The tab to open is passed through preferences, with 3 being the order tab.
		assertEquals(3, PreferencesUtils.getInt(host, "tabIndex"));
		assertTrue(host.isFinishing());
	}

	@Test
	public void aPaidOrderIsReportedOnceWhenTheFrameShowsAgain() throws Exception {
		logIn("13800000001", "123456");
		// A started controller, unlike frame(), lets the test pause, stop and restart the frame
		// itself.
		ActivityController<FrameTabActivity> frame = laterStart("上海市", "310100");
		waitFor(() -> frame.get().findViewById(R.id.homepage_gridview) != null
				&& ((GridView) frame.get().findViewById(R.id.homepage_gridview)).getCount() > 0);
		FrameSecondLevelActivity host = checkoutToPay(frame.get());
		// The frame goes to the background as it would under the second-level screen, so its later
		// restart is what reports the payment.
		frame.pause().stop();
		String code = lastCode();
		// This value makes the next Alipay attempt succeed.
		PayTask.nextResultStatus = "9000";
		AlertDialog paid = pay(host, R.id.fragment_pay_rb_alipay);
		assertEquals("支付成功！", message(paid));
		assertEquals("@!@7204/alipay", state(code));
		// The paid code is held on the application until the frame reports it.
		assertEquals(code, GaldetorAmApplication.PayOrderCode);

		paid.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Delivering the started intent through newIntent and then restarting the same frame is
		// the path that reports the payment.
		frame.newIntent(nextStarted(FrameTabActivity.class)).restart().resume();
		// Once reported, the code is cleared, so showing the frame again does not report it a
		// second time.
		waitFor(() -> GaldetorAmApplication.PayOrderCode == null);
		assertEquals(3, frame.get().mTabHost.getCurrentTab());
		// The server marks the order as reported and adds a notice to the end of its messages
		// list.
		assertTrue(order(code).get("payReported").getAsBoolean());
		JsonArray messages = server.data().list("messages");
		JsonObject notice = messages.get(messages.size() - 1).getAsJsonObject();
		assertEquals(Arrays.asList("wang1001", "订单已支付", "您的订单 " + code + " 已支付成功，我们将尽快为您配货。"),
				Arrays.asList(notice.get("sysName").getAsString(), notice.get("msgtitle").getAsString(), notice.get("msgcontent").getAsString()));
	}

	@Test
	public void severalUnpaidOrdersOfTheOrderTabArePaidUnderOneMergedCode() throws Exception {
		// Lines of 10 × 28 and 40 × 18, totalling 280.0 + 720.0 = 1000.0, the amount the merge
		// shows below.
		unpaidOrder("DD20240506001", "S000101", "普通硅酸盐水泥P.O42.5", 10, 28, "@!@3001", "0");
		unpaidOrder("DD20240506002", "S001301", "实木踢脚线", 40, 18, "", "0");
		FrameTabActivity frame = frame("13800000001", "123456");
		orderTab(frame);
		// The action bar's right button appears on the order tab; the tap goes to its container
		// and switches the tab into merge mode.
		assertEquals(View.VISIBLE, frame.actionbar_tv_right.getVisibility());
		assertEquals("合并支付", frame.actionbar_tv_right.getText().toString());
		frame.actionbar_tv_right_container.performClick();
		assertEquals("取消合并", frame.actionbar_tv_right.getText().toString());
		// 280.0 + 720.0 = 1000.0, shown with one decimal here and with two on the pay screen.
		assertEquals("¥1000.0", ((TextView) frame.findViewById(R.id.fragment_orderlist_account)).getText().toString());

		frame.findViewById(R.id.fragment_orderlist_ok).performClick();
		// The pay screen for the merged code is opened from the application's queue of started
		// activities.
		waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
		FrameSecondLevelActivity host = openNext(FrameSecondLevelActivity.class);
		// The merged payment is the first entry of payMerges and lists both orders in the order
		// they were seeded.
		JsonObject merge = server.data().list("payMerges").get(0).getAsJsonObject();
		assertEquals("[\"DD20240506001\",\"DD20240506002\"]", merge.get("orderCodes").toString());
		String code = merge.get("orderCode").getAsString();
		assertTrue(code.startsWith("HB"));
		// The pay screen shows the merged HB code, not either order's own code.
		assertTrue(texts(payScreen(host).getView()).startsWith("订单编号：" + code + "|应付金额：|￥ 1000.00|选择支付方式"));

		AlertDialog cash = pay(host, R.id.fragment_pay_rb_cash);
		assertEquals("下单成功，请在收货时付款。", message(cash));
		// Paying the merged code by cash moves both orders to the same status and payType.
		assertEquals(Arrays.asList("@!@7204/cash", "@!@7204/cash"), Arrays.asList(state("DD20240506001"), state("DD20240506002")));
	}

	@Test
	public void aDoorOrderPaidFromItsRowSendsTheDeliveryIntoTheHomeChoiceFirst() throws Exception {
		// isFlag "1" and threeType "@!@3007" are the two values under which the pay screen shows
		// its door checkbox, ticked.
		unpaidOrder("DD20240506003", "S001401", "钢质防盗门", 1, 1980, "@!@3007", "1");
		FrameTabActivity frame = frame("13800000001", "123456");
		unpaidRow(orderTab(frame), "钢质防盗门").findViewById(R.id.fragment_orderlist_item_btns_pay).performClick();
		FrameSecondLevelActivity host = openNext(FrameSecondLevelActivity.class);
		CheckBox door = (CheckBox) payScreen(host).getView().findViewById(R.id.fragment_pay_cb_door);
		assertEquals(View.VISIBLE, door.getVisibility());
		assertTrue(door.isChecked());
		// Unticking before paying is sent with the pay request, so the server's isFlag becomes "0"
		// even though the payment does not complete.
		door.performClick();
		assertEquals(UNPAID, message(pay(host, R.id.fragment_pay_rb_alipay)));
		assertEquals("0", order("DD20240506003").get("isFlag").getAsString());
		assertEquals("@!@7202/", state("DD20240506003"));

		// cancelled meanwhile: the server's word, and no cashier
		order("DD20240506003").addProperty("orderStatus", "@!@7201");
		// The status is changed straight in the server's data, so the app only learns of it from
		// the server's reply to the next confirm.
		ShadowDialog.getLatestDialog().dismiss();
		payScreen(host).getView().findViewById(R.id.fragment_pay_btn_confirm).performClick();
		waitFor(() -> "订单DD20240506003不是待付款状态".equals(ShadowToast.getTextOfLatestToast()));
		// The previous dialog was dismissed and no new one is shown, so the latest dialog is the
		// dismissed one and is no longer showing.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}
}

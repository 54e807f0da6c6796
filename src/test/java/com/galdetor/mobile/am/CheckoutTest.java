/*
 * Drives the checkout screen end to end against the server: each test fills a cart from a sort
 * screen and settles it into a FrameSecondLevelActivity host. It then works the order-submit
 * fragment through its list rows, the fragments and dialogs those rows open, and the submit
 * button. Prices and orders are read back from the server's data store, so the rows, the total
 * label and the stored order are checked against one another. Steps that start server calls are
 * followed by priced or waitFor before any assertion. A test that sets the location property
 * relies on clearLocation to remove it afterwards.
 */
package com.galdetor.mobile.am;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.galdetor.mobile.R;
import com.galdetor.mobile.am.frame.FrameSecondLevelActivity;
import com.galdetor.mobile.am.frame.FrameTabActivity;
import com.galdetor.mobile.am.ordersubmit.OrderSubmitFragment;
import com.galdetor.mobile.am.pay.PayFragment;
import com.galdetor.mobile.am.productsort.ProductSortActivity;

import com.baidu.location.LocationClient;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.ShopError;

/** The checkout: address (picked or located), paving, note, an agent's customer, freight and totals, the order placed. */
public class CheckoutTest extends ServerTestBase {

	/**
	 * Runs after every test, so a located position set by one test is never seen by the next.
	 */
	@After
	public void clearLocation() {
		System.clearProperty(LocationClient.LOCATION_PROPERTY);
	}

	/** The orders the server holds. */
	private JsonArray orders() {
		return server.data().list("orders");
	}

	private JsonObject lastOrder() {
		// Takes the last entry of the server's order list, so the test must have placed at least
		// one order; on an empty list the index is -1 and the get throws.
		return orders().get(orders().size() - 1).getAsJsonObject();
	}

	/** "skuId×qty" of each line of an order. */
	private static JsonArray skus(JsonObject order) {
		// Lines come out in the order's item order, so an expected string fixes both the SKUs and
		// their sequence; qty is read as an int, so one bag renders as 1, not 1.0.
		JsonArray skus = new JsonArray();
		for (int i = 0; i < order.getAsJsonArray("items").size(); i++) {
			JsonObject item = order.getAsJsonArray("items").get(i).getAsJsonObject();
			skus.add(item.get("skuId").getAsString() + "×" + item.get("qty").getAsInt());
		}
		return skus;
	}

	/** The agent 13900000002 (of Hangzhou, the account's city) after the start: the cement settled, the checkout. */
	private static FrameSecondLevelActivity agentCheckout() throws Exception {
		// Logs in as the agent account, opens the sort screen of the first home grid entry and
		// settles one bag of cement, so each agent test starts from a one-line checkout.
		return cementCheckout(sortScreen((GridView) frame("13900000002", "654321").findViewById(R.id.homepage_gridview), 0));
	}

	/** The cement of the first category settled: the checkout. */
	private static FrameSecondLevelActivity cementCheckout(ProductSortActivity sort) throws Exception {
		plus(sort, "普通硅酸盐水泥P.O42.5");
		return settle(sort);
	}

	/** The checkout's row at position. */
	private static View row(FrameSecondLevelActivity host, int position) {
		// The adapter builds the row with no view to reuse, so each call gets a newly bound view
		// of the current data; callers fetch a row again after a change instead of holding one.
		ListView list = (ListView) shown(host).getView().findViewById(R.id.fragment_ordersubmint_list);
		return list.getAdapter().getView(position, null, list);
	}

	private static String total(FrameSecondLevelActivity host) {
		return ((TextView) host.findViewById(R.id.fragment_ordersubmit_account)).getText().toString();
	}

	/** The address form's 开始定位 (the action bar's right button): the city and detail located. */
	private static View locate(FrameSecondLevelActivity host) {
		// The address row opens the form fragment, which must be taken from shown(host) before the
		// action bar click; idling the main looper afterwards lets the located result reach the
		// form's area and detail fields.
		row(host, 0).findViewById(R.id.fragment_ordersubmit_item_adressinfo_linear).performClick();
		View form = shown(host).getView();
		host.actionbar_secondlevel_tv_save_container.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return form;
	}

	private static void fill(View form, int id, String text) {
		((EditText) form.findViewById(id)).setText(text);
	}

	@Test
	public void submitsTheSettledCartToTheAddressPickedAndGoesToPay() throws Exception {
		// Category 0 offers both the cement and the sand, so one plus call puts two lines in the
		// cart.
		ProductSortActivity sort = sortScreen(0);
		plus(sort, "普通硅酸盐水泥P.O42.5", "中粗黄沙");
		FrameSecondLevelActivity host = settle(sort);
		// Before an address is chosen the first row only asks for one and freight and service stay
		// 0.00; goods are 28.00 + 8.50 = 36.50.
		assertEquals(Arrays.asList("请填写地址", "采购清单", "普通硅酸盐水泥P.O42.5 50kg|单价： ¥28.00 /袋|x1|小计：28.0",
				"中粗黄沙 袋装|单价： ¥8.50 /袋|x1|小计：8.5", "费用明细", "商品金额：|36.50", "配送费：|0.00", "服务费：|0.00",
				"订单备注", "点击添加备注"), checkoutRows(host));

		// 浦东新区 delivers for 30, and goods under 200 pay a service fee of 10
		pickAreaAndSave(host, addressForm(host, "王师傅", "13800000001", "张杨路100号", "3"), 0);
		priced(host);
		assertEquals("收货人：|王师傅|联系电话：|13800000001|收货地址：|张杨路100号|楼层：|3楼  有电梯", checkoutRows(host).get(0));
		assertEquals(Arrays.asList("商品金额：|36.50", "配送费：|30.00", "服务费：|10.00"), checkoutRows(host).subList(5, 8));
		// 36.50 goods + 30.00 freight + 10.00 service = 76.50.
		assertEquals("¥76.50", total(host));

		host.findViewById(R.id.fragment_ordersubmit_ok).performClick();
		// The pay fragment replaces the checkout only after the server has stored the order, so
		// lastOrder is read after this wait.
		waitFor(() -> shown(host) instanceof PayFragment);
		JsonObject order = lastOrder();
		assertEquals("订单编号：" + order.get("orderCode").getAsString() + "|应付金额：|￥ 76.50|选择支付方式|支付宝|微信支付|银联|货到付款|确认支付",
				texts(shown(host).getView()));
		// The stored order carries the same freight, service fee and total as the screen, and the
		// form's floor and lift choice arrive as "3" and "1".
		assertEquals(Arrays.asList("@!@7202", "u1001", "76.5", "30.0", "10.0", "z310115", "上海市", "3", "1", "张杨路100号"),
				Arrays.asList(order.get("orderStatus").getAsString(), order.get("userId").getAsString(), order.get("actualPayPrice").getAsString(),
						order.get("freight").getAsString(), order.get("servicePrice").getAsString(), order.get("area").getAsString(),
						order.get("city").getAsString(), order.get("floorNum").getAsString(), order.get("hasLift").getAsString(),
						order.get("receiverAddress").getAsString()));
		assertEquals("[\"S000101×1\",\"S000401×1\"]", skus(order).toString());
		// Placing the order removes its lines from the local cart.
		assertEquals(0, localCartLines());
	}

	@Test
	public void locatingFillsTheAreaAndTheCheckoutPricesThatDistrict() throws Exception {
		// The position is given as province, city, district and street detail, comma separated.
		System.setProperty(LocationClient.LOCATION_PROPERTY, "浙江省,杭州市,西湖区,浙江省杭州市西湖区文三路90号");
		FrameSecondLevelActivity host = agentCheckout();
		View form = locate(host);
		// The right button keeps its label after locating; each located part is followed by 、 in
		// the area text, and the street goes unchanged into the detail field.
		assertEquals("开始定位", host.actionbar_secondlevel_tv_save.getText().toString());
		assertEquals("浙江省、杭州市、西湖区、", ((TextView) form.findViewById(R.id.include_add_address_tv_city)).getText().toString());
		assertEquals("浙江省杭州市西湖区文三路90号", ((TextView) form.findViewById(R.id.include_add_address_et_detail)).getText().toString());
		fill(form, R.id.include_add_address_et_name, "李经理");
		fill(form, R.id.include_add_address_et_phone, "13900000002");
		fill(form, R.id.include_add_address_et_floor_num, "1");
		form.findViewById(R.id.elevator_no_tv).performClick();
		// Saving with the no-lift choice shows 无电梯 on the address row.
		form.findViewById(R.id.include_add_address_btn_location).performClick();

		// the district, not the province's city, is the delivery area: 西湖区 delivers for 25
		priced(host);
		assertEquals("收货人：|李经理|联系电话：|13900000002|收货地址：|浙江省杭州市西湖区文三路90号|楼层：|1楼  无电梯", checkoutRows(host).get(0));
		assertEquals("配送费：|25.00", checkoutRows(host).get(5));
		// One bag: 28.00 goods + 25.00 freight + 10.00 service (goods under 200) = 63.00.
		assertEquals("¥63.00", total(host));
	}

	@Test
	public void pavingChosenOnItsScreenIsPricedOnTheSameCheckout() throws Exception {
		// The alternative button on a floor opens the buy-now dialog instead of adding straight to
		// the cart.
		ProductSortActivity sort = sortScreen(2);
		ListView products = (ListView) sort.findViewById(R.id.homepage_pinned_product_list);
		productRow(products, "柚木实木地板").findViewById(R.id.product_sort_alternative).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		View dialog = ((DialogFragment) sort.getSupportFragmentManager().findFragmentByTag("BuyNowShoppingCartDialogFragment")).getView();
		// The dialog fills its options from a server answer, so the paving option is awaited
		// before any click; each tag pairs an option's label with its price as label=price.
		waitFor(() -> dialog.findViewWithTag("不需要铺装=0") != null);
		dialog.findViewWithTag("不需要铺装=0").performClick();
		dialog.findViewWithTag("910×122×18mm=598.00").performClick();
		dialog.findViewById(R.id.include_select_number_name_btn_add).performClick();
		dialog.findViewById(R.id.include_select_number_name_btn_add).performClick();
		// The two add clicks raise the quantity before confirming; the wait below lets the line
		// reach the local cart.
		dialog.findViewById(R.id.fragment_add_shopping_cart_ok).performClick();
		waitFor(() -> localCartLines() == 1);
		plus(sort, "实木踢脚线");
		FrameSecondLevelActivity host = settle(sort);
		Fragment checkout = shown(host);
		// The paving choice made in the dialog shows as its own row right after the address.
		assertEquals("铺装服务|不需要铺装", checkoutRows(host).get(1));

		// floors in the cart: no freight until paving is chosen
		pickAreaAndSave(host, addressForm(host, "王师傅", "13800000001", "张杨路100号", "3"), 1);
		// With floors in the cart, saving the address asks for a paving choice instead of pricing.
		assertEquals("请选择是否需要铺装服务", ShadowToast.getTextOfLatestToast());
		row(host, 1).findViewById(R.id.fragment_ordersubmit_item_normal_linear).performClick();
		View paving = shown(host).getView();
		assertTrue(texts(paving).startsWith("不需要铺装|需要铺装|专业师傅上门铺装，按面积收费|铺装说明："));
		ListView choices = (ListView) paving.findViewById(R.id.fragment_ordersubmit_paving_list);
		// Position 1 of the paving list is 需要铺装.
		choices.getAdapter().getView(1, null, choices).findViewById(R.id.fragment_orderdelivery_item_linear).performClick();

		// back on the same checkout: 闵行区 delivers for 40, laying 2 m² costs 50
		priced(host);
		assertSame(checkout, shown(host));
		assertEquals(Arrays.asList("铺装服务|需要铺装", "采购清单"), checkoutRows(host).subList(1, 3));
		assertEquals(Arrays.asList("商品金额：|1214.00", "配送费：|40.00", "铺装费：|50.00", "服务费：|0.00"), checkoutRows(host).subList(6, 10));
		// 1214.00 goods + 40.00 freight + 50.00 paving + 0.00 service = 1304.00; over 200 of goods
		// no service fee is charged.
		assertEquals("¥1304.00", total(host));
		// a product row recycled for the other product shows only that product's texts
		ListView list = (ListView) checkout.getView().findViewById(R.id.fragment_ordersubmint_list);
		// Positions 3 and 4 are the two product rows; 7 - i first binds a view to the other
		// product, and rebinding it must give the same texts as a new view.
		for (int i = 3; i <= 4; i++) {
			assertEquals(texts(list.getAdapter().getView(i, null, list)),
					texts(list.getAdapter().getView(i, list.getAdapter().getView(7 - i, null, list), list)));
		}

		// 不需要铺装 again, but the floor sold out meanwhile: the server refuses the new price, and the
		// rows still end with the service fee and the note
		server.data().map("catalogue").getAsJsonArray("products").get(9).getAsJsonObject()
				.getAsJsonArray("skus").get(0).getAsJsonObject().addProperty("stockQty", 0);
		// The stock change above exists only in the server's catalogue; the checkout meets it when
		// choosing paving again asks the server for a new price.
		row(host, 1).findViewById(R.id.fragment_ordersubmit_item_normal_linear).performClick();
		choices = (ListView) shown(host).getView().findViewById(R.id.fragment_ordersubmit_paving_list);
		choices.getAdapter().getView(0, null, choices).findViewById(R.id.fragment_orderdelivery_item_linear).performClick();
		// The refusal arrives as a toast naming the product.
		waitFor(() -> "商品已下架或无货：柚木实木地板".equals(ShadowToast.getTextOfLatestToast()));
		List<String> rows = checkoutRows(host);
		assertEquals(Arrays.asList("服务费：|0.00", "订单备注", "点击添加备注"), rows.subList(rows.size() - 3, rows.size()));
	}

	@Test
	public void aNoteOfPhrasesAndTextReturnsToTheSameCheckoutAndGoesWithTheOrder() throws Exception {
		FrameSecondLevelActivity host = cementCheckout(sortScreen(0));
		Fragment checkout = shown(host);
		// On a one-product checkout with no address yet, row 8 is the note row.
		row(host, 8).findViewById(R.id.fragment_ordersubmit_item_note).performClick();
		View note = shown(host).getView();
		ListView phrases = (ListView) note.findViewById(R.id.fragment_ordersubmit_select_note_list_view);
		// The phrase list is filled from a server answer, so its adapter is awaited.
		waitFor(() -> phrases.getAdapter() != null);
		note.findViewById(R.id.upload_data).performClick();
		// Confirming with nothing picked or typed is refused with a toast, and the note screen
		// stays.
		assertEquals("请填写备注", ShadowToast.getTextOfLatestToast());
		assertEquals("希望下单后客服尽快与我联络|实际需要发货的产品与订单中的产品不一致|订单中的配送信息我暂时不能确定|我的板材需要切割|确定", texts(note));
		phrases.performItemClick(null, 0, 0);
		// Phrases 0 and 3 are picked; the clicks pass no view.
		phrases.performItemClick(null, 3, 3);
		fill(note, R.id.other_notice, "请走货梯");
		note.findViewById(R.id.upload_data).performClick();

		assertSame(checkout, shown(host));
		// The note joins the picked phrases in list order and then the typed text, with no
		// separator.
		assertEquals("希望下单后客服尽快与我联络我的板材需要切割请走货梯", checkoutRows(host).get(8));
		pickAreaAndSave(host, addressForm(host, "王师傅", "13800000001", "张杨路100号", "3"), 0);
		priced(host);
		host.findViewById(R.id.fragment_ordersubmit_ok).performClick();
		waitFor(() -> shown(host) instanceof PayFragment);
		// The same joined text is sent as the order's remark.
		assertEquals("希望下单后客服尽快与我联络我的板材需要切割请走货梯", lastOrder().get("remark").getAsString());
	}

	@Test
	public void anAgentPicksTheCustomerCompanyByPhoneAndOrdersWithoutPaying() throws Exception {
		FrameSecondLevelActivity host = agentCheckout();
		pickAreaAndSave(host, addressForm(host, "李经理", "13900000002", "文三路90号", "2"), 0);
		priced(host);
		host.findViewById(R.id.fragment_ordersubmit_ok).performClick();
		// An agent's order is refused until a customer is picked; the rows show a sales block
		// between the fees and the note.
		assertEquals("销售人员下单请选择用户", ShadowToast.getTextOfLatestToast());
		assertEquals(Arrays.asList("费用明细", "商品金额：|28.00", "配送费：|25.00", "服务费：|10.00", "销售信息", "客户验证手机号码|点击选择",
				"公司名称", "销售员", "订单备注", "点击添加备注"), checkoutRows(host).subList(3, 13));

		row(host, 8).findViewById(R.id.fragment_ordersubmit_item_agent_right).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		View dialog = ((DialogFragment) host.getSupportFragmentManager().findFragmentByTag("agentDialog")).getView();
		// Typing a phone prefix asks the server for matching companies; the list gets its adapter
		// once the answer is in.
		fill(dialog, R.id.fragment_ordersubmit_item_agent_company_pop_et_phone, "1391");
		ListView companies = (ListView) dialog.findViewById(R.id.fragment_ordersubmit_item_agent_company_pop_lv);
		waitFor(() -> companies.getAdapter() != null);
		assertEquals(2, companies.getCount());
		assertEquals("杭州西溪建材商行|13911110002", texts(companies.getAdapter().getView(1, null, companies)));
		// Picking a company fills the customer phone and company name, and the agent becomes the
		// salesperson.
		companies.performItemClick(companies.getAdapter().getView(1, null, companies), 1, 1);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Arrays.asList("客户验证手机号码|13911110002", "公司名称|杭州西溪建材商行", "销售员|李经理"), checkoutRows(host).subList(8, 11));

		host.findViewById(R.id.fragment_ordersubmit_ok).performClick();
		// Instead of the pay screen the agent's order ends in an alert dialog, awaited until it
		// shows.
		waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
		AlertDialog done = (AlertDialog) ShadowDialog.getLatestDialog();
		// The stored total 63.0 is 28.00 goods + 25.00 freight + 10.00 service.
		assertEquals("下单成功，您无需支付任何费用，如有疑问请咨询好木多客服。", shadowOf(done).getMessage().toString());
		// a monthly-statement account's order goes straight on to 待配货
		assertEquals(Arrays.asList("@!@7204", "M330002", "63.0"), Arrays.asList(lastOrder().get("orderStatus").getAsString(),
				lastOrder().get("memberCode").getAsString(), lastOrder().get("actualPayPrice").getAsString()));
		// The negative button leaves the checkout: the tab frame is started and the host finishes.
		done.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		nextStarted(FrameTabActivity.class);
		assertTrue(host.isFinishing());
	}

	@Test
	public void theAddressFormChecksEachFieldAndKeepsTypedWordsButNoEmoji() throws Exception {
		FrameSecondLevelActivity host = cementCheckout(sortScreen(0));
		row(host, 0).findViewById(R.id.fragment_ordersubmit_item_adressinfo_linear).performClick();
		View form = shown(host).getView();
		View save = form.findViewById(R.id.include_add_address_btn_location);
		// Checks run in form order and stop at the first failure: receiver name, then phone, area,
		// detail, floor and lift.
		save.performClick();
		assertEquals("请填写收货人", ShadowToast.getTextOfLatestToast());
		fill(form, R.id.include_add_address_et_name, "王师傅");
		fill(form, R.id.include_add_address_et_phone, "1380000");
		// A seven-digit number is refused as a phone number.
		save.performClick();
		assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
		fill(form, R.id.include_add_address_et_phone, "13800000001");
		save.performClick();
		assertEquals("请输入省市区", ShadowToast.getTextOfLatestToast());
		form.findViewById(R.id.include_add_address_city_linear).performClick();
		// Item 1 of the area dialog gives 上海市、闵行区.
		shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1);
		assertEquals("上海市、闵行区", ((TextView) form.findViewById(R.id.include_add_address_tv_city)).getText().toString());
		save.performClick();
		assertEquals("请填写详细的收货地址", ShadowToast.getTextOfLatestToast());

		// a word the keyboard commits in one go stays; an emoji (two chars) is taken back
		EditText detail = (EditText) form.findViewById(R.id.include_add_address_et_detail);
		detail.setText("莘庄");
		// Text added in a single edit, as when the keyboard commits a whole word, is kept.
		detail.getText().append("北路");
		assertEquals("莘庄北路", detail.getText().toString());
		detail.getText().append("\uD83D\uDE00");
		assertEquals("莘庄北路", detail.getText().toString());

		save.performClick();
		assertEquals("请输入楼层", ShadowToast.getTextOfLatestToast());
		fill(form, R.id.include_add_address_et_floor_num, "6");
		save.performClick();
		assertEquals("请选择是否有电梯", ShadowToast.getTextOfLatestToast());
		form.findViewById(R.id.elevator_no_tv).performClick();
		save.performClick();
		// With every field valid, saving returns to the checkout and prices it.
		priced(host);
		assertEquals("收货人：|王师傅|联系电话：|13800000001|收货地址：|莘庄北路|楼层：|6楼  无电梯", checkoutRows(host).get(0));
	}

	@Test
	public void anOrderNeedsAnAddressTheServerDelivers() throws Exception {
		// The located district is one the server does not deliver to.
		System.setProperty(LocationClient.LOCATION_PROPERTY, "上海市,上海市,徐汇区,上海市徐汇区漕溪北路1号");
		FrameSecondLevelActivity host = cementCheckout(sortScreen(0));
		host.findViewById(R.id.fragment_ordersubmit_ok).performClick();
		// Submitting without an address is refused with a toast.
		assertEquals("请填写地址", ShadowToast.getTextOfLatestToast());

		View form = locate(host);
		fill(form, R.id.include_add_address_et_name, "王师傅");
		fill(form, R.id.include_add_address_et_phone, "13800000001");
		fill(form, R.id.include_add_address_et_floor_num, "1");
		form.findViewById(R.id.elevator_no_tv).performClick();
		form.findViewById(R.id.include_add_address_btn_location).performClick();
		// Saving the located address asks the server for freight, which it refuses.
		waitFor(() -> "该地址不在配送范围内".equals(ShadowToast.getTextOfLatestToast()));
		int before = orders().size();
		// Clearing the toasts makes the next wait match a new toast, not the one already shown.
		ShadowToast.reset();
		host.findViewById(R.id.fragment_ordersubmit_ok).performClick();
		waitFor(() -> "该地址不在配送范围内".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(shown(host) instanceof OrderSubmitFragment);
		// The refused submit keeps the checkout on screen and stores no order.
		assertEquals(before, orders().size());
	}

	@Test
	public void anAddressSavedBeforeTheDeliveryAreasArriveIsAskedForWithoutAZone() throws Exception {
		// Every OR022 call fails with this error, so the delivery areas never load.
		server.on("OR022", call -> {
			throw new ShopError("9999999", "配送区域加载失败");
		});
		System.setProperty(LocationClient.LOCATION_PROPERTY, "上海市,上海市,浦东新区,上海市浦东新区张杨路100号");
		ProductSortActivity sort = sortScreen(0);
		plus(sort, "普通硅酸盐水泥P.O42.5");
		// settleStarted only starts the checkout; openNext creates its host so the failing area
		// load can be awaited.
		settleStarted(sort);
		FrameSecondLevelActivity host = openNext(FrameSecondLevelActivity.class);
		waitFor(() -> "配送区域加载失败".equals(ShadowToast.getTextOfLatestToast()));
		View form = locate(host);
		fill(form, R.id.include_add_address_et_name, "王师傅");
		fill(form, R.id.include_add_address_et_phone, "13800000001");
		fill(form, R.id.include_add_address_et_floor_num, "1");
		form.findViewById(R.id.elevator_no_tv).performClick();
		// Reset so showedToast below only matches toasts shown after the save.
		ShadowToast.reset();
		form.findViewById(R.id.include_add_address_btn_location).performClick();
		// without the areas no zone is named, and the server says so
		waitFor(() -> ShadowToast.showedToast("该地址不在配送范围内"));
		ShadowToast.reset();
		int before = orders().size();
		// The submit is refused the same way and no order is stored.
		host.findViewById(R.id.fragment_ordersubmit_ok).performClick();
		waitFor(() -> ShadowToast.showedToast("该地址不在配送范围内"));
		assertEquals(before, orders().size());
	}

	@Test
	public void aFreightAnswerAfterTheCheckoutWasLeftIsDropped() throws Exception {
		ProductSortActivity sort = sortScreen(0);
		plus(sort, "普通硅酸盐水泥P.O42.5");
		settleStarted(sort);
		// The checkout is built through its own controller so the test can pause, stop and destroy
		// it.
		ActivityController<FrameSecondLevelActivity> checkout = Robolectric.buildActivity(FrameSecondLevelActivity.class,
				nextStarted(FrameSecondLevelActivity.class)).setup();
		FrameSecondLevelActivity host = checkoutLoaded(checkout.get());
		CountDownLatch left = new CountDownLatch(1);
		CountDownLatch answered = new CountDownLatch(1);
		// The freight answer is held back until the latch left is released, after the host is
		// gone.
		server.on("FR001", call -> {
			try {
				left.await();
			} catch (InterruptedException e) {
				throw new IllegalStateException(e);
			}
			answered.countDown();
			return "{freightPrice:30,pavingPrice:0,servicePrice:10}";
		});
		pickAreaAndSave(host, addressForm(host, "王师傅", "13800000001", "张杨路100号", "3"), 0);
		// the user leaves before the freight is answered
		host.finish();
		checkout.pause().stop().destroy();
		left.countDown();
		// answered shows the server handled the call; idling then lets a late answer reach the
		// destroyed checkout, and the test passes if nothing throws.
		answered.await();
		idleAWhile();
	}
}

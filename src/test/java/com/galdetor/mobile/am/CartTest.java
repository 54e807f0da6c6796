/*
 * Exercises the app's carts under Robolectric against the server whose data the tests read and
 * change through server.data(): the local cart kept in shared preferences as one string, the
 * buy-now dialog, the mini-cart panel, the cart page, the account's server-side cart and the
 * purchase history. Tests tap the real screens' views, wait for answers to arrive, then compare
 * what is kept (kept, records), what a badge or text shows, and what the server holds (serverCart,
 * orders). The helpers cartPage, accountCart and history build shared starting points with known
 * cart contents. Settling a cart ends in checkout, which reads the bundle the app hands to
 * OrderSubmitFragment.
 */
package com.galdetor.mobile.am;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.galdetor.mobile.R;
import com.galdetor.mobile.am.application.GaldetorAmApplication;
import com.galdetor.mobile.am.commoncomponents.viewbadger.RoundIndicator;
import com.galdetor.mobile.am.frame.FrameSecondLevelActivity;
import com.galdetor.mobile.am.frame.FrameTabActivity;
import com.galdetor.mobile.am.ordersubmit.OrderSubmitFragment;
import com.galdetor.mobile.am.pay.PayFragment;
import com.galdetor.mobile.am.productdetail.ProductDetailActivity;
import com.galdetor.mobile.am.productlist.ProductListActivity;
import com.galdetor.mobile.am.productsort.ProductSortActivity;
import com.galdetor.mobile.am.productsort.bean.CategoryProductBean;
import com.galdetor.mobile.am.shoppingcart.ShoopingcartDisplayActivity;
import com.galdetor.mobile.am.shoppingcart.bean.AddCartCallbackBean;
import com.galdetor.mobile.am.shoppingcart.bean.ShoppingcartCommitListBean;
import com.galdetor.mobile.am.shoppingcart.bean.AddCartCallbackProductBean;
import com.galdetor.mobile.am.shoppingcart.bean.ShoppingcartCommitListBean;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The local cart (rows, buy-now dialog, mini-cart, cart page), the account's server cart and the purchase history. */
public class CartTest extends ServerTestBase {
	/**
	 * The application Robolectric sets up for each test; its shared preferences hold the local
	 * cart that kept and records read.
	 */
	private final Application app = RuntimeEnvironment.getApplication();

	/** The local cart as kept: "name×count" per record. */
	private List<String> kept() {
		// The whole local cart is one string under "productList": records joined by "xx", fields
		// within a record joined by "yy"; when absent it reads as empty.
		String list = app.getSharedPreferences(GaldetorAmApplication.Shared_Pref, 0).getString("productList", "");
		List<String> lines = new ArrayList<String>();
		// An empty cart splits into one empty record; the ten-field check below drops it, so an
		// empty cart gives an empty list rather than one blank line.
		for (String record : list.split("xx")) {
			String[] fields = record.split("yy");
			if (fields.length >= 10) {
				// Field 0 is the product name and field 4 the count, e.g. two taps of + on the
				// cement row give "普通硅酸盐水泥P.O42.5×2".
				lines.add(fields[0] + "×" + fields[4]);
			}
		}
		return lines;
	}

	/** The number a badge shows. */
	private static String badge(Activity activity, int id) {
		try {
			// RoundIndicator keeps the number it draws in a private String field named count;
			// reading it by reflection gives the badge's value without rendering it.
			Field count = RoundIndicator.class.getDeclaredField("count");
			count.setAccessible(true);
			return (String) count.get(activity.findViewById(id));
		} catch (ReflectiveOperationException e) {
			// A renamed or removed field becomes a test failure here instead of a checked
			// exception every caller would have to declare.
			throw new AssertionError(e);
		}
	}

	private static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** The row at raw position of a list, bound afresh. */
	private static View row(ListView list, int position) {
		// Passing null as the convert view makes the adapter build and bind a new row view from
		// its current data; the view returned is not attached to the list.
		return list.getAdapter().getView(position, null, list);
	}

	/** The local cart as kept: all fields of each record. */
	private List<String> records() {
		// Unlike kept, nothing is filtered: an empty cart gives a list holding one empty string,
		// and each element is a full record for callers to split on "yy".
		return Arrays.asList(app.getSharedPreferences(GaldetorAmApplication.Shared_Pref, 0).getString("productList", "").split("xx"));
	}

	/** "选规格" of a product row → the buy-now dialog with the product's SKUs loaded. */
	private static View buyNow(FragmentActivity screen, View row, String option) throws InterruptedException {
		// Tapping the row's option button opens the dialog fragment; idling the main looper lets
		// its transaction commit so the fragment manager can find it by tag.
		row.findViewById(R.id.product_sort_alternative).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		View dialog = ((DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("BuyNowShoppingCartDialogFragment")).getView();
		// The dialog's option views carry tags such as "18mm=198.00"; the wanted tag appearing is
		// taken as the product's SKUs having been loaded and laid out.
		waitFor(() -> dialog.findViewWithTag(option) != null);
		return dialog;
	}

	/** Draws the screen once, as the device's next frame does: the mini-cart's animation starts when drawn. */
	private static void drawn(Activity activity) {
		View decor = activity.getWindow().getDecorView();
		// The bitmap is thrown away; only the draw matters. createBitmap refuses a zero width or
		// height, so this needs an activity that has been laid out.
		decor.draw(new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888)));
		// Runs the work the draw posted to the main looper before the caller looks at the result.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Taps + on a product row and waits until the local cart holds n lines. */
	private void plus(View row, int lines) throws InterruptedException {
		// Waiting on the number of lines, not on a count, suits only a product not yet in the
		// cart: plus(row, 2) after one product is kept waits for the second line.
		row.findViewById(R.id.shoppingcart_item_plus).performClick();
		waitFor(() -> kept().size() == lines);
	}

	/** The checkout screen the app opened: the bundle handed to OrderSubmitFragment. */
	private static Bundle checkout() {
		// Settling opens FrameSecondLevelActivity naming the fragment it should host; its
		// arguments arrive in the extra fragmentBundle.
		Intent intent = nextStarted(FrameSecondLevelActivity.class);
		assertEquals(OrderSubmitFragment.class.getName(), intent.getStringExtra("fragmentName"));
		// Callers read two entries from it: "bean", the freight answer, and "freightbean", the
		// lines sent for pricing.
		return intent.getBundleExtra("fragmentBundle");
	}

	/** "skuName×qty=totalPrice" of each line of a freight answer. */
	private static List<String> lines(AddCartCallbackBean bean) {
		List<String> lines = new ArrayList<String>();
		for (AddCartCallbackProductBean line : bean.getSkuDtoList()) {
			// Each line reads e.g. "中粗黄沙 袋装×2=17.00": the SKU's name, its quantity and the line
			// total, 2 × 8.50 here.
			lines.add(line.getSkuName() + "×" + line.getQty() + "=" + line.getTotalPrice());
		}
		return lines;
	}

	/** After the start, two products added on the category screen, then the cart of the home action bar: the cart page, loaded. */
	private ShoopingcartDisplayActivity cartPage() throws Exception {
		// Both products come from the first category of the home grid: row 1 is the cement at
		// ¥28.00 a bag, row 2 the sand at ¥8.50, each added once.
		FrameTabActivity frame = frame("13800000001", "123456");
		ListView products = (ListView) sortScreen((GridView) frame.findViewById(R.id.homepage_gridview), 0)
				.findViewById(R.id.homepage_pinned_product_list);
		plus(row(products, 1), 1);
		plus(row(products, 2), 2);
		// The right container of the home action bar opens the cart page as a new activity.
		frame.actionbar_tv_right_container.performClick();
		ShoopingcartDisplayActivity page = openNext(ShoopingcartDisplayActivity.class);
		// The list turns visible once the page has loaded the cart, so tests start with both lines
		// shown.
		waitFor(() -> page.findViewById(R.id.shoppingcart_product_list).getVisibility() == View.VISIBLE);
		return page;
	}

	/** The account's cart as the server keeps it: "hsid×qty" per line of user u1001. */
	private List<String> serverCart() {
		List<String> lines = new ArrayList<String>();
		// The server data keeps carts keyed by user id; each line of u1001 carries an hsid and a
		// qty, e.g. "C0001×10" before any change.
		for (JsonElement line : server.data().map("carts").getAsJsonArray("u1001")) {
			lines.add(line.getAsJsonObject().get("hsid").getAsString() + "×" + line.getAsJsonObject().get("qty").getAsInt());
		}
		return lines;
	}

	/** After the start, a product list, whose badge counts the account's cart lines, then its cart icon: the account's cart, loaded. */
	private FrameSecondLevelActivity accountCart() throws Exception {
		home();
		// The list is opened for hsid "@!@2001" straight from its intent action rather than
		// through the home screen.
		ProductListActivity list = listFrom(new Intent("com.galdetor.mobile.am.productlist.ProductListActivity").putExtra("hsid", "@!@2001"));
		// The badge counts cart lines, not quantities; "3" means the three lines C0001, C0002 and
		// C0003 have been fetched.
		waitFor(() -> "3".equals(badge(list, R.id.actionbar_product_list_tv_right)));
		list.findViewById(R.id.actionbar_product_list_ll_right).performClick();
		FrameSecondLevelActivity host = openNext(FrameSecondLevelActivity.class);
		ExpandableListView cart = (ExpandableListView) host.findViewById(R.id.fragment_shopping_cart_ex_lv_list);
		// The adapter being set is what this helper takes as the cart having loaded.
		waitFor(() -> cart.getExpandableListAdapter() != null);
		return host;
	}

	/** After the start, the frame's tab "采购历史", its answer loaded. */
	private static FrameTabActivity history(String phone, String password) throws Exception {
		FrameTabActivity frame = frame(phone, password);
		// Tab 1 of the frame is the purchase history; the latest dialog closing is taken as its
		// answer having arrived.
		tab(frame, 1);
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		return frame;
	}

	/** The row of a sectioned list that shows the product of that name. */
	private static View row(ListView list, String name) {
		// Walks raw positions, which include section rows; only CategoryProductBean items are
		// compared, so a missing product fails with its name instead of yielding null.
		for (int i = 0; i < list.getCount(); i++) {
			Object item = list.getAdapter().getItem(i);
			if (item instanceof CategoryProductBean && ((CategoryProductBean) item).getProductName().equals(name)) {
				return row(list, i);
			}
		}
		throw new AssertionError("no row " + name);
	}

	@Test
	public void rowSteppersCountTheLocalCartAndTheBadgeShowsTheTotal() throws Exception {
		// Raw position 1 holds the cement and 2 the sand, as the name checks below confirm;
		// position 3 is the section "水泥".
		ProductSortActivity sort = sortScreen(0);
		ListView products = (ListView) sort.findViewById(R.id.homepage_pinned_product_list);
		View cement = row(products, 1);
		View sand = row(products, 2);
		assertEquals("普通硅酸盐水泥P.O42.5", text(cement, R.id.product_sort_name));
		assertEquals("中粗黄沙", text(sand, R.id.product_sort_name));
		cement.findViewById(R.id.shoppingcart_item_plus).performClick();
		waitFor(() -> kept().size() == 1);
		cement.findViewById(R.id.shoppingcart_item_plus).performClick();
		sand.findViewById(R.id.shoppingcart_item_plus).performClick();
		// The badge sums counts across lines: cement 2 + sand 1 = 3.
		waitFor(() -> "3".equals(badge(sort, R.id.local_shoppingcart_icon)));
		assertEquals(Arrays.asList("普通硅酸盐水泥P.O42.5×2", "中粗黄沙×1"), kept());
		// 2 × ¥28.00 + 1 × ¥8.50 = ¥64.50.
		assertEquals("¥64.50", text(sort, R.id.local_shoppingcart_account));

		// the section "水泥" opens its list, whose row shows the count kept and steps it down
		row(products, 3).performClick();
		// The section row's tap starts ProductListActivity; its intent is taken from the
		// application's queue of started activities.
		ProductListActivity list = listFrom(shadowOf(app).getNextStartedActivity());
		View listed = row((ListView) list.findViewById(R.id.activity_product_list_rlv_content), 0);
		assertEquals("2", text(listed, R.id.shoppingcart_item_et));
		listed.findViewById(R.id.shoppingcart_item_minus).performClick();
		// One minus on the list's row takes the cement from 2 to 1, so the badge falls from 3 to 2
		// and the kept cart agrees.
		waitFor(() -> "2".equals(badge(list, R.id.local_shoppingcart_icon)));
		assertEquals(Arrays.asList("普通硅酸盐水泥P.O42.5×1", "中粗黄沙×1"), kept());
	}

	@Test
	public void buyNowDialogAddsTheChosenSkuAndOptions() throws Exception {
		// Category 1's row 2 is the blockboard, whose SKUs carry options.
		ProductSortActivity sort = sortScreen(1);
		ListView products = (ListView) sort.findViewById(R.id.homepage_pinned_product_list);
		View board = row(products, 2);
		assertEquals("细木工板E0级", text(board, R.id.product_sort_name));
		View dialog = buyNow(sort, board, "18mm=198.00");
		dialog.findViewWithTag("杉木=15").performClick();
		dialog.findViewWithTag("18mm=198.00").performClick();
		dialog.findViewById(R.id.fragment_add_shopping_cart_ok).performClick();
		// OK before any quantity is chosen toasts instead of adding.
		assertEquals("请输入购买数量", ShadowToast.getTextOfLatestToast());
		dialog.findViewById(R.id.include_select_number_name_btn_add).performClick();
		dialog.findViewById(R.id.include_select_number_name_btn_add).performClick();
		// Unit price is the size's 198.00 plus the option's 15 = 213.00; two taps of + give 2 ×
		// 213.00 = ¥426.00.
		assertEquals("¥426.00", text(dialog, R.id.fragment_add_shopping_cart_account));
		dialog.findViewById(R.id.fragment_add_shopping_cart_ok).performClick();
		waitFor(() -> "2".equals(badge(sort, R.id.local_shoppingcart_icon)));
		// skuId, unit price, count, options, their text as shown, skuCode
		String[] kept = records().get(0).split("yy");
		// The unit price is kept with the option already added, 213.0, not the size's 198.00.
		assertEquals(Arrays.asList("S000802", "213.0", "2", "杉木=15|", "18mm/杉木", "TBB-XMGB-18"),
				Arrays.asList(kept[1], kept[3], kept[4], kept[6], kept[7], kept[9]));

		// the same choice again adds to the count kept
		View again = buyNow(sort, board, "18mm=198.00");
		again.findViewWithTag("杉木=15").performClick();
		again.findViewWithTag("18mm=198.00").performClick();
		again.findViewById(R.id.include_select_number_name_btn_add).performClick();
		again.findViewById(R.id.fragment_add_shopping_cart_ok).performClick();
		waitFor(() -> "3".equals(badge(sort, R.id.local_shoppingcart_icon)));
		// One more of the same SKU and options merges into the kept record: 2 + 1 = 3, still a
		// single line.
		assertEquals(Arrays.asList("细木工板E0级×3"), kept());
	}

	@Test
	public void miniCartStepsDeletesAndSettlesToTheCheckout() throws Exception {
		ProductSortActivity sort = sortScreen(0);
		ListView products = (ListView) sort.findViewById(R.id.homepage_pinned_product_list);
		plus(row(products, 1), 1);
		plus(row(products, 2), 2);
		sort.findViewById(R.id.local_shoppingcart_frame).performClick();
		// The tap alone does not show the panel; drawing a frame starts its animation, after which
		// it is visible.
		drawn(sort);
		assertEquals(View.VISIBLE, sort.findViewById(R.id.shoppingcart_frame).getVisibility());
		ListView panel = (ListView) sort.findViewById(R.id.shoppingcart_frame_list);
		assertEquals(2, panel.getCount());
		// Panel row 0 is the cement: 1 → 2 makes the badge 2 + 1 = 3; deleting row 1 then removes
		// the sand and leaves 2.
		row(panel, 0).findViewById(R.id.shoppingcart_item_plus).performClick();
		waitFor(() -> "3".equals(badge(sort, R.id.local_shoppingcart_icon)));
		row(panel, 1).findViewById(R.id.shoppingcart_frame_item_delete).performClick();
		waitFor(() -> "2".equals(badge(sort, R.id.local_shoppingcart_icon)));
		assertEquals(Arrays.asList("普通硅酸盐水泥P.O42.5×2"), kept());
		assertEquals(1, panel.getCount());

		sort.findViewById(R.id.local_shoppingcart_ok).performClick();
		// Peeking leaves the started intent queued for checkout() to take.
		waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
		Bundle settled = checkout();
		AddCartCallbackBean bean = (AddCartCallbackBean) settled.getSerializable("bean");
		// Only the kept cement remains: 2 × 28.00 = 56.00.
		assertEquals("56.00", bean.getProductPrice());
		assertEquals(Arrays.asList("普通硅酸盐水泥P.O42.5 50kg×2=56.00"), lines(bean));
		// The freight list is what the checkout sends for pricing: the cement's skuId and skuCode,
		// no options, quantity 2.
		assertEquals("[ShoppingcartCommitBean{skuId='S000101', parameter='', skuCode='HL-PO425-50', qty=2}]",
				((ShoppingcartCommitListBean) settled.getSerializable("freightbean")).getFreightList().toString());
	}

	@Test
	public void detailStepsIntoTheMiniCartWhichClearsAllAndThenStaysShut() throws Exception {
		home();
		ListView rows = (ListView) listFrom(new Intent("com.galdetor.mobile.am.productlist.ProductListActivity").putExtra("hsid", "@!@2001"))
				.findViewById(R.id.activity_product_list_rlv_content);
		// Tapping the name on list row 0, the cement, opens the product's detail screen.
		row(rows, 0).findViewById(R.id.product_sort_name).performClick();
		ProductDetailActivity detail = openNext(ProductDetailActivity.class);
		// The sale quantity text fills in once the product has loaded, so the + taps after it act
		// on loaded data.
		waitFor(() -> text(detail, R.id.fragment_product_detail_sellQty).length() > 0);
		detail.findViewById(R.id.include_select_number_name_btn_add).performClick();
		detail.findViewById(R.id.include_select_number_name_btn_add).performClick();
		// Two + taps on the detail add 2 to the local cart directly, shown on the detail's own
		// badge.
		waitFor(() -> "2".equals(badge(detail, R.id.local_shoppingcart_icon)));
		assertEquals(Arrays.asList("普通硅酸盐水泥P.O42.5×2"), kept());

		detail.findViewById(R.id.local_shoppingcart_frame).performClick();
		drawn(detail);
		detail.findViewById(R.id.shoppingcart_delete_all_label).performClick();
		waitFor(() -> "0".equals(badge(detail, R.id.local_shoppingcart_icon)));
		assertEquals(Arrays.asList(), kept());
		// once the panel has started leaving (on a drawn frame), a tap on the empty cart only says so
		waitFor(() -> {
			drawn(detail);
			detail.findViewById(R.id.local_shoppingcart_frame).performClick();
			return "购物车空空如也".equals(ShadowToast.getTextOfLatestToast());
		});
	}

	@Test
	public void cartPageStepsDeletesAndSettles() throws Exception {
		ShoopingcartDisplayActivity page = cartPage();
		ListView lines = (ListView) page.findViewById(R.id.shoppingcart_product_list);
		assertEquals(2, lines.getCount());
		// Row texts are joined with "|": name, unit price, subtotal and count, e.g. 1 × 28.00 =
		// 28.00.
		assertEquals("普通硅酸盐水泥P.O42.5|价格：¥28.00/袋|小计：¥28.00|1", texts(row(lines, 0)));
		// The settle button counts units, 1 + 1 = 2, and the total is 28.00 + 8.50 = ¥36.50.
		assertEquals("去结算(2)", text(page, R.id.local_shoppingcart_ok));
		assertEquals("¥36.50", text(page, R.id.local_shoppingcart_account));
		row(lines, 1).findViewById(R.id.shoppingcart_item_plus).performClick();
		waitFor(() -> "去结算(3)".equals(text(page, R.id.local_shoppingcart_ok)));
		// Sand 1 → 2 adds 8.50: 36.50 + 8.50 = ¥45.00, and the button shows 3 units.
		assertEquals("¥45.00", text(page, R.id.local_shoppingcart_account));
		row(lines, 0).findViewById(R.id.product_sort_delete).performClick();
		waitFor(() -> "去结算(2)".equals(text(page, R.id.local_shoppingcart_ok)));
		// Deleting the cement row leaves only sand×2, both on screen and in the kept cart.
		assertEquals(Arrays.asList("中粗黄沙×2"), kept());

		page.findViewById(R.id.local_shoppingcart_ok).performClick();
		waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
		// The checkout prices the remaining line as 2 × 8.50 = 17.00.
		assertEquals(Arrays.asList("中粗黄沙 袋装×2=17.00"), lines((AddCartCallbackBean) checkout().getSerializable("bean")));
	}

	@Test
	public void settlingDropsAnSkuTheServerNoLongerSellsWithAToast() throws Exception {
		ShoopingcartDisplayActivity page = cartPage();
		// 中粗黄沙 (P0004) sold out meanwhile
		server.data().map("catalogue").getAsJsonArray("products").get(3).getAsJsonObject()
				.getAsJsonArray("skus").get(0).getAsJsonObject().addProperty("stockQty", 0);
		page.findViewById(R.id.local_shoppingcart_ok).performClick();
		waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
		// The toast names the dropped product with the spacing the app builds into its text.
		assertEquals(" 已删除下架产品 中粗黄沙  ", ShadowToast.getTextOfLatestToast());
		Bundle settled = checkout();
		AddCartCallbackBean bean = (AddCartCallbackBean) settled.getSerializable("bean");
		// The freight answer reports the dropped skuId, and its lines hold only the cement at 1 ×
		// 28.00.
		assertEquals(Arrays.asList("S000401"), Arrays.asList(bean.getErrorSkuId()));
		assertEquals(Arrays.asList("普通硅酸盐水泥P.O42.5 50kg×1=28.00"), lines(bean));
		// the lines the checkout prices and orders leave it out too
		ShoppingcartCommitListBean freight = (ShoppingcartCommitListBean) settled.getSerializable("freightbean");
		assertEquals(1, freight.getFreightList().size());
		assertEquals("S000101", freight.getFreightList().get(0).getSkuId());
		// The dropped line also leaves the kept cart, which may happen after the checkout has
		// started, hence the wait.
		waitFor(() -> kept().equals(Arrays.asList("普通硅酸盐水泥P.O42.5×1")));
	}

	@Test
	public void deletingAllAsksFirstThenShowsTheEmptyCart() throws Exception {
		ShoopingcartDisplayActivity page = cartPage();
		View bar = page.getSupportActionBar().getCustomView();
		// The delete container in the page's custom action bar asks before deleting.
		bar.findViewById(R.id.actionbar_home_delete_container).performClick();
		AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("是否删除全部商品?", shadowOf(confirm).getMessage().toString());
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Confirming empties the cart; the empty view turning visible marks it done, and the
		// button loses its count.
		waitFor(() -> page.findViewById(R.id.empty_container).getVisibility() == View.VISIBLE);
		assertEquals("购物车空空如也,  立即购买 ", text(page, R.id.empty_text));
		assertEquals("去结算", text(page, R.id.local_shoppingcart_ok));
		assertEquals(Arrays.asList(), kept());

		// a finger on 返回, at the bar's left (删除 is at its right), closes the page
		View back = bar.findViewById(R.id.actionbar_back_container);
		int[] at = new int[2];
		// getLocationInWindow gives the back container's top-left; the events go to the decor view
		// at its centre, so the page's own touch handling decides what was hit.
		back.getLocationInWindow(at);
		for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
			// MotionEvent.obtain takes downTime, eventTime, action, x, y and metaState.
			page.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(0, 0, action, at[0] + back.getWidth() / 2f, at[1] + back.getHeight() / 2f, 0));
		}
		shadowOf(Looper.getMainLooper()).idle();
		// isFinishing is true once finish() has been called, before the lifecycle moves on.
		assertTrue(page.isFinishing());
	}

	@Test
	public void aClosedCartPageNoLongerRewritesTheCart() throws Exception {
		FrameTabActivity frame = history("13800000001", "123456");
		tab(frame, 0);
		frame.actionbar_tv_right_container.performClick();
		// The cart page is started from the frame, run through its whole lifecycle and destroyed,
		// so the rest of the test can show that nothing it leaves behind rewrites the cart.
		Robolectric.buildActivity(ShoopingcartDisplayActivity.class, nextStarted(ShoopingcartDisplayActivity.class))
				.setup().pause().stop().destroy();
		// Back on tab 1 the history is reloaded; the wait ends when the latest dialog closes.
		tab(frame, 1);
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());

		// back in the history: a product added, then deleted in the mini-cart, then another added
		ListView products = (ListView) frame.findViewById(R.id.homepage_pinned_product_list);
		// The cart goes from one line to empty and back to one line of another product; a write
		// holding any earlier cart would bring the skirting back or drop the cement.
		plus(row(products, "实木踢脚线"), 1);
		frame.findViewById(R.id.local_shoppingcart_frame).performClick();
		drawn(frame);
		row((ListView) frame.findViewById(R.id.shoppingcart_frame_list), 0).findViewById(R.id.shoppingcart_frame_item_delete).performClick();
		waitFor(() -> kept().isEmpty());
		row(products, "普通硅酸盐水泥P.O42.5").findViewById(R.id.shoppingcart_item_plus).performClick();
		waitFor(() -> "1".equals(badge(frame, R.id.local_shoppingcart_icon)));
		Thread.sleep(200); // a write of the closed page would run after the history's
		// Idling after the pause runs anything posted meanwhile, so the assertion sees the final
		// kept cart.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Arrays.asList("普通硅酸盐水泥P.O42.5×1"), kept());
	}

	@Test
	public void accountCartChangesAQuantityDeletesALineAndOrdersTheSelection() throws Exception {
		FrameSecondLevelActivity host = accountCart();
		ExpandableListView cart = (ExpandableListView) host.findViewById(R.id.fragment_shopping_cart_ex_lv_list);
		ExpandableListAdapter lines = cart.getExpandableListAdapter();
		// Account cart lines are grouped by category, three groups of one line each.
		assertEquals(Arrays.asList("泥沙石砖", "板材", "地板"), Arrays.asList(lines.getGroup(0), lines.getGroup(1), lines.getGroup(2)));
		// A null convert view builds a fresh row, as row() does for plain lists.
		View sand = lines.getChildView(0, 0, false, null, cart);
		assertEquals("NF-ZCHS（中粗黄沙 袋装）", text(sand, R.id.fragment_shoppingcart_listitem_productName));
		sand.findViewById(R.id.include_select_number_name_btn_add).performClick();
		// + on the sand line updates the server's cart: 10 → 11.
		waitFor(() -> serverCart().get(0).equals("C0001×11"));

		host.findViewById(R.id.fragment_shopping_cart_ok).performClick();
		// With nothing selected, settling only toasts that the list is empty.
		assertEquals("当前购物车列表为空！", ShadowToast.getTextOfLatestToast());

		View board = lines.getChildView(1, 0, false, null, cart);
		assertEquals("参数：楔形边", text(board, R.id.fragment_shoppingcart_listitem_tv_parameter));
		board.findViewById(R.id.fragment_shoppingcart_listitem_layout).performClick();
		// Selecting the board line totals 20 × (32.00 + 2 for 楔形边) = ¥680.00, with one line
		// selected.
		assertEquals("¥680.00", text(host, R.id.fragment_shopping_cart_account));
		assertEquals("去结算(1)", text(host, R.id.fragment_shopping_cart_ok));
		lines.getChildView(0, 0, false, null, cart).findViewById(R.id.fragment_shoppingcart_listitem_layout).performClick();
		// Adding the sand selection: 680.00 + 11 × 8.50 = 680.00 + 93.50 = ¥773.50.
		assertEquals("¥773.50", text(host, R.id.fragment_shopping_cart_account));

		// The third group's line is deleted after a confirm, leaving two groups and C0003 gone
		// from the server's cart.
		lines.getChildView(2, 0, true, null, cart).findViewById(R.id.fragment_shoppingcart_item_delete).performClick();
		AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("是否删除该商品？", shadowOf(confirm).getMessage().toString());
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> lines.getGroupCount() == 2);
		assertEquals(Arrays.asList("C0001×11", "C0002×20"), serverCart());

		// the two lines settled: priced by the server (FR002), then ordered (OR002) and gone from its cart
		host.findViewById(R.id.fragment_shopping_cart_ok).performClick();
		waitFor(() -> shown(host) instanceof OrderSubmitFragment);
		checkoutLoaded(host);
		List<String> rows = checkoutRows(host);
		// Rows 2 and 3 are the two product lines; sorting them keeps the assertion independent of
		// their order.
		Collections.sort(rows.subList(2, 4));
		assertEquals(Arrays.asList("请填写地址", "采购清单", "中粗黄沙 袋装|单价： ¥8.50 /袋|x11|小计：93.5",
				"纸面石膏板9.5mm 1200×2400×9.5mm|楔形边|+ ¥ 2|单价： ¥32.00 /张|x20|小计：680.0", "费用明细", "商品金额：|773.50",
				"配送费：|0.00", "服务费：|0.00", "订单备注", "点击添加备注"), rows);
		// Filling in and saving an address lets the checkout price the delivery.
		pickAreaAndSave(host, addressForm(host, "王师傅", "13800000001", "张杨路100号", "3"), 0);
		priced(host);
		// With an address, delivery is priced at 30.00: 773.50 + 30.00 = ¥803.50.
		assertEquals(Arrays.asList("商品金额：|773.50", "配送费：|30.00", "服务费：|0.00"), checkoutRows(host).subList(5, 8));
		assertEquals("¥803.50", text(host, R.id.fragment_ordersubmit_account));
		host.findViewById(R.id.fragment_ordersubmit_ok).performClick();
		waitFor(() -> shown(host) instanceof PayFragment);
		JsonArray orders = server.data().list("orders");
		List<String> items = new ArrayList<String>();
		// The last order on the server lists each item's skuId, qty and parameter; the board's
		// parameter carries its option with the surcharge, "楔形边|2".
		for (JsonElement item : orders.get(orders.size() - 1).getAsJsonObject().getAsJsonArray("items")) {
			items.add(item.getAsJsonObject().get("skuId").getAsString() + "×" + item.getAsJsonObject().get("qty").getAsInt()
					+ " " + item.getAsJsonObject().get("parameter").getAsString());
		}
		Collections.sort(items);
		assertEquals(Arrays.asList("S000401×11 ", "S000601×20 楔形边|2"), items);
		// Ordering removes the ordered lines from the account's server cart.
		assertEquals(Arrays.asList(), serverCart());
	}

	@Test
	public void accountCartCapsAQuantityAtTheStockAndDeletesAllOnceAllAreSelected() throws Exception {
		FrameSecondLevelActivity host = accountCart();
		ExpandableListView cart = (ExpandableListView) host.findViewById(R.id.fragment_shopping_cart_ex_lv_list);
		View skirting = cart.getExpandableListAdapter().getChildView(2, 0, true, null, cart);
		((EditText) skirting.findViewById(R.id.include_select_number_name_et_num)).setText("1000");
		assertEquals("最大数量不能超过库存", ShadowToast.getTextOfLatestToast());
		// Typing more than the stock toasts, and the server line ends at 900, the capped quantity.
		waitFor(() -> serverCart().get(2).equals("C0003×900"));

		host.findViewById(R.id.fragment_shopping_cart_checkbox).performClick();
		assertEquals("去结算(3)", text(host, R.id.fragment_shopping_cart_ok));
		// With all three lines selected, the action bar's save button becomes 全部删除, which after a
		// confirm deletes them on the server.
		assertEquals("全部删除", host.actionbar_secondlevel_tv_save.getText().toString());
		host.actionbar_secondlevel_tv_save_container.performClick();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> host.findViewById(R.id.fragment_shopping_cart_empty_view).getVisibility() == View.VISIBLE);
		assertEquals(Arrays.asList(), serverCart());
	}

	@Test
	public void historyListsTheProductsBoughtAndReordersThemIntoTheCart() throws Exception {
		FrameTabActivity frame = history("13800000001", "123456");
		ListView products = (ListView) frame.findViewById(R.id.homepage_pinned_product_list);
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < products.getCount(); i++) {
			Object item = products.getAdapter().getItem(i);
			if (item instanceof CategoryProductBean) {
				names.add(((CategoryProductBean) item).getProductName());
			}
		}
		// Only product rows are collected, skipping section rows, and sorted because the list's
		// order is not asserted.
		Collections.sort(names);
		// the cancelled order's 钢质防盗门 is no purchase
		assertEquals(Arrays.asList("实木踢脚线", "普通硅酸盐水泥P.O42.5", "纸面石膏板9.5mm"), names);

		plus(row(products, "实木踢脚线"), 1);
		View dialog = buyNow(frame, row(products, "纸面石膏板9.5mm"), "楔形边=2");
		dialog.findViewWithTag("楔形边=2").performClick();
		dialog.findViewById(R.id.include_select_number_name_btn_add).performClick();
		dialog.findViewById(R.id.fragment_add_shopping_cart_ok).performClick();
		// One skirting from its row and one board with 楔形边 from the buy-now dialog: badge 1 + 1 =
		// 2.
		waitFor(() -> "2".equals(badge(frame, R.id.local_shoppingcart_icon)));

		frame.findViewById(R.id.local_shoppingcart_ok).performClick();
		waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
		// The board's line total includes the option: 32.00 + 2 = 34.00.
		assertEquals(Arrays.asList("实木踢脚线 80mm×1=18.00", "纸面石膏板9.5mm 1200×2400×9.5mm×1=34.00"),
				lines((AddCartCallbackBean) checkout().getSerializable("bean")));
	}

	@Test
	public void historyOfAnAccountThatBoughtNothingShowsTheEmptyState() throws Exception {
		// An account without orders: the answer toasts and the empty view shows.
		FrameTabActivity frame = history("13900000002", "654321");
		assertEquals("没有历史采购信息", ShadowToast.getTextOfLatestToast());
		assertEquals(View.VISIBLE, frame.findViewById(R.id.empty_container).getVisibility());
		assertEquals("您还没有购买记录", text(frame, R.id.empty_text));
	}
}

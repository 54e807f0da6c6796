package com.galdetor.mobile.am;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.galdetor.mobile.R;
import com.galdetor.mobile.am.application.GaldetorAmApplication;
import com.galdetor.mobile.am.commoncomponents.viewbadger.RoundIndicator;
import com.galdetor.mobile.am.productlist.ProductListActivity;
import com.galdetor.mobile.am.productsort.ProductSortActivity;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The local cart (rows, buy-now dialog, mini-cart, cart page), the account's server cart and the purchase history. */
public class CartTest extends ServerTestBase {
	private final Application app = RuntimeEnvironment.getApplication();

	/** The local cart as kept: "name×count" per record. */
	private List<String> kept() {
		String list = app.getSharedPreferences(GaldetorAmApplication.Shared_Pref, 0).getString("productList", "");
		List<String> lines = new ArrayList<String>();
		for (String record : list.split("xx")) {
			String[] fields = record.split("yy");
			if (fields.length >= 10) {
				lines.add(fields[0] + "×" + fields[4]);
			}
		}
		return lines;
	}

	/** The number a badge shows. */
	private static String badge(Activity activity, int id) {
		try {
			Field count = RoundIndicator.class.getDeclaredField("count");
			count.setAccessible(true);
			return (String) count.get(activity.findViewById(id));
		} catch (ReflectiveOperationException e) {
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
		return list.getAdapter().getView(position, null, list);
	}

	@Test
	public void rowSteppersCountTheLocalCartAndTheBadgeShowsTheTotal() throws Exception {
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
		waitFor(() -> kept().equals(Arrays.asList("普通硅酸盐水泥P.O42.5×2", "中粗黄沙×1")));
		assertEquals("3", badge(sort, R.id.local_shoppingcart_icon));
		assertEquals("¥64.50", text(sort, R.id.local_shoppingcart_account));

		// the section "水泥" opens its list, whose row shows the count kept and steps it down
		row(products, 3).performClick();
		ProductListActivity list = listFrom(shadowOf(app).getNextStartedActivity());
		View listed = row((ListView) list.findViewById(R.id.activity_product_list_rlv_content), 0);
		assertEquals("2", text(listed, R.id.shoppingcart_item_et));
		listed.findViewById(R.id.shoppingcart_item_minus).performClick();
		waitFor(() -> "2".equals(badge(list, R.id.local_shoppingcart_icon)));
		assertEquals(Arrays.asList("普通硅酸盐水泥P.O42.5×1", "中粗黄沙×1"), kept());
	}

	/** The local cart as kept: all fields of each record. */
	private List<String> records() {
		return Arrays.asList(app.getSharedPreferences(GaldetorAmApplication.Shared_Pref, 0).getString("productList", "").split("xx"));
	}

	/** "选规格" of a product row → the buy-now dialog with the product's SKUs loaded. */
	private static View buyNow(FragmentActivity screen, View row) throws InterruptedException {
		row.findViewById(R.id.product_sort_alternative).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		View dialog = ((DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("BuyNowShoppingCartDialogFragment")).getView();
		waitFor(() -> dialog.findViewWithTag("18mm=198.00") != null);
		return dialog;
	}

	@Test
	public void buyNowDialogAddsTheChosenSkuAndOptions() throws Exception {
		ProductSortActivity sort = sortScreen(1);
		ListView products = (ListView) sort.findViewById(R.id.homepage_pinned_product_list);
		View board = row(products, 2);
		assertEquals("细木工板E0级", text(board, R.id.product_sort_name));
		View dialog = buyNow(sort, board);
		dialog.findViewWithTag("杉木=15").performClick();
		dialog.findViewWithTag("18mm=198.00").performClick();
		dialog.findViewById(R.id.fragment_add_shopping_cart_ok).performClick();
		assertEquals("请输入购买数量", ShadowToast.getTextOfLatestToast());
		dialog.findViewById(R.id.include_select_number_name_btn_add).performClick();
		dialog.findViewById(R.id.include_select_number_name_btn_add).performClick();
		assertEquals("¥426.00", text(dialog, R.id.fragment_add_shopping_cart_account));
		dialog.findViewById(R.id.fragment_add_shopping_cart_ok).performClick();
		waitFor(() -> "2".equals(badge(sort, R.id.local_shoppingcart_icon)));
		assertEquals(Arrays.asList("细木工板E0级", "S000802", "null", "213.0", "2", server.baseUrl() + "/img/p0008_1.jpg",
				"杉木=15|", "18mm/杉木", "张", "TBB-XMGB-18"), Arrays.asList(records().get(0).split("yy")));

		// the same choice again adds to the count kept
		View again = buyNow(sort, board);
		again.findViewWithTag("杉木=15").performClick();
		again.findViewWithTag("18mm=198.00").performClick();
		again.findViewById(R.id.include_select_number_name_btn_add).performClick();
		again.findViewById(R.id.fragment_add_shopping_cart_ok).performClick();
		waitFor(() -> "3".equals(badge(sort, R.id.local_shoppingcart_icon)));
		assertEquals(Arrays.asList("细木工板E0级×3"), kept());
	}
}

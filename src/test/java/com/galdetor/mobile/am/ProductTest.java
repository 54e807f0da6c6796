/*
 * Drives the product screens under Robolectric and checks what they show against the data read
 * back through server.data(). It covers the category screen with its tabs, second-level titles and
 * sectioned product list, and the product list opened by an implicit intent, with price sort,
 * brand and price filters and keyword search. It also covers the detail screen with its image
 * browser, and the sample request form. Private helpers open a screen, read back what its adapters
 * build, and after a tap that starts a load, wait for the latest dialog to close before asserting,
 * so the checks see the new answer rather than the previous list. Product names are compared in
 * adapter order, with null where a section header sits.
 */
package com.galdetor.mobile.am;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.galdetor.mobile.R;
import com.galdetor.mobile.am.commoncomponents.hailong.customview.TabSwitchContainer;
import com.galdetor.mobile.am.frame.FrameSecondLevelActivity;
import com.galdetor.mobile.am.frame.utils.FrameUtils;
import com.galdetor.mobile.am.imagebrowser.ImageBrowserActivity;
import com.galdetor.mobile.am.productdetail.ProductDetailActivity;
import com.galdetor.mobile.am.productdetail.view.ProductDetailInfoRowView;
import com.galdetor.mobile.am.productlist.ProductListActivity;
import com.galdetor.mobile.am.productsample.SampleProductFragment;
import com.galdetor.mobile.am.productsort.ProductSortActivity;
import com.galdetor.mobile.am.productsort.bean.CategoryProductBean;
import com.galdetor.mobile.am.productsort.adapter.PinnedHeaderListView;
import com.google.gson.JsonObject;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Products: categories, product lists, detail and its image browser. */
public class ProductTest extends ServerTestBase {
	/**
	 * The application's shadow records started activities and popup windows; the header, brand and
	 * price tests read the next started intent or the latest popup from it.
	 */
	private final Application app = RuntimeEnvironment.getApplication();

	/** After the start, the product list as the implicit action the category and search screens send opens it. */
	private ProductListActivity openList(String... extras) throws Exception {
		home();
		Bundle bundle = new Bundle();
		// Extras come as key/value pairs, so the count must be even or extras[i + 1] throws;
		// openList("secondType", "水泥", "hsid", "@!@2001") puts secondType at i = 0 and hsid at i =
		// 2.
		for (int i = 0; i < extras.length; i += 2) {
			bundle.putString(extras[i], extras[i + 1]);
		}
		return listFrom(new Intent("com.galdetor.mobile.am.productlist.ProductListActivity").putExtras(bundle));
	}

	/** Taps a view and waits for the list's answer (its loading dialog closes). */
	private static void tapAndLoad(View view) throws InterruptedException {
		view.performClick();
		// The tap must have shown a dialog first: if the latest dialog is an earlier one that is
		// already closed, the condition holds at once and the test reads the old list.
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
	}

	/** The product names the list shows (sectioned lists: null for a header). */
	private static List<String> names(ListView list) {
		ListAdapter adapter = list.getAdapter();
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < adapter.getCount(); i++) {
			Object item = adapter.getItem(i);
			// Sectioned adapters mix header items with product beans; anything that is not a
			// CategoryProductBean becomes null, so a list of three sections reads null, products,
			// null, products, null, products.
			names.add(item instanceof CategoryProductBean ? ((CategoryProductBean) item).getProductName() : null);
		}
		return names;
	}

	/**
	 * Throws ClassCastException if the id names a view that is not a TextView.
	 */
	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static List<String> secondLevel(ProductSortActivity sort) {
		ListView seconds = (ListView) sort.findViewById(R.id.productSortSecondList);
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < seconds.getCount(); i++) {
			// Each row is built fresh through getView with no convertView, so titles are read even
			// for rows that are not laid out on screen.
			names.add(((TextView) seconds.getAdapter().getView(i, null, seconds).findViewById(R.id.activity_product_sort_tv_title))
					.getText().toString());
		}
		return names;
	}

	@Test
	public void categoryShowsTabsSectionsAndProductsAndAHeaderOpensTheList() throws Exception {
		// The screen opens on tab index 2, which the assertions below expect to be the checked
		// tab.
		ProductSortActivity sort = sortScreen(2);
		TabSwitchContainer tabs = (TabSwitchContainer) sort.findViewById(R.id.homepage_tabswith);
		assertEquals(4, tabs.getContainer().getChildCount());
		RadioButton floor = (RadioButton) tabs.getContainer().getChildAt(2);
		assertEquals("地板", floor.getText().toString());
		assertTrue(floor.isChecked());
		assertEquals(Arrays.asList("常用材料", "实木地板", "辅材"), secondLevel(sort));
		PinnedHeaderListView products = (PinnedHeaderListView) sort.findViewById(R.id.homepage_pinned_product_list);
		// Three sections, each a null header followed by its products, in the order of the three
		// second-level titles above; a product can appear in more than one section.
		assertEquals(Arrays.asList(null, "柚木实木地板", "实木踢脚线", null, "柚木实木地板", "橡木实木地板", null, "地板防潮膜", "实木踢脚线"),
				names(products));
		// a product with options gets "选规格", one with a single plain SKU the stepper
		View withOptions = products.getAdapter().getView(1, null, products);
		// Row 1 is the first product under the first header; row 2 is the second product of that
		// section.
		assertEquals(View.VISIBLE, withOptions.findViewById(R.id.product_sort_alternative).getVisibility());
		assertEquals(View.GONE, withOptions.findViewById(R.id.product_sort_alternative_number_edit).getVisibility());
		View plain = products.getAdapter().getView(2, null, products);
		assertEquals(View.GONE, plain.findViewById(R.id.product_sort_alternative).getVisibility());
		assertEquals(View.VISIBLE, plain.findViewById(R.id.product_sort_alternative_number_edit).getVisibility());

		// Switching to tab index 3 reloads both lists in place, so the same second-level list and
		// products view are read again without being looked up anew.
		tapAndLoad(tabs.getContainer().getChildAt(3));
		assertEquals(Arrays.asList("常用材料", "入户门", "室内门"), secondLevel(sort));
		assertEquals(Arrays.asList(null, "钢质防盗门", "实木复合门", null, "钢质防盗门", "甲级防盗门", null, "实木复合门", "模压门"),
				names(products));

		// the left list jumps to "室内门"; its header opens the product list of that category
		ListView seconds = (ListView) sort.findViewById(R.id.productSortSecondList);
		// Position 2 is the third second-level title, 室内门 in the list asserted just above.
		seconds.performItemClick(seconds.getChildAt(2), 2, 2);
		// Advancing the main looper by 100 ms runs any delayed work the click queued, so the first
		// visible child of the pinned list is read only after the jump.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		View header = products.getChildAt(0);
		assertEquals("室内门", ((TextView) header.findViewById(R.id.textItem)).getText().toString());
		header.performClick();
		// Robolectric records the intent the header tap starts without launching it; its hsid
		// extra is the category the list screen will load.
		Intent list = shadowOf(app).getNextStartedActivity();
		assertEquals("@!@2013", list.getStringExtra("hsid"));
		// The recorded intent is started by hand, and the list it opens must hold only the two
		// products of that category.
		ProductListActivity listScreen = listFrom(list);
		assertEquals("室内门", text(listScreen, R.id.actionbar_product_list_tv_type));
		assertEquals(Arrays.asList("实木复合门", "模压门"),
				names((ListView) listScreen.findViewById(R.id.activity_product_list_rlv_content)));
	}

	@Test
	public void tappingTheShownTabAgainLeavesNoLoadingDialog() throws Exception {
		ProductSortActivity sort = sortScreen(0);
		TabSwitchContainer tabs = (TabSwitchContainer) sort.findViewById(R.id.homepage_tabswith);
		// The first tap loads tab 1 through tapAndLoad, so a loading dialog exists and has closed
		// before the second tap.
		tapAndLoad(tabs.getContainer().getChildAt(1));
		// A plain click, not tapAndLoad: a tap on the tab already shown may show no new dialog, so
		// there may be nothing to wait for.
		tabs.getContainer().getChildAt(1).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Whichever dialog is latest after idling must be closed, so a dialog shown and left open
		// by the second tap fails here.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void categoryListSortsByPriceBothWays() throws Exception {
		ProductListActivity list = openList("secondType", "水泥", "hsid", "@!@2001");
		ListView rows = (ListView) list.findViewById(R.id.activity_product_list_rlv_content);
		assertEquals("水泥", text(list, R.id.actionbar_product_list_tv_type));
		assertEquals(Arrays.asList("普通硅酸盐水泥P.O42.5", "复合硅酸盐水泥P.C32.5", "白水泥"), names(rows));
		// Row 1 is the second product; its price text is a range with the unit after a slash, and
		// its brand sits in a separate view.
		View row = rows.getAdapter().getView(1, null, rows);
		assertEquals("¥15.00~26.00/袋", ((TextView) row.findViewById(R.id.product_sort_price)).getText().toString());
		assertEquals("华新", ((TextView) row.findViewById(R.id.product_sort_brand)).getText().toString());

		// The same control toggles the order: the first tap gives one order and the second gives
		// exactly its reverse.
		tapAndLoad(list.findViewById(R.id.activity_product_list_title_tv_price_sort));
		assertEquals(Arrays.asList("白水泥", "普通硅酸盐水泥P.O42.5", "复合硅酸盐水泥P.C32.5"), names(rows));
		tapAndLoad(list.findViewById(R.id.activity_product_list_title_tv_price_sort));
		assertEquals(Arrays.asList("复合硅酸盐水泥P.C32.5", "普通硅酸盐水泥P.O42.5", "白水泥"), names(rows));
	}

	@Test
	public void brandChosenInThePopupKeepsOnlyThatBrand() throws Exception {
		ProductListActivity list = openList("secondType", "水泥", "hsid", "@!@2001");
		list.findViewById(R.id.activity_product_list_title_tv_brand_filter).performClick();
		// The brand popup is not part of the activity's views; its grid is found through the
		// content view of the latest popup window.
		GridView brands = (GridView) shadowOf(app).getLatestPopupWindow().getContentView()
				.findViewById(R.id.activity_product_list_options_item_gridview);
		assertEquals(Arrays.asList("海螺", "华新"), Arrays.asList(brands.getAdapter().getItem(0), brands.getAdapter().getItem(1)));
		// A null view is passed and the click goes by position 1, the second brand, 华新.
		brands.performItemClick(null, 1, 1);
		// Same wait as tapAndLoad, since the item click rather than a view click starts the load.
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		assertEquals(Arrays.asList("复合硅酸盐水泥P.C32.5"), names((ListView) list.findViewById(R.id.activity_product_list_rlv_content)));
		// After filtering, the grid still offers both brands, so choosing one does not shrink the
		// brand choices.
		assertEquals(2, brands.getAdapter().getCount());
	}

	@Test
	public void priceRangeFiltersEvenPastTheIntRangeAndAMinAboveTheMaxIsRefused() throws Exception {
		ProductListActivity list = openList("secondType", "水泥", "hsid", "@!@2001");
		list.findViewById(R.id.activity_product_list_title_tv_price_filter).performClick();
		View popup = shadowOf(app).getLatestPopupWindow().getContentView();
		((EditText) popup.findViewById(R.id.activity_product_list_options_item_et_minprice)).setText("30");
		((EditText) popup.findViewById(R.id.activity_product_list_options_item_et_maxprice)).setText("20");
		// With min 30 above max 20 the form refuses with a toast before any load, so a plain click
		// is used and the list keeps its three rows.
		popup.findViewById(R.id.activity_product_list_options_item_price_confirm_bt).performClick();
		assertEquals("最高价格必须不小于最低价格", ShadowToast.getTextOfLatestToast());
		ListView rows = (ListView) list.findViewById(R.id.activity_product_list_rlv_content);
		assertEquals(3, rows.getCount());

		((EditText) popup.findViewById(R.id.activity_product_list_options_item_et_minprice)).setText("20");
		((EditText) popup.findViewById(R.id.activity_product_list_options_item_et_maxprice)).setText("30");
		// With 20 to 30 two of the three products remain, in the same order as before filtering.
		tapAndLoad(popup.findViewById(R.id.activity_product_list_options_item_price_confirm_bt));
		assertEquals(Arrays.asList("普通硅酸盐水泥P.O42.5", "复合硅酸盐水泥P.C32.5"), names(rows));

		// a max beyond the int range still filters
		((EditText) popup.findViewById(R.id.activity_product_list_options_item_et_minprice)).setText("30");
		((EditText) popup.findViewById(R.id.activity_product_list_options_item_et_maxprice)).setText("10000000000");
		// 10000000000 is above Integer.MAX_VALUE, 2147483647, so it fits only a long or wider
		// type; with min 30 the filter must still keep the one product that qualifies.
		tapAndLoad(popup.findViewById(R.id.activity_product_list_options_item_price_confirm_bt));
		assertEquals(Arrays.asList("白水泥"), names(rows));
	}

	@Test
	public void searchKeywordListsTheMatchingProductsOfAllCategories() throws Exception {
		// as the search screen sends it: no category, the product code typed by the user
		ProductListActivity list = openList("secondType", "", "threeType", "", "productCode", "海螺");
		// An empty category makes the action bar show the all-categories title instead of a
		// category name.
		assertEquals("全部分类", text(list, R.id.actionbar_product_list_tv_type));
		// The two matches are returned in list order; the third cement product does not match the
		// keyword.
		assertEquals(Arrays.asList("普通硅酸盐水泥P.O42.5", "白水泥"),
				names((ListView) list.findViewById(R.id.activity_product_list_rlv_content)));
	}

	/** The list of a category, then a tap on the name of its row at index → the detail, loaded. */
	private ProductDetailActivity detail(String hsid, int index) throws Exception {
		ListView rows = (ListView) openList("hsid", hsid).findViewById(R.id.activity_product_list_rlv_content);
		// The tap goes on the name view inside the row that getView builds, not on the row itself.
		rows.getAdapter().getView(index, null, rows).findViewById(R.id.product_sort_name).performClick();
		ProductDetailActivity detail = openNext(ProductDetailActivity.class);
		// The detail counts as loaded once the stock text is non-empty; the callers assert on the
		// other fields only after this wait.
		waitFor(() -> text(detail, R.id.fragment_product_detail_sellQty).length() > 0);
		return detail;
	}

	@Test
	public void detailShowsImagesAttributesStockAndPrice() throws Exception {
		ProductDetailActivity detail = detail("@!@2001", 0);
		// Name and product code are shown together, the code inside full-width parentheses.
		assertEquals("普通硅酸盐水泥P.O42.5（HL-PO425）", text(detail, R.id.fragmentt_product_detail_productName));
		assertEquals("¥28.00", text(detail, R.id.fragment_product_detail_marketPrice));
		assertEquals("/袋", text(detail, R.id.fragment_product_detail_unit));
		assertEquals("库存800袋", text(detail, R.id.fragment_product_detail_sellQty));
		// The picture counter is one-based: the first of three pictures reads 1/3.
		assertEquals("1/3", text(detail, R.id.fragmentt_product_detail_product_pic_count));
		ViewGroup rows = (ViewGroup) detail.findViewById(R.id.product_detail_ll_attribute);
		// Four attribute rows; the one at index 1 carries the category, its title padded with
		// full-width spaces.
		assertEquals(4, rows.getChildCount());
		ProductDetailInfoRowView kind = (ProductDetailInfoRowView) rows.getChildAt(1);
		assertEquals("类　　别 :", kind.getmTitleTextView().getText().toString());
		assertEquals("袋装水泥", kind.getmContentTextView().getText().toString());
		// a single plain SKU: the stepper, not the "add to cart" row
		assertEquals(View.VISIBLE, detail.findViewById(R.id.fragment_add_shoppingcart_item_layout_num).getVisibility());
		assertEquals(View.GONE, detail.findViewById(R.id.fragment_add_shoppingcart_item_layout_alternative).getVisibility());
	}

	@Test
	public void addToCartIsEnabledOnlyForAProductInStock() throws Exception {
		// Row 0 of this category has stock, so the add-to-cart row is shown and its button
		// enabled.
		ProductDetailActivity inStock = detail("@!@2010", 0);
		assertEquals(View.VISIBLE, inStock.findViewById(R.id.fragment_add_shoppingcart_item_layout_alternative).getVisibility());
		assertTrue(inStock.findViewById(R.id.join_shopping_cart_btn).isEnabled());
		// The list is opened again for row 1, the sold-out product, whose stock reads zero and
		// whose button is disabled.
		ProductDetailActivity soldOut = detail("@!@2010", 1);
		assertEquals("库存0平方米", text(soldOut, R.id.fragment_product_detail_sellQty));
		assertFalse(soldOut.findViewById(R.id.join_shopping_cart_btn).isEnabled());
	}

	@Test
	public void detailImageOpensTheBrowserThatSwipesAndClosesOnATap() throws Exception {
		ProductDetailActivity detail = detail("@!@2001", 0);
		ViewPager pictures = (ViewPager) detail.findViewById(R.id.fragmentt_product_detail_product_pic_viewpager);
		// Moving the pager to index 1 updates the one-based counter to 2/3.
		pictures.setCurrentItem(1);
		assertEquals("2/3", text(detail, R.id.fragmentt_product_detail_product_pic_count));
		// The browser's intent is only recorded; it carries the image URLs and opens at the
		// pager's current index, 1.
		pictures.getChildAt(0).performClick();
		Intent intent = nextStarted(ImageBrowserActivity.class);
		// The recorded intent is started by hand through setup() so the browser's views exist for
		// the assertions.
		ImageBrowserActivity browser = Robolectric.buildActivity(ImageBrowserActivity.class, intent).setup().get();
		ViewPager pages = (ViewPager) browser.findViewById(R.id.fragment_image_browser_hvp);
		assertEquals(3, pages.getAdapter().getCount());
		assertEquals(1, pages.getCurrentItem());
		// The URL at index 1 is the second of the three pictures, the one the browser shows first.
		assertTrue(intent.getStringArrayListExtra("imageUrl").get(1).endsWith("/img/p0001_2.jpg"));
		pages.setCurrentItem(2);
		assertEquals(2, pages.getCurrentItem());
		// A tap on a page finishes the browser rather than changing the page.
		pages.getChildAt(0).performClick();
		assertTrue(browser.isFinishing());
	}

	@Test
	public void sampleRequestIsKeptByTheServerOnceTheFormIsComplete() throws Exception {
		// nothing opens this screen (README, "Not joined"): it is opened in the host its code names
		FrameUtils.openFrameSecondLevelActivity(home().getContext(), SampleProductFragment.class, null);
		// The fragment runs inside FrameSecondLevelActivity, so the form's views are looked up on
		// that host.
		FrameSecondLevelActivity host = openNext(FrameSecondLevelActivity.class);
		EditText address = (EditText) host.findViewById(R.id.fragment_sample_et_address);
		// The address field is filled by the screen itself; the test waits for it so the stored
		// address can be compared with it later.
		waitFor(() -> address.getText().length() > 0);
		host.findViewById(R.id.fragment_sample_btn_submit).performClick();
		// With name and phone still empty, the first refusal is for the missing consignee.
		assertEquals("请填写收货人", ShadowToast.getTextOfLatestToast());

		((EditText) host.findViewById(R.id.fragment_sample_et_name)).setText("王师傅");
		((EditText) host.findViewById(R.id.fragment_sample_et_phone)).setText("13800000001");
		// the picker opens once the types (A0005) have arrived
		waitFor(() -> host.findViewById(R.id.fragment_sample_ll_type).performClick()
				&& ShadowAlertDialog.getLatestAlertDialog() != null);
		// The types dialog offers five choices.
		ListView types = ShadowAlertDialog.getLatestAlertDialog().getListView();
		assertEquals(5, types.getCount());
		// The index of 防盗门 is looked up among the dialog's items rather than fixed, so the choice
		// survives a change in item order.
		int door = Arrays.asList(((ShadowAlertDialog) shadowOf(ShadowAlertDialog.getLatestAlertDialog())).getItems()).indexOf("防盗门");
		types.performItemClick(null, door, door);
		host.findViewById(R.id.fragment_sample_btn_submit).performClick();
		waitFor(() -> "申请样品成功！".equals(ShadowToast.getTextOfLatestToast()));
		// The first stored sample request holds the picked type's id, the user id and the same
		// address the form showed.
		JsonObject kept = server.data().list("sampleRequests").get(0).getAsJsonObject();
		assertEquals("@!@3007", kept.get("threeType").getAsString());
		assertEquals("u1001", kept.get("userId").getAsString());
		assertEquals(address.getText().toString(), kept.get("address").getAsString());
	}
}

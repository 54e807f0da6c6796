/*
 * Robolectric tests of the search screen against the in-process server that ServerTestBase starts
 * for each test. The helpers open the screen, type a keyword, fire the keyboard's editor action,
 * read the rows of its RecyclerView and check the implicit product-list intent the screen starts.
 * Suggestions arrive only after waitFor runs the main looper. Within one test, searches made on
 * one screen show up as history on the next screen opened.
 */
package com.galdetor.mobile.am;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.galdetor.mobile.R;
import com.galdetor.mobile.am.search.HomepageSearchActivity;
import com.galdetor.mobile.am.search.adapter.SearchAdapter;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Search: the server's suggestions, the local history, the product list it opens. */
public class SearchTest extends ServerTestBase {

	/** The search screen as the home action bar opens it (fromHome), or as a category screen does. */
	private static HomepageSearchActivity open(Intent intent) {
		// setup() takes the activity through create, start and resume and makes it visible, so
		// views can be found and clicked at once.
		return Robolectric.buildActivity(HomepageSearchActivity.class, intent).setup().get();
	}

	private static EditText field(HomepageSearchActivity search) {
		return (EditText) search.findViewById(R.id.actionbar_search_et);
	}

	private static RecyclerView list(HomepageSearchActivity search) {
		return (RecyclerView) search.findViewById(R.id.fragment_home_search_recyclerview_detail);
	}

	/**
	 * Counts only the rows laid out as children, not the adapter's items, so any row outside the
	 * visible area is not read.
	 */
	private static List<String> rows(HomepageSearchActivity search) {
		List<String> rows = new ArrayList<String>();
		RecyclerView list = list(search);
		for (int i = 0; i < list.getChildCount(); i++) {
			rows.add(((TextView) list.getChildAt(i).findViewById(R.id.fragment_homepage_search_item_tv_txt)).getText().toString());
		}
		return rows;
	}

	/** Types a keyword and takes the keyboard's action key: the suggestions are asked for, the screen stays. */
	private static void suggest(HomepageSearchActivity search, String keyword) throws InterruptedException {
		field(search).setText(keyword);
		EditorInfo keyboard = new EditorInfo();
		// The EditorInfo filled in by the field tells which action its keyboard key sends; masking
		// imeOptions with IME_MASK_ACTION gives that action id, as a real key press would.
		field(search).onCreateInputConnection(keyboard).performEditorAction(keyboard.imeOptions & EditorInfo.IME_MASK_ACTION);
		// A SearchAdapter with at least one laid-out row means the server's suggestions have been
		// delivered; waitFor fails after 10 s otherwise.
		waitFor(() -> list(search).getAdapter() instanceof SearchAdapter && list(search).getChildCount() > 0);
		// Unlike the search button, the editor action must leave the screen open.
		assertFalse(search.isFinishing());
	}

	/** The product list the search opened, by its implicit action; the search screen is done. */
	private static Intent productList(HomepageSearchActivity search, String keyword, String secondType) {
		// getNextStartedActivity removes the intent from the queue, so each call checks one start.
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		// The product list is started by action, not by component; listFrom in the base class
		// resolves it.
		assertEquals("com.galdetor.mobile.am.productlist.ProductListActivity", intent.getAction());
		assertEquals(keyword, intent.getStringExtra("productCode"));
		assertEquals(secondType, intent.getStringExtra("secondType"));
		assertTrue(search.isFinishing());
		return intent;
	}

	@Test
	public void homeSearchSuggestsCatalogueNamesAndOpensTheChosenOne() throws Exception {
		JsonObject product = new JsonObject();
		product.addProperty("productName", "@!@3010");
		product.addProperty("category", "@!@1002");
		// Added to the server's catalogue before the search, so the suggestion comes from this
		// entry.
		server.data().map("catalogue").getAsJsonArray("products").add(product);
		launchToHome().actionbar_ll_search.performClick();
		HomepageSearchActivity search = openNext(HomepageSearchActivity.class);

		suggest(search, "多层");
		// the product's dictionary code shows as its text
		assertEquals(List.of("多层板"), rows(search));
		list(search).getChildAt(0).performClick();
		// from the home the product list gets the keyword alone
		productList(search, "多层板", "");
	}

	@Test
	public void fromACategoryTheChosenSuggestionKeepsItsCategory() throws Exception {
		// Opened with only a secondType extra, as a category screen would open it, without
		// fromHome.
		HomepageSearchActivity search = open(new Intent().putExtra("secondType", "石膏板"));
		suggest(search, "黄");
		assertEquals(List.of("黄沙", "中粗黄沙", "细黄沙"), rows(search));
		list(search).getChildAt(0).performClick();
		// The chosen suggestion replaces the category passed in: secondType was "石膏板", and the
		// list gets "黄沙" as both code and category.
		productList(search, "黄沙", "黄沙");
	}

	@Test
	public void searchesAreKeptInTheHistoryUntilCleared() throws Exception {
		HomepageSearchActivity search = open(new Intent().putExtra("fromHome", true));
		// With no searches yet, the history list has no adapter at all.
		assertNull(list(search).getAdapter());
		field(search).setText("石膏板");
		// The search button starts the product list and adds the keyword to the history.
		search.findViewById(R.id.actionbar_search_start_container).performClick();
		productList(search, "石膏板", "");
		search = open(new Intent().putExtra("fromHome", true));
		field(search).setText("pvc");
		search.findViewById(R.id.actionbar_search_start_container).performClick();
		productList(search, "pvc", "");

		search = open(new Intent().putExtra("fromHome", true));
		// The newest search comes first, and the clear entry is always the last row.
		assertEquals(List.of("pvc", "石膏板", "清空历史记录"), rows(search));
		list(search).getChildAt(1).performClick();
		productList(search, "石膏板", "");
		search = open(new Intent().putExtra("fromHome", true));
		// Row 2 is the clear entry. Its adapter is removed here, and the next screen has none
		// either, so the clearing is stored.
		list(search).getChildAt(2).performClick();
		assertNull(list(search).getAdapter());
		assertNull(list(open(new Intent().putExtra("fromHome", true))).getAdapter());
	}

	@Test
	public void anEmptyKeywordAsksForOneAndSendsNothing() throws Exception {
		HomepageSearchActivity search = open(new Intent().putExtra("fromHome", true));
		// Enter on the empty field only shows the toast. No request is sent, so no adapter
		// appears.
		field(search).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		assertEquals("请输入搜索条件", ShadowToast.getTextOfLatestToast());
		assertNull(list(search).getAdapter());
	}
}

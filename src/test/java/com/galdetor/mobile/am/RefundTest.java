/*
 * Drives the returns screens from the person tab's 我的退货 row: the earlier applications with their
 * states and products, and the new-return flow that picks purchased products, totals their refund,
 * takes a contact and files the return with the server. RecyclerView rows are read by scrolling to
 * a position and idling the main looper so the holder is bound, while the products inside an
 * application are ListView rows built through getView. After filing, the test checks the refund
 * record stored by the server and waits for the application list to show the new entry.
 */
package com.galdetor.mobile.am;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.galdetor.mobile.R;
import com.galdetor.mobile.am.frame.FrameSecondLevelActivity;
import com.galdetor.mobile.am.productdetail.view.ProductDetailInfoRowView;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Returns from the person tab: my applications, picking purchased products, the return address. */
public class RefundTest extends ServerTestBase {

	/** The person tab's row 我的退货: the applications, loaded. */
	private static FrameSecondLevelActivity myRefunds() throws Exception {
		FrameSecondLevelActivity screen = PersonCentreTest.openRow(openPersonCentre("13800000001", "123456").get(),
				R.id.fragment_person_myrefundapply);
		// The screen is returned only after the applications list has an adapter, so callers can
		// count its items at once.
		waitFor(() -> list(screen, R.id.fragment_refundapply_recyclerview_detail).getAdapter() != null);
		return screen;
	}

	private static RecyclerView list(FrameSecondLevelActivity screen, int id) {
		return (RecyclerView) screen.findViewById(id);
	}

	private static View row(RecyclerView list, int position) {
		list.scrollToPosition(position);
		shadowOf(Looper.getMainLooper()).idle();
		// scrollToPosition only requests a layout; idling the main looper lets it run, or
		// findViewHolderForAdapterPosition would return null and itemView would throw.
		return list.findViewHolderForAdapterPosition(position).itemView;
	}

	private static String content(View row, int id) {
		// Info rows pair a title with a content view; only the content text is read.
		return ((ProductDetailInfoRowView) row.findViewById(id)).getmContentTextView().getText().toString();
	}

	private static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	@Test
	public void myApplicationsShowEachWithItsStateAndProducts() throws Exception {
		RecyclerView applications = list(myRefunds(), R.id.fragment_refundapply_recyclerview_detail);
		assertEquals(2, applications.getAdapter().getItemCount());
		// Position 0 is the newest of the two applications; its product list shows two rows.
		View newest = row(applications, 0);
		assertEquals("2024-04-12 16:40", content(newest, R.id.fragment_refundapply_item_pdr_start_time));
		assertEquals("申请处理中", content(newest, R.id.fragment_refundapply_item_pdr_state));
		ListView products = (ListView) newest.findViewById(R.id.fragment_refundapply_item_list_detail);
		assertEquals(2, products.getCount());
		View board = products.getAdapter().getView(1, null, products);
		assertEquals("纸面石膏板9.5mm", text(board, R.id.fragment_refundapply_detail_item_tv_product_name));
		// Row 1 of that application is the board, returned as two packages.
		assertEquals("共 2 包", text(board, R.id.fragment_refundapply_detail_item_tv_product_num));
		assertEquals("申请已完成", content(row(applications, 1), R.id.fragment_refundapply_item_pdr_state));
	}

	@Test
	public void aSearchAfterPickingStartsThePickAnew() throws Exception {
		FrameSecondLevelActivity screen = myRefunds();
		screen.findViewById(R.id.fragment_refundapply_btn_start).performClick();
		// Idling runs the switch to the pick view before the waiting starts.
		shadowOf(Looper.getMainLooper()).idle();
		waitFor(() -> list(screen, R.id.fragment_refundapply_srv_list).getAdapter() != null);
		// Tapping a product's info picks it; the total then reads 18.00.
		row(list(screen, R.id.fragment_refundapply_srv_list), 0).findViewById(R.id.fragment_refundapply_start_ll_product_info).performClick();
		ProductDetailInfoRowView total = (ProductDetailInfoRowView) screen.findViewById(R.id.fragment_refundapply_pdr_total_price);
		assertEquals("￥ 18.00", total.getmContentTextView().getText().toString());

		// the filtered list starts with nothing picked: its total and the next step say so
		((EditText) screen.findViewById(R.id.fragment_refundapply_et_start_search)).setText("石膏");
		// Typing into the search field alone filters the list to the one matching product, with no
		// button tap.
		assertEquals(1, list(screen, R.id.fragment_refundapply_srv_list).getAdapter().getItemCount());
		// The filtered list starts with nothing picked, so the total drops back to 0.00.
		assertEquals("￥ 0.00", total.getmContentTextView().getText().toString());
		screen.findViewById(R.id.fragment_refundapply_btn_start_next).performClick();
		assertEquals("亲！请先选择需要退货的商品哦！", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aReturnOfPickedProductsAndPackagesIsFiledWithItsAddressAndListed() throws Exception {
		FrameSecondLevelActivity screen = myRefunds();
		screen.findViewById(R.id.fragment_refundapply_btn_start).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		waitFor(() -> list(screen, R.id.fragment_refundapply_srv_list).getAdapter() != null);
		RecyclerView products = list(screen, R.id.fragment_refundapply_srv_list);
		assertEquals(3, products.getAdapter().getItemCount());
		// Going on with nothing picked is refused before any request.
		screen.findViewById(R.id.fragment_refundapply_btn_start_next).performClick();
		assertEquals("亲！请先选择需要退货的商品哦！", ShadowToast.getTextOfLatestToast());

		View skirting = row(products, 0);
		// Row 0, the skirting, shows its return price per metre.
		assertEquals("退货价格：￥18.0 /米", text(skirting, R.id.fragment_refundapply_start_listitem_refund_price));
		skirting.findViewById(R.id.fragment_refundapply_start_ll_product_info).performClick();
		View board = row(products, 1);
		assertEquals("纸面石膏板9.5mm", text(board, R.id.fragment_refundapply_start_listitem_product_name));
		board.findViewById(R.id.fragment_refundapply_start_add_button).performClick();
		// Two taps on the add button make two packages of the board; with the skirting's 18.00 as
		// in the previous test, they add 68.00 to reach 86.00.
		board.findViewById(R.id.fragment_refundapply_start_add_button).performClick();
		assertEquals("￥ 86.00", ((ProductDetailInfoRowView) screen.findViewById(R.id.fragment_refundapply_pdr_total_price))
				.getmContentTextView().getText().toString());
		screen.findViewById(R.id.fragment_refundapply_btn_start_next).performClick();
		// Idling and waiting for the dialog to close lets the address step load before its fields
		// are read.
		shadowOf(Looper.getMainLooper()).idle();
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());

		// The city line comes filled; only contact name and phone are typed.
		assertEquals("上海市、浦东新区、", text(screen.findViewById(R.id.include_add_address_linear), R.id.include_add_address_tv_city));
		screen.findViewById(R.id.include_add_address_btn_location).performClick();
		// Without a contact name the address step refuses first.
		assertEquals("请输入联系人姓名！", ShadowToast.getTextOfLatestToast());
		((EditText) screen.findViewById(R.id.include_add_address_et_name)).setText("王师傅");
		((EditText) screen.findViewById(R.id.include_add_address_et_phone)).setText("13800000001");
		screen.findViewById(R.id.include_add_address_btn_location).performClick();
		waitFor(() -> "退货成功！".equals(ShadowToast.getTextOfLatestToast()));
		// Index 2 is the third refund, after the two applications listed before.
		JsonObject filed = server.data().list("refunds").get(2).getAsJsonObject();
		assertEquals("@!@5501", filed.get("applystatus").getAsString());
		JsonArray items = filed.getAsJsonArray("items");
		// Both items are joined into one string to compare them at once: the skirting with one
		// package, the board with two.
		assertEquals("DZR-TJX×1 LP-SGB95×2", items.get(0).getAsJsonObject().get("productCode").getAsString() + "×"
				+ items.get(0).getAsJsonObject().get("packages").getAsInt() + " " + items.get(1).getAsJsonObject().get("productCode").getAsString()
				+ "×" + items.get(1).getAsJsonObject().get("packages").getAsInt());
		// The screen goes back to the applications, which must now count three.
		waitFor(() -> list(screen, R.id.fragment_refundapply_recyclerview_detail) != null
				&& list(screen, R.id.fragment_refundapply_recyclerview_detail).getAdapter() != null
				&& list(screen, R.id.fragment_refundapply_recyclerview_detail).getAdapter().getItemCount() == 3);
	}
}

/*
 * RecyclerView row holder for one order in the order list. The constructor resolves every widget
 * of the row once: the title area, a checkbox and its container, the price and status labels, a
 * call icon, a nested product list, a horizontal picture strip and the action buttons. Binding
 * code then reads and writes these public fields directly, including showing or hiding buttons,
 * with no further lookups.
 */
package com.galdetor.mobile.am.order.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.galdetor.mobile.R;
import com.galdetor.mobile.am.commoncomponents.customview.NestListView;

public class OrderListItemViewHolder extends RecyclerView.ViewHolder {

	/**
	 * The title and button areas are kept as plain View with no cast, so they work whatever view
	 * type the layout uses there.
	 */
	public View                             fragment_orderlist_item_title;
	public View                             fragment_orderlist_item_btns;
	/**
	 * The picture container sits inside the scroll view declared next, and the layout pairs them
	 * under the ids bound below.
	 */
	public ViewGroup                        fragment_orderlist_item_pic_container;
	public HorizontalScrollView             fragment_orderlist_item_pic_scrollview;

	public ViewGroup                        fragment_orderlist_item_container;
	/**
	 * The checkbox and its container are resolved separately, so the container and the box can be
	 * handled independently.
	 */
	public ViewGroup                        fragment_orderlist_item_checkbox_container;
	public CheckBox                         fragment_orderlist_item_checkbox;
	public TextView fragment_orderlist_item_title_real_pay_num;
	public TextView fragment_orderlist_item_title_total_num;
	public ImageView fragment_orderlist_item_title_dial;
	public TextView order_item_state;// 订单状态
	/**
	 * Declared as ListView but filled with a NestListView cast. That compiles only because
	 * NestListView is a ListView subtype, and the layout must hold that type under this id or the
	 * cast throws ClassCastException.
	 */
	public ListView                         order_item_productlist;
	/**
	 * This button and the delete button each carry a second action (noted after their names), so
	 * the binding code must choose which label and listener apply to an order.
	 */
	public Button                           order_item_btn_pay;// 支付(同意退货)
	public Button                           order_item_btn_cancelorder;// 取消订单
	public Button                           order_item_btn_delorder;// 删除订单(附:撤销售后)
	public Button                           order_item_btn_transport;// 物流
	/**
	 * Resolved under an id that matches its field name, unlike the order_item buttons, whose ids
	 * carry a _btns_ segment.
	 */
	public Button                           fragment_orderlist_item_shutter_again;//再次快门
	public OrderListItemViewHolder(View itemView) {
		// super must come first and keeps itemView for RecyclerView.
		super(itemView);
		fragment_orderlist_item_title = itemView.findViewById(R.id.fragment_orderlist_item_title);
		fragment_orderlist_item_btns = itemView.findViewById(R.id.fragment_orderlist_item_btns);

		fragment_orderlist_item_container = (ViewGroup) itemView.findViewById(R.id.fragment_orderlist_item_container);
		fragment_orderlist_item_checkbox_container = (ViewGroup) itemView.findViewById(R.id.fragment_orderlist_item_checkbox_container);
		fragment_orderlist_item_checkbox = (CheckBox) itemView.findViewById(R.id.fragment_orderlist_item_checkbox);
		fragment_orderlist_item_title_real_pay_num = (TextView) itemView.findViewById(R.id.fragment_orderlist_item_title_real_pay_num);
		fragment_orderlist_item_title_total_num = (TextView) itemView.findViewById(R.id.fragment_orderlist_item_title_total_num);
		fragment_orderlist_item_title_dial = (ImageView) itemView.findViewById(R.id.fragment_orderlist_item_title_dial);
		// The state label is bound to the id ending in _ordernum_state, not to one named after the
		// field.
		order_item_state = (TextView) itemView.findViewById(R.id.fragment_orderlist_item_title_ordernum_state);
		order_item_productlist = (NestListView) itemView.findViewById(R.id.fragment_orderlist_item_productlist);
		order_item_btn_pay = (Button) itemView.findViewById(R.id.fragment_orderlist_item_btns_pay);
		order_item_btn_cancelorder = (Button) itemView.findViewById(R.id.fragment_orderlist_item_btns_cancelorder);
		order_item_btn_delorder = (Button) itemView.findViewById(R.id.fragment_orderlist_item_btns_delorder);
		order_item_btn_transport = (Button) itemView.findViewById(R.id.fragment_orderlist_item_btns_transport);
		fragment_orderlist_item_shutter_again = (Button) itemView.findViewById(R.id.fragment_orderlist_item_shutter_again);
		// A missing id leaves its field null, so the layout must contain every id listed here for
		// binding to be free of null checks.
		fragment_orderlist_item_pic_scrollview = (HorizontalScrollView) itemView.findViewById(R.id.fragment_orderlist_item_pic_scrollview);
		fragment_orderlist_item_pic_container = (ViewGroup) itemView.findViewById(R.id.fragment_orderlist_item_pic_container);

	}
}

package com.galdetor.mobile.am.order.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.galdetor.mobile.R;

/**
 * Item holder for the order detail address item
 *
 */
public class OrderDetailAddressItemViewHolder extends RecyclerView.ViewHolder {

	public TextView                 order_detail_receiver;
	public TextView                 order_detail_address;

	/**
	 * Constructor - input a row view to get holders from it.
	 * @param itemView hold child widget view
	 */
	public OrderDetailAddressItemViewHolder(View itemView) {
		// Views are looked up once here and reused on every bind; an id absent from the row layout
		// leaves its field null.
		super(itemView);

		// getting holders from inflated view
		order_detail_receiver = (TextView) itemView.findViewById(R.id.fragment_orderdetail_address_item_receiver);
        order_detail_address = (TextView) itemView.findViewById(R.id.fragment_orderdetail_address_item_address);
	}
}

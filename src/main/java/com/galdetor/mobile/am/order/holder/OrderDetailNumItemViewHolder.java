package com.galdetor.mobile.am.order.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.galdetor.mobile.R;

/**
 * Item holder for the order detail number item
 *
 */
public class OrderDetailNumItemViewHolder extends RecyclerView.ViewHolder {

	public TextView                 order_detail_num;

	/**
	 * Constructor - input a row view to get holders from it.
	 */
	public OrderDetailNumItemViewHolder(View itemView) {
		// Looked up once per holder; if the row layout lacks this id the field stays null.
		super(itemView);

		// getting holders from inflated view
		order_detail_num = (TextView) itemView.findViewById(R.id.fragment_orderdetail_num_item);
	}
}

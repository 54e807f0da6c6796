package com.galdetor.mobile.am.order.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Item holder for Divider, have nothing.
 *
 *
 */
public class OrderDetailProductLisItemtDividerViewHolder extends RecyclerView.ViewHolder {

	/**
	 * Constructor - input a row view to get holders from it.
	 */
	public OrderDetailProductLisItemtDividerViewHolder(View itemView) {
		// This row has no child views to bind, so only the base holder is needed.
		super(itemView);

		// don't have to getting holders from inflated view
	}
}

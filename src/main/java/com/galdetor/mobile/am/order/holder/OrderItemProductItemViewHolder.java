/*
 * Caches the product widgets of one row in the order list's product list, resolved once from the
 * row view. Unlike the other holders it does not extend RecyclerView.ViewHolder and keeps no
 * reference to the row, so the caller must keep this object paired with its row itself.
 */
package com.galdetor.mobile.am.order.holder;

import android.view.View;
import android.widget.TextView;

import com.galdetor.mobile.R;
import com.galdetor.mobile.am.core.netroid.image.NetworkImageView;

public class OrderItemProductItemViewHolder {

	public NetworkImageView         productPic;
	public TextView                 productName;
	public TextView                 buyQty;
	public TextView                 productPrice;
	public TextView                 productParameter;

	/**
	 * Each lookup runs once per row, so later binding can skip repeated findViewById calls.
	 */
	public OrderItemProductItemViewHolder(View convertView) {

		// getting holders from inflated view
		productPic = (NetworkImageView) convertView.findViewById(R.id.fragment_orderlist_item_productlist_item_img);
        // A missing id leaves its field null, and a view of another type under that id makes the
        // cast throw ClassCastException.
        productParameter = (TextView) convertView.findViewById(R.id.fragment_orderlist_item_productlist_item_parameter);
        productName = (TextView) convertView.findViewById(R.id.fragment_orderlist_item_productlist_item_productname);
        productPrice = (TextView) convertView.findViewById(R.id.fragment_orderlist_item_productlist_item_productprice);
        buyQty = (TextView) convertView.findViewById(R.id.fragment_orderlist_item_productlist_item_productquantity);
	}
}

package com.galdetor.mobile.am.order.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.galdetor.mobile.R;
import com.galdetor.mobile.am.core.netroid.image.NetworkImageView;

/**
 * Item holder for the order detail product list item
 *
 */
public class OrderDetailProductItemViewHolder extends RecyclerView.ViewHolder {

	/**
	 * NetworkImageView, not ImageView: the view under this id must be that class or the cast in
	 * the constructor throws.
	 */
	public NetworkImageView         order_detail_productPic;
	public TextView                 order_detail_productName;
	public TextView                 order_detail_productPrice;
	public TextView                 order_detail_buyQty;
	public TextView                 order_detail_parameter;// 参数
	public TextView                 order_detail_parameter_price;// 参数价格

	/**
	 * Constructor - input a row view to get holders from it.
	 * @param itemView hold child widget view
	 */
	public OrderDetailProductItemViewHolder(View itemView) {
		// Lookups run once per holder and are reused on every bind; each id must be in the product
		// row layout or its field stays null.
		super(itemView);

		// getting holders from inflated view
		order_detail_productPic = (NetworkImageView) itemView.findViewById(R.id.fragment_orderdetail_productlist_item_img);
        order_detail_productName = (TextView) itemView.findViewById(R.id.fragment_orderdetail_productlist_item_productname);
        order_detail_productPrice = (TextView) itemView.findViewById(R.id.fragment_orderdetail_productlist_item_productprice);
        order_detail_buyQty = (TextView) itemView.findViewById(R.id.fragment_orderdetail_productlist_item_productquantity);
        order_detail_parameter = (TextView) itemView.findViewById(R.id.fragment_orderdetail_productlist_item_product_parameter);
        order_detail_parameter_price = (TextView) itemView.findViewById(R.id.fragment_orderdetail_productlist_item_product_parameter_price);
	}
}

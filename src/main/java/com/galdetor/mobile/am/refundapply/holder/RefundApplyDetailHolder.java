/*
 * Caches the three text views of one row in a return application's detail list. They are looked up
 * once when the holder is built, so binding can set the product name, code and quantity without
 * searching the view tree again.
 */
package com.galdetor.mobile.am.refundapply.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.galdetor.mobile.R;

/**
 * 退货列表详情项
 */
public class RefundApplyDetailHolder extends RecyclerView.ViewHolder {

	public TextView fragment_refundapply_detail_item_tv_product_name;

	public TextView fragment_refundapply_detail_item_tv_product_code;

	public TextView fragment_refundapply_detail_item_tv_product_num;

	public RefundApplyDetailHolder(View itemView) {
		super(itemView);
		// Each lookup yields null if the inflated layout has no view with that id.
		fragment_refundapply_detail_item_tv_product_name = (TextView) itemView.findViewById(R.id.fragment_refundapply_detail_item_tv_product_name);
		fragment_refundapply_detail_item_tv_product_code = (TextView) itemView.findViewById(R.id.fragment_refundapply_detail_item_tv_product_code);
		fragment_refundapply_detail_item_tv_product_num = (TextView) itemView.findViewById(R.id.fragment_refundapply_detail_item_tv_product_num);
	}
}

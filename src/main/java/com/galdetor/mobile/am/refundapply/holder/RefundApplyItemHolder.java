/*
 * Caches the views of one row in the user's return application list: three info rows for the start
 * time, the state and the detail, and a nested list view for the item details. The lookups happen
 * once in the constructor, so a recycled holder is bound again without new searches.
 */
package com.galdetor.mobile.am.refundapply.holder;

import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;

import com.galdetor.mobile.R;
import com.galdetor.mobile.am.commoncomponents.customview.NestListView;
import com.galdetor.mobile.am.productdetail.view.ProductDetailInfoRowView;

/**
 * 退货列表项
 */
public class RefundApplyItemHolder extends RecyclerView.ViewHolder{

	public ProductDetailInfoRowView fragment_refundapply_item_pdr_start_time;

	public ProductDetailInfoRowView fragment_refundapply_item_pdr_state;

	public ProductDetailInfoRowView fragment_refundapply_item_pdr_detail;

	public NestListView fragment_refundapply_item_list_detail;


	public RefundApplyItemHolder(View itemView) {
		super(itemView);
		fragment_refundapply_item_pdr_start_time = (ProductDetailInfoRowView) itemView.findViewById(R.id.fragment_refundapply_item_pdr_start_time);
		fragment_refundapply_item_pdr_state = (ProductDetailInfoRowView) itemView.findViewById(R.id.fragment_refundapply_item_pdr_state);
		fragment_refundapply_item_pdr_detail = (ProductDetailInfoRowView) itemView.findViewById(R.id.fragment_refundapply_item_pdr_detail);
		fragment_refundapply_item_list_detail = (NestListView) itemView.findViewById(R.id.fragment_refundapply_item_list_detail);

		// Alignment is set here once and not on each bind, so every row built through this holder
		// shows its state right-aligned.
		fragment_refundapply_item_pdr_state.setGravity(Gravity.RIGHT);
	}
}

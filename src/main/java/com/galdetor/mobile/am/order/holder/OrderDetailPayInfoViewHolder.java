/*
 * Row holder for the payment section of the order detail screen. It resolves each payment TextView
 * once from the inflated row so that binding code can set texts directly on these public fields.
 */
package com.galdetor.mobile.am.order.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.galdetor.mobile.R;

/**
 * Item holder for the order detail payment info item
 *
 */
public class OrderDetailPayInfoViewHolder extends RecyclerView.ViewHolder {

	public TextView fragment_orderdetail_payinfo_freight;// 快递费
	public TextView fragment_orderdetail_payinfo_total_price;// 商品总额
	public TextView fragment_orderdetail_payinfo_paycategory_current;// 付款项目(款项)
	public TextView fragment_orderdetail_payinfo_realpay_total;// 实际付款总额(应付款)
	public TextView fragment_orderdetail_payinfo_realpay_billtime;// 开票日
	public TextView fragment_orderdetail_payinfo_remark;// 备注
	/**
	 * Bound to the view whose id has the same name as this field.
	 */
	public TextView fragment_orderdetail_payinfo_install_num;



	/**
	 * Constructor - input a row view to get holders from it.
	 */
	public OrderDetailPayInfoViewHolder(View itemView) {
		// super must come first and keeps itemView for RecyclerView.
		super(itemView);

		// getting holders from inflated view
		fragment_orderdetail_payinfo_install_num = (TextView) itemView.findViewById(R.id.fragment_orderdetail_payinfo_install_num);
		// findViewById returns null when the id is absent from the inflated layout, so each field
		// is null if the row layout lacks that view. The lookups are independent, so their order
		// does not matter.
		fragment_orderdetail_payinfo_freight = (TextView) itemView.findViewById(R.id.fragment_orderdetail_payinfo_freight);
		fragment_orderdetail_payinfo_paycategory_current = (TextView) itemView.findViewById(R.id.fragment_orderdetail_payinfo_paycategory_current);
		fragment_orderdetail_payinfo_realpay_total = (TextView) itemView.findViewById(R.id.fragment_orderdetail_payinfo_realpay_total);
		fragment_orderdetail_payinfo_total_price = (TextView) itemView.findViewById(R.id.fragment_orderdetail_payinfo_total_price);
		fragment_orderdetail_payinfo_realpay_billtime = (TextView) itemView.findViewById(R.id.fragment_orderdetail_payinfo_realpay_billtime);
		fragment_orderdetail_payinfo_remark = (TextView) itemView.findViewById(R.id.fragment_orderdetail_payinfo_remark);
	}
}

/*
 * Row holder for the return request form. Besides caching the checkbox, product image, name,
 * price, code, quantity stepper and total views, it keeps the row's selected quantity and unit
 * price so the total can be worked out again whenever either changes. Callers set selNum and
 * singlePrice before calling countSummary, which derives the total text from them.
 */
package com.galdetor.mobile.am.refundapply.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galdetor.mobile.R;
import com.galdetor.mobile.am.core.netroid.image.NetworkImageView;
import com.galdetor.mobile.am.magic.utils.PriceUtils;

/**
 * 申请退货信息列表项
 */
public class StartRefundApplyItemHolder extends RecyclerView.ViewHolder{

	// 商品数量
	public int selNum;

	// 单个商品价格
	public double singlePrice;
	// 商品总价
	public double summaryPrice;

	// 商品区域
	public LinearLayout fragment_refundapply_start_ll_product_info;

	// 选择按钮
	public CheckBox fragment_refundapply_listitem_checkbox;

	// 商品照片
	public NetworkImageView fragment_refundapply_start_listitem_img;

	// 商品名称
	public TextView fragment_refundapply_start_listitem_product_name;

	// 商品价格
	public TextView fragment_refundapply_start_listitem_refund_price;

	// 商品编码
	public TextView fragment_refundapply_start_listitem_product_code;


	// 商品数量减
	public Button fragment_refundapply_start_minus_button;

	// 商品数量输入
	public EditText fragment_refundapply_start_et_num;

	// 商品数量加
	public Button fragment_refundapply_start_add_button;

	// 商品总价
	public TextView fragment_refundapply_start_tv_summary;


	/**
	 * Every view is looked up once per holder, and each cast assumes the layout gives that id the
	 * matching view type.
	 */
	public StartRefundApplyItemHolder(View itemView) {
		super(itemView);
		fragment_refundapply_start_ll_product_info = (LinearLayout) itemView.findViewById(R.id.fragment_refundapply_start_ll_product_info);
		fragment_refundapply_listitem_checkbox = (CheckBox) itemView.findViewById(R.id.fragment_refundapply_listitem_checkbox);

		fragment_refundapply_start_listitem_img = (NetworkImageView) itemView.findViewById(R.id.fragment_refundapply_start_listitem_img);
		fragment_refundapply_start_listitem_product_name = (TextView) itemView.findViewById(R.id.fragment_refundapply_start_listitem_product_name);
		fragment_refundapply_start_listitem_refund_price = (TextView) itemView.findViewById(R.id.fragment_refundapply_start_listitem_refund_price);
		fragment_refundapply_start_listitem_product_code = (TextView) itemView.findViewById(R.id.fragment_refundapply_start_listitem_product_code);
		fragment_refundapply_start_tv_summary = (TextView) itemView.findViewById(R.id.fragment_refundapply_start_tv_summary);

		fragment_refundapply_start_minus_button = (Button) itemView.findViewById(R.id.fragment_refundapply_start_minus_button);
		fragment_refundapply_start_et_num = (EditText) itemView.findViewById(R.id.fragment_refundapply_start_et_num);
		fragment_refundapply_start_add_button = (Button) itemView.findViewById(R.id.fragment_refundapply_start_add_button);
	}

	/**
	 * 获取算出的总价格
	 */
	public String countSummary(){
		// The product is stored in summaryPrice as well as returned, so the field matches the last
		// text produced. For example, selNum 3 and singlePrice 12.5 give 37.5, which is then
		// formatted by PriceUtils with the pattern "0.00". If selNum is still at its default of 0,
		// the total is 0.
		summaryPrice=selNum*singlePrice;
		return PriceUtils.priceFormat(summaryPrice, "0.00");
	}
}

/*
 * Order list page that sets orderStatus to its own fixed code string in initOrderStatus. Its
 * delete, list-request and onFinishInflate overrides only call the versions in OrderListBasePage
 * or View.
 */
package com.galdetor.mobile.am.order.pageview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 配送中
 * 
 */
public class OrderListDeliveringPage extends OrderListBasePage {

	public OrderListDeliveringPage(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void requestOrderDel(String orderCode){
		super.requestOrderDel(orderCode);
	}
	
	@Override
	protected void requestOrderList(String sysName, int curPage){
		super.requestOrderList(sysName, curPage);
	}
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
	}
	
	@Override
	public void initOrderStatus(){
		orderStatus = "@!@7205";
	}
	
}

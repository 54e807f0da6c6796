/*
 * Order list page that sets orderStatus to its own fixed code string in initOrderStatus. Its
 * delete and list-request overrides only call the OrderListBasePage versions.
 */
package com.galdetor.mobile.am.order.pageview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 待收货
 * 
 */
public class OrderListDeliverPage extends OrderListBasePage {

	public OrderListDeliverPage(Context context, AttributeSet attrs) {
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
	public void initOrderStatus(){
		orderStatus = "@!@7204";
	}
	
}

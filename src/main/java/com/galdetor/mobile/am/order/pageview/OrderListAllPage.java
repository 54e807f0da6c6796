/*
 * Order list page whose initOrderStatus sets orderStatus to an empty string. Its delete and
 * list-request overrides only call the OrderListBasePage versions.
 */
package com.galdetor.mobile.am.order.pageview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 所有订单列表
 * 
 */
public class OrderListAllPage extends OrderListBasePage {

	public OrderListAllPage(Context context, AttributeSet attrs) {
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
		orderStatus = "";
	}
	
}

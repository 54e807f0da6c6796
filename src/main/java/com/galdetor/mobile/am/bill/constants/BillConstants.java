/*
 * Invoice request states; FragmentBill locks its form when the state equals BillState_7402.
 */
package com.galdetor.mobile.am.bill.constants;

/**
 * 订单常量定义
 */
public class BillConstants {

	// 订单发票申请状态
	public static final String BillState_7401 = "@!@7401"; // 未索票
	public static final String BillState_7402 = "@!@7402"; // 已索票

}

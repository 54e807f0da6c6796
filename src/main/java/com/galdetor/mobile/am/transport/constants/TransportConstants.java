/*
 * Holds one public static string constant for the transport page, read statically by callers.
 */
package com.galdetor.mobile.am.transport.constants;

public class TransportConstants {
	// 添加新的事件时，请按规则添加，如下面代码所示
	// 其中Transport_1001，Transport为物流单页面简写+_四位数字
	// 四位数字从1001开始，有新的添加时，在前面的基础上加1
	// 如果以后，在本页面中的其它行为（点击逾期或未逾期，取消订单等行为），可以按照下面规则添加
	public static final String Transport_1001 = "@!@1001";// 物流

}

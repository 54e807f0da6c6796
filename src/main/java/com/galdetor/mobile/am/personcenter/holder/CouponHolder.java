/*
 * Caches the five TextViews of one coupon row; PersonCouponAdapter fills them once on inflate and
 * stores the holder as the row's tag.
 */
package com.galdetor.mobile.am.personcenter.holder;

import android.widget.TextView;

public class CouponHolder {
	
	//价格
	public TextView activity_coupon_price;
	//使用范围
	public TextView activity_coupon_rule;
	//优惠券名
	public TextView activity_coupon_name;
	//有效期
	public TextView activity_coupon_deadline;
	//使用规则
	public TextView activity_coupon_userule;
}

/*
 * The coupon is fixed in the constructor, and subscribers read that same object through
 * getCouponBean.
 */
package com.galdetor.mobile.am.personcenter.event;

import com.galdetor.mobile.am.personcenter.bean.CouponBean;

/**
 * 点击优惠券列表中的一张优惠券时，在 EventBus 上发送，带上被点击的优惠券。
 */
public class PersonCouponEvent {

	private CouponBean couponBean;

	public PersonCouponEvent(CouponBean couponBean) {
		this.couponBean = couponBean;
	}

	public CouponBean getCouponBean() {
		return couponBean;
	}
}

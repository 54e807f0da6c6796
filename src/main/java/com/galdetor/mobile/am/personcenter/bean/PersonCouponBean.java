/*
 * Holds the two coupon lists returned by PersonCouponRequest, one for valid coupons and one for
 * coupons no longer valid. Either list stays null if it is never set.
 */
package com.galdetor.mobile.am.personcenter.bean;

import java.util.ArrayList;

/**
 * 我的优惠券bean
 */
public class PersonCouponBean {

    private ArrayList<CouponBean> couponsValidityDto;
    private ArrayList<CouponBean> couponsUnValidityDto;

    public ArrayList<CouponBean> getCouponsValidityDto() {
        return couponsValidityDto;
    }

    public void setCouponsValidityDto(ArrayList<CouponBean> couponsValidityDto) {
        this.couponsValidityDto = couponsValidityDto;
    }

    public ArrayList<CouponBean> getCouponsUnValidityDto() {
        return couponsUnValidityDto;
    }

    public void setCouponsUnValidityDto(ArrayList<CouponBean> couponsUnValidityDto) {
        this.couponsUnValidityDto = couponsUnValidityDto;
    }

}

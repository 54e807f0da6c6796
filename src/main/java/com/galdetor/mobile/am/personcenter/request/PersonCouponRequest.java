/*
 * Asks the coupon URL, under interface code CO001, for a user's coupons filtered by a status
 * string. The reply is parsed into a PersonCouponBean holding the valid and no-longer-valid lists,
 * and the listener gets that bean wrapped in BaseResponseBean.
 */
package com.galdetor.mobile.am.personcenter.request;

import com.galdetor.mobile.am.commoncomponents.bean.BaseResponseBean;
import com.galdetor.mobile.am.commoncomponents.constants.ConstantsNetInterface;
import com.galdetor.mobile.am.commoncomponents.netdataprocess.GaldetorBasePostRequest;
import com.galdetor.mobile.am.core.log.Mlog;
import com.galdetor.mobile.am.core.netroid.Listener;
import com.galdetor.mobile.am.core.netroid.NetroidError;
import com.galdetor.mobile.am.core.utils.GsonUtil;
import com.galdetor.mobile.am.core.utils.StringUtils;
import com.galdetor.mobile.am.personcenter.bean.PersonCouponBean;

import java.util.HashMap;

public class PersonCouponRequest extends GaldetorBasePostRequest<PersonCouponBean>{


    /**
     * @param cityCode
     * @param userId
     * @param couponsStatus
     * @param listener
     */
    public PersonCouponRequest(String cityCode, String userId, String couponsStatus, Listener<BaseResponseBean<PersonCouponBean>> listener) {
        // Uses the same coupon URL as PersonShareRequest; the two differ in interface code and in
        // parameters.
        super(cityCode, ConstantsNetInterface.getCouponUrl(), setParams(userId,couponsStatus), "CO001", listener);
    }


    @Override
    protected PersonCouponBean parse(String orig_data) throws NetroidError {
        Mlog.log("PersonCouponRequest-我的优惠券-orig_data="+orig_data);
        PersonCouponBean instance=null;
        // An empty reply leaves the result null, so the listener may receive a null bean.
        if(!StringUtils.isEmpty(orig_data)){
            instance = GsonUtil.jsonToBean(orig_data, PersonCouponBean.class);
        }
        return instance;
    }

    /**
     * @description ：设置通用参数
     * @param userId
     * @param couponsStatus
     * @return
     */
    private static HashMap<String,String> setParams(String userId, String couponsStatus){
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("userId", userId);
        // The status string is sent unchanged, and its values are not checked here.
        map.put("couponsStatus", couponsStatus);
        return map;
    }

}

/*
 * Builds the order-submission request. The constructor flattens address, delivery and paving
 * options, points, coupon, note, user, floor and lift data plus the cart into a string map, then
 * passes it to GaldetorBasePostRequest with the order URL and transaction code OR002, and logs the
 * inputs. The map builder is static because it has to run inside the super() call, before any
 * instance state exists. parse maps the returned content onto an OrderSubmitBean through GsonUtil.
 */
package com.galdetor.mobile.am.ordersubmit.request;

import android.text.TextUtils;

import com.galdetor.mobile.am.commoncomponents.bean.BaseResponseBean;
import com.galdetor.mobile.am.commoncomponents.constants.ConstantsNetInterface;
import com.galdetor.mobile.am.commoncomponents.netdataprocess.GaldetorBasePostRequest;
import com.galdetor.mobile.am.core.log.Mlog;
import com.galdetor.mobile.am.core.netroid.Listener;
import com.galdetor.mobile.am.core.netroid.NetroidError;
import com.galdetor.mobile.am.core.utils.GsonUtil;
import com.galdetor.mobile.am.ordersubmit.bean.OrderSubmitBean;
import com.galdetor.mobile.am.shoppingcart.bean.ShoppingcartCommitListBean;

import java.util.HashMap;
import java.util.Map;

/**
 * @description：提交并生成订单
 */

public class AddOrderRequest extends GaldetorBasePostRequest<OrderSubmitBean> {
    private static final String TAG = AddOrderRequest.class.getSimpleName();

    /**
     * String arguments may be null or empty and are then dropped from the map, except the two
     * coupon values; floorNum and hasLift are ints and always go in.
     */
    public AddOrderRequest(String cityCode, String userName, String province, String city, String area, String hsid,
                           String shopHsid, String receiverName, String phoneNo, String receiverAddress, String deliveryWay, String paving,
                           String memberCode, String point, String pointStatus, String orderNote, String userId,
                           String couponsStatus, String couponsId, ShoppingcartCommitListBean shoppingcartCommitListBean,
                           int floorNum, int hasLift, Listener<BaseResponseBean<OrderSubmitBean>> listener) {
        // A constructor cannot run instance code before super(), so the parameter map is computed
        // inline by the static setAddOrderSubmitRequestParams.
        super(cityCode,
                ConstantsNetInterface.getOrderURL(),
                setAddOrderSubmitRequestParams(userName, province, city, area, hsid, shopHsid, receiverName, phoneNo, receiverAddress, deliveryWay,
                        paving, memberCode, point, pointStatus, orderNote, userId, couponsStatus, couponsId, shoppingcartCommitListBean, floorNum,
                        hasLift), "OR002",
                listener);
        // Logs the raw arguments only; the map actually built is logged separately at the end of
        // setAddOrderSubmitRequestParams.
        Mlog.log("提交生成订单-userName=" + userName + ", province=" + province + ", city=" + city + ", area=" + area
                + " hsid " + hsid + ",shopHsid=" + shopHsid + ",receiverName=" + receiverName + ",phoneNo=" + phoneNo
                + ",receiverAddress=" + receiverAddress + ",deliveryWay=" + deliveryWay + ", paving=" + paving + ", memberCode" + memberCode
                + ", point=" + point + ", pointStatus=" + pointStatus + ", orderNote=" + orderNote);
        Mlog.log("提交生成订单-shoppingcartCommitListBean=" + shoppingcartCommitListBean);
        Mlog.log(TAG, ("url:" + ConstantsNetInterface.getOrderURL()));
        Mlog.log(TAG, ("transcode:OR002"));
    }

    /**
     * Returns a new HashMap on each call; for example userName "" and floorNum 3 give no userName
     * key but a floorNum entry of "3".
     */
    private static Map<String, String> setAddOrderSubmitRequestParams(String userName, String province, String city, String area, String hsid,
                                                                      String shopHsid, String receiverName, String phoneNo, String receiverAddress, String deliveryWay,
                                                                      String paving, String memberCode, String point, String pointStatus, String orderNote,
                                                                      String userId, String couponsStatus, String couponsId,
                                                                      ShoppingcartCommitListBean shoppingcartCommitListBean,
                                                                      int floorNum, int hasLift) {
        final Map<String, String> requestPramas = new HashMap<>();


        // The cart is serialized to JSON and sent under receiveFreightDto; a null cart just leaves
        // that key out.
        if (shoppingcartCommitListBean != null) {
            final String carBeanStr = GsonUtil.objectToJson(shoppingcartCommitListBean);
            requestPramas.put("receiveFreightDto", carBeanStr);
        }

        // 优惠券
        requestPramas.put("couponsStatus", couponsStatus);
        // Both coupon entries are put unconditionally, so a null couponsStatus or couponsId still
        // creates its key with a null value, which HashMap accepts.
        requestPramas.put("couponsId", couponsId);

        // Each optional field from here is added only when TextUtils.isEmpty is false, that is
        // neither null nor zero length, so an empty value omits the key instead of sending "".
        if (!TextUtils.isEmpty(userName)) {
            requestPramas.put("userName", userName);
        }
        if (!TextUtils.isEmpty(province)) {
            requestPramas.put("province", province);
        }
        if (!TextUtils.isEmpty(city)) {
            requestPramas.put("city", city);
        }
        if (!TextUtils.isEmpty(area)) {
            requestPramas.put("area", hsid);
        }
        if (!TextUtils.isEmpty(shopHsid)) {
            requestPramas.put("shopHsid", shopHsid);
        }
        if (!TextUtils.isEmpty(receiverName)) {
            requestPramas.put("receiverName", receiverName);
        }
        if (!TextUtils.isEmpty(phoneNo)) {
            requestPramas.put("phoneNo", phoneNo);
        }
        if (!TextUtils.isEmpty(receiverAddress)) {
            requestPramas.put("receiverAddress", receiverAddress);
        }
        if (!TextUtils.isEmpty(deliveryWay)) {
            requestPramas.put("deliveryWay", deliveryWay);
        }
        if (!TextUtils.isEmpty(paving)) {
            requestPramas.put("paving", paving);
        }
        if (!TextUtils.isEmpty(memberCode)) {
            requestPramas.put("memberCode", memberCode);
        }
        if (!TextUtils.isEmpty(point)) {
            requestPramas.put("point", point);
        }
        if (!TextUtils.isEmpty(pointStatus)) {
            requestPramas.put("pointStatus", pointStatus);
        }
        // The order note travels under the key remark, not orderNote.
        if (!TextUtils.isEmpty(orderNote)) {
            requestPramas.put("remark", orderNote);
        }
        if (!TextUtils.isEmpty(userId)) {

            requestPramas.put("userId", userId);
        }

        // Always present as decimal strings from String.valueOf; floorNum 0 becomes "0", never an
        // absent key, and hasLift likewise.
        requestPramas.put("floorNum", String.valueOf(floorNum));

        requestPramas.put("hasLift", String.valueOf(hasLift));

        Mlog.log(TAG, "提交生成订单-requestPramas map:" + requestPramas);
        return requestPramas;
    }

    /**
     * Logs the raw content, maps it onto OrderSubmitBean via GsonUtil.jsonToBean, logs the
     * resulting bean and returns it.
     */
    @Override
    protected OrderSubmitBean parse(String content) throws NetroidError {
        Mlog.log(TAG, "AddOrderRequest-提交生成订单--content:" + content);
        OrderSubmitBean o = GsonUtil.jsonToBean(content, OrderSubmitBean.class);
        Mlog.log(TAG, "AddOrderRequest-提交生成订单-orderSubmitBean:" + o);
        return o;
    }
}

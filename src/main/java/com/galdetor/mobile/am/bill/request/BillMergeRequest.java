/*
 * Sends one order code to the order URL under transcode "OR015" and maps the reply onto an
 * OrderMergeBean. Its parameters are built the same way as in BillDetailRequest: only orderCode is
 * sent, and only when it is non-empty.
 */
package com.galdetor.mobile.am.bill.request;

import android.text.TextUtils;

import com.galdetor.mobile.am.commoncomponents.bean.BaseResponseBean;
import com.galdetor.mobile.am.commoncomponents.constants.ConstantsNetInterface;
import com.galdetor.mobile.am.commoncomponents.netdataprocess.GaldetorBasePostRequest;
import com.galdetor.mobile.am.core.log.Mlog;
import com.galdetor.mobile.am.core.netroid.Listener;
import com.galdetor.mobile.am.core.netroid.NetroidError;
import com.galdetor.mobile.am.core.utils.GsonUtil;
import com.galdetor.mobile.am.order.bean.OrderMergeBean;

import java.util.HashMap;
import java.util.Map;

/**
 * 订单发票合并。
 */
public class BillMergeRequest extends GaldetorBasePostRequest<OrderMergeBean> {

    private static final String TAG = BillMergeRequest.class.getSimpleName();

    public BillMergeRequest(String cityCode, String orderCode, Listener<BaseResponseBean<OrderMergeBean>> listener) {

        // The map comes from a static method because a super call's arguments cannot use the
        // instance.
        super(cityCode, ConstantsNetInterface.getOrderURL(), setBillMergeRequestParams(orderCode), "OR015", listener);
        Mlog.log(TAG, "url:" + ConstantsNetInterface.getOrderURL());
        Mlog.log(TAG, "transcode:OR015");
    }

    @Override
    protected OrderMergeBean parse(String content) throws NetroidError {
        Mlog.log(TAG, "content:" + content);
        // The reply content is converted by GsonUtil.jsonToBean and returned without logging the
        // result.
        OrderMergeBean orderMergeBean = GsonUtil.jsonToBean(content, OrderMergeBean.class);
        return orderMergeBean;
    }

    public static Map<String, String> setBillMergeRequestParams(String orderCode) {
        Map<String, String> requestPramas = new HashMap<>();

        // A null or empty order code yields an empty map, so no orderCode is sent.
        if (!TextUtils.isEmpty(orderCode)) {
            requestPramas.put("orderCode", orderCode);
        }

        Mlog.log(TAG, "requestPramas map:" + requestPramas);
        return requestPramas;
    }

}

/*
 * Asks the order service, under transcode "OR016", for one order's invoice details and turns the
 * reply into a BillDetailBean. FragmentBill builds this request with the order code and reads the
 * bean in its listener to fill in the form.
 */
package com.galdetor.mobile.am.bill.request;

import android.text.TextUtils;

import com.galdetor.mobile.am.bill.bean.BillDetailBean;
import com.galdetor.mobile.am.commoncomponents.bean.BaseResponseBean;
import com.galdetor.mobile.am.commoncomponents.constants.ConstantsNetInterface;
import com.galdetor.mobile.am.commoncomponents.netdataprocess.GaldetorBasePostRequest;
import com.galdetor.mobile.am.core.log.Mlog;
import com.galdetor.mobile.am.core.netroid.Listener;
import com.galdetor.mobile.am.core.netroid.NetroidError;
import com.galdetor.mobile.am.core.utils.GsonUtil;

import java.util.HashMap;
import java.util.Map;

public class BillDetailRequest extends GaldetorBasePostRequest<BillDetailBean> {

    private static final String TAG = BillDetailRequest.class.getSimpleName();

    public BillDetailRequest(String cityCode, String orderCode, Listener<BaseResponseBean<BillDetailBean>> listener) {

        // Static builder again, because the arguments to super cannot touch the instance.
        super(cityCode, ConstantsNetInterface.getOrderURL(), setBillDetailRequestParams(orderCode), "OR016", listener);
        Mlog.log(TAG, "url:" + ConstantsNetInterface.getOrderURL());
        Mlog.log(TAG, "transcode:OR016");
    }

    @Override
    protected BillDetailBean parse(String content) throws NetroidError {
        Mlog.log(TAG, "content:" + content);

        // GsonUtil提供json串转对象方法
        BillDetailBean billDetailBean = GsonUtil.jsonToBean(content, BillDetailBean.class);

        Mlog.log(TAG, "orderDetailBean:" + billDetailBean);

        // Whatever GsonUtil.jsonToBean returns is passed on unchanged; FragmentBill ignores a
        // response whose data is null.
        return billDetailBean;
    }

    public static Map<String, String> setBillDetailRequestParams(String orderCode) {
        Map<String, String> requestPramas = new HashMap<>();

        // A null or empty order code leaves the map empty, so the request goes out with no
        // orderCode at all.
        if (!TextUtils.isEmpty(orderCode)) {
            requestPramas.put("orderCode", orderCode);
        }

        Mlog.log(TAG, "requestPramas map:" + requestPramas);
        return requestPramas;
    }

}

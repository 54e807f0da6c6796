/*
 * Posts a new invoice request to the order URL under transcode "OR015". The order code, billFlag,
 * title and joined recipient data go as form parameters. The reply body is passed on as an
 * unparsed string.
 */
package com.galdetor.mobile.am.bill.request;

import android.text.TextUtils;

import com.galdetor.mobile.am.commoncomponents.bean.BaseResponseBean;
import com.galdetor.mobile.am.commoncomponents.constants.ConstantsNetInterface;
import com.galdetor.mobile.am.commoncomponents.netdataprocess.GaldetorBasePostRequest;
import com.galdetor.mobile.am.core.log.Mlog;
import com.galdetor.mobile.am.core.netroid.Listener;
import com.galdetor.mobile.am.core.netroid.NetroidError;

import java.util.HashMap;
import java.util.Map;

public class BillAddRequest extends GaldetorBasePostRequest<String> {

    private static final String TAG = BillAddRequest.class.getSimpleName();

    public BillAddRequest(String cityCode, String orderCode, String billFlag, String billContent, String bak1, Listener<BaseResponseBean<String>> listener) {

        // The parameter map is built by a static method because arguments to a super call cannot
        // use instance members before the object exists.
        super(cityCode, ConstantsNetInterface.getOrderURL(), setBillAddRequestParams(orderCode, billFlag, billContent, bak1), "OR015", listener);
        Mlog.log(TAG, "url:" + ConstantsNetInterface.getOrderURL());
        Mlog.log(TAG, "transcode:OR015");
    }

    @Override
    protected String parse(String content) throws NetroidError {
        Mlog.log(TAG, "content:" + content);

        // No parsing takes place: the reply content is returned exactly as received.
        return content;
    }

    public static Map<String, String> setBillAddRequestParams(String orderCode, String billFlag, String billContent, String bak1) {
        Map<String, String> requestPramas = new HashMap<>();

        // Each argument that TextUtils.isEmpty reports as empty (null or "") is left out of the
        // map instead of being sent blank. For example, a null bak1 yields a map with only three
        // keys.
        if (!TextUtils.isEmpty(orderCode)) {
            requestPramas.put("orderCode", orderCode);
        }
        if (!TextUtils.isEmpty(billFlag)) {
            requestPramas.put("billFlag", billFlag);
        }
        if (!TextUtils.isEmpty(billContent)) {
            requestPramas.put("billContent", billContent);
        }
        if (!TextUtils.isEmpty(bak1)) {
            requestPramas.put("bak1", bak1);
        }

        Mlog.log(TAG, "requestPramas map:" + requestPramas);
        return requestPramas;
    }

}

/*
 * Posts a delete-message request to the message URL with transaction code M0003 and the parameter
 * map made by the static builder. The response body is only logged; parse returns null, so the
 * listener receives a response without data.
 */
package com.galdetor.mobile.am.messagepage.request;

import android.text.TextUtils;

import com.galdetor.mobile.am.commoncomponents.bean.BaseResponseBean;
import com.galdetor.mobile.am.commoncomponents.constants.ConstantsNetInterface;
import com.galdetor.mobile.am.commoncomponents.netdataprocess.GaldetorBasePostRequest;
import com.galdetor.mobile.am.core.log.Mlog;
import com.galdetor.mobile.am.core.netroid.Listener;
import com.galdetor.mobile.am.core.netroid.NetroidError;
import com.galdetor.mobile.am.core.utils.ArrayUtils;
import com.galdetor.mobile.am.core.utils.GsonUtil;

import java.util.HashMap;
import java.util.Map;

public class DelMessageRequest extends GaldetorBasePostRequest<Void> {
    private static final String TAG = DelMessageRequest.class.getSimpleName();

    public DelMessageRequest(String cityCode, String sysName, String[] hsid, boolean isAll, Listener<BaseResponseBean<Void>> listener) {
        // The map comes from a static method because no instance method may be used before super
        // returns.
        super(cityCode, ConstantsNetInterface.getMessageURL(), setDelMessageRequestParams(sysName, hsid, isAll), "M0003", listener);
        Mlog.log(TAG, "url:" + ConstantsNetInterface.getMessageURL());
        Mlog.log(TAG, "transcode:" + "M0003");
    }

    @Override
    protected Void parse(String content) throws NetroidError {
        Mlog.log(TAG, "content:" + content);
        return null;
    }

    /**
     * sysName and hsid are added only when non-empty, hsid as one GsonUtil JSON string of the
     * whole array; isAll is always added as "true" or "false". With empty sysName, no hsid and
     * isAll true, the map holds only isAll=true.
     */
    public static Map<String, String> setDelMessageRequestParams(String sysName, String[] hsid, boolean isAll) {
        Map<String, String> requestPramas = new HashMap<String, String>();
        if (!TextUtils.isEmpty(sysName)) {
            requestPramas.put("sysName", sysName);
        }
        if (!ArrayUtils.isEmpty(hsid)) {
            String hsidString = GsonUtil.objectToJson(hsid);
            requestPramas.put("hsid", hsidString);
        }
        requestPramas.put("isAll", String.valueOf(isAll));

        Mlog.log(TAG, "requestPramas map:" + requestPramas);
        return requestPramas;
    }
}

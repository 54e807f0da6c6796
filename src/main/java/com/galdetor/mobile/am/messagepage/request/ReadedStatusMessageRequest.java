/*
 * Posts a read-status update with transaction code M0004 to the message URL, using the same
 * sysName, hsid and isAll parameter shape as the delete request. The response is only logged;
 * parse returns null, so the listener gets no data.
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

public class ReadedStatusMessageRequest extends GaldetorBasePostRequest<Void> {
    private static final String TAG = ReadedStatusMessageRequest.class.getSimpleName();

    public ReadedStatusMessageRequest(String cityCode, String sysName, String[] hsid, boolean isAll, Listener<BaseResponseBean<Void>> listener) {
        // The map must exist before super is called, when no instance method is available, hence
        // the static builder.
        super(cityCode, ConstantsNetInterface.getMessageURL(), setReadedStatusMessageRequestParams(sysName, hsid, isAll), "M0004", listener);
        Mlog.log(TAG, "url:" + ConstantsNetInterface.getMessageURL());
        Mlog.log(TAG, "transcode:" + "M0004");
    }

    @Override
    protected Void parse(String content) throws NetroidError {
        Mlog.log(TAG, "content:" + content);
        return null;
    }

    /**
     * An empty sysName or hsid is omitted, a non-empty hsid array goes in as one GsonUtil JSON
     * string, and isAll is always sent. With empty sysName, hsid {"a1"} and isAll false, the map
     * holds hsid and isAll=false.
     */
    public static Map<String, String> setReadedStatusMessageRequestParams(String sysName, String[] hsid, boolean isAll) {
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

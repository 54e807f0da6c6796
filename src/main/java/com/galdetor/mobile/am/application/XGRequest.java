/*
 * Posts a userId and token to the URL from ConstantsNetInterface.getXG_URL() through
 * GaldetorBasePostRequest, tagged with the fixed code TK001, and passes the parsed result to the
 * given listener.
 */
package com.galdetor.mobile.am.application;

import com.galdetor.mobile.am.commoncomponents.bean.BaseResponseBean;
import com.galdetor.mobile.am.commoncomponents.constants.ConstantsNetInterface;
import com.galdetor.mobile.am.commoncomponents.netdataprocess.GaldetorBasePostRequest;
import com.galdetor.mobile.am.core.log.Mlog;
import com.galdetor.mobile.am.core.netroid.Listener;
import com.galdetor.mobile.am.core.netroid.NetroidError;
import com.galdetor.mobile.am.core.utils.GsonUtil;

import java.util.HashMap;

public class XGRequest extends GaldetorBasePostRequest<String> {

    public XGRequest(Listener<BaseResponseBean<String>> listener, String userId, String token)
    {
        super("", ConstantsNetInterface.getXG_URL(), setParams(userId,token), "TK001", listener);
    }

    @Override
    protected String parse(String orig_data) throws NetroidError {
        Mlog.log("好木多-orig_data="+orig_data);
        // Converts the raw payload through GsonUtil into a String, matching the String type
        // argument given to GaldetorBasePostRequest.
        String result = GsonUtil.jsonToBean(orig_data,String.class);
        return result;
    }

    /**
     * Builds a new map on each call; a null userId or token is stored as a null value, since
     * HashMap accepts nulls.
     */
    private static HashMap<String,String> setParams(String userId, String token){
        HashMap<String,String> paraMaps = new HashMap<>();
        paraMaps.put("userId",userId);
        paraMaps.put("token",token);
        return paraMaps;
    }
}

/*
 * Looks up companies by phone number. The constructor builds a map holding at most a phoneNumber
 * entry and passes it, the order URL and transaction code OR021 to GaldetorBasePostRequest. parse
 * converts the returned JSON content into a list of AgentCompanyBean.
 */
package com.galdetor.mobile.am.ordersubmit.request;

import com.google.gson.reflect.TypeToken;
import com.galdetor.mobile.am.commoncomponents.bean.BaseResponseBean;
import com.galdetor.mobile.am.commoncomponents.constants.ConstantsNetInterface;
import com.galdetor.mobile.am.commoncomponents.netdataprocess.GaldetorBasePostRequest;
import com.galdetor.mobile.am.core.netroid.Listener;
import com.galdetor.mobile.am.core.netroid.NetroidError;
import com.galdetor.mobile.am.core.utils.GsonUtil;
import com.galdetor.mobile.am.core.utils.StringUtils;
import com.galdetor.mobile.am.ordersubmit.bean.AgentCompanyBean;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * @description：通过手机号查询采购商
 */
public class AgentCompanyRequest extends GaldetorBasePostRequest<ArrayList<AgentCompanyBean>> {

    public AgentCompanyRequest(String cityCode, String phoneNumber, Listener<BaseResponseBean<ArrayList<AgentCompanyBean>>> listener) {
        super(cityCode,ConstantsNetInterface.getOrderURL(), setRequestParams(phoneNumber),"OR021",listener);
    }

    @Override
    protected ArrayList<AgentCompanyBean> parse(String orig_data) throws NetroidError {
        // Starts as null and stays null when StringUtils.isEmpty reports the content empty, so
        // callers must handle a null list as well as an empty one.
        ArrayList<AgentCompanyBean> agentCompanyBeen = null;
        if(!StringUtils.isEmpty(orig_data)){
            // An anonymous TypeToken subclass keeps the AgentCompanyBean element type, which a
            // plain ArrayList.class would lose to erasure.
            Type typeToken =  new TypeToken<ArrayList<AgentCompanyBean>>() { }.getType();
            agentCompanyBeen =  (ArrayList<AgentCompanyBean>)GsonUtil.jsonToList(orig_data,typeToken);
        }
        return agentCompanyBeen;
    }


    private static HashMap<String, String> setRequestParams(String phoneNumber) {
        HashMap<String, String> requestParams = new HashMap<>();
        // An empty phone number yields an empty map rather than a phoneNumber key with a blank
        // value.
        if(!StringUtils.isEmpty(phoneNumber)){
            requestParams.put("phoneNumber", phoneNumber);
        }
        return requestParams;
    }
}

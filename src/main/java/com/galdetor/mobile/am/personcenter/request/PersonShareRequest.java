/*
 * Fetches a member's recommendation records from the coupon URL under interface code CO003 and
 * parses the reply as a JSON array of PersonShareBean.
 */
package com.galdetor.mobile.am.personcenter.request;

import com.google.gson.reflect.TypeToken;
import com.galdetor.mobile.am.commoncomponents.bean.BaseResponseBean;
import com.galdetor.mobile.am.commoncomponents.constants.ConstantsNetInterface;
import com.galdetor.mobile.am.commoncomponents.netdataprocess.GaldetorBasePostRequest;
import com.galdetor.mobile.am.core.netroid.Listener;
import com.galdetor.mobile.am.core.netroid.NetroidError;
import com.galdetor.mobile.am.core.utils.GsonUtil;
import com.galdetor.mobile.am.personcenter.bean.PersonShareBean;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class PersonShareRequest extends GaldetorBasePostRequest<ArrayList<PersonShareBean>> {


    public PersonShareRequest(String cityCode, String memberId,Listener<BaseResponseBean<ArrayList<PersonShareBean>>> listener) {
        super(cityCode, ConstantsNetInterface.getCouponUrl(), setPersonShareRequestParams(memberId), "CO003", listener);
    }

    /**
     * 设置请求参数
     *
     * @param memberId
     * @return
     */
    public static Map<String, String> setPersonShareRequestParams(String memberId) {
        // Only memberId is sent; the method is static so the constructor can call it inside the
        // super call.
        Map<String, String> requestPramas = new HashMap<String, String>();
        requestPramas.put("memberId",memberId);
        return requestPramas;
    }

    @Override
    protected ArrayList<PersonShareBean> parse(String orig_data) throws NetroidError {


        // Starts as an empty list, so a null body yields an empty list rather than null.
        ArrayList<PersonShareBean> instance = new ArrayList<PersonShareBean>();

        if (orig_data != null) {

            // The anonymous TypeToken subclass keeps the element type PersonShareBean, which a
            // plain ArrayList.class would lose to erasure.
            Type type = new TypeToken<ArrayList<PersonShareBean>>() {}.getType();

            // Unchecked cast; the element type rests on the TypeToken built above.
            instance = (ArrayList<PersonShareBean>) GsonUtil.jsonToList(orig_data,type);

        }
        return instance;

    }
}

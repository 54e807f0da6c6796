/*
 * Queries the member URL under interface code R0003 for a user's verification state, optionally
 * filtered by sysName, and parses the reply into UserAuthState. Each step is logged: the URL and
 * sysName at construction, the parameter map, the raw reply and the parsed object.
 */
package com.galdetor.mobile.am.personcenter.request;

import android.text.TextUtils;

import com.galdetor.mobile.am.commoncomponents.bean.BaseResponseBean;
import com.galdetor.mobile.am.commoncomponents.constants.ConstantsNetInterface;
import com.galdetor.mobile.am.commoncomponents.netdataprocess.GaldetorBasePostRequest;
import com.galdetor.mobile.am.core.log.Mlog;
import com.galdetor.mobile.am.core.netroid.Listener;
import com.galdetor.mobile.am.core.netroid.NetroidError;
import com.galdetor.mobile.am.core.utils.GsonUtil;
import com.galdetor.mobile.am.personcenter.bean.UserAuthState;

import java.util.HashMap;
import java.util.Map;

/**
 * 用户认证信息查询
 */
public class UserStateRequest extends GaldetorBasePostRequest<UserAuthState> {
    private static final String TAG = "UserStateRequest";

    public UserStateRequest(String cityCode, String sysName, Listener<BaseResponseBean<UserAuthState>> listener) {
        super(cityCode, ConstantsNetInterface.getMemberURL(), setUserStateRequestParams(sysName), "R0003", listener);
        // Logged after super returns, since no statement may run before the super call.
        Mlog.log("用户认证信息查询-url=" + ConstantsNetInterface.getMemberURL() + ", sysName=" + sysName);

    }


    /**
     * @description ：实现父类方法--解析服务器发回的消息
     */
    @Override
    protected UserAuthState parse(String content) throws NetroidError {
        Mlog.log(TAG, "用户认证信息查询-content:" + content);
        // Unlike the other requests here, the reply goes straight to GsonUtil with no empty check
        // first.
        UserAuthState userAuthState = GsonUtil.jsonToBean(content, UserAuthState.class);
        Mlog.log(TAG, "用户认证信息查询-registVerifyBean:" + userAuthState);
        return userAuthState;

    }

    /**
     * 获取用户认证请求参数
     *
     * @param sysName 为空时不传
     */

    public static Map<String, String> setUserStateRequestParams(String sysName) {

        Map<String, String> requestPramas = new HashMap<String, String>();
        // TextUtils.isEmpty is true for both null and a zero-length string, so in either case the
        // key is left out entirely: sysName abc gives {sysName=abc}, while null gives {}.
        if (!TextUtils.isEmpty(sysName))
            requestPramas.put("sysName", sysName);
        Mlog.log(TAG, "用户认证信息查询-requestPramas map:" + requestPramas);
        return requestPramas;

    }
}

/*
 * Receives WeChat's callback, hands it to the SDK with handleIntent, and gets it back in onResp. A
 * granted sign-in keeps the activity open until the login request ends, because only the request's
 * onFinish closes it. Every other answer closes it at the end of onResp. On a successful login the
 * user info is stored first, then the global city fields are replaced with the user's city, and
 * the login screen is closed.
 */
package com.galdetor.mobile.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.galdetor.mobile.am.application.GaldetorAmApplication;
import com.galdetor.mobile.am.application.SharePrefUtils;
import com.galdetor.mobile.am.commoncomponents.bean.BaseResponseBean;
import com.galdetor.mobile.am.core.log.Mlog;
import com.galdetor.mobile.am.core.netroid.NetroidManager;
import com.galdetor.mobile.am.core.utils.ToastUtils;
import com.galdetor.mobile.am.frame.utils.ResponseListener;
import com.galdetor.mobile.am.homepage.bean.UploadImagesBean;
import com.galdetor.mobile.am.loginpage.LoginActivity;
import com.galdetor.mobile.am.loginpage.bean.UserLoginBean;
import com.galdetor.mobile.am.loginpage.request.WeixinLoginRequest;
import com.galdetor.mobile.am.loginpage.service.UserLoginService;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.openapi.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * WeChat hands its answers to this activity: to a sign-in (SendAuth, from LoginActivity) and to a share
 * (SendMessageToWX, from WxShareDialog). A granted sign-in logs in with WeixinLoginRequest (L0003) and
 * closes the login screen; a refused one is shown. A sent share is reported to the server (CO002).
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built without an app id; it is used only to decode the incoming intent.
        api = WXAPIFactory.createWXAPI(this, null, false);
        handleWXIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stores the new intent so that a later getIntent returns it rather than the one that
        // first started the activity.
        setIntent(intent);
        handleWXIntent(intent);
    }

    private void handleWXIntent(Intent intent) {
        // When the intent is not a WeChat callback there will be no onResp to close the activity,
        // so it is closed here.
        if (!api.handleIntent(intent, this)) {
            finish();
        }
    }

    @Override
    public void onResp(BaseResp resp) {
        Mlog.log("WXEntryActivity-onResp-errCode=" + resp.errCode);
        if (resp instanceof SendAuth.Resp) {
            if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                // Returns without finish: the activity closes in the request's onFinish, so it
                // stays alive while the login is in flight.
                requestWeixinLogin(resp.openId, ((SendAuth.Resp) resp).code);
                return;
            }
            // Any code other than a denial, such as a user cancel or another error, shows the
            // "cancelled" message.
            ToastUtils.show(this, resp.errCode == BaseResp.ErrCode.ERR_AUTH_DENIED ? "微信拒绝了授权登录" : "微信登录已取消");
        } else if (resp instanceof SendMessageToWX.Resp && resp.errCode == BaseResp.ErrCode.ERR_OK) {
            // Only a sent share is reported; a failed or cancelled share just closes the activity.
            // The application context is used because this activity finishes right after.
            UserLoginService.requestWXShareConfirm(SharePrefUtils.getUserId(),
                    new ResponseListener<BaseResponseBean<UploadImagesBean>>(getApplicationContext()) {
                        @Override
                        public void onSuccess(BaseResponseBean<UploadImagesBean> response) {
                        }
                    });
        }
        // Reached for a failed sign-in and for any share answer.
        finish();
    }

    /** L0003 with the openid and the grant code; on success the user is kept as LoginActivity keeps one. */
    private void requestWeixinLogin(String openid, String code) {
        // The request carries the current CityCode, which the success handler then replaces with
        // the account's own city.
        WeixinLoginRequest request = new WeixinLoginRequest(GaldetorAmApplication.CityCode, openid, code,
                new ResponseListener<BaseResponseBean<UserLoginBean>>(this) {
                    @Override
                    public void onSuccess(BaseResponseBean<UserLoginBean> response) {
                        UserLoginBean bean = response.getData();
                        // Stored before the city fields change, so setCityUserCode runs after both
                        // CityCode and CityUser hold the account's values.
                        UserLoginService.getInstance(WXEntryActivity.this).setUserInfo(bean);
                        GaldetorAmApplication.CityCode = bean.getCityCode();
                        GaldetorAmApplication.CityUser = bean.getCityName();
                        GaldetorAmApplication.setCityUserCode(WXEntryActivity.this);
                        // The static reference is null when no login screen is alive, for example
                        // if it has already been closed.
                        if (LoginActivity.mInstance != null) {
                            LoginActivity.mInstance.finish();
                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // Closes this activity whether or not the login request succeeded.
                        finish();
                    }
                });
        request.setForceUpdate(true);
        NetroidManager.getInstance().addToRequestQueue(request);
    }
}

/*
 * Asks the server whether a newer app version exists, then shows an update dialog or a "latest
 * version" toast. forcedUpdateRequest stores the caller's fragment in a static field and builds a
 * request, and the constructor queues that request itself. parse turns the response body into a
 * ForcedToUpdateBean. The listener's onSuccess then compares the server's version code with the
 * installed one. Because the fragment is static, every call overwrites it, and each response acts
 * on whichever fragment was stored last.
 */
package com.galdetor.mobile.am.homepage.request;

import android.os.Bundle;
import android.text.TextUtils;

import com.galdetor.mobile.am.application.GaldetorAmApplication;
import com.galdetor.mobile.am.commoncomponents.basecomponents.BaseFragment;
import com.galdetor.mobile.am.commoncomponents.bean.BaseResponseBean;
import com.galdetor.mobile.am.commoncomponents.constants.ConstantsNetInterface;
import com.galdetor.mobile.am.commoncomponents.netdataprocess.GaldetorBasePostRequest;
import com.galdetor.mobile.am.core.log.Mlog;
import com.galdetor.mobile.am.core.netroid.Listener;
import com.galdetor.mobile.am.core.netroid.NetroidError;
import com.galdetor.mobile.am.core.netroid.NetroidManager;
import com.galdetor.mobile.am.core.utils.GsonUtil;
import com.galdetor.mobile.am.core.utils.PackageUtils;
import com.galdetor.mobile.am.core.utils.ToastUtils;
import com.galdetor.mobile.am.frame.dialog.UpdateVersionDialogFragment;
import com.galdetor.mobile.am.frame.utils.ResponseListener;
import com.galdetor.mobile.am.homepage.bean.ForcedToUpdateBean;
import com.galdetor.mobile.am.personcenter.PersonAuthFragment;

import java.util.HashMap;
import java.util.Map;

/**
 * 升级服务
 *
 */
public class ForcedToUpdateRequest extends GaldetorBasePostRequest<ForcedToUpdateBean> {


    private static final String TAG = ForcedToUpdateRequest.class.getSimpleName();
    /**
     * Shared by all calls. It is cleared only when a response arrives after the fragment has lost
     * its activity.
     */
    private static BaseFragment baseFragment;

    /**
     * 是否升级requet
     * @param fragment 需要启动的fragment
     * @param isLaunch    是用移动启动检查还是手动点击检查
     */
    public static void forcedUpdateRequest(BaseFragment fragment, final boolean isLaunch) {
        // The fragment must be attached now, because its activity supplies the installed version
        // name and code below.
        baseFragment = fragment;
        // Building the object is enough to send the request, since the constructor queues it. The
        // device model is sent as "Android" and isupdate as "1".
        new ForcedToUpdateRequest(GaldetorAmApplication.CityCode,
                PackageUtils.getAppVersionName(baseFragment.getActivity()),
                String.valueOf(PackageUtils.getAppVersionCode(baseFragment.getActivity())),
                "Android",
                "1",
                isLaunch,
                new ResponseListener<BaseResponseBean<ForcedToUpdateBean>>(baseFragment.getActivity()) {

                    @Override
                    public void onSuccess(BaseResponseBean<ForcedToUpdateBean> response) {

                        Mlog.log("ForcedToUpdateRequest-版本更新-请求成功，请求返回值：response=" + response);

                        if (response == null) {
                            return;
                        }

                        // A fragment that has left its activity gets no toast or dialog and is released.
                        if (baseFragment == null || baseFragment.getActivity() == null) {
                            baseFragment = null;
                            return;
                        }

                        ForcedToUpdateBean mBean = response.getData();
                        if (null == mBean) {
                            //如果返回值为空 如果当前的页面在我的设置中，告知用户已经是最新版本，其余的页面不用关注
                            if (baseFragment instanceof PersonAuthFragment) {
                                ToastUtils.show(baseFragment.getActivity(), "当前版本已经是最新");
                            }
                        } else {
                            String versionName = PackageUtils.getAppVersionName(baseFragment.getActivity());
                            int versionCode = PackageUtils.getAppVersionCode(baseFragment.getActivity());
                            // Integer.valueOf throws NumberFormatException if the server version
                            // code is null or not numeric.
                            int serviceVersionCode = Integer.valueOf(mBean.getVersionCode());

                            boolean versioncodeLarger = serviceVersionCode > versionCode;

                            // A manual check needs only a higher server code; a launch check also
                            // needs isAlert "1". Example: local 12, server 13, isAlert "0" shows
                            // the dialog on a manual check but nothing at launch.
                            boolean update = !isLaunch ?versioncodeLarger:versioncodeLarger && "1".equals(mBean.getIsAlert());

                            Mlog.log("ForcedToUpdateRequest-版本更新-请求-本地版本-versionName="+versionName+", versionCode="+versionCode+", serviceVersionCode="+serviceVersionCode+", serviceName="+mBean.getVersionName());

                            if (update) {
                                UpdateVersionDialogFragment versionDialogFragment = new UpdateVersionDialogFragment();
                                Bundle bundle = new Bundle();
                                // The dialog reads the whole bean from its arguments under this
                                // key.
                                bundle.putSerializable("ForcedToUpdateBean", mBean);
                                versionDialogFragment.setArguments(bundle);
                                versionDialogFragment.show(baseFragment.getFragmentManager(),
                                        "UpdateVersionDialogFragment");
                            } else {
                                // Only PersonAuthFragment gets feedback when no update is offered;
                                // other screens stay silent.
                                if (baseFragment instanceof PersonAuthFragment) {
                                    ToastUtils.show(baseFragment.getActivity(), "当前版本已经是最新");
                                }
                            }
                        }
                    }

                });

    }

    /**
     * 携带参数构造
     */
    private ForcedToUpdateRequest(String cityCode, String versionName, String versionCode, String devicemodel,
                                  String isupdate, boolean isLaunch,
                                  Listener<BaseResponseBean<ForcedToUpdateBean>> listener) {
        // The transaction code is V0001 for a launch check and V0002 for a manual one.
        super(cityCode, ConstantsNetInterface.getForcedUpdateUrl(),
                setForcedToUpdateRequestParams(versionName, versionCode, devicemodel, isupdate),
                isLaunch ?"V0001":"V0002",
                listener);
        Mlog.log("ForcedToUpdateRequest-版本更新-url="+ConstantsNetInterface.getForcedUpdateUrl()+
                ", versionName="+versionName+", versionCode="+versionCode+", devicemodel="+devicemodel+
                ", isupdate="+isupdate+", transcode="+"V0001"+", listener="+listener);
        setForceUpdate(true);
        // Queueing comes last, so the request is fully set up, including the force-update flag,
        // before the queue can run it.
        NetroidManager.getInstance().addToRequestQueue(this);
    }

    public static Map<String, String> setForcedToUpdateRequestParams(String versionName, String versionCode, String devicemodel,
                                                                     String isupdate) {

        // Null or empty values are left out, so the server sees no key for them. Example: an empty
        // versionName sends no versionName entry.
        Map<String, String> requestPramas = new HashMap<String, String>();
        if (!TextUtils.isEmpty(versionName))
            requestPramas.put("versionName", versionName);
        if (!TextUtils.isEmpty(versionCode))
            requestPramas.put("versionCode", versionCode);
        if (!TextUtils.isEmpty(devicemodel))
            requestPramas.put("devicemodel", devicemodel);
        if (!TextUtils.isEmpty(isupdate))
            requestPramas.put("isupdate", isupdate);
        Mlog.log(TAG, "ForcedToUpdateRequest-版本更新--requestPramas map:" + requestPramas);
        return requestPramas;
    }

    @Override
    protected ForcedToUpdateBean parse(String orig_data) throws NetroidError {

        Mlog.log("ForcedToUpdateRequest-版本更新-请求返回值-orig_data="+orig_data);

        // A null body yields null data, which onSuccess treats as "no newer version".
        if (null == orig_data) {
            return null;
        }
        return GsonUtil.jsonToBean(orig_data, ForcedToUpdateBean.class);
    }


}

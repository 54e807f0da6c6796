/*
 * Fetches private messages with transaction code M0002 and copies each returned message into the
 * local PrivateMsg table while parsing. The constructor stores sysName because parse receives only
 * the response text. parse turns that text into a MessageBean list, passes it to syncMessages and
 * returns the same list. Nothing is saved when the list or sysName is empty.
 */
package com.galdetor.mobile.am.messagepage.request;

import android.text.TextUtils;

import com.activeandroid.ActiveAndroid;
import com.google.gson.reflect.TypeToken;
import com.galdetor.mobile.am.commoncomponents.bean.BaseResponseBean;
import com.galdetor.mobile.am.commoncomponents.constants.ConstantsNetInterface;
import com.galdetor.mobile.am.commoncomponents.netdataprocess.GaldetorBasePostRequest;
import com.galdetor.mobile.am.core.log.Mlog;
import com.galdetor.mobile.am.core.netroid.Listener;
import com.galdetor.mobile.am.core.netroid.NetroidError;
import com.galdetor.mobile.am.core.utils.GsonUtil;
import com.galdetor.mobile.am.core.utils.ListUtils;
import com.galdetor.mobile.am.db.PrivateMsg;
import com.galdetor.mobile.am.messagepage.bean.MessageBean;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class PrivateMessageRequest extends GaldetorBasePostRequest<ArrayList<MessageBean>> {
    private static final String TAG = PrivateMessageRequest.class.getSimpleName();
    /**
     * Kept for syncMessages, which stamps every saved row with it.
     */
    private String sysName;

    public PrivateMessageRequest(String cityCode, String sysName, Listener<BaseResponseBean<ArrayList<MessageBean>>> listener) {
        super(cityCode, ConstantsNetInterface.getMessageURL(), setPrivateMessageRequestParams(sysName), "M0002", listener);
        this.sysName = sysName;
        Mlog.log(TAG, "url:" + ConstantsNetInterface.getMessageURL());
        Mlog.log(TAG, "transcode:" + "M0002");
    }

    @Override
    protected ArrayList<MessageBean> parse(String content) throws NetroidError {
        Mlog.log(TAG, "content:" + content);
        // An anonymous TypeToken subclass keeps the generic element type that erasure would drop,
        // so the JSON array is read as MessageBean items.
        Type type = new TypeToken<ArrayList<MessageBean>>() {
        }.getType();
        ArrayList<MessageBean> messageBeanList = (ArrayList<MessageBean>) GsonUtil.jsonToList(content, type);
        Mlog.log(TAG, "messageBeanList:" + messageBeanList);
        // Saving happens inside parse, so the rows are written before the list is returned.
        syncMessages(sysName, messageBeanList);
        return messageBeanList;
    }

    /**
     * sysName is the only parameter and is left out when empty, leaving an empty map.
     */
    public static Map<String, String> setPrivateMessageRequestParams(String sysName) {
        Map<String, String> requestPramas = new HashMap<String, String>();
        if (!TextUtils.isEmpty(sysName)) {
            requestPramas.put("sysName", sysName);
        }
        Mlog.log(TAG, "requestPramas map:" + requestPramas);
        return requestPramas;
    }

    public void syncMessages(String sysName, ArrayList<MessageBean> datas) {
        Mlog.log(TAG, "ayncMessages:" + sysName);
        if (ListUtils.isEmpty(datas) || TextUtils.isEmpty(sysName)) {
            return;
        }
        // All saves share one transaction: setTransactionSuccessful is reached only after every
        // row is saved, and endTransaction in finally commits that, or discards the whole batch if
        // a save throws.
        ActiveAndroid.beginTransaction();
        try {
            for (MessageBean messageBean : datas) {
                PrivateMsg priMsg = new PrivateMsg();
                priMsg.sysName = sysName;
                priMsg.hsid = messageBean.getHsid();
                priMsg.msgType = messageBean.getMsgtype();
                priMsg.msgtitle = messageBean.getMsgtitle();
                priMsg.msgContent = messageBean.getMsgcontent();
                priMsg.isread = messageBean.isIsread();
                // Each bean becomes a new PrivateMsg with fields copied one to one, and createdate
                // is wrapped in a Date.
                priMsg.createDate = new Date(messageBean.getCreatedate());

                priMsg.save();
            }

            ActiveAndroid.setTransactionSuccessful();
        } finally {
            ActiveAndroid.endTransaction();
        }
    }
}

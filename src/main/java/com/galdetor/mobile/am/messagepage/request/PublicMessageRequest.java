/*
 * Fetches public messages with transaction code M0005, through the base constructor that takes no
 * parameter map. parse only turns the response text into a MessageBean list and returns it to the
 * listener. Unlike the private-message request, it writes nothing to the local database.
 */
package com.galdetor.mobile.am.messagepage.request;

import com.google.gson.reflect.TypeToken;
import com.galdetor.mobile.am.commoncomponents.bean.BaseResponseBean;
import com.galdetor.mobile.am.commoncomponents.constants.ConstantsNetInterface;
import com.galdetor.mobile.am.commoncomponents.netdataprocess.GaldetorBasePostRequest;
import com.galdetor.mobile.am.core.log.Mlog;
import com.galdetor.mobile.am.core.netroid.Listener;
import com.galdetor.mobile.am.core.netroid.NetroidError;
import com.galdetor.mobile.am.core.utils.GsonUtil;
import com.galdetor.mobile.am.messagepage.bean.MessageBean;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * 获取公共消息
 */
public class PublicMessageRequest extends GaldetorBasePostRequest<ArrayList<MessageBean>> {
	private static final String TAG = PublicMessageRequest.class.getSimpleName();

	public PublicMessageRequest(String cityCode, Listener<BaseResponseBean<ArrayList<MessageBean>>> listener) {
		super(cityCode, ConstantsNetInterface.getMessageURL(), "M0005", listener);
		Mlog.log(TAG, "url:" + ConstantsNetInterface.getMessageURL());
		Mlog.log(TAG, "transcode:" + "M0005");
	}

	@Override
	protected ArrayList<MessageBean> parse(String content) throws NetroidError {
		Mlog.log(TAG, "content:" + content);
		// The TypeToken subclass carries the full ArrayList<MessageBean> type, so the JSON array
		// is read as MessageBean items.
		Type type = new TypeToken<ArrayList<MessageBean>>() {
		}.getType();
		ArrayList<MessageBean> messageBeanList = (ArrayList<MessageBean>) GsonUtil.jsonToList(content, type);

		Mlog.log(TAG, "messageBeanList:" + messageBeanList);
		return messageBeanList;
	}

}

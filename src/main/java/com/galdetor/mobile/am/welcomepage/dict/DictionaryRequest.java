/*
 * Builds the POST request that fetches the data dictionary for a city, sent through the shared
 * base request with transaction code D0001. It parses the JSON reply into a Hashtable of string
 * keys to string values.
 */
package com.galdetor.mobile.am.welcomepage.dict;

import com.google.gson.reflect.TypeToken;
import com.galdetor.mobile.am.commoncomponents.bean.BaseResponseBean;
import com.galdetor.mobile.am.commoncomponents.constants.ConstantsNetInterface;
import com.galdetor.mobile.am.commoncomponents.netdataprocess.GaldetorBasePostRequest;
import com.galdetor.mobile.am.core.log.Mlog;
import com.galdetor.mobile.am.core.netroid.Listener;
import com.galdetor.mobile.am.core.netroid.NetroidError;
import com.galdetor.mobile.am.core.utils.GsonUtil;

import java.lang.reflect.Type;
import java.util.Hashtable;

/**
 * 获取数据字典-请求对象
 */
public class DictionaryRequest extends GaldetorBasePostRequest<Hashtable<String, String>> {
	private static final String TAG = "DictionaryRequest";

	/**
	 * 构造器
	 * 
	 * @param cityCode
	 * @param listener
	 */
	public DictionaryRequest(String cityCode, Listener<BaseResponseBean<Hashtable<String, String>>> listener) {
		super(cityCode, ConstantsNetInterface.getDictUrl(), "D0001",listener);
		Mlog.log("数据字典请求url:" + ConstantsNetInterface.getDictUrl() + ", transcode:D0001");
	}

	@Override
	protected Hashtable<String, String> parse(String content) throws NetroidError {
		Mlog.log(TAG, "获取数据字典-请求返回值-content:" + content);
		// For replies over 1500 characters this logs substring(1500), the text after the first
		// 1500 characters; shorter replies are logged whole.
		Mlog.log(TAG, "AAA获取数据字典-请求返回值-content:" + (content.length() > 1500 ? content.substring(1500) : content));
		// The anonymous TypeToken subclass keeps the generic type at runtime, so the parser sees
		// the full Hashtable<String, String> type instead of a raw map.
		Type type = new TypeToken<Hashtable<String, String>>() {
		}.getType();
		Hashtable<String, String> hashtable = (Hashtable<String, String>) GsonUtil.jsonToMap(content, type);
		return hashtable;
	}
}

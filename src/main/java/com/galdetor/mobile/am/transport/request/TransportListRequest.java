/*
 * Fetches the transport order list with transaction OR010 on the order URL; unlike the detail and
 * complaint requests, it passes no parameter map to the base constructor. The response text is
 * converted into a list of TransportListItemBean.
 */
package com.galdetor.mobile.am.transport.request;

import com.google.gson.reflect.TypeToken;
import com.galdetor.mobile.am.commoncomponents.bean.BaseResponseBean;
import com.galdetor.mobile.am.commoncomponents.constants.ConstantsNetInterface;
import com.galdetor.mobile.am.commoncomponents.netdataprocess.GaldetorBasePostRequest;
import com.galdetor.mobile.am.core.log.Mlog;
import com.galdetor.mobile.am.core.netroid.Listener;
import com.galdetor.mobile.am.core.netroid.NetroidError;
import com.galdetor.mobile.am.core.utils.GsonUtil;
import com.galdetor.mobile.am.transport.bean.TransportListItemBean;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class TransportListRequest  extends GaldetorBasePostRequest<ArrayList<TransportListItemBean>> {

	private static final String TAG = TransportListRequest.class
			.getSimpleName();
	
	public TransportListRequest(String cityCode, 
			Listener<BaseResponseBean<ArrayList<TransportListItemBean>>> listener) {
		super(cityCode, ConstantsNetInterface.getOrderURL(), 
				"OR010", 
				listener);
		Mlog.log(TAG, "url:" + ConstantsNetInterface.getOrderURL());
		Mlog.log(TAG, "transcode:OR010");
	}
	
	
	@Override
	protected ArrayList<TransportListItemBean> parse(String content) throws NetroidError {
		Mlog.log(TAG, "content:" + content);
		
		// The anonymous TypeToken subclass keeps the element type that erasure would otherwise
		// drop, so the converter can see that the list holds TransportListItemBean.
		Type type = new TypeToken<ArrayList<TransportListItemBean>>() {
        }.getType();
		ArrayList<TransportListItemBean> transportListItemBeanList = 
				(ArrayList<TransportListItemBean>) GsonUtil.jsonToList(content, type);
		Mlog.log(TAG, "transportListItemBeanList:" + transportListItemBeanList);
		return transportListItemBeanList;
	}
	
}

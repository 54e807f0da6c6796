/*
 * Builds a POST for transaction OR027 to the order URL, sending the complaint text and a supply
 * price id as request parameters, and delivers the result to the listener through the base
 * request.
 */
package com.galdetor.mobile.am.transport.request;

import android.util.Log;

import com.galdetor.mobile.am.commoncomponents.bean.BaseResponseBean;
import com.galdetor.mobile.am.commoncomponents.constants.ConstantsNetInterface;
import com.galdetor.mobile.am.commoncomponents.netdataprocess.GaldetorBasePostRequest;
import com.galdetor.mobile.am.core.netroid.Listener;
import com.galdetor.mobile.am.core.netroid.NetroidError;
import com.galdetor.mobile.am.transport.bean.ComplaintBean;

import java.util.HashMap;
import java.util.Map;

public class ComplaintRequest extends GaldetorBasePostRequest<ComplaintBean> {
	
	public ComplaintRequest(String cityCode, String complaintContent,
			String supplyPriceId,Listener<BaseResponseBean<ComplaintBean>> listener) {
		super(cityCode, ConstantsNetInterface.getOrderURL(), 
				setComplaintRequestParams(complaintContent,supplyPriceId), "OR027", 
				listener);
	}
	
	
	@Override
	protected ComplaintBean parse(String content) throws NetroidError {
		Log.e("contacts---》", "" + content);
		return null;
	}

	/**
	 * Static so it can run inside the super() call; both keys are always put, and a null argument
	 * is stored as a null value since HashMap accepts nulls.
	 */
	public static Map<String, String> setComplaintRequestParams(String complaintContent, String supplyPriceId) {
		Map<String, String> requestPramas = new HashMap<String, String>();
            requestPramas.put("complaintContent", complaintContent);
            requestPramas.put("supplyPriceId", supplyPriceId);

		return requestPramas;
	}
	
}

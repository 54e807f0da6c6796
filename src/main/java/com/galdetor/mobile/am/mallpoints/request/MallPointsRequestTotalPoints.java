/*
 * Queries a user's total points on the same mall points interface, selected by operation code
 * "PO001". The constructor is private, so requestTotalPoints is the only entry point. It builds
 * the request with the application's current CityCode, sets force update, logs the userId and adds
 * the request to the NetroidManager queue. When the response arrives, parse turns the text into a
 * map of names to Double values, and the caller's listener receives it wrapped in a
 * BaseResponseBean.
 */
package com.galdetor.mobile.am.mallpoints.request;

import com.galdetor.mobile.am.application.GaldetorAmApplication;
import com.galdetor.mobile.am.commoncomponents.bean.BaseResponseBean;
import com.galdetor.mobile.am.commoncomponents.constants.ConstantsNetInterface;
import com.galdetor.mobile.am.commoncomponents.netdataprocess.GaldetorBasePostRequest;
import com.galdetor.mobile.am.core.log.Mlog;
import com.galdetor.mobile.am.core.netroid.Listener;
import com.galdetor.mobile.am.core.netroid.NetroidError;
import com.galdetor.mobile.am.core.netroid.NetroidManager;
import com.galdetor.mobile.am.core.utils.GsonUtil;
import com.galdetor.mobile.am.core.utils.StringUtils;

import java.util.HashMap;

/**
 * 查看总积分
 * 
 */
public class MallPointsRequestTotalPoints extends
		GaldetorBasePostRequest<HashMap<String, Double>> {
	public static void requestTotalPoints(String userId,
			Listener<BaseResponseBean<HashMap<String, Double>>> listener) {
		MallPointsRequestTotalPoints mMallPointsRequestTotalPoints = new MallPointsRequestTotalPoints(
				GaldetorAmApplication.CityCode, userId, listener);
		// Force update is set before enqueuing, so the flag is already in place when the queue
		// picks the request up.
		mMallPointsRequestTotalPoints.setForceUpdate(true);
        Mlog.log("MallPointsRequestTotalPoints-userId="+userId);
		NetroidManager.getInstance().addToRequestQueue(
				mMallPointsRequestTotalPoints);
	}

	private MallPointsRequestTotalPoints(String cityCode, String userId,
			Listener<BaseResponseBean<HashMap<String, Double>>> listener) {
		super(cityCode, ConstantsNetInterface.getMallPoints(),
				setRequestParams(userId), "PO001", listener);
	}

	// 字符解析成bean
	@Override
	protected HashMap<String, Double> parse(String orig_data)
			throws NetroidError {
		Mlog.log("MallPointsRequestTotalPoints-总积分查询-orig_data=" + orig_data);
		// The cast is unchecked: the map returned by jsonToMap is not checked here to hold Double
		// values. Null or empty text gives a null map.
		@SuppressWarnings("unchecked")
		HashMap<String, Double> mHashMap = StringUtils.isEmpty(orig_data) ? null
				: (HashMap<String, Double>) GsonUtil.jsonToMap(orig_data);
		return mHashMap;
	}

	private static HashMap<String, String> setRequestParams(String userId) {
		HashMap<String, String> requestParams = new HashMap<String, String>();
		// An empty userId leaves the map empty, so the request is sent without a userId key.
		if (!StringUtils.isEmpty(userId)) {
			requestParams.put("userId", userId);
		}
		return requestParams;
	}

}

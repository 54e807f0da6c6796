/*
 * Fetches the user's return applications. The constructor sends the account name with the code
 * "RF001" through the shared POST base class, and parse turns the returned JSON into
 * RefundApplyBean objects, including their nested detail lists.
 */
package com.galdetor.mobile.am.refundapply.request;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.galdetor.mobile.am.commoncomponents.bean.BaseResponseBean;
import com.galdetor.mobile.am.commoncomponents.constants.ConstantsNetInterface;
import com.galdetor.mobile.am.commoncomponents.netdataprocess.GaldetorBasePostRequest;
import com.galdetor.mobile.am.core.log.Mlog;
import com.galdetor.mobile.am.core.netroid.Listener;
import com.galdetor.mobile.am.core.netroid.NetroidError;
import com.galdetor.mobile.am.core.utils.GsonUtil;
import com.galdetor.mobile.am.refundapply.bean.RefundApplyBean;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的退货申请数据请求
 */
public class RefundApplyListRequest extends GaldetorBasePostRequest<ArrayList<RefundApplyBean>> {

	public RefundApplyListRequest(String cityCode, String sysName, Listener<BaseResponseBean<ArrayList<RefundApplyBean>>> listener) {

		super(cityCode, ConstantsNetInterface.getRefundApply(), setRefundApplyListRequestParams(sysName),"RF001",listener);

		Mlog.log("获取我的退货列表请求-sysName=" + sysName);
	}

	@Override
	protected ArrayList<RefundApplyBean> parse(String orig_data) throws NetroidError {
		Mlog.log("获取我的退货申请列表-请求返回值-orig_data=" + orig_data);
		ArrayList<RefundApplyBean> beans = null;
		// The anonymous TypeToken subclass keeps the generic element type at runtime, which a
		// plain class literal would lose, so elements become RefundApplyBean objects.
		Type type = new TypeToken<ArrayList<RefundApplyBean>>() {
		}.getType();
		List objects = GsonUtil.jsonToList(orig_data, type);
		// Only an ArrayList result is kept. A null result, or any other List implementation,
		// leaves beans null, and parse returns null instead of throwing.
		if (objects instanceof ArrayList) {
			beans = (ArrayList<RefundApplyBean>) objects;
		}
		return beans;
	}

	private static Map<String, String> setRefundApplyListRequestParams(String sysName) {

		Map<String, String> requestPramas = new HashMap<String, String>();
		// An empty or null sysName leaves the map empty, so no sysName key is sent.
		if (!TextUtils.isEmpty(sysName)) {
			requestPramas.put("sysName", sysName);
		}
		return requestPramas;
	}
}

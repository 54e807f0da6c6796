/*
 * Fetches the points rules from the shared mall points interface, selected by operation code
 * "PO003". The constructor is private, so requestRule is the entry point. It builds the request
 * for the application's current CityCode, forces an update and enqueues it on the NetroidManager
 * singleton. The response text is then parsed into a MallPointsRuleBean for the listener.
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
import com.galdetor.mobile.am.mallpoints.bean.MallPointsRuleBean;

/**
 * 查询积分规则
 * 
 */
public class MallPointsRuleRequest extends
		GaldetorBasePostRequest<MallPointsRuleBean> {
	public static void requestRule(Listener<BaseResponseBean<MallPointsRuleBean>> listener) {
		MallPointsRuleRequest mMallPointsRuleRequest = new MallPointsRuleRequest(
				GaldetorAmApplication.CityCode, listener);
		mMallPointsRuleRequest.setForceUpdate(true);
		NetroidManager.getInstance().addToRequestQueue(mMallPointsRuleRequest);
	}

	private MallPointsRuleRequest(
			String cityCode, Listener<BaseResponseBean<MallPointsRuleBean>> listener) {
		// No parameter map is passed; the operation code alone selects the rule query, since the
		// interface address is the same as for the other points requests.
		super(cityCode, ConstantsNetInterface.getMallPoints(), null,
				"PO003", listener);
	}

	// 字符解析成bean
	@Override
	protected MallPointsRuleBean parse(String orig_data) throws NetroidError {
		Mlog.log("MallPointsRuleRequest-请求积分规则返回值-orig_data=" + orig_data);
		// Empty or null text returns null; otherwise Gson maps the JSON onto MallPointsRuleBean.
		return StringUtils.isEmpty(orig_data) ? null
				: GsonUtil.jsonToBean(orig_data,
						MallPointsRuleBean.class);
	}

}

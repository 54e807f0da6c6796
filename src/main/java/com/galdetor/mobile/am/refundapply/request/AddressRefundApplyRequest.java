/*
 * Submits a return application. The constructor flattens the account name, the recipient details
 * and the chosen products into a string map, then hands it to the shared POST base class with the
 * city code, the refund-apply interface and the code "RF003". The list requests in this package
 * use the same interface but pass "RF001" and "RF002". The reply body is not converted.
 */
package com.galdetor.mobile.am.refundapply.request;

import android.text.TextUtils;

import com.galdetor.mobile.am.commoncomponents.bean.BaseResponseBean;
import com.galdetor.mobile.am.commoncomponents.constants.ConstantsNetInterface;
import com.galdetor.mobile.am.commoncomponents.netdataprocess.GaldetorBasePostRequest;
import com.galdetor.mobile.am.core.netroid.Listener;
import com.galdetor.mobile.am.core.netroid.NetroidError;
import com.galdetor.mobile.am.core.utils.GsonUtil;
import com.galdetor.mobile.am.core.utils.ListUtils;
import com.galdetor.mobile.am.refundapply.bean.RefundApplyOkBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 退货申请请求
 *
 */
public class AddressRefundApplyRequest extends GaldetorBasePostRequest<String> {

	/**
	 * @param cityCode
	 *            当前城市编号
	 * @param sysName
	 *            当前登录用户账号名称
	 * @param refundName
	 *            收件人
	 * @param phoneNo
	 *            收件人电话
	 * @param refundAddress
	 *            收件地址
	 * @param listBean
	 *            退货商品列表
	 */
	public AddressRefundApplyRequest(String cityCode, String sysName, String refundName, String phoneNo,
			String refundAddress, ArrayList<RefundApplyOkBean> listBean, Listener<BaseResponseBean<String>> listener) {

		// The parameter map is built by a static helper because nothing of the instance may be
		// used before super returns.
		super(cityCode, ConstantsNetInterface.getRefundApply(), setAddressRefundApplyRequestParams(sysName, refundName, phoneNo, refundAddress, listBean), "RF003", listener);
	}

	@Override
	protected String parse(String orig_data) throws NetroidError {
		return null;
	}

	private static Map<String, String> setAddressRefundApplyRequestParams(String sysName, String refundName, String phoneNo, String refundAddress,
			ArrayList<RefundApplyOkBean> list) {

		Map<String, String> requestPramas = new HashMap<String, String>();



		// Each string field is sent only when it is non-null and non-empty, so a blank phone
		// number leaves out the phoneNo key instead of sending an empty value.
		if (!TextUtils.isEmpty(sysName)) {
			requestPramas.put("sysName", sysName);
		}
		if (!TextUtils.isEmpty(refundName)) {
			requestPramas.put("refundName", refundName);
		}
		if (!TextUtils.isEmpty(phoneNo)) {
			requestPramas.put("phoneNo", phoneNo);
		}
		if (!TextUtils.isEmpty(refundAddress)) {
			requestPramas.put("refundAddress", refundAddress);
		}
		if (!ListUtils.isEmpty(list)) {
			// The products travel as a single JSON string under raDtoList, produced by GsonUtil
			// from the RefundApplyOkBean list. When ListUtils reports the list empty, the key is
			// not sent.
			String raDtoListString = GsonUtil.objectToJson(list);
			requestPramas.put("raDtoList", raDtoListString);
		}
		return requestPramas;
	}
}

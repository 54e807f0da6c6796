/*
 * Builds a POST request to the shared mall points interface with operation code "PO002", and turns
 * the raw response text into a MallPointsBean. The constructor derives the parameter map from the
 * status before calling super, then logs the inputs. Unlike its siblings, this class neither sets
 * force update nor enqueues itself; whoever creates it does that.
 */
package com.galdetor.mobile.am.mallpoints.request;

import com.galdetor.mobile.am.commoncomponents.bean.BaseResponseBean;
import com.galdetor.mobile.am.commoncomponents.constants.ConstantsNetInterface;
import com.galdetor.mobile.am.commoncomponents.netdataprocess.GaldetorBasePostRequest;
import com.galdetor.mobile.am.core.log.Mlog;
import com.galdetor.mobile.am.core.netroid.Listener;
import com.galdetor.mobile.am.core.netroid.NetroidError;
import com.galdetor.mobile.am.core.utils.GsonUtil;
import com.galdetor.mobile.am.core.utils.StringUtils;
import com.galdetor.mobile.am.mallpoints.bean.MallPointsBean;

import java.util.HashMap;

/**
 * 查看积分详情
 * 
 */
public class MallPointsRequest extends GaldetorBasePostRequest<MallPointsBean> {
	public MallPointsRequest(String cityCode, String status,
			Listener<BaseResponseBean<MallPointsBean>> listener) {
		super(cityCode, ConstantsNetInterface.getMallPoints(), requestParams(status),
				"PO002", listener);
		Mlog.log("MallPointsRequest-cityCode=" + cityCode + ", status=" + status);
	}

	// 字符解析成bean
	@Override
	protected MallPointsBean parse(String orig_data) throws NetroidError {
		Mlog.log("MallPointsRequest-orig_data=" + orig_data);
		// Null or empty text yields null instead of a parse attempt; otherwise Gson maps the JSON
		// fields onto MallPointsBean.
		return StringUtils.isEmpty(orig_data) ? null : GsonUtil.jsonToBean(orig_data, MallPointsBean.class);
	}

	private static HashMap<String, String> requestParams(String status) {
		HashMap<String, String> hashMap = new HashMap<String, String>();
		// An empty status leaves the map empty, so no status key is sent at all; status "x" gives
		// {status=x}.
		if (!StringUtils.isEmpty(status)) {
			hashMap.put("status", status);
		}
		return hashMap;
	}

}

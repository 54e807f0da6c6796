/*
 * Builds the home page content POST request for one city and turns the server's reply text into a
 * HomePageBean. The constructor hands the city code, the home endpoint from ConstantsNetInterface
 * and the code "A0002" to GaldetorBasePostRequest. The overridden parse method is the hook that
 * converts the raw reply string into the typed result the listener receives.
 */
package com.galdetor.mobile.am.homepage.request;

import com.galdetor.mobile.am.commoncomponents.bean.BaseResponseBean;
import com.galdetor.mobile.am.commoncomponents.constants.ConstantsNetInterface;
import com.galdetor.mobile.am.commoncomponents.netdataprocess.GaldetorBasePostRequest;
import com.galdetor.mobile.am.core.log.Mlog;
import com.galdetor.mobile.am.core.netroid.Listener;
import com.galdetor.mobile.am.core.netroid.NetroidError;
import com.galdetor.mobile.am.core.utils.GsonUtil;
import com.galdetor.mobile.am.core.utils.StringUtils;
import com.galdetor.mobile.am.homepage.bean.HomePageBean;

import java.util.HashMap;

/**
 * 首页数据请求
 *
 */
public class HomepageContentRequest extends GaldetorBasePostRequest<HomePageBean>
{

	/**
	 * @param listener 回调
	 */
	public HomepageContentRequest(String cityCode, Listener<BaseResponseBean<HomePageBean>> listener) {
		super(cityCode, ConstantsNetInterface.getNewHome(), "A0002", listener);
		Mlog.log("HomepageContentRequest-请求参数-cityCode=" + cityCode);
	}

	@Override
	protected HomePageBean parse(String orig_data) throws NetroidError {
		Mlog.log("HomepageContentRequest-请求返回值-orig_data=" + orig_data);
		// An empty reply string gives null instead of a bean, so whoever consumes the result must
		// allow for a null payload. Any other text is parsed as JSON into HomePageBean through
		// GsonUtil.
		return !StringUtils.isEmpty(orig_data) ? GsonUtil.jsonToBean(orig_data, HomePageBean.class) : null;
	}

	// 上传参数
	private static HashMap<String, String> setParams(String cityCode) {
		HashMap<String, String> params = new HashMap<>();
		if (!StringUtils.isEmpty(cityCode)) {
			params.put("cityCode", cityCode);// 城市
		}
		return params;
	}

}

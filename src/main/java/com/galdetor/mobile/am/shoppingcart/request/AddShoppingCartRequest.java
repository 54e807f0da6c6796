/*
 * Sends a product code and type to the shopping URL under transaction code S0006 and parses the
 * reply into an AddShoppingCartBean. The parameter map comes from a static helper, because
 * arguments to super cannot call instance methods.
 */
package com.galdetor.mobile.am.shoppingcart.request;

import com.galdetor.mobile.am.commoncomponents.bean.BaseResponseBean;
import com.galdetor.mobile.am.commoncomponents.constants.ConstantsNetInterface;
import com.galdetor.mobile.am.commoncomponents.netdataprocess.GaldetorBasePostRequest;
import com.galdetor.mobile.am.core.log.Mlog;
import com.galdetor.mobile.am.core.netroid.Listener;
import com.galdetor.mobile.am.core.netroid.NetroidError;
import com.galdetor.mobile.am.core.utils.GsonUtil;
import com.galdetor.mobile.am.core.utils.StringUtils;
import com.galdetor.mobile.am.shoppingcart.bean.AddShoppingCartBean;

import java.util.HashMap;
import java.util.Map;

public class AddShoppingCartRequest extends
		GaldetorBasePostRequest<AddShoppingCartBean> {

	public AddShoppingCartRequest(String cityCode, String productCode,
			String threeType,
			Listener<BaseResponseBean<AddShoppingCartBean>> listener) {
		super(cityCode,
                ConstantsNetInterface.getShoppingURL(), setAddShoppingCartRequest(productCode, threeType),
				"S0006", listener);
		Mlog.log("加入购物车请求-productCode=" + productCode + ", threeType=" + threeType);
	}

	@Override
	protected AddShoppingCartBean parse(String orig_data)
			throws NetroidError {
		Mlog.log("加入购物车请求-orig_data=" + orig_data);
		// Returned as null when StringUtils.isEmpty reports the body empty.
		AddShoppingCartBean addShoppingCartBean = null;
		if(!StringUtils.isEmpty(orig_data)){
			addShoppingCartBean = GsonUtil.jsonToBean(orig_data,
					AddShoppingCartBean.class);
		}
		return addShoppingCartBean;
	}

	/**
	 * Each key is added only when its value is non-empty. For example, productCode P1 with an
	 * empty threeType gives just {productCode=P1}, and two empty inputs give an empty map.
	 */
	private static Map<String, String> setAddShoppingCartRequest(
			String productCode, String threeType) {
		Map<String, String> maps = new HashMap<String, String>();
		if(StringUtils.isEmpty(productCode) == false){
			maps.put("productCode", productCode);
		}

		if(StringUtils.isEmpty(threeType) == false){
			maps.put("threeType", threeType);
		}
		return maps;
	}
}

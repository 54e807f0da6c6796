/*
 * Builds a POST to the order URL under transaction code OR003 for a page of orders filtered by
 * status. parse turns the JSON array into an ArrayList of OrderListItemBean through GsonUtil. The
 * static helper drops empty sysName, pageNo and page values but always includes orderStatus. The
 * constructor and helper log their inputs and the resulting map.
 */
package com.galdetor.mobile.am.order.request;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.galdetor.mobile.am.commoncomponents.bean.BaseResponseBean;
import com.galdetor.mobile.am.commoncomponents.constants.ConstantsNetInterface;
import com.galdetor.mobile.am.commoncomponents.netdataprocess.GaldetorBasePostRequest;
import com.galdetor.mobile.am.core.log.Mlog;
import com.galdetor.mobile.am.core.netroid.Listener;
import com.galdetor.mobile.am.core.netroid.NetroidError;
import com.galdetor.mobile.am.core.utils.GsonUtil;
import com.galdetor.mobile.am.order.bean.OrderListItemBean;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 订单列表请求
 * 
 */
public class OrderListRequest extends GaldetorBasePostRequest<ArrayList<OrderListItemBean>> {

	private static final String TAG = OrderListRequest.class.getSimpleName();
	
	/**
	 * Both pageNo and page arrive as strings and are passed on unchanged; neither is checked as a
	 * number here.
	 */
	public OrderListRequest(String cityCode, String sysName, String pageNo, String page, String orderStatus, Listener<BaseResponseBean<ArrayList<OrderListItemBean>>> listener) {
		super(cityCode, ConstantsNetInterface.getOrderURL(), setOrderListRequestParams(sysName, pageNo, page, orderStatus),
				"OR003", listener);
		Mlog.log("OrderListRequest-订单列表查询-sysName=" + sysName + ","
						+ "pageNo=" + pageNo + ",page=" + page +" orderStatus "+orderStatus);
		Mlog.log(TAG, "url:" + ConstantsNetInterface.getOrderURL());
		Mlog.log(TAG, "transcode:OR003");
	}

	@Override
	protected ArrayList<OrderListItemBean> parse(String content) throws NetroidError {
		Mlog.log(TAG, "content:" + content);
		// The anonymous TypeToken subclass keeps the full generic type
		// ArrayList<OrderListItemBean> at runtime, which type erasure would otherwise lose. That
		// lets Gson build the right element class.
		Type type = new TypeToken<ArrayList<OrderListItemBean>>() {}.getType();
		// An unchecked cast: if GsonUtil returns some other List type, a ClassCastException is
		// thrown here.
		ArrayList<OrderListItemBean> orderListItemBeanList = (ArrayList<OrderListItemBean>) GsonUtil.jsonToList(content, type);
		Mlog.log(TAG, "orderListItemBeanList:" + orderListItemBeanList);
		return orderListItemBeanList;
	}
	
	public static Map<String,String> setOrderListRequestParams(String sysName, String pageNo, String page, String orderStatus){
		Map<String,String> requestPramas = new HashMap<String, String>();
		// Optional fields are left out when null or empty, so the server never gets an empty
		// sysName, pageNo or page key.
		if(!TextUtils.isEmpty(sysName)){
			requestPramas.put("sysName", sysName);
		}
		if(!TextUtils.isEmpty(pageNo)){
			requestPramas.put("pageNo", pageNo);
		}
		if(!TextUtils.isEmpty(page)){
			requestPramas.put("page", page);
		}

		// orderStatus is stored even when it is empty or null. For example, an empty string is
		// sent as orderStatus with an empty value rather than being left out.
		requestPramas.put("orderStatus", orderStatus);
		Mlog.log(TAG, "requestPramas map:" + requestPramas);
		return requestPramas;
	}
}

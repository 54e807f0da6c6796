// Stand-in for the old WeChat SDK (com.tencent.mm.sdk): WeChat pay request, filled from the prepay order
// the shop's server made.
package com.tencent.mm.sdk.modelpay;

import com.tencent.mm.sdk.openapi.BaseReq;

public class PayReq extends BaseReq {

	public String appId;
	public String partnerId;
	public String prepayId;
	public String packageValue;
	public String nonceStr;
	public String timeStamp;
	public String sign;
}

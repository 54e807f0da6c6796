// Stand-in for the old WeChat SDK (com.tencent.mm.sdk): WeChat sign-in request and answer.
package com.tencent.mm.sdk.modelmsg;

import com.tencent.mm.sdk.openapi.BaseReq;
import com.tencent.mm.sdk.openapi.BaseResp;

public class SendAuth {

	public static class Req extends BaseReq {
		public String scope;
		public String state;
	}

	/**
	 * The stand-in host always denies sign-in (errCode ERR_AUTH_DENIED), so no grant code is carried.
	 */
	public static class Resp extends BaseResp {
		/** The grant code of a granted sign-in: never set here. */
		public String code;
	}
}

// Stand-in for the old WeChat SDK (com.tencent.mm.sdk): share request and answer.
package com.tencent.mm.sdk.modelmsg;

import com.tencent.mm.sdk.openapi.BaseReq;
import com.tencent.mm.sdk.openapi.BaseResp;

public class SendMessageToWX {

	public static class Req extends BaseReq {
		/** a chat conversation */
		public static final int WXSceneSession = 0;
		/** the Moments feed */
		public static final int WXSceneTimeline = 1;

		public WXMediaMessage message;
		public int scene;
	}

	public static class Resp extends BaseResp {
	}
}

// Stand-in for the old WeChat SDK (com.tencent.mm.sdk): receives the answers IWXAPI.handleIntent reads.
package com.tencent.mm.sdk.openapi;

public interface IWXAPIEventHandler {

	void onResp(BaseResp resp);
}

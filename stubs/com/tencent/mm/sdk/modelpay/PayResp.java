// Stand-in for the old WeChat SDK (com.tencent.mm.sdk): WeChat's answer to a PayReq, delivered to the
// app's wxapi.WXPayEntryActivity. errCode ERR_OK is paid, ERR_USER_CANCEL cancelled.
package com.tencent.mm.sdk.modelpay;

import com.tencent.mm.sdk.openapi.BaseResp;

public class PayResp extends BaseResp {
}

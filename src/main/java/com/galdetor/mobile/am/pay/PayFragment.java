/*
 * Pays an already placed order through a chain of server requests, where each step starts from the
 * success callback of the one before. First comes the optional 送货入户 update, then the pay request,
 * whose answer may replace the order code and amount shown, then the payment method picked in the
 * radio group. Every request passes through send and is watched by a PayStepListener, which shows
 * a loading dialog for the request's lifetime. Alipay answers on a worker thread, WeChat through
 * an EventBus event and UnionPay through onActivityResult. Each of these three then reports to the
 * server and shows the result dialog whether or not that report succeeds. The callbacks share
 * orderCode, actualPayPrice and isWaitingWeixin.
 */
package com.galdetor.mobile.am.pay;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.galdetor.mobile.R;
import com.galdetor.mobile.am.application.GaldetorAmApplication;
import com.galdetor.mobile.am.commoncomponents.basecomponents.BaseFragment;
import com.galdetor.mobile.am.commoncomponents.basecomponents.FragmentInfo;
import com.galdetor.mobile.am.commoncomponents.bean.BaseResponseBean;
import com.galdetor.mobile.am.commoncomponents.netdataprocess.GaldetorBasePostRequest;
import com.galdetor.mobile.am.core.log.Mlog;
import com.galdetor.mobile.am.core.netroid.NetroidManager;
import com.galdetor.mobile.am.core.utils.PreferencesUtils;
import com.galdetor.mobile.am.frame.FrameSecondLevelActivity;
import com.galdetor.mobile.am.frame.FrameTabActivity;
import com.galdetor.mobile.am.frame.utils.FrameUtils;
import com.galdetor.mobile.am.frame.utils.ResponseListener;
import com.galdetor.mobile.am.loginpage.service.UserLoginService;
import com.galdetor.mobile.am.magic.utils.PriceUtils;
import com.galdetor.mobile.am.ordersubmit.bean.OrderSubmitBean;
import com.galdetor.mobile.am.pay.alipay.bean.AlipayOrderInfoBean;
import com.galdetor.mobile.am.pay.alipay.bean.AlipayResult;
import com.galdetor.mobile.am.pay.alipay.request.AlipayGetOrderInfoRequest;
import com.galdetor.mobile.am.pay.alipay.request.AlipayResultBackToServerRequest;
import com.galdetor.mobile.am.pay.bean.PayCallBackBean;
import com.galdetor.mobile.am.pay.bean.UpDateBean;
import com.galdetor.mobile.am.pay.cashpay.CashPayRequest;
import com.galdetor.mobile.am.pay.request.PayRequest;
import com.galdetor.mobile.am.pay.request.UpDateRequest;
import com.galdetor.mobile.am.pay.unionpay.bean.UnionpayReqsBean;
import com.galdetor.mobile.am.pay.unionpay.bean.UnionpayResult;
import com.galdetor.mobile.am.pay.unionpay.request.UnionPayResultRequest;
import com.galdetor.mobile.am.pay.unionpay.request.UnionpayRequest;
import com.galdetor.mobile.am.pay.wenxin.request.WeixinPayRequest;
import com.galdetor.mobile.am.pay.wenxin.request.WeixinPayResultRequest;
import com.galdetor.mobile.am.pay.weixin.bean.WeixinReqsBean;
import com.galdetor.mobile.am.pay.weixin.bean.WeixinResultBean;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.modelpay.PayResp;
import com.tencent.mm.sdk.openapi.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.unionpay.UPPayAssistEx;

import de.greenrobot.event.EventBus;

/**
 * Pays one order, or several merged orders under one code. Arguments: "OrderSubmitBean" (orderCode,
 * actualPayPrice), "isHideDoor" (the order holds door goods, so 送货入户 is offered, as on the checkout)
 * and, from the checkout and the order list, "isFlag" (the order's 送货入户 flag so far, "1" = chosen).
 * 确认支付 sends the 送货入户 choice (OR029, door orders only), then the payment (OR025), then pays with
 * the chosen method: 支付宝 (OR005, PayTask, OR009), 微信支付 (OR012, PayReq, WXPayEntryActivity,
 * OR014), 银联 (OR017, UPPayAssistEx, OR019) or 货到付款 (OR020). A paid order's code is left in
 * GaldetorAmApplication.PayOrderCode, which FrameTabActivity reports once (OR024) when it shows again.
 */
public class PayFragment extends BaseFragment implements View.OnClickListener {

    public static final String TAG = PayFragment.class.getSimpleName();

    private TextView fragment_pay_tv_ordercode;
    private TextView fragment_pay_tv_amount;
    private CheckBox fragment_pay_cb_door;
    private RadioGroup fragment_pay_rg_method;
    private Button fragment_pay_btn_confirm;

    /**
     * Starts from the arguments and may be replaced by the code the pay request returns. Every
     * later request, and PayOrderCode, uses the latest value.
     */
    private String orderCode;
    /**
     * Kept as text because both OrderSubmitBean and PayCallBackBean supply it that way. showOrder
     * parses it with Double.parseDouble, which throws if the value is not a number.
     */
    private String actualPayPrice;
    private boolean isHideDoor;
    private String isFlag;
    /** True while this screen waits for WeChat's answer, so only the screen that paid takes it. */
    private boolean isWaitingWeixin;

    @Override
    public FragmentInfo getNavigtionUpToFragment() {
        return null;
    }

    /**
     * The order is already placed: back must not lead to the checkout again (it would place a second
     * order), so the pay screen replaces the fragments before it.
     */
    @Override
    public boolean isCleanStack() {
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // EventBus registration lasts from onCreate to onDestroy. While WeChat is in front, this
        // fragment is only stopped, so WeChat's result can still be delivered to it when WeChat
        // finishes.
        super.onCreate(savedInstanceState);
        // WXPayEntryActivity posts WeChat's PayResp to onEventMainThread.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_pay, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        findViews(view);
        initViews(savedInstanceState);
    }

    @Override
    protected void findViews(View view) {
        fragment_pay_tv_ordercode = (TextView) view.findViewById(R.id.fragment_pay_tv_ordercode);
        fragment_pay_tv_amount = (TextView) view.findViewById(R.id.fragment_pay_tv_amount);
        fragment_pay_cb_door = (CheckBox) view.findViewById(R.id.fragment_pay_cb_door);
        fragment_pay_rg_method = (RadioGroup) view.findViewById(R.id.fragment_pay_rg_method);
        fragment_pay_btn_confirm = (Button) view.findViewById(R.id.fragment_pay_btn_confirm);
        fragment_pay_btn_confirm.setOnClickListener(this);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        // Precondition: the arguments must contain an OrderSubmitBean. Without one, the next line
        // throws a NullPointerException.
        OrderSubmitBean orderSubmitBean = (OrderSubmitBean) bundle.getSerializable("OrderSubmitBean");
        orderCode = orderSubmitBean.getOrderCode();
        actualPayPrice = orderSubmitBean.getActualPayPrice();
        isHideDoor = bundle.getBoolean("isHideDoor");
        isFlag = bundle.getString("isFlag");
        Mlog.log(TAG, "PayFragment-initViews-orderSubmitBean=" + orderSubmitBean + ", isHideDoor=" + isHideDoor + ", isFlag=" + isFlag);
        showOrder();
        // For door orders the checkbox starts from the saved flag. For example, isFlag "1" checks
        // it, while null or "0" leaves it clear. onClick branches on the same isHideDoor to decide
        // whether OR029 is sent at all.
        if (isHideDoor) {
            fragment_pay_cb_door.setVisibility(View.VISIBLE);
            fragment_pay_cb_door.setChecked("1".equals(isFlag));
        }
    }

    private void showOrder() {
        fragment_pay_tv_ordercode.setText("订单编号：" + orderCode);
        // Worked example: an actualPayPrice of "37.5" is shown as "￥ 37.50".
        fragment_pay_tv_amount.setText(PriceUtils.priceFormat(Double.parseDouble(actualPayPrice), "￥ 0.00"));
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        ((FrameSecondLevelActivity) getActivity()).setSecondLevelActionBarTitle(getResources().getString(R.string.fragment_pay_actionbar_title));
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.fragment_pay_btn_confirm) {
            // The login check runs on every press. A logged-out user is sent to the login screen
            // and no request is made.
            if (!UserLoginService.getInstance(getActivity()).isLoginUser()) {
                GaldetorAmApplication.gotoLogin(getActivity(), null);
            } else if (isHideDoor) {
                requestDeliveryFlag();
            } else {
                requestPay();
            }
        }
    }

    /**
     * One step of the payment: shows a loading dialog until the server has answered.
     */
    private abstract class PayStepListener<T> extends ResponseListener<BaseResponseBean<T>> {

        /**
         * The dialog is created by the field initializer, which runs before the constructor body,
         * so it already exists when the constructor shows it. Each step gets its own dialog.
         */
        private final Dialog loadingDialog = FrameUtils.createLoadingDialog(getActivity(), "处理中");

        PayStepListener() {
            super(getActivity());
            loadingDialog.show();
        }

        @Override
        public void onFinish() {
            // Overriding listeners must call super.onFinish, otherwise this dialog stays open.
            super.onFinish();
            loadingDialog.dismiss();
        }
    }

    private void send(GaldetorBasePostRequest<?> request) {
        // forceUpdate is set before the request enters the queue, because the queue may start the
        // request at once.
        request.setForceUpdate(true);
        NetroidManager.getInstance().addToRequestQueue(request);
    }

    // 送货入户：1 要，0 不要
    private void requestDeliveryFlag() {
        // Worked example: a checked box sends "1" and a clear box sends "0". requestPay runs only
        // after the server accepts this value.
        String deliveryFlag = fragment_pay_cb_door.isChecked() ? "1" : "0";
        send(new UpDateRequest(GaldetorAmApplication.CityCode, orderCode, deliveryFlag, new PayStepListener<UpDateBean>() {
            @Override
            public void onSuccess(BaseResponseBean<UpDateBean> response) {
                requestPay();
            }
        }));
    }

    // 订单支付（不用积分、不用优惠券），服务器回给实付金额
    private void requestPay() {
        String userId = UserLoginService.getInstance(getActivity()).getUserInfo().getUserId();
        send(new PayRequest(GaldetorAmApplication.CityCode, orderCode, userId, "0", "0", "0", "", new PayStepListener<PayCallBackBean>() {
            @Override
            public void onSuccess(BaseResponseBean<PayCallBackBean> response) {
                PayCallBackBean payCallBackBean = response.getData();
                // If data is null, the values from the arguments stay in place and the payment
                // continues anyway.
                if (payCallBackBean != null) {
                    Mlog.log(TAG, "PayFragment-requestPay-orderCode=" + payCallBackBean.getOrderCode() + ", actualPayPrice=" + payCallBackBean.getActualPayPrice());
                    orderCode = payCallBackBean.getOrderCode();
                    actualPayPrice = payCallBackBean.getActualPayPrice();
                    showOrder();
                }
                payWithChosenMethod();
            }
        }));
    }

    private void payWithChosenMethod() {
        // If no method is checked, the id is -1, no case matches, and the flow ends after OR025
        // closes its dialog.
        switch (fragment_pay_rg_method.getCheckedRadioButtonId()) {
            case R.id.fragment_pay_rb_alipay:
                requestAlipayOrderInfo();
                break;
            case R.id.fragment_pay_rb_weixin:
                requestWeixinPay();
                break;
            case R.id.fragment_pay_rb_unionpay:
                requestUnionpay();
                break;
            case R.id.fragment_pay_rb_cash:
                requestCashPay();
                break;
        }
    }

    // ---------------- 支付宝 ----------------

    private void requestAlipayOrderInfo() {
        send(new AlipayGetOrderInfoRequest(GaldetorAmApplication.CityCode, orderCode, actualPayPrice, new PayStepListener<AlipayOrderInfoBean>() {
            @Override
            public void onSuccess(BaseResponseBean<AlipayOrderInfoBean> response) {
                payByAlipay(response.getData().getOrderInfo());
            }
        }));
    }

    /**
     * The Alipay cashier blocks until the user is done, so it runs off the main thread.
     */
    private void payByAlipay(final String orderInfo) {
        // The activity is captured on the main thread, because getActivity can return null if the
        // fragment is detached while the cashier is open. runOnUiThread then brings the result
        // back to the thread that owns the views and the request queue.
        final Activity activity = getActivity();
        new Thread(new Runnable() {
            @Override
            public void run() {
                final String payResult = new PayTask(activity).pay(orderInfo, true);
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        requestAlipayResultBack(payResult);
                    }
                });
            }
        }).start();
    }

    // 支付宝结果 "resultStatus={9000};memo={...};result={...}"，9000 为支付成功
    private void requestAlipayResultBack(String payResult) {
        Mlog.log(TAG, "PayFragment-alipay-payResult=" + payResult);
        String resultStatus = getAlipayResultValue(payResult, "resultStatus");
        String result = getAlipayResultValue(payResult, "result");
        // Only "9000" counts as paid. Any other status, or a missing one, is treated as unpaid.
        final boolean paid = "9000".equals(resultStatus);
        if (paid) {
            // PayOrderCode is set before reporting to the server, so a failed OR009 does not stop
            // FrameTabActivity from reporting the paid order.
            GaldetorAmApplication.PayOrderCode = orderCode;
        }
        send(new AlipayResultBackToServerRequest(GaldetorAmApplication.CityCode, result, resultStatus, orderCode, new PayStepListener<AlipayResult>() {
            @Override
            public void onSuccess(BaseResponseBean<AlipayResult> response) {
                Mlog.log(TAG, "PayFragment-alipay-回调服务器成功-paid=" + paid);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // The dialog follows the SDK's status, not the server's answer. It appears after
                // OR009 finishes, whether that request succeeded or failed.
                showPayResult(paid);
            }
        }));
    }

    /**
     * Worked example: for "resultStatus={9000};memo={};result={abc}", splitting on "};" gives
     * "resultStatus={9000", "memo={" and "result={abc}". For the key "result" only the third part
     * starts with "result={". Cutting after eight characters leaves "abc}", and stripping the
     * final brace gives "abc". The key "result" does not match "resultStatus={" because "={" must
     * follow the key directly. A key that is absent gives null, and that null is then sent to the
     * server as it is.
     */
    private static String getAlipayResultValue(String payResult, String key) {
        for (String part : payResult.split("\\};")) {
            if (part.startsWith(key + "={")) {
                String value = part.substring(key.length() + 2);
                return value.endsWith("}") ? value.substring(0, value.length() - 1) : value;
            }
        }
        return null;
    }

    // ---------------- 微信支付 ----------------

    private void requestWeixinPay() {
        send(new WeixinPayRequest(GaldetorAmApplication.CityCode, orderCode, actualPayPrice, new PayStepListener<WeixinReqsBean>() {
            @Override
            public void onSuccess(BaseResponseBean<WeixinReqsBean> response) {
                payByWeixin(response.getData());
            }
        }));
    }

    /**
     * WeChat answers through WXPayEntryActivity, which posts the PayResp to onEventMainThread.
     */
    private void payByWeixin(WeixinReqsBean weixinReqsBean) {
        // The app id comes from the server's answer and is registered before the request is sent.
        IWXAPI api = WXAPIFactory.createWXAPI(getActivity(), weixinReqsBean.getAppid(), false);
        api.registerApp(weixinReqsBean.getAppid());
        PayReq req = new PayReq();
        req.appId = weixinReqsBean.getAppid();
        req.partnerId = weixinReqsBean.getPartnerid();
        req.prepayId = weixinReqsBean.getPrepayid();
        req.packageValue = weixinReqsBean.getPackage();
        req.nonceStr = weixinReqsBean.getNoncestr();
        req.timeStamp = weixinReqsBean.getTimestamp();
        req.sign = weixinReqsBean.getSign();
        // A false return means WeChat did not take the request. No event is then expected, so the
        // failure is shown at once.
        isWaitingWeixin = api.sendReq(req);
        if (!isWaitingWeixin) {
            showPayResult(false);
        }
    }

    // 微信支付结果：errCode 0 成功，-2 用户取消
    public void onEventMainThread(PayResp resp) {
        Mlog.log(TAG, "PayFragment-weixin-errCode=" + resp.errCode + ", isWaitingWeixin=" + isWaitingWeixin);
        // The flag is cleared on the first event, so only the first PayResp after a successful
        // sendReq is handled. Events this screen did not start are ignored.
        if (!isWaitingWeixin) {
            return;
        }
        isWaitingWeixin = false;
        final boolean paid = resp.errCode == BaseResp.ErrCode.ERR_OK;
        if (paid) {
            GaldetorAmApplication.PayOrderCode = orderCode;
        }
        send(new WeixinPayResultRequest(GaldetorAmApplication.CityCode, orderCode, String.valueOf(resp.errCode), new PayStepListener<WeixinResultBean>() {
            @Override
            public void onSuccess(BaseResponseBean<WeixinResultBean> response) {
                Mlog.log(TAG, "PayFragment-weixin-回调服务器成功-" + response.getData());
            }

            @Override
            public void onFinish() {
                super.onFinish();
                showPayResult(paid);
            }
        }));
    }

    // ---------------- 银联 ----------------

    private void requestUnionpay() {
        // The server's answer carries the transaction number that the UnionPay plugin needs. The
        // plugin's outcome comes back through onActivityResult.
        send(new UnionpayRequest(GaldetorAmApplication.CityCode, orderCode, new PayStepListener<UnionpayReqsBean>() {
            @Override
            public void onSuccess(BaseResponseBean<UnionpayReqsBean> response) {
                // "00" 正式环境
                UPPayAssistEx.startPay(getActivity(), null, null, response.getData().getTn(), "00");
            }
        }));
    }

    // 银联结果在 "pay_result"：success、fail 或 cancel
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // requestCode is not checked. Any result without a pay_result extra is ignored, so other
        // activity results pass through without a report.
        String payResult = data == null ? null : data.getStringExtra("pay_result");
        if (payResult == null) {
            return;
        }
        Mlog.log(TAG, "PayFragment-unionpay-pay_result=" + payResult);
        // The comparison ignores case, so "SUCCESS" also counts as paid. "fail", "cancel" and any
        // other value count as unpaid.
        final boolean paid = "success".equalsIgnoreCase(payResult);
        if (paid) {
            GaldetorAmApplication.PayOrderCode = orderCode;
        }
        send(new UnionPayResultRequest(GaldetorAmApplication.CityCode, orderCode, payResult, new PayStepListener<UnionpayResult>() {
            @Override
            public void onSuccess(BaseResponseBean<UnionpayResult> response) {
                Mlog.log(TAG, "PayFragment-unionpay-回调服务器成功-paid=" + paid);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                showPayResult(paid);
            }
        }));
    }

    // ---------------- 货到付款 ----------------

    private void requestCashPay() {
        // Cash on delivery sets no PayOrderCode, and its dialog offers no second try because
        // nothing is paid yet.
        send(new CashPayRequest(GaldetorAmApplication.CityCode, orderCode, new PayStepListener<String>() {
            @Override
            public void onSuccess(BaseResponseBean<String> response) {
                showResultDialog("下单成功，请在收货时付款。", false);
            }
        }));
    }

    // ---------------- 结果 ----------------

    private void showPayResult(boolean paid) {
        if (paid) {
            showResultDialog("支付成功！", false);
        } else {
            showResultDialog("支付未完成，您可以换一种方式继续支付，或稍后在订单列表中支付。", true);
        }
    }

    /**
     * "查看订单" leaves for the order tab; an unpaid order may also stay here to pay another way.
     */
    private void showResultDialog(String msg, boolean canStay) {
        // Server and SDK callbacks can arrive after the fragment is detached. Without an activity
        // the dialog cannot be built, so it is skipped.
        if (!isAdded()) {
            return;
        }
        // The dialog cannot be cancelled, so it closes only through its buttons. The null listener
        // on 继续支付 just dismisses it and keeps this screen.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity()).setMessage(msg).setCancelable(false)
                .setPositiveButton("查看订单", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        gotoOrderList();
                    }
                });
        if (canStay) {
            builder.setNegativeButton("继续支付", null);
        }
        builder.show();
    }

    // 回到订单tab；FrameTabActivity 在 onStart 中上报 PayOrderCode
    private void gotoOrderList() {
        // The tab index is saved before the activity starts, so FrameTabActivity can read it when
        // it comes forward.
        PreferencesUtils.putInt(getActivity(), "tabIndex", 3);
        Intent intent = new Intent(getActivity(), FrameTabActivity.class);
        // CLEAR_TOP with SINGLE_TOP brings back the existing FrameTabActivity and closes the
        // activities above it. Finishing this activity as well keeps back from returning to the
        // pay screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        getActivity().finish();
    }
}

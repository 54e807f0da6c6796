/*
 * Drives the phone-and-password login screen and the WeChat authorization entry point. onCreate
 * first registers the WeChat API and builds the two response listeners, then wires the views, so
 * the click handlers can rely on api and responselistener being set. A valid login click shows a
 * loading dialog and passes the phone, the MD5 of the password and the current city code to
 * UserLoginService. Its success callback stores the user, updates the application's city fields,
 * registers for XG push under the user id, reports the push token through requestXG and closes the
 * screen. The static mInstance holds the live activity as the Context used inside listeners.
 */
package com.galdetor.mobile.am.loginpage;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.galdetor.mobile.R;
import com.galdetor.mobile.am.application.GaldetorAmApplication;
import com.galdetor.mobile.am.application.XGRequest;
import com.galdetor.mobile.am.commoncomponents.bean.BaseResponseBean;
import com.galdetor.mobile.am.core.log.Mlog;
import com.galdetor.mobile.am.core.netroid.NetroidError;
import com.galdetor.mobile.am.core.netroid.NetroidManager;
import com.galdetor.mobile.am.core.utils.DigestUtils;
import com.galdetor.mobile.am.core.utils.ToastUtils;
import com.galdetor.mobile.am.frame.utils.FrameUtils;
import com.galdetor.mobile.am.frame.utils.ResponseListener;
import com.galdetor.mobile.am.loginpage.bean.UserLoginBean;
import com.galdetor.mobile.am.loginpage.service.UserLoginService;
import com.galdetor.mobile.am.magic.utils.HmdUtils;
import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGPushConfig;
import com.tencent.android.tpush.XGPushManager;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 登录界面
 */
public class LoginActivity extends ActionBarActivity {

    /**
     * Assigned at the end of onCreate and read by the click listeners as their Context; onDestroy
     * clears it only while it still points to this activity.
     */
    public static LoginActivity mInstance;
    private static final String TAG = LoginActivity.class.getSimpleName();
    private View actionbar_login_back;
    private TextView login_actionbar_tv_title;
    private TextView registTextView;// 注册
    private TextView fetchTextView;// 找回密码
    private Button loginBtn;// 登录按钮
    private EditText phoneEdit;// 手机号输入框
    private EditText passwordEdit;// 密码输入框
    private Dialog loadingDialog;
    private IWXAPI api;
    private Button weixinBtn;

    /**
     * Rebuilt on each requestXG call; the listener it is given must already exist, which
     * initXGListener ensures during onCreate.
     */
    private XGRequest xgRequest;
    private ResponseListener XGResponseListener;

    /**
     * Called from the login success path with the user id and the token read from XGPushConfig;
     * the request is queued on the shared NetroidManager queue with setForceUpdate(true) on every
     * call.
     */
    protected void requestXG(String userId, String token) {
        xgRequest = new XGRequest(XGResponseListener, userId, token);
        xgRequest.setForceUpdate(true);
        NetroidManager.getInstance().addToRequestQueue(xgRequest);
    }


    /**
     * The report's outcome is not acted on here: onSuccess is empty and onFinish and onError only
     * defer to ResponseListener.
     */
    protected void initXGListener(){
        XGResponseListener = new ResponseListener<BaseResponseBean<String>>(this) {

            @Override
            public void onSuccess(BaseResponseBean<String> response) {
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public void onError(NetroidError error) {
                super.onError(error);
            }
        };

    }

    /**
     * regWx and both listener initializers run before findViews and initViews, so api and
     * responselistener exist before any click can reach them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_page);
        regWx();
        // 注册登录请求监听
        initRegistLoginRequestListener();
        // 信鸽上报
        initXGListener();
        findViews();
        initViews(savedInstanceState);
        mInstance = this;

    }

    /**
     * The custom action bar is built when the options menu is created, not in onCreate.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        loginActionBar();
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Creates the WeChat API handle and registers the app id with it; weixinBtn's handler later
     * calls isWXAppInstalled and sendReq on this handle.
     */
    private void regWx() {
        api = WXAPIFactory.createWXAPI(this, "WX_APP_ID_PLACEHOLDER", true);
        api.registerApp("WX_APP_ID_PLACEHOLDER");
    }

    /**
     * Replaces the action bar content with the inflated actionbar_login layout, stretched to full
     * width and height, with no elevation.
     */
    private void loginActionBar() {
        ActionBar bar = getSupportActionBar();
        bar.setElevation(0);
        bar.setDisplayShowHomeEnabled(true);
        LayoutInflater mInflater = LayoutInflater.from(this);
        ActionBar.LayoutParams layout = new ActionBar.LayoutParams(
                ActionBar.LayoutParams.MATCH_PARENT,
                ActionBar.LayoutParams.MATCH_PARENT);
        View v = mInflater.inflate(R.layout.actionbar_login, null);

        actionbar_login_back = v.findViewById(R.id.actionbar_login_back);
        login_actionbar_tv_title = (TextView) v
                .findViewById(R.id.actionbar_login_tv_title);
        login_actionbar_tv_title.setText(R.string.actionbar_login);

        // The back view hides the soft keyboard before finishing, so the keyboard does not stay up
        // over the screen underneath.
        actionbar_login_back.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Mlog.log("跳转到首页---" + "登录界面点击了返回按钮");
                HmdUtils.hideSoftInputWindow(mInstance, v);
                finish();
            }
        });

        bar.setCustomView(v, layout);
        bar.setDisplayShowCustomEnabled(true);
        // The custom view's parent is cast to Toolbar so its content insets can be zeroed and the
        // custom layout can reach both edges; this cast assumes the support action bar is backed
        // by a Toolbar.
        Toolbar toolbar = (Toolbar) bar.getCustomView().getParent();
        toolbar.setContentInsetsAbsolute(0, 0);
    }

    /****
     * 寻找布局的View
     */
    private void findViews() {
        // All six views must exist in activity_login_page, because initViews and onResume call
        // methods on them directly.
        weixinBtn = (Button) findViewById(R.id.login_weixin_button);
        phoneEdit = (EditText) findViewById(R.id.login_et_phonenum);
        passwordEdit = (EditText) findViewById(R.id.login_et_pwd);
        registTextView = (TextView) findViewById(R.id.login_tv_regist);
        fetchTextView = (TextView) findViewById(R.id.login_tv_fetchPassword);
        loginBtn = (Button) findViewById(R.id.login_btn_ok);

    }

    /****
     * 初始化View
     */
    private void initViews(Bundle savedInstanceState) {

        // Register and forgot-password both open RegistPhoneFragment and differ only in the
        // isFecth extra, "regist" or "fetch"; the login screen finishes after either.
        registTextView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("isFecth", "regist");
                FrameUtils.openFrameSecondLevelActivity(mInstance,
                        RegistPhoneFragment.class, bundle);
                finish();
            }
        });
        fetchTextView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("isFecth", "fetch");
                FrameUtils.openFrameSecondLevelActivity(mInstance,
                        RegistPhoneFragment.class, bundle);
                finish();
            }
        });
        // Checks run in order: a phone failing HmdUtils.isMobileNO is reported before the password
        // is looked at, and the request is sent only when both checks pass.
        loginBtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                HmdUtils.hideSoftInputWindow(mInstance, v);
                String phone = phoneEdit.getText().toString();
                String password = passwordEdit.getText().toString();
                if (!HmdUtils.isMobileNO(phone)) {
                    ToastUtils.show(mInstance, "请输入正确的手机号");
                } else if (!HmdUtils.isPassword(password)) {
                    ToastUtils.show(mInstance, "密码长度为6至12位");
                } else {

                    // A new dialog is created for each attempt; onFinish of responselistener
                    // dismisses whatever loadingDialog holds at that moment.
                    loadingDialog = null;
                    loadingDialog = FrameUtils.createLoadingDialog(
                            LoginActivity.this, "正在登录...");
                    loadingDialog.show();
                    // Only the MD5 digest of the password, not the typed text, is handed to the
                    // login service, together with the phone and GaldetorAmApplication.CityCode.
                    String md5Password = DigestUtils.md5(password);
                    UserLoginService.requestUserLogin(GaldetorAmApplication.CityCode,
                            phone, md5Password, responselistener);
                }
            }
        });
        weixinBtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // When WeChat is installed the button is disabled while the authorization request
                // is out, which blocks repeat requests; onResume enables it again when the
                // activity returns to the foreground.
                boolean isWx = api.isWXAppInstalled();// 判断是否安装了微信
                if (isWx) {
                    weixinBtn.setEnabled(false);
                    SendAuth.Req req = new SendAuth.Req();
                    req.scope = "snsapi_userinfo";
                    req.state = "galdetor_login";
                    api.sendReq(req);
                } else {
                    ToastUtils.show(mInstance, "请先安装微信");
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-enables the WeChat button that its click handler disabled, including on first start.
        weixinBtn.setEnabled(true);
    }

    @Override
    protected void onDestroy() {
        // A later LoginActivity may already have taken over mInstance, so only this activity's own
        // reference is cleared.
        if (mInstance == this) {
            mInstance = null;
        }
        super.onDestroy();
    }

    /**
     * 监听回调函数---注册登录
     */
    private ResponseListener<BaseResponseBean<UserLoginBean>> responselistener;

    /**
     * Built once in onCreate and reused for every login attempt, so each request shares the same
     * callbacks and loadingDialog field.
     */
    private void initRegistLoginRequestListener() {

        responselistener = new ResponseListener<BaseResponseBean<UserLoginBean>>(
                this) {

            @Override
            public void onSuccess(BaseResponseBean<UserLoginBean> response) {
                Mlog.log(TAG, "LoginFragment-登录请求返回值-response:" + response);
                // A null response only shows a retry toast and keeps the screen open; the user's
                // data is stored only on a non-null response.
                if (response == null) {
                        ToastUtils.show(LoginActivity.this, "登录失败，请重试");

                } else {
                    // 登录流程正式结束

                    UserLoginBean mBean = response.getData();
                    Mlog.log("用户登录请求返回值-UserLoginBean="
                            + mBean);

                    // 保存用户登录后得到的User信息
                    UserLoginService.getInstance(LoginActivity.this).setUserInfo(mBean);
                    // The city returned with the user replaces CityCode, which the next login
                    // request sends, and setCityUserCode is then called with this activity.
                    GaldetorAmApplication.CityCode = mBean.getCityCode();
                    GaldetorAmApplication.CityUser = mBean.getCityName();
                    GaldetorAmApplication.setCityUserCode(LoginActivity.this);

                    // token xg注册
                        XGPushManager.registerPush(LoginActivity.this, mBean.getUserId(), new XGIOperateCallback() {
                            @Override
                            public void onSuccess(Object o, int i) {
                                Mlog.log("xgToken onSuccess - vvv o"+o);
                            }

                            @Override
                            public void onFail(Object o, int i, String s) {
                                Mlog.log("xgToken onFail- vvv o"+o);
                            }
                        });
                    // The token is read right after registerPush is started, and registerPush's
                    // callbacks only log; this value is what requestXG reports with the user id.
                    String xgToken = XGPushConfig.getToken(LoginActivity.this);
                    Mlog.log("xgToken-" + xgToken + " userId " + mBean.getUserId());
                    requestXG(mBean.getUserId(), xgToken);
                    // 登录成功后返回前一个界面
                    finish();

                }

            }

            // Dismisses the loading dialog after the request ends; the null check covers an end
            // that comes before any dialog was created.
            @Override
            public void onFinish() {
                super.onFinish();
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
            }

            // After ResponseListener's own error handling, a generic failure toast is shown and
            // the screen stays open for another try.
            @Override
            public void onError(NetroidError error) {
                super.onError(error);
                ToastUtils.show(LoginActivity.this, "登录失败");

            }
        };
    }

    /**
     * The back key finishes the activity directly and consumes the event; every other key falls
     * through to the default handling.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}

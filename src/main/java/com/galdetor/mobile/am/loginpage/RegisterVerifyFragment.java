/*
 * Runs the second step of registration or password recovery for the phone number passed in the
 * arguments. The user enters a six-digit SMS code and a password, and during registration may also
 * give a referrer and pick an area and plate. Submitting sends a finish request; on success the
 * same listener logs in with the phone and the MD5 password and then opens the tab activity. The
 * "isFetch" argument picks the mode, and a 60-second countdown, driven by a Timer that posts to a
 * Handler, controls when the code can be resent. The area/plate list is fetched by city code when
 * the view is created, and the chosen entry comes back as an EventBus event.
 */
package com.galdetor.mobile.am.loginpage;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.galdetor.mobile.R;
import com.galdetor.mobile.am.application.GaldetorAmApplication;
import com.galdetor.mobile.am.commoncomponents.basecomponents.BaseFragment;
import com.galdetor.mobile.am.commoncomponents.basecomponents.FragmentInfo;
import com.galdetor.mobile.am.commoncomponents.bean.BaseResponseBean;
import com.galdetor.mobile.am.core.log.Mlog;
import com.galdetor.mobile.am.core.netroid.NetroidManager;
import com.galdetor.mobile.am.core.utils.DigestUtils;
import com.galdetor.mobile.am.core.utils.PreferencesUtils;
import com.galdetor.mobile.am.core.utils.StringUtils;
import com.galdetor.mobile.am.core.utils.ToastUtils;
import com.galdetor.mobile.am.frame.FrameSecondLevelActivity;
import com.galdetor.mobile.am.frame.FrameTabActivity;
import com.galdetor.mobile.am.frame.utils.ResponseListener;
import com.galdetor.mobile.am.homepage.AreaPlateSelectActivity;
import com.galdetor.mobile.am.homepage.bean.UploadImagesBean;
import com.galdetor.mobile.am.homepage.event.AreaPlateSelectEvent;
import com.galdetor.mobile.am.homepage.request.UploadImagRequest;
import com.galdetor.mobile.am.loginpage.bean.RegistVerifyBean;
import com.galdetor.mobile.am.loginpage.bean.UserLoginBean;
import com.galdetor.mobile.am.loginpage.service.UserLoginService;
import com.galdetor.mobile.am.magic.utils.HmdUtils;
import com.galdetor.mobile.am.welcomepage.dict.DictManager;

import de.greenrobot.event.EventBus;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 注册/找回密码页面
 * 
 */
public class RegisterVerifyFragment extends BaseFragment {


    /**
     * Used as the log tag by the auto-login listener.
     */
    public static final String TAG = "RegistVerifyFragment";

    private Activity mActivity;
    private TextView fragment_regestverify_top;
    private EditText codeEdit;
    private EditText passwordEdit;
    private TextView msgText;
    private Button timeButton;
    private Button sendButton;
    private View fragment_regestverify_recommend;
    private EditText fragment_regestverify_recommend_et;
    private View fragment_regestverify_plate_area;
    private TextView fragment_regestverify_plate_detail;

    /**
     * Read from the "phone" argument in initViews and sent with every request made here.
     */
    private String phoneNum;
    private String msg = "已发送短信至: ";
    /**
     * On each tick this is followed by the remaining count and ")" to build the resend button
     * label.
     */
    private String timerMsg = "已发送(";
    private String timerSendMsg = "重新发送";
    private String ERRORVCODEMSG = "请输入正确的验证码";

    /**
     * Set only when a submit passes validation, and read later by the finish listener for
     * auto-login, so login uses the password from the latest valid submit.
     */
    private String md5Password;

    /**
     * Shared by the registration and password-recovery finish requests; isFetch decides which
     * success toast it shows.
     */
    private ResponseListener<BaseResponseBean<RegistVerifyBean>> responselistener;
    private ResponseListener<BaseResponseBean<RegistVerifyBean>> responselistenerSendMsg;
    private ResponseListener<BaseResponseBean<UserLoginBean>> responselistenerLogin;

    /**
     * Only the exact value "fetch" selects password recovery; any other value, null included,
     * selects registration, because every check is "fetch".equals(isFetch).
     */
    private String isFetch;

    /**
     * Both are rebuilt by startTimer and cleared by cancleTimer; the handler reads timer as null
     * to mean the countdown has stopped.
     */
    TimerTask task;// 相当于一个线程Thread，它不能new，要new只能new它的子类
    Timer timer;

    /**
     * Seconds left before a resend is allowed. It is a field and outlives the view, so a recreated
     * view resumes the countdown from the current value instead of restarting at 60.
     */
    private int count = 60;

    /**
     * Handler() binds to the looper of the thread that creates the fragment, and ticks are applied
     * on that thread so the button can be updated.
     */
    Handler handler = new Timerhandler();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration lets onEventMainThread receive the area/plate selection; onDestroy removes
        // it.
        EventBus.getDefault().register(this);
        // The listeners are built before any view exists, so the click handlers and the finish
        // listener can use them; the login listener has to exist before a finish response arrives.
        initRegistRequestListener();// 初始化请求监听
        initRegistRequestListenerLogin();
        initSendMsgRequestListener();
        initUploadListener();
        // Cached for the login listener, which starts the tab activity with it and finishes it.
        mActivity = getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // With no container no view is returned, so onViewCreated, and with it the view setup and
        // the area request, does not run.
        return container == null ? null : inflater.inflate(R.layout.fragment_registverify, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // 绑定界面元素
        findViews(view);
        // Must follow findViews, since initViews uses every bound view field.
        initViews(savedInstanceState);
        // Runs on every view creation, so a recreated view refetches area/plate data for the
        // current city code.
        requestUpload(GaldetorAmApplication.CityCode);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    private void initUploadListener() {
        // Only the data of a non-null response is kept; a null response leaves any earlier
        // uploadImagesBean in place.
        uploadListener = new ResponseListener<BaseResponseBean<UploadImagesBean>>(getActivity()) {
            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public void onSuccess(BaseResponseBean<UploadImagesBean> response) {
                if (response != null) {
                    uploadImagesBean = response.getData();
                }
            }
        };
    }

    private UploadImagRequest uploadImagRequest;
    private ResponseListener<BaseResponseBean<UploadImagesBean>> uploadListener;
    private UploadImagesBean uploadImagesBean;

    /**
     * Uses uploadListener, so initUploadListener must have run in onCreate first; the request goes
     * on the shared Netroid queue.
     */
    private void requestUpload(String cityCode) {
        uploadImagRequest = new UploadImagRequest(cityCode, uploadListener);
        uploadImagRequest.setForceUpdate(true);
        NetroidManager.getInstance().addToRequestQueue(uploadImagRequest);
    }

    @Override
    public void onDestroy() {
        // Stops event delivery and the countdown before the fragment goes away.
        EventBus.getDefault().unregister(this);
        cancleTimer();
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        // Cancels ticks together with the view so they stop touching the old button; count keeps
        // its value for the next view.
        cancleTimer();
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The title depends on the mode, and the host must be a FrameSecondLevelActivity or the
        // cast throws.
        if ("fetch".equals(isFetch)) {
            ((FrameSecondLevelActivity) getActivity()).setSecondLevelActionBarTitle(getResources().getString(R.string.actionbar_fetch_password));
        } else {
            ((FrameSecondLevelActivity) getActivity()).setSecondLevelActionBarTitle(getResources().getString(R.string.actionbar_regist));
        }
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 请求注册
     */
    private void initRegistRequestListener() {
        // On a non-null response this shows the mode's toast and then logs in with phoneNum and
        // md5Password; a null response does nothing.
        responselistener = new ResponseListener<BaseResponseBean<RegistVerifyBean>>(getActivity()) {
            @Override
            public void onSuccess(BaseResponseBean<RegistVerifyBean> response) {
                Mlog.log("RegisterVerifyFragment-用户操作<注册or找回密码>请求-response=" + response);
                if (response != null) {
                    if ("fetch".equals(isFetch)) {
                        BaseFragment.showToast("找回密码成功！");
                    } else {
                        BaseFragment.showToast("用户注册成功！");
                    }
                    UserLoginService.requestUserLogin(GaldetorAmApplication.CityCode, phoneNum, md5Password, responselistenerLogin);
                }
            }
        };

    }

    /**
     * 重新发送短信
     */
    private void initSendMsgRequestListener() {
        // Only confirms the resend with a toast; the countdown was already restarted when the
        // button was clicked.
        responselistenerSendMsg = new ResponseListener<BaseResponseBean<RegistVerifyBean>>(getActivity()) {
            @Override
            public void onSuccess(BaseResponseBean<RegistVerifyBean> response) {
                if (response != null) {
                    BaseFragment.showToast("短信验证码发送成功！");
                }
            }
        };
    }

    /**
     * 注册后自动登录
     */
    private void initRegistRequestListenerLogin() {
        // On success this stores the user info, sets the "tabIndex" preference to 0, opens
        // FrameTabActivity in a new task and finishes the host. If the response is null or no
        // activity is cached, it shows a login-failure toast.
        responselistenerLogin = new ResponseListener<BaseResponseBean<UserLoginBean>>(getActivity()) {
            @Override
            public void onSuccess(BaseResponseBean<UserLoginBean> response) {
                Mlog.log(TAG, "RegisterVerifyFragment-登录请求返回值-response:"
                        + response);
                if (response != null && mActivity != null) {
                    UserLoginBean mBean = response.getData();
                    Mlog.log("RegisterVerifyFragment-用户登录请求返回值-UserLoginBean=" + mBean);

                    UserLoginService.getInstance(mActivity).setUserInfo(
                            response.getData());
                    Mlog.log("RegisterVerifyFragment-LoginFragment-登录请求-mActivity="
                            + (mActivity));
                    PreferencesUtils.putInt(mActivity, "tabIndex", 0);
                    Intent mIntent = new Intent(mActivity, FrameTabActivity.class);
                    mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mActivity.startActivity(mIntent);
                    mActivity.finish();
                } else {
                    BaseFragment.showToast("登录失败，请重试");
                }
            }
        };
    }

    /**
     * The first tick comes after one second, then one every second. The task runs on the Timer's
     * own thread, so it only posts an empty message and leaves count and the views to the handler.
     */
    private void startTimer() {
        task = new TimerTask() {
            @Override
            public void run() {
                Message message = new Message();
                handler.sendMessage(message);
            }
        };
        timer = new Timer();
        timer.schedule(task, 1000, 1000);
    }

    /**
     * Clearing timer is what makes the handler drop ticks that were still queued.
     */
    private void cancleTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (task != null) {
            task = null;
        }
    }

    /**
     * Each tick lowers count by one and shows it. Starting from 60, the first tick shows 59; after
     * 60 ticks count is 0, the label becomes timerSendMsg and the timer is cancelled.
     */
    private final class Timerhandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            // The Timer thread only posts ticks; ticks still queued after a cancel are ignored.
            if (timer == null) {
                super.handleMessage(msg);
                return;
            }
            --count;
            timeButton.setText(timerMsg + String.valueOf(count) + ")");

            // Reaching exactly zero ends the countdown, which is also what lets the resend click
            // go through.
            if (count == 0) {
                timeButton.setText(timerSendMsg);
                cancleTimer();
            }

            super.handleMessage(msg);
        }
    }

    @Override
    protected void findViews(View view) {
        // Binds the views used by initViews and the listeners; the layout must contain every one
        // of these ids.
        fragment_regestverify_top = (TextView) view.findViewById(R.id.fragment_regestverify_top);
        codeEdit = (EditText) view.findViewById(R.id.fragment_regestverify_code);
        passwordEdit = (EditText) view.findViewById(R.id.fragment_regestverify_password);
        msgText = (TextView) view.findViewById(R.id.fragment_regestverify_msg);
        timeButton = (Button) view.findViewById(R.id.fragment_regestverify_timebutton);
        fragment_regestverify_recommend = view.findViewById(R.id.fragment_regestverify_recommend);
        fragment_regestverify_recommend_et = (EditText) view.findViewById(R.id.fragment_regestverify_recommend_et);
        fragment_regestverify_plate_area = view.findViewById(R.id.fragment_regestverify_plate_area);
        fragment_regestverify_plate_detail = (TextView) view.findViewById(R.id.fragment_regestverify_plate_detail);

        sendButton = (Button) view.findViewById(R.id.fragment_regestverify_button);
    }

    private AreaPlateSelectEvent areaPlateSelectEvent;

    /**
     * The event is kept so a later submit can send its area and plate ids; the label shows area
     * and plate separated by three spaces.
     */
    public void onEventMainThread(AreaPlateSelectEvent event) {
        areaPlateSelectEvent = event;
        if (areaPlateSelectEvent != null) {
            fragment_regestverify_plate_detail.setText(areaPlateSelectEvent.getArea() +"   "+areaPlateSelectEvent.getPlate());
        }
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // The header text comes from the dictionary manager by key.
        fragment_regestverify_top.setText(DictManager.getInstance(getActivity()).getDictShowData("@!@9922"));

        // The fragment needs arguments, read here and again for "phone", or getArguments() returns
        // null and this throws.
        isFetch = getArguments().getString("isFetch");

        // Recovery hides the referrer field, the area/plate picker and the header; registration
        // shows them.
        if ("fetch".equals(isFetch)) {
            fragment_regestverify_recommend.setVisibility(View.GONE);
            fragment_regestverify_plate_area.setVisibility(View.GONE);
            fragment_regestverify_top.setVisibility(View.GONE);
        } else {
            fragment_regestverify_recommend.setVisibility(View.VISIBLE);
            fragment_regestverify_plate_area.setVisibility(View.VISIBLE);
            fragment_regestverify_top.setVisibility(View.VISIBLE);
        }

        fragment_regestverify_plate_area.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without area/plate data the picker cannot open, so only a toast is shown.
                if (uploadImagesBean == null) {
                    ToastUtils.show(getActivity(), "无区域板块信息");
                    return;
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("bean", uploadImagesBean);
                    Intent intent = new Intent(getActivity(),
                            AreaPlateSelectActivity.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            }
        });

        // Numeric keyboard for the code, which gets focus first.
        codeEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
        codeEdit.setFocusableInTouchMode(true);
        codeEdit.requestFocus();
        passwordEdit.setFocusableInTouchMode(true);

        phoneNum = getArguments().getString("phone");
        msgText.setText(msg + phoneNum);
        sendButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                HmdUtils.hideSoftInputWindow(mActivity, v);

                final String vcode = codeEdit.getText().toString();
                final String password = passwordEdit.getText().toString();
                final String suggestPerson = fragment_regestverify_recommend_et.getText().toString();

                // Only the length is checked here: the code must be exactly six characters, and
                // anything else shows the error toast.
                if (StringUtils.isEmpty(vcode) || vcode.length() != 6) {// 验证码错误
                    showToast(ERRORVCODEMSG);
                } else if (!HmdUtils.isPassword(password)) {// 密码6-12位
                    showToast("密码长度为6至12位");
                } else {
                    // The password is hashed before sending, and the same hash is reused for
                    // auto-login.
                    md5Password = DigestUtils.md5(password);
                    //区域ID
                    String areaId = "";
                    //板块ID
                    String plateId = "";
                    // If no area was chosen, both ids are sent as empty strings.
                    if (areaPlateSelectEvent != null) {
                        areaId = areaPlateSelectEvent.getAreaID();
                        plateId = areaPlateSelectEvent.getPlateID();
                    }
                    // Recovery sends an empty referrer; registration sends the referrer field
                    // text.
                    if ("fetch".equals(isFetch)) {
                        Mlog.log("RegisterVerifyFragment-点击按钮-修改密码-phoneNum=" + phoneNum + ", vcode=" + vcode + ", CityCode=" + GaldetorAmApplication.CityCode);
                        UserLoginService.requestFetchFinish("", phoneNum, vcode, md5Password, GaldetorAmApplication.CityCode, areaId, plateId, responselistener);
                    } else {
                        Mlog.log("RegisterVerifyFragment-点击按钮-用户注册-phoneNum=" + phoneNum + ", vcode=" + vcode + ", CityCode=" + GaldetorAmApplication.CityCode);
                        UserLoginService.requestRegistFinish(suggestPerson, phoneNum, vcode, md5Password, GaldetorAmApplication.CityCode, areaId, plateId, responselistener);
                    }
                }
            }
        });
        if ("fetch".equals(isFetch)) {
            sendButton.setText("完成修改");
        }

        // 点击重新发送按钮
        timeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A resend is allowed only at zero: it requests a new code for the mode, resets
                // count to 60 and starts a new timer. Otherwise, with 42 seconds left, the toast
                // reads "42秒后才可以发送！".
                if (count == 0) {
                    if ("fetch".equals(isFetch)) {
                        UserLoginService.requestFetchVcode(GaldetorAmApplication.CityCode, phoneNum, responselistenerSendMsg);
                    } else {
                        UserLoginService.requestRegisterVcode(GaldetorAmApplication.CityCode, phoneNum, responselistenerSendMsg);
                    }
                    count = 60;
                    startTimer();
                } else {
                    showToast(count + "秒后才可以发送！");
                }
            }
        });
        // A positive count restarts the countdown for this view; if it has run out, the button
        // shows the resend label at once.
        if (count > 0) {
            startTimer();
        } else {
            timeButton.setText(timerSendMsg);
        }
    }

    @Override
    public FragmentInfo getNavigtionUpToFragment() {
        // Null means no navigation-up target fragment is given.
        return null;
    }

}

/*
 * Shows the logged-in user's authentication state and, while the user is not yet authenticated,
 * collects a phone number, an SMS code and a sales-person name and submits them. All three state
 * checks go through UserLoginService, and checkStatus switches the layout's rows, texts and button
 * to match whichever state is true first. checkStatus runs on every onResume and again after a
 * successful submit, once the cached user info has taken the response's bak1 value. The send-code
 * area's enabled flag stops new code requests while the countdown timer runs, and the timer's
 * finish callback turns it back on.
 */
package com.galdetor.mobile.am.personcenter;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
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
import com.galdetor.mobile.am.commoncomponents.hailong.customview.TimerTextView;
import com.galdetor.mobile.am.core.log.Mlog;
import com.galdetor.mobile.am.core.utils.StringUtils;
import com.galdetor.mobile.am.core.utils.ToastUtils;
import com.galdetor.mobile.am.frame.FrameSecondLevelActivity;
import com.galdetor.mobile.am.frame.utils.FrameUtils;
import com.galdetor.mobile.am.frame.utils.ResponseListener;
import com.galdetor.mobile.am.loginpage.bean.UserLoginBean;
import com.galdetor.mobile.am.loginpage.service.UserLoginService;
import com.galdetor.mobile.am.personcenter.bean.RegisterMessageBean;

public class PersonAuthVerifyFragment extends BaseFragment {

    /**
     * These view fields are filled by findViews from the fragment_person_myauth layout and stay
     * null until onViewCreated runs; each name matches its layout id.
     */
    TextView fragment_myauth_description;
    EditText fragment_person_myauth_et_phone;
    EditText fragment_person_myauth_et_bd;
    EditText fragment_person_myauth_et_phone_verify;
    View fragment_person_myauth_et_phone_verify_area;
    TextView fragment_person_myauth_et_phone_verify_send;
    TimerTextView fragment_person_myauth_et_phone_verify_timer;
    View fragment_person_myauth_phone_verify_container;
    View fragment_person_myauth_bd_aera;
    TextView fragment_person_myauth_phone_number;
    TextView fragment_person_myauth_verify_status;
    Button fragment_person_myauth_btn;
    View fragment_person_myauth_verify_status_area;
    View fragment_person_myauth_bd_divider;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager attaches the returned view itself.
        // Passing the container still lets the root's layout params be resolved.
        return inflater.inflate(R.layout.fragment_person_myauth, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);
        // findViews must run before initViews, because initViews sets a listener on the button
        // field that findViews assigns.
        findViews(view);
        initViews(savedInstanceState);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        ((FrameSecondLevelActivity) getActivity()).setSecondLevelActionBarTitle(getResources().getString(R.string.actionbar_person_authing));

        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onResume() {
        super.onResume();
        GaldetorAmApplication.readCityUserCode(getActivity());
        // The state is re-read on every resume, so a change made while another screen was on top,
        // such as PersonQualityCertifyActivity, is shown on return.
        checkStatus();
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {

        // One button has two roles. For an unauthenticated user it submits the form, and for an
        // authenticated user it opens PersonQualityCertifyActivity.
        fragment_person_myauth_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UserLoginService userLoginService = UserLoginService.getInstance(getActivity());
                if (userLoginService.isAuthNot()) {
                    String phoneNo = fragment_person_myauth_et_phone.getText().toString();
                    String authCode = fragment_person_myauth_et_phone_verify.getText().toString();
                    String bdName = fragment_person_myauth_et_bd.getText().toString();

                    // The checks run in order and return at the first failure, so only one toast
                    // appears. An empty phone field fails the format check before the code and
                    // name fields are looked at.
                    if (!FrameUtils.isPhoneNumberValid(phoneNo)) {
                        ToastUtils.show(getActivity(), "手机号码格式错误！");
                        return;
                    } else if (StringUtils.isEmpty(authCode)) {
                        ToastUtils.show(getActivity(), "请输入验证码！");
                        return;
                    } else if (StringUtils.isEmpty(bdName)) {
                        ToastUtils.show(getActivity(), "请输入销售人员姓名！");
                        return;
                    }
                    // The user id comes from the cached user info, not from anything typed on this
                    // screen.
                    String userId = userLoginService.getUserInfo().getUserId();
                    UserLoginService.requestAuthVerifyCommit(GaldetorAmApplication.CityCode, userId, phoneNo, authCode, bdName, new ResponseListener<BaseResponseBean<UserLoginBean>>(getActivity()) {

                        @Override
                        public void onSuccess(BaseResponseBean<UserLoginBean> response) {

                            // A null response is ignored: no toast is shown, the cache is not
                            // updated and the layout is not refreshed.
                            if (null != response) {
                                ToastUtils.show(getActivity(), "认证中...");
                                // Only bak1 is copied from the response into the cached user info.
                                // The object is then written back with setUserInfo, so the
                                // following checkStatus reads the updated info from the same
                                // service.
                                UserLoginBean userInfo = userLoginService.getUserInfo();
                                userInfo.setBak1(response.getData().getBak1());
                                UserLoginService.getInstance(getActivity()).setUserInfo(userInfo);
                                checkStatus();
                            }

                        }
                    });
                } else if (userLoginService.isAuthUser()) {
                    Intent intent = new Intent(getActivity(), PersonQualityCertifyActivity.class);
                    startActivity(intent);
                }
            }
        });

    }


    /**
     * The predicates are tested in order and the first true one sets every view. If none is true,
     * the views keep whatever state they already had. For example, when isAuthing is true the
     * phone entry, code and sales-person rows are hidden, the stored mobile number and status row
     * are shown, and the button is hidden and disabled.
     */
    private void checkStatus() {
        UserLoginService userLoginService = UserLoginService.getInstance(getActivity());
        if (userLoginService.isAuthing()) {
            fragment_myauth_description.setText("通过企业资质审核后，可享受更多贴心服务!");
            fragment_person_myauth_bd_divider.setVisibility(View.GONE);
            fragment_person_myauth_et_phone.setVisibility(View.GONE);
            fragment_person_myauth_phone_verify_container.setVisibility(View.GONE);
            fragment_person_myauth_phone_number.setVisibility(View.VISIBLE);
            fragment_person_myauth_phone_number.setText(userLoginService.getUserInfo().getMobile());

            fragment_person_myauth_verify_status_area.setVisibility(View.VISIBLE);
            fragment_person_myauth_verify_status.setText("认证中");
            fragment_person_myauth_bd_aera.setVisibility(View.GONE);
            fragment_person_myauth_btn.setVisibility(View.GONE);
            fragment_person_myauth_btn.setText("完善信息");
            fragment_person_myauth_btn.setEnabled(false);
        } else if (userLoginService.isAuthNot()) {
            fragment_myauth_description.setText("通过企业资质审核后，可享受更多贴心服务!");
            fragment_person_myauth_bd_divider.setVisibility(View.VISIBLE);
            fragment_person_myauth_et_phone.setVisibility(View.VISIBLE);
            fragment_person_myauth_phone_verify_container.setVisibility(View.VISIBLE);
            fragment_person_myauth_phone_number.setVisibility(View.GONE);
            fragment_person_myauth_verify_status_area.setVisibility(View.GONE);
            fragment_person_myauth_verify_status.setText("未认证");
            fragment_person_myauth_btn.setVisibility(View.VISIBLE);
            fragment_person_myauth_bd_aera.setVisibility(View.VISIBLE);
            fragment_person_myauth_btn.setText("立即认证");
            fragment_person_myauth_btn.setEnabled(true);

        } else if (userLoginService.isAuthUser()) {
            fragment_myauth_description.setText("您已经通过企业资质认证，现已享受最低供货价!");
            fragment_person_myauth_bd_divider.setVisibility(View.GONE);
            fragment_person_myauth_et_phone.setVisibility(View.GONE);
            fragment_person_myauth_phone_verify_container.setVisibility(View.GONE);
            fragment_person_myauth_phone_number.setVisibility(View.VISIBLE);
            fragment_person_myauth_phone_number.setText(userLoginService.getUserInfo().getMobile());
            fragment_person_myauth_verify_status_area.setVisibility(View.VISIBLE);
            fragment_person_myauth_verify_status.setText("已认证");
            fragment_person_myauth_btn.setVisibility(View.VISIBLE);
            fragment_person_myauth_bd_aera.setVisibility(View.GONE);
            fragment_person_myauth_btn.setEnabled(true);
            fragment_person_myauth_btn.setText("完善信息");
        }
    }

    @Override
    protected void findViews(View view) {


        fragment_myauth_description = (TextView) view.findViewById(R.id.fragment_myauth_description);

        fragment_person_myauth_et_phone = (EditText) view.findViewById(R.id.fragment_person_myauth_et_phone);

        fragment_person_myauth_phone_verify_container = view.findViewById(R.id.fragment_person_myauth_phone_verify_container);

        fragment_person_myauth_et_phone_verify = (EditText) view.findViewById(R.id.fragment_person_myauth_et_phone_verify);
        fragment_person_myauth_et_phone_verify_area = view.findViewById(R.id.fragment_person_myauth_et_phone_verify_area);
        fragment_person_myauth_et_phone_verify_send = (TextView) view.findViewById(R.id.fragment_person_myauth_et_phone_verify_send);
        fragment_person_myauth_et_bd = (EditText) view.findViewById(R.id.fragment_person_myauth_et_bd);
        fragment_person_myauth_bd_aera = view.findViewById(R.id.fragment_person_myauth_bd_aera);
        fragment_person_myauth_bd_divider = view.findViewById(R.id.fragment_person_myauth_bd_divider);
        fragment_person_myauth_phone_number = (TextView) view.findViewById(R.id.fragment_person_myauth_phone_number);
        fragment_person_myauth_verify_status_area = view.findViewById(R.id.fragment_person_myauth_verify_status_area);
        fragment_person_myauth_verify_status = (TextView) view.findViewById(R.id.fragment_person_myauth_verify_status);
        fragment_person_myauth_btn = (Button) view.findViewById(R.id.fragment_person_myauth_btn);
        fragment_person_myauth_et_phone_verify_timer = (TimerTextView) view.findViewById(R.id.fragment_person_myauth_et_phone_verify_timer);
        fragment_person_myauth_et_phone_verify_timer.setTimes(new long[]{0, 10, 5, 60});
        // getActivity is checked because the countdown can end after the fragment is detached.
        // Calling getResources on a detached fragment throws IllegalStateException.
        fragment_person_myauth_et_phone_verify_timer.setFinish(new TimerTextView.Finish() {
            @Override
            public void onFinish() {
                if (getActivity() != null) {
                    fragment_person_myauth_et_phone_verify_send.setTextColor(getResources().getColor(R.color.app_orange_color));
                    // Re-enabling the area is what lets the next tap get past the isEnabled guard
                    // in the click handler below.
                    fragment_person_myauth_et_phone_verify_area.setEnabled(true);
                    fragment_person_myauth_et_phone_verify_send.setText("重新获取");
                }
            }
        });

        // Requests an SMS code for the typed phone number and starts the countdown that blocks
        // repeat requests.
        fragment_person_myauth_et_phone_verify_area.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String phoneNumber = fragment_person_myauth_et_phone.getText().toString();
                // The number is validated before the enabled check, so an invalid number shows the
                // toast even during a countdown.
                if (!FrameUtils.isPhoneNumberValid(phoneNumber)) {
                    ToastUtils.show(getActivity(), "手机号码格式错误！");
                    return;
                }
                // While the area is disabled, a tap with a valid number does nothing. The area
                // stays disabled until the timer's onFinish re-enables it.
                if (fragment_person_myauth_et_phone_verify_area.isEnabled()) {
                    fragment_person_myauth_et_phone_verify_send.setTextColor(getResources().getColor(R.color.app_grey_light_color));
                    fragment_person_myauth_et_phone_verify_send.setText("获取验证码");
                    fragment_person_myauth_et_phone_verify_area.setEnabled(false);
                    fragment_person_myauth_et_phone_verify_timer.setVisibility(View.VISIBLE);
                    // stopRun is called before beginRun, so the timer is started again from a
                    // stopped state on each request.
                    fragment_person_myauth_et_phone_verify_timer.stopRun();
                    fragment_person_myauth_et_phone_verify_timer.beginRun();

                    String userName = fragment_person_myauth_et_phone.getText().toString();
                    // The phone field's text is passed as the user name for the code request.
                    UserLoginService.requestMessageConfirm(userName, new ResponseListener<BaseResponseBean<RegisterMessageBean>>(getActivity()) {

                        @Override
                        public void onSuccess(BaseResponseBean<RegisterMessageBean> response) {
                            // A successful response is only logged. The code itself is never read
                            // here, because the user types it into the verify field.
                            if (null != response) {
                                Mlog.log("短信验证码-RegisterMessageBean received");
                            }
                        }
                    });
                }

            }
        });

    }

    @Override
    public FragmentInfo getNavigtionUpToFragment() {
        return null;
    }
}

/*
 * A step where the user enters a phone number to request an SMS code, either to register or to
 * recover a password. The mode comes from the "isFecth" argument: the value "fetch" selects
 * recovery, and anything else selects registration. The mode sets the button text, whether the
 * info link is shown, the action bar title, and which UserLoginService request is sent. On a
 * non-null response, if the fragment is still attached, RegisterVerifyFragment replaces this one
 * and receives the phone number and mode under "phone" and "isFetch".
 */
package com.galdetor.mobile.am.loginpage;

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
import com.galdetor.mobile.am.core.log.Mlog;
import com.galdetor.mobile.am.frame.FrameSecondLevelActivity;
import com.galdetor.mobile.am.frame.utils.ResponseListener;
import com.galdetor.mobile.am.loginpage.bean.RegistVerifyBean;
import com.galdetor.mobile.am.loginpage.service.UserLoginService;
import com.galdetor.mobile.am.magic.utils.HmdUtils;

/**
 * 用户手机号码注册
 */
public class RegistPhoneFragment extends BaseFragment {
	private EditText phoneEditText;
	private Button sendButton;
	private TextView infoTextView;
	private String phoneNum;
	/**
	 * "fetch" means password recovery; any other value, including null, means registration.
	 */
	private String isFetch;
	private static final String BUTTONMSG = "验证手机号码";

	/**
	 * 日志标记
	 */
	public static final String TAG = "RegistPhoneFragment";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The listener is built in onCreate and gets the activity returned by getActivity() at
		// that moment.
		initRegistRequestListener();
	}

	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_registphone, container, false);
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		findViews(view);
		initViews(savedInstanceState);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// The cast assumes the host activity is a FrameSecondLevelActivity.
		if ("fetch".equals(isFetch)) {
			((FrameSecondLevelActivity) getActivity())
					.setSecondLevelActionBarTitle(getResources().getString(
							R.string.actionbar_fetch_password));
		} else {
			((FrameSecondLevelActivity) getActivity())
					.setSecondLevelActionBarTitle(getResources().getString(
							R.string.actionbar_regist));
		}
		super.onCreateOptionsMenu(menu, inflater);
	}

	private ResponseListener<BaseResponseBean<RegistVerifyBean>> responselistener;

	/**
	 * 请求注册或者找回密码的验证短息
	 */
	private void initRegistRequestListener() {
		// The same listener serves both the registration and the recovery request.
		responselistener = new ResponseListener<BaseResponseBean<RegistVerifyBean>>(
				getActivity()) {

			@Override
			public void onSuccess(BaseResponseBean<RegistVerifyBean> response) {
				Mlog.log("RegistPhoneFragment", "短信验证码请求返回值-response:"
						+ response);
				// If the fragment has been detached when the response arrives, navigation is
				// skipped.
				if (response != null && getActivity() != null) {
					Bundle bundle = new Bundle();
					// Passes the number from the most recent send click.
					bundle.putString("phone", phoneNum);
					bundle.putString("isFetch", isFetch);
					setContentFragment(RegisterVerifyFragment.class,
							"RegistVerifyFragment", bundle);
				}
			}
		};
	}

	@Override
	protected void findViews(View view) {
		phoneEditText = (EditText) view.findViewById(R.id.fragment_regestphone_num);
		sendButton = (Button) view.findViewById(R.id.fragment_regestphone_button);
		infoTextView = (TextView) view.findViewById(R.id.fragment_regestphone_info);
		// getArguments() must be non-null here. The mode is read under "isFecth", and in fetch
		// mode the button text changes and the info link is hidden.
		isFetch = getArguments().getString("isFecth");
		if ("fetch".equals(isFetch)) {
			sendButton.setText(BUTTONMSG);
			infoTextView.setVisibility(View.GONE);
		}
	}

	@Override
	protected void initViews(Bundle savedInstanceState) {
		// 键盘自动弹出（获取焦点）
		phoneEditText.requestFocus();

		sendButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				phoneNum = phoneEditText.getText().toString();
				// An invalid number only shows a toast; no request is sent.
				if (!HmdUtils.isMobileNO(phoneNum)) {
					showToast("请输入正确的手机号");
				} else if ("fetch".equals(isFetch)) {
					Mlog.log("用户注册-找回密码-当前用户输入的手机号码：" + phoneNum);
					UserLoginService.requestFetchVcode(
							GaldetorAmApplication.CityCode,
							phoneNum,responselistener);
				} else {
					Mlog.log("用户注册-用户注册-当前用户输入的手机号码：" + phoneNum);
					UserLoginService.requestRegisterVcode(
							GaldetorAmApplication.CityCode,
							phoneNum, responselistener);
				}
			}
		});

		// The info link is wired only in registration mode, because it is hidden in fetch mode.
		if (!"fetch".equals(isFetch)) {
			infoTextView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					setContentFragment(RegistInfoFragment.class,
							RegistInfoFragment.TAG, null);
				}
			});
		}
	}

	@Override
	public FragmentInfo getNavigtionUpToFragment() {
		// Returns null, so no up-navigation target is given.
		return null;
	}
}

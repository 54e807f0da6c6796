/*
 * Shows fixed registration help text in one TextView. onCreateView inflates the layout, then
 * onViewCreated finds the view and sets INFO on it. onCreateOptionsMenu sets the action bar title
 * through the host, which must be a FrameSecondLevelActivity or the cast fails.
 */
package com.galdetor.mobile.am.loginpage;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galdetor.mobile.R;
import com.galdetor.mobile.am.commoncomponents.basecomponents.BaseFragment;
import com.galdetor.mobile.am.commoncomponents.basecomponents.FragmentInfo;
import com.galdetor.mobile.am.frame.FrameSecondLevelActivity;

/**
 * 注册说明: the rules of registering, opened from the phone number page.
 */
public class RegistInfoFragment extends BaseFragment {
	public static final String TAG = "RegistInfoFragment";

	/**
	 * Kept as a code constant rather than a resource, with steps separated by blank lines; if the
	 * registration limits it states change (11 digits, 6-digit code, 60 seconds, 6 to 12
	 * characters), this text has to be edited to match.
	 */
	private static final String INFO = "1. 请输入本人的11位手机号码，点击“获取验证码”，系统将向该号码发送短信验证码。\n\n"
			+ "2. 请输入收到的6位短信验证码；如未收到，60秒后可点击“重新发送”。\n\n"
			+ "3. 请设置登录密码，密码长度为6至12位。\n\n"
			+ "4. 可选择您所在的区域板块，并填写推荐人（选填）。\n\n"
			+ "5. 注册成功后将自动登录并进入首页，以后可使用手机号码和密码登录；忘记密码时可通过“找回密码”重新设置。";

	private TextView infoTextView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_regist_info, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		findViews(view);
		initViews(savedInstanceState);
	}

	@Override
	protected void findViews(View view) {
		// The view id must exist in fragment_regist_info, or initViews fails on a null view.
		infoTextView = (TextView) view.findViewById(R.id.fragment_regist_info_text);
	}

	@Override
	protected void initViews(Bundle savedInstanceState) {
		infoTextView.setText(INFO);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		((FrameSecondLevelActivity) getActivity()).setSecondLevelActionBarTitle("注册说明");
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public FragmentInfo getNavigtionUpToFragment() {
		return null;
	}
}

/*
 * Shows the About page of the personal center: the app name, the version, a fixed description
 * built around the app name, and the service hotline. onCreateView only inflates the layout.
 * onViewCreated then runs findViews before initViews, because initViews writes into the TextViews
 * that findViews looks up and would find null fields in the other order. The title is set on the
 * host in onCreateOptionsMenu.
 */
package com.galdetor.mobile.am.personcenter;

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
import com.galdetor.mobile.am.core.utils.PackageUtils;
import com.galdetor.mobile.am.frame.FrameSecondLevelActivity;

/**
 * 关于我们：公司名称、当前版本、公司简介和客服热线。
 */
public class PersonCompanyAbout extends BaseFragment {

	public static final String TAG = PersonCompanyAbout.class.getSimpleName();

	private TextView fragment_person_about_name;

	private TextView fragment_person_about_version;

	private TextView fragment_person_about_description;

	private TextView fragment_person_about_phone;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_person_company_about, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		findViews(view);
		initViews(savedInstanceState);
	}

	/**
	 * The host is cast without a check, so this fragment works only inside a
	 * FrameSecondLevelActivity; any other host throws ClassCastException here.
	 */
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		((FrameSecondLevelActivity) getActivity()).setSecondLevelActionBarTitle("关于我们");
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	protected void findViews(View view) {
		fragment_person_about_name = (TextView) view.findViewById(R.id.fragment_person_about_name);
		fragment_person_about_version = (TextView) view.findViewById(R.id.fragment_person_about_version);
		fragment_person_about_description = (TextView) view.findViewById(R.id.fragment_person_about_description);
		fragment_person_about_phone = (TextView) view.findViewById(R.id.fragment_person_about_phone);
	}

	@Override
	protected void initViews(Bundle savedInstanceState) {
		// The name is read once and used twice, so the name line and the description always name
		// the same app.
		String appName = getString(R.string.app_name);
		fragment_person_about_name.setText(appName);
		// The text is a fixed prefix followed by whatever PackageUtils.getAppVersionName returns
		// for the host activity.
		fragment_person_about_version.setText("版本 " + PackageUtils.getAppVersionName(getActivity()));
		fragment_person_about_description.setText(appName
				+ "是一家专注于建材销售的网上商城，为装修公司、施工队和业主提供瓷砖、地板、卫浴、涂料等各类建材，"
				+ "价格透明，送货上门，并可提供铺装服务。");
		// Uses the same string resource as PersoncenterCallDialogFragment, so changing that
		// resource changes both the number shown here and the number dialled there.
		fragment_person_about_phone.setText("客服热线：" + getString(R.string.fragment_person_calldialog_phonenum));
	}

	@Override
	public FragmentInfo getNavigtionUpToFragment() {
		return null;
	}
}

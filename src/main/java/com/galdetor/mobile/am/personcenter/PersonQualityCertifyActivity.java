/*
 * Picks the certification page from the login state and places it in the content frame of the
 * inherited second-level layout, then logs the chosen tag.
 */
package com.galdetor.mobile.am.personcenter;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.galdetor.mobile.R;
import com.galdetor.mobile.am.core.log.Mlog;
import com.galdetor.mobile.am.frame.FrameSecondLevelActivity;
import com.galdetor.mobile.am.loginpage.service.UserLoginService;

/**
 * 企业资质认证：未认证时显示认证表单（PersonAuthVerifyFragment），认证中时显示认证状态
 * （PersonMyAuthingFragment），已认证时显示企业资料表单（PersonQualityCertifyFragment，"完善信息"）。
 * 这些 fragment 都把宿主当作 FrameSecondLevelActivity 使用，
 * 所以本页面继承它，沿用它的布局、标题栏返回键和返回逻辑。
 */
public class PersonQualityCertifyActivity extends FrameSecondLevelActivity {

	@Override
	protected void initViews(Bundle savedInstanceState) {
		setSecondLevelActionBarTitle("企业资质认证");
		// After recreation the FragmentManager restores the fragment that was already added, so
		// adding it again would stack a second copy. The title above is still set on every call.
		if (savedInstanceState != null) {
			return;
		}
		UserLoginService userLoginService = UserLoginService.getInstance(this);
		Fragment fragment;
		String tag;
		// isAuthing is tested before isAuthUser, so a user for whom both hold sees the status
		// page.
		if (userLoginService.isAuthing()) {
			fragment = new PersonMyAuthingFragment();
			tag = PersonMyAuthingFragment.TAG;
		} else if (userLoginService.isAuthUser()) {
			fragment = new PersonQualityCertifyFragment();
			tag = PersonQualityCertifyFragment.TAG;
		} else {
			fragment = new PersonAuthVerifyFragment();
			tag = "PersonAuthVerifyFragment";
		}
		Mlog.log(TAG, "PersonQualityCertifyActivity-显示-" + tag);
		getSupportFragmentManager().beginTransaction().replace(R.id.frame_second_level_content, fragment, tag).commit();
	}
}

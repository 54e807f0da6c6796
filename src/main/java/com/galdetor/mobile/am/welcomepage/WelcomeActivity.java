/*
 * Shows the app version on a splash screen, requests the data dictionary in the background, and
 * after a 3000 ms delay opens either the guide page or the main tab frame, then finishes itself.
 * onCreate fixes the order: views are found, the version string is read, the request is queued,
 * and only then is the delayed message posted. The choice depends on whether the saved
 * "isGuidePage" preference equals the current version name. onDestroy drops pending messages and
 * cancels the dictionary request.
 */
package com.galdetor.mobile.am.welcomepage;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import com.galdetor.mobile.R;
import com.galdetor.mobile.am.application.GaldetorAmApplication;
import com.galdetor.mobile.am.commoncomponents.basecomponents.BaseFragmentActivity;
import com.galdetor.mobile.am.commoncomponents.bean.BaseResponseBean;
import com.galdetor.mobile.am.core.netroid.Listener;
import com.galdetor.mobile.am.core.netroid.NetroidManager;
import com.galdetor.mobile.am.core.utils.PackageUtils;
import com.galdetor.mobile.am.core.utils.PreferencesUtils;
import com.galdetor.mobile.am.frame.FrameTabActivity;
import com.galdetor.mobile.am.guidepage.GuidePageActivity;
import com.galdetor.mobile.am.welcomepage.dict.DictManager;
import com.galdetor.mobile.am.welcomepage.dict.DictionaryRequest;
import com.umeng.analytics.MobclickAgent;

import java.util.Hashtable;

public class WelcomeActivity extends BaseFragmentActivity {
	private static final String TAG = WelcomeActivity.class.getSimpleName();

	// 布局
	private TextView versionText;

	/**
	 * Version name from PackageUtils, set in initViews and compared with the stored preference in
	 * onCreate, so initViews must run first.
	 */
	private String versionString;

	// 页面跳转处理器
	private JumpHandler jpHandler = new JumpHandler();

	// 请求
	private DictionaryRequest dictRequest;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_welcome);

		findViews();

		initViews(savedInstanceState);
		initData(savedInstanceState);

		// 当前版本已看过引导页则直接进入框架，否则进入引导页
		String isGuide = PreferencesUtils.getString(WelcomeActivity.this, "isGuidePage");
		// Example: a stored "1.2" with current version "1.3" fails equals, so the guide page is
		// opened.
		if (versionString.equals(isGuide)) {
			jpHandler.sendEmptyMessageDelayed(JumpHandler.JUMP_FRAME, JumpHandler.TimeOut);
		} else {
			jpHandler.sendEmptyMessageDelayed(JumpHandler.JUMP_GUIDEPAGE, JumpHandler.TimeOut);
		}

	}

	@Override
	protected void onDestroy() {
		// a welcome page left before its 3 s are up opens nothing
		jpHandler.removeCallbacksAndMessages(null);
		if (dictRequest != null) {
			dictRequest.cancel();
		}

		super.onDestroy();
	}

	@Override
	protected void onResume() {
		// Analytics page timing is keyed by the simple class name; it starts here and ends in
		// onPause, so each visit forms a matched pair.
		MobclickAgent.onPageStart(this.getClass().getSimpleName());
		super.onResume();
	}

	@Override
	protected void onPause() {
		MobclickAgent.onPageEnd(this.getClass().getSimpleName());
		super.onPause();
	}

	// ==============================================================================================================================================
	// 跳转

	/**
	 * 跳转目标 Activity
	 */
	private void JumpTargetActivity(Class<?> cls) {
		Intent intent = new Intent(this, cls);
		startActivity(intent);
	}

	/**
	 * 跳转 Handler
	 */
	private class JumpHandler extends Handler {
		/**
		 * Delay in milliseconds between onCreate and the jump.
		 */
		private static final int TimeOut = 3000;

		private static final int JUMP_GUIDEPAGE = 1;
		private static final int JUMP_FRAME = 2;
		@SuppressWarnings("unused")
		private static final int JUMP_CITY = 3;

		@Override
		public void handleMessage(Message msg) {
			// Every message, even one whose what matches no case, ends by finishing this activity,
			// so the back button cannot return to the splash.
			switch (msg.what) {
			case JUMP_GUIDEPAGE:
				// 跳转引导页
				JumpTargetActivity(GuidePageActivity.class);
				break;
			case JUMP_FRAME:
				// 跳转进入框架
				JumpTargetActivity(FrameTabActivity.class);
				break;
			}
			// 关闭此页面
			WelcomeActivity.this.finish();
		}
	}

	// ==============================================================================================================================================
	// 视图

	@Override
	protected void findViews() {
		versionText = (TextView) this.findViewById(R.id.welcome_version_tx);
	}

	@Override
	protected void initViews(Bundle savedInstanceState) {
		// 设置版本号
		versionString = PackageUtils.getAppVersionName(this);
		versionText.setText("Version:" + versionString);
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		// 请求数据字典，交给 DictManager
		dictRequest = new DictionaryRequest(GaldetorAmApplication.CityCode, new Listener<BaseResponseBean<Hashtable<String, String>>>() {
			@Override
			public void onSuccess(BaseResponseBean<Hashtable<String, String>> response) {
				// The dictionary map from the response data is handed to the DictManager instance;
				// nothing here waits for it, so the jump may happen first.
				DictManager.getInstance(WelcomeActivity.this).setDictMap(response.getData());
			}
		});
		NetroidManager.getInstance().addToRequestQueue(dictRequest);
	}

	// ==============================================================================================================================================

}

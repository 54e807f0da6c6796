/*
 * Runs the account screens against the test server given by the base class, clicking real views
 * and checking both the UI (the current tab, toasts, finishing activities) and the server's stored
 * data. Each test starts its screens through the login gate, the register or reset links, or the
 * cart, then uses waitFor to block until an asynchronous answer has arrived, before asserting.
 * Seeded accounts include u1001 with phone 13800000001 and password 123456, and u1003 with phone
 * 13700000003 and no phone number stored. Phone 13900000002 is already in use, and 13500000005 is
 * unregistered.
 */
package com.galdetor.mobile.am;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.galdetor.mobile.R;
import com.galdetor.mobile.am.application.GaldetorAmApplication;
import com.galdetor.mobile.am.application.SharePrefUtils;
import com.galdetor.mobile.am.core.utils.DigestUtils;
import com.galdetor.mobile.am.frame.FrameSecondLevelActivity;
import com.galdetor.mobile.am.frame.FrameTabActivity;
import com.galdetor.mobile.am.homepage.AreaPlateSelectActivity;
import com.galdetor.mobile.am.homepage.bean.AreaPlateBean;
import com.galdetor.mobile.am.loginpage.LoginActivity;
import com.galdetor.mobile.am.loginpage.LoginBindActivity;
import com.galdetor.mobile.am.loginpage.service.UserLoginService;
import com.galdetor.mobile.am.shoppingcart.ShoopingcartDisplayActivity;
import com.galdetor.mobile.wxapi.WXEntryActivity;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;


import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The account jobs: log in (and the tab gate), WeChat, register, reset, bind the phone, log out. */
public class AccountTest extends ServerTestBase {

	/**
	 * Shared by the tests to reach the user service and the shared preferences.
	 */
	private final Application app = RuntimeEnvironment.getApplication();

	/**
	 * Searches the server's "accounts" list in order and returns the first match, or null if there
	 * is none; callers call get on the result, so an unknown id fails with a NullPointerException.
	 */
	private JsonObject account(String userId) {
		for (JsonElement a : server.data().list("accounts")) {
			if (a.getAsJsonObject().get("userId").getAsString().equals(userId)) {
				return a.getAsJsonObject();
			}
		}
		return null;
	}

	@Test
	public void tabNeedingLoginAsksForItThenOpensAfterLogIn() throws Exception {
		ActivityController<FrameTabActivity> frame = laterStart("杭州市", "330100");
		// Asking for tab 4 with no user logged in keeps the current tab at 0 and starts the login
		// screen instead.
		assertEquals(0, tab(frame.get(), 4).getCurrentTab());
		LoginActivity login = openNext(LoginActivity.class);
		// Pauses and stops the frame while login covers it, so that the later restart and resume
		// go through the frame's return path.
		frame.pause().stop();

		((EditText) login.findViewById(R.id.login_et_phonenum)).setText("13800000001");
		((EditText) login.findViewById(R.id.login_et_pwd)).setText("123456");
		login.findViewById(R.id.login_btn_ok).performClick();
		// The login counts as finished once the server's record for u1001 holds an xgToken.
		waitFor(() -> account("u1001").has("xgToken"));
		assertTrue(login.isFinishing());
		assertEquals("u1001", UserLoginService.getInstance(app).getUserInfo().getUserId());
		// The account's city, 310100, replaces 330100 from the start.
		assertEquals("310100", GaldetorAmApplication.CityCode);

		frame.restart().resume();
		// After the login, the same tab request now opens tab 4.
		assertEquals(4, tab(frame.get(), 4).getCurrentTab());
	}

	/** Types the phone on the register / reset page and asks for the SMS code. */
	private static void askCode(FrameSecondLevelActivity page, String phone) {
		((EditText) page.findViewById(R.id.fragment_regestphone_num)).setText(phone);
		// The button starts the SMS-code request; on success the page switches to the verify form,
		// which the callers wait for.
		page.findViewById(R.id.fragment_regestphone_button).performClick();
	}

	/** Types the code and password on the verify page and finishes. */
	private static void finishVerify(FrameSecondLevelActivity page, String code, String password) {
		((EditText) page.findViewById(R.id.fragment_regestverify_code)).setText(code);
		((EditText) page.findViewById(R.id.fragment_regestverify_password)).setText(password);
		page.findViewById(R.id.fragment_regestverify_button).performClick();
	}

	/** The login screen's 注册 or 找回密码 link: the phone page. */
	private static FrameSecondLevelActivity openFromLogin(int link) {
		// Opens the login screen with no follow-up target; each use consumes the next started
		// activity.
		GaldetorAmApplication.gotoLogin(RuntimeEnvironment.getApplication(), null);
		openNext(LoginActivity.class).findViewById(link).performClick();
		return openNext(FrameSecondLevelActivity.class);
	}

	@Test
	public void registerBySmsWithAreaAndPlateThenLoggedIn() throws Exception {
		GaldetorAmApplication.CityCode = "310100"; // the city the start kept
		FrameSecondLevelActivity page = openFromLogin(R.id.login_tv_regist);
		askCode(page, "13500000005");
		// The verify form's code field appears only after the server accepted the phone.
		waitFor(() -> page.findViewById(R.id.fragment_regestverify_code) != null);
		// the area row opens the pick once the areas (OR022) arrived
		waitFor(() -> page.findViewById(R.id.fragment_regestverify_plate_area).performClick()
				&& shadowOf(app).peekNextStartedActivity() != null);
		AreaPlateSelectActivity pick = openNext(AreaPlateSelectActivity.class);
		ListView areas = (ListView) pick.findViewById(R.id.personcenter_register_area_list);
		ListView plates = (ListView) pick.findViewById(R.id.personcenter_register_plate_list);
		// Three plates are shown for the first area, and there are two areas in all.
		waitFor(() -> plates.getCount() == 3);
		assertEquals(2, areas.getCount());
		// Picking the second area reloads the plate list, whose second entry is 七宝; picking a
		// plate closes the picker.
		areas.performItemClick(null, 1, 1);
		assertEquals("七宝", ((AreaPlateBean) plates.getItemAtPosition(1)).getPlate());
		plates.performItemClick(null, 1, 1);
		assertTrue(pick.isFinishing());
		// The row shows the area and the plate joined by three spaces.
		assertEquals("闵行区   七宝", ((TextView) page.findViewById(R.id.fragment_regestverify_plate_detail)).getText().toString());

		((EditText) page.findViewById(R.id.fragment_regestverify_recommend_et)).setText("13800000001");
		// The referrer is an existing account's phone and is stored on the new account as
		// suggestPerson.
		finishVerify(page, server.lastSmsCode("13500000005"), "abc123");
		waitFor(page::isFinishing);
		nextStarted(FrameTabActivity.class);
		assertEquals("13500000005", UserLoginService.getInstance(app).getUserInfo().getPhoneNumber());
		JsonObject account = account(UserLoginService.getInstance(app).getUserInfo().getUserId());
		// The city name follows from the 310100 code set at the start of the test.
		assertEquals("上海市", account.get("cityName").getAsString());
		assertEquals("31011202", account.get("plateID").getAsString());
		assertEquals("13800000001", account.get("suggestPerson").getAsString());
	}

	@Test
	public void backFromTheVerifyPageBeforeTheAnswerStillLogsTheNewUserIn() throws Exception {
		FrameSecondLevelActivity page = openFromLogin(R.id.login_tv_regist);
		askCode(page, "13500000005");
		waitFor(() -> page.findViewById(R.id.fragment_regestverify_code) != null);
		finishVerify(page, server.lastSmsCode("13500000005"), "abc123");
		// The press comes after the verify tap but before any answer arrives, yet the
		// register-and-login chain still completes and opens the tabs.
		page.onBackPressed(); // back on the phone page while the register and log-in answers are on their way
		waitFor(page::isFinishing);
		nextStarted(FrameTabActivity.class);
		assertEquals("13500000005", UserLoginService.getInstance(app).getUserInfo().getPhoneNumber());
	}

	@Test
	public void resetPasswordBySmsThenLoggedInWithTheNewOne() throws Exception {
		FrameSecondLevelActivity page = openFromLogin(R.id.login_tv_fetchPassword);
		askCode(page, "13800000001");
		waitFor(() -> page.findViewById(R.id.fragment_regestverify_code) != null);
		finishVerify(page, server.lastSmsCode("13800000001"), "newpass1");
		waitFor(page::isFinishing);
		assertEquals("u1001", UserLoginService.getInstance(app).getUserInfo().getUserId());
		// The server stores the MD5 of the password, so the check compares digests rather than
		// plain text.
		assertEquals(DigestUtils.md5("newpass1"), account("u1001").get("userPwd").getAsString());
	}

	/** Logs in to the account without a phone and taps the cart's settle button; asks a code for phone. */
	private LoginBindActivity openBindAndAskCode(String phone) throws InterruptedException {
		// This account has an empty phone number, which is what makes the cart's settle button
		// send the user to the bind page.
		logIn("13700000003", "111222");
		ShoopingcartDisplayActivity cart = Robolectric.setupActivity(ShoopingcartDisplayActivity.class);
		cart.findViewById(R.id.local_shoppingcart_ok).performClick();
		LoginBindActivity bind = openNext(LoginBindActivity.class);
		((EditText) bind.findViewById(R.id.fragment_login_bind_phone_et)).setText(phone);
		bind.findViewById(R.id.fragment_login_bind_timebutton).performClick();
		// Waits until the server has recorded a code for this phone, so bindWithCode can read it.
		waitFor(() -> server.lastSmsCode(phone) != null);
		return bind;
	}

	private static void bindWithCode(LoginBindActivity bind, String code) {
		((EditText) bind.findViewById(R.id.fragment_login_bind_code)).setText(code);
		bind.findViewById(R.id.fragment_login_bind_button).performClick();
	}

	@Test
	public void bindPhoneFromTheCartWhenTheAccountHasNone() throws Exception {
		LoginBindActivity bind = openBindAndAskCode("13600000006");
		bindWithCode(bind, server.lastSmsCode("13600000006"));
		waitFor(bind::isFinishing);
		nextStarted(FrameTabActivity.class);
		assertEquals("13600000006", SharePrefUtils.getMobile());
		// The new phone is saved in the local preferences and on the server's record.
		assertEquals("13600000006", account("u1003").get("phoneNumber").getAsString());
	}

	@Test
	public void logOutClearsTheUserAndTheGateAsksAgain() throws Exception {
		logIn("13800000001", "123456");
		ActivityController<FrameTabActivity> frame = laterStart("杭州市", "330100");
		tab(frame.get(), 4);
		frame.get().findViewById(R.id.fragment_personcenter_logout_button).performClick();
		// Logging out returns to tab 0, clears the logged-in user and removes the "account" entry
		// from the "xg_stand_in" preferences.
		assertEquals(0, frame.get().mTabHost.getCurrentTab());
		assertFalse(UserLoginService.getInstance(app).isLoginUser());
		assertNull(app.getSharedPreferences("xg_stand_in", 0).getString("account", null));

		// With no user, asking for tab 4 again stays on tab 0 and starts the login screen.
		assertEquals(0, tab(frame.get(), 4).getCurrentTab());
		nextStarted(LoginActivity.class);
	}

	@Test
	public void weixinSignInIsDeniedAndShown() throws Exception {
		GaldetorAmApplication.gotoLogin(app, null);
		LoginActivity login = openNext(LoginActivity.class);
		login.findViewById(R.id.login_weixin_button).performClick();
		WXEntryActivity answer = openNext(WXEntryActivity.class);
		// The denied answer shows the refusal toast and closes only the callback activity; the
		// login screen stays and no user is stored.
		assertEquals("微信拒绝了授权登录", ShadowToast.getTextOfLatestToast());
		assertTrue(answer.isFinishing());
		assertFalse(login.isFinishing());
		assertFalse(UserLoginService.getInstance(app).isLoginUser());
	}

	@Test
	public void sentShareIsReportedToTheServer() throws Exception {
		logIn("13800000001", "123456");
		FrameTabActivity frame = laterStart("杭州市", "330100").get();
		tab(frame, 4);
		frame.findViewById(R.id.fragment_person_ll_share).performClick();
		openNext(FrameSecondLevelActivity.class).findViewById(R.id.to_share).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.wx_share_friend).performClick();
		openNext(WXEntryActivity.class);
		// Exactly one report is stored for the share, and it carries the logged-in user's id.
		waitFor(() -> server.data().list("shareReports").size() == 1);
		assertEquals("u1001", server.data().list("shareReports").get(0).getAsJsonObject().get("userId").getAsString());
	}

	/** A code other than the one sent. */
	private String wrongCode(String phone) {
		// Returns "000000" unless that is the sent code, in which case it returns "111111", so the
		// result always differs from the code actually sent.
		return "000000".equals(server.lastSmsCode(phone)) ? "111111" : "000000";
	}

	@Test
	public void loginChecksTheFieldsThenTheServerRefusesAWrongPassword() throws Exception {
		GaldetorAmApplication.gotoLogin(app, null);
		LoginActivity login = openNext(LoginActivity.class);
		EditText phone = (EditText) login.findViewById(R.id.login_et_phonenum);
		EditText password = (EditText) login.findViewById(R.id.login_et_pwd);
		phone.setText("1380000");
		login.findViewById(R.id.login_btn_ok).performClick();
		// A 7-digit phone is refused on the device before any request is sent.
		assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
		phone.setText("13800000001");
		password.setText("12345");
		login.findViewById(R.id.login_btn_ok).performClick();
		// A 5-character password fails the 6-to-12 length check, also on the device.
		assertEquals("密码长度为6至12位", ShadowToast.getTextOfLatestToast());
		password.setText("654321");
		login.findViewById(R.id.login_btn_ok).performClick();
		// The server refuses the wrong password, and both the failure toast and the server's
		// message are shown.
		waitFor(() -> "登录失败".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(ShadowToast.showedToast("用户名或密码错误"));
		assertFalse(login.isFinishing());
		assertFalse(UserLoginService.getInstance(app).isLoginUser());
	}

	@Test
	public void smsCodeIsRefusedForAPhoneInTheWrongState() throws Exception {
		FrameSecondLevelActivity register = openFromLogin(R.id.login_tv_regist);
		askCode(register, "13900000002");
		waitFor(() -> ShadowToast.showedToast("该手机号已被使用"));
		// For registration, a phone already in use never reaches the verify form.
		assertNull(register.findViewById(R.id.fragment_regestverify_code));

		FrameSecondLevelActivity reset = openFromLogin(R.id.login_tv_fetchPassword);
		askCode(reset, "13500000005");
		waitFor(() -> ShadowToast.showedToast("该手机号尚未注册"));
		// For a reset, an unregistered phone gets no SMS code stored on the server.
		assertNull(server.lastSmsCode("13500000005"));
	}

	@Test
	public void registerRefusesAShortOrWrongCode() throws Exception {
		FrameSecondLevelActivity page = openFromLogin(R.id.login_tv_regist);
		askCode(page, "13500000005");
		waitFor(() -> page.findViewById(R.id.fragment_regestverify_code) != null);
		finishVerify(page, "123", "abc123");
		// A 3-character code is refused on the device; a full-length wrong code is refused by the
		// server.
		assertEquals("请输入正确的验证码", ShadowToast.getTextOfLatestToast());
		finishVerify(page, wrongCode("13500000005"), "abc123");
		waitFor(() -> ShadowToast.showedToast("验证码错误"));
		assertFalse(page.isFinishing());
		// No account is added, so the three seeded accounts remain the only ones.
		assertEquals(3, server.data().list("accounts").size());
	}

	@Test
	public void bindRefusesAWrongCodeAndStays() throws Exception {
		LoginBindActivity bind = openBindAndAskCode("13600000006");
		bindWithCode(bind, wrongCode("13600000006"));
		waitFor(() -> ShadowToast.showedToast("验证码错误"));
		assertFalse(bind.isFinishing());
		// After the refused code, u1003's phone on the server is still the empty string.
		assertEquals("", account("u1003").get("phoneNumber").getAsString());
	}
}

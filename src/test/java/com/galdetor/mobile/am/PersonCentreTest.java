/*
 * Tests the person tab of u1001's frame (and of a second account for About) against the test
 * server. The overview test waits until the coupon count and points have arrived, then taps each
 * row and checks which screen it starts: the coupon and certify rows start their own activities,
 * and the others start the second-level frame named by its "fragmentName" extra. The other tests
 * open the coupon pager, the invite page with its WeChat share and rule page, and About.
 */
package com.galdetor.mobile.am;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.galdetor.mobile.R;
import com.galdetor.mobile.am.commoncomponents.hailong.customview.TabViewPager;
import com.galdetor.mobile.am.frame.FrameSecondLevelActivity;
import com.galdetor.mobile.am.frame.FrameTabActivity;
import com.galdetor.mobile.am.homepage.HomeBannerFragment;
import com.galdetor.mobile.am.mallpoints.MallPointsFragment;
import com.galdetor.mobile.am.messagepage.MessageCenterFragment;
import com.galdetor.mobile.am.personcenter.PersonCompanyAbout;
import com.galdetor.mobile.am.personcenter.PersonCouponActivity;
import com.galdetor.mobile.am.personcenter.PersonQualityCertifyActivity;
import com.galdetor.mobile.am.personcenter.PersoncenterShare;
import com.galdetor.mobile.am.refundapply.MyRefundApplyFragment;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The person tab: its overview, the coupons, inviting friends and about. */
public class PersonCentreTest extends ServerTestBase {

	/**
	 * Reads a TextView's text by id; used for the person tab and for the About screen.
	 */
	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** Taps a row of the person tab and opens the second-level screen it starts. */
	static FrameSecondLevelActivity openRow(FrameTabActivity frame, int row) {
		// Takes the started intent from the queue and builds that second-level activity, so its
		// views can be inspected.
		frame.findViewById(row).performClick();
		return openNext(FrameSecondLevelActivity.class);
	}

	@Test
	public void overviewShowsTheAccountCouponsAndPointsAndEachRowOpensItsScreen() throws Exception {
		FrameTabActivity frame = openPersonCentre("13800000001", "123456").get();
		// Both values arrive from the server after the tab opens, so the test waits for the
		// finished texts, including the trailing space after the points.
		waitFor(() -> text(frame, R.id.fragment_person_coupon_point_go).equals("2张")
				&& text(frame, R.id.fragment_personcenter_tv_mall_points).equals("我的积分：1250 分 "));
		assertEquals("王师傅", text(frame, R.id.fragment_personcenter_title_username));
		assertEquals("未认证 ", text(frame, R.id.fragment_person_authMsg));

		frame.findViewById(R.id.fragment_person_ll_coupon).performClick();
		// The coupon and certify rows start their own activities rather than a second-level frame.
		nextStarted(PersonCouponActivity.class);
		frame.findViewById(R.id.fragment_person_authLinear).performClick();
		nextStarted(PersonQualityCertifyActivity.class);
		// rows and screens are paired by index, so both arrays must keep the same length and
		// order.
		int[] rows = {R.id.fragment_person_messageLinear, R.id.fragment_personcenter_tv_mall_points,
				R.id.fragment_person_myrefundapply, R.id.fragment_person_about, R.id.fragment_person_ll_share};
		Class<?>[] screens = {MessageCenterFragment.class, MallPointsFragment.class, MyRefundApplyFragment.class,
				PersonCompanyAbout.class, PersoncenterShare.class};
		for (int i = 0; i < rows.length; i++) {
			frame.findViewById(rows[i]).performClick();
			// Each remaining row starts the second-level frame, which picks the screen from the
			// fragment class name passed in its "fragmentName" extra.
			assertEquals(screens[i].getName(), nextStarted(FrameSecondLevelActivity.class).getStringExtra("fragmentName"));
		}
	}

	@Test
	public void couponsShowTheValidAndTheExpiredOnTheirPages() throws Exception {
		FrameTabActivity frame = openPersonCentre("13800000001", "123456").get();
		frame.findViewById(R.id.fragment_person_ll_coupon).performClick();
		PersonCouponActivity coupons = openNext(PersonCouponActivity.class);
		TabViewPager pager = (TabViewPager) coupons.findViewById(R.id.viewpager);
		// Page 0 of the pager holds the valid coupons and page 1 the expired ones; each page has a
		// list with the same id.
		ListView valid = (ListView) pager.getChildAt(0).findViewById(R.id.acitivity_personcoupen_list);
		waitFor(() -> valid.getAdapter() != null);
		assertEquals(2, valid.getCount());
		// Asking the adapter for a row view directly builds it without laying out the list.
		TextView name = (TextView) valid.getAdapter().getView(1, null, valid).findViewById(R.id.activity_coupon_name);
		assertEquals("邀请好友奖励券", name.getText().toString());

		// The second page's list is looked up only after switching to it, and its adapter is
		// waited for separately.
		pager.setCurrentItem(1);
		ListView expired = (ListView) pager.getChildAt(1).findViewById(R.id.acitivity_personcoupen_list);
		waitFor(() -> expired.getAdapter() != null);
		assertEquals(2, expired.getCount());
		TextView deadline = (TextView) expired.getAdapter().getView(0, null, expired).findViewById(R.id.activity_coupon_deadline);
		assertEquals("有效期至 2020-03-31", deadline.getText().toString());
	}

	@Test
	public void inviteListRulePageAndShareToWeChat() throws Exception {
		FrameTabActivity frame = openPersonCentre("13800000001", "123456").get();
		FrameSecondLevelActivity share = openRow(frame, R.id.fragment_person_ll_share);
		ListView friends = (ListView) share.findViewById(R.id.share_list);
		waitFor(() -> friends.getAdapter() != null);
		// The invite list holds the account's two invited friends; the first row's status text is
		// checked.
		assertEquals(2, friends.getCount());
		TextView status = (TextView) friends.getAdapter().getView(0, null, friends).findViewById(R.id.fragment_person_share_item_status);
		assertEquals("已下单", status.getText().toString());

		share.findViewById(R.id.to_share).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.wx_share_friend).performClick();
		SendMessageToWX.Req req = (SendMessageToWX.Req) WXAPIFactory.lastRequest;
		// Scene 0 is the WeChat SDK's chat session scene, as opposed to the timeline.
		assertEquals(0, req.scene);
		assertEquals("邀请好友，领优惠券", req.message.title);
		// The shared page is the server's share page carrying the member id u1001.
		assertTrue(((WXWebpageObject) req.message.mediaObject).webpageUrl.endsWith("sharePage.html?memberId=u1001"));
		// WeChat reports it sent to the app's wxapi.WXEntryActivity, which sends CO002 (AccountTest
		// follows that)
		Intent sent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals("com.galdetor.mobile.wxapi.WXEntryActivity", sent.getComponent().getClassName());

		share.findViewById(R.id.rule_detail).performClick();
		// Tapping the rule opens a fragment in a transaction; idling the main looper commits it
		// before it is looked up by its tag.
		shadowOf(Looper.getMainLooper()).idle();
		HomeBannerFragment rule = (HomeBannerFragment) share.getSupportFragmentManager().findFragmentByTag(HomeBannerFragment.TAG);
		// The rule page's WebView loads the server's coupon-rule page, checked through the
		// shadow's last loaded URL.
		assertEquals(server.baseUrl() + "/fx/couponsRule.html",
				shadowOf((android.webkit.WebView) rule.getView().findViewById(R.id.fragment_home_banner_webview)).getLastLoadedUrl());
	}

	@Test
	public void aboutShowsTheCompanysHotline() throws Exception {
		// A second account, whose About screen shows the same hotline text.
		FrameTabActivity frame = openPersonCentre("13900000002", "654321").get();
		FrameSecondLevelActivity about = openRow(frame, R.id.fragment_person_about);
		assertEquals("客服热线：4000000000", text(about, R.id.fragment_person_about_phone));
	}
}

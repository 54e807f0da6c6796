/*
 * Robolectric tests of the home tab, the city picker and the release check, all run against the
 * test server from ServerTestBase. Each test first shapes what the app will meet: server data,
 * shared preferences, a system property holding the located address, or the shadow location
 * manager. It then drives real activities and their views through clicks, touches and lifecycle
 * calls. The started intents, toasts, dialogs, view texts and the server's stored data are the
 * evidence checked. The location property is cleared after every test so one test's fix never
 * leaks into the next.
 */
package com.galdetor.mobile.am;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.galdetor.mobile.R;
import com.galdetor.mobile.am.application.GaldetorAmApplication;
import com.galdetor.mobile.am.application.GaldetorConstants;
import com.galdetor.mobile.am.citylocation.CityLocationActivity;
import com.galdetor.mobile.am.core.utils.PackageUtils;
import com.galdetor.mobile.am.core.utils.PreferencesUtils;
import com.galdetor.mobile.am.frame.FrameSecondLevelActivity;
import com.galdetor.mobile.am.frame.FrameTabActivity;
import com.galdetor.mobile.am.frame.dialog.UpdateVersionDialogFragment;
import com.galdetor.mobile.am.homepage.HomeBannerFragment;
import com.galdetor.mobile.am.homepage.view.AutomaticViewPage;
import com.galdetor.mobile.am.loginpage.LoginActivity;
import com.galdetor.mobile.am.personcenter.PersoncenterCallDialogFragment;
import com.galdetor.mobile.am.productlist.bean.FirstCategoryBean;
import com.galdetor.mobile.am.productsort.ProductSortActivity;
import com.galdetor.mobile.am.welcomepage.WelcomeActivity;
import com.google.gson.JsonObject;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The home tab: banners, categories, cart badge, refresh, banner page, hotline; the city; the update check. */
public class HomeTest extends ServerTestBase {
	/**
	 * Shared by every test for preferences, the shadow of started activities and package queries.
	 */
	private final Application app = RuntimeEnvironment.getApplication();

	/** The number the badge draws on the cart icon. */
	private static String badge(View badge) {
		// Collects every string the badge draws, in drawing order, since the count exists only as
		// drawn text and not as a readable view text.
		StringBuilder drawn = new StringBuilder();
		// The bitmap only gives the canvas somewhere to draw; the drawText override swallows the
		// text and never paints it.
		badge.draw(new Canvas(Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888)) {
			@Override
			public void drawText(String text, float x, float y, Paint paint) {
				drawn.append(text);
			}
		});
		return drawn.toString();
	}

	private static GridView grid(FrameTabActivity frame) {
		return (GridView) frame.findViewById(R.id.homepage_gridview);
	}

	/** Pulls the home down by touch, as far as the screen goes. */
	private static void pullDown(FrameTabActivity frame) {
		PtrFrameLayout ptr = (PtrFrameLayout) frame.findViewById(R.id.fragment_home_new_pcf_refresh);
		// no animation: Robolectric's clock stands still while the looper runs the scroller's steps
		ptr.setDurationToClose(0);
		ptr.setDurationToCloseHeader(0);
		// Every event takes the same down time t, and each move gets a later event time, so the
		// layout reads them as one continuous gesture.
		long t = SystemClock.uptimeMillis();
		ptr.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 0, 0));
		// Twenty moves of 20 px, from y 20 to y 400, pull far enough to pass the refresh
		// threshold; the release at 400 then starts the refresh.
		for (int y = 20; y <= 400; y += 20) {
			ptr.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0));
		}
		ptr.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_UP, 100, 400, 0));
	}

	@Test
	public void homeShowsBannersCategoriesAndCartBadgeAndRefreshes() throws Exception {
		// the local cart: two records (name, skuId, productCode, price, count, image, ...), counts 2 and 3
		app.getSharedPreferences(GaldetorAmApplication.Shared_Pref, 0).edit().putString("productList",
				"水泥yy1yy2yy20~25yy2yyimgyyyy袋yyyy1xx黄沙yy3yy4yy30~35yy3yyimgyyyy吨yyyy3").commit();
		FrameTabActivity frame = launchToHome();
		assertEquals(" 杭州市 ", ((TextView) frame.findViewById(R.id.fragment_home_new_tv_city)).getText().toString());
		assertEquals(3, ((AutomaticViewPage) frame.findViewById(R.id.fragment_home_new_automatic_vpage)).getAdapter().getCount());
		GridView grid = grid(frame);
		assertEquals(4, grid.getCount());
		assertEquals("板材", ((TextView) grid.getChildAt(1).findViewById(R.id.fragment_homepage_griditem_label)).getText().toString());
		// The badge is expected to show the sum of the counts of the two stored cart records, 2 +
		// 3 = 5.
		assertEquals("5", badge(frame.actionbar_home_tv_shoppingcart));

		// Drops the fourth category from the server's catalogue. The grid can only shrink from 4
		// to 3 if the pull really fetched the categories again.
		server.data().map("catalogue").getAsJsonArray("categories").remove(3);
		pullDown(frame);
		waitFor(() -> grid(frame).getCount() == 3);
	}

	@Test
	public void aCategoryOpensItsSortScreenOnceLoggedIn() throws Exception {
		FrameTabActivity frame = launchToHome();
		// Position 1 is the second category, the 板材 cell checked in the first test.
		grid(frame).performItemClick(grid(frame).getChildAt(1), 1, 1);
		assertEquals("请登录后操作", ShadowToast.getTextOfLatestToast());
		// Takes the login intent off the queue, so the later nextStarted call sees only what the
		// second click starts.
		nextStarted(LoginActivity.class);

		logIn("13800000001", "123456");
		grid(frame).performItemClick(grid(frame).getChildAt(1), 1, 1);
		Intent sort = nextStarted(ProductSortActivity.class);
		// The sort screen gets the tapped category's hsid together with the whole list of four
		// first-level categories.
		assertEquals("@!@1002", sort.getStringExtra("hsid"));
		ArrayList<?> firstCategories = (ArrayList<?>) sort.getSerializableExtra("bean");
		assertEquals(4, firstCategories.size());
		assertEquals("板材", ((FirstCategoryBean) firstCategories.get(1)).getCategoryName());
	}

	@Test
	public void aBannerOpensItsPageFromTheServer() throws Exception {
		FrameTabActivity frame = launchToHome();
		AutomaticViewPage banners = (AutomaticViewPage) frame.findViewById(R.id.fragment_home_new_automatic_vpage);
		// The second banner view is expected to lead to page 2 on the server, as the URL asserted
		// below shows.
		banners.getChildAt(1).performClick();
		FrameSecondLevelActivity page = openNext(FrameSecondLevelActivity.class);
		assertTrue(page.getSupportFragmentManager().findFragmentByTag(HomeBannerFragment.TAG) != null);
		String url = shadowOf((WebView) page.findViewById(R.id.fragment_home_banner_webview)).getLastLoadedUrl();
		assertEquals(server.baseUrl() + "/banner/2.html", url);
		// Reads the page over HTTP to prove the WebView was pointed at a page the server really
		// serves.
		try (InputStream in = new URL(url).openStream()) {
			assertTrue(new String(in.readAllBytes(), "UTF-8").contains("<h1>地板铺装服务上线</h1>"));
		}
	}

	@Test
	public void theHotlineDialsTheShopsNumber() throws Exception {
		FrameTabActivity frame = launchToHome();
		frame.actionbar_home_tv_left_container.performClick();
		// Runs the posted fragment transaction so the dialog fragment can be found under its tag.
		shadowOf(Looper.getMainLooper()).idle();
		PersoncenterCallDialogFragment call = (PersoncenterCallDialogFragment) frame.getSupportFragmentManager().findFragmentByTag("dialog");
		AlertDialog dialog = (AlertDialog) call.getDialog();
		assertEquals("4000000000", shadowOf(dialog).getMessage().toString());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The positive button is expected to start a dial intent carrying the same number the
		// dialog showed.
		Intent dial = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:4000000000", dial.getDataString());
	}

	@After
	public void clearLocation() {
		// The located address is a system property, so it must be cleared here or it would outlive
		// the test.
		System.clearProperty(LocationClient.LOCATION_PROPERTY);
	}

	private static ListView cities(CityLocationActivity city) throws InterruptedException {
		ListView cities = (ListView) city.findViewById(R.id.activity_city_location_lv_citys);
		// Seven rows are expected once the list is filled; each caller waits for that before
		// reading rows.
		waitFor(() -> cities.getCount() == 7);
		return cities;
	}

	private static String row(ListView cities, int i, int id) {
		return ((TextView) cities.getChildAt(i).findViewById(id)).getText().toString();
	}

	@Test
	public void theCityLocatedOnFirstRunIsKeptAndTheHomeLoadsForIt() throws Exception {
		// Comma-separated province, city, district and street address, fed in as the located
		// position.
		System.setProperty(LocationClient.LOCATION_PROPERTY, "浙江省,杭州市,西湖区,杭州市西湖区文三路1号");
		// Stores the running version name under isGuidePage. The welcome screen is then expected
		// to start FrameTabActivity, which nextStarted below takes.
		PreferencesUtils.putString(app, "isGuidePage", PackageUtils.getAppVersionName(app));
		Robolectric.buildActivity(WelcomeActivity.class,
				app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup();
		// Moves the paused main looper 3 seconds ahead so the welcome screen's delayed step runs.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		// Android shows no window for an activity that started another one while created; its home
		// tab is made all the same, before the pick returns
		ActivityController<FrameTabActivity> frame = Robolectric.buildActivity(FrameTabActivity.class,
				nextStarted(FrameTabActivity.class)).create().start().postCreate(null).resume();
		CityLocationActivity city = openNext(CityLocationActivity.class);
		// The frame is paused and stopped by hand to match the city screen now in front of it.
		frame.pause().stop();
		ListView cities = cities(city);
		assertEquals("定位城市", row(cities, 0, R.id.activity_citylocation_item_tv_header));
		assertEquals("杭州市", row(cities, 0, R.id.activity_citylocation_item_tv_name));
		cities.performItemClick(cities.getChildAt(0), 0, 0);
		// Hands the intent started by the pick to the same frame instance as a new intent, then
		// brings it back to the front.
		frame.newIntent(nextStarted(FrameTabActivity.class)).restart().resume().visible();

		// The grid may not exist until the home tab view is made again, hence the null check
		// before the count.
		waitFor(() -> grid(frame.get()) != null && grid(frame.get()).getCount() == 4);
		assertEquals(" 杭州市 ", ((TextView) frame.get().findViewById(R.id.fragment_home_new_tv_city)).getText().toString());
		// Reads the stored city back into the static fields, so the code asserted is the one saved
		// by the pick.
		GaldetorAmApplication.readCityUserCode(app);
		assertEquals("330100", GaldetorAmApplication.CityCode);
	}

	@Test
	public void aCityTheShopDoesNotServeGivesShanghai() throws Exception {
		System.setProperty(LocationClient.LOCATION_PROPERTY, "西藏自治区,拉萨市,城关区,拉萨市城关区北京中路1号");
		CityLocationActivity city = Robolectric.buildActivity(CityLocationActivity.class).setup().get();
		ListView cities = cities(city);
		// The located city is not served, so the first row offers the default city instead of the
		// fix.
		assertEquals("上海市 [默认城市]", row(cities, 0, R.id.activity_citylocation_item_tv_name));
		cities.performItemClick(cities.getChildAt(0), 0, 0);
		assertEquals("上海市", GaldetorAmApplication.CityUser);
		assertEquals("310100", GaldetorAmApplication.CityCode);
	}

	@Test
	public void withGpsOffTheKeptCityStays() throws Exception {
		// Fixes the kept city in the static fields before the picker opens. With GPS off, these
		// must be left as they are.
		GaldetorAmApplication.CityUser = "南京市";
		GaldetorAmApplication.CityCode = "320100";
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		CityLocationActivity city = Robolectric.buildActivity(CityLocationActivity.class).setup().get();
		ListView cities = cities(city);
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("无法获取有效定位依据"));
		assertEquals("当前城市", row(cities, 0, R.id.activity_citylocation_item_tv_header));
		assertEquals("南京市", row(cities, 0, R.id.activity_citylocation_item_tv_name));
		assertEquals("320100", GaldetorAmApplication.CityCode);
	}

	/** The server's release becomes version 2 (the app is 1). */
	private void newRelease(String isupdate, String isAlert) {
		// Edits the server's stored release object in place, so the change holds for every later
		// request in this test.
		JsonObject release = server.data().map("version");
		release.addProperty("versionCode", "2");
		release.addProperty("versionName", "1.1");
		release.addProperty("isupdate", isupdate);
		release.addProperty("isAlert", isAlert);
	}

	private static UpdateVersionDialogFragment updateDialog(FrameTabActivity frame) throws InterruptedException {
		// The dialog comes from the release check's answer, so it appears only after the request
		// completes.
		waitFor(() -> frame.getSupportFragmentManager().findFragmentByTag("UpdateVersionDialogFragment") != null);
		return (UpdateVersionDialogFragment) frame.getSupportFragmentManager().findFragmentByTag("UpdateVersionDialogFragment");
	}

	@Test
	public void aNewerReleaseAtLaunchIsDownloadedAndHandedToTheInstaller() throws Exception {
		newRelease("0", "1");
		View update = updateDialog(launchToHome()).getView();
		assertEquals("版本更新", ((TextView) update.findViewById(R.id.dialog_update_version_title)).getText().toString());
		assertEquals("1. 首页分类浏览更流畅\n2. 修复已知问题\n",
				((TextView) update.findViewById(R.id.dialog_update_version_tv_msg)).getText().toString());
		update.findViewById(R.id.dialog_update_version_btn).performClick();
		// The installer intent is started only after the download ends, so the test waits for it
		// rather than reading the queue at once.
		waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
		Intent install = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		File apk = new File(install.getData().getPath());
		assertEquals("galdetor-1.0.apk", apk.getName());
		// A non-empty file shows bytes were really written, not just an empty file created.
		assertTrue(apk.length() > 0);
		assertEquals("下载成功", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aDownloadEndingAfterTheFrameClosedIsDropped() throws Exception {
		newRelease("0", "1");
		ActivityController<FrameTabActivity> frame = launchToHomeController();
		// Deletes any earlier file so that its appearance later proves this download finished.
		File apk = new File(GaldetorConstants.DOWLOAD_PATH, "galdetor-1.0.apk");
		apk.delete();
		updateDialog(frame.get()).getView().findViewById(R.id.dialog_update_version_btn).performClick();
		frame.get().finish();
		frame.pause().stop().destroy();
		waitFor(apk::exists);
		// No assertion follows; the test passes if the download's completion after destroy throws
		// nothing while the looper runs.
		idleAWhile();
	}

	@Test
	public void aDownloadEndingWhileTheAppIsAwayIsStillHandedToTheInstaller() throws Exception {
		newRelease("0", "1");
		ActivityController<FrameTabActivity> frame = launchToHomeController();
		updateDialog(frame.get()).getView().findViewById(R.id.dialog_update_version_btn).performClick();
		// Saving state before stop mirrors leaving the app, so the finished download lands while
		// the frame is in the background.
		frame.pause().saveInstanceState(new Bundle()).stop();
		waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
		assertEquals(Intent.ACTION_VIEW, shadowOf(app).getNextStartedActivity().getAction());
		frame.restart().start().resume();
		// After the return the update dialog is expected to be gone rather than shown again.
		assertNull(frame.get().getSupportFragmentManager().findFragmentByTag("UpdateVersionDialogFragment"));
	}

	@Test
	public void aRefusedForcedUpdateQuits() throws Exception {
		// With isupdate "1", the cancel button is expected to finish the frame instead of only
		// dismissing the dialog.
		newRelease("1", "1");
		FrameTabActivity frame = launchToHome();
		updateDialog(frame).getView().findViewById(R.id.dialog_update_version_cancel_btn).performClick();
		assertTrue(frame.isFinishing());
	}

	@Test
	public void theManualCheckInThePersonCentreOffersWhatTheLaunchCheckDoesNotAlert() throws Exception {
		// With isAlert "0" the launch check is expected to show nothing, as the null check below
		// asserts, yet a manual check still opens the dialog.
		newRelease("0", "0");
		FrameTabActivity frame = launchToHome();
		logIn("13800000001", "123456");
		assertNull(frame.getSupportFragmentManager().findFragmentByTag("UpdateVersionDialogFragment"));
		// Tab 4 holds the view with the version row clicked next.
		tab(frame, 4);
		frame.findViewById(R.id.fragment_person_versionLinear).performClick();
		assertEquals("版本更新", ((TextView) updateDialog(frame).getView().findViewById(R.id.dialog_update_version_title)).getText().toString());
	}
}

package com.galdetor.mobile.am;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.galdetor.mobile.R;
import com.galdetor.mobile.am.application.GaldetorAmApplication;
import com.galdetor.mobile.am.application.SharePrefUtils;
import com.galdetor.mobile.am.core.utils.PackageUtils;
import com.galdetor.mobile.am.core.utils.PreferencesUtils;
import com.galdetor.mobile.am.frame.FragmentTabHost;
import com.galdetor.mobile.am.frame.FrameTabActivity;
import com.galdetor.mobile.am.loginpage.LoginActivity;
import com.galdetor.mobile.am.loginpage.service.UserLoginService;
import com.galdetor.mobile.am.messagepage.MessagesManager;
import com.galdetor.mobile.am.welcomepage.WelcomeActivity;
import com.galdetor.mobile.am.welcomepage.dict.DictManager;
import com.galdetor.mobile.am.productlist.ProductListActivity;
import com.galdetor.mobile.am.productsort.ProductSortActivity;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import server.ShopServer;

/** Starts the server stand-in in-process on 127.0.0.1 and points the app at it. */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTestBase {
	protected ShopServer server;

	/**
	 * Robolectric makes a new Application for each test but keeps the app's static state: the
	 * singletons and the user kept from the last test are dropped, as a new process would have them.
	 */
	@Before
	public void dropStaticState() throws Exception {
		for (Class<?> singleton : new Class<?>[] {UserLoginService.class, DictManager.class, MessagesManager.class}) {
			for (Field field : singleton.getDeclaredFields()) {
				if (Modifier.isStatic(field.getModifiers()) && !Modifier.isFinal(field.getModifiers())
						&& !field.getType().isPrimitive()) {
					field.setAccessible(true);
					field.set(null, null);
				}
			}
		}
		// the screens of earlier tests are still registered with the default EventBus
		Field bus = EventBus.class.getDeclaredField("defaultInstance");
		bus.setAccessible(true);
		bus.set(null, null);
		SharePrefUtils.sharedPreferences = null;
		SharePrefUtils.setSharedPref(RuntimeEnvironment.getApplication());
		GaldetorAmApplication.initApplication();
		GaldetorAmApplication.activityManager.clear();
		GaldetorAmApplication.readCityUserCode(RuntimeEnvironment.getApplication());
	}

	@Before
	public void startServer() throws Exception {
		server = ShopServer.start(0);
		System.setProperty("galdetor.server", server.baseUrl());
	}

	@After
	public void stopServer() {
		server.stop();
		System.clearProperty("galdetor.server");
	}

	/** The intent of the next activity the app started; it must be of that class. */
	protected static Intent nextStarted(Class<? extends Activity> expected) {
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertNotNull("no activity started, expected " + expected.getSimpleName(), intent);
		assertEquals(expected.getName(), intent.getComponent().getClassName());
		return intent;
	}

	/** Opens the next activity the app started, as the system would. */
	protected static <T extends Activity> T openNext(Class<T> expected) {
		return Robolectric.buildActivity(expected, nextStarted(expected)).setup().get();
	}

	/** Logs in on the login screen as gotoLogin opens it; the app then keeps the user. */
	protected static void logIn(String phone, String password) throws InterruptedException {
		GaldetorAmApplication.gotoLogin(RuntimeEnvironment.getApplication(), null);
		logInOnScreen(phone, password);
	}

	/** Logs in on the login screen the app has just started. */
	protected static void logInOnScreen(String phone, String password) throws InterruptedException {
		LoginActivity login = openNext(LoginActivity.class);
		((EditText) login.findViewById(R.id.login_et_phonenum)).setText(phone);
		((EditText) login.findViewById(R.id.login_et_pwd)).setText(password);
		login.findViewById(R.id.login_btn_ok).performClick();
		waitFor(login::isFinishing);
	}

	/** A later start (guide seen, that city kept): launcher, welcome, then the frame. */
	protected static ActivityController<FrameTabActivity> laterStart(String city, String cityCode) {
		Application app = RuntimeEnvironment.getApplication();
		PreferencesUtils.putString(app, "isGuidePage", PackageUtils.getAppVersionName(app));
		GaldetorAmApplication.CityUser = city;
		GaldetorAmApplication.CityCode = cityCode;
		GaldetorAmApplication.setCityUserCode(app);
		Robolectric.buildActivity(WelcomeActivity.class,
				app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		return Robolectric.buildActivity(FrameTabActivity.class, nextStarted(FrameTabActivity.class)).setup();
	}

	/** A later start in Hangzhou, with the home tab loaded. */
	protected static FrameTabActivity launchToHome() throws InterruptedException {
		FrameTabActivity frame = laterStart("杭州市", "330100").get();
		waitFor(() -> frame.findViewById(R.id.homepage_gridview) != null);
		return frame;
	}

	/**
	 * A returning user in Shanghai launches the app, taps the person tab (个人中心), logs in on the
	 * login screen it opens and is back on the frame, which shows that tab.
	 */
	protected static ActivityController<FrameTabActivity> openPersonCentre(String phone, String password)
			throws InterruptedException {
		ActivityController<FrameTabActivity> frame = laterStart("上海市", "310100");
		((FragmentTabHost) frame.get().findViewById(android.R.id.tabhost)).setCurrentTab(4);
		frame.pause().stop();
		logInOnScreen(phone, password);
		frame.restart().resume();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(4, ((FragmentTabHost) frame.get().findViewById(android.R.id.tabhost)).getCurrentTab());
		return frame;
	}

	/** A later start of a logged-in user: the frame on the home tab with the server's category grid. */
	protected static FrameTabActivity frame(String phone, String password) throws Exception {
		logIn(phone, password);
		FrameTabActivity frame = laterStart("上海市", "310100").get();
		waitFor(() -> frame.findViewById(R.id.homepage_gridview) != null
				&& ((GridView) frame.findViewById(R.id.homepage_gridview)).getCount() > 0);
		return frame;
	}

	/** The home grid of user 13800000001 after a later start. */
	protected static GridView home() throws Exception {
		return (GridView) frame("13800000001", "123456").findViewById(R.id.homepage_gridview);
	}

	/** The home grid's category at index → the category screen with its products loaded. */
	protected static ProductSortActivity sortScreen(int index) throws Exception {
		return sortScreen(home(), index);
	}

	/** The category at index of a home grid → the category screen with its products loaded. */
	protected static ProductSortActivity sortScreen(GridView grid, int index) throws Exception {
		grid.performItemClick(grid.getChildAt(index), index, index);
		ProductSortActivity sort = openNext(ProductSortActivity.class);
		ListView products = (ListView) sort.findViewById(R.id.homepage_pinned_product_list);
		waitFor(() -> products.getAdapter() != null && products.getCount() > 0);
		return sort;
	}

	/** Resolves the implicit intent through the manifest and opens the list once its rows arrived. */
	protected static ProductListActivity listFrom(Intent intent) throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		intent.setClassName(app, app.getPackageManager().resolveActivity(intent, 0).activityInfo.name);
		ProductListActivity list = Robolectric.buildActivity(ProductListActivity.class, intent).setup().get();
		waitFor(() -> !list.isFinishing() && ShadowDialog.getLatestDialog() != null && !ShadowDialog.getLatestDialog().isShowing());
		return list;
	}

	/** Runs the main looper until the condition holds (a network answer delivered), at most 10 s. */
	protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue("timed out", condition.getAsBoolean());
	}
}

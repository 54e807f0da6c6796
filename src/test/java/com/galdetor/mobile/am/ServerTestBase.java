package com.galdetor.mobile.am;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.galdetor.mobile.R;
import com.galdetor.mobile.am.application.GaldetorAmApplication;
import com.galdetor.mobile.am.application.SharePrefUtils;
import com.galdetor.mobile.am.core.utils.PackageUtils;
import com.galdetor.mobile.am.core.utils.PreferencesUtils;
import com.galdetor.mobile.am.frame.FragmentTabHost;
import com.galdetor.mobile.am.frame.FrameSecondLevelActivity;
import com.galdetor.mobile.am.frame.FrameTabActivity;
import com.galdetor.mobile.am.loginpage.LoginActivity;
import com.galdetor.mobile.am.loginpage.service.UserLoginService;
import com.galdetor.mobile.am.messagepage.MessagesManager;
import com.galdetor.mobile.am.ordersubmit.OrderSubmitFragment;
import com.galdetor.mobile.am.welcomepage.WelcomeActivity;
import com.galdetor.mobile.am.welcomepage.dict.DictManager;
import com.galdetor.mobile.am.productlist.ProductListActivity;
import com.galdetor.mobile.am.productsort.ProductSortActivity;
import com.galdetor.mobile.am.productsort.bean.CategoryProductBean;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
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
		return launchToHomeController().get();
	}

	/** The same start, as its controller (to stop or close the frame). */
	protected static ActivityController<FrameTabActivity> launchToHomeController() throws InterruptedException {
		ActivityController<FrameTabActivity> frame = laterStart("杭州市", "330100");
		waitFor(() -> frame.get().findViewById(R.id.homepage_gridview) != null);
		return frame;
	}

	/**
	 * A returning user in Shanghai launches the app, taps the person tab (个人中心), logs in on the
	 * login screen it opens and is back on the frame, which shows that tab.
	 */
	protected static ActivityController<FrameTabActivity> openPersonCentre(String phone, String password)
			throws InterruptedException {
		ActivityController<FrameTabActivity> frame = laterStart("上海市", "310100");
		tab(frame.get(), 4);
		frame.pause().stop();
		logInOnScreen(phone, password);
		frame.restart().resume();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(4, ((FragmentTabHost) frame.get().findViewById(android.R.id.tabhost)).getCurrentTab());
		return frame;
	}

	/** Taps the frame's tab at index, as a user does; the frame then shows the tab it allows. */
	protected static FragmentTabHost tab(FrameTabActivity frame, int index) {
		FragmentTabHost tabs = (FragmentTabHost) frame.findViewById(android.R.id.tabhost);
		tabs.getTabWidget().getChildTabViewAt(index).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return tabs;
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

	/** The row of a category screen's list that shows the product of that name. */
	protected static View productRow(ListView list, String name) {
		for (int i = 0; i < list.getCount(); i++) {
			Object item = list.getAdapter().getItem(i);
			if (item instanceof CategoryProductBean && ((CategoryProductBean) item).getProductName().equals(name)) {
				return list.getAdapter().getView(i, null, list);
			}
		}
		throw new AssertionError("no row " + name);
	}

	/** The number of lines of the local cart. */
	protected static int localCartLines() {
		String kept = RuntimeEnvironment.getApplication().getSharedPreferences(GaldetorAmApplication.Shared_Pref, 0)
				.getString("productList", "");
		return kept.isEmpty() ? 0 : kept.split("xx").length;
	}

	/** "+" once on each named product of a category screen, each kept in the local cart. */
	protected static void plus(ProductSortActivity sort, String... names) throws InterruptedException {
		ListView list = (ListView) sort.findViewById(R.id.homepage_pinned_product_list);
		for (String name : names) {
			int lines = localCartLines();
			productRow(list, name).findViewById(R.id.shoppingcart_item_plus).performClick();
			waitFor(() -> localCartLines() == lines + 1);
		}
	}

	/** The mini-cart's settle on a screen → the checkout, once its delivery areas (OR022) are loaded. */
	protected static FrameSecondLevelActivity settle(Activity screen) throws Exception {
		settleStarted(screen);
		return checkoutLoaded(openNext(FrameSecondLevelActivity.class));
	}

	/** The mini-cart's settle on a screen, until the checkout is started (not yet opened). */
	protected static void settleStarted(Activity screen) throws InterruptedException {
		screen.findViewById(R.id.local_shoppingcart_ok).performClick();
		waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
	}

	/** The checkout a second-level screen shows, once its delivery areas (OR022) are loaded. */
	protected static FrameSecondLevelActivity checkoutLoaded(FrameSecondLevelActivity host) throws Exception {
		Field zones = OrderSubmitFragment.class.getDeclaredField("deliveryData");
		zones.setAccessible(true);
		Fragment checkout = host.getSupportFragmentManager().findFragmentById(R.id.frame_second_level_content);
		waitFor(() -> {
			try {
				return zones.get(checkout) != null;
			} catch (IllegalAccessException e) {
				throw new AssertionError(e);
			}
		});
		return host;
	}

	/** The fragment a second-level screen shows. */
	protected static Fragment shown(FrameSecondLevelActivity host) {
		shadowOf(Looper.getMainLooper()).idle();
		return host.getSupportFragmentManager().findFragmentById(R.id.frame_second_level_content);
	}

	/** The checkout's address row → the address form, which gets receiver, phone, detail and floor (with a lift). */
	protected static View addressForm(FrameSecondLevelActivity host, String name, String phone, String detail, String floor) {
		ListView rows = (ListView) host.findViewById(R.id.fragment_ordersubmint_list);
		rows.getAdapter().getView(0, null, rows).findViewById(R.id.fragment_ordersubmit_item_adressinfo_linear).performClick();
		View form = shown(host).getView();
		((EditText) form.findViewById(R.id.include_add_address_et_name)).setText(name);
		((EditText) form.findViewById(R.id.include_add_address_et_phone)).setText(phone);
		((EditText) form.findViewById(R.id.include_add_address_et_detail)).setText(detail);
		((EditText) form.findViewById(R.id.include_add_address_et_floor_num)).setText(floor);
		form.findViewById(R.id.elevator_have_tv).performClick();
		return form;
	}

	/** The address form's area row → the area picked from the city's delivery areas, then 确定: back on the checkout. */
	protected static void pickAreaAndSave(FrameSecondLevelActivity host, View form, int area) {
		form.findViewById(R.id.include_add_address_city_linear).performClick();
		shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(area);
		form.findViewById(R.id.include_add_address_btn_location).performClick();
		assertTrue(shown(host) instanceof OrderSubmitFragment);
	}

	/** The texts of a view's visible text views, joined by "|". */
	protected static String texts(View view) {
		if (view.getVisibility() != View.VISIBLE) {
			return "";
		}
		if (view instanceof TextView) {
			return ((TextView) view).getText().toString();
		}
		StringBuilder texts = new StringBuilder();
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			String text = texts(((ViewGroup) view).getChildAt(i));
			texts.append(texts.length() > 0 && !text.isEmpty() ? "|" : "").append(text);
		}
		return texts.toString();
	}

	/** Each row of the checkout as shown. */
	protected static List<String> checkoutRows(FrameSecondLevelActivity host) {
		ListView list = (ListView) shown(host).getView().findViewById(R.id.fragment_ordersubmint_list);
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			rows.add(texts(list.getAdapter().getView(i, null, list)));
		}
		return rows;
	}

	/** Waits until the checkout shows the freight the server priced (FR001 answered). */
	protected static void priced(FrameSecondLevelActivity host) throws InterruptedException {
		waitFor(() -> !checkoutRows(host).contains("配送费：|0.00"));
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

	/** Runs the main looper for half a second, so that an answer already sent is delivered. */
	protected static void idleAWhile() throws InterruptedException {
		for (int i = 0; i < 50; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
	}
}

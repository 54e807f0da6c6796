/*
 * Robolectric tests of the app's start from the manifest's launcher intent: the welcome screen,
 * then the guide and city pick on a first run, then the tab frame with the server's categories.
 * The welcome screen starts the next screen only after a delay, which the tests run by idling the
 * main looper for 3 s. Each step reads the application's queue of started activities to open the
 * next screen.
 */
package com.galdetor.mobile.am;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.galdetor.mobile.R;
import com.galdetor.mobile.am.application.GaldetorAmApplication;
import com.galdetor.mobile.am.citylocation.CityLocationActivity;
import com.galdetor.mobile.am.core.utils.PackageUtils;
import com.galdetor.mobile.am.core.utils.PreferencesUtils;
import com.galdetor.mobile.am.frame.FrameTabActivity;
import com.galdetor.mobile.am.guidepage.GuidePageActivity;
import com.galdetor.mobile.am.welcomepage.WelcomeActivity;
import com.galdetor.mobile.am.welcomepage.dict.DictManager;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The program's start from the manifest's launcher. */
public class StartTest extends ServerTestBase {

	private final Application app = RuntimeEnvironment.getApplication();

	private void launch() {
		Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// Checks that the manifest's launcher resolves to the welcome screen.
		assertEquals(WelcomeActivity.class.getName(), launcher.getComponent().getClassName());
		Robolectric.buildActivity(WelcomeActivity.class, launcher).setup();
	}

	/** The home tab's category grid, once the server's banners and categories are shown. */
	private static GridView homeGrid(FrameTabActivity frame) throws InterruptedException {
		// The grid exists before it has items; a count above zero means the server's answer was
		// shown.
		waitFor(() -> frame.findViewById(R.id.homepage_gridview) != null
				&& ((GridView) frame.findViewById(R.id.homepage_gridview)).getCount() > 0);
		return (GridView) frame.findViewById(R.id.homepage_gridview);
	}

	@Test
	public void firstRunShowsGuideThenCityPickThenHomeWithServerData() throws Exception {
		launch();
		DictManager dict = DictManager.getInstance(app);
		// The dictionary loads asynchronously; a non-null map means it has arrived.
		waitFor(() -> dict.getDictMap() != null);
		assertEquals("泥沙石砖", dict.getDictShowData("@!@1001"));
		// Three seconds of looper time let the welcome screen's delayed start fire.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

		GuidePageActivity guide = openNext(GuidePageActivity.class);
		ViewPager pages = (ViewPager) guide.findViewById(R.id.guide_page_vp);
		// The enter button belongs to the last page only.
		pages.setCurrentItem(pages.getAdapter().getCount() - 1);
		shadowOf(Looper.getMainLooper()).idle();
		// The ViewPager also keeps neighbouring pages as children, so only the page whose button
		// is visible is clicked.
		for (int i = 0; i < pages.getChildCount(); i++) {
			View enter = pages.getChildAt(i).findViewById(R.id.guide_page_item_btn_enter);
			if (enter.getVisibility() == View.VISIBLE) {
				enter.performClick();
			}
		}

		ActivityController<FrameTabActivity> frame = Robolectric.buildActivity(FrameTabActivity.class,
				nextStarted(FrameTabActivity.class)).setup();
		// no user and no city yet: the city is picked first
		CityLocationActivity city = openNext(CityLocationActivity.class);
		// The city screen covers the frame, so the frame is stopped as the system would stop it.
		frame.pause().stop();
		ListView cities = (ListView) city.findViewById(R.id.activity_city_location_lv_citys);
		// More than two rows means the server's city list has arrived.
		waitFor(() -> cities.getCount() > 2);
		int beijing = -1;
		// Position 0 is not searched, and the last matching position is kept.
		for (int i = 1; i < cities.getCount(); i++) {
			if ("北京市".equals(cities.getItemAtPosition(i).toString())) {
				beijing = i;
			}
		}
		cities.performItemClick(cities.getChildAt(beijing), beijing, beijing);
		// The city pick starts the frame again; the intent goes to the existing frame, which is
		// restarted.
		frame.newIntent(nextStarted(FrameTabActivity.class)).restart().resume();
		assertEquals("110100", GaldetorAmApplication.CityCode);

		GridView grid = homeGrid(frame.get());
		assertEquals(4, grid.getCount());
		assertEquals("泥沙石砖", ((TextView) grid.getAdapter().getView(0, null, grid)
				.findViewById(R.id.fragment_homepage_griditem_label)).getText().toString());
	}

	@Test
	public void laterStartSkipsTheGuideAndTheCityPick() throws Exception {
		// Storing the current version name under isGuidePage marks the guide as seen.
		PreferencesUtils.putString(app, "isGuidePage", PackageUtils.getAppVersionName(app));
		GaldetorAmApplication.CityUser = "杭州市";
		GaldetorAmApplication.CityCode = "330100";
		GaldetorAmApplication.setCityUserCode(app);
		// Clears the code only in memory, so the later check shows that launching reads it back
		// from the stored city.
		GaldetorAmApplication.CityCode = "";

		launch();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		FrameTabActivity frame = openNext(FrameTabActivity.class);
		// Nothing opens after the frame, so no city pick is shown.
		assertNull(shadowOf(app).getNextStartedActivity());
		assertEquals("330100", GaldetorAmApplication.CityCode);
		assertEquals(4, homeGrid(frame).getCount());
	}

	@Test
	public void leavingTheWelcomeScreenEarlyOpensNothing() throws Exception {
		Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		ActivityController<WelcomeActivity> welcome = Robolectric.buildActivity(WelcomeActivity.class, launcher).setup();
		// The screen is left and destroyed before its delay ends; idling afterwards shows the
		// delayed start opens nothing.
		welcome.get().onBackPressed();
		welcome.pause().stop().destroy();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertNull(shadowOf(app).getNextStartedActivity());
	}
}

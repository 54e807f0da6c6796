package com.galdetor.mobile.am;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.galdetor.mobile.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import server.ShopServer;

/**
 * The start (README): runs the server stand-in, launches the manifest's launcher activity under
 * Robolectric, runs the main looper and follows each activity the app starts, printing each screen
 * and writing its screenshot to target/screens/. Where a screen waits for the user (the guide's
 * last page, the city list), it taps as a first-time user would. The host's part: it asserts
 * nothing, and `mvn test` does not run it (run it with -Dtest=AppStart).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

	@Test
	public void start() throws Exception {
		ShopServer server = ShopServer.start(0);
		System.setProperty("galdetor.server", server.baseUrl());
		Application app = RuntimeEnvironment.getApplication();
		Map<String, ActivityController<? extends Activity>> live = new HashMap<>();
		try {
			Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
			for (int screen = 1; intent != null && screen <= 10; screen++) {
				String name = intent.getComponent().getClassName();
				ActivityController<? extends Activity> controller = live.get(name);
				if (controller == null) {
					controller = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), intent)
							.setup();
					live.put(name, controller);
				} else {
					controller.newIntent(intent).restart().resume();
				}
				Activity activity = controller.get();
				settle();
				System.out.println("screen " + screen + ": " + activity.getClass().getSimpleName() + " \""
						+ activity.getTitle() + "\"");
				screenshot(activity, String.format("%02d-%s.png", screen, activity.getClass().getSimpleName()));
				intent = shadowOf(app).getNextStartedActivity();
				if (intent == null && tapAsUser(activity)) {
					settle();
					intent = shadowOf(app).getNextStartedActivity();
				}
				if (intent != null && !activity.isFinishing()) {
					controller.pause().stop();
				}
			}
		} finally {
			server.stop();
		}
	}

	/** Runs the main looper for a few seconds of the app's clock while network answers arrive. */
	private static void settle() throws InterruptedException {
		for (int i = 0; i < 40; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(25);
		}
	}

	/** The taps a first-time user makes on a screen that waits: true when one was made. */
	private static boolean tapAsUser(Activity activity) {
		View pager = activity.findViewById(R.id.guide_page_vp);
		if (pager != null) {
			((android.support.v4.view.ViewPager) pager).setCurrentItem(2);
			shadowOf(Looper.getMainLooper()).idle();
			for (View enter : activity.getWindow().getDecorView().getTouchables()) {
				if (enter.getId() == R.id.guide_page_item_btn_enter && enter.isShown()) {
					return enter.performClick();
				}
			}
		}
		View cities = activity.findViewById(R.id.activity_city_location_lv_citys);
		if (cities != null && ((ListView) cities).getCount() > 1) {
			return ((ListView) cities).performItemClick(((ListView) cities).getChildAt(1), 1, 1);
		}
		return false;
	}

	private static void screenshot(Activity activity, String fileName) throws Exception {
		View decor = activity.getWindow().getDecorView();
		if (decor.getWidth() == 0 || decor.getHeight() == 0) {
			return;
		}
		Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		File out = new File("target/screens", fileName);
		out.getParentFile().mkdirs();
		try (OutputStream os = new FileOutputStream(out)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
		}
	}
}

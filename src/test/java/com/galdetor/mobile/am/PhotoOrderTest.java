/*
 * Tests the photo order form started by the frame's centre button. Before each test, external
 * storage is marked as mounted and a media store provider is registered, so the camera path can
 * run. addPhoto taps the form's plus tile, picks the picker or camera row in the dialog and
 * answers the request the form starts: with a picked file's URI, or by writing a JPEG where the
 * camera was told to save. One test submits two photos and checks the order the server stored and
 * the fields the form remembers. The other submits with no photo.
 */
package com.galdetor.mobile.am;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;

import com.galdetor.mobile.R;
import com.galdetor.mobile.am.frame.FrameTabActivity;
import com.galdetor.mobile.am.homepage.UploadImagsActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The photo order (一键下单) from the frame's centre button. */
public class PhotoOrderTest extends ServerTestBase {

	/**
	 * The phone's media store, which Android (API 29 on) asks to scan a camera's file:// output
	 * before it starts the camera; it answers the file's address as it is.
	 */
	public static class MediaStoreStandIn extends ContentProvider {
		@Override
		public Bundle call(String method, String arg, Bundle extras) {
			Bundle out = new Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
			return out;
		}

		/**
		 * Returning true from onCreate lets the provider register; the other operations return
		 * null or 0 and are not used by these tests.
		 */
		public boolean onCreate() { return true; }
		public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
		public String getType(Uri u) { return null; }
		public Uri insert(Uri u, ContentValues v) { return null; }
		public int delete(Uri u, String s, String[] a) { return 0; }
		public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
	}

	/** The phone has its storage card in (Robolectric's default is none) and a media store. */
	@Before
	public void mountStorage() {
		// Robolectric reports no external storage by default.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Registered under the media store's authority, so calls the app makes to MediaStore reach
		// this provider.
		Robolectric.setupContentProvider(MediaStoreStandIn.class, MediaStore.AUTHORITY);
	}

	private static UploadImagsActivity openForm(FrameTabActivity frame) throws InterruptedException {
		frame.findViewById(R.id.homepage_shutter_container).performClick();
		UploadImagsActivity form = openNext(UploadImagsActivity.class);
		Spinner areas = (Spinner) form.findViewById(R.id.upload_work_area_spinner);
		// The form loads its area list from the server; the tests need both entries, as the first
		// test selects index 1.
		waitFor(() -> areas.getAdapter() != null && areas.getCount() == 2);
		return form;
	}

	private static void writePicture(File file) throws Exception {
		// Creates the parent folders first, since the camera's output folder may not exist yet.
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			// A blank 64 × 48 bitmap compressed at quality 90 gives a real JPEG file for the form
			// to read.
			Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
	}

	/** Taps the plus tile and the dialog's row; answers the picker or camera the form starts as it would. */
	private static void addPhoto(UploadImagsActivity form, String source, Uri picked) throws Exception {
		ViewGroup tiles = (ViewGroup) form.findViewById(R.id.upload_pic_container);
		// The last tile is the plus tile, so its index is count − 1 before any photo is added.
		int count = tiles.getChildCount();
		tiles.getChildAt(count - 1).findViewById(R.id.activity_delivery_needs_pic_icon).performClick();
		// The dialog's rows are found by tag, which equals the row's text, e.g. "本地相册" or "在线拍照".
		ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewWithTag(source).performClick();
		ShadowActivity.IntentForResult request = shadowOf(form).getNextStartedActivityForResult();
		Intent result = null;
		// The picker answers with the file's URI; the camera answers with no data and the picture
		// is written at the EXTRA_OUTPUT path it was given.
		if (picked != null) {
			result = new Intent().setData(picked);
		} else {
			writePicture(new File(((Uri) request.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
		}
		shadowOf(form).receiveResult(request.intent, Activity.RESULT_OK, result);
		// Each added photo adds one tile, so the wait ends when the count is one more than before.
		waitFor(() -> tiles.getChildCount() == count + 1);
	}

	/**
	 * Sets the text directly; no key events are sent.
	 */
	private static void type(Activity form, int id, String text) {
		((EditText) form.findViewById(id)).setText(text);
	}

	@Test
	public void photosFromThePickerAndTheCameraBecomeAnOrderAndTheFormRemembersTheReceiver() throws Exception {
		FrameTabActivity frame = openPersonCentre("13800000001", "123456").get();
		UploadImagsActivity form = openForm(frame);
		// The picked file lives in the app's own files folder.
		File picture = new File(RuntimeEnvironment.getApplication().getFilesDir(), "list.jpg");
		writePicture(picture);
		addPhoto(form, "本地相册", Uri.fromFile(picture));
		addPhoto(form, "在线拍照", null);
		type(form, R.id.upload_receiver_name_et, "王师傅");
		type(form, R.id.upload_receiver_number_et, "13800000001");
		type(form, R.id.upload_work_address_et, "七莘路100弄3号 2-101室");
		type(form, R.id.include_add_address_et_floor_num, "6");
		// Tapping the elevator option is what the server records as hasLift "1".
		form.findViewById(R.id.elevator_have_tv).performClick();
		((Spinner) form.findViewById(R.id.upload_work_area_spinner)).setSelection(1);
		form.findViewById(R.id.upload_work_commit).performClick();
		waitFor(form::isFinishing);
		Thread.sleep(200); // a failure that the upload reports after the answer would follow at once
		// Runs the toasts queued on the main looper before the latest toast is checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("订单已提交，客服会尽快与您电话确认", ShadowToast.getTextOfLatestToast());

		JsonArray orders = server.data().list("imgOrders");
		JsonObject order = orders.get(orders.size() - 1).getAsJsonObject();
		assertEquals("闵行区", order.get("zoneName").getAsString());
		assertEquals("u1001", order.get("userId").getAsString());
		assertEquals("1", order.get("hasLift").getAsString());
		// The stored address has the spaces and dash of the typed text removed: "七莘路100弄3号 2-101室"
		// becomes "七莘路100弄3号2101室".
		assertEquals("七莘路100弄3号2101室", order.get("receiverAddress").getAsString());
		assertEquals(2, order.getAsJsonArray("photos").size());

		// A new form on the same frame comes back filled with the last receiver, the address as it
		// was typed, and the area index.
		UploadImagsActivity again = openForm(frame);
		assertEquals("王师傅", ((EditText) again.findViewById(R.id.upload_receiver_name_et)).getText().toString());
		assertEquals("七莘路100弄3号 2-101室", ((EditText) again.findViewById(R.id.upload_work_address_et)).getText().toString());
		assertEquals(1, ((Spinner) again.findViewById(R.id.upload_work_area_spinner)).getSelectedItemPosition());
	}

	@Test
	public void noPhotoGetsTheFormsMessageAndTwoTypedCharactersStay() throws Exception {
		UploadImagsActivity form = openForm(openPersonCentre("13800000001", "123456").get());
		type(form, R.id.upload_description_et, "急用");
		// The two typed characters are kept as typed.
		assertEquals("急用", ((EditText) form.findViewById(R.id.upload_description_et)).getText().toString());
		form.findViewById(R.id.upload_work_commit).performClick();
		// The form refuses to submit without a photo and shows its message at once.
		assertEquals("请上传图片", ShadowToast.getTextOfLatestToast());
		// The server's list still holds its two orders, so no order was added.
		assertEquals(2, server.data().list("imgOrders").size());
	}
}

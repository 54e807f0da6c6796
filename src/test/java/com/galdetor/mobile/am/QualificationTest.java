/*
 * Drives the qualification screens reached from the person tab: the first certification with a
 * phone SMS code and a sales name, the state the person tab then shows, a rejected application's
 * reason, and for a certified account the company-data form with its area spinner and a photo
 * picked from the gallery. fillForm requests an SMS code and reads it back from the server,
 * companyForm logs in and opens the form once its areas have loaded, fill sets the text fields,
 * and pickPhotoAndSubmit writes a JPEG, returns it as the gallery's result and submits. Assertions
 * read both the screens and the server's stored records, and some tests change those records first
 * to put an account into a given state.
 */
package com.galdetor.mobile.am;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.galdetor.mobile.am.PersonCentreTest.text;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;

import com.galdetor.mobile.R;
import com.galdetor.mobile.am.frame.FrameTabActivity;
import com.galdetor.mobile.am.personcenter.PersonQualityCertifyActivity;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Enterprise qualification from the person tab. */
public class QualificationTest extends ServerTestBase {

	/**
	 * The tests both read and change this record; setting bak1 on it is what the person tab shows
	 * after the frame is cycled, so the returned object is the one the server answers from.
	 */
	private JsonObject account(int i) {
		return server.data().list("accounts").get(i).getAsJsonObject();
	}

	/** The certification form of the person tab's 资质认证 row, filled with the phone's SMS code. */
	private PersonQualityCertifyActivity fillForm(FrameTabActivity frame, String salesName) throws Exception {
		frame.findViewById(R.id.fragment_person_authLinear).performClick();
		PersonQualityCertifyActivity form = openNext(PersonQualityCertifyActivity.class);
		assertEquals("未认证", text(form, R.id.fragment_person_myauth_verify_status));
		((EditText) form.findViewById(R.id.fragment_person_myauth_et_phone)).setText("13800000001");
		// Tapping the verify area asks the server to send a code; the test waits until the server
		// has recorded one for this phone.
		form.findViewById(R.id.fragment_person_myauth_et_phone_verify_area).performClick();
		waitFor(() -> server.lastSmsCode("13800000001") != null);
		((EditText) form.findViewById(R.id.fragment_person_myauth_et_phone_verify)).setText(server.lastSmsCode("13800000001"));
		((EditText) form.findViewById(R.id.fragment_person_myauth_et_bd)).setText(salesName);
		return form;
	}

	@Test
	public void submitMakesTheAccountBeingCertifiedThenShowsTheServersVerdict() throws Exception {
		ActivityController<FrameTabActivity> frame = openPersonCentre("13800000001", "123456");
		PersonQualityCertifyActivity form = fillForm(frame.get(), "陈经理");
		form.findViewById(R.id.fragment_person_myauth_btn).performClick();
		// The toast is the signal that the submit has come back; the status text and hidden button
		// are checked only after it.
		waitFor(() -> "认证中...".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("认证中", text(form, R.id.fragment_person_myauth_verify_status));
		assertEquals(View.GONE, form.findViewById(R.id.fragment_person_myauth_btn).getVisibility());
		// The account's bak1 moves from @!@6101, the value the wrong-code test sees unchanged, to
		// @!@6102.
		assertEquals("@!@6102", account(0).get("bak1").getAsString());
		assertEquals("陈经理", server.data().list("certifications").get(0).getAsJsonObject().get("bdName").getAsString());

		// Cycling the frame through pause, stop, restart and resume is what makes the tab show the
		// new state; the expected texts end with a space.
		frame.pause().stop().restart().resume();
		waitFor(() -> text(frame.get(), R.id.fragment_person_authMsg).equals("认证审核中 "));
		// Setting @!@6103 on the record directly, then cycling again, turns the tab to 已认证.
		account(0).addProperty("bak1", "@!@6103");
		frame.pause().stop().restart().resume();
		waitFor(() -> text(frame.get(), R.id.fragment_person_authMsg).equals("已认证 "));
	}

	@Test
	public void aWrongCodeGetsTheServersMessageAndNoSalesNameTheFormsOwn() throws Exception {
		PersonQualityCertifyActivity form = fillForm(openPersonCentre("13800000001", "123456").get(), "");
		form.findViewById(R.id.fragment_person_myauth_btn).performClick();
		// An empty sales name is refused by the form itself, so the toast is already there without
		// waiting.
		assertEquals("请输入销售人员姓名！", ShadowToast.getTextOfLatestToast());

		((EditText) form.findViewById(R.id.fragment_person_myauth_et_bd)).setText("陈经理");
		((EditText) form.findViewById(R.id.fragment_person_myauth_et_phone_verify)).setText("000000x");
		form.findViewById(R.id.fragment_person_myauth_btn).performClick();
		waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("@!@6101", account(0).get("bak1").getAsString());
		assertEquals("未认证", text(form, R.id.fragment_person_myauth_verify_status));
	}

	@Test
	public void aRejectedApplicationShowsTheServersReason() throws Exception {
		// Both fields are set before the person tab opens, so its first load already shows the
		// rejection and the review screen shows the reason.
		account(0).addProperty("bak1", "@!@6102");
		account(0).addProperty("checkMessage", "营业执照照片不清晰，请重新提交");
		FrameTabActivity frame = openPersonCentre("13800000001", "123456").get();
		waitFor(() -> text(frame, R.id.fragment_person_authMsg).equals("认证未通过 "));
		frame.findViewById(R.id.fragment_person_authLinear).performClick();
		PersonQualityCertifyActivity review = openNext(PersonQualityCertifyActivity.class);
		waitFor(() -> text(review, R.id.fragment_myauthing_msg).equals("营业执照照片不清晰，请重新提交"));
		assertEquals("认证未通过", text(review, R.id.fragment_myauthing_state));
		// The phone is shown with its fourth to seventh digits masked: 13800000001 becomes
		// 138****0001.
		assertEquals("138****0001", text(review, R.id.fragment_myauthing_phone));
	}

	/** A later start of a certified account, its person tab's 资质认证 → the company-data form, areas loaded. */
	private static PersonQualityCertifyActivity companyForm(String phone, String password) throws Exception {
		logIn(phone, password);
		tab(laterStart("上海市", "310100").get(), 4).findViewById(R.id.fragment_person_authLinear).performClick();
		PersonQualityCertifyActivity form = openNext(PersonQualityCertifyActivity.class);
		// The form is returned only once the area spinner has items, so a test can select an area
		// straight away.
		waitFor(() -> ((Spinner) form.findViewById(R.id.quality_area_spinner)).getCount() > 0);
		return form;
	}

	/** The form's fields, with the company and its boss named. */
	private static void fill(PersonQualityCertifyActivity form, String company, String boss) {
		// ids and values are parallel arrays of seven; an empty boss leaves the last field blank,
		// which the form refuses with its own toast.
		int[] ids = {R.id.quality_company_name, R.id.quality_bd_name, R.id.quality_id_card, R.id.quality_license_no,
				R.id.quality_store_name, R.id.quality_company_address, R.id.quality_boss_name};
		String[] values = {company, "陈经理", "330106199001011234", "91330100MA2B000002", "好建材滨江店", "杭州市滨江区长河路1号", boss};
		for (int i = 0; i < ids.length; i++) {
			((EditText) form.findViewById(ids[i])).setText(values[i]);
		}
	}

	/** The form's photo tile → 本地相册 → a picture picked, then 提交 until the server's answer shows. */
	private static void pickPhotoAndSubmit(PersonQualityCertifyActivity form, String answer) throws Exception {
		File picture = new File(RuntimeEnvironment.getApplication().getFilesDir(), "licence.jpg");
		try (FileOutputStream out = new FileOutputStream(picture)) {
			// A 64 by 48 JPEG at quality 90 gives the picker a real image file to decode.
			Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		ViewGroup tiles = (ViewGroup) form.findViewById(R.id.quality_pic_container);
		tiles.getChildAt(0).findViewById(R.id.activity_delivery_needs_pic_icon).performClick();
		// The chooser's option is found by its tag, 本地相册, in the dialog's decor view.
		ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewWithTag("本地相册").performClick();
		ShadowActivity.IntentForResult pick = shadowOf(form).getNextStartedActivityForResult();
		// The gallery is not run; its result is handed straight back with a file URI for the
		// picture.
		shadowOf(form).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
		// The container holding two tiles marks the picked photo as taken in; the submit comes
		// only after that.
		waitFor(() -> tiles.getChildCount() == 2);
		form.findViewById(R.id.quality_commit).performClick();
		waitFor(() -> answer.equals(ShadowToast.getTextOfLatestToast()));
	}

	/**
	 * A photo taken with the phone turned (its EXIF says rotate 90), picked from the gallery, is saved
	 * and shown upright.
	 */
	@Test
	public void aPickedPhotoTakenWithThePhoneTurnedIsSavedUpright() throws Exception {
		// External storage is reported mounted before the form opens, as the picked photo is saved
		// there.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		PersonQualityCertifyActivity form = companyForm("13900000002", "654321");
		File picture = new File(RuntimeEnvironment.getApplication().getFilesDir(), "turned.jpg");
		try (FileOutputStream out = new FileOutputStream(picture)) {
			Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		ExifInterface exif = new ExifInterface(picture.getPath());
		// The saved file keeps its 64 by 48 pixels but gains an EXIF orientation of rotate 90.
		exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
		exif.saveAttributes();
		// the gallery's row for the picture: its file path in the data column
		Uri uri = Uri.parse("content://com.galdetor.test.gallery/images/7");
		ShadowContentResolver gallery = shadowOf(form.getContentResolver());
		gallery.setCursor(uri, new BaseCursor() {
			@Override
			public boolean moveToFirst() {
				return true;
			}

			@Override
			public int getColumnIndex(String column) {
				return MediaStore.Images.Media.DATA.equals(column) ? 1 : 0;
			}

			@Override
			public String getString(int column) {
				return column == 1 ? picture.getPath() : "7";
			}

			@Override
			public void close() {
			}
		});
		// Supplier cannot throw a checked exception, so an IOException from opening the file is
		// rethrown as UncheckedIOException.
		gallery.registerInputStreamSupplier(uri, () -> {
			try {
				return new FileInputStream(picture);
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
		});

		ViewGroup tiles = (ViewGroup) form.findViewById(R.id.quality_pic_container);
		tiles.getChildAt(0).findViewById(R.id.activity_delivery_needs_pic_icon).performClick();
		ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewWithTag("本地相册").performClick();
		ShadowActivity.IntentForResult pick = shadowOf(form).getNextStartedActivityForResult();
		// This time the result carries the content URI, so the form resolves the picture through
		// the content resolver set up above.
		shadowOf(form).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(uri));
		waitFor(() -> tiles.getChildCount() == 2);
		BitmapFactory.Options saved = new BitmapFactory.Options();
		saved.inJustDecodeBounds = true;
		// The saved file's path is the icon's tag; decoding with inJustDecodeBounds reads its size
		// without loading pixels.
		BitmapFactory.decodeFile((String) tiles.getChildAt(0).findViewById(R.id.activity_delivery_needs_pic_icon).getTag(), saved);
		// 64 wide by 48 high in, 48 wide by 64 high out: width and height swap after the 90 degree
		// rotation.
		assertEquals("48x64", saved.outWidth + "x" + saved.outHeight);
	}

	/**
	 * Two certified accounts file their company data through 资质认证's form, each with a picked photo: the
	 * server keeps each under its userId; the form's own checks send nothing; the accounts stay certified.
	 */
	@Test
	public void certifiedAccountsFileTheirCompanyDataWithAPickedPhoto() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		PersonQualityCertifyActivity form = companyForm("13900000002", "654321");
		fill(form, "杭州好建材有限公司", "");
		form.findViewById(R.id.quality_commit).performClick();
		// With the boss name empty the form refuses with its own toast.
		assertEquals("请输入法人姓名", ShadowToast.getTextOfLatestToast());
		fill(form, "杭州好建材有限公司", "李大山");
		form.findViewById(R.id.quality_commit).performClick();
		// With all fields set but no photo the form still refuses, and the companies map below
		// stays empty, so neither refusal reached the server.
		assertEquals("请上传图片", ShadowToast.getTextOfLatestToast());
		// The same companies object is read again at the end, where it must hold both accounts'
		// entries.
		JsonObject companies = server.data().map("companies");
		assertEquals(0, companies.size());
		((Spinner) form.findViewById(R.id.quality_area_spinner)).setSelection(1);
		pickPhotoAndSubmit(form, "杭州好建材有限公司 的资料已提交");

		form = companyForm("13700000003", "111222");
		fill(form, "张记建材", "张大山");
		pickPhotoAndSubmit(form, "张记建材 的资料已提交");

		assertEquals("330108", companies.getAsJsonObject("u1002").get("areaID").getAsString());
		assertEquals("李大山", companies.getAsJsonObject("u1002").get("companyBossName").getAsString());
		assertEquals("张大山", companies.getAsJsonObject("u1003").get("companyBossName").getAsString());
		for (String userId : new String[] {"u1002", "u1003"}) {
			String path = companies.getAsJsonObject(userId).getAsJsonArray("photos").get(0).getAsString();
			// Each company's first photo path keys an upload whose Base64 text starts with the
			// prefix checked here.
			assertTrue(server.data().map("uploads").getAsJsonObject(path).get("base64").getAsString().startsWith("/9j/"));
		}
		// After filing its company data, the account at index 2 still has bak1 @!@6103.
		assertEquals("@!@6103", account(2).get("bak1").getAsString());
	}
}

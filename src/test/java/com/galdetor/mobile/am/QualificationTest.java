package com.galdetor.mobile.am;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.galdetor.mobile.am.PersonCentreTest.text;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.EditText;

import com.galdetor.mobile.R;
import com.galdetor.mobile.am.frame.FrameTabActivity;
import com.galdetor.mobile.am.personcenter.PersonQualityCertifyActivity;
import com.galdetor.mobile.am.personcenter.request.AuthCommitRequest;
import com.google.gson.JsonObject;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.io.File;
import java.io.FileOutputStream;

import org.apache.http.Header;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Enterprise qualification from the person tab. */
public class QualificationTest extends ServerTestBase {

	private JsonObject account(int i) {
		return server.data().list("accounts").get(i).getAsJsonObject();
	}

	/** The certification form of the person tab's 资质认证 row, filled with the phone's SMS code. */
	private PersonQualityCertifyActivity fillForm(FrameTabActivity frame, String salesName) throws Exception {
		frame.findViewById(R.id.fragment_person_authLinear).performClick();
		PersonQualityCertifyActivity form = openNext(PersonQualityCertifyActivity.class);
		assertEquals("未认证", text(form, R.id.fragment_person_myauth_verify_status));
		((EditText) form.findViewById(R.id.fragment_person_myauth_et_phone)).setText("13800000001");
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
		waitFor(() -> "认证中...".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("认证中", text(form, R.id.fragment_person_myauth_verify_status));
		assertEquals(View.GONE, form.findViewById(R.id.fragment_person_myauth_btn).getVisibility());
		assertEquals("@!@6102", account(0).get("bak1").getAsString());
		assertEquals("陈经理", server.data().list("certifications").get(0).getAsJsonObject().get("bdName").getAsString());

		frame.pause().stop().restart().resume();
		waitFor(() -> text(frame.get(), R.id.fragment_person_authMsg).equals("认证审核中 "));
		account(0).addProperty("bak1", "@!@6103");
		frame.pause().stop().restart().resume();
		waitFor(() -> text(frame.get(), R.id.fragment_person_authMsg).equals("已认证 "));
	}

	@Test
	public void aWrongCodeGetsTheServersMessageAndNoSalesNameTheFormsOwn() throws Exception {
		PersonQualityCertifyActivity form = fillForm(openPersonCentre("13800000001", "123456").get(), "");
		form.findViewById(R.id.fragment_person_myauth_btn).performClick();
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
		account(0).addProperty("bak1", "@!@6102");
		account(0).addProperty("checkMessage", "营业执照照片不清晰，请重新提交");
		FrameTabActivity frame = openPersonCentre("13800000001", "123456").get();
		waitFor(() -> text(frame, R.id.fragment_person_authMsg).equals("认证未通过 "));
		frame.findViewById(R.id.fragment_person_authLinear).performClick();
		PersonQualityCertifyActivity review = openNext(PersonQualityCertifyActivity.class);
		waitFor(() -> text(review, R.id.fragment_myauthing_msg).equals("营业执照照片不清晰，请重新提交"));
		assertEquals("认证未通过", text(review, R.id.fragment_myauthing_state));
		assertEquals("138****0001", text(review, R.id.fragment_myauthing_phone));
	}

	/** AuthCommitRequest (no screen sends it) posts the company's data and licence photo. */
	@Test
	public void theCompanyDataUploadFilesTheApplicationWithItsPhoto() throws Exception {
		logIn("13800000001", "123456");
		File photo = new File(RuntimeEnvironment.getApplication().getFilesDir(), "licence.jpg");
		try (FileOutputStream out = new FileOutputStream(photo)) {
			Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		int[] status = {0};
		new AuthCommitRequest(RuntimeEnvironment.getApplication(), "u1001", "上海好建材有限公司", "陈经理", "310101199001011234",
				"91310000MA1K000001", "好建材张江店", "上海市浦东新区张江路1号", "王大山", "310115", photo.getPath(),
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int code, Header[] headers, byte[] body) {
						status[0] = code;
					}

					@Override
					public void onFailure(int code, Header[] headers, byte[] body, Throwable error) {
						status[0] = -1;
					}
				}).uploadPhoto();
		waitFor(() -> status[0] != 0);
		assertEquals(200, status[0]);
		JsonObject application = server.data().list("certifications").get(0).getAsJsonObject();
		assertEquals("上海好建材有限公司", application.get("companyName").getAsString());
		String path = application.getAsJsonArray("photos").get(0).getAsString();
		assertTrue(server.data().map("uploads").getAsJsonObject(path).get("base64").getAsString().startsWith("/9j/"));
		assertEquals("@!@6102", account(0).get("bak1").getAsString());
	}
}

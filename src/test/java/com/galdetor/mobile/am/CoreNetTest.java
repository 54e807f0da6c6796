/*
 * Sends requests through the NetroidManager queue to the server and checks what the listeners
 * receive: the parsed data or the error code, the looper a callback runs on, and what
 * ResponseListener does by itself on an error, a toast or the login screen. Each test waits on its
 * listener's finished flag, set in onFinish, before asserting.
 */
package com.galdetor.mobile.am;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;


import com.galdetor.mobile.am.application.XGRequest;
import com.galdetor.mobile.am.commoncomponents.bean.BaseResponseBean;
import com.galdetor.mobile.am.commoncomponents.netdataprocess.GaldetorBasePostRequest;
import com.galdetor.mobile.am.core.netroid.Listener;
import com.galdetor.mobile.am.core.netroid.NetroidError;
import com.galdetor.mobile.am.core.netroid.NetroidManager;
import com.galdetor.mobile.am.frame.utils.ResponseListener;
import com.galdetor.mobile.am.loginpage.LoginActivity;
import com.galdetor.mobile.am.welcomepage.dict.DictManager;
import com.galdetor.mobile.am.welcomepage.dict.DictionaryRequest;

import java.util.Hashtable;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The request core against the server stand-in: the wire format both ways. */
public class CoreNetTest extends ServerTestBase {

	/**
	 * Keeps the answer or the error together with the calling thread's looper, so a test can check
	 * on which thread callbacks arrive.
	 */
	static class Result<T> extends Listener<BaseResponseBean<T>> {
		BaseResponseBean<T> answer;
		NetroidError error;
		Looper looper;
		boolean finished;

		@Override
		public void onSuccess(BaseResponseBean<T> response) {
			answer = response;
			looper = Looper.myLooper();
		}

		@Override
		public void onError(NetroidError e) {
			error = e;
			looper = Looper.myLooper();
		}

		@Override
		public void onFinish() {
			finished = true;
		}
	}

	@Test
	public void dictionaryRequestDeliversTheParsedDictionaryOnTheMainThread() throws Exception {
		Result<Hashtable<String, String>> result = new Result<>();
		NetroidManager.getInstance().addToRequestQueue(new DictionaryRequest("310100", result));
		waitFor(() -> result.finished);

		assertSame(Looper.getMainLooper(), result.looper);
		assertEquals("AAAAAAA", result.answer.getReturnCode());
		Hashtable<String, String> dict = result.answer.getData();
		assertEquals("已认证", dict.get("@!@6103"));

		DictManager manager = DictManager.getInstance(RuntimeEnvironment.getApplication());
		manager.setDictMap(dict);
		// Two prefixed keys separated by a comma map to their values joined with /.
		assertEquals("未认证/认证中", manager.getDictShowData("@!@6101,@!@6102"));
		// a piece without the prefix makes the whole text one key, which is not in the map
		assertEquals("@!@6101,x", manager.getDictShowData(" @!@6101,x "));
		// Text without the prefix comes back as it is.
		assertEquals("plain", manager.getDictShowData("plain"));
	}

	/** Records what ResponseListener hands on after its own handling of an error. */
	static class Recorded extends ResponseListener<BaseResponseBean<String>> {
		NetroidError error;
		boolean finished;

		Recorded() {
			super(RuntimeEnvironment.getApplication());
		}

		@Override
		public void onSuccess(BaseResponseBean<String> response) {
		}

		@Override
		public void onError(NetroidError e) {
			// Calling super first lets ResponseListener show its toast or start login before the
			// error is kept.
			super.onError(e);
			error = e;
		}

		@Override
		public void onFinish() {
			finished = true;
		}
	}

	@Test
	public void anErrorEnvelopeReachesResponseListenerWithItsCodeAndMessage() throws Exception {
		Recorded listener = new Recorded();
		// parse hands the data string on unchanged; X0000 is a code the server does not know.
		NetroidManager.getInstance().addToRequestQueue(new GaldetorBasePostRequest<String>("310100",
				server.baseUrl() + "/app/data/api/none", "X0000", listener) {
			@Override
			protected String parse(String data) {
				return data;
			}
		});
		waitFor(() -> listener.finished);

		assertEquals("9999998", listener.error.getReturnCode());
		assertEquals("未知的交易码：X0000", ShadowToast.getTextOfLatestToast());
		// An unknown code only shows the server's message; no screen is started.
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	@Test
	public void notLoggedInSendsTheUserToLogInUnlessTheRequestAllowsIt() throws Exception {
		Recorded gated = new Recorded();
		// Sent while logged out, so the server answers with the not-logged-in code and login is
		// opened.
		NetroidManager.getInstance().addToRequestQueue(new XGRequest(gated, "u1", "token"));
		waitFor(() -> gated.finished);
		assertEquals("0000004", gated.error.getReturnCode());
		assertEquals(LoginActivity.class.getName(),
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());

		Recorded allowed = new Recorded();
		// With this flag the same error shows a toast instead of opening login.
		allowed.setAllowEnterWithoutLogon(true);
		NetroidManager.getInstance().addToRequestQueue(new XGRequest(allowed, "u1", "token"));
		waitFor(() -> allowed.finished);
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
	}
}

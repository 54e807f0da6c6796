package com.galdetor.mobile.am;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.galdetor.mobile.am.commoncomponents.bean.BaseResponseBean;
import com.galdetor.mobile.am.commoncomponents.netdataprocess.GaldetorBasePostRequest;
import com.galdetor.mobile.am.core.netroid.Listener;
import com.galdetor.mobile.am.core.netroid.NetroidError;
import com.galdetor.mobile.am.core.netroid.NetroidManager;
import com.galdetor.mobile.am.welcomepage.dict.DictManager;
import com.galdetor.mobile.am.welcomepage.dict.DictionaryRequest;

import java.util.Hashtable;

import org.junit.Test;

/** The request core against the server stand-in: the wire format both ways. */
public class CoreNetTest extends ServerTestBase {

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
		assertEquals("未认证/认证中", manager.getDictShowData("@!@6101,@!@6102"));
		// a piece without the prefix makes the whole text one key, which is not in the map
		assertEquals("@!@6101,x", manager.getDictShowData(" @!@6101,x "));
		assertEquals("plain", manager.getDictShowData("plain"));
	}

	@Test
	public void anErrorEnvelopeReachesOnErrorWithItsCode() throws Exception {
		Result<String> result = new Result<>();
		NetroidManager.getInstance().addToRequestQueue(new GaldetorBasePostRequest<String>("310100",
				server.baseUrl() + "/app/data/api/none", "X0000", result) {
			@Override
			protected String parse(String data) {
				return data;
			}
		});
		waitFor(() -> result.finished);

		assertNull(result.answer);
		assertEquals("9999998", result.error.getReturnCode());
		assertEquals("未知的交易码：X0000", result.error.getReturnMsg());
	}
}

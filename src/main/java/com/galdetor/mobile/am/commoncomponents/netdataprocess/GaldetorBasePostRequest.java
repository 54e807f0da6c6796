/*
 * run does one form POST on whatever thread calls it and hands the outcome to NetroidManager.post
 * for delivery. It calls perform, which builds the body and reuses an unexpired entry from the
 * shared static cache unless forceUpdate is set. Otherwise perform posts over HttpURLConnection,
 * unwraps the envelope with ResponseData and passes its data to the subclass's parse. Failures of
 * any kind are folded into one NetroidError. The flags are volatile because setters and cancel may
 * run on a thread other than the worker.
 */
package com.galdetor.mobile.am.commoncomponents.netdataprocess;

import android.util.LruCache;

import com.galdetor.mobile.am.application.SharePrefUtils;
import com.galdetor.mobile.am.commoncomponents.bean.BaseResponseBean;
import com.galdetor.mobile.am.core.log.Mlog;
import com.galdetor.mobile.am.core.netroid.Listener;
import com.galdetor.mobile.am.core.netroid.NetroidError;
import com.galdetor.mobile.am.core.netroid.NetroidManager;
import com.galdetor.mobile.am.core.netroid.TimeUnit;
import com.galdetor.mobile.am.core.utils.StringUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 向服务器 POST 表单 (transCode, cityCode, 请求参数)，登录后带 Cookie JSESSIONID。
 * 应答 returnCode 为 AAAAAAA 时 data 交给 parse，再回调 onSuccess；否则回调 onError。之后 onFinish。
 * 由 NetroidManager.addToRequestQueue 在工作线程执行，回调在主线程。
 */
public abstract class GaldetorBasePostRequest<T> implements Runnable {

	/** 成功应答的缓存（键为 url + 请求体），只在设置了有效期时使用 */
	private static final LruCache<String, CachedAnswer> answerCache = new LruCache<>(50);

	private final String cityCode;

	private final String url;

	private final Map<String, String> params;

	private final String transCode;

	private final Listener<BaseResponseBean<T>> listener;

	private volatile boolean forceUpdate;

	private volatile long cacheExpireMillis;

	/**
	 * Checked before the network work and again at delivery, so a cancel that arrives mid-request
	 * still suppresses onSuccess and onError.
	 */
	private volatile boolean canceled;

	public GaldetorBasePostRequest(String cityCode, String url, String transCode, Listener<BaseResponseBean<T>> listener) {
		this(cityCode, url, null, transCode, listener);
	}

	public GaldetorBasePostRequest(String cityCode, String url, Map<String, String> params, String transCode,
			Listener<BaseResponseBean<T>> listener) {
		this.cityCode = cityCode;
		this.url = url;
		this.params = params;
		this.transCode = transCode;
		this.listener = listener;
	}

	/**
	 * 把应答的 data（JSON 文本，字符串为其内容，没有时为 null）转为结果，在工作线程调用
	 */
	protected abstract T parse(String data) throws NetroidError;

	/** true: 不用缓存的应答 */
	public void setForceUpdate(boolean forceUpdate) {
		this.forceUpdate = forceUpdate;
	}

	/** 成功的应答缓存多久 */
	public void setCacheExpireTime(TimeUnit unit, int amount) {
		this.cacheExpireMillis = unit.toMillis(amount);
	}

	/** 取消: 之后只回调 onCancel */
	public void cancel() {
		canceled = true;
	}

	@Override
	public void run() {
		BaseResponseBean<T> response = null;
		NetroidError error = null;
		if (!canceled) {
			try {
				response = perform();
			} catch (NetroidError e) {
				error = e;
			} catch (IOException e) {
				// Covers network failures and answers that ResponseData cannot read as a JSON
				// object; the returnCode stays null.
				error = new NetroidError(null, "请求失败: " + e.getMessage());
			} catch (RuntimeException e) {
				// A RuntimeException thrown by parse still reaches the listener as onError instead
				// of escaping the worker.
				error = new NetroidError(null, "数据解析失败: " + e);
			}
			if (error != null) {
				Mlog.log("GaldetorBasePostRequest-" + transCode + "-onError=" + error);
			}
		}
		// Copied into finals so the anonymous Runnable can capture them.
		final BaseResponseBean<T> result = response;
		final NetroidError failure = error;
		NetroidManager.getInstance().post(new Runnable() {
			@Override
			public void run() {
				// Because canceled is read here, a cancel made after perform finished still wins,
				// and onFinish is then skipped.
				if (canceled) {
					listener.onCancel();
					return;
				}
				if (failure != null) {
					listener.onError(failure);
				} else {
					listener.onSuccess(result);
				}
				listener.onFinish();
			}
		});
	}

	private BaseResponseBean<T> perform() throws IOException, NetroidError {
		String body = encodeBody();
		// Only identical encoded bodies share an entry; the same params in another iteration order
		// get a separate key.
		String cacheKey = url + "?" + body;
		String answer = null;
		CachedAnswer cached = answerCache.get(cacheKey);
		// An expired entry is not removed here; it stays until a new successful answer for the key
		// replaces it or the LRU evicts it.
		if (!forceUpdate && cached != null && cached.expireAt > System.currentTimeMillis()) {
			answer = cached.answer;
			Mlog.log("GaldetorBasePostRequest-" + transCode + "-使用缓存");
		}
		boolean fromNetwork = answer == null;
		if (fromNetwork) {
			Mlog.log("GaldetorBasePostRequest-" + transCode + "-请求-url=" + url);
			answer = post(body);
			Mlog.log("GaldetorBasePostRequest-" + transCode + "-应答=" + answer);
		}
		ResponseData responseData = ResponseData.create(answer);
		// A missing returnCode also fails here, giving a NetroidError with a null code.
		if (!ResponseData.SUCCESS.equals(responseData.getReturnCode())) {
			throw new NetroidError(responseData.getReturnCode(), responseData.getReturnMsg());
		}
		BaseResponseBean<T> response = new BaseResponseBean<>();
		response.setData(parse(responseData.getData()));
		response.setReturnCode(responseData.getReturnCode());
		response.setReturnMsg(responseData.getReturnMsg());
		response.setCurPage(responseData.getCurPage());
		response.setTotalPageCount(responseData.getTotalPageCount());
		// Only network answers that passed the code check and parse are stored, and cached answers
		// are not stored again, so their expiry does not slide.
		if (fromNetwork && cacheExpireMillis > 0) {
			answerCache.put(cacheKey, new CachedAnswer(answer, System.currentTimeMillis() + cacheExpireMillis));
		}
		return response;
	}

	private String encodeBody() throws IOException {
		Map<String, String> fields = new LinkedHashMap<>();
		// transCode and cityCode come first; a params entry with the same key replaces the value
		// but keeps that position.
		fields.put("transCode", transCode);
		fields.put("cityCode", cityCode);
		if (params != null) {
			fields.putAll(params);
		}
		StringBuilder body = new StringBuilder();
		for (Map.Entry<String, String> field : fields.entrySet()) {
			// Null values, including a null cityCode, are left out instead of being sent empty.
			if (field.getValue() == null) {
				continue;
			}
			if (body.length() > 0) {
				body.append('&');
			}
			// Example: key "a b" with value "x&y" encodes as a+b=x%26y.
			body.append(URLEncoder.encode(field.getKey(), "UTF-8")).append('=')
					.append(URLEncoder.encode(field.getValue(), "UTF-8"));
		}
		return body.toString();
	}

	private String post(String body) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			conn.setConnectTimeout(NetroidManager.TIMEOUT_MS);
			conn.setReadTimeout(NetroidManager.TIMEOUT_MS);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setUseCaches(false);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			// If the preferences are not set up yet, the request goes without the session cookie.
			String sessionId = SharePrefUtils.sharedPreferences == null ? null : SharePrefUtils.getSessionId();
			if (!StringUtils.isEmpty(sessionId)) {
				conn.setRequestProperty("Cookie", "JSESSIONID=" + sessionId);
			}
			byte[] bytes = body.getBytes("UTF-8");
			// Fixed-length mode sends a Content-Length and streams the body instead of buffering
			// it.
			conn.setFixedLengthStreamingMode(bytes.length);
			OutputStream out = conn.getOutputStream();
			try {
				out.write(bytes);
			} finally {
				out.close();
			}
			// For HTTP error statuses getInputStream throws IOException, which run reports as a
			// request failure.
			InputStream in = conn.getInputStream();
			try {
				return new String(NetroidManager.readFully(in), "UTF-8");
			} finally {
				in.close();
			}
		} finally {
			conn.disconnect();
		}
	}

	private static class CachedAnswer {
		final String answer;
		final long expireAt;

		CachedAnswer(String answer, long expireAt) {
			this.answer = answer;
			this.expireAt = expireAt;
		}
	}
}

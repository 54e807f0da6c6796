/*
 * Loads bitmaps by URL. On a hit in the in-memory LRU cache, get answers at once. Otherwise a
 * worker downloads and decodes the image, and the result is posted to the main thread, where the
 * bitmap is cached and the listener is called. Reads and writes of the cache both happen on the
 * main thread, given get's precondition.
 */
package com.galdetor.mobile.am.core.netroid.toolbox;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.LruCache;

import com.galdetor.mobile.am.core.log.Mlog;
import com.galdetor.mobile.am.core.netroid.NetroidError;
import com.galdetor.mobile.am.core.netroid.NetroidManager;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 图片加载: 按 url 从内存缓存取，没有则在工作线程用 HTTP 下载并解码，结果在主线程回调。
 */
public class ImageLoader {

	private final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(
			(int) Math.min(Runtime.getRuntime().maxMemory() / 8, 32 * 1024 * 1024)) {
		@Override
		protected int sizeOf(String key, Bitmap value) {
			// Each entry is measured in bytes, so the capacity above limits total bitmap bytes,
			// not the number of bitmaps.
			return value.getByteCount();
		}
	};

	public interface ImageListener {
		/** isImmediate 为 true 表示图片取自内存缓存，在调用 get 时立即回调 */
		void onSuccess(ImageContainer response, boolean isImmediate);

		void onError(NetroidError error);
	}

	public static class ImageContainer {
		private final Bitmap bitmap;

		ImageContainer(Bitmap bitmap) {
			this.bitmap = bitmap;
		}

		public Bitmap getBitmap() {
			return bitmap;
		}
	}

	/** 在主线程调用 */
	public void get(final String url, final ImageListener listener) {
		// A null URL skips the cache; new URL(null) then throws MalformedURLException, an
		// IOException, and the listener gets onError.
		Bitmap cached = url == null ? null : cache.get(url);
		if (cached != null) {
			listener.onSuccess(new ImageContainer(cached), true);
			return;
		}
		final NetroidManager manager = NetroidManager.getInstance();
		manager.execute(new Runnable() {
			@Override
			public void run() {
				Bitmap bitmap = null;
				// This default covers decodeByteArray returning null for bytes that are not a
				// decodable image.
				String reason = "无法解码";
				try {
					byte[] data = download(url);
					bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
				} catch (IOException e) {
					reason = e.toString();
				}
				final Bitmap result = bitmap;
				final String failure = "图片加载失败: " + url + ", " + reason;
				manager.post(new Runnable() {
					@Override
					public void run() {
						if (result != null) {
							// A second load of the same URL replaces the cached entry.
							cache.put(url, result);
							listener.onSuccess(new ImageContainer(result), false);
						} else {
							Mlog.log(failure);
							listener.onError(new NetroidError(null, failure));
						}
					}
				});
			}
		});
	}

	private static byte[] download(String url) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			conn.setConnectTimeout(NetroidManager.TIMEOUT_MS);
			conn.setReadTimeout(NetroidManager.TIMEOUT_MS);
			InputStream in = conn.getInputStream();
			try {
				return NetroidManager.readFully(in);
			} finally {
				in.close();
			}
		} finally {
			conn.disconnect();
		}
	}
}

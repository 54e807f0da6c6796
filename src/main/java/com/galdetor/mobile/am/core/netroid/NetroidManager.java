/*
 * Runs network work off the main thread and hands results back to it: requests, image loads and
 * file downloads are queued on one shared pool of worker threads, and results come back through a
 * Handler on the main looper. displayImage links ImageLoader to NetworkImageView. For each view it
 * keeps the last URL asked for, so a callback that arrives late cannot paint a stale bitmap.
 * readFully drains a stream through a buffer borrowed from ByteArrayPool. The single instance is
 * created lazily and owns the executor, the handler, the image loader and the view-to-URL map.
 */
package com.galdetor.mobile.am.core.netroid;

import android.os.Handler;
import android.os.Looper;

import com.galdetor.mobile.am.commoncomponents.netdataprocess.GaldetorBasePostRequest;
import com.galdetor.mobile.am.core.netroid.image.NetworkImageView;
import com.galdetor.mobile.am.core.netroid.toolbox.ByteArrayPool;
import com.galdetor.mobile.am.core.netroid.toolbox.FileDownloader;
import com.galdetor.mobile.am.core.netroid.toolbox.ImageLoader;
import com.galdetor.mobile.am.core.utils.StringUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * 网络队列: 请求、图片和下载在工作线程池中执行，结果经主线程的 Handler 交给回调。
 */
public class NetroidManager {

	/**
	 * ImageLoader and FileDownloader both use this for the connect timeout and the read timeout,
	 * 20 000 ms each.
	 */
	public static final int TIMEOUT_MS = 20 * 1000;

	private static NetroidManager instance;

	/** 守护线程: 不妨碍进程退出 */
	private final ExecutorService executor = Executors.newFixedThreadPool(4, new ThreadFactory() {
		@Override
		public Thread newThread(Runnable task) {
			Thread thread = new Thread(task, "netroid");
			thread.setDaemon(true);
			return thread;
		}
	});

	/**
	 * It is bound to the main looper, so post runs tasks on the UI thread whichever thread calls
	 * it.
	 */
	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	private final ImageLoader imageLoader = new ImageLoader();

	/** 每个图片控件最后一次要显示的 url（只在主线程读写），复用的列表项不会显示旧图片 */
	private final Map<NetworkImageView, String> viewUrls = new WeakHashMap<>();

	private NetroidManager() {
	}

	/**
	 * Synchronized because worker threads call this too, for example FileDownloader's deliver, and
	 * only one instance may ever be made.
	 */
	public static synchronized NetroidManager getInstance() {
		if (instance == null) {
			instance = new NetroidManager();
		}
		return instance;
	}

	public void addToRequestQueue(GaldetorBasePostRequest<?> request) {
		executor.execute(request);
	}

	/** 在工作线程执行 */
	public void execute(Runnable task) {
		executor.execute(task);
	}

	/** 在主线程执行 */
	public void post(Runnable task) {
		mainHandler.post(task);
	}

	public static void displayImage(String url, NetworkImageView view) {
		displayImage(url, view, 0, 0);
	}

	public static void displayImage(String url, NetworkImageView view, int defaultResId) {
		displayImage(url, view, defaultResId, 0);
	}

	/**
	 * 先显示默认图（没有则清空），加载成功后显示图片；失败时显示 errorResId（为 0 则保留默认图）。
	 */
	public static void displayImage(final String url, final NetworkImageView view, int defaultResId, final int errorResId) {
		final Map<NetworkImageView, String> viewUrls = getInstance().viewUrls;
		// The URL is recorded first, so callbacks from earlier calls for this view find a
		// different URL and do nothing. Example: a recycled row is asked for A and then B; when
		// A's bitmap arrives, the map holds B and A is skipped.
		viewUrls.put(view, url);
		if (defaultResId != 0) {
			view.setImageResource(defaultResId);
		} else {
			view.setImageDrawable(null);
		}
		// A null or empty URL starts no load. The error image is shown if one is given; otherwise
		// the default image, or the cleared view, stays.
		if (StringUtils.isEmpty(url)) {
			if (errorResId != 0) {
				view.setImageResource(errorResId);
			}
			return;
		}
		getInstance().imageLoader.get(url, new ImageLoader.ImageListener() {
			@Override
			public void onSuccess(ImageLoader.ImageContainer response, boolean isImmediate) {
				// On a cache hit, onSuccess runs synchronously inside get, after the put above, so
				// this check passes at once.
				if (url.equals(viewUrls.get(view))) {
					view.setImageBitmap(response.getBitmap());
				}
			}

			@Override
			public void onError(NetroidError error) {
				if (errorResId != 0 && url.equals(viewUrls.get(view))) {
					view.setImageResource(errorResId);
				}
			}
		});
	}

	public static void getBitmapFromUrl(String url, ImageLoader.ImageListener listener) {
		getInstance().imageLoader.get(url, listener);
	}

	/**
	 * 下载文件到 storeFilePath（已有的同名文件被替换）
	 */
	public static FileDownloader.DownloadController addFileDownload(String storeFilePath, String url, Listener<Void> listener) {
		FileDownloader.DownloadController controller = new FileDownloader.DownloadController(storeFilePath, url, listener);
		// The controller waits in the pool as STATUS_WAITING. If discard is called before a thread
		// picks it up, run returns without downloading anything.
		getInstance().execute(controller);
		return controller;
	}

	/** 读完输入流（不关闭） */
	public static byte[] readFully(InputStream in) throws IOException {
		// The pool may hand back an array longer than 4096 bytes; read fills whatever length the
		// array has.
		byte[] buf = ByteArrayPool.get().getBuf(4096);
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			int count;
			while ((count = in.read(buf)) != -1) {
				out.write(buf, 0, count);
			}
			return out.toByteArray();
		} finally {
			// The buffer goes back to the pool even when read throws. The stream itself is left
			// open for the caller to close.
			ByteArrayPool.get().returnBuf(buf);
		}
	}
}

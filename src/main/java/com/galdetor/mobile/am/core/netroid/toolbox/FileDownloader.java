/*
 * Downloads one URL to a file on a worker thread. The body streams into a ".tmp" file beside the
 * target, which is renamed onto the target only after the whole body has been read. A
 * DownloadController moves from waiting to downloading and then to success, error or discard.
 * begin, discard and deliver change the status under the controller's lock, and the read loop
 * checks the status before each read, so a discard stops it. Progress and results are posted to
 * the main thread.
 */
package com.galdetor.mobile.am.core.netroid.toolbox;

import com.galdetor.mobile.am.core.log.Mlog;
import com.galdetor.mobile.am.core.netroid.Listener;
import com.galdetor.mobile.am.core.netroid.NetroidError;
import com.galdetor.mobile.am.core.netroid.NetroidManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 文件下载（见 NetroidManager.addFileDownload）
 */
public class FileDownloader {

	private FileDownloader() {
	}

	/**
	 * 一次下载: 先写到 "目标文件.tmp"，完成后改名为目标文件。
	 * 回调在主线程: onProgressChange（已知文件大小时，每增加 1%），然后 onSuccess 或 onError，再 onFinish；
	 * discard() 之后只回调 onCancel。
	 */
	public static class DownloadController implements Runnable {
		public static final int STATUS_WAITING = 0;
		public static final int STATUS_DOWNLOADING = 1;
		public static final int STATUS_SUCCESS = 2;
		public static final int STATUS_ERROR = 3;
		public static final int STATUS_DISCARD = 4;

		private final String storeFilePath;
		private final String url;
		private final Listener<Void> listener;
		/**
		 * Volatile so the worker's read loop sees a discard set from the main thread.
		 */
		private volatile int status = STATUS_WAITING;

		public DownloadController(String storeFilePath, String url, Listener<Void> listener) {
			this.storeFilePath = storeFilePath;
			this.url = url;
			this.listener = listener;
		}

		public int getStatus() {
			return status;
		}

		/** 取消未完成的下载（在主线程调用） */
		public synchronized void discard() {
			// Only an unfinished download can be cancelled; after success, error or an earlier
			// discard this does nothing. onCancel runs on the caller's thread.
			if (status == STATUS_WAITING || status == STATUS_DOWNLOADING) {
				status = STATUS_DISCARD;
				listener.onCancel();
			}
		}

		private synchronized boolean begin() {
			if (status != STATUS_WAITING) {
				return false;
			}
			status = STATUS_DOWNLOADING;
			return true;
		}

		@Override
		public void run() {
			// begin returns false when discard came first; nothing is fetched and no further
			// callbacks follow.
			if (!begin()) {
				return;
			}
			File file = new File(storeFilePath);
			File temp = new File(storeFilePath + ".tmp");
			HttpURLConnection conn = null;
			try {
				File dir = file.getAbsoluteFile().getParentFile();
				if (dir != null) {
					dir.mkdirs();
				}
				conn = (HttpURLConnection) new URL(url).openConnection();
				conn.setConnectTimeout(NetroidManager.TIMEOUT_MS);
				conn.setReadTimeout(NetroidManager.TIMEOUT_MS);
				InputStream in = conn.getInputStream();
				// getContentLength returns -1 when the size is unknown, and then no progress is
				// reported.
				long fileSize = conn.getContentLength();
				OutputStream out = new FileOutputStream(temp);
				byte[] buf = ByteArrayPool.get().getBuf(8192);
				try {
					long downloaded = 0;
					long lastPercent = -1;
					int count;
					while (status == STATUS_DOWNLOADING && (count = in.read(buf)) != -1) {
						out.write(buf, 0, count);
						downloaded += count;
						// Progress is posted only when the whole percent changes. With fileSize
						// 1000, reaching 15 bytes gives 1%, and the next post comes at 20 bytes;
						// that is at most 101 posts in all.
						if (fileSize > 0 && downloaded * 100 / fileSize != lastPercent) {
							lastPercent = downloaded * 100 / fileSize;
							postProgress(fileSize, downloaded);
						}
					}
				} finally {
					ByteArrayPool.get().returnBuf(buf);
					out.close();
					in.close();
				}
				// The loop was stopped by discard: the partial temp file is deleted and nothing is
				// delivered, since onCancel was already sent.
				if (status != STATUS_DOWNLOADING) {
					temp.delete();
					return;
				}
				// A failed rename goes down the IOException path, so the temp file is deleted and
				// onError follows.
				if (!temp.renameTo(file)) {
					throw new IOException("无法保存文件 " + storeFilePath);
				}
				deliver(STATUS_SUCCESS, null);
			} catch (IOException e) {
				Mlog.log("FileDownloader-下载失败-url=" + url + ", " + e);
				temp.delete();
				deliver(STATUS_ERROR, new NetroidError(null, "下载失败: " + e.getMessage()));
			} finally {
				if (conn != null) {
					conn.disconnect();
				}
			}
		}

		private void postProgress(final long fileSize, final long downloaded) {
			NetroidManager.getInstance().post(new Runnable() {
				@Override
				public void run() {
					// Progress posts that run after a discard or a result are dropped.
					if (status == STATUS_DOWNLOADING) {
						listener.onProgressChange(fileSize, downloaded);
					}
				}
			});
		}

		private void deliver(final int result, final NetroidError error) {
			NetroidManager.getInstance().post(new Runnable() {
				@Override
				public void run() {
					// The status is checked and set under the lock on the main thread, so a
					// discard racing with completion yields either onCancel or a result, never
					// both.
					synchronized (DownloadController.this) {
						if (status != STATUS_DOWNLOADING) {
							return;
						}
						status = result;
					}
					if (error == null) {
						listener.onSuccess(null);
					} else {
						listener.onError(error);
					}
					listener.onFinish();
				}
			});
		}
	}
}

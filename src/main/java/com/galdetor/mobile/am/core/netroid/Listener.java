package com.galdetor.mobile.am.core.netroid;

/**
 * 网络请求回调，所有方法都在主线程调用。
 * 请求: onSuccess 或 onError，之后 onFinish；请求被取消时只有 onCancel。
 * 下载: 另有 onProgressChange(文件大小, 已下载大小)。
 */
public abstract class Listener<T> {

	public abstract void onSuccess(T response);

	/** 默认不处理，子类按需覆盖 */
	public void onError(NetroidError error) {
	}

	/** 默认不处理，子类按需覆盖 */
	public void onFinish() {
	}

	/** 默认不处理，子类按需覆盖 */
	public void onCancel() {
	}

	/** 默认不处理，子类按需覆盖 */
	public void onProgressChange(long fileSize, long downloadedSize) {
	}
}

/*
 * Keeps returned byte arrays in a list whose total size is held to at most 64 KB. getBuf hands out
 * the first stored array at least len long, or a new one if none fits. Both methods are
 * synchronized, so worker threads can share the single static pool.
 */
package com.galdetor.mobile.am.core.netroid.toolbox;

import java.util.ArrayList;
import java.util.List;

/**
 * 读写缓冲区池，减少反复分配。getBuf 返回长度不小于所需的数组，用完后 returnBuf 归还。
 */
public class ByteArrayPool {

	private static final int SIZE_LIMIT = 64 * 1024;

	private static final ByteArrayPool pool = new ByteArrayPool();

	private final List<byte[]> buffers = new ArrayList<>();

	private int currentSize;

	public static ByteArrayPool get() {
		return pool;
	}

	public synchronized byte[] getBuf(int len) {
		for (int i = 0; i < buffers.size(); i++) {
			byte[] buf = buffers.get(i);
			if (buf.length >= len) {
				currentSize -= buf.length;
				buffers.remove(i);
				return buf;
			}
		}
		return new byte[len];
	}

	public synchronized void returnBuf(byte[] buf) {
		// Null is ignored, and arrays longer than 64 KB are never kept.
		if (buf == null || buf.length > SIZE_LIMIT) {
			return;
		}
		buffers.add(buf);
		currentSize += buf.length;
		// The oldest arrays are dropped first until the total fits. Example: holding 60 KB, taking
		// back an 8 KB array gives 68 KB, so the earliest arrays are removed until at most 64 KB
		// remain.
		while (currentSize > SIZE_LIMIT) {
			currentSize -= buffers.remove(0).length;
		}
	}
}

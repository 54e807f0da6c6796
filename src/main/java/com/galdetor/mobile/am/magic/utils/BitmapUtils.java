package com.galdetor.mobile.am.magic.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;

public class BitmapUtils {
	/** Longest side, in pixels, of an image read by getimage. */
	private static final int MAX_SIDE = 1280;
	/** Largest JPEG, in bytes, that compressLargeImage leaves. */
	private static final int MAX_BYTES = 300 * 1024;

	/** The bitmap as a JPEG stream at the given quality (0-100). */
	public static InputStream bitmapToInputStream(Bitmap bitmap, int quality) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
		return new ByteArrayInputStream(out.toByteArray());
	}

	/**
	 * Re-encodes the bitmap as JPEG, lowering the quality until it is at most MAX_BYTES (or the
	 * quality reaches 10), and returns the decoded result.
	 */
	public static Bitmap compressLargeImage(Bitmap bitmap) {
		if (bitmap == null) {
			return null;
		}
		int quality = 100;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
		while (out.size() > MAX_BYTES && quality > 10) {
			quality -= 10;
			out.reset();
			bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
		}
		byte[] bytes = out.toByteArray();
		return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
	}

	/** Decodes the image file, sampled down so that its longest side is at most MAX_SIDE. */
	public static Bitmap getimage(String path) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int sampleSize = 1;
		while (Math.max(options.outWidth, options.outHeight) / sampleSize > MAX_SIDE) {
			sampleSize *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sampleSize;
		return BitmapFactory.decodeFile(path, options);
	}
}

package com.solnemex.lehuo.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.media.ExifInterface;
import android.net.Uri;
import android.util.Base64;

import com.solnemex.lehuo.application.App;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class BitmapUtils {

	private static final int BASE64_QUALITY = 90;

	/**
	 * Decodes a drawable resource. Any failure, out of memory included, gives null.
	 */
	public static Bitmap readResource(int resId) {
		try {
			return BitmapFactory.decodeResource(App.getApplication()
					.getResources(), resId);
		} catch (OutOfMemoryError e) {
			return null;
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * JPEG at quality 90, as one line of Base64 (no line breaks). Null gives null.
	 */
	public static String convertBitmapToBase64(Bitmap bitmap) {
		if (bitmap == null) {
			return null;
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, BASE64_QUALITY, out);
		return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
	}

	/**
	 * Loads the image behind a file or content uri with its longer side at most size pixels.
	 * With autoRotate the EXIF orientation of a camera photo is applied. Unreadable input throws
	 * IllegalArgumentException.
	 */
	public static Bitmap getResizeBitmap(Uri uri, int size, boolean autoRotate) {
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			InputStream is = openStream(uri);
			BitmapFactory.decodeStream(is, null, options);
			is.close();

			options.inSampleSize = getSampleSize(options, size);
			options.inJustDecodeBounds = false;
			is = openStream(uri);
			Bitmap bitmap = BitmapFactory.decodeStream(is, null, options);
			is.close();
			if (bitmap == null) {
				throw new IOException("Cannot decode " + uri);
			}

			int degrees = 0;
			if (autoRotate) {
				is = openStream(uri);
				try {
					degrees = getExifDegrees(new ExifInterface(is));
				} catch (IOException e) {
					bitmap.recycle();
					throw e;
				} finally {
					is.close();
				}
			}
			return scale(bitmap, size, degrees);
		} catch (IOException e) {
			throw new IllegalArgumentException(e);
		}
	}

	/**
	 * Decodes length bytes from offset (the rest of the array when length is 0 or less) with the
	 * longer side at most size pixels. Undecodable bytes give null.
	 */
	public static Bitmap getResizeBitmapFromByte(byte[] data, int size,
			int offset, int length) {
		if (length <= 0) {
			length = data.length - offset;
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeByteArray(data, offset, length, options);
		options.inSampleSize = getSampleSize(options, size);
		options.inJustDecodeBounds = false;
		Bitmap bitmap = BitmapFactory.decodeByteArray(data, offset, length,
				options);
		return bitmap == null ? null : scale(bitmap, size, 0);
	}

	/**
	 * A new size x size bitmap of the source's centred square (the shorter side's length). The
	 * source is left untouched, so the caller may recycle it.
	 */
	public static Bitmap getSquareCenterBitmap(Bitmap source, int size) {
		int side = Math.min(source.getWidth(), source.getHeight());
		int left = (source.getWidth() - side) / 2;
		int top = (source.getHeight() - side) / 2;
		Bitmap square = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		new Canvas(square).drawBitmap(source, new Rect(left, top, left + side, top + side),
				new Rect(0, 0, size, size), new Paint(Paint.FILTER_BITMAP_FLAG));
		return square;
	}

	private static InputStream openStream(Uri uri) throws IOException {
		InputStream is = App.getApplication().getContentResolver()
				.openInputStream(uri);
		if (is == null) {
			throw new IOException("Cannot open " + uri);
		}
		return is;
	}

	/**
	 * The largest power of two that still leaves the longer side at least size pixels.
	 */
	private static int getSampleSize(BitmapFactory.Options options, int size) {
		int longer = Math.max(options.outWidth, options.outHeight);
		int sample = 1;
		while (size > 0 && longer / (sample * 2) >= size) {
			sample *= 2;
		}
		return sample;
	}

	private static int getExifDegrees(ExifInterface exif) {
		switch (exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
				ExifInterface.ORIENTATION_NORMAL)) {
		case ExifInterface.ORIENTATION_ROTATE_90:
			return 90;
		case ExifInterface.ORIENTATION_ROTATE_180:
			return 180;
		case ExifInterface.ORIENTATION_ROTATE_270:
			return 270;
		default:
			return 0;
		}
	}

	/**
	 * Shrinks (never enlarges) so the longer side is at most size, then rotates by degrees.
	 */
	private static Bitmap scale(Bitmap bitmap, int size, int degrees) {
		int longer = Math.max(bitmap.getWidth(), bitmap.getHeight());
		float ratio = size > 0 && longer > size ? (float) size / longer : 1f;
		if (ratio == 1f && degrees == 0) {
			return bitmap;
		}
		Matrix matrix = new Matrix();
		matrix.postScale(ratio, ratio);
		matrix.postRotate(degrees);
		Bitmap result = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
				bitmap.getHeight(), matrix, true);
		if (result != bitmap) {
			bitmap.recycle();
		}
		return result;
	}
}

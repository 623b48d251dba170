package com.solnemex.lehuo.view.cache;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.LruCache;

import com.solnemex.lehuo.application.AppSettings;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Comparator;

/**
 * Bitmaps by url and format: a memory cache of at most memorySize bytes in front of PNG files in
 * the image cache folder, kept under diskSize bytes (oldest files go first).
 */
public class UnifiedImageCache {

	private final LruCache<String, Bitmap> _memory;
	private final long _diskSize;

	public UnifiedImageCache(long memorySize, long diskSize) {
		_memory = new LruCache<String, Bitmap>((int) Math.min(memorySize, Integer.MAX_VALUE)) {
			@Override
			protected int sizeOf(String key, Bitmap value) {
				return value.getByteCount();
			}
		};
		_diskSize = diskSize;
	}

	/**
	 * From memory, else from disk (and then kept in memory). Null when neither holds it.
	 */
	public synchronized Bitmap getCache(String url, UnifiedImageFormat format) {
		String name = getFileName(url, format);
		Bitmap bitmap = _memory.get(name);
		if (bitmap == null) {
			File file = new File(getFolder(), name);
			if (file.exists()) {
				bitmap = BitmapFactory.decodeFile(file.getPath());
				if (bitmap != null) {
					_memory.put(name, bitmap);
				}
			}
		}
		return bitmap;
	}

	public synchronized void putCache(String url, Bitmap bitmap, UnifiedImageFormat format) {
		String name = getFileName(url, format);
		_memory.put(name, bitmap);
		File folder = getFolder();
		if (!folder.exists() && !folder.mkdirs()) {
			return;
		}
		try {
			OutputStream out = new FileOutputStream(new File(folder, name));
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
		} catch (IOException e) {
			return;
		}
		trimDisk(folder);
	}

	/**
	 * True when the url is held in any format, in memory or on disk.
	 */
	public synchronized boolean isCached(String url) {
		String prefix = hash(url) + "_";
		for (String key : _memory.snapshot().keySet()) {
			if (key.startsWith(prefix)) {
				return true;
			}
		}
		String[] names = getFolder().list();
		if (names != null) {
			for (String name : names) {
				if (name.startsWith(prefix)) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Empties the memory cache and deletes the cached files.
	 */
	public synchronized void clear() {
		_memory.evictAll();
		File[] files = getFolder().listFiles();
		if (files != null) {
			for (File file : files) {
				file.delete();
			}
		}
	}

	private void trimDisk(File folder) {
		File[] files = folder.listFiles();
		if (files == null) {
			return;
		}
		long total = 0;
		for (File file : files) {
			total += file.length();
		}
		Arrays.sort(files, new Comparator<File>() {
			@Override
			public int compare(File a, File b) {
				return Long.compare(a.lastModified(), b.lastModified());
			}
		});
		for (int i = 0; i < files.length && total > _diskSize; i++) {
			total -= files[i].length();
			files[i].delete();
		}
	}

	private static File getFolder() {
		return new File(AppSettings.CACHE_IMAGE_STROAGE_PATH);
	}

	private static String getFileName(String url, UnifiedImageFormat format) {
		return hash(url) + "_" + format.getKey();
	}

	private static String hash(String url) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(url.getBytes("UTF-8"));
			return String.format("%032x", new BigInteger(1, digest));
		} catch (Exception e) {
			return String.valueOf(url.hashCode());
		}
	}
}

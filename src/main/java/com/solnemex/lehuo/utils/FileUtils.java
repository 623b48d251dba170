package com.solnemex.lehuo.utils;

import android.text.TextUtils;

import java.io.File;
import java.util.Locale;

public class FileUtils {

	public static boolean isExists(String path) {
		return !TextUtils.isEmpty(path) && new File(path).exists();
	}

	/**
	 * Deletes everything under the path. The path itself (file or folder) goes only when
	 * deleteThisPath is true.
	 */
	public static void deleteFolderFile(String filePath, boolean deleteThisPath) {
		if (TextUtils.isEmpty(filePath)) {
			return;
		}
		File file = new File(filePath);
		if (file.isDirectory()) {
			File[] files = file.listFiles();
			if (files != null) {
				for (File child : files) {
					deleteFolderFile(child.getAbsolutePath(), true);
				}
			}
		}
		if (deleteThisPath) {
			file.delete();
		}
	}

	/**
	 * Total bytes of the files under the folder, or the file's own length. A missing path gives 0.
	 */
	public static long getFolderSize(File file) {
		if (!file.isDirectory()) {
			return file.length();
		}
		long size = 0;
		File[] files = file.listFiles();
		if (files != null) {
			for (File child : files) {
				size += getFolderSize(child);
			}
		}
		return size;
	}

	/**
	 * Below 1 KB the byte count ("512B"), above it two decimals in KB, MB or GB ("1.50MB").
	 */
	public static String getFileSize(long size) {
		if (size < 1024) {
			return size + "B";
		}
		String[] units = { "KB", "MB", "GB" };
		double value = size / 1024.0;
		int unit = 0;
		while (value >= 1024 && unit < units.length - 1) {
			value /= 1024;
			unit++;
		}
		return String.format(Locale.US, "%.2f%s", value, units[unit]);
	}
}

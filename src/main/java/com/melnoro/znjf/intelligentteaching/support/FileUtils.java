/*
 * The three existence checks all go to exists, which gives false for a null path. delete walks a
 * tree depth-first, so each directory is already empty when it is removed.
 */
package com.melnoro.znjf.intelligentteaching.support;

import java.io.File;

public class FileUtils {

	public static boolean exists(String path) {
		return path != null && new File(path).exists();
	}

	public static boolean fileExists(String path) {
		return exists(path);
	}

	public static boolean isFileExists(String path) {
		return exists(path);
	}

	/**
	 * Creates the directory if needed and returns its path.
	 */
	public static String ensureDirectory(String path) {
		new File(path).mkdirs();
		return path;
	}

	/**
	 * Deletes a file, or a directory with everything in it.
	 */
	public static void delete(File file) {
		// listFiles gives null for a plain file or a missing path, so the recursion stops there
		// and only the file itself is deleted.
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				delete(child);
			}
		}
		file.delete();
	}

	public static void deleteDirectory(File dir) {
		delete(dir);
	}
}

/*
 * Builds the local file path for a video's download: the storage root (the external SD card if its
 * path is non-empty, otherwise external storage), then Android/data/<directory>/files/Download,
 * the URL's middle path, the book id, the chapter id and the URL's file name, creating the
 * directories on the way.
 */
package com.melnoro.znjf.intelligentteaching.download;

import android.util.Log;

import com.melnoro.znjf.intelligentteaching.bean.Video;
import com.melnoro.znjf.intelligentteaching.support.StorageUtils;

import java.io.File;

import org.apache.commons.lang3.StringUtils;

/**
 * 文件下载路径处理工具类<br>
 * 
 */
public class DownloadPathUtils {
	private static String getSubDirectory(String url) {
		if (!StringUtils.isEmpty(url)) {
			String[] segments = url.split("/");
			String path = "";
			for (int i = 0; i < segments.length - 1; i++) {
				if (i >= 3) {
					path += "/" + segments[i];
				}
			}
			path = StringUtils.removeStart(path, "/");
			Log.i("TAG", "path---->" + path);
			return path;
		}
		return "";
	}

	public static String getDownloadPath(String url, String directory, Video video) {
		String sdcardPath = StorageUtils.getExternalSdcardPath();
		StringBuilder builder = new StringBuilder();
		if (StringUtils.isEmpty(sdcardPath)) {
			builder.append(StorageUtils.getExternalStoragePath());// 内置SD卡目录
		} else {
			builder.append(sdcardPath);// 外置SD卡目录
		}
		builder.append("/Android/data/");
		builder.append(directory);// 程序目录
		builder.append("/files/Download/");
		builder.append(getSubDirectory(url));
		// bookId和chapterId作为目录名
		builder.append("/");
		builder.append(video.getBookId());
		builder.append("/");
		builder.append(video.getChapterId());
		File file = new File(builder.toString());
		// The mkdirs result is only logged; directories that already exist give false.
		boolean result = file.mkdirs();
		builder.append("/");
		builder.append(getFileName(url));// 文件名
		Log.i("TAG", result + "builder.toString()--->" + builder.toString());
		return builder.toString();
	}

	private static String getFileName(String url) {
		if (StringUtils.isEmpty(url)) {
			return "";
		}
		String[] segments = url.split("/");
		return segments[segments.length - 1];
	}

}

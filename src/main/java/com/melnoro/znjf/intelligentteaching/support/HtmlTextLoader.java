/*
 * Renders HTML into a PatchedTextView, with inline images fetched from a fixed server host and
 * optionally kept as files in a per-chapter directory. display converts full-width characters,
 * keeps the HTML in pendingHtml and parses it with a CacheImageGetter. Images not yet at hand are
 * downloaded by ImageDownloadTask, which shares pendingDownloads, imageLoaded, textView and
 * pendingHtml with this loader so that it can parse the text again after the downloads end.
 * prefetchImages instead parses with a NetworkImageGetter, only to save images to disk.
 */
package com.melnoro.znjf.intelligentteaching.support;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.text.Html;
import android.util.DisplayMetrics;

import com.melnoro.znjf.intelligentteaching.GloableParams;
import com.melnoro.znjf.intelligentteaching.view.PatchedTextView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * html文字加载器
 * 
 */
public class HtmlTextLoader {

	/**
	 * Upper width passed to bitmap decoding. If screenWidth were 1000, this would be 400.
	 */
	static final int maxImageWidth = (int) (GloableParams.screenWidth / 2.5);// 最大图片宽度

	private DisplayMetrics metrics;

	private float density;

	PatchedTextView textView;

	private ArrayList<BackgroundTask<String, Void, Void>> downloadTasks;

	String pendingHtml;

	int pendingDownloads;

	boolean imageLoaded;// 上次重绘后有图片下载成功

	private Html.ImageGetter imageGetter;

	private int displayMode;

	int cacheMode;// 0代表是不用本地的

	String imageDir;// 图片文件本地路径

	Context context;

	public HtmlTextLoader(boolean canOpenFile, int chapterId, int displayMode,
			Context context, int cacheMode) {
		downloadTasks = new ArrayList<BackgroundTask<String, Void, Void>>();
		this.displayMode = displayMode;
		this.context = context;
		this.cacheMode = cacheMode;
		// The context must be an Activity, because it is cast to reach the window manager.
		metrics = new DisplayMetrics();
		((Activity) context).getWindowManager().getDefaultDisplay()
				.getMetrics(metrics);
		density = metrics.density;
		imageDir = Environment.getExternalStorageDirectory()
				+ "/EduApp/znjf/imageItem/" + chapterId;// 图片文件本地路径

	}

	/**
	 * Mode 1 picks a ratio by intrinsic height and mode 2 by width; any other mode leaves the
	 * bounds untouched. In mode 1, heights of 500 and over or 100 and under stay 1:1. In mode 2,
	 * widths above 400 or of 200 and under are enlarged by 6/5.
	 */
	Drawable scaleDrawable(Drawable d) {
		if (displayMode == 1) {
			if (d.getIntrinsicHeight() > 450 && d.getIntrinsicHeight() < 500) {
				setScaledBounds(d, 1, 7);
			} else if (d.getIntrinsicHeight() > 400
					&& d.getIntrinsicHeight() <= 450) {
				setScaledBounds(d, 2, 7);
			} else if (d.getIntrinsicHeight() > 250
					&& d.getIntrinsicHeight() <= 400) {
				setScaledBounds(d, 3, 7);
			} else if (d.getIntrinsicHeight() > 200
					&& d.getIntrinsicHeight() <= 250) {
				setScaledBounds(d, 4, 7);
			} else if (d.getIntrinsicHeight() > 150
					&& d.getIntrinsicHeight() <= 200) {
				setScaledBounds(d, 5, 7);
			} else if (d.getIntrinsicHeight() > 100
					&& d.getIntrinsicHeight() <= 150) {
				setScaledBounds(d, 6, 7);
			} else if (d.getIntrinsicHeight() > 50
					&& d.getIntrinsicHeight() <= 100) {
				setScaledBounds(d, 1, 1);
			} else {
				setScaledBounds(d, 1, 1);
			}
		} else if (displayMode == 2) {
			if (d.getIntrinsicWidth() > 350 && d.getIntrinsicWidth() <= 400) {
				setScaledBounds(d, 6, 10);
			} else if (d.getIntrinsicWidth() > 300
					&& d.getIntrinsicWidth() <= 350) {
				setScaledBounds(d, 7, 10);
			} else if (d.getIntrinsicWidth() > 250
					&& d.getIntrinsicWidth() <= 300) {
				setScaledBounds(d, 8, 10);
			} else if (d.getIntrinsicWidth() > 200
					&& d.getIntrinsicWidth() <= 250) {
				setScaledBounds(d, 9, 10);
			} else if (d.getIntrinsicWidth() > 150
					&& d.getIntrinsicWidth() <= 200) {
				setScaledBounds(d, 6, 5);
			} else {
				setScaledBounds(d, 6, 5);
			}
		}
		return d;
	}

	private void setScaledBounds(Drawable d, int numerator, int denominator) {
		// Integer division happens before the density factor. Example: width 100, ratio 3/7 and
		// density 2 give 300/7 = 42, then 84. The top is -5, so the bounds are five pixels taller
		// than the scaled height.
		d.setBounds(0, -5,
				(int) (d.getIntrinsicWidth() * numerator / denominator * density),
				(int) (d.getIntrinsicHeight() * numerator / denominator * density));
	}

	private void showHtml(PatchedTextView textView, String html) {
		html = toHalfWidth(html);
		this.pendingHtml = html;// 当所有图片下载完毕时，用于重新设置html
		// A fresh getter is made each time, which replaces any NetworkImageGetter left by
		// prefetchImages.
		imageGetter = new CacheImageGetter(this);
		applyHtml(textView, html);
	}

	private void downloadImage(String url, String fileName) {
		downloadTasks.add(new ImageDownloadTask(
				this, fileName).execute(url));
	}

	final void applyHtml(PatchedTextView textView, String html) {
		textView.setText(Html.fromHtml(html, imageGetter, null));
	}

	final Drawable resolveImage(String name) {
		Drawable drawable = null;
		name = name.replace("\\", "");
		String pre = "http://server.example";// 图片url地址拼装
		String url = pre + name;
		String[] nameArray = name.split("/");
		String fileName = nameArray[nameArray.length - 1];
		// With cacheMode 0 this only starts a download and returns null, and the image arrives
		// later through DrawableCache. Otherwise, a file already in imageDir is decoded and
		// returned, neither scaled nor cached. A missing file is downloaded and null is returned.
		// No download starts when the network is unavailable.
		if (cacheMode == 0) {
			if (NetworkUtils.isNetworkAvailable(context)) {
				downloadImage(url, fileName);
			}
		} else {
			File cacheDir = new File(imageDir);
			if (!cacheDir.exists()) {
				cacheDir.mkdirs();
			}
			String[] cacheList = cacheDir.list();
			List<String> list = new ArrayList<String>();
			if (cacheList != null) {
				for (int i = 0; i < cacheList.length; i++) {
					list.add(cacheList[i]);
				}
			}
			if (!list.contains(fileName)) {
				if (NetworkUtils.isNetworkAvailable(context)) {
					downloadImage(url, fileName);
				}
			} else {
				File imageFile = new File(imageDir + "/" + fileName);
				drawable = Drawable.createFromPath(imageFile.getPath());
			}
		}
		return drawable;
	}

	/**
	 * 解析html，提前下载其中的图片
	 * 
	 * @param html
	 */
	private void prefetchHtml(String html) {
		// The result is discarded; parsing only triggers the getter for each img tag.
		Html.fromHtml(html, imageGetter, null);
	}

	/**
	 * 递归删除文件
	 * 
	 * @param fileDir
	 */
	public void deleteRecursive(File fileDir) {
		// Children go first, so a directory is empty when it is deleted.
		if (fileDir.exists()) {
			if (fileDir.isFile()) {
				fileDir.delete();
			} else if (fileDir.isDirectory()) {
				File[] files = fileDir.listFiles();
				for (int i = 0; i < files.length; i++) {
					deleteRecursive(files[i]);
				}
			}
			fileDir.delete();
		}
	}

	public void prefetchImages(String html) {
		if (StringUtils.isEmpty(html))
			return;
		imageGetter = new NetworkImageGetter(this);
		prefetchHtml(html);
	}

	public void display(String html, PatchedTextView textView) {
		this.textView = textView;
		// Null or empty input clears the text view.
		if(!StringUtils.isEmpty(html) && !"".equals(html)){
			showHtml(textView, html);
		} else {
			textView.setText("");
		}
	}

	/**
	 * Maps the ideographic space (12288) to an ASCII space. Full-width forms 65281 to 65374 are
	 * shifted down by 65248 to ASCII 33 to 126; for example, 'Ａ' (65313) becomes 'A' (65).
	 */
	public String toHalfWidth(String src) {
		char[] c = src.toCharArray();
		for (int i = 0; i < c.length; i++) {
			if (c[i] == 12288) {
				c[i] = (char) 32;
				continue;
			}
			if (c[i] > 65280 && c[i] < 65375)
				c[i] = (char) (c[i] - 65248);
		}
		return new String(c);
	}
}

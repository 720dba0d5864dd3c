/*
 * Displays HTML with inline pictures in a text view. setHtml records the view and hands the text
 * to setTextWithImages, which converts full-width characters, keeps the result and renders it
 * through Html.fromHtml. While parsing, LocalImageGetter resolves each img source and calls back
 * into scaleDrawable and loadDrawable. loadDrawable starts an ImageHtmlDownloadTask for missing
 * pictures and passes it this loader, whose package-visible textView, htmlText, pendingCount and
 * imageLoaded fields that task can reach.
 */
package com.melnoro.znjf.intelligentteaching.support;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.text.Html;
import android.util.DisplayMetrics;
import android.widget.TextView;

import com.melnoro.znjf.intelligentteaching.GloableParams;
import com.melnoro.znjf.intelligentteaching.view.PatchedTextView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * Renders HTML into a PatchedTextView and resolves its images from a memory cache, a per-item
 * folder on external storage, or a download. Pages are re-rendered once all pending downloads
 * finish, when one of them brought an image.
 */
public class ImageHtmlLoader {
	private Context context;
	/**
	 * 1 picks k/7 by intrinsic height, 2 picks tenths by intrinsic width; other values leave
	 * bounds unset.
	 */
	private int scaleMode ;
	private Html.ImageGetter imageGetter;
	PatchedTextView textView;
	private float density;
	String htmlText;
	private DisplayMetrics metrics;
	String cacheDir;
	/**
	 * 0 bypasses the item folder, so pictures come only from DrawableCache or a download.
	 */
	int cacheType;
	/**
	 * Truncated to int. For example, a screenWidth of 10 gives (int) 4.0 = 4.
	 */
	static final int maxImageWidth = (int) (GloableParams.screenWidth/2.5);
	
	/**
	 * context must be an Activity, since its window manager is reached through a cast. imageNo
	 * names the folder: 12 gives <external storage>/JYT/imageItem/12.
	 */
	public ImageHtmlLoader(boolean isInitialScale,int imageNo, int scaleMode,Context context, int cacheType){
		this.scaleMode = scaleMode;
		this.context = context;
		this.cacheType = cacheType;
		metrics = new DisplayMetrics();
		((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(metrics);
		this.density = metrics.density;
		cacheDir = Environment.getExternalStorageDirectory()
				+ "/JYT/imageItem/" + imageNo;
	}
	/**
	 * 根据标记对图片大小进行缩放
	 * @param drawable
	 * @return
	 */
	Drawable scaleDrawable(Drawable drawable){
		// Height 300 and width 140 at density 2 fall in the 3/7 band: 140*3/7 = 60 in integer
		// math, times 2 is 120 wide, and 300*3/7 = 128, times 2 is 256 high.
		if (scaleMode == 1) {// x/7
			// Height exactly 450 goes to the 2/7 band below; heights of 500 or more, or of 50 or
			// less, reach the final else at intrinsic size times density.
			if (drawable.getIntrinsicHeight() > 450 && drawable.getIntrinsicHeight() < 500) {
				drawable.setBounds(
						0,
						-5,
						(int) ((drawable.getIntrinsicWidth() * 1) / 7 * density),
						(int) ((drawable.getIntrinsicHeight() * 1) / 7 * density));
			} else if (drawable.getIntrinsicHeight() > 400 
					&& drawable.getIntrinsicHeight() <= 450) {
				drawable.setBounds(
						0,
						-5,
						(int) ((drawable.getIntrinsicWidth() * 2) / 7 * density),
						(int) ((drawable.getIntrinsicHeight() * 2) / 7 * density));
			}else if(drawable.getIntrinsicHeight() > 250 
					&& drawable.getIntrinsicHeight() <= 400){
				drawable.setBounds(
						0,
						-5,
						(int) ((drawable.getIntrinsicWidth() * 3) / 7 * density),
						(int) ((drawable.getIntrinsicHeight() * 3) / 7 * density));
			} else if (drawable.getIntrinsicHeight() > 200  
					&& drawable.getIntrinsicHeight() <= 250) {
				drawable.setBounds(
						0,
						-5,
						(int) ((drawable.getIntrinsicWidth() * 4) / 7 * density),
						(int) ((drawable.getIntrinsicHeight() * 4) / 7 * density));
			} else if (drawable.getIntrinsicHeight() > 150 
					&& drawable.getIntrinsicHeight() <= 200) {
				drawable.setBounds(
						0,
						-5,
						(int) ((drawable.getIntrinsicWidth() * 5) / 7 * density),
						(int) ((drawable.getIntrinsicHeight() * 5) / 7 * density));
			} else if (drawable.getIntrinsicHeight() > 100 
					&& drawable.getIntrinsicHeight() <= 150) {
				// Only this band keeps the top at 0; the others use -5, which draws the picture 5
				// pixels higher.
				drawable.setBounds(
						0,
						0,
						(int) ((drawable.getIntrinsicWidth() * 6) / 7 * density),
						(int) ((drawable.getIntrinsicHeight() * 6) / 7 * density));
			}else if(drawable.getIntrinsicHeight() > 50 
					&& drawable.getIntrinsicHeight() <= 100){
				drawable.setBounds(
						0,
						-5,
						(int) (drawable.getIntrinsicWidth() * density),
						(int) (drawable.getIntrinsicHeight() * density));
			} else {
				drawable.setBounds(
						0,
						-5,
						(int) (drawable.getIntrinsicWidth() * density),
						(int) (drawable.getIntrinsicHeight() * density));
			}
		} else if (scaleMode == 2) {
			if (drawable.getIntrinsicWidth() > 350
					&& drawable.getIntrinsicWidth() <= 400) {
				drawable.setBounds(
						0,
						-5,
						(int) ((drawable.getIntrinsicWidth() * 6) / 10 * density),
						(int) ((drawable.getIntrinsicHeight() * 6) / 10 * density));
			} else if (drawable.getIntrinsicWidth() > 300
					&& drawable.getIntrinsicWidth() <= 350) {
				drawable.setBounds(
						0,
						-5,
						(int) ((drawable.getIntrinsicWidth() * 7) / 10 * density),
						(int) ((drawable.getIntrinsicHeight() * 7) / 10 * density));
			}else if(drawable.getIntrinsicWidth() > 250
					&& drawable.getIntrinsicWidth() <= 300){
				drawable.setBounds(
						0,
						-5,
						(int) ((drawable.getIntrinsicWidth() * 8) / 10 * density),
						(int) ((drawable.getIntrinsicHeight() * 8) / 10 * density));
			} else if (drawable.getIntrinsicWidth() > 200 
					&& drawable.getIntrinsicWidth() <= 250) {
				drawable.setBounds(
						0,
						-5,
						(int) ((drawable.getIntrinsicWidth() * 9) / 10 * density),
						(int) ((drawable.getIntrinsicHeight() * 9) / 10 * density));
			} else if (drawable.getIntrinsicWidth() > 150
					&& drawable.getIntrinsicWidth() <= 200) {
				// Widths of 200 or less and, through the else, widths over 400 are enlarged by
				// 6/5: width 150 at density 1 becomes 180.
				drawable.setBounds(
						0,
						-5,
						(int) ((drawable.getIntrinsicWidth() * 6) / 5 * density),
						(int) ((drawable.getIntrinsicHeight() * 6) / 5 * density));
			}  else {
				drawable.setBounds(
						0,
						-5,
						(int) ((drawable.getIntrinsicWidth() * 6) / 5 * density),
						(int) ((drawable.getIntrinsicHeight() * 6) / 5 * density));
			}
		}
		return drawable;
	}
	/**
	 * 加载本地缓存图片，如果没有再下载
	 * @param html
	 * @return
	 */
	Drawable loadDrawable(String html){
		// Backslashes are removed first, so an escaped source \/img\/a.png gives the path
		// /img/a.png and the file name a.png, and the URL is the fixed host followed by that path.
		String htmlNopoint = html.replace("\\", "");
		String urlPath = "http://content.example" + htmlNopoint;
		Drawable drawable = null;
		String newhtml[] = htmlNopoint.split("/");
		String name = newhtml[newhtml.length-1];
		// With cacheType 0 the disk is never read and null is always returned; a download starts
		// only when a network is available.
		if (0 == cacheType) {
			if (NetworkUtils.isNetworkAvailable(context)) {
				downloadImage(urlPath, name);
			}
		}else {
			File dir = new File(cacheDir);
			if (!dir.exists()) {
				dir.mkdirs();
			}
			String[] fileStrings = dir.list();
			List<String> filenameList = new ArrayList<String>();
			if (fileStrings != null) {
				for (int i = 0; i < fileStrings.length; i++) {
					filenameList.add(fileStrings[i]);
				}
			}

			// A missing file means null for this render, plus a download when a network is
			// available.
			if (!filenameList.contains(name)) {
				if (NetworkUtils.isNetworkAvailable(context)) {
					downloadImage(urlPath, name);
				}
			} else {
				File file = new File(cacheDir + "/" + name);
				// A file that is present but fails to decode yields null, and no new download
				// starts.
				drawable = Drawable.createFromPath(file.getPath());
			}
		}
		return drawable;
	}
	/**
	 * 全角转半角后设置带图片的HTML内容
	 * 
	 */
	private void setTextWithImages(TextView textView, String html) {
		htmlText =toHalfWidth(html);
		imageGetter = new LocalImageGetter(this);
		applyHtml(textView, htmlText);
	}
	/**
	 * 下载
	 * 
	 */
	private void downloadImage(String urlPath, String name) {
		new ImageHtmlDownloadTask(this, name).execute(urlPath);
	}
	/**
	 * 全角转半角
	 * @param html
	 * @return
	 */
	private String toHalfWidth(String html){
		// Maps the ideographic space U+3000 to an ASCII space, and full-width forms U+FF01 to
		// U+FF5E onto ASCII 33 to 126 by subtracting 65248: 'Ａ' (65313) becomes 'A' (65).
		char[] c = html.toCharArray();
		for(int i=0; i<c.length; i++){
			if(c[i]=='　'){
				c[i]=' ';
			}else if(((c[i] > 65280) && (c[i] < 65375))){
				c[i] = (char)(c[i]-65248);
			}
		}
		return new String(c);
	}
	/**
	 * 应用加载的内容
	 * @param textView
	 * @param html
	 */
	final void applyHtml(TextView textView, String html) {
		// Html.fromHtml calls imageGetter for img tags while it parses, so imageGetter must be set
		// first; no tag handler is given.
		textView.setText(Html.fromHtml(html, imageGetter, null));
	}
	/**
	 * Counts downloads in flight. When it drops to 0 and imageLoaded is set, the stored htmlText is
	 * rendered again.
	 */
	int pendingCount;
	/** Set when a download since the last re-render brought an image. */
	boolean imageLoaded;
	/**
	 * 显示内容
	 * @param html
	 * @param patchedTextView
	 */
	public void setHtml(String html,PatchedTextView patchedTextView) {
		// The view is recorded even for empty input; null or empty html leaves the view's current
		// text as it is.
		textView = patchedTextView;
		if (!StringUtils.isEmpty(html)) {
			setTextWithImages(patchedTextView, html);
		}
	}
}

/*
 * Scans QR codes from the camera. The camera opens in onResume and is released in onPause, while
 * the surface callback attaches the preview once both the surface and the camera exist, whichever
 * comes first. Each preview frame goes to the zxing QRCodeReader as a full-frame luminance image.
 * The first frame that decodes stops the callback, plays the notification sound and finishes the
 * activity. If the camera cannot open, a dialog that cannot be cancelled explains the problem.
 */
package com.melnoro.znjf.intelligentteaching.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.hardware.Camera;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.provider.Settings;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.melnoro.znjf.intelligentteaching.R;

import net.tsz.afinal.annotation.view.ViewInject;

/**
 * Scans a QR code from the camera preview and returns its text as "result" with result code 40.
 */
public class CaptureActivity extends BaseActivity implements SurfaceHolder.Callback, Camera.PreviewCallback {

	@ViewInject(id = R.id.sv_capture)
	SurfaceView sv_capture;
	@ViewInject(id = R.id.tv_title)
	TextView tv_title;
	@ViewInject(id = R.id.ll_btn_back, click = "ll_btn_back")
	LinearLayout ll_btn_back;

	Camera camera;
	/**
	 * Lets onResume attach the preview only when the surface already exists; otherwise
	 * surfaceCreated attaches it later.
	 */
	private boolean hasSurface;
	private MediaPlayer beep;

	public void ll_btn_back(View view) {
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_capture);
		tv_title.setText("扫一扫");
		sv_capture.getHolder().addCallback(this);
		// null when the sound cannot be loaded; the scan then stays silent.
		beep = MediaPlayer.create(this, Settings.System.DEFAULT_NOTIFICATION_URI);
		if (beep != null) {
			beep.setOnCompletionListener(new CaptureCompletionListener(this));
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		try {
			// Opens the first back-facing camera. Any failure here, including a missing
			// permission, lands in the catch.
			camera = Camera.open();
			if (hasSurface) {
				camera.setPreviewDisplay(sv_capture.getHolder());
			}
			camera.setPreviewCallback(this);
			camera.startPreview();
		} catch (Exception e) {
			new AlertDialog.Builder(this).setTitle("提示").setMessage("相机打开失败，请检查相机权限")
					.setPositiveButton("确定", new CaptureExitListener(this)).setCancelable(false).show();
		}
	}

	@Override
	protected void onPause() {
		if (camera != null) {
			// The callback is cleared before release so that no frame arrives for a released
			// camera.
			camera.setPreviewCallback(null);
			camera.stopPreview();
			camera.release();
			camera = null;
		}
		super.onPause();
	}

	@Override
	public void onPreviewFrame(byte[] data, Camera cam) {
		Camera.Size size = cam.getParameters().getPreviewSize();
		String text;
		try {
			// The crop is the whole preview frame, and the luminance source reads its first
			// width×height bytes as brightness.
			text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new PlanarYUVLuminanceSource(
					data, size.width, size.height, 0, 0, size.width, size.height, false)))).getText();
		} catch (Exception e) {
			// No code in this frame: wait for the next one.
			return;
		}
		// Cleared at once so that later frames cannot decode again and finish the activity a
		// second time.
		cam.setPreviewCallback(null);
		if (beep != null) {
			beep.start();
		}
		setResult(40, new Intent().putExtra("result", text));
		finish();
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		hasSurface = true;
		try {
			if (camera != null) {
				camera.setPreviewDisplay(holder);
			}
		} catch (Exception e) {
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		hasSurface = false;
	}
}

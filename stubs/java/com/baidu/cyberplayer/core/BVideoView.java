/*
 * Plain stand-in for the Baidu Cyberplayer SDK's BVideoView, written from the app's callers. It
 * decodes and draws nothing (a black view): it plays on a simulated clock. start() on an idle player
 * prepares on the main looper (onPrepared, or onError 302 for an empty path or a missing local
 * file), then the position (seconds) advances with SystemClock.uptimeMillis while playing; at the
 * duration it stops and calls onCompletion. The duration is 60 s unless a test set another with
 * {@link #setDefaultDuration(int)}. Callers may use it from any thread; listeners run on the main
 * looper.
 */
package com.baidu.cyberplayer.core;

import java.io.File;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

public class BVideoView extends View {

	public interface OnPreparedListener {
		void onPrepared();
	}

	public interface OnCompletionListener {
		void onCompletion();
	}

	public interface OnErrorListener {
		boolean onError(int what, int extra);
	}

	private static final int IDLE = 0, PREPARING = 1, PLAYING = 2, PAUSED = 3;
	private static volatile int defaultDuration = 60;

	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private String path;
	private int state = IDLE;
	private boolean playWhenPrepared;
	private long durationMs;
	private long positionMs;
	private long playStartedAt;
	private OnPreparedListener preparedListener;
	private OnCompletionListener completionListener;
	private OnErrorListener errorListener;

	private final Runnable prepareTask = new Runnable() {
		public void run() {
			finishPrepare();
		}
	};
	private final Runnable completionTask = new Runnable() {
		public void run() {
			checkCompletion();
		}
	};

	public BVideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setBackgroundColor(Color.BLACK);
	}

	/** For tests: the duration in seconds of the videos prepared from now on. */
	public static void setDefaultDuration(int seconds) {
		defaultDuration = seconds;
	}

	/** A new path stops the current video; the same path again changes nothing. */
	public synchronized void setVideoPath(String videoPath) {
		if (videoPath != null && videoPath.equals(path)) return;
		stopPlayback();
		path = videoPath;
		durationMs = 0;
	}

	public synchronized void start() {
		if (state == IDLE) {
			if (positionMs >= durationMs && durationMs > 0) positionMs = 0;
			state = PREPARING;
			mainHandler.post(prepareTask);
		}
		if (state == PREPARING) {
			playWhenPrepared = true;
		} else if (state == PAUSED) {
			play();
		}
	}

	public synchronized void pause() {
		if (state == PLAYING) {
			positionMs = currentMs();
			state = PAUSED;
			mainHandler.removeCallbacks(completionTask);
		} else if (state == PREPARING) {
			playWhenPrepared = false;
		}
	}

	/** Goes on after pause(); an idle player stays idle. */
	public synchronized void resume() {
		if (state != IDLE) start();
	}

	public synchronized void stopPlayback() {
		state = IDLE;
		positionMs = 0;
		mainHandler.removeCallbacks(prepareTask);
		mainHandler.removeCallbacks(completionTask);
	}

	public synchronized boolean isPlaying() {
		return state == PLAYING;
	}

	/** Position in seconds; before prepare it is where playback will begin. */
	public synchronized void seekTo(double seconds) {
		positionMs = Math.max(0, (long) (seconds * 1000));
		if (state == PLAYING) play();
	}

	/** Seconds; 0 until prepared. */
	public synchronized int getDuration() {
		return (int) (durationMs / 1000);
	}

	/** Seconds. */
	public synchronized int getCurrentPosition() {
		return (int) (currentMs() / 1000);
	}

	public void showCacheInfo(boolean show) {
	}

	public synchronized void setOnPreparedListener(OnPreparedListener listener) {
		preparedListener = listener;
	}

	public synchronized void setOnCompletionListener(OnCompletionListener listener) {
		completionListener = listener;
	}

	public synchronized void setOnErrorListener(OnErrorListener listener) {
		errorListener = listener;
	}

	private long currentMs() {
		if (state != PLAYING) return positionMs;
		return Math.min(durationMs, positionMs + SystemClock.uptimeMillis() - playStartedAt);
	}

	private void play() {
		positionMs = Math.min(positionMs, durationMs);
		playStartedAt = SystemClock.uptimeMillis();
		state = PLAYING;
		mainHandler.removeCallbacks(completionTask);
		mainHandler.postDelayed(completionTask, durationMs - positionMs);
	}

	private void finishPrepare() {
		OnPreparedListener prepared;
		OnErrorListener error = null;
		synchronized (this) {
			if (state != PREPARING) return;
			if (path == null || path.length() == 0 || (path.indexOf("://") < 0 && !new File(path).exists())) {
				state = IDLE;
				error = errorListener;
				prepared = null;
			} else {
				durationMs = defaultDuration * 1000L;
				state = PAUSED;
				if (playWhenPrepared) play();
				prepared = preparedListener;
			}
		}
		if (error != null) error.onError(302, 0);
		if (prepared != null) prepared.onPrepared();
	}

	private void checkCompletion() {
		OnCompletionListener listener;
		synchronized (this) {
			if (state != PLAYING) return;
			if (currentMs() < durationMs) {
				positionMs = currentMs();
				play();
				return;
			}
			positionMs = durationMs;
			state = IDLE;
			listener = completionListener;
		}
		if (listener != null) listener.onCompletion();
	}
}

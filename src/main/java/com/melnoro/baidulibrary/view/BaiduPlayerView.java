/*
 * Hosts the Baidu video view together with its title bar, control bar, loading, error and percent
 * panels, and wires each of them to a helper class of this package. The constructor inflates the
 * layout and finds the views. It starts a background HandlerThread for eventHandler and registers
 * a receiver for screen, network and battery broadcasts; destroy must be called once to stop both.
 * Playback state lives in package-visible fields that the listeners and handlers change directly.
 * uiHandler and timerHandler run on the constructor's thread, while eventHandler runs on its own
 * looper. Touches feed a GestureDetector, and a lifted finger either ends a swipe or toggles the
 * controls.
 */
package com.melnoro.baidulibrary.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Process;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.baidu.cyberplayer.core.BVideoView;
import com.melnoro.baidulibrary.DrawableRes;
import com.melnoro.baidulibrary.IdRes;
import com.melnoro.baidulibrary.LayoutRes;

import java.io.File;

/**
 * The player: a BVideoView with its title bar, control bar and state panels. The helpers of this
 * package read and write its fields directly. Positions and durations are in seconds.
 */
public class BaiduPlayerView extends RelativeLayout {
    Context context;
    BVideoView videoView;
    /** PlayerUiHandler: progress loop and the playback UI. */
    Handler uiHandler;
    /** UiHandler: hides the controls, shows errors and the end of the video. */
    Handler timerHandler;
    /** PrepareHandler on a background looper: message 0 starts the video. */
    Handler eventHandler;
    /**
     * Gives eventHandler a looper of its own, off the UI thread; destroy quits it.
     */
    private final HandlerThread handlerThread;
    private final PlayerStateReceiver receiver;
    private final GestureDetector gestureDetector;
    /**
     * Starts idle; ErrorListener and uiHandler message 12 put it back to idle.
     */
    PlayerState playerState = PlayerState.PLAYER_IDLE;
    /**
     * onTouchEvent clears volumeGestureActive when the finger lifts, and while it is false
     * adjustVolume and adjustBrightness capture a new starting level. resumeAllowed is a one-shot
     * permit that message 10 of uiHandler checks and clears.
     */
    boolean playing, seeking, normalStop, destroyed, touching, networkTipShown, pendingResume, resumeAllowed,
            loadingBuffer, errorOccurred, volumeGestureActive;
    boolean firstPlay = true;
    /**
     * Starts true. A tap while it is true queues the hide, and uiHandler message 3 sets it true
     * again at the end of a video.
     */
    boolean controlsShown = true;
    /**
     * duration and savedPosition are refreshed by the progress loop. playbackPosition is written
     * only by onTimeReached.
     */
    int duration, savedPosition, playbackPosition;
    /**
     * Captured on the first step of a swipe. Each later step adds its fraction to these values
     * rather than to the previous step's level, so the change follows the total swipe distance.
     */
    private int startVolume;
    private float startBrightness;
    final Object lock = new Object();
    LayoutCallback controlBinder;
    RelativeLayout fullScreenView, rootView;
    ImageView fullScreenIcon, completeIcon, playPauseButton;
    View pauseIcon, replayIcon, videoInfoIcon, errorLayout, loadingLayout, controlBar, overlayView;
    TextView errorText, currentTimeText;
    PlayerActionListener networkTip;
    String videoPath;
    BatteryView batteryView;
    LinearLayout backLayout, informationLayout;
    TextView titleText, timeText, totalTimeText;
    SeekBar seekBar;
    private View percentLayout;
    private ImageView percentIcon;
    private TextView percentText;

    /**
     * The context must be an Activity, because adjustBrightness and NetworkTipDialog both cast it.
     */
    public BaiduPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        LayoutInflater.from(context).inflate(LayoutRes.baidu_player_view, this);
        rootView = (RelativeLayout) findViewById(IdRes.rl_root_view);
        // Looked up inside the inflated layout: the practice screen gives this view itself the
        // id video_view.
        videoView = (BVideoView) rootView.findViewById(IdRes.video_view);
        overlayView = findViewById(IdRes.ll_title);
        backLayout = (LinearLayout) findViewById(IdRes.ll_iv_back);
        titleText = (TextView) findViewById(IdRes.tv_title);
        informationLayout = (LinearLayout) findViewById(IdRes.ll_information);
        timeText = (TextView) findViewById(IdRes.tv_time);
        batteryView = (BatteryView) findViewById(IdRes.rl_bettery);
        errorLayout = findViewById(IdRes.rl_error);
        errorText = (TextView) findViewById(IdRes.tv_error);
        completeIcon = (ImageView) findViewById(IdRes.iv_video_complete);
        loadingLayout = findViewById(IdRes.rl_loading);
        pauseIcon = findViewById(IdRes.iv_pause);
        replayIcon = findViewById(IdRes.ll_video_info_icon);
        videoInfoIcon = findViewById(IdRes.iv_video_info_icon);
        controlBar = findViewById(IdRes.controlbar);
        playPauseButton = (ImageView) findViewById(IdRes.mediacontroller_play_pause);
        currentTimeText = (TextView) findViewById(IdRes.mediacontroller_time_current);
        seekBar = (SeekBar) findViewById(IdRes.mediacontroller_seekbar);
        totalTimeText = (TextView) findViewById(IdRes.mediacontroller_time_total);
        fullScreenView = (RelativeLayout) findViewById(IdRes.rl_pic_small_full_screen);
        fullScreenIcon = (ImageView) findViewById(IdRes.pic_small_full_screen);
        percentLayout = findViewById(IdRes.rl_vb_percent);
        percentIcon = (ImageView) findViewById(IdRes.iv_vb_icon);
        percentText = (TextView) findViewById(IdRes.tv_vb_percent);

        // The two UI handlers bind to this thread's looper. The HandlerThread must be started
        // before getLooper is called, or eventHandler would have no looper to bind to.
        uiHandler = new PlayerUiHandler(this);
        timerHandler = new UiHandler(this);
        handlerThread = new HandlerThread("event handler thread", Process.THREAD_PRIORITY_BACKGROUND);
        handlerThread.start();
        eventHandler = new PrepareHandler(this, handlerThread.getLooper());
        videoView.setOnPreparedListener(new PreparedListener(this));
        videoView.setOnCompletionListener(new CompletionListener(this));
        videoView.setOnErrorListener(new ErrorListener(this));
        // One listener serves both the pause icon and the completion icon, so pressing either one
        // takes the same start path.
        StartClickListener startClickListener = new StartClickListener(this);
        pauseIcon.setOnClickListener(startClickListener);
        completeIcon.setOnClickListener(startClickListener);
        playPauseButton.setOnClickListener(new PlayPauseClickListener(this));
        findViewById(IdRes.bt_error).setOnClickListener(new PlayClickListener(this));
        seekBar.setOnSeekBarChangeListener(new SeekBarListener(this));
        // Taps on the view itself reach this listener through super.onTouchEvent.
        setOnClickListener(new ActionClickListener(this));
        gestureDetector = new GestureDetector(context, new SwipeGestureListener(this));
        // Nothing else sets a tip for mobile data: the default one is a dialog.
        networkTip = new NetworkTipDialog(this);
        receiver = new PlayerStateReceiver(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_USER_PRESENT);
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        filter.addAction(Intent.ACTION_BATTERY_CHANGED);
        // The receiver keeps a reference to this view and stays registered until destroy runs.
        context.registerReceiver(receiver, filter);
    }

    public void setVideoPath(String videoPath) {
        // PrepareHandler reads it on the next start.
        this.videoPath = videoPath;
    }

    /**
     * Hands the host the back area and the landscape bar, the title bar and its title, and the
     * full-screen icon.
     */
    public void setLisenter(LayoutCallback controlBinder) {
        this.controlBinder = controlBinder;
        // Runs at once, so the host's callback receives views the constructor has already found.
        controlBinder.showLoadingPanel(backLayout, informationLayout);
        controlBinder.showErrorText((LinearLayout) overlayView, titleText);
        controlBinder.onTargetClick(fullScreenView, fullScreenIcon);
    }

    /** Starts at once, as a press on the play icon does. */
    public void startPlayback() {
        // Goes through the pause icon's listener, so this behaves exactly like a user tap,
        // including the mobile-data tip on the first press.
        pauseIcon.performClick();
    }

    /** Plays the newly set path: stops the current video first (ResetPlaybackThread, then message 12). */
    public void startPlay() {
        new ResetPlaybackThread(this).start();
    }

    public void pauseVideo() {
        showPauseState();
    }

    public void showPauseState() {
        videoView.pause();
        // Once playing is false, the progress loop stops at its next tick, because message 1 only
        // requeues itself while playing.
        playing = false;
        pauseIcon.setVisibility(View.VISIBLE);
        playPauseButton.setImageResource(DrawableRes.mediacontroller_play_button);
    }

    public void onResume() {
        // 24-hour clock, for example 14:05.
        timeText.setText(DateFormat.format("HH:mm", System.currentTimeMillis()));
    }

    public void onRestart() {
        // Nothing to restore: onPause left the paused state, which the play icon resumes.
    }

    public void destroy() {
        // Set before anything is torn down.
        destroyed = true;
        // A null token removes every pending message and runnable, which stops the progress loop
        // and the 5 s hide timer.
        uiHandler.removeCallbacksAndMessages(null);
        timerHandler.removeCallbacksAndMessages(null);
        videoView.stopPlayback();
        // Quitting the looper discards whatever eventHandler still has queued.
        handlerThread.quit();
        // A second call would throw IllegalArgumentException, because the receiver is no longer
        // registered.
        context.unregisterReceiver(receiver);
    }

    boolean fileExists(String path) {
        // A null or empty path returns false without touching the file system.
        return !TextUtils.isEmpty(path) && new File(path).exists();
    }

    void formatTime(TextView textView, int seconds) {
        // Minutes are not capped at 59: 125 shows as 02:05, and 3725 shows as 62:05.
        textView.setText(String.format("%02d:%02d", seconds / 60, seconds % 60));
    }

    /** A seek: a start from idle begins there (PrepareHandler uses playbackPosition once). */
    void onTimeReached(int position) {
        playbackPosition = position;
    }

    /** Goes on after a pause (message 10). */
    void sendProgressUpdate() {
        // The permit is set before message 10 is queued, since message 10 does nothing without it.
        resumeAllowed = true;
        uiHandler.sendEmptyMessage(10);
    }

    /** fraction: swipe height over twice the view height, upwards positive, from the swipe start. */
    void adjustVolume(float fraction) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        int max = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // volumeGestureActive is still false on the first step of a swipe.
        if (!volumeGestureActive) {
            startVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        }
        // The cast to int truncates, so a swipe worth less than one volume step changes nothing.
        // With max 15, a start of 7 and a fraction of 0.2, the volume becomes 10 and the panel
        // shows 66%. The clamp keeps the result within 0..max.
        int volume = Math.max(0, Math.min(max, startVolume + (int) (fraction * max)));
        // Flags 0 shows no system volume UI, so the percent panel is the only feedback.
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
        showPercent(DrawableRes.video_center_volume, volume * 100 / max);
    }

    void adjustBrightness(float fraction) {
        // The override applies to this window only, not to the system setting.
        Window window = ((Activity) context).getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        if (!volumeGestureActive) {
            // A negative value means the window follows the system brightness, so the swipe then
            // starts from 0.5.
            startBrightness = params.screenBrightness < 0 ? 0.5f : params.screenBrightness;
        }
        // The result stays between 0.01 and 1. A start of 0.5 and a fraction of 0.25 give 0.75,
        // shown as 75%.
        params.screenBrightness = Math.max(0.01f, Math.min(1f, startBrightness + fraction));
        window.setAttributes(params);
        showPercent(DrawableRes.video_center_bright, (int) (params.screenBrightness * 100));
    }

    private void showPercent(int icon, int percent) {
        percentIcon.setImageResource(icon);
        percentText.setText(percent + "%");
        percentLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every event reaches the detector first, so a swipe is recognised before the ACTION_UP
        // handling below.
        gestureDetector.onTouchEvent(event);
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // The end of a volume/brightness swipe hides its panel; a tap shows or hides the
            // controls, which hide again after 5 s.
            if (volumeGestureActive) {
                volumeGestureActive = false;
                percentLayout.setVisibility(View.GONE);
            } else if (controlsShown) {
                timerHandler.sendEmptyMessage(1);
            } else {
                controlBar.setVisibility(View.VISIBLE);
                overlayView.setVisibility(View.VISIBLE);
                controlsShown = true;
                // Any earlier hide is dropped before the new one is queued, so only the latest tap
                // sets the 5 s timer.
                timerHandler.removeMessages(1);
                timerHandler.sendEmptyMessageDelayed(1, 5000);
            }
        }
        // The super call makes the click listener set in the constructor fire on a tap.
        return super.onTouchEvent(event);
    }
}

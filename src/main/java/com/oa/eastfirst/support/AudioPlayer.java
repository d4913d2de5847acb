/*
 * Plays one audio stream from a URL through a single MediaPlayer, holds audio focus while playing
 * and reports the position to registered listeners once per second. The caller sets the URL and
 * calls prepare, which prepares asynchronously; playback then starts in onPrepared. Completion,
 * errors, stop and a permanent loss of focus all release the player and null the field, so prepare
 * must run again before the next playback. A static Timer drives ProgressTimerTask, which moves to
 * the UI thread to push updates. checkNetworkAndPlay gates playback on the network type.
 */
package com.oa.eastfirst.support;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.PowerManager;

import cn.yunnan.toutiao.R;

import com.oa.eastfirst.dialog.ChoiceDialog;
import com.oa.eastfirst.util.AppContext;
import com.oa.eastfirst.util.NetworkUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

public class AudioPlayer implements AudioManager.OnAudioFocusChangeListener,
		MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener {

	private static AudioPlayer instance;
	private Context context;
	/**
	 * Null whenever nothing is prepared or playing. It is package-visible so ProgressRunnable can
	 * read it.
	 */
	MediaPlayer mediaPlayer;

	private String audioUrl;
	private String label;
	/**
	 * Tracks the state as set by this class and does not query the player.
	 */
	private boolean playing;
	private List<ProgressListener> progressListeners;
	private AudioManager audioManager;

	/**
	 * Static, so only one progress timer is referenced at a time. Each start creates a new Timer.
	 */
	private static Timer progressTimer;

    /**
     * Set by MobileDataDialogListener when the user answers the dialog shown in
     * checkNetworkAndPlay.
     */
    boolean allowedOnMobile = false;

	private AudioPlayer(Context context) {
		this.context = context;
		this.progressListeners = new ArrayList<>();
		this.audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
	}

	public static AudioPlayer getInstance(Context context) {
		if (instance == null) {
			synchronized (AudioPlayer.class) {
				if (instance == null) {
					instance = new AudioPlayer(context.getApplicationContext());
				}
			}
		}
		return instance;
	}

	/**
	 * Creates a fresh player on every call and requests focus before prepareAsync. Any exception
	 * along the way is only printed.
	 */
	public void prepare() {
		try {
			mediaPlayer = new MediaPlayer();
			mediaPlayer.setDataSource(context, Uri.parse(this.audioUrl));
			// The partial wake lock keeps the CPU running during playback while the screen is off.
			mediaPlayer.setWakeMode(context, PowerManager.PARTIAL_WAKE_LOCK);
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC,
					AudioManager.AUDIOFOCUS_GAIN);
			mediaPlayer.setOnPreparedListener(this);
			mediaPlayer.setOnErrorListener(this);
			mediaPlayer.setOnCompletionListener(this);

			mediaPlayer.prepareAsync();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Resumes or starts an existing player. Does nothing when no player exists.
	 */
	public void play() {
		try {
			if (mediaPlayer != null) {
				startProgressTimer();
				mediaPlayer.start();
				playing = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public void pause() {
		try {
			// The isPlaying check stops a second pause from re-sending progress. Listeners get the
			// paused position before the timer is cancelled.
			if (mediaPlayer != null && mediaPlayer.isPlaying()) {
				playing = false;
				notifyProgress(mediaPlayer.getCurrentPosition(), mediaPlayer.getDuration());
				stopProgressTimer();
				mediaPlayer.pause();
			}
		} catch (IllegalStateException e) {
			e.printStackTrace();
		}

	}

	public void stop() {
		try {
			if (mediaPlayer != null) {
				playing = false;
				// Listeners get position 0 so they can reset their display, and they get it before
				// the player is released.
				notifyProgress(0, mediaPlayer.getDuration());
				stopProgressTimer();
				mediaPlayer.stop();
				mediaPlayer.release();
				mediaPlayer = null;
				audioManager.abandonAudioFocus(this);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public int getDuration() {
		return mediaPlayer != null ? mediaPlayer.getDuration() : 0;
	}

	public int getCurrentPosition() {
		return mediaPlayer != null ? mediaPlayer.getCurrentPosition() : 0;
	}

	public void seekTo(int msec) {
		try {
			// Seeks only while playing. A paused player ignores the request.
			if (mediaPlayer != null && mediaPlayer.isPlaying()) {
				mediaPlayer.seekTo(msec);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		mp.start();
		playing = true;
		startProgressTimer();
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		playing = false;
		stopProgressTimer();
		// Unlike completion, an error resets listeners to position 0.
		notifyProgress(0, mediaPlayer.getDuration());
		mediaPlayer.release();
		mediaPlayer = null;
		audioManager.abandonAudioFocus(this);
		return true;
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		playing = false;
		stopProgressTimer();
		// Reports duration over duration, for example 180000 of 180000 ms, so a progress bar ends
		// full.
		notifyProgress(mediaPlayer.getDuration(), mediaPlayer.getDuration());
		mediaPlayer.release();
		mediaPlayer = null;
		audioManager.abandonAudioFocus(this);
	}

	@Override
	public void onAudioFocusChange(int focusChange) {
		switch (focusChange) {
		// GAIN and CAN_DUCK do nothing, so playback paused by a transient loss is not resumed
		// here.
		case AudioManager.AUDIOFOCUS_GAIN:
			break;

		case AudioManager.AUDIOFOCUS_LOSS:
			stop();
			break;
		case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
			pause();
			break;

		case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
			break;
		}
	}

	private void startProgressTimer() {
		progressTimer = new Timer();
		// The first tick runs immediately (delay 0), then again every 1000 ms.
		progressTimer.schedule(new ProgressTimerTask(this), 0, 1000);
	}

	private void stopProgressTimer() {
		if (progressTimer != null) {
			progressTimer.cancel();
			progressTimer = null;
		}
	}

	final void notifyProgress(int current, int total) {
		if (progressListeners == null || progressListeners.size() == 0) {
			return;
		}
		for (ProgressListener pl : progressListeners) {
			if (pl != null) {
				pl.updateProgress(current, total);
			}
		}
	}

	/**
	 * Network types other than 0 and 2 return true at once. Type 0 shows a toast and returns
	 * false. Type 2 shows the dialog without waiting for it and returns the current
	 * allowedOnMobile value, so the user's answer only affects later calls.
	 */
	public boolean checkNetworkAndPlay(Activity activity) {
        if (NetworkUtil.getNetworkType(context) == 0) {
            AppContext.showToast(AppContext.getString(R.string.load_network_error_no_refresh));
            allowedOnMobile = false;
        } else if (NetworkUtil.getNetworkType(context) == 2) {
            final ChoiceDialog dialog = new ChoiceDialog(activity, R.style.WeslyDialog);
            dialog.setConfirmText(AppContext.getString(R.string.start_play));
            dialog.setCancelText(AppContext.getString(R.string.stop_play));
            dialog.setMessage(AppContext.getString(R.string.in_mobile));
            dialog.setListener(new MobileDataDialogListener(this, dialog));
            dialog.show();
        } else {
            return true;
        }
        return allowedOnMobile;
	}

	public void setAudioUrl(String audioUrl) {
		this.audioUrl = audioUrl;
	}

	public boolean isPlaying() {
		return playing;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public MediaPlayer getMediaPlayer() {
		return mediaPlayer;
	}

	public void addProgressListener(ProgressListener progressListener) {
		if (progressListener != null) {
			this.progressListeners.add(progressListener);
		}
	}

	/**
	 * Receives the position and the duration in milliseconds, as MediaPlayer reports them.
	 */
	public interface ProgressListener {
		void updateProgress(int process, int total);
	}
}

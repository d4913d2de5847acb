/*
 * Plays a news item's video link with the platform MediaPlayer on a SurfaceView, with a centred
 * spinner shown while the stream prepares. start replaces any current player and prepares
 * asynchronously; onPrepared begins playback unless onPause came first, in which case onResume
 * starts it later. The surface callbacks attach or detach the display as the surface comes and
 * goes, so start may run before the surface exists. onChanged resizes the view for orientation and
 * toggles fullscreen on the activity given to setLocalActivityContext.
 */
package com.oa.eastfirst.ui.widget.ijkplayer;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.oa.eastfirst.domain.NewsEntity;

/**
 * 列表内嵌的视频播放器，用系统MediaPlayer播放新闻的视频地址
 */
public class VideoPlayView extends FrameLayout implements SurfaceHolder.Callback {

    private final SurfaceView mSurfaceView;
    private final ProgressBar mLoadingBar;
    private SurfaceHolder mSurfaceHolder;
    private MediaPlayer mMediaPlayer;
    /**
     * True only between onPrepared and the next stop or release; pause, resume and query paths
     * check it because MediaPlayer rejects those calls before preparation.
     */
    private boolean mPrepared;
    /**
     * Remembers an onPause that arrives while the player is still preparing, so onPrepared does
     * not start it.
     */
    private boolean mPausedByUser;
    /** The activity the player is currently shown in. */
    private Activity mLocalActivity;
    /**
     * Row height saved on going landscape and restored on going back to portrait; MATCH_PARENT
     * until the first landscape change.
     */
    private int mPortraitHeight = ViewGroup.LayoutParams.MATCH_PARENT;

    public VideoPlayView(Context context) {
        this(context, null);
    }

    public VideoPlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(0xff000000);
        mSurfaceView = new SurfaceView(context);
        mSurfaceView.getHolder().addCallback(this);
        addView(mSurfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        mLoadingBar = new ProgressBar(context);
        mLoadingBar.setVisibility(View.GONE);
        addView(mLoadingBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    /**
     * Plays the news item's video from the start; position and source name are the list's own.
     */
    public void start(NewsEntity entity, String position, String from) {
        // Releasing first keeps one MediaPlayer per view; callbacks from the old player are then
        // dropped by the identity check in onPrepared.
        release();
        mPrepared = false;
        mPausedByUser = false;
        mLoadingBar.setVisibility(View.VISIBLE);
        MediaPlayer player = new MediaPlayer();
        mMediaPlayer = player;
        try {
            player.setAudioStreamType(AudioManager.STREAM_MUSIC);
            player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    // Drops a callback from a player that start or release has since replaced.
                    if (mp != mMediaPlayer) {
                        return;
                    }
                    mPrepared = true;
                    mLoadingBar.setVisibility(View.GONE);
                    if (!mPausedByUser) {
                        mp.start();
                    }
                }
            });
            player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    mLoadingBar.setVisibility(View.GONE);
                    // Returning true marks the error as handled, so the player does not go on to
                    // call a completion listener.
                    return true;
                }
            });
            // With no surface yet, surfaceCreated attaches it later.
            if (mSurfaceHolder != null) {
                player.setDisplay(mSurfaceHolder);
            }
            player.setDataSource(entity.getVideo_link());
            player.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
            mLoadingBar.setVisibility(View.GONE);
        }
    }

    public void stop() {
        // A prepared player is only stopped and kept; one still preparing, or none, is released
        // instead. Either way mPrepared is cleared, so onResume will not restart it and isPlay
        // reports false.
        if (mMediaPlayer != null && mPrepared) {
            try {
                mMediaPlayer.stop();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        } else {
            release();
        }
        mPrepared = false;
        mLoadingBar.setVisibility(View.GONE);
    }

    public void release() {
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        mPrepared = false;
    }

    public void onPause() {
        mPausedByUser = true;
        if (isPlay()) {
            mMediaPlayer.pause();
        }
    }

    public void onResume() {
        mPausedByUser = false;
        // Starts only a prepared player that is not already playing, so a call during preparation
        // just clears the pause flag and lets onPrepared start it.
        if (mMediaPlayer != null && mPrepared && !mMediaPlayer.isPlaying()) {
            mMediaPlayer.start();
        }
    }

    public boolean isPlay() {
        try {
            // isPlaying can throw IllegalStateException in some player states; that case counts as
            // not playing.
            return mMediaPlayer != null && mPrepared && mMediaPlayer.isPlaying();
        } catch (IllegalStateException e) {
            return false;
        }
    }

    /**
     * Landscape fills the screen; portrait goes back to the row's height.
     */
    public void onChanged(Configuration configuration) {
        ViewGroup.LayoutParams lp = getLayoutParams();
        boolean landscape = configuration.orientation == Configuration.ORIENTATION_LANDSCAPE;
        if (mLocalActivity != null) {
            if (landscape) {
                mLocalActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            } else {
                mLocalActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
        }
        if (lp != null) {
            if (landscape) {
                // Saves the row height before replacing it, e.g. a 600px row becomes MATCH_PARENT
                // and gets 600px back on the next portrait change.
                mPortraitHeight = lp.height;
                lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
            } else {
                lp.height = mPortraitHeight;
            }
            setLayoutParams(lp);
        }
    }

    public void setLocalActivityContext(Activity activity) {
        mLocalActivity = activity;
    }

    public void releaseLocalActivityContext() {
        mLocalActivity = null;
    }

    public boolean isCurrentContext(Context context) {
        // Compares by identity, so only the exact activity passed to setLocalActivityContext
        // matches.
        return mLocalActivity != null && mLocalActivity == context;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        mSurfaceHolder = holder;
        if (mMediaPlayer != null) {
            mMediaPlayer.setDisplay(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        mSurfaceHolder = null;
        // Detaches the display from the destroyed surface; the player itself is kept.
        if (mMediaPlayer != null) {
            mMediaPlayer.setDisplay(null);
        }
    }
}

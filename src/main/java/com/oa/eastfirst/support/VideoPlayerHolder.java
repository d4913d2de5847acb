/*
 * Shares one VideoPlayView across screens and checks the network before playback, asking through a
 * dialog whether to play on one network type.
 */
package com.oa.eastfirst.support;

import android.app.Activity;
import android.view.ViewGroup;

import cn.yunnan.toutiao.R;

import com.oa.eastfirst.dialog.ChoiceDialog;
import com.oa.eastfirst.ui.widget.ijkplayer.VideoPlayView;
import com.oa.eastfirst.util.AppContext;
import com.oa.eastfirst.util.NetworkUtil;

/**
 * Singleton that keeps the Activity passed until it finishes; screens share its player. A call with
 * another Activity once the kept one finishes releases the old player and builds a new one from
 * the new Activity.
 */
public class VideoPlayerHolder {

    private Activity activity;
    private static VideoPlayerHolder instance;
    private VideoPlayView player;
    boolean mobilePlayAllowed = false;

    private VideoPlayerHolder(Activity activity) {
        this.activity = activity;
    }

    public static VideoPlayerHolder getInstance(Activity activity) {
        if (instance == null) {
            synchronized (VideoPlayerHolder.class) {
                if (instance == null) {
                    instance = new VideoPlayerHolder(activity);
                }
            }
        }
        synchronized (VideoPlayerHolder.class) {
            if (instance.activity != activity && instance.activity.isFinishing()) {
                instance.releasePlayer();
                // releasePlayer leaves the field set, so it is cleared here so that the next
                // getPlayer builds a view from the new Activity.
                instance.player = null;
                instance.activity = activity;
            }
        }
        return instance;
    }

    public VideoPlayView getPlayer() {
        // Built lazily on the kept Activity and reused until getInstance swaps Activities.
        if (player == null) {
            player = new VideoPlayView(activity);
        }
        return player;
    }

    public void releasePlayer() {
        if (player != null) {
            player.stop();
            player.release();
            ViewGroup vp = (ViewGroup) player.getParent();
            if (vp != null) {
                // This removes every child of the player's parent, not just the player.
                vp.removeAllViews();
            }
        }
    }

    public boolean checkNetworkAndPlay(Activity activity1) {
        // Network type 0 shows a toast and denies play, type 2 opens the choice dialog, and any
        // other type plays at once. Network checks and strings use the kept Activity, while the
        // dialog is shown on activity1.
        if (NetworkUtil.getNetworkType(activity) == 0) {
            AppContext.showToast(activity.getString(R.string.load_network_error_no_refresh));
            mobilePlayAllowed = false;
        }
        else if (NetworkUtil.getNetworkType(activity) == 2) {
            ChoiceDialog dialog = new ChoiceDialog(activity1, R.style.WeslyDialog);
            dialog.setConfirmText(AppContext.getString(R.string.start_play));
            dialog.setCancelText(AppContext.getString(R.string.stop_play));
            dialog.setMessage(AppContext.getString(R.string.in_mobile));
            dialog.setListener(new VideoPlayDialogListener(this, dialog));
            dialog.show();
        }
        else {
            return true;
        }
        // show does not wait for a button, so the dialog case returns the previous choice, which
        // is false until the user first confirms. The new choice applies to the next call.
        return mobilePlayAllowed;
    }
}

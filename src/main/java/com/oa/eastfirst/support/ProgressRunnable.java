/*
 * Runs on the UI thread for each timer tick and pushes the player's position and duration to
 * listeners, skipping ticks after release.
 */
package com.oa.eastfirst.support;

class ProgressRunnable implements Runnable {
    final ProgressTimerTask task;

    ProgressRunnable(ProgressTimerTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        if (task.player.mediaPlayer != null) {
            task.player.notifyProgress(task.player.mediaPlayer.getCurrentPosition(),
                    task.player.mediaPlayer.getDuration());
        }
    }
}

/*
 * Runs on the Timer's thread and passes each tick to the UI thread as a ProgressRunnable.
 */
package com.oa.eastfirst.support;

import com.oa.eastfirst.util.AppContext;

import java.util.TimerTask;

class ProgressTimerTask extends TimerTask {
	final AudioPlayer player;

	ProgressTimerTask(AudioPlayer audioPlayer) {
		player = audioPlayer;
	}

	@Override
	public void run() {
		AppContext.runOnUiThread(new ProgressRunnable(this));
	}
}

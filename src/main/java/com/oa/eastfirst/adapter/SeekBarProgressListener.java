/*
 * Turns user drags on a seek bar into seeks on the shared AudioPlayer; the start-tracking and
 * stop-tracking callbacks do nothing.
 */
package com.oa.eastfirst.adapter;

import android.widget.SeekBar;

import com.oa.eastfirst.support.AudioPlayer;

class SeekBarProgressListener implements SeekBar.OnSeekBarChangeListener {
   final NewsListAdapter adapter;

   SeekBarProgressListener(NewsListAdapter adapter) {
      this.adapter = adapter;
   }

   @Override
   public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
      // Progress is read as a percentage of the duration, so 50 on a 200000 ms track seeks to
      // 100000. Changes made by code, or made while paused, are ignored.
      if(AudioPlayer.getInstance(this.adapter.activity).isPlaying() && fromUser) {
         AudioPlayer.getInstance(this.adapter.activity).seekTo(progress * AudioPlayer.getInstance(this.adapter.activity).getDuration() / 100);
      }

   }

   @Override
   public void onStartTrackingTouch(SeekBar seekBar) {
   }

   @Override
   public void onStopTrackingTouch(SeekBar seekBar) {
   }
}

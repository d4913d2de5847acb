/*
 * Click handler for a breakfast row's play control. It drives the AudioPlayer singleton for the
 * adapter's activity, reports usage event "165" and then redraws the button through the adapter.
 */
package com.oa.eastfirst.adapter;

import android.view.View;

import com.oa.eastfirst.support.AudioPlayer;
import com.oa.eastfirst.util.helper.UsageReporter;

class OfflineToggleListener implements View.OnClickListener {
   final NewsListAdapter adapter;
   final NewsListAdapter.BreakfastHolder holder;

   OfflineToggleListener(NewsListAdapter adapter, NewsListAdapter.BreakfastHolder holder) {
      this.adapter = adapter;
      this.holder = holder;
   }

   @Override
   public void onClick(View view) {
      // With no MediaPlayer yet, prepare runs only if checkNetworkAndPlay returns true; otherwise
      // the click pauses or resumes playback.
      if(AudioPlayer.getInstance(this.adapter.activity).getMediaPlayer() == null) {
         if(AudioPlayer.getInstance(this.adapter.activity).checkNetworkAndPlay(this.adapter.activity)) {
            AudioPlayer.getInstance(this.adapter.activity).prepare();
         }
      } else if(AudioPlayer.getInstance(this.adapter.activity).isPlaying()) {
         AudioPlayer.getInstance(this.adapter.activity).pause();
      } else {
         AudioPlayer.getInstance(this.adapter.activity).play();
      }

      UsageReporter.reportStats("165", "");
      this.adapter.updatePlayButton(this.holder.playButton);
   }
}

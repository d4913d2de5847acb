/*
 * Passes each AudioPlayer progress callback to the adapter, which redraws the given breakfast
 * holder's progress from the current and total values and refreshes its play button.
 */
package com.oa.eastfirst.adapter;

import com.oa.eastfirst.support.AudioPlayer;

class ProgressUpdateListener implements AudioPlayer.ProgressListener {
   final NewsListAdapter adapter;
   final NewsListAdapter.BreakfastHolder holder;

   ProgressUpdateListener(NewsListAdapter adapter, NewsListAdapter.BreakfastHolder holder) {
      this.adapter = adapter;
      this.holder = holder;
   }

   @Override
   public void updateProgress(int current, int total) {
      this.adapter.updateBreakfastProgress(this.holder, current, total);
      this.adapter.updatePlayButton(this.holder.playButton);
   }
}

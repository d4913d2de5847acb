/*
 * On click, flips a channel's offline-download selection between 1 and 0 and saves it under the
 * channel's type in the private preferences file eastnews_offline_download_setting. The adapter
 * then redraws the switch icon.
 */
package com.oa.eastfirst.adapter;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.ImageView;

import com.oa.eastfirst.domain.TitleInfo;
import com.oa.eastfirst.support.OfflineDownloadManager;

class SwitchClickListener implements View.OnClickListener {
   final TitleSwitchAdapter adapter;
   final TitleInfo titleInfo;
   final ImageView imageView;

   SwitchClickListener(TitleSwitchAdapter adapter, TitleInfo titleInfo, ImageView imageView) {
      this.adapter = adapter;
      this.titleInfo = titleInfo;
      this.imageView = imageView;
   }

   @Override
   public void onClick(View view) {
      // Clicks do nothing while OfflineDownloadManager reports a download in progress.
      if(!OfflineDownloadManager.getInstance().isDownloading()) {
         SharedPreferences.Editor editor = this.adapter.context.getSharedPreferences("eastnews_offline_download_setting", 0).edit();
         // Any value other than 1, such as 0, becomes 1.
         if(this.titleInfo.getSelected().intValue() == 1) {
            this.titleInfo.setSelected(0);
         } else {
            this.titleInfo.setSelected(1);
         }

         editor.putInt(this.titleInfo.getType(), this.titleInfo.getSelected().intValue());
         // commit writes synchronously, so the value is stored before the icon is redrawn.
         editor.commit();
         this.adapter.updateSwitchIcon(this.imageView, this.titleInfo);
      }
   }
}

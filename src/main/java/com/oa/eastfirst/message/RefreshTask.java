/*
 * Runnable that fetches system messages for its MessageManager and, when repeating is enabled,
 * reposts itself after refreshInterval. A run that finds refreshing true does nothing, including
 * not reposting itself. A stopped chain therefore restarts only through scheduleRefresh or
 * restartRefresh.
 */
package com.oa.eastfirst.message;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;

class RefreshTask implements Runnable {
   final MessageManager owner;

   RefreshTask(MessageManager owner) {
      this.owner = owner;
   }

   @Override
   public void run() {
      MessageManager manager = this.owner;
      boolean refreshing = manager.refreshing;
      if(!refreshing) {
         SystemMessageRequest request = new SystemMessageRequest();
         MessageManager contextOwner = this.owner;
         Context context = contextOwner.context3;
         MessageManager callbackOwner = this.owner;
         MessageManager.MessageActionCallback callback = callbackOwner.new MessageActionCallback(this.owner.context3, (Dialog)null);
         request.requestSystemMessages(context, callback);
         boolean enabled = MessageManager.refreshEnabled;
         if(enabled) {
            Handler handler = this.owner.handler;
            int interval = MessageManager.refreshInterval;
            handler.postDelayed(this, (long)interval);
         }

         // Cleared again by MessageActionCallback once the request succeeds or fails.
         this.owner.refreshing = true;
      }

   }
}

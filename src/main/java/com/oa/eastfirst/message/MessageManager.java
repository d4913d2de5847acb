/*
 * Single shared manager over MessageCache that the app uses to read, add and mark messages, and
 * that drives periodic fetching of system messages. Each write goes to MessageDao first, then
 * reload rebuilds the cache, then notifyChange broadcasts a code through NotifyCenter. Refreshing
 * runs RefreshTask on a main-looper Handler. The task sets the refreshing flag and
 * MessageActionCallback clears it when the request ends, so a run while a fetch is pending does
 * nothing.
 */
package com.oa.eastfirst.message;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.oa.eastfirst.account.http.callback.AccountCallback;
import com.oa.eastfirst.message.entity.MessageInfo;
import com.oa.eastfirst.util.PreferenceUtil;

import java.util.ArrayList;
import java.util.List;

public final class MessageManager extends MessageCache {
   private static MessageManager instance;
   /**
    * Thirty minutes in milliseconds, used both as the repeat delay and as the age the last refresh
    * must reach before scheduleRefresh runs at once.
    */
   static int refreshInterval = 1800000;
   /**
    * Off by default; RefreshControl turns repeating on. It is read at construction and at the end
    * of each RefreshTask run.
    */
   static boolean refreshEnabled = false;
   public boolean refreshing = false;
   Context context3;
   Handler handler;
   Runnable refreshTask = new RefreshTask(this);

   MessageManager(Context context) {
      super(context);
      this.context3 = context;
      Handler mainHandler = new Handler(Looper.getMainLooper());
      this.handler = mainHandler;
      // With no cached messages, a fetch is posted at once whatever refreshEnabled says. With
      // cached messages, one is scheduled only when repeating is on.
      if(this.messages != null && this.messages.size() != 0) {
         if(refreshEnabled) {
            this.scheduleRefresh();
         }
      } else {
         this.restartRefresh();
      }

   }

   public int getUnreadCount() {
      return this.unreadCount;
   }

   public static MessageManager getInstance(Context context) {
      if(instance == null) {
         instance = new MessageManager(context);
      }

      return instance;
   }

   /**
    * Sorts the shared list in place and returns it, not a copy. Because reload replaces the list,
    * callers see later changes only by calling again.
    */
   public List<MessageInfo> getMessages() {
      this.sortMessages();
      return this.messages;
   }

   public void markAllRead() {
      int index = 0;

      while(true) {
         int size = this.messages.size();
         if(index < size) {
            MessageInfo info = (MessageInfo)this.messages.get(index);
            info.setReaded(true);
            ++index;
         } else {
            // All messages are written back as read and then reloaded, so unreadCount is recounted
            // rather than adjusted.
            this.removeMessages(this.messages);
            this.reload();
            this.notifyChange(53);
            return;
         }
      }
   }

   public void markRead(MessageInfo info) {
      if(!info.isReaded() && !info.isSelected()) {
         --this.unreadCount;
      }

      info.setReaded(true);
      // The read date is stamped with the current time before the message is written back through
      // removeMessage.
      String readDate = MessageInfo.formatTime(System.currentTimeMillis());
      info.setReadDate(readDate);
      this.update(info);
      this.removeMessage(info);
      this.notifyChange(53);
   }

   public void addMessage(MessageInfo info) {
      this.saveMessage(info);
      this.reload();
      this.notifyChange(51);
   }

   public void addMessages(List<MessageInfo> list) {
      this.saveMessages(list);
      this.reload();
      this.notifyChange(54);
   }

   public void scheduleRefresh() {
      long now = System.currentTimeMillis();
      long lastRefresh = PreferenceUtil.getLong(this.context3, "message_refresh_time", 0L);
      long elapsed = now - lastRefresh;
      int interval = refreshInterval;
      // Example: a last refresh 10 minutes ago gives elapsed 600000, below 1800000, so the task is
      // posted after 1200000 ms. A missing preference reads as 0, so the first call runs at once.
      if(elapsed >= interval) {
         this.handler.post(this.refreshTask);
      } else {
         Handler mainHandler = this.handler;
         Runnable task = this.refreshTask;
         // wait for the rest of the interval
         mainHandler.postDelayed(task, interval - elapsed);
      }
   }

   public void removeSelected() {
      ArrayList<MessageInfo> selected = new ArrayList<>();
      int index = 0;

      while(true) {
         int size = this.messages.size();
         if(index < size) {
            MessageInfo info = (MessageInfo)this.messages.get(index);
            boolean isSelected = info.isSelected();
            if(isSelected) {
               selected.add(info);
            }

            ++index;
         } else {
            this.removeMessages(selected);
            this.reload();
            this.notifyChange(52);
            return;
         }
      }
   }

   public void restartRefresh() {
      Handler removeHandler = this.handler;
      Runnable removedTask = this.refreshTask;
      // Removing pending copies first keeps a delayed run and this immediate one from both being
      // queued.
      removeHandler.removeCallbacks(removedTask);
      Handler postHandler = this.handler;
      Runnable postedTask = this.refreshTask;
      postHandler.post(postedTask);
   }

   /**
    * Receives the end of a RefreshTask request. Each outcome clears refreshing so the next run can
    * fetch again, and both failure paths broadcast code -100.
    */
   class MessageActionCallback extends AccountCallback {
      public MessageActionCallback(Context context, Dialog dialog) {
         super(context, dialog);
      }

      @Override
      public boolean OnSucess() {
         MessageManager.this.refreshing = false;
         return true;
      }

      @Override
      public boolean onError(int code) {
         MessageManager.this.refreshing = false;
         MessageManager manager = MessageManager.this;
         manager.notifyChange(-100);
         return true;
      }

      @Override
      public boolean onNotWorkError() {
         MessageManager.this.refreshing = false;
         MessageManager manager = MessageManager.this;
         manager.notifyChange(-100);
         return true;
      }
   }

   public static class RefreshControl {
      public static void setRefreshEnabled(boolean enabled) {
         MessageManager.refreshEnabled = enabled;
      }
   }
}

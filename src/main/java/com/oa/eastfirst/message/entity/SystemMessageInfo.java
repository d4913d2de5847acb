/*
 * Message type for server-sent notices whose click opens the linked page in IntegralActivity.
 * Whether built by the full constructor or by MessageInfoFactory, which calls bindEvent, the click
 * handler ends up as a SystemMessageEvent bound to this instance.
 */
package com.oa.eastfirst.message.entity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import cn.yunnan.toutiao.R;

import com.oa.eastfirst.account.request.AccountManager;
import com.oa.eastfirst.activity.IntegralActivity;
import com.oa.eastfirst.message.MessageClickListener;
import com.oa.eastfirst.message.MessageManager;
import com.oa.eastfirst.ui.widget.MToast;
import com.oa.eastfirst.util.NetworkUtil;

public class SystemMessageInfo extends MessageInfo {
   public SystemMessageInfo() {
   }

   public SystemMessageInfo(String id, int category, String title, String summary, boolean readed, String createDate, String readDate, String url) {
      // The message type is fixed to "SystemMessageInfo", the simple class name MessageInfoFactory
      // needs to recreate the object.
      super(id, category, "SystemMessageInfo", title, summary, readed, createDate, readDate, url);
      MessageClickListener listener = new SystemMessageInfo.SystemMessageEvent();
      this.bindEvent(listener);
   }

   // the given listener is ignored; system messages always use their own event
   @Override
   public void bindEvent(MessageClickListener listener) {
      SystemMessageInfo.SystemMessageEvent event = new SystemMessageInfo.SystemMessageEvent();
      super.bindEvent(event);
   }

   class SystemMessageEvent implements MessageClickListener {
      @Override
      public boolean onClick(Context context) {
         // Returns false only when there is no network, after showing a toast. An empty url
         // returns true without opening anything or marking the message read.
         boolean handled = false;
         boolean connected = NetworkUtil.isNetworkAvailable(context);
         if(!connected) {
            MToast.showToast(context, "网络未连接", 0);
         } else {
            String url = SystemMessageInfo.this.getUrl();
            boolean noUrl = TextUtils.isEmpty(url);
            if(noUrl) {
               handled = true;
            } else {
               Intent intent = new Intent(context, IntegralActivity.class);
               AccountManager accountManager = AccountManager.getInstance(context);
               boolean loggedIn = accountManager.isLoggedIn();
               String accountName = "";
               if(loggedIn) {
                  AccountManager userManager = AccountManager.getInstance(context);
                  accountName = userManager.getLoginInfo(context).getAccount();
               }

               StringBuilder builder = new StringBuilder();
               String baseUrl = SystemMessageInfo.this.getUrl();
               // Example: url u for logged-in account a gives "u?accountname=a"; when logged out
               // it gives "u?accountname=" with nothing after.
               String fullUrl = builder.append(baseUrl).append("?accountname=").append(accountName).toString();
               intent.putExtra("url", fullUrl);
               String source = IntegralActivity.SOURCE_MESSAGE;
               intent.putExtra("source", source);
               context.startActivity(intent);
               // Marking read after starting the activity updates the stored row and broadcasts
               // the change.
               MessageManager.getInstance(context).markRead(SystemMessageInfo.this);
               // The transition is applied through a cast to Activity, so the click must come with
               // an Activity context.
               int enterAnim = R.anim.slide_in_left;
               int exitAnim = R.anim.slide_out_right;
               ((Activity)context).overridePendingTransition(enterAnim, exitAnim);
               handled = true;
            }
         }

         return handled;
      }
   }
}

/*
 * Requests the list of system messages for this install and stores them through MessageManager.
 * requestSystemMessages posts the app version, the saved qid, the OEM id and the platform through
 * CommentPoster. SystemMessageCallback converts each msg_list item into an unread
 * SystemMessageInfo with category 0 and saves the batch with addMessages. It then records the
 * current time under "message_refresh_time", which scheduleRefresh reads to time the next run.
 */
package com.oa.eastfirst.message;

import android.content.Context;
import android.util.Log;

import com.oa.eastfirst.account.http.CommentPoster;
import com.oa.eastfirst.account.net.JsonResponseHandler;
import com.oa.eastfirst.account.http.callback.AccountCallback;
import com.oa.eastfirst.config.ApiUrls;
import com.oa.eastfirst.config.AppConfig;
import com.oa.eastfirst.message.entity.MessageInfo;
import com.oa.eastfirst.message.entity.SystemMessageInfo;
import com.oa.eastfirst.util.AppContext;
import com.oa.eastfirst.util.PreferenceUtil;
import com.oa.eastfirst.util.DeviceUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SystemMessageRequest {
   public void requestSystemMessages(Context context, AccountCallback callback) {
      String appVersion = DeviceUtil.getVersionName(context);
      // The qid is read through the application context and is null when it was never saved.
      String qid = PreferenceUtil.getString(AppContext.getContext(), "app_qid", (String)null);
      String oem = AppConfig.appTypeId;
      ArrayList<NameValuePair> params = new ArrayList<>();
      BasicNameValuePair appVersionPair = new BasicNameValuePair("appver", appVersion);
      params.add(appVersionPair);
      BasicNameValuePair qidPair = new BasicNameValuePair("qid", qid);
      params.add(qidPair);
      BasicNameValuePair oemPair = new BasicNameValuePair("oem", oem);
      params.add(oemPair);
      BasicNameValuePair platformPair = new BasicNameValuePair("plantform", "Android");
      params.add(platformPair);
      String url = ApiUrls.messageListUrl;
      CommentPoster poster = new CommentPoster(context, url, params);
      poster.post(new SystemMessageRequest.SystemMessageCallback(context, callback));
   }

   class SystemMessageCallback extends JsonResponseHandler {
      public SystemMessageCallback(Context context, AccountCallback callback) {
         super(context, callback);
      }

      @Override
      public void onJsonResponse(JSONObject response) throws JSONException {
         boolean status = response.getBoolean("status");
         String logText = "message==>" + response;
         Log.e("tag", logText);
         if(status) {
            List<MessageInfo> messages = new ArrayList<>();
            JSONArray msgList = response.getJSONArray("msg_list");

            // An item missing any of the six keys throws JSONException before addMessages. None of
            // the batch is then saved, and the refresh time stays unchanged.
            for(int i = 0; i < msgList.length(); ++i) {
               JSONObject item = msgList.getJSONObject(i);
               String id = item.getString("id");
               String url = item.getString("url");
               String title = item.getString("title");
               String content = item.getString("content");
               String showTime = item.getString("show_time");
               int showDetail = item.getInt("show_detail");
               // messages without a detail page get no url
               if(showDetail == 0) {
                  url = "";
               }

               // The read date is empty, and the create date is the server's show_time string as
               // given.
               SystemMessageInfo info = new SystemMessageInfo(id, 0, title, content, false, showTime, "", url);
               messages.add(info);
            }

            MessageManager.getInstance(this.context).addMessages(messages);
            long refreshTime = System.currentTimeMillis();
            PreferenceUtil.putLong(this.context, "message_refresh_time", refreshTime);
            this.onComplete();
         } else {
            // A false status reports the fixed code -2 rather than an error code from the reply.
            this.notifyError(-2);
         }

      }
   }
}

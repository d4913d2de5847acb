/*
 * Fetches the bonus configuration from the server and turns a change in its message limit into a
 * locally stored bonus reminder. requestBonusConfig posts an empty parameter list through
 * CommentPoster. The inner BonusConfigCallback parses the JSON reply and compares price_msg_limit
 * with the value last saved under the "bonus_limit" preference. On a difference it builds a
 * message through MessageInfoFactory and hands it to MessageManager. Success ends in onComplete,
 * and a false status ends in notifyError with the server's error_code.
 */
package com.oa.eastfirst.message;

import android.content.Context;

import com.oa.eastfirst.account.http.CommentPoster;
import com.oa.eastfirst.account.net.JsonResponseHandler;
import com.oa.eastfirst.account.http.callback.AccountCallback;
import com.oa.eastfirst.account.request.AccountManager;
import com.oa.eastfirst.config.ApiUrls;
import com.oa.eastfirst.config.MallUrls;
import com.oa.eastfirst.message.entity.MessageInfo;
import com.oa.eastfirst.util.PreferenceUtil;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class BonusMessageRequest {
   public void requestBonusConfig(Context context, AccountCallback callback) {
      ArrayList<NameValuePair> params = new ArrayList<>();
      String url = ApiUrls.sendmsgConfigUrl;
      CommentPoster poster = new CommentPoster(context, url, params);
      poster.post(new BonusMessageRequest.BonusConfigCallback(context, callback));
   }

   class BonusConfigCallback extends JsonResponseHandler {
      public BonusConfigCallback(Context context, AccountCallback callback) {
         super(context, callback);
      }

      @Override
      public void onJsonResponse(JSONObject response) throws JSONException {
         // A missing status, config or field key makes the org.json getters throw JSONException,
         // which leaves onJsonResponse before either onComplete or notifyError.
         if(response.getBoolean("status")) {
            JSONObject config = response.getJSONObject("config");
            int limit = config.getInt("price_msg_limit");
            int savedLimit = PreferenceUtil.getInt(this.context, "bonus_limit", 0);
            String time = config.getString("time");
            // a new bonus message is added only when the server's limit changed
            if(savedLimit != limit) {
               try {
                  String createDate = MessageInfo.formatTime(System.currentTimeMillis());
                  double bonus = AccountManager.getInstance(this.context).getLoginInfo(this.context).getBonus() / 100.0F;
                  // The new limit is stored before the message is built, so a reflection failure
                  // below still leaves it saved. For example, a saved 0 and a server limit of 500
                  // adds one message, and later replies carrying 500 add none.
                  PreferenceUtil.putInt(this.context, "bonus_limit", limit);
                  StringBuilder idBuilder = (new StringBuilder()).append("bonus_");
                  String title = "积分兑换提醒";
                  String summary = "您的积分收入已达兑换标准，快去商城兑换礼品吧！";
                  String url = MallUrls.autoLoginUrl;
                  // The id is "bonus_" followed by the server's time string, and the message is
                  // created with category 1 and readed false.
                  MessageInfo info = MessageInfoFactory.createMessage(idBuilder.append(time).toString(), 1, "BonusMessageInfo", title, summary, false, createDate, "", url);
                  MessageManager.getInstance(this.context).addMessage(info);
               } catch (ClassNotFoundException e) {
                  e.printStackTrace();
               } catch (InstantiationException e) {
                  e.printStackTrace();
               } catch (IllegalAccessException e) {
                  e.printStackTrace();
               }
            }

            this.onComplete();
         } else {
            int errorCode = response.getInt("error_code");
            this.notifyError(errorCode);
         }

      }
   }
}

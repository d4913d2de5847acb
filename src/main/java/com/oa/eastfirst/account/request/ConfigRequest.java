/*
 * Fetches remote settings. requestConfig posts to the activation URL with no parameters.
 * ConfigCallback stores parts of the reply in preferences, then reports the status flag to the
 * caller.
 */
package com.oa.eastfirst.account.request;

import android.content.Context;

import com.oa.eastfirst.account.http.CommentPoster;
import com.oa.eastfirst.account.net.JsonResponseHandler;
import com.oa.eastfirst.account.http.callback.AccountCallback;
import com.oa.eastfirst.config.ApiUrls;
import com.oa.eastfirst.util.AppContext;
import com.oa.eastfirst.util.PreferenceUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class ConfigRequest {
	public void requestConfig(Context context, AccountCallback callback) {
        String url = ApiUrls.regActiveUrl;
        new CommentPoster(context, url, null).post(new ConfigCallback(context, callback));
    }

    class ConfigCallback extends JsonResponseHandler {
        public ConfigCallback(Context context, AccountCallback callback) {
            super(context, callback);
        }

        @Override
		public void onJsonResponse(JSONObject json) throws JSONException { 
           boolean status = json.getBoolean("status");
           // On true, config is a JSON object held as a string. It is parsed for show_s_window and
           // also stored raw under "config", and the two activity flags are set to true.
           if(status){
        	   String config = json.getString("config");
        	   JSONObject jsonobj = new JSONObject(config);
        	   boolean show_s_window = jsonobj.getBoolean("show_s_window");
        	   PreferenceUtil.putBoolean(AppContext.getContext(),"contril_dialog", status);
        	   PreferenceUtil.putBoolean(AppContext.getContext(),"is_Activity_Time", status);
        	   PreferenceUtil.putBoolean(AppContext.getContext(),"is_Activity_NeedShow", show_s_window);
        	   PreferenceUtil.putString(AppContext.getContext(),"config", config);
           }
           // Runs for both outcomes, so a false status reaches the caller with nothing stored. A
           // missing config or show_s_window throws before this line.
           notifyResult(status);
        }
    }
   
    
}

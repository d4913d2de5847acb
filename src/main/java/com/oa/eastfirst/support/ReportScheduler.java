/*
 * Sends an online log every 10 seconds once started, using the latest app id, token and user name.
 * startReporting stores these values and posts message 500. ReportHandler then calls sendReport,
 * which sends the log and posts message 500 again after 10000 ms. The loop continues until
 * cancelScheduled clears the queue. canSend is cleared when a send begins and set again by any
 * ReportCallback outcome.
 */
package com.oa.eastfirst.support;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;

import com.oa.eastfirst.account.http.callback.AccountCallback;
import com.oa.eastfirst.api.NewsParams;
import com.oa.eastfirst.util.AppContext;

public class ReportScheduler {
    private static ReportScheduler instance;
    private NewsParams apiClient;
    private Handler handler;
    private String appId;
    private String userToken;
    private String userName;
    /**
     * Stays false between a send and its result, which stops startReporting from posting a new
     * message.
     */
    private boolean canSend = true;
    
    private ReportScheduler(){
        apiClient = new NewsParams(AppContext.getContext());
        // The Handler binds to the looper of the thread that first calls getInstance.
        handler = new ReportHandler(this);
    }
    
    public static ReportScheduler getInstance(){
        if(instance == null){
            instance = new ReportScheduler();
        }
        return instance;
    }
    
    public void cancelScheduled(){
        handler.removeCallbacksAndMessages(null);
    }
    
    public void startReporting(String appId, String userToken, String userName){
        this.appId = appId;
        this.userToken = userToken;
        this.userName = userName;
        // Checking for a queued 500 stops a second loop from starting. The values stored above are
        // still used by the next send.
        if(canSend && !handler.hasMessages(500)){
            handler.sendEmptyMessage(500);
        }
    }
    
    final void sendReport(){
        canSend = false;
        apiClient.sendOnlineLog(AppContext.getContext(), appId, userToken, userName, new ReportCallback(AppContext.getContext(), null));
        // The next send is scheduled whatever the current request's result.
        handler.sendEmptyMessageDelayed(500, 10000);
    }
    
    public void setUserName(String userName){
        this.userName = userName;
    }
    
    /**
     * Every outcome re-enables canSend and returns true.
     */
    class ReportCallback extends AccountCallback {

        public ReportCallback(Context context, Dialog dialog) {
            super(context, dialog);
        }

        @Override
        public boolean onError() {
            canSend = true;
            return true;
        }

        @Override
        public boolean onError(int status) {
            canSend = true;
            return true;
        }

        @Override
        public boolean OnSucess() {
            canSend = true;
            return true;
        }

        @Override
        public boolean onNotWorkError() {
            canSend = true;
            return true;
        }
    }
}

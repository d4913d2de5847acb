/*
 * Runnable built with the user info handler. When run, it posts the given data through the notify
 * center as a message with code 7.
 */
package com.oa.eastfirst.activity;

import com.oa.eastfirst.message.entity.NotifyMsgEntity;
import com.oa.eastfirst.util.helper.NotifyCenter;

class NotifyRunnable implements Runnable {
    final UserCenterActivity.UserInfoHandler handler;
    final Object data;
    NotifyRunnable(UserCenterActivity.UserInfoHandler handler, Object data) {
        this.handler = handler;
        this.data = data;
    }

    @Override
    public void run() {
        NotifyMsgEntity notifyMsgEntity = new NotifyMsgEntity();
        notifyMsgEntity.setCode(7);
        notifyMsgEntity.setData(data);
        NotifyCenter.getInstance().postNotify(notifyMsgEntity);
    }
}

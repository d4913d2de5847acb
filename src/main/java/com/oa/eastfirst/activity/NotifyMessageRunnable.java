/*
 * When run, posts a NotifyMsgEntity with code 7 to the NotifyCenter singleton, carrying the data
 * object given at construction. A new entity is built on each run, so running the same instance
 * twice posts two notifications.
 */
package com.oa.eastfirst.activity;

import com.oa.eastfirst.message.entity.NotifyMsgEntity;
import com.oa.eastfirst.util.helper.NotifyCenter;

class NotifyMessageRunnable implements Runnable {

    final LoginActivity.NotifyHandler handler;
    final Object data;

    NotifyMessageRunnable(LoginActivity.NotifyHandler notifyHandler, Object object) {
        this.handler = notifyHandler;
        this.data = object;
    }

    @Override
    public void run() {
        NotifyMsgEntity notifyMsgEntity = new NotifyMsgEntity();
        notifyMsgEntity.setCode(7);
        notifyMsgEntity.setData(data);
        NotifyCenter.getInstance().postNotify(notifyMsgEntity);
    }
}

/*
 * Application-wide Observable that broadcasts NotifyMsgEntity messages. Callers pass a code or an
 * entity, and the notification is posted through AppContext.post as a NotifyRunnable, so observers
 * are called from wherever that post runs rather than from the caller's thread.
 */
package com.oa.eastfirst.util.helper;

import com.oa.eastfirst.message.entity.NotifyMsgEntity;
import com.oa.eastfirst.util.AppContext;

import java.util.Observable;

public class NotifyCenter extends Observable {
	private static NotifyCenter instance;

	/**
	 * Created lazily on first call, with no locking.
	 */
	public static NotifyCenter getInstance() {
		if (instance == null) {
			instance = new NotifyCenter();
		}
		return instance;
	}

	private NotifyCenter() {
	}

	public void notifyCode(int code) {
		NotifyMsgEntity notifyMsgEntity = new NotifyMsgEntity();
		notifyMsgEntity.setCode(code);
		postNotify(notifyMsgEntity);
	}

	public void postNotify(NotifyMsgEntity notifyMsgEntity) {
		AppContext.post(new NotifyRunnable(this, notifyMsgEntity));
	}

	// Redeclared here so the posted runnable in this package may mark the change.
	@Override
	protected synchronized void setChanged() {
		super.setChanged();
	}
}

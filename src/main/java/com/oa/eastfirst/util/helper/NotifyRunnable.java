/*
 * Delivers one NotifyMsgEntity to NotifyCenter's observers when posted.
 */
package com.oa.eastfirst.util.helper;

import com.oa.eastfirst.message.entity.NotifyMsgEntity;

class NotifyRunnable implements Runnable {
	final NotifyCenter center;
	final NotifyMsgEntity entity;

	NotifyRunnable(NotifyCenter center, NotifyMsgEntity entity) {
		this.center = center;
		this.entity = entity;
	}

	public void run() {
		// Observable.notifyObservers does nothing unless the changed flag is set, so this call
		// must come first. notifyObservers clears the flag again.
		center.setChanged();
		center.notifyObservers(entity);
	}
}

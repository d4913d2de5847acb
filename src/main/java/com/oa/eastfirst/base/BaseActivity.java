package com.oa.eastfirst.base;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.oa.eastfirst.message.entity.NotifyMsgEntity;
import com.oa.eastfirst.util.helper.NotifyCenter;

import java.util.Observable;
import java.util.Observer;

/**
 * Base of the app's screens. A screen listens to NotifyCenter from onCreate to onDestroy and gets
 * each posted message in update(NotifyMsgEntity).
 */
public class BaseActivity extends FragmentActivity implements Observer {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		NotifyCenter.getInstance().addObserver(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		NotifyCenter.getInstance().deleteObserver(this);
	}

	@Override
	public void update(Observable observable, Object data) {
		update((NotifyMsgEntity) data);
	}

	/** Called on the main thread for each message NotifyCenter posts (17: day/night changed). */
	protected void update(NotifyMsgEntity notifyMsgEntity) {
	}
}

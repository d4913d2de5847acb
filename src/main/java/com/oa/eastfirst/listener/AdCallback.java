/*
 * One method with no arguments, so the callback gets no data about the ad.
 */
package com.oa.eastfirst.listener;

/**
 * 广告结束回调
 */
public interface AdCallback {
	void callBack();
}

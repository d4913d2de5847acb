/*
 * Callback reporting either the response text on success or a bare error.
 */
package com.oa.eastfirst.http;

public abstract class ResultCallback {
	public abstract void onSuccess(String content);
	public abstract void onError();
}

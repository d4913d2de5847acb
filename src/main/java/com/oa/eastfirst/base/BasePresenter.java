package com.oa.eastfirst.base;

/**
 * A presenter that is bound to one view at a time.
 */
public interface BasePresenter {

	void attachView(Object mvpView);

	void detachView();
}

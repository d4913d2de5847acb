package com.oa.eastfirst.base;

/**
 * Marker for the views a BasePresenter is attached to.
 */
public interface BaseView {
}

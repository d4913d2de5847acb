/*
 * Public marker interface with no methods; implementing it adds no behavior.
 */
package com.oa.eastfirst.activity;

public interface VideoDetailCallback {
}

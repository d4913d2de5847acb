/*
 * Stand-in for the maker's companion library (com.cyralin.common), which can't be had:
 * BaseDao is the common base of the app's table classes, which bring their own database helper.
 */
package com.cyralin.common.base;

public abstract class BaseDao {
}

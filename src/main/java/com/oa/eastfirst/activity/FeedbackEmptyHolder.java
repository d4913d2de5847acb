/*
 * Empty package-private class that holds no state and defines no behavior.
 */
package com.oa.eastfirst.activity;

class FeedbackEmptyHolder {
}

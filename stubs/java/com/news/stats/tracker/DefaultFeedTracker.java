package com.news.stats.tracker;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the feed statistics library's DefaultFeedTracker: keeps the items tracked since the
 * last reset; sends nothing.
 */
public class DefaultFeedTracker implements FeedTracker {
    private final Context context;
    private final List<Object> tracked = new ArrayList<Object>();

    public DefaultFeedTracker(Context context) {
        this.context = context;
    }

    @Override
    public synchronized void reset() {
        tracked.clear();
    }

    @Override
    public synchronized void track(List<?> items) {
        if (items != null) {
            tracked.addAll(items);
        }
    }
}

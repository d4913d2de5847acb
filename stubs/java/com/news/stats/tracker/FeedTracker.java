package com.news.stats.tracker;

import java.util.List;

/**
 * Stand-in for the feed statistics library's FeedTracker: reset() starts a new batch, track(items)
 * records the items of a loaded page.
 */
public interface FeedTracker {
    void reset();

    void track(List<?> items);
}

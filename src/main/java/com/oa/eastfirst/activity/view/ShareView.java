/*
 * Requests a share with channel, text, link, source and image, and reports closing.
 */
package com.oa.eastfirst.activity.view;

public interface ShareView {
    void share(String channel, String title, String content, String url,
               String shareType, String news_source, String img_url);

    void onShareClosed();
}

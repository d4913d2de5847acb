/*
 * Receives the message a PreloadTask sends after each item: what 0 calls preloadNext on the owner
 * to start the next queued item, and other codes are ignored.
 */
package com.oa.eastfirst.news.cache;

import android.os.Handler;
import android.os.Message;

class PreloadHandler extends Handler {

    final HtmlPreloader owner;

    PreloadHandler(HtmlPreloader owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case 0: {
                owner.preloadNext();
                break;
            }
        }
    }

}

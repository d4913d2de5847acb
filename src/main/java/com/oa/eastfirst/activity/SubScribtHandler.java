/*
 * Handler that switches the subscription screen's search status area between three states chosen
 * by msg.what. State 4 shows the frame animation, 5 the network error image and 6 the no-result
 * image. In each state msg.obj may supply a Drawable to show instead of the built-in one. The text
 * for states 4 and 6 depends on the activity's isSearch field, while the error text for state 5
 * always comes from resources.
 */
package com.oa.eastfirst.activity;

import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;

import cn.yunnan.toutiao.R;

import com.oa.eastfirst.util.AppContext;

class SubScribtHandler extends Handler {
    final SubScribtActivity activity;
    SubScribtHandler(SubScribtActivity activity) {
        this.activity = activity;
    }

    @Override
    public void dispatchMessage(Message msg) {
        // The default dispatch runs first, so a callback posted with the message, or
        // handleMessage, handles it before the switch below updates the views.
        super.dispatchMessage(msg);
        switch (msg.what) {
            case 4:
                // The instanceof test also rejects null, so any obj that is not a Drawable falls
                // back to the frame animation resource.
                if (msg.obj != null && msg.obj instanceof Drawable)
                    activity.imgSearchView.setBackgroundDrawable((Drawable) msg.obj);
                else
                    activity.imgSearchView.setBackgroundResource(R.drawable.frame_anim);
                // Any Drawable sent with what 4 must be an AnimationDrawable, or this cast throws
                // ClassCastException.
                AnimationDrawable animationDrawable = (AnimationDrawable) activity.imgSearchView.getBackground();
                animationDrawable.start();
                // An isSearch of 0 picks the first text. Any other value picks the second.
                if (activity.isSearch == 0)
                    activity.textSearchView.setText("\u6b63\u5728\u52aa\u529b\u641c\u7d22\u4f60\u559c\u6b22\u7684\u65b0\u95fb");
                else
                    activity.textSearchView.setText("\u6b63\u5728\u52aa\u529b\u63a8\u8350\u60a8\u611f\u5174\u8da3\u7684\u5185\u5bb9");

                break;
            case 5:
                if (msg.obj != null && msg.obj instanceof Drawable)
                    activity.imgSearchView.setBackgroundDrawable((Drawable) msg.obj);
                else
                    activity.imgSearchView.setBackgroundResource(R.drawable.load_network_error);
                // This text does not depend on isSearch.
                activity.textSearchView.setText(AppContext.getString(R.string.load_network_error_no_refresh));
                break;
            case 6:
                if (msg.obj != null && msg.obj instanceof Drawable) {
                    activity.imgSearchView.setBackgroundDrawable((Drawable) msg.obj);
                } else {
                    activity.imgSearchView.setBackgroundResource(R.drawable.search_no_result);
                }
                if (activity.isSearch == 0)
                    activity.textSearchView.setText("\u60a8\u641c\u7d22\u7684\u65b0\u95fb\u6216\u8bb8\u672a\u5728\u5730\u7403\u53d1\u751f");
                else
                    activity.textSearchView.setText("\u672a\u641c\u7d22\u5230\u76f8\u5173\u65b0\u95fb\uff0c\u6362\u4e2a\u8bcd\u8bd5\u8bd5\u5427");
            default:
                break;
        }

    }
}

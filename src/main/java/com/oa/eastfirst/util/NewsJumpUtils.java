/*
 * Starts the news detail, video detail and topic screens by class name inside the app's own
 * package. Every public method builds a Bundle of extras and passes it through start. That method
 * adds the new-task flag for non-Activity callers and the slide transition for Activity callers.
 * newsBundle fixes the keys topNewsInfo, index, type and from that the info-based overloads share.
 */
package com.oa.eastfirst.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.yunnan.toutiao.R;

import com.oa.eastfirst.domain.TopNewsInfo;

/**
 * 打开新闻详情、视频详情和专题页.
 * 目标页按类名打开 (清单里登记的全名).
 */
public class NewsJumpUtils {
    /**
     * Class names are plain strings, so renaming a target activity breaks the jump only at run
     * time.
     */
    private static final String NEWS_DETAIL = "com.oa.eastfirst.activity.NewsDetailHardwareActivity";
    private static final String VIDEO_DETAIL = "com.oa.eastfirst.activity.VideoDetailActivity";
    private static final String TOPIC = "com.oa.eastfirst.activity.topic.NewsTopicActivity";

    /** 新闻详情: extras topNewsInfo, index, type, from */
    public static void openNews(Context context, TopNewsInfo info, String index, String type, String from) {
        start(context, NEWS_DETAIL, newsBundle(info, index, type, from));
    }

    /** 新闻详情, 参数已在 bundle 里 (如推送带来的 NewsBundle) */
    public static void openNews(Activity activity, Bundle bundle) {
        start(activity, NEWS_DETAIL, bundle);
    }

    /** 按链接打开新闻详情: extras url, type, from */
    public static void openNews(Activity activity, String type, String url, String from) {
        Bundle bundle = new Bundle();
        // This overload passes a url instead of a TopNewsInfo and sets no index.
        bundle.putString("url", url);
        bundle.putString("type", type);
        bundle.putString("from", from);
        start(activity, NEWS_DETAIL, bundle);
    }

    /** 视频详情 */
    public static void openVideoDetail(Context context, TopNewsInfo info, String index, String type, String from) {
        start(context, VIDEO_DETAIL, newsBundle(info, index, type, from));
    }

    /** 视频详情; noVideoPlay 为 true 时列表里没有正在播放的视频 */
    public static void openVideoDetail(Context context, TopNewsInfo info, boolean noVideoPlay, String index,
                                       String type, String from) {
        Bundle bundle = newsBundle(info, index, type, from);
        // The flag is added on top of the common keys from newsBundle.
        bundle.putBoolean("noVideoPlay", noVideoPlay);
        start(context, VIDEO_DETAIL, bundle);
    }

    /** 专题页 */
    public static void openSpecialTopic(Context context, TopNewsInfo info, String index, String type, String from) {
        start(context, TOPIC, newsBundle(info, index, type, from));
    }

    private static Bundle newsBundle(TopNewsInfo info, String index, String type, String from) {
        Bundle bundle = new Bundle();
        // putSerializable requires TopNewsInfo to be Serializable; a null info is stored as null.
        bundle.putSerializable("topNewsInfo", info);
        bundle.putString("index", index);
        bundle.putString("type", type);
        bundle.putString("from", from);
        return bundle;
    }

    private static void start(Context context, String className, Bundle extras) {
        Intent intent = new Intent();
        // Using the caller's package name means only activities in this app are resolved.
        intent.setClassName(context.getPackageName(), className);
        if (extras != null) {
            intent.putExtras(extras);
        }
        // A non-Activity context such as the application has no task of its own, and Android
        // requires FLAG_ACTIVITY_NEW_TASK to start an activity from it.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        // overridePendingTransition must come right after startActivity to apply to this launch,
        // and only an Activity has it.
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        }
    }
}

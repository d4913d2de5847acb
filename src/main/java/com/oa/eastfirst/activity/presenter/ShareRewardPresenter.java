/*
 * Holds the parameters for one share and decides, when share is requested, whether to call the
 * listener's share method or onShareClosed instead. setShareParams must succeed first, because
 * showShareDialog does nothing until paramsReady is set. After release the listener is null, so
 * neither call is made.
 */
package com.oa.eastfirst.activity.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.oa.eastfirst.account.request.AccountManager;
import com.oa.eastfirst.activity.view.ShareView;
import com.oa.eastfirst.preference.FirstRunPreference;
import com.oa.eastfirst.util.AppContext;
import com.oa.eastfirst.util.PreferenceUtil;

public class ShareRewardPresenter {

    private ShareView listener;
    private String shareTitle;
    private String shareContent;
    private String shareUrl;
    private String shareImage;
    private String shareSource;
    private String shareChannel;
    private String shareType;
    private boolean paramsReady = false;
    private Context context;

    public ShareRewardPresenter(Context context, ShareView listener) {
        this.context = context;
        this.listener = listener;
    }

    public void release() {
        if (listener != null) {
            listener = null;
        }
    }

    /**
     * Requires a non-empty title and adId; otherwise nothing is stored and false is returned. adId
     * is stored as shareSource and source as shareType.
     */
    public boolean setShareParams(String title, String content, String url, String imgUrl, String adId, String channelId, String source) {
        boolean result = false;
        if (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(adId)) {
            this.shareTitle = title;
            this.shareContent = content;
            this.shareUrl = url;
            this.shareImage = imgUrl;
            this.shareSource = adId;
            this.shareChannel = channelId;
            this.shareType = source;
            this.paramsReady = true;
            result = true;
        }
        return result;
    }

    /**
     * Applies only to logged-out users, and each trigger fires at most once. The first fires while
     * the share flag is on; the second fires when share_success_count is exactly 5 and the
     * threshold flag is on. Each clears its own flag as it fires, so a second call with the count
     * still at 5 returns false.
     */
    protected boolean shouldShowLoginPrompt() {
        boolean result = false;
        // 未登录状态下：
        if (!AccountManager.getInstance(context).isLoggedIn()) {
            FirstRunPreference preference = FirstRunPreference.getInstance(context);
            if (preference.isShareEnabled()) {
                preference.setShareEnabled(false);
                result = true;
            } else if (PreferenceUtil.get(AppContext.getContext(), "share_success_count", 0) == 5 && preference.isThresholdEnabled()) {
                preference.setThresholdEnabled(false);
                result = true;
            }
        }
        return result;
    }

    /**
     * When the prompt check returns true it has already cleared its flag, so the next call goes on
     * to share.
     */
    public void showShareDialog() {
        if (paramsReady) {
            if (shouldShowLoginPrompt()) {
                if (listener != null) {
                    listener.onShareClosed();
                }
            } else {
                if (listener != null) {
                    listener.share(shareTitle, shareContent, shareUrl, shareImage, shareSource, shareChannel, shareType);
                }
            }
        }
    }
}

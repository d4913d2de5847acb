package cn.sharesdk.customshare;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the custom ShareSDK share dialog (CustomShareByDialogForNews). The sharing services
 * are not here: the dialog lists the platforms by name, and choosing one counts a successful share
 * in the "share_success_count" preference the app reads, without any network ("复制链接" also puts
 * the link on the clipboard). The setters keep what they are given.
 */
public class CustomShareByDialogForNews {
    private static final String[] PLATFORM_NAMES = {"新浪微博", "QQ", "微信", "微信朋友圈", "QQ空间", "复制链接"};

    private final Context context;
    private final String position;
    private String title;
    private String subTitle;
    private String text;
    private String imagePath;
    private String imageUrl;
    private String url;
    private int from;
    private boolean needLog = true;
    private String newsType;
    private String logShareUrl;
    private boolean defaultShareType;
    private AlertDialog dialog;

    public CustomShareByDialogForNews(Context context, String position) {
        this.context = context;
        this.position = position;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setFrom(int from) {
        this.from = from;
    }

    public void setNeedLog(boolean needLog) {
        this.needLog = needLog;
    }

    public void setNewsType(String newsType) {
        this.newsType = newsType;
    }

    public void setLogShareUrl(String logShareUrl) {
        this.logShareUrl = logShareUrl;
    }

    /** Shares as a web page (title, text, image and url). */
    public void setDefaultShareType() {
        defaultShareType = true;
    }

    /** Shows every platform. */
    public void showShareDialog() {
        showShareDialog(true, true, true, true, true, true);
    }

    /** Shows the platforms whose flag is true, in the order Weibo, QQ, WeChat, Moments, QZone, copy link. */
    public void showShareDialog(boolean weibo, boolean qq, boolean wechat, boolean moments, boolean qzone, boolean copyLink) {
        boolean[] shown = {weibo, qq, wechat, moments, qzone, copyLink};
        final List<Platform> platforms = new ArrayList<Platform>();
        for (int i = 0; i < PLATFORM_NAMES.length; i++) {
            if (shown[i]) {
                platforms.add(new Platform(0, PLATFORM_NAMES[i]));
            }
        }
        String[] labels = new String[platforms.size()];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = platforms.get(i).getTag();
        }
        dialog = new AlertDialog.Builder(context)
                .setTitle("分享到")
                .setItems(labels, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if ("复制链接".equals(platforms.get(which).getTag())) {
                            ((ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE))
                                    .setPrimaryClip(ClipData.newPlainText(title, url));
                        }
                        onShareSuccess();
                    }
                })
                .show();
    }

    /** Closes the platform list if it is showing. */
    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    private void onShareSuccess() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        preferences.edit().putInt("share_success_count", preferences.getInt("share_success_count", 0) + 1).apply();
    }
}

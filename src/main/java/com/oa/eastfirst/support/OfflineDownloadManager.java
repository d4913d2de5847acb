/*
 * Runs the offline news download through one shared instance. downloadAllChannels walks the
 * selected channels in order. For each channel it fetches the news list, then for each news its
 * list images, its page HTML, and the images and resources that page references. Everything is
 * saved through FileStorage under the channel type. Every request is a blocking Retrofit execute
 * call, so the whole walk runs on the calling thread. Progress lives in instance fields shared by
 * every step, and each step returns at once while isDownLoading is false, so the flag must be set
 * before a run, and clearing it in cancel stops the rest.
 */
package com.oa.eastfirst.support;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.oa.eastfirst.account.request.AccountManager;
import com.oa.eastfirst.config.ApiUrls;
import com.oa.eastfirst.config.AppConfig;
import com.oa.eastfirst.domain.TitleInfo;
import com.oa.eastfirst.domain.bean.NewsImageInfo;
import com.oa.eastfirst.domain.bean.OffLineDownLoadInfo;
import com.oa.eastfirst.domain.bean.OffLineNewsInfo;
import com.oa.eastfirst.domain.beans.OffLineNewsInfos;
import com.oa.eastfirst.http.api.ApiService;
import com.oa.eastfirst.http.api.RetrofitClient;
import com.oa.eastfirst.service.OffLineDownLoadService;
import com.oa.eastfirst.util.ActivityTracker;
import com.oa.eastfirst.util.AppContext;
import com.oa.eastfirst.util.DeviceUtil;
import com.oa.eastfirst.util.FileStorage;
import com.oa.eastfirst.util.HtmlProcessor;
import com.oa.eastfirst.util.NetworkUtil;
import com.oa.eastfirst.util.PreferenceUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Response;

@SuppressLint("NewApi")
public class OfflineDownloadManager {

    /**
     * Created lazily by getInstance; the private constructor leaves getInstance as the only way to
     * obtain it.
     */
    private static OfflineDownloadManager instance;

    private OfflineDownloadManager() {
    }

    /**
     * The second null check inside the lock stops two threads that both saw null from each
     * creating an instance.
     */
    public static OfflineDownloadManager getInstance() {
        if (instance == null) {
            synchronized (OfflineDownloadManager.class) {
                if (instance == null)
                    instance = new OfflineDownloadManager();
            }
        }
        return instance;
    }

    /**
     * Callbacks are posted to the main thread through AppContext.runOnUiThread, one Runnable per
     * listener.
     */
    public interface OfflineDownloadListener {
        /**
         * Receives both the success report from allFinished and the failure or cancel report from
         * cancel; tell them apart by the info's success and cancel values.
         */
        void allChannelFinished(OffLineDownLoadInfo info);

        /**
         * Called after every processed news, failed ones included, with getData's counts; skipped
         * whenever getData returns null.
         */
        void singelNewsFinished(OffLineDownLoadInfo info);

        /**
         * Called once a channel's list has been saved with its failed news removed; skipped when
         * no news remain, because getData then returns null.
         */
        void singelChannelFinished(OffLineDownLoadInfo info);
    }

    /**
     * Passed to HtmlProcessor.formatLocalHtml for each page and read back by the download loops;
     * both are cleared before each page.
     */
    private ArrayList<String> imageUrlsForSingleNews = new ArrayList<>();
    private ArrayList<String> resourceUrlsForSingleNews = new ArrayList<>();
    /**
     * Set from each channel in turn by downloadAllChannels; channelType is the folder key for
     * every FileStorage save, and channelName goes into getData.
     */
    private String channelType = "";
    private String channelName = "";
    /**
     * channelIndex counts the channels finished in this run and newsProgress counts the news
     * processed in the current channel; startDownload zeroes both, and a finished channel resets
     * newsProgress.
     */
    private int channelIndex;
    private int newsProgress;
    /**
     * The live selection: addChannel appends to it, getChannels hands out this same object, and
     * startDownload passes it to the service.
     */
    private ArrayList<TitleInfo> channels = new ArrayList<>();
    /**
     * offLineNewsList is replaced by each channel's response; offLineFailNewsList collects news
     * whose page came back empty so that removeFailedNews can drop them before the list is saved.
     */
    private ArrayList<OffLineNewsInfo> offLineNewsList = new ArrayList<>();
    private ArrayList<OffLineNewsInfo> offLineFailNewsList = new ArrayList<>();
    /**
     * 是否正在下载
     */
    private volatile boolean isDownLoading;
    /**
     * Copy-on-write, so the notify loops can iterate while listeners are added or removed on
     * another thread.
     */
    private List<OfflineDownloadListener> downLoadListeners = new CopyOnWriteArrayList<>();
    /**
     * Read from preferences once, when the instance is built; setOfflineSwitch changes only this
     * field. When true, content images are skipped and news are tagged noimage.
     */
    private boolean offlineSwitch = AppContext.getContext().getSharedPreferences("eastnews_offline_download_setting", Context.MODE_PRIVATE).getBoolean("switch", true);
    /**
     * 非wifi停止
     */
    private boolean isMobileCancelled;

    /**
     * Must be true before downloadAllChannels runs, since every download step returns at once
     * while it is false.
     */
    public void setDownloading(boolean downLoading) {
        isDownLoading = downLoading;
    }

    public boolean isDownloading() {
        return isDownLoading;
    }

    public boolean isOfflineSwitch() {
        return offlineSwitch;
    }

    public void setOfflineSwitch(boolean offlineSwitch) {
        this.offlineSwitch = offlineSwitch;
    }

    public boolean isMobileCancelled() {
        return isMobileCancelled;
    }

    public void setMobileCancelled(boolean mobileCancelled) {
        isMobileCancelled = mobileCancelled;
    }

    /**
     * Returns the field itself, so changes made by the caller affect the next run.
     */
    public ArrayList<TitleInfo> getChannels() {
        return channels;
    }


    /**
     * 添加栏目
     */
    public void addChannel(TitleInfo channel) {
        // Duplicates are judged by TitleInfo.equals; a channel already present is ignored.
        if (channels != null && !channels.contains(channel))
            channels.add(channel);
    }

    /**
     * 开始下载
     */
    public void startDownload() {

        if (channels == null || channels.size() == 0)
            return;

        if (AppContext.getContext() == null)
            return;
        // Counters are reset here rather than in downloadAllChannels. This method neither sets
        // isDownLoading nor downloads anything itself; it only hands the channel list to the
        // service.
        channelIndex = 0;
        newsProgress = 0;
        Intent intent = new Intent(AppContext.getContext(), OffLineDownLoadService.class);
        intent.setAction("start_download");
        intent.putExtra("userChannelList", channels);
        AppContext.getContext().startService(intent);
    }

    /**
     * 停止下载
     */
    public void cancelDownload() {
        if (channels == null || channels.size() == 0)
            return;

        if (AppContext.getContext() == null)
            return;
        // Only sends cancel_download to the service; unlike cancelOffline, it leaves isDownLoading
        // and the listeners untouched.
        Intent intent = new Intent(AppContext.getContext(), OffLineDownLoadService.class);
        intent.setAction("cancel_download");
        intent.putExtra("userChannelList", channels);
        AppContext.getContext().startService(intent);
    }

    /**
     * 主动取消离线
     */
    public void cancelOffline() {
        // Passing true makes listeners get a cancel report, and no result toast is shown.
        cancel(true);
    }

    /**
     * 栏目全部下载完毕
     */
    private void allFinished() {
        // The flag is cleared before listeners are posted, so a callback that reads isDownloading
        // already sees the run as over.
        isDownLoading = false;
        OffLineDownLoadInfo offLineDownLoadInfo = new OffLineDownLoadInfo();
        offLineDownLoadInfo.setDownLoadAllFinisnedSuccess(true);
        offLineDownLoadInfo.setCancel(false);
        notifyAllFinished(offLineDownLoadInfo);
        downLoadResultTips(true, false);
    }

    /**
     * 下载全部栏目
     */
    public void downloadAllChannels() {
        if (channels == null || channels.size() == 0)
            return;
        // Channels run one after another on this thread. Each call returns only after all of that
        // channel's requests finish, and after a cancel the remaining calls return at once.
        for (int i = 0; i < channels.size(); i++) {
            TitleInfo channel = channels.get(i);
            // Set before the call because every save made inside the channel reads these fields.
            channelType = channel.getType();
            channelName = channel.getName();
            downloadSingleChannel(channel);
        }
        // A failed or cancelled run was already reported by cancel.
        if (isDownLoading)
            allFinished();
    }

    /**
     * 单个新闻下载
     */
    private void downloadSingleNews(OffLineNewsInfo offLineNewsInfo) {
        if (!isDownLoading)
            return;
        if (offLineNewsInfo == null) {
            return;
        }
        // 跳过视频新闻
        if ("1".equals(offLineNewsInfo.getVideonews()))
            return;
        // 下载图片
        downloadSingleNewsImgs(offLineNewsInfo);

        // 取新闻内容
        String html = getSingleNewsContent(offLineNewsInfo.getUrl(), channelType);
        // An empty result covers both a failed fetch (null) and an interrupted one (""), and
        // either puts the news in the fail list.
        if (!TextUtils.isEmpty(html)) {
            // 存新闻内容
            File offLineDir = AppContext.getContext().getExternalFilesDir("offline");
            // getExternalFilesDir can return null when shared storage is unavailable. In that case
            // the page is neither saved nor marked failed, yet it is still counted below.
            if (null != offLineDir && offLineDir.exists()) {
                File tagDir = new File(offLineDir.getAbsolutePath() + "/" + offLineNewsInfo.getTagType());
                if (!tagDir.exists())
                    tagDir.mkdirs();
                // Cleared so that URLs collected for the previous news are not fetched again under
                // this page.
                imageUrlsForSingleNews.clear();
                resourceUrlsForSingleNews.clear();
                // 格式化本地html
                String formatLocalHtml = HtmlProcessor.formatLocalHtml(html, tagDir.getAbsolutePath(), imageUrlsForSingleNews, resourceUrlsForSingleNews, !isOfflineSwitch());
                // html入库
                FileStorage.saveFile(AppContext.getContext(), channelType, DeviceUtil.getFileName(offLineNewsInfo.getUrl()), formatLocalHtml.getBytes());
                // 下载图片
                for (String imgLocalUrl : imageUrlsForSingleNews) {
                    // In no-image mode downloadSingleNewsContentImg returns without fetching, so
                    // this loop saves nothing.
                    downloadSingleNewsContentImg(imgLocalUrl, channelType);
                }
                // 下载资源文件
                for (String resourseUrl : resourceUrlsForSingleNews) {
                    // Resources are fetched even in no-image mode, because only the image download
                    // checks the switch.
                    downloadSingleNewsResource(resourseUrl, channelType);
                }
            }
        } else {
            offLineFailNewsList.add(offLineNewsInfo);
        }
        // 以单个新闻为单位通知UI
        newsProgress++;
        // Counted after the save or the failure, so a channel of 40 news reports 1/40 for its
        // first news and 40/40 for its last.
        notifySignelNewsFinished(getData());
    }

    /**
     * A cancel (isCancel true) shows no toast; otherwise the toast appears only while
     * ActivityTracker reports the app in the foreground.
     */
    private void downLoadResultTips(final boolean isSucess, boolean isCancel) {
        if (isCancel)
            return;
        // 给出结果提示
        if (ActivityTracker.isForeground()) {
            AppContext.runOnUiThread(new DownloadResultToast(this, isSucess));
        }
    }

    /**
     * 下载单个栏目
     */
    private void downloadSingleChannel(TitleInfo channel) {
        if (!isDownLoading)
            return;
        if (!checkNetworkAllowed())
            return;
        // A non-successful response, or any exception, including one thrown while the list is
        // processed, ends the whole run through cancel(false), not just this channel.
        try {
            Call<OffLineNewsInfos> call = requestChannelNewsList(channel);
            Response<OffLineNewsInfos> response = call.execute();
            if (response.isSuccessful()) {
                handleOffLineNewsInfos(response, channel);
            } else {
                cancel(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
            cancel(false);
        }
    }

    private Call<OffLineNewsInfos> requestChannelNewsList(TitleInfo channel) {
        // The province_name preference defaults to an empty string when it is unset.
        return RetrofitClient.create2(ApiService.class).fetchOfflineNews(ApiUrls.offlineUrl, channel.getType(), "40",
                DeviceUtil.getDeviceId(), AppConfig.appTypeId, AppConfig.appVer,
                PreferenceUtil.getString(AppContext.getContext(), "province_name", ""),
                getRequestParameters());
    }

    /**
     * Returns false and ends the run in two cases. With no network at all it reports a failure
     * through cancel(false). When the network-type check matches while isMobileCancelled is set,
     * it reports a cancel and shows its own toast. Each caller checks isDownLoading first, so
     * after either cancel later steps return before reaching this.
     */
    private boolean checkNetworkAllowed() {
        if (!NetworkUtil.isNetworkAvailable(AppContext.getContext())) {
            cancel(false);
            return false;
        }

        if (isMobileCancelled() && NetworkUtil.getNetworkType(AppContext.getContext()) == 2) {
            getInstance().cancel(true);
            AppContext.runOnUiThread(new NonWifiCancelToast(this));
            return false;
        }

        return true;
    }

    @SuppressLint("NewApi")
    private String getRequestParameters() {
        AccountManager accountManager = AccountManager.getInstance(AppContext.getContext());
        // When nobody is logged in, token stays null and StringBuilder writes it as the text null,
        // so the field count does not change.
        String token = null;
        if (accountManager != null && accountManager.isLoggedIn()) {
            token = accountManager.getAccid();
        }
        String app_qid = PreferenceUtil.getString(AppContext.getContext(), "app_qid", (String) null);
        String deviceId = DeviceUtil.getDeviceId(AppContext.getContext());
        String system = "Android" + DeviceUtil.getOsVersion();
        String networkname = NetworkUtil.getNetworkName(AppContext.getContext());

        StringBuilder sb = new StringBuilder();
        sb.append(AppConfig.softId).append("\t")
                .append(AppConfig.platform).append("\t")
                .append(DeviceUtil.getDeviceId()).append("\t")
                .append(app_qid).append(" ")
                .append(AppConfig.appVer).append("\t")
                .append(deviceId).append("\t")
                .append(system).append("\t")
                .append(token).append("\t")
                .append(AppConfig.channel).append("\t")
                .append(networkname);
        return sb.toString();
    }

    /**
     * Depends on OffLineNewsInfo equality for contains and remove. The fail list is then cleared,
     * so failures never carry into the next channel.
     */
    private void removeFailedNews() {
        // 过滤下载失败的新闻
        if (offLineFailNewsList != null && offLineNewsList != null) {
            for (OffLineNewsInfo fail : offLineFailNewsList) {
                if (offLineNewsList.contains(fail))
                    offLineNewsList.remove(fail);
            }
            offLineFailNewsList.clear();
        }
    }

    private void handleOffLineNewsInfos(Response<OffLineNewsInfos> response, TitleInfo channel) {
        // A null body or an empty list skips the channel without advancing channelIndex or
        // notifying anyone.
        OffLineNewsInfos offLineNewsInfos = response.body();
        if (offLineNewsInfos != null) {
            // The cast requires getData to return an ArrayList; a ClassCastException here is
            // caught in downloadSingleChannel and cancels the run.
            offLineNewsList = (ArrayList<OffLineNewsInfo>) offLineNewsInfos.getData();
            if (offLineNewsList == null || offLineNewsList.size() == 0) {
                return;
            }
            // 设置新闻列表的channelCh
            if ("toutiao".equals(channel.getType())) {
                for (int i = 0; i < offLineNewsList.size(); i++) {
                    offLineNewsList.get(i).setTagType("toutiao");
                    offLineNewsList.get(i).setTagName(channel.getName());
                }
            } else {
                for (int i = 0; i < offLineNewsList.size(); i++) {
                    offLineNewsList.get(i).setTagType(channel.getType());
                    offLineNewsList.get(i).setTagName(channel.getName());
                }
            }
            if (isOfflineSwitch()) {
                // 无图模式
                for (int i = 0; i < offLineNewsList.size(); i++) {
                    offLineNewsList.get(i).setTag("noimage");
                }
            }
            // Each news blocks until its images, page and resources are done, and progress is
            // notified after each one.
            for (int i = 0; i < offLineNewsList.size(); i++) {
                OffLineNewsInfo offLineNewsInfo = offLineNewsList
                        .get(i);
                // 下载单条离线新闻
                downloadSingleNews(offLineNewsInfo);
            }
            // A stopped run was already reported by cancel; this channel is not saved or marked.
            if (!isDownLoading) {
                // Cleared so that this channel's failures are not removed from the next channel's
                // list.
                offLineFailNewsList.clear();
                return;
            }
            // 栏目重置zero
            channelIndex++;
            // Order matters: the counters move, failed news are dropped, and only then is the list
            // saved and read by getData. The channel report therefore counts only saved news; for
            // example, 40 fetched with 3 failed saves 37 and reports progress 0/37.
            newsProgress = 0;
            removeFailedNews();
            // 下载完成的栏目数据入库
            FileStorage.saveNewsList(AppContext.getContext(), offLineNewsList, channelType, channelType);
            // 栏目下载完成
            notifySingelChannelFinished(getData());
            // 给缓存做标记
            markOfflineDownload();
        }
    }

    /**
     * Ends a run. It clears the flag so every step returns at once, sends listeners a failure
     * report carrying isCancel, and shows the failure toast only when isCancel is false.
     */
    private void cancel(boolean isCancel) {
        isDownLoading = false;
        OffLineDownLoadInfo offLineDownLoadInfo = new OffLineDownLoadInfo();
        offLineDownLoadInfo.setDownLoadAllFinisnedSuccess(false);
        offLineDownLoadInfo.setCancel(isCancel);
        notifyAllFinished(offLineDownLoadInfo);
        downLoadResultTips(false, isCancel);
    }

    /**
     * 下载单个新闻的图片
     */
    private void downloadSingleNewsImgs(OffLineNewsInfo offLineNewsInfo) {
        if (!isDownLoading)
            return;
        if (!checkNetworkAllowed())
            return;
        if (offLineNewsInfo == null)
            return;

        List<NewsImageInfo> mImageInfos;
        // A bigpic of "1" picks the large images; any other value, null included, picks the mini
        // images.
        if ("1".equals(offLineNewsInfo.getBigpic())) {
            mImageInfos = offLineNewsInfo.getLbimg();
        } else {
            mImageInfos = offLineNewsInfo.getMiniimg();
        }
        if (mImageInfos == null || mImageInfos.size() == 0) {
            return;
        }
        for (NewsImageInfo imageInfo : mImageInfos) {
            // List images go into the same channel folder as content images, named by
            // buildFileName.
            downloadSingleNewsContentImg(imageInfo.getSrc(), channelType);
        }
    }

    /**
     * 获取单个新闻内容
     *
     * @return null标示有错，""表示被中断
     */
    private String getSingleNewsContent(String url, String ch) {
        if (!isDownLoading)
            return "";
        if (!checkNetworkAllowed())
            return null;
        if (TextUtils.isEmpty(url))
            return null;

        // Any exception is swallowed and ends in null, which the caller treats as a failed news.
        try {
            Call<ResponseBody> call = RetrofitClient.createWithoutConverter(ApiService.class).fetchRaw(url);
            Response<ResponseBody> response = call.execute();
            if (response.isSuccessful()) {
                return response.body().string();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * 下载单个新闻的图片（列表图和内容中的图片）
     */
    private void downloadSingleNewsContentImg(String url, String ch) {
        if (!isDownLoading)
            return;
        // 不下载图片
        if (isOfflineSwitch())
            return;
        if (!checkNetworkAllowed())
            return;
        if (TextUtils.isEmpty(url))
            return;
        // A failed or non-successful fetch only skips this image; the news itself is not marked
        // failed.
        try {
            Call<ResponseBody> call = RetrofitClient.createWithoutConverter(ApiService.class).fetchBonusRaw(url);
            Response<ResponseBody> response = call.execute();
            if (response.isSuccessful()) {
                FileStorage.saveFile(AppContext.getContext(), channelType, buildFileName(url), response.body().bytes());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 下载单个新闻内容中的资源文件
     */
    private void downloadSingleNewsResource(String url, String ch) {
        if (!isDownLoading)
            return;
        if (!checkNetworkAllowed())
            return;
        if (TextUtils.isEmpty(url))
            return;
        try {
            Call<ResponseBody> call = RetrofitClient.createWithoutConverter(ApiService.class).fetchRaw(url);
            Response<ResponseBody> response = call.execute();
            if (response.isSuccessful()) {
                // Named with DeviceUtil.getFileName, the same naming the page file uses, while
                // images use buildFileName.
                FileStorage.saveFile(AppContext.getContext(), channelType, DeviceUtil.getFileName(url), response.body().bytes());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public OffLineDownLoadInfo getData() {
        // Returns null until both channels and the current news list are non-empty, which makes
        // the notifiers send nothing. For example, three channels with channelIndex 1 and
        // newsProgress 5 of 40 give percent 2/3 and progress 5/40.
        OffLineDownLoadInfo offLineDownLoadInfo = null;
        int channelSize = 0, newsSize = 0;
        if (channels != null)
            channelSize = channels.size();
        if (offLineNewsList != null)
            newsSize = offLineNewsList.size();
        if (channels != null && offLineNewsList != null && channelSize != 0 && newsSize != 0) {
            offLineDownLoadInfo = new OffLineDownLoadInfo();
            offLineDownLoadInfo.setChannelName(channelName);
            offLineDownLoadInfo.setPercent((channelIndex + 1) + "/" + channelSize);
            offLineDownLoadInfo.setProgress(newsProgress + "/" + newsSize);
            offLineDownLoadInfo.setDownLoadAllFinisnedSuccess(false);
        }
        return offLineDownLoadInfo;
    }

    /**
     * Writes 0 under the key flag once for each channel whose name matches, committing
     * synchronously. The key does not include the channel name. channelName must be non-null, and
     * the result is always true.
     */
    public boolean resetChannelProgress(String channelName, String flag) {
        int size;
        if (channels == null || channels.size() == 0)
            return true;
        size = channels.size();
        for (int i = 0; i < size; i++) {
            if (channelName.equals(channels.get(i).getName())) {
                SharedPreferences mSharedPreferences = AppContext.getContext().getSharedPreferences("eastnews_offline_download_setting", Context.MODE_PRIVATE);
                SharedPreferences.Editor mEditor = mSharedPreferences.edit();
                mEditor.putInt(flag, 0);
                // 提交当前设置
                mEditor.commit();
            }
        }
        return true;
    }

    public String buildFileName(String url) {
        if (url == null)
            return "";
        // The same name HtmlProcessor.formatLocalHtml gives the page.
        return HtmlProcessor.getLocalImageName(url);
    }

    /**
     * 栏目下载完成后通知更新UI  按单个栏目为单位通知
     */
    private void notifySingelChannelFinished(final OffLineDownLoadInfo data) {
        if (downLoadListeners == null || downLoadListeners.size() == 0)
            return;
        if (data == null)
            return;

        // Each listener gets its own Runnable posted to the UI thread, so they share one data
        // object and the callbacks run after this method has returned.
        for (final OfflineDownloadListener downLoadListener : downLoadListeners) {
            if (downLoadListener != null) {
                AppContext.runOnUiThread(new ChannelFinishedNotifier(this, downLoadListener, data));
            }
        }
    }

    /**
     * 通知UI---单个新闻完成时
     */
    private void notifySignelNewsFinished(final OffLineDownLoadInfo data) {
        if (downLoadListeners == null || downLoadListeners.size() == 0)
            return;
        if (data == null)
            return;
        for (final OfflineDownloadListener downLoadListener : downLoadListeners) {
            if (downLoadListener != null) {
                AppContext.runOnUiThread(new NewsFinishedNotifier(this, downLoadListener, data));
            }
        }
    }

    /**
     * 栏目全部下载完成  成功或失败
     */
    private void notifyAllFinished(final OffLineDownLoadInfo data) {
        if (downLoadListeners == null || downLoadListeners.size() == 0)
            return;
        if (data == null)
            return;

        for (final OfflineDownloadListener downLoadListener : downLoadListeners) {
            if (downLoadListener != null) {
                AppContext.runOnUiThread(new AllFinishedNotifier(this, downLoadListener, data));
            }
        }
    }


    /**
     * 注册下载完成监听
     */
    public void addListener(OfflineDownloadListener downLoadListener) {
        // Duplicates are not checked: a listener added twice is notified twice, and removeListener
        // drops only one copy.
        if (downLoadListeners != null && downLoadListener != null)
            downLoadListeners.add(downLoadListener);
    }

    /*
     * 移除下载完成监听
     */
    public void removeListener(OfflineDownloadListener downLoadListener) {
        if (downLoadListeners != null && downLoadListener != null && downLoadListeners.contains(downLoadListener))
            downLoadListeners.remove(downLoadListener);
    }

    /**
     * True only after markOfflineDownload has written the flag; nothing in this class clears it.
     */
    public boolean hasOfflineContent() {
        SharedPreferences mSharedPreferences = AppContext.getContext().getSharedPreferences("eastnews_offline_download_setting", Context.MODE_PRIVATE);
        return mSharedPreferences.getBoolean("hasContent", false);
    }

    /**
     * Returns while a tracked screen is in the foreground; otherwise hasContent is written.
     */
    private void markOfflineDownload() {
        if (ActivityTracker.isForeground()) return;

        SharedPreferences mSharedPreferences = AppContext.getContext().getSharedPreferences("eastnews_offline_download_setting", Context.MODE_PRIVATE);
        SharedPreferences.Editor mEditor = mSharedPreferences.edit();
        mEditor.putBoolean("hasContent", true);
        mEditor.commit();
    }

}

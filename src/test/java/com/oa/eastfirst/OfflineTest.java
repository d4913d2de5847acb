/*
 * Drives offline reading end to end: the mine tab opens the read screen, whose download button
 * opens the download screen, where one more channel is switched on. A run starts with a tap on the
 * download button. The intent the app sent to OffLineDownLoadService is then taken from the shadow
 * application's started-service queue and delivered by hand through runService. The fields read
 * and download are filled by openDownloadScreen, which each test reaches directly or through
 * downloaded(), so it must run before any helper that uses them. Results are checked on files
 * under the app's external "offline" directory and on the two screens' text views.
 */
package com.oa.eastfirst;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import com.oa.eastfirst.activity.offline.OffLineDownloadActivity;
import com.oa.eastfirst.activity.offline.OffLineReadActivity;
import com.oa.eastfirst.activity.offline.OfflineReadDetailActivity;
import com.oa.eastfirst.domain.bean.OffLineNewsInfo;
import com.oa.eastfirst.service.OffLineDownLoadService;
import com.oa.eastfirst.support.OfflineDownloadManager;
import com.oa.eastfirst.util.DeviceUtil;
import com.oa.eastfirst.util.FileStorage;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;

import cn.yunnan.toutiao.R;

/** Offline reading: download from the mine page's entry, the cached channels, a channel's items read offline. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OfflineTest {

    /**
     * The Robolectric application: its shadow records started services, and its external "offline"
     * files directory is where the cached channels land.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Both screens stay null until openDownloadScreen has run.
     */
    private OffLineReadActivity read;
    private OffLineDownloadActivity download;

    @Before
    public void mount() {
        // Each test starts with external storage reported as mounted; the first test sets it to
        // removed for one tap and then restores it.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    @Test
    public void downloadsTheSwitchedOnChannels() throws Exception {
        openDownloadScreen();
        // on mobile data the popup asks first; cancelling it starts nothing
        network(ConnectivityManager.TYPE_MOBILE);
        // On a mobile network the tap raises a confirmation popup instead of starting anything.
        download.findViewById(R.id.layout_download).performClick();
        Dialog popup = ShadowDialog.getLatestDialog();
        assertTrue(popup.isShowing());
        AppRun.draw(download);
        // After the cancel and an idle, the service queue holds no offline start, which
        // nextOfflineService shows by returning null.
        popup.findViewById(R.id.download_cancel).performClick();
        AppRun.idle(200);
        assertNull(nextOfflineService());

        network(ConnectivityManager.TYPE_WIFI);
        // without external storage: a toast, nothing starts
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        download.findViewById(R.id.layout_download).performClick();
        AppRun.idle(200);
        // The exact toast text the app shows when storage is missing.
        assertEquals("sd卡不存在，无法使用改功能", ShadowToast.getTextOfLatestToast());
        assertNull(nextOfflineService());
        // Storage is mounted again so that startRun below can reach the service.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);

        // With wifi and storage present, the tap clears the cache and queues a start_download
        // intent.
        Intent start = startRun();
        assertEquals("start_download", start.getAction());
        // The service is created and given the intent, and the download then progresses while this
        // thread only sleeps, so its work runs on other threads.
        runService(start);
        File offline = app.getExternalFilesDir("offline");
        // the main looper stays paused meanwhile: the progress callbacks wait in its queue
        for (int t = 0; t < 1000 && OfflineDownloadManager.getInstance().isDownloading(); t++) {
            Thread.sleep(20);
        }
        TextView percent = (TextView) download.findViewById(R.id.tv_percent);
        boolean progressShown = false;
        // Drains the main queue one task at a time, at most 2000 tasks, and stops as soon as the
        // percent line shows channel 1 of 2 and the progress ends in "%". Idling everything at
        // once would run past this state to the final one.
        for (int i = 0; i < 2000 && !progressShown && !shadowOf(Looper.getMainLooper()).isIdle(); i++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
            progressShown = percent.getText().toString().startsWith("正在下载第1/2频道")
                    && ((TextView) download.findViewById(R.id.tv_progress)).getText().toString().endsWith("%");
        }
        assertTrue("progress i/n and percent shown", progressShown);
        // Once the queue is drained, the state label is back to its start text.
        AppRun.idle(300);
        AppRun.draw(download);
        assertEquals("开始离线", text(download, R.id.tv_state));
        // Each channel is stored as a file named after the channel, inside a directory of the same
        // name.
        assertTrue(new File(offline, "toutiao/toutiao").exists());
        assertTrue(new File(offline, "shehui/shehui").exists());
        // only switched-on channels download
        assertFalse(new File(offline, "keji/keji").exists());
        // no tracked screen in the foreground: Main's dot will show offline content
        assertTrue(OfflineDownloadManager.getInstance().hasOfflineContent());

        // a second run, cancelled by a second tap: the cache is cleared (read screen reloads), no success
        Intent again = startRun();
        // The second run is started, and a tap made while it is still running asks for a cancel
        // instead of a start.
        runService(again);
        download.findViewById(R.id.layout_download).performClick();
        Intent cancel = nextOfflineService();
        assertEquals("cancel_download", cancel.getAction());
        runService(cancel);
        // Waits until the read screen's hint has left the first run's success text and is not
        // empty, then idles so that late callbacks settle before the failure text is checked.
        AppRun.waitFor(5000, () -> !"下载成功".equals(text(read, R.id.tv_hint)) && text(read, R.id.tv_hint).length() > 0);
        AppRun.idle(1500);
        assertEquals("下载失败", text(read, R.id.tv_hint));
        assertEquals("开始离线", text(download, R.id.tv_state));
    }

    @Test
    public void readScreenListsChannelsWithFiveOrMoreItems() throws Exception {
        // After this, the toutiao and shehui channels are cached.
        downloaded();
        ListView list = (ListView) read.findViewById(R.id.listview);
        // Two listed channels at seven rows each give 14 rows.
        AppRun.waitFor(3000, () -> list.getAdapter().getCount() == 14);
        AppRun.draw(read);
        assertEquals("下载成功", text(read, R.id.tv_hint));
        // 7 rows a channel: title, five items, "more"
        assertEquals(14, list.getAdapter().getCount());
        // Position 7 opens the second channel, so it is that channel's title row.
        assertEquals("title", item(list, 7).getTag());
        assertEquals("社会", item(list, 7).getTagName());
        // Position 13 is the last row, the second channel's "more" row.
        assertEquals("loadmore", item(list, 13).getTag());

        // a channel with fewer than five cached items is not listed; news_delete reloads
        ArrayList<?> shehui = (ArrayList<?>) FileStorage.readObject(app, "shehui", "shehui");
        // Keeps only the first four cached items and saves them back, which drops the channel
        // below the five needed to be listed.
        FileStorage.saveNewsList(app, new ArrayList<Object>(shehui.subList(0, 4)), "shehui", "shehui");
        // The news_delete broadcast makes the read screen reload from the cache.
        LocalBroadcastManager.getInstance(app).sendBroadcast(new Intent("news_delete"));
        // Only the first channel's seven rows remain.
        AppRun.waitFor(3000, () -> list.getAdapter().getCount() == 7);
        AppRun.draw(read);
        assertEquals(7, list.getAdapter().getCount());
        assertEquals("头条", item(list, 0).getTagName());
    }

    @Test
    public void moreListsEveryCachedItemAndOneOpensFromTheCache() throws Exception {
        downloaded();
        ListView list = (ListView) read.findViewById(R.id.listview);
        AppRun.waitFor(3000, () -> list.getAdapter().getCount() == 14);
        // Scrolling to position 13 lays out the "more" row, so row() can find it among the
        // children.
        list.setSelection(13);
        AppRun.draw(read);
        row(list, 13).performClick();
        // The detail screen lists all six cached items of the channel, not just the five shown on
        // the read screen.
        OfflineReadDetailActivity detail = AppRun.next();
        ListView items = (ListView) detail.findViewById(R.id.listview);
        AppRun.waitFor(3000, () -> items.getAdapter() != null && items.getAdapter().getCount() == 6);
        AppRun.draw(detail);
        assertEquals("社会", text(detail, R.id.tv_title));
        assertEquals(6, items.getAdapter().getCount());

        // A negative type clears the active network, so the article can only come from the cache.
        network(-1);
        OffLineNewsInfo first = (OffLineNewsInfo) items.getAdapter().getItem(0);
        row(items, 0).performClick();
        Activity article = AppRun.next();
        String url = shadowOf((WebView) article.findViewById(R.id.webview)).getLastLoadedUrl();
        // The page file sits in the channel's directory under the name DeviceUtil.getFileName
        // derives from the item URL. The WebView must load that file's URI, and the file must
        // contain the item's topic.
        File saved = new File(app.getExternalFilesDir("offline"), "shehui/" + DeviceUtil.getFileName(first.getUrl()));
        assertEquals(android.net.Uri.fromFile(saved).toString(), url);
        assertTrue(new String(Files.readAllBytes(saved.toPath()), StandardCharsets.UTF_8).contains(first.getTopic()));
    }

    /** Mine page → offline entry → read screen → download button; switches 社会 on. */
    private void openDownloadScreen() {
        // Opens the read screen from the main screen, then the download screen from the read
        // screen.
        Activity main = AppRun.launchMain();
        main.findViewById(R.id.rb_bottom_mine).performClick();
        AppRun.idle(300);
        AppRun.draw(main);
        main.findViewById(R.id.tv_mine_offline).performClick();
        read = AppRun.next();
        read.findViewById(R.id.layout_download).performClick();
        download = AppRun.next();
        ListView channels = (ListView) download.findViewById(R.id.listview);
        // Only laid-out rows are searched. Clicking the 社会 row switches that channel on, which
        // stores 1 under the key shehui in the download settings.
        for (int i = 0; i < channels.getChildCount(); i++) {
            View row = channels.getChildAt(i);
            if ("社会".equals(((TextView) row.findViewById(R.id.tv_title)).getText().toString())) {
                row.performClick();
            }
        }
        assertEquals(1, app.getSharedPreferences("eastnews_offline_download_setting", Context.MODE_PRIVATE)
                .getInt("shehui", 0));
        AppRun.draw(download);
    }

    /** Taps start on the download screen; the cache is cleared, then the service is asked to start. */
    private Intent startRun() {
        download.findViewById(R.id.layout_download).performClick();
        // The one-element array lets the polling lambda keep the intent it found. Polling for up
        // to 3 s is needed because the tap clears the cache before the service start is queued.
        Intent[] started = new Intent[1];
        AppRun.waitFor(3000, () -> (started[0] = nextOfflineService()) != null);
        assertNotNull(started[0]);
        return started[0];
    }

    private void downloaded() {
        openDownloadScreen();
        network(ConnectivityManager.TYPE_WIFI);
        runService(startRun());
        // Waits up to 20 s for the run to end, then idles so the screens take the final callbacks.
        AppRun.waitFor(20000, () -> !OfflineDownloadManager.getInstance().isDownloading());
        AppRun.idle(300);
    }

    /** The next start of the offline service (other services the app started are passed over). */
    private Intent nextOfflineService() {
        // Each call to getNextStartedService removes an intent from the queue. Other services'
        // starts are therefore dropped, and null comes back once the queue is empty.
        for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; ) {
            if (OffLineDownLoadService.class.getName().equals(i.getComponent().getClassName())) {
                return i;
            }
        }
        return null;
    }

    private static void runService(Intent intent) {
        // Builds a new service instance for every intent, then calls onCreate and delivers the
        // intent with flags 0 and start id 1.
        Robolectric.buildService(OffLineDownLoadService.class, intent).create().startCommand(0, 1);
    }

    private void network(int type) {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A negative type means no network at all (null info); any other type gives a connected
        // network of that type.
        shadowOf(cm).setActiveNetworkInfo(type < 0 ? null : ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
    }

    private static View row(ListView list, int position) {
        // Turns an adapter position into a child index using the first visible position. It only
        // works for rows that are laid out.
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    private static OffLineNewsInfo item(ListView list, int position) {
        return (OffLineNewsInfo) list.getAdapter().getItem(position);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}

/*
 * Checks the article screen opened from the main news list: its WebView URL, related news, inline
 * comments, retry after the server returns, favourite, share, images, read records, preloaded HTML
 * and FileDownloader's end callback. open() sets the item and row fields, which later steps reuse
 * to reopen the row or read its URL, images and topic. Page events are driven by hand: tests call
 * the chrome client's onReceivedTitle, set a hit-test result and dispatch touches. reviews and
 * readTasks read the server's state and return an empty string on failure, so they can be polled.
 */
package com.oa.eastfirst.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oa.eastfirst.AppRun;
import com.oa.eastfirst.activity.NewsDetailHardwareActivity;
import com.oa.eastfirst.activity.NewsDetailImageGalleryActivity;
import com.oa.eastfirst.account.http.callback.AccountCallback;
import com.oa.eastfirst.account.request.FileDownloader;
import com.oa.eastfirst.database.HistoryDao;
import com.oa.eastfirst.database.PreloadHtmlDao;
import com.oa.eastfirst.dialog.CommentDialog;
import com.oa.eastfirst.dialog.LoginDialog;
import com.oa.eastfirst.domain.HistorysItem;
import com.oa.eastfirst.domain.NewsEntity;
import com.oa.eastfirst.util.CacheUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import cn.yunnan.toutiao.R;
import stubserver.StubServer;

/** [12 news-detail]: an article opened from the news list, its comments, favourite, share, images and read records. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NewsDetailTest {

    private NewsEntity item;
    /**
     * row[0] is the tapped row view and row[1] the same NewsEntity as item; reopening taps row[0]
     * again.
     */
    private Object[] row;

    /** From the launcher to the article of the news row `skip` articles down. */
    private NewsDetailHardwareActivity open(int skip) {
        row = DetailRun.article(DetailRun.newsList(AppRun.launchMain()), skip);
        item = (NewsEntity) row[1];
        DetailRun.tap((View) row[0]);
        return AppRun.next();
    }

    private static WebView web(Activity a) {
        return (WebView) a.findViewById(R.id.webview);
    }

    @Test
    public void listRowOpensItsArticleAndRelatedNewsOpenTheirs() {
        NewsDetailHardwareActivity detail = open(0);
        // Without preloaded HTML the article loads its own URL.
        assertEquals(item.getUrl(), shadowOf(web(detail)).getLastLoadedUrl());
        final LinearLayout hot = (LinearLayout) detail.findViewById(R.id.ll_hotnews);
        // The related-news block must fill before its first child is tapped; that child opens a
        // different article.
        assertTrue(AppRun.waitFor(5000, () -> hot.getChildCount() > 1));
        AppRun.draw(detail);
        DetailRun.tap(hot.getChildAt(0));
        Activity related = AppRun.next();
        String url = shadowOf(web(related)).getLastLoadedUrl();
        assertTrue(url, url.contains("/news/"));
        assertNotEquals(item.getUrl(), url);
    }

    @Test
    public void commentsAndTheirCountShowAndAPostedCommentHeadsThem() throws Exception {
        Activity main = AppRun.launchMain();
        Object[] row = DetailRun.article(DetailRun.newsList(main), 1);
        String aid = DetailRun.aid((NewsEntity) row[1]);
        DetailRun.comments(aid, 3, 0);
        DetailRun.signIn("u15");
        DetailRun.tap((View) row[0]);
        NewsDetailHardwareActivity detail = AppRun.next();
        final LinearLayout comments = (LinearLayout) detail.findViewById(R.id.ll_comment);
        // Three seeded comments give four children: one other view plus the comments, with the
        // newest, 评论3, at index 1.
        assertTrue(AppRun.waitFor(5000, () -> comments.getChildCount() == 4));
        TextView count = (TextView) detail.findViewById(R.id.tv_fab_comment_num);
        assertEquals("3", count.getText().toString());
        assertEquals("评论3", text(comments.getChildAt(1), R.id.tv_comment));
        // The like count updates at once. The server then lists 评论3 in the part of its answer from
        // "hotsdata" on.
        DetailRun.tap(comments.getChildAt(1).findViewById(R.id.iv_zan));
        assertEquals("1", text(comments.getChildAt(1), R.id.tv_zan_number));
        assertTrue("liked comments are the hot ones", AppRun.waitFor(5000, () -> {
            String answer = reviews(aid);
            return answer.substring(answer.indexOf("\"hotsdata\"")).contains("评论3");
        }));
        // Liking must not start another screen.
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        DetailRun.tap(detail.findViewById(R.id.fab));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof CommentDialog && dialog.isShowing());
        ((EditText) dialog.findViewById(R.id.et_comment)).setText("充电桩很方便");
        DetailRun.tap(dialog.findViewById(R.id.tv_submit));
        // Posting adds a fifth child, puts the new text at index 1 and raises the badge from 3 to
        // 4.
        assertTrue(AppRun.waitFor(5000, () -> comments.getChildCount() == 5));
        assertEquals("充电桩很方便", text(comments.getChildAt(1), R.id.tv_comment));
        assertEquals("4", count.getText().toString());
        assertTrue(reviews(aid).contains("充电桩很方便"));
        AppRun.draw(detail);
    }

    @Test
    public void retryAfterTheServerIsBackLoadsTheRelatedNewsAndTheComments() throws Exception {
        row = DetailRun.article(DetailRun.newsList(AppRun.launchMain()), 2);
        item = (NewsEntity) row[1];
        DetailRun.comments(DetailRun.aid(item), 2, 0);
        // With the server stopped, the page and the requests fail. The finally restarts it even if
        // an assertion throws, so later tests still have a server.
        StubServer.stop();
        NewsDetailHardwareActivity detail;
        try {
            DetailRun.tap((View) row[0]);
            detail = AppRun.next();
            WebView web = web(detail);
            // the WebView names the page it could not load by its title
            shadowOf(web).getWebChromeClient().onReceivedTitle(web, "Webpage not available");
            // 8 s of real time: the requests' retries (5 × 1.5 s) have all failed
            AppRun.waitFor(8000, () -> false);
            AppRun.draw(detail);
            assertTrue(detail.findViewById(R.id.ll_fail_laoding).isShown());
        } finally {
            StubServer.start();
        }
        // Tapping the failure view retries.
        DetailRun.tap(detail.findViewById(R.id.ll_fail_laoding));
        assertEquals(item.getUrl(), shadowOf(web(detail)).getLastLoadedUrl());
        final LinearLayout hot = (LinearLayout) detail.findViewById(R.id.ll_hotnews);
        final LinearLayout comments = (LinearLayout) detail.findViewById(R.id.ll_comment);
        // The retry refetches related news and the two seeded comments: 3 children are 2 comments
        // plus the one other view, and the badge shows 2.
        assertTrue(AppRun.waitFor(5000, () -> hot.getChildCount() > 1 && comments.getChildCount() == 3));
        assertEquals("2", text(detail.findViewById(R.id.fab), R.id.tv_fab_comment_num));
        AppRun.draw(detail);
    }

    @Test
    public void favouriteTogglesBackAndShareAsksToSignInOnce() {
        NewsDetailHardwareActivity detail = open(2);
        ImageView favourite = (ImageView) detail.findViewById(R.id.iv_titlebar_favorite);
        DetailRun.tap(favourite);
        // Each tap flips both the icon and the toast, from saved to cancelled.
        assertEquals(R.drawable.fab_icon_saved, shadowOf(favourite.getDrawable()).getCreatedFromResId());
        assertEquals(detail.getString(R.string.favorites_success), ShadowToast.getTextOfLatestToast());
        DetailRun.tap(favourite);
        assertEquals(R.drawable.fab_icon_save, shadowOf(favourite.getDrawable()).getCreatedFromResId());
        assertEquals(detail.getString(R.string.favorites_cancel_success), ShadowToast.getTextOfLatestToast());

        DetailRun.tap(detail.findViewById(R.id.iv_share_logo));
        Dialog prompt = ShadowDialog.getLatestDialog();
        // Signed out, sharing first shows a LoginDialog. Cancelling it opens the share dialog, and
        // a second share tap in this screen skips the prompt.
        assertTrue(prompt instanceof LoginDialog && prompt.isShowing());
        DetailRun.tap(prompt.findViewById(R.id.tv_cancel));
        Dialog share = ShadowDialog.getLatestDialog();
        assertTrue(share != prompt && share.isShowing());
        share.dismiss();
        DetailRun.tap(detail.findViewById(R.id.iv_share_logo));
        assertFalse(ShadowDialog.getLatestDialog() instanceof LoginDialog);
        AppRun.draw(detail);
    }

    @Test
    public void longPressedImageIsSavedAndATappedOneOpensTheGallery() throws Exception {
        NewsDetailHardwareActivity detail = open(3);
        WebView web = web(detail);
        String image = item.getMiniimg().get(0).getSrc();
        // The WebView reports the row's first thumbnail URL under the press, so the long-click
        // handler treats it as an image.
        shadowOf(web).setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.IMAGE_TYPE, image));
        // The WebView hands a long press to its own long-click listener.
        shadowOf(web).getOnLongClickListener().onLongClick(web);
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        DetailRun.tap(sheet.findViewById(R.id.tv_pictrue_save));
        // The file is named by the MD5 hex of the image URL plus .png, in the app's files dir. The
        // wait needs both a non-empty file and the success toast.
        final File saved = new File(RuntimeEnvironment.getApplication().getFilesDir(), DetailRun.md5(image) + ".png");
        assertTrue(AppRun.waitFor(5000, () -> saved.length() > 0
                && detail.getString(R.string.image_download_sucess).equals(ShadowToast.getTextOfLatestToast())));

        long t = SystemClock.uptimeMillis();
        // A down and up at (10,10), 50 ms apart, are a tap on the page. The gallery should open at
        // the first image, as 1/N with N the row's thumbnail count.
        web.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        web.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        AppRun.idle(100);
        NewsDetailImageGalleryActivity gallery = AppRun.next();
        assertEquals("1/" + item.getMiniimg().size(), text(gallery.getWindow().getDecorView(), R.id.tv_count));
    }

    @Test
    public void firstTitleRecordsTheReadOnceEvenWhenReadAgain() throws Exception {
        DetailRun.signIn("u15r");
        NewsDetailHardwareActivity detail = open(4);
        WebView web = web(detail);
        // The title arrives twice in one screen, yet history holds the URL once and news_ids_cache
        // contains it.
        shadowOf(web).getWebChromeClient().onReceivedTitle(web, item.getTopic());
        shadowOf(web).getWebChromeClient().onReceivedTitle(web, item.getTopic());
        assertTrue(AppRun.waitFor(5000, () -> history(item.getUrl()) == 1
                && CacheUtil.getString(RuntimeEnvironment.getApplication(), "news_ids_cache", "").contains(item.getUrl())));
        // The signed-in reader's 阅读新闻 entry then shows finish_nums 1.
        assertTrue(AppRun.waitFor(5000, () -> readTasks("u15r").contains("\"finish_nums\":1")));

        detail.finish();
        DetailRun.tap((View) row[0]);
        NewsDetailHardwareActivity again = AppRun.next();
        shadowOf(web(again)).getWebChromeClient().onReceivedTitle(web(again), item.getTopic());
        AppRun.idle(500);
        // Reopening the row and receiving the title again still leaves a single history entry.
        assertEquals(1, history(item.getUrl()));
    }

    @Test
    public void preloadedArticleShowsItsStoredHtmlWithoutLoadingTheUrl() {
        row = DetailRun.article(DetailRun.newsList(AppRun.launchMain()), 3);
        item = (NewsEntity) row[1];
        // This row has preload 1, so the list stores its page before any tap, and the wait covers
        // that save.
        assertEquals(1, item.getPreload());
        // The list preloads the page of a preload-1 row into table_preloadhtml by itself.
        final PreloadHtmlDao dao = PreloadHtmlDao.getInstance(RuntimeEnvironment.getApplication());
        assertTrue(AppRun.waitFor(5000, () -> dao.getHtmlByUrl(item.getUrl()) != null));
        String stored = dao.getHtmlByUrl(item.getUrl());
        assertTrue(stored, stored.contains(item.getTopic()));
        DetailRun.tap((View) row[0]);
        NewsDetailHardwareActivity detail = AppRun.next();
        final ShadowWebView web = shadowOf(web(detail));
        // The stored HTML is handed to loadDataWithBaseURL unchanged, and no URL is loaded.
        assertTrue(AppRun.waitFor(5000, () -> web.getLastLoadDataWithBaseURL() != null));
        assertEquals(stored, web.getLastLoadDataWithBaseURL().data);
        assertEquals(null, web.getLastLoadedUrl());
    }

    @Test
    public void fileDownloaderEndsOnceAfterEveryFile() {
        AppRun.launchMain();
        final List<String> urls = Arrays.asList("http://127.0.0.1:" + StubServer.PORT + "/img/n001_0.png",
                "http://127.0.0.1:" + StubServer.PORT + "/img/n002_0.png");
        final File dir = RuntimeEnvironment.getApplication().getFilesDir();
        // One-element arrays let the anonymous callback update values the test reads afterwards.
        final int[] ends = {0};
        final boolean[] allSaved = {false};
        new FileDownloader().downloadFiles(RuntimeEnvironment.getApplication(), urls, true,
                new AccountCallback(RuntimeEnvironment.getApplication(), null) {
                    @Override
                    public boolean OnSucess() {
                        ends[0]++;
                        // allSaved is true only if both files are already on disk when the
                        // callback runs.
                        allSaved[0] = new File(dir, DetailRun.md5(urls.get(0)) + ".png").length() > 0
                                && new File(dir, DetailRun.md5(urls.get(1)) + ".png").length() > 0;
                        return true;
                    }
                });
        // A false condition just runs the app for 3 s. By then OnSucess must have run exactly
        // once, after both files were written.
        AppRun.waitFor(3000, () -> false);
        assertEquals(1, ends[0]);
        assertTrue(allSaved[0]);
    }

    /**
     * Errors become an empty string, so a polled condition simply fails and tries again.
     */
    private static String reviews(String aid) {
        try {
            return DetailRun.send("/comment/v2/comment/getreview/" + aid + "/0/20", "aid", aid);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Only the first page from HistoryDao.queryPage(0) is counted.
     */
    private static int history(String url) {
        int n = 0;
        for (HistorysItem h : HistoryDao.getInstance(RuntimeEnvironment.getApplication()).queryPage(0)) {
            n += url.equals(h.getUrl()) ? 1 : 0;
        }
        return n;
    }

    /**
     * The task list from the 阅读新闻 entry on, so a match cannot come from a task listed before it.
     */
    private static String readTasks(String accid) {
        try {
            String list = DetailRun.send("/tasklist", "accid", accid);
            return list.substring(list.indexOf("阅读新闻"));
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Also used by CommentsTest. A missing view id makes the cast result null, and getText then
     * throws.
     */
    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}

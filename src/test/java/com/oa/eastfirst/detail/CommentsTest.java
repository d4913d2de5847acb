/*
 * Drives the comment screens through Robolectric from the main news list. allComments picks an
 * article row, seeds comments and likes on the server through DetailRun, optionally signs a reader
 * in, opens the article and then the all-comments screen. It also sets aid, which the tests later
 * use to query the server directly, so it must run first in each test. row() finds a list row by
 * its comment text after drawing the activity. emptyReplyIsRefused is shared by the reply screen
 * and the profile screen.
 */
package com.oa.eastfirst.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.oa.eastfirst.AppRun;
import com.oa.eastfirst.activity.PersonageCentreActivity;
import com.oa.eastfirst.activity.comment.CommentDetailActivity;
import com.oa.eastfirst.activity.comment.MoreCommentActivity;
import com.oa.eastfirst.dialog.CommentDialog;
import com.oa.eastfirst.dialog.CommentDialog2;
import com.oa.eastfirst.domain.CommentInfo;
import com.oa.eastfirst.domain.NewsEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.yunnan.toutiao.R;

/** [13 comments]: all comments of an article, posting, liking, a comment's replies. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CommentsTest {

    /**
     * Id of the article opened by the last allComments call; it goes into the getreview paths.
     */
    private String aid;

    /** Launcher → news row `skip` → article (n comments, `liked` of them liked) → the bar's comment icon. */
    private MoreCommentActivity allComments(int skip, int n, int liked, String accid) throws Exception {
        // row[0] is the list row view and row[1] its NewsEntity. Comments are seeded before the
        // tap, so the article already finds them when it loads.
        Object[] row = DetailRun.article(DetailRun.newsList(AppRun.launchMain()), skip);
        aid = DetailRun.aid((NewsEntity) row[1]);
        DetailRun.comments(aid, n, liked);
        // A null accid keeps the reader signed out; otherwise the reader is signed in before the
        // article is tapped.
        if (accid != null) {
            DetailRun.signIn(accid);
        }
        DetailRun.tap((View) row[0]);
        Activity detail = AppRun.next();
        final LinearLayout comments = (LinearLayout) detail.findViewById(R.id.ll_comment);
        // The comment icon is tapped only after the article's inline comment list has at least one
        // row.
        assertTrue(AppRun.waitFor(5000, () -> comments.getChildCount() > 0));
        DetailRun.tap(detail.findViewById(R.id.layout_fab_comment));
        return AppRun.next();
    }

    private static ListView list(Activity a) {
        return (ListView) a.findViewById(R.id.listView);
    }

    /** The row on screen showing this comment text. */
    private static View row(ListView list, String text) {
        // Drawing lays the list out; without it the list may have no children to search.
        AppRun.draw((Activity) list.getContext());
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView t = (TextView) list.getChildAt(i).findViewById(R.id.tv_comment);
            // Children with no tv_comment view are skipped. Null comes back when the text is not
            // among the rows on screen, even if the adapter holds it.
            if (t != null && text.equals(t.getText().toString())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** The user scrolls the list to its end (the list loads more when it comes to rest there). */
    private static void scrollToEnd(final ListView list) {
        // The last adapter position includes footer views, so the footer comes on screen.
        list.smoothScrollToPosition(list.getCount() - 1);
        // Each poll redraws, because layout happens only on draw. The result is ignored, so a list
        // that never reaches its end just goes on after 3 s.
        AppRun.waitFor(3000, () -> {
            AppRun.draw((Activity) list.getContext());
            return list.getLastVisiblePosition() == list.getCount() - 1;
        });
        // The pause lets the load-more request start before the caller checks.
        AppRun.idle(300);
    }

    @Test
    public void hotThenLatestTwentyThenPagesByEndKeyUntilNoMore() throws Exception {
        MoreCommentActivity more = allComments(1, 25, 3, null);
        final ListView list = list(more);
        // Comment items are the adapter count minus headers and footers. With 25 comments of which
        // 3 are liked, 23 = 3 hot + 20 latest.
        assertEquals(23, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
        View first = row(list, "评论3");
        assertNotNull("a liked comment heads the hot group", first);
        // The first child carries the group name, so the hot group leads the list.
        assertEquals("热门评论", ((TextView) list.getChildAt(0).findViewById(R.id.tv_group_name)).getText().toString());

        scrollToEnd(list);
        // Headers are not subtracted here: one more page gives 28 = 3 hot + all 25 latest.
        assertTrue(AppRun.waitFor(5000, () -> list.getAdapter().getCount() - list.getFooterViewsCount() == 28));
        final TextView hint = (TextView) more.findViewById(R.id.footer_hint_text);
        scrollToEnd(list);
        // A second scroll finds nothing more: the footer hint turns to load_data_nomore and the
        // count stays at 28.
        assertTrue(AppRun.waitFor(5000, () -> more.getString(R.string.load_data_nomore).equals(hint.getText().toString())));
        assertEquals(28, list.getAdapter().getCount() - list.getFooterViewsCount());
    }

    @Test
    public void postedCommentHeadsTheLatestAndEarnsOnceInThreeHours() throws Exception {
        MoreCommentActivity more = allComments(2, 2, 0, "u16p");
        ListView list = list(more);
        DetailRun.tap(more.findViewById(R.id.fab));
        // Submitting with nothing typed only toasts the empty-content message.
        DetailRun.tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_submit));
        assertEquals("请输入评论内容", ShadowToast.getTextOfLatestToast());
        for (String text : new String[]{"这是我的第一条评论内容", "这是我的第二条评论内容"}) {
            DetailRun.tap(more.findViewById(R.id.fab));
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog instanceof CommentDialog && dialog.isShowing());
            ((EditText) dialog.findViewById(R.id.et_comment)).setText(text);
            DetailRun.tap(dialog.findViewById(R.id.tv_submit));
            // The new comment must be on screen and also be the first item after the header views.
            assertTrue(AppRun.waitFor(5000, () -> row(list, text) != null && text.equals(
                    ((CommentInfo) list.getItemAtPosition(list.getHeaderViewsCount())).getContent())));
            // The server's getreview answer must hold the text too, so the screen is not showing
            // only its own copy.
            assertTrue(DetailRun.send("/comment/v2/comment/getreview/" + aid + "/0/20", "aid", aid).contains(text));
            AppRun.idle(500);
        }
        String tasks = DetailRun.send("/tasklist", "accid", "u16p");
        // Two comments were posted, yet the 发表评论 entry shows finish_nums 1. The substring starts
        // at that entry, so another task's count cannot match.
        assertTrue(tasks, tasks.substring(tasks.indexOf("发表评论")).contains("\"finish_nums\":1,"));
    }

    @Test
    public void articleClosedToCommentsAnswersTheWriteBarWithAToast() throws Exception {
        MoreCommentActivity more = allComments(3, 1, 0, "u16b");
        // The checks rely on the fourth article row being n022.
        assertEquals("n022", aid);
        Dialog before = ShadowDialog.getLatestDialog();
        DetailRun.tap(more.findViewById(R.id.fab));
        assertEquals(more.getString(R.string.article_cant_review), ShadowToast.getTextOfLatestToast());
        // The latest dialog is unchanged, so no comment box opened.
        assertTrue(ShadowDialog.getLatestDialog() == before);
    }

    @Test
    public void likeCountsOnceAndStaysLikedOnReopen() throws Exception {
        // No reader is signed in, yet the like below still counts.
        MoreCommentActivity more = allComments(3, 2, 0, null);
        ListView list = list(more);
        View row = row(list, "评论2");
        DetailRun.tap(row.findViewById(R.id.iv_zan));
        assertEquals("1", ((TextView) row.findViewById(R.id.tv_zan_number)).getText().toString());
        assertTrue(AppRun.waitFor(5000, () -> {
            try {
                return DetailRun.send("/comment/v2/comment/getreview/" + aid + "/0/20", "aid", aid).contains("\"ding\":1");
            } catch (Exception e) {
                return false;
            }
        }));
        // A second tap on the same comment only toasts you_have_toped and leaves the count at 1.
        DetailRun.tap(row.findViewById(R.id.iv_zan));
        assertEquals(more.getString(R.string.you_have_toped), ShadowToast.getTextOfLatestToast());
        assertEquals("1", ((TextView) row.findViewById(R.id.tv_zan_number)).getText().toString());

        more.finish();
        // The new instance gets the same extras. Its filled heart on 评论2 shows the liked state was
        // kept outside the finished screen.
        Intent again = new Intent(RuntimeEnvironment.getApplication(), MoreCommentActivity.class).putExtras(more.getIntent());
        MoreCommentActivity reopened = AppRun.start(again);
        ImageView zan = (ImageView) row(list(reopened), "评论2").findViewById(R.id.iv_zan);
        assertEquals(R.drawable.user_comment_has_zan_day, shadowOf(zan.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void rowOpensItsRepliesAndAReplyGoesOnTop() throws Exception {
        MoreCommentActivity more = allComments(4, 1, 0, "u16r");
        // The single comment's ck is pulled from the JSON answer so that another reader, o9, can
        // reply to it.
        String ck = DetailRun.send("/comment/v2/comment/getreview/" + aid + "/0/20", "aid", aid)
                .replaceAll(".*\"ck\":\"([^\"]+)\".*", "$1");
        DetailRun.send("/comment/v1/comment/put/person", "aid", aid, "reviewto", ck, "content", "回复一",
                "userid", "o9", "username", "读者o9", "userpic", "");
        DetailRun.tap(row(list(more), "评论1").findViewById(R.id.layout_bg));
        CommentDetailActivity detail = AppRun.next();
        final ListView replies = (ListView) detail.findViewById(R.id.listview);
        // Two items: the comment itself and o9's reply.
        assertTrue(AppRun.waitFor(5000, () -> replies.getAdapter() != null && replies.getAdapter().getCount() == 2));
        AppRun.draw(detail);
        assertEquals("评论1", NewsDetailTest.text(replies, R.id.tv_comment));
        // tv_comment_number is the reply count, 1 before the reader replies.
        assertEquals("1", NewsDetailTest.text(replies, R.id.tv_comment_number));

        // The empty reply is refused first, so the counts below still start from 2 items.
        emptyReplyIsRefused(replies, detail.findViewById(R.id.layout_write_post));
        DetailRun.tap(detail.findViewById(R.id.layout_write_post));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof CommentDialog2 && dialog.isShowing());
        ((EditText) dialog.findViewById(R.id.et_comment)).setText("回复二");
        DetailRun.tap(dialog.findViewById(R.id.tv_submit));
        // The reply becomes the third item at position 1, just below the comment, and the count
        // rises to 2.
        assertTrue(AppRun.waitFor(5000, () -> replies.getAdapter().getCount() == 3));
        AppRun.draw(detail);
        assertEquals("2", NewsDetailTest.text(replies, R.id.tv_comment_number));
        assertEquals("回复二", ((CommentInfo) replies.getItemAtPosition(1)).getContent());

        // A like from the reply screen lands on the comment: getreview then shows ding 1.
        DetailRun.tap(detail.findViewById(R.id.iv_zan));
        assertEquals("1", NewsDetailTest.text(replies, R.id.tv_zan_number));
        assertTrue(AppRun.waitFor(5000, () -> {
            try {
                return DetailRun.send("/comment/v2/comment/getreview/" + aid + "/0/20", "aid", aid).contains("\"ding\":1");
            } catch (Exception e) {
                return false;
            }
        }));

        DetailRun.tap(detail.findViewById(R.id.iv_avatar));
        // The avatar tap's intent is only recorded, so the profile is started by hand from it.
        Intent profile = AppRun.waitNextStarted(2000);
        assertEquals(PersonageCentreActivity.class.getName(), profile.getComponent().getClassName());
        PersonageCentreActivity page = AppRun.start(profile);
        final ListView own = (ListView) page.findViewById(R.id.lv_personal_dynamic);
        assertTrue(AppRun.waitFor(5000, () -> row(own, "评论1") != null));
        // The same refusal check runs from the profile's own row for the comment.
        emptyReplyIsRefused(own, row(own, "评论1").findViewById(R.id.ll_click_comment));
    }

    /** An empty reply sent from the box `write` opens: the stand-in refuses it, the screen says so and adds no row. */
    private static void emptyReplyIsRefused(ListView list, View write) {
        // The toast is reset so that an older review_error toast cannot satisfy the wait.
        int rows = list.getAdapter().getCount();
        ShadowToast.reset();
        DetailRun.tap(write);
        DetailRun.tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_submit));
        // The latest dialog after submit is the progress dialog, and it must close once the
        // refusal arrives.
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(AppRun.waitFor(5000, () -> list.getContext().getString(R.string.review_error)
                .equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(progress.isShowing());
        AppRun.draw((Activity) list.getContext());
        // The list is redrawn before the row count is compared with the count taken before the
        // attempt.
        assertEquals(rows, list.getAdapter().getCount());
    }
}

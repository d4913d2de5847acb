package com.oa.eastfirst.detail;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.oa.eastfirst.AppRun;
import com.oa.eastfirst.account.request.AccountManager;
import com.oa.eastfirst.domain.AccountInfo;
import com.oa.eastfirst.domain.LoginInfo;
import com.oa.eastfirst.domain.NewsEntity;

import org.robolectric.RuntimeEnvironment;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import cn.yunnan.toutiao.R;

/** The article and comment tests' steps: a news row of the main screen, the stand-in, a signed-in reader. */
final class DetailRun {

    private DetailRun() {
    }

    /** The news list of the main screen once it shows rows. */
    static ListView newsList(Activity main) {
        final ListView list = (ListView) main.findViewById(R.id.topNewslistView);
        AppRun.waitFor(8000, () -> {
            AppRun.draw(main);
            return list.getChildCount() > 3;
        });
        return list;
    }

    /** The row view and item of an article row (no ad), `skip` articles down the list. */
    static Object[] article(ListView list, int skip) {
        for (int i = list.getHeaderViewsCount(); i < list.getChildCount(); i++) {
            Object item = list.getItemAtPosition(list.getFirstVisiblePosition() + i);
            if (item instanceof NewsEntity && !"1".equals(((NewsEntity) item).getIsadv())
                    && ((NewsEntity) item).getUrl().contains("/news/") && skip-- == 0) {
                return new Object[]{list.getChildAt(i), item};
            }
        }
        throw new AssertionError("no article row");
    }

    /** The article id the comment requests carry: the last path segment of its URL, without ".html". */
    static String aid(NewsEntity item) {
        String url = item.getUrl();
        return url.substring(url.lastIndexOf('/') + 1).replace(".html", "");
    }

    /** Signs a reader in the way the account layer keeps it (accid, nickname, online). */
    static void signIn(String accid) {
        LoginInfo info = new LoginInfo();
        info.setAccid(accid);
        info.setNickname("读者" + accid);
        info.setPlatform(1);
        Map<Integer, LoginInfo> infos = new HashMap<Integer, LoginInfo>();
        infos.put(1, info);
        AccountInfo account = new AccountInfo(infos, true, 1);
        account.setAccid(accid);
        AccountManager.getInstance(RuntimeEnvironment.getApplication()).saveAccountInfo(
                RuntimeEnvironment.getApplication(), account, 0);
    }

    /** Sends a form to the stand-in, as another reader's app would, and returns its answer. */
    static String send(String path, String... kv) throws Exception {
        StringBuilder form = new StringBuilder();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            form.append(form.length() > 0 ? "&" : "").append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
        }
        return AppRun.post(path, form.toString());
    }

    /** n comments by other readers on the article; the first `liked` of them get one like each. */
    static void comments(String aid, int n, int liked) throws Exception {
        for (int i = 1; i <= n; i++) {
            String answer = send("/comment/v1/comment/put/article", "aid", aid, "rowkey", aid,
                    "content", "评论" + i, "userid", "o" + i, "username", "读者o" + i, "userpic", "");
            if (i <= liked) {
                String ck = answer.replaceAll(".*\"ck\":\"([^\"]+)\".*", "$1");
                send("/comment/v1/comment/ding", "aid", aid, "reviewto", ck, "userid", "x" + i);
            }
        }
    }

    /** The name a saved file gets: the MD5 of its address in hex. */
    static String md5(String s) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
            return String.format("%032x", new BigInteger(1, d));
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Clicks a view as the user does, then lets the app answer. */
    static void tap(View v) {
        v.performClick();
        AppRun.idle(200);
    }
}

/*
 * Caches the current month's sign-in data for the logged-in account and submits the daily sign-in.
 * One static SignEntity is shared by all callers, and getInstance first drops it when it no longer
 * matches the current account or day. fetchSign fills it from the server through
 * SignResponseCallback, which marks lucky days and the gift day, pads the month grid and stores
 * the result. syncSignInfo runs SignInTask, which posts the sign-in with retries and then updates
 * the cached entity in place. Saved entities go to CacheStore under "data"/"sign", stamped with
 * the save time.
 */
package com.oa.eastfirst.support;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import cn.yunnan.toutiao.R;

import com.oa.eastfirst.account.request.AccountManager;
import com.oa.eastfirst.api.SignRequester;
import com.oa.eastfirst.config.ApiUrls;
import com.oa.eastfirst.domain.SignDayInfo;
import com.oa.eastfirst.domain.SignEntity;
import com.oa.eastfirst.domain.SignInfo;
import com.oa.eastfirst.domain.SimpleHttpResposeEntity;
import com.oa.eastfirst.domain.WeekprensentEntity;
import com.oa.eastfirst.http.HttpHelper;
import com.oa.eastfirst.luckybag.contract.ResponseListener;
import com.oa.eastfirst.util.AppContext;
import com.oa.eastfirst.util.DeviceUtil;
import com.oa.eastfirst.util.LogUtils;
import com.oa.eastfirst.util.helper.NotifyCenter;
import com.cyralin.common.utils.CacheStore;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 签到相关的缓存管理工具
 */

public class SignManager {

    /**
     * 上次同步时间
     */
    private static long lastSyncTime = 0L;

    /**
     * Null means nothing valid is cached. It is replaced by server responses and edited in place
     * by a sign-in.
     */
    private static SignEntity currentSign; // 当前签到数据(如果已经缓存，则使用缓存)

    private static SignManager instance = new SignManager();

    /**
     * Set on the UI thread when a sign-in task starts and cleared when it finishes, so a
     * syncSignInfo call made in between is ignored.
     */
    private boolean syncing = false;


    public static SignManager getInstance(Context context) {
        // Each call revalidates the cached sign data before returning the shared manager.
        validateCache(context);

        return instance;
    }

    /**
     * 验证签到数据
     * <ul>
     *     <li>判断缓存时间是否在签到有效期内</li>
     *     <li>判断缓存中当前用户是否是目前登录用户</li>
     * </ul>
     */
    private static void validateCache(Context context) {
        long currentTime = System.currentTimeMillis();
        AccountManager accountManager = AccountManager.getInstance(context.getApplicationContext());
        // A logged-out user is compared as account "0", so a cache saved for a real account is
        // discarded after logout.
        String accid = "0"; // 未登录

        if (accountManager.isLoggedIn()) {
            accid = accountManager.getAccid();
        }

        // 进入应用后第一次验证本地合法性
        if (lastSyncTime == 0L) {
            // First validation in this process: the stored entity is kept only if it belongs to
            // the same account and its stamp falls on the same day as now.
            currentSign = loadCache(context.getApplicationContext());

            // Nothing is stored: return without setting lastSyncTime, so the next call reads the
            // disk again.
            if (currentSign == null) return;

            if (!accid.equals(currentSign.getAccid())) { // 账户信息不一致，清除缓存

                clearCache(context.getApplicationContext());
                return;
            }

            if (!DeviceUtil.isSameDay(context, currentTime, currentSign.getTimestamp())) {
                clearCache(context.getApplicationContext());
                return;
            }
        } else { // 已同步过，校验上次同步时间
            // Later calls check the last sync time instead of the entity's stamp. With no cache
            // there is nothing to check, and lastSyncTime stays as it is.
            if (currentSign == null) return;

            // A new day drops only the in-memory copy; the disk copy is left until the next save
            // or clear.
            if (!DeviceUtil.isSameDay(context, currentTime, lastSyncTime)) {
                currentSign = null;
                return;
            }

            if (!accid.equals(currentSign.getAccid())) {

                clearCache(context.getApplicationContext());
                return;
            }
        }

        // Reached only when the cache was kept. Refreshing the time here anchors the next same-day
        // check to this validation.
        lastSyncTime = currentTime;
    }


    /**
     * Stamps the entity and lastSyncTime with the same current time before writing, so
     * validateCache accepts the entity for the rest of that day. Null is ignored.
     */
    public void saveSign(Context context, SignEntity sign) {
        if (sign != null) {
            lastSyncTime = System.currentTimeMillis();
            sign.setTimestamp(lastSyncTime);
            CacheStore.saveObject(context, "data", "sign", sign);
        }
    }

    private static void clearCache(Context context) {
        currentSign = null;
        CacheStore.remove(context.getApplicationContext(), "data", "sign");
    }

    private static SignEntity loadCache(Context context) {
        Object result = CacheStore.readObject(context, "data", "sign");

        if (result instanceof SignEntity) {
            return (SignEntity) result;
        }

        return null;
    }

    /**
     * 获取签到状态
     */
    public static int getSignState(Context context) {
        // Codes: 2 means not logged in, 0 means logged in with no cached data, 1 means signed
        // today, and -1 means data is cached but today is not signed. Only the in-memory entity is
        // read; no validation runs here.
        boolean isLogin = AccountManager.getInstance(context).isLoggedIn();

        if (!isLogin) { // 未登录
            return 2;
        } else if (currentSign == null) {
            return 0;
        } else if (currentSign.isToday_signed()) {
            return 1;
        } else {
            return -1;
        }
    }

    /**
     * 获取签到信息
     */
    public void fetchSign(Context context, boolean forceRefresh, ResponseListener<SignEntity> callback) {
        if (forceRefresh || currentSign == null) {
            requestSignFromServer(context.getApplicationContext(), callback);
        } else {
            if (callback != null) callback.onResponse(currentSign);
        }
    }

    /**
     * 从服务器获取签到信息
     */
    private void requestSignFromServer(Context context, ResponseListener<SignEntity> callback) {
        AccountManager accountManager = AccountManager.getInstance(context);

        if (accountManager.isLoggedIn()) { // 已登录
            String accid = accountManager.getAccid();
            new SignRequester().requestSign(accid, new SignResponseCallback(context, accid, callback));

        } else { // 未登录
            // A logged-out user gets a blank month grid, which is neither cached nor stored.
            callback.onResponse(buildMonthTemplate());
        }
    }

    public SignEntity getCurrentSign() {
        return currentSign != null ? currentSign : buildMonthTemplate();
    }

    /**
     * 判断今天是否是最后一个有效签到日
     */
    public boolean isLastWeekdayToday() {
        // Finds today's date in the week-present list and returns true only when it is the final
        // entry. A missing entity, week list or today string gives false, and so does a null entry
        // met before today. A today that is not listed leaves the index at -1, which cannot equal
        // size - 1 because an empty list has already returned.
        if (currentSign == null) return false;

        WeekprensentEntity weekpresent = currentSign.getWeekpresent();

        if (weekpresent == null) return false;

        List<WeekprensentEntity.Week> weeks = weekpresent.getWeek();

        if (weeks == null || weeks.size() == 0) return false;

        String today = weekpresent.getToday();

        if (TextUtils.isEmpty(today)) return false;

        int todayIndex = -1;

        for (int i = 0; i < weeks.size(); i++) {
            WeekprensentEntity.Week week = weeks.get(i);

            if (week == null) return false;

            if (today.equals(week.getDate())) {
                todayIndex = i;
                break;
            }
        }

        return todayIndex == weeks.size() - 1;
    }


    /**
     * 提交签到状态
     */
    public void syncSignInfo(Context context, ResponseListener<SignEntity> callback) {
        // An in-flight sign-in makes this a no-op, and so does being logged out; in both cases the
        // callback is not called.
        if (syncing) return;

        AccountManager accountManager = AccountManager.getInstance(context);
        if (accountManager.isLoggedIn()) { // 登录状态
            String accid = accountManager.getAccid();
            new SignInTask(context, accid, callback).execute();

        }
    }


    /**
     * 构建月份模板数据
     */
    private SignEntity buildMonthTemplate() {
        // Builds the current month as a calendar grid with no sign data. It holds leading nulls
        // for the weekdays before the 1st, then one entry per day with only its date set and today
        // flagged. Returns null if the first-day string fails to parse.
        SignEntity signEntity = null;
        Calendar ca = Calendar.getInstance(Locale.CHINA);//获取当月第一天和最后一天
        Date date = new Date(System.currentTimeMillis());
        String today = new SimpleDateFormat("yyyy-MM-dd").format(date);
        ca.setTime(date);
        int max_days = ca.getActualMaximum(Calendar.DATE);
        List<SignDayInfo> data = new ArrayList<>();

        try {
            // today has the form yyyy-MM-dd, so its first eight characters are the year-month
            // prefix with the trailing dash, and appending 01 names the first of the month.
            String thisMonthFirstDay = today.substring(0, 8) + "01";
            int firstDayOfWeek = getWeekdayOf(thisMonthFirstDay);

            // DAY_OF_WEEK counts Sunday as 1, so a month starting on a Wednesday (4) gets three
            // leading nulls and the grid starts on Sunday.
            for (int i = 0; i < firstDayOfWeek - 1; i++) {
                data.add(i, null);
            }

            for (int i = 1; i <= max_days; i++) {
                SignDayInfo signDayInfo = null;
                // Days below 10 get a leading zero so the date string matches today's format and
                // the equality check below can find today.
                if (i < 10) {
                    signDayInfo = new SignDayInfo("", today.substring(0, 8) + "0" + i, 0, 0, 0, 0, 0, false, 0);
                } else {
                    signDayInfo = new SignDayInfo("", today.substring(0, 8) + i, 0, 0, 0, 0, 0, false, 0);
                }

                if (today.equals(signDayInfo.getSign_date())) {
                    signDayInfo.setIs_today(1);
                }
                data.add(signDayInfo);
            }

            signEntity = new SignEntity();
            signEntity.setData(data);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return signEntity;
    }

    /**
     * 填充签到日期模板数据
     */
    private void padMonthStart(SignEntity signEntity) {
        // Applies the same Sunday-first padding to server data, using this_month_first_day. A null
        // entity or data list is left alone, and a parse failure is swallowed, which leaves the
        // list unpadded.
        if (signEntity == null) {
            return;
        }

        try {
            String thisMonthFirstDay = signEntity.getThis_month_first_day();
            int firstDayOfWeek = getWeekdayOf(thisMonthFirstDay);
            List<SignDayInfo> data = signEntity.getData();

            if (data != null) {
                for (int i = 0; i < firstDayOfWeek - 1; i++) {
                    data.add(i, null);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Parses yyyy-MM-dd in the default time zone and returns 1 for Sunday through 7 for Saturday.
     */
    private int getWeekdayOf(String dateText) throws ParseException {
        Calendar c = Calendar.getInstance();
        c.setTime(new SimpleDateFormat("yyyy-MM-dd").parse(dateText));  //根据传进来的时间
        return c.get(Calendar.DAY_OF_WEEK);
    }

    /**
     * 标记礼包日期
     */
    private void markGiftDay(SignEntity signEntity) {
        // Flags the day on which the current sign-in cycle completes. A last_sign_day of 0 means
        // there is no streak, so nothing is marked.
        if (signEntity == null) return;

        int last_sign_day = signEntity.getLast_sign_day(); // 上次签到天数

        if (last_sign_day == 0) return;

        int round_num = signEntity.getRound_num(); // 签到周期天数
        List<SignDayInfo> data = signEntity.getData();

        if (data != null) { // 计算打开的礼包位置
            // Ends up at the last non-null entry whose days equals last_sign_day; with no match it
            // stays 0.
            int openIndex = 0;

            for (int i = 0; i < data.size(); i++) {
                SignDayInfo signDayInfo = data.get(i);

                if (signDayInfo == null) continue;

                boolean isOpen = (signDayInfo.getDays() == last_sign_day);
                if (isOpen) {
                    openIndex = i;
                }
            }

            // Counts forward the days left in the cycle: with round_num 7, last_sign_day 3 and
            // openIndex 10, the gift lands at index 14. Indexes past the end of the list are
            // skipped.
            int giftIndex = round_num - last_sign_day + openIndex;
            if (giftIndex < data.size())
                data.get(giftIndex).setIs_libao(1);
        }
    }


    /**
     * Completes a sign-data request. A null response or body gives the listener null. Otherwise
     * the entity is tagged with the account, enriched, cached, stored and broadcast before the
     * listener receives it.
     */
    class SignResponseCallback implements Callback<SignEntity> {
        private ResponseListener<SignEntity> callback;
        private String accid;
        private Context context;

        SignResponseCallback(Context context, String accid, ResponseListener<SignEntity> callback) {
            this.callback = callback;
            this.accid = accid;
            this.context = context;
        }

        @Override
        public void onResponse(Call<SignEntity> call, Response<SignEntity> response) {
            if (response == null) {
                callback.onResponse(null);
                return;
            }

            SignEntity signEntity = response.body();

            if (signEntity == null) {
                callback.onResponse(null);
                return;
            }

            signEntity.setAccid(accid);

            WeekprensentEntity weekpresent = signEntity.getWeekpresent();

            List<SignDayInfo> data = signEntity.getData();

            // Marks every day whose date matches a week-present entry as lucky. Its state is 1
            // when taken, otherwise 2 when is_before is 1, otherwise 3.
            if (weekpresent != null && data != null && data.size() > 0) {
                List<WeekprensentEntity.Week> week = weekpresent.getWeek();

                if (week != null && week.size() > 0) {

                    for (int i = 0; i < week.size(); i++) {
                        WeekprensentEntity.Week entity = week.get(i);

                        if (entity != null) {
                            String date = entity.getDate();

                            for (int j = 0; j < data.size(); j++) {
                                SignDayInfo signDayInfo = data.get(j);

                                if (signDayInfo.getSign_date().equals(date)) {
                                    signDayInfo.setLucklyState(entity.getTaked() == 1 ? 1 : entity.getIs_before() == 1 ? 2 : 3);
                                    signDayInfo.setIs_luckly(true);
                                }
                            }
                        }
                    }
                }
            }

            // Order matters: the loop above reads the date of every element with no null check, so
            // padMonthStart, which inserts nulls, must run after it.
            markGiftDay(signEntity);
            padMonthStart(signEntity);

            currentSign = signEntity;

            // Saving also refreshes lastSyncTime, so later validations in this process measure the
            // day from now.
            saveSign(context, currentSign);
            // 通知用户签到状态更新
            NotifyCenter.getInstance().notifyCode(16);

            callback.onResponse(signEntity);

        }

        @Override
        public void onFailure(Call<SignEntity> call, Throwable t) {
            // A network failure reaches the listener as null, and currentSign is left unchanged.
            callback.onResponse(null);

        }
    }


    /**
     * Posts today's sign-in on a background thread, then merges the outcome into currentSign on
     * the UI thread. The sign code set in doInBackground drives both the merge and the toast.
     */
    class SignInTask extends AsyncTask<Void, Void, SignInfo> {
        private ResponseListener<SignEntity> callback;

        private String accid; // 用户Id

        private Context context;

        SignInTask(Context context, String accid, ResponseListener<SignEntity> callback) {
            this.accid = accid;
            this.context = context;
            this.callback = callback;
        }


        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            syncing = true;
        }

        @Override
        protected SignInfo doInBackground(Void... params) {
            List<NameValuePair> signList = new ArrayList<>();
            String accid = AccountManager.getInstance(context).getAccid();
            signList.add(new BasicNameValuePair("accid", accid));
            signList.add(new BasicNameValuePair("client", "android"));
            LogUtils.logParams(ApiUrls.signUrl, signList);

            // Allows up to four posts in total: the loop repeats while a network error is assumed
            // and stops once retryCount reaches 4. A null result, a missing or negative err_code,
            // and a body that parses to null all count as errors. A body that throws while being
            // parsed, for example with a non-numeric err_code, ends the loop.
            int retryCount = 0;
            boolean hasNetExceptiong = true;
            HttpHelper.HttpResult result = null;
            do {
                if (retryCount > 0) {
                    LogUtils.d(ApiUrls.signUrl + " Retry： RetryCount = " + retryCount);
                }
                result = HttpHelper.post(ApiUrls.signUrl, signList);
                if (result != null) {
                    String body = result.getBody();
                    LogUtils.d(ApiUrls.signUrl + ":" + body);
                    // 检查是否存在网络错误
                    try {
                        com.google.gson.Gson gson = new com.google.gson.Gson();
                        SimpleHttpResposeEntity nethttpResposeEntity = gson.fromJson(body, SimpleHttpResposeEntity.class);
                        if (null != nethttpResposeEntity) {
                            String err_code = nethttpResposeEntity.getErr_code();
                            if (err_code != null && Integer.valueOf(err_code) >= 0) {
                                hasNetExceptiong = false;
                            } else {
                                hasNetExceptiong = true;
                            }
                        }

                    } catch (Exception e) {
                        hasNetExceptiong = false;
                    }

                } else {
                    hasNetExceptiong = true;
                    LogUtils.d(ApiUrls.signUrl + ": httpResult == null");
                }
                retryCount++;

            } while (hasNetExceptiong && retryCount <= 3);

            // Sign codes: -1 means no result or an empty body, 1 means signed now, 2 means already
            // signed today (err_code 2), 0 means any other refusal, and -2 means a body that does
            // not parse as SignInfo.
            SignInfo signInfo = new SignInfo();

            if (result == null) {
                signInfo.setSignCode(-1);
            } else {
                String body = result.getBody();

                if (TextUtils.isEmpty(body)) {
                    signInfo.setSignCode(-1);
                } else {
                    com.google.gson.Gson gson = new com.google.gson.Gson();
                    SignInfo info = null;
                    try {
                        info = gson.fromJson(body, SignInfo.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    if (info != null && info.isStatus()) {
                        signInfo.setToday_signed(true);
                        signInfo.setSignCode(1);
                        signInfo.setBonus((int) info.getBonus());
                        signInfo.setTomorrow((int) info.getTomorrow());
                        signInfo.setLast_sign_day(info.getLast_sign_day());
                        signInfo.setRound_num(info.getRound_num());

                    } else {
                        if (info != null && !info.isStatus()) {
                            SimpleHttpResposeEntity nethttpResposeEntity = gson.fromJson(body, SimpleHttpResposeEntity.class);

                            if (nethttpResposeEntity != null) {
                                String err_code = nethttpResposeEntity.getErr_code();
                                if (err_code != null && Integer.valueOf(err_code) == 2) {
                                    signInfo.setToday_signed(true);
                                    signInfo.setSignCode(2);
                                } else {
                                    signInfo.setSignCode(0);
                                }
                            } else {
                                signInfo.setSignCode(0);
                            }

                        } else {
                            signInfo.setSignCode(-2);
                        }
                    }
                }
            }

            return signInfo;
        }


        @Override
        protected void onPostExecute(SignInfo signInfo) {
            super.onPostExecute(signInfo);

            // Cleared before any early return, so a later syncSignInfo can run again.
            syncing = false;

            // Without cached month data there is nothing to update. After a network-failure toast,
            // the listener gets the current value, which may be null.
            if (currentSign == null || signInfo == null) {

                AppContext.showToast(AppContext.getString(R.string.net_connect_failed));
                callback.onResponse(currentSign);
                return;
            }

            int signCode = signInfo.getSignCode();

            if (signCode == 1 || signCode == 2) {
                currentSign.setToday_signed(signInfo.isToday_signed());
                currentSign.setToday_get_bonus((int) signInfo.getBonus());
                currentSign.setTomorrow_get_bonus((int) signInfo.getTomorrow());

                // Advances the streak and wraps at the cycle length: with round_num 7, day 6
                // becomes 7 and day 7 becomes 1. This runs for code 2 as well as code 1.
                if (currentSign.getLast_sign_day() < currentSign.getRound_num()) {
                    currentSign.setLast_sign_day(currentSign.getLast_sign_day() + 1);
                } else {
                    currentSign.setLast_sign_day(1);
                }

                List<SignDayInfo> data = currentSign.getData();

                if (data != null) {
                    // Only the first entry flagged as today gets the bonus and streak day; the
                    // padding's leading nulls are skipped.
                    for (int i = 0; i < data.size(); i++) {
                        SignDayInfo signDayIndo = data.get(i);

                        if (signDayIndo == null) continue;

                        boolean isToday = (signDayIndo.getIs_today() == 1);

                        if (isToday) {
                            signDayIndo.setGet_bonus(currentSign.getToday_get_bonus());
                            signDayIndo.setDays(currentSign.getLast_sign_day());
                            break;
                        }
                    }

                    markGiftDay(currentSign);
                }
            }

            // 持久化本次签到
            saveSign(context, currentSign);
            // The save above runs for every code, so a failed attempt also restamps the cache.
            // Code 1 shows no toast here.
            switch (signCode) {
                case -2:
                    AppContext.showToast("服务器异常");
                    break;
                case -1:
                    AppContext.showToast("网络异常，签到未成功！");
                    break;
                case 0:
                    AppContext.showToast("数据异常，签到失败！");
                    break;
                case 2:
                    AppContext.showToast("今日已经签到！");
                    break;
            }

            callback.onResponse(currentSign);
        }
    }




}

/*
 * Static helpers around one application context and a main-thread Handler, taken from
 * BaseApplication in init or lazily on first use. Resource lookups, inflation, dp/px conversion
 * and toasts all go through getContext, and runOnUiThread and post route work onto the main
 * looper, so showToast can be called from any thread. The rest formats news data for display:
 * channel lookup by name, tag label styling, and relative-time strings built from epoch
 * milliseconds or date text.
 */
package com.oa.eastfirst.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import cn.yunnan.toutiao.R;

import com.oa.eastfirst.application.BaseApplication;
import com.oa.eastfirst.domain.TitleInfo;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

/**
 * 应用上下文工具: context, main-thread posting, resources, toasts, theme set-up, dp/px.
 */
public class AppContext {
    /** 默认字号 (sp) */
    public static int defaultTextSize = 17;

    /**
     * Both are also filled lazily by their getters, so callers need not call init first.
     */
    private static Context context;
    private static Handler handler;

    /** 取应用的 context 和主线程 handler */
    public static void init() {
        context = BaseApplication.getAppContext();
        // Bound to the main looper, so posted runnables run on the UI thread whatever thread posts
        // them.
        handler = new Handler(Looper.getMainLooper());
    }

    public static Context getContext() {
        if (context == null) {
            context = BaseApplication.getAppContext();
        }
        return context;
    }

    public static Handler getHandler() {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        return handler;
    }

    /** 投递到主线程执行 */
    public static void post(Runnable runnable) {
        getHandler().post(runnable);
    }

    /** 在主线程执行: 已在主线程时直接运行 */
    public static void runOnUiThread(Runnable runnable) {
        // On the main thread the runnable runs now, synchronously; from any other thread it is
        // queued and runs later.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            post(runnable);
        }
    }

    public static String getString(int resId) {
        return getContext().getResources().getString(resId);
    }

    public static int getColor(int resId) {
        return getContext().getResources().getColor(resId);
    }

    public static ColorStateList getColorStateList(int resId) {
        return getContext().getResources().getColorStateList(resId);
    }

    public static Drawable getDrawable(int resId) {
        return getContext().getResources().getDrawable(resId);
    }

    public static View inflate(int layoutId) {
        // With a null parent, the root's layout params from the XML are not applied.
        return LayoutInflater.from(getContext()).inflate(layoutId, null);
    }

    public static void showToast(final String text) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(getContext(), text, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public static int dpToPx(float dp) {
        // Adding 0.5 before the int cast rounds to nearest: 3 dp at density 1.5 gives 4.5 + 0.5,
        // so 5 px.
        return (int) (dp * getContext().getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int pxToDp(float px) {
        // Same rounding in reverse: 5 px at density 1.5 gives 3.33 + 0.5, cast to 3 dp.
        return (int) (px / getContext().getResources().getDisplayMetrics().density + 0.5f);
    }

    public static void hideSoftKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Does nothing if the input service or the view is missing.
        if (imm != null && view != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /** 按日/夜间模式设置状态栏颜色 */
    public static void applyTheme(Activity activity) {
        // setStatusBarColor exists only from API 21, so older devices keep their default status
        // bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            activity.getWindow().setStatusBarColor(activity.getResources().getColor(
                    BaseApplication.isNightMode ? R.color.status_bar_night : R.color.status_bar_day));
        }
    }

    /** 频道名在列表中的位置, 没有时为 -1 */
    public static int indexOfChannel(List<TitleInfo> channels, String name) {
        if (channels == null || name == null) {
            return -1;
        }
        for (int i = 0; i < channels.size(); i++) {
            // The first exact, case-sensitive name match wins.
            if (name.equals(channels.get(i).getName())) {
                return i;
            }
        }
        return -1;
    }

    /** 新闻角标: 0 推广, 1 热, 2 视频, 3 专题, 4 图, 5 荐, 6 暖 */
    public static void setTagStyle(TextView view, int index, boolean night) {
        String[] tags = getContext().getResources().getStringArray(R.array.news_tags);
        int color;
        // Only tag 1 gets its own color; all other tags share the common one.
        if (index == 1) {
            color = getColor(night ? R.color.news_tag_hot_night : R.color.news_tag_hot_day);
        } else {
            color = getColor(night ? R.color.news_tag_night : R.color.news_tag_day);
        }
        // An index outside the string array leaves the label empty but still draws the border.
        view.setText(index >= 0 && index < tags.length ? tags[index] : "");
        view.setTextColor(color);
        GradientDrawable border = new GradientDrawable();
        // Stroke width, corner radius and padding are raw pixels, not dp.
        border.setStroke(1, color);
        border.setCornerRadius(2);
        view.setBackgroundDrawable(border);
        view.setPadding(2, 0, 2, 0);
    }

    /** 相对时间: 刚刚 / N分钟前 / N小时前 / N天前 / 三天前 */
    public static String formatTime(long time) {
        // A time in the future gives a negative difference, which falls into the first case.
        long diff = System.currentTimeMillis() - time;
        long minutes = diff / 60000L;
        if (minutes < 1) {
            return getString(R.string.time_just_now);
        }
        if (minutes < 60) {
            return getContext().getString(R.string.time_minutes_ago, (int) minutes);
        }
        // Example: 150 minutes gives 2 hours, since integer division truncates.
        long hours = minutes / 60;
        if (hours < 24) {
            return getContext().getString(R.string.time_hours_ago, (int) hours);
        }
        long days = hours / 24;
        // days is 1 or 2 here; three days or more all share one fixed string.
        if (days < 3) {
            return getContext().getString(R.string.time_days_ago, (int) days);
        }
        return getString(R.string.time_three_days_ago);
    }

    /** "yyyy-MM-dd HH:mm[:ss]" 的日期转为相对时间, 无法解析时原样返回 */
    public static String formatDate(String date) {
        if (date == null) {
            return "";
        }
        // The longer pattern goes first because DateFormat.parse may stop before the end of the
        // text, so the shorter one would also accept a string with seconds and drop them.
        String[] patterns = {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm"};
        for (String pattern : patterns) {
            try {
                return formatTime(new SimpleDateFormat(pattern, Locale.CHINA).parse(date).getTime());
            } catch (ParseException e) {
                // try the next pattern
            }
        }
        // Text neither pattern can parse is returned unchanged.
        return date;
    }
}

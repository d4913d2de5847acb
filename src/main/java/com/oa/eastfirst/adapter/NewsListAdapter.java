/*
 * Binds a list of NewsEntity items to ListView rows, choosing one of ten row layouts per item:
 * plain, small-image, three-image, large-image, large-image ad, weather header, refresh divider,
 * video, medal tally and audio breakfast. getItemViewType classifies each entity, and getView
 * either inflates a layout and caches its child views in a holder set as the view tag, or reuses a
 * recycled view and its holder. Each bind reads the static night-mode flag, the text-size
 * preference and the read-news cache, so recycled rows are recoloured and resized every time. Time
 * and tag labels go through bindTimeAndFlags, which rebuilds the shared flags and flagValues lists
 * through buildFlags before drawing them. Row clicks open detail screens through NewsJumpUtils,
 * while close and header clicks are passed to listeners the owner sets.
 */
package com.oa.eastfirst.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.yunnan.toutiao.R;

import com.google.gson.Gson;
import com.oa.eastfirst.application.BaseApplication;
import com.oa.eastfirst.domain.Image;
import com.oa.eastfirst.domain.NewsEntity;
import com.oa.eastfirst.domain.TitleInfo;
import com.oa.eastfirst.domain.TopNewsInfo;
import com.oa.eastfirst.domain.bean.AoYunModelInfo;
import com.oa.eastfirst.domain.bean.NewsBreakfastInfo;
import com.oa.eastfirst.support.AudioPlayer;
import com.oa.eastfirst.util.AppContext;
import com.oa.eastfirst.util.CacheUtil;
import com.oa.eastfirst.util.NewsJumpUtils;
import com.oa.eastfirst.util.PreferenceUtil;
import com.oa.eastfirst.util.helper.UsageReporter;
import com.oa.eastfirst.view.OnClickListener;
import com.oa.eastfirst.view.WeatherHeaderView;
import com.cyralin.common.image.loader.ImageLoader;
import com.cyralin.common.utils.DimenUtils;
import com.cyralin.common.utils.DrawableUtil;
import com.cyralin.common.utils.ScreenUtils;
import com.cyralin.common.utils.TimeFormatUtils;
import com.cyralin.common.utils.TimeFormatUtils2;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows follow the holder pattern: a freshly inflated row stores its holder with setTag, and a
 * recycled row gets it back with getTag. The cast only works because ListView hands back a view of
 * the same type index as the one requested.
 */
public class NewsListAdapter extends BaseAdapter {
    /**
     * flags and flagValues are parallel lists: entry i of flags says whether a tag is shown, and
     * entry i of flagValues is the style code passed to AppContext.setTagStyle. Both are cleared
     * and refilled for each entity, so they only hold data for the row being bound.
     */
    private List<Boolean> flags = new ArrayList();
    private List<Integer> flagValues = new ArrayList();
    /**
     * Used to inflate layouts, read resources and window width, get the AudioPlayer instance, and
     * as the context for opening detail screens.
     */
    Activity activity;
    /**
     * Stays null until setAoYunInfo receives a non-null value; until then type 8 rows keep
     * whatever text their layout holds.
     */
    AoYunModelInfo aoYunInfo;
    /**
     * The caller's list reference is kept as given, so changes the caller makes show up only after
     * a notify call.
     */
    protected List<NewsEntity> newsList;
    /**
     * Invoked from ItemClickListener just before opening a news item whose isadv is "1".
     */
    private OnClickListener adClickListener;
    /**
     * Receives close-button taps from CloseClickListener; when it is null those taps do nothing.
     */
    private OnChildClickListener itemChildClickListener;
    /**
     * Attached to each type 6 refresh-divider row when it is built.
     */
    private View.OnClickListener headerClickListener;
    /**
     * The channel this list shows; its type feeds the refresh-time preference key, the type string
     * passed when an item is opened, and the "nuanwen" check in buildFlags.
     */
    protected TitleInfo titleInfo;

    /**
     * Index of the first breakfast row, or -2 when there is none; notifyDataSetChanged recomputes
     * it.
     */
    private int breakfastPosition = -2;

    /**
     * No copying or validation is done here; a null list is tolerated by getItemViewType and
     * getCount.
     */
    public NewsListAdapter(Activity activity, TitleInfo titleInfo, List<NewsEntity> newsList) {
        this.activity = activity;
        this.newsList = newsList;
        this.titleInfo = titleInfo;
    }

    /**
     * Checks run in a fixed order and the first match wins, so the order sets precedence. Example:
     * an entity with isadv "1" and ispicnews "1" is type 4 even if it also has videonews "1". One
     * with ispicnews "-1" is type 0 even if it carries three miniimg entries.
     */
    @Override
    public int getItemViewType(int position) {
        int type = 0;
        // A null list or a null entity at this position falls through to type 0.
        if (newsList != null && newsList.get(position) != null) {
            if ("aoyun_flag".equals(newsList.get(position).getType())) {
                type = 8;
            } else if ("divider_flag".equals(newsList.get(position).getType())) {
                type = 6;
            } else if ("weather_flag".equals(newsList.get(position).getType())) {
                type = 5;
            } else if ("1".equals(newsList.get(position).getIsBreakFast())) {
                type = 9;
            } else if ("1".equals(newsList.get(position).getIsadv()) && "1".equals(newsList.get(position).getIspicnews())) {
                type = 4;
            } else if ("1".equals(newsList.get(position).getIspicnews())) {
                type = 3;
            } else if ("-1".equals(newsList.get(position).getIspicnews())) {
                type = 0;
            } else if ("1".equals(newsList.get(position).getVideonews())) {
                type = 7;
            } else {
                // The image count chooses the layout. No images gives 0, one or two give 1 (one
                // image is shown), and three or more give 2. Example: two miniimg entries give
                // type 1.
                List<Image> localImageList = newsList.get(position).getMiniimg();
                if (localImageList == null || localImageList.size() == 0) {
                    type = 0;
                } else {
                    if (localImageList.size() < 3) {
                        type = 1;
                    } else
                        type = 2;
                }
            }
        }
        return type;

    }

    /**
     * After the normal refresh, this scans for the first type 9 row so getBreakfastPosition can
     * report it. Example: a breakfast item at index 3 sets breakfastPosition to 3. A null list
     * leaves the last value in place.
     */
    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();

        if (newsList != null) {
            boolean exist = false;
            for (int i = 0; i < newsList.size(); i++) {
                if (getItemViewType(i) == 9) {
                    exist = true;
                    breakfastPosition = i;
                    break;
                }
            }

            // Resets to the same sentinel the field starts with, so callers see -2 once a
            // breakfast item is gone.
            if (!exist) {
                breakfastPosition = -2;
            }
        }
    }

    /**
     * getItemViewType returns values 0 through 9, so the count must be 10 for ListView to keep a
     * separate recycle pool for each type.
     */
    @Override
    public int getViewTypeCount() {
        return 10;
    }

    /**
     * Returns 0 for a null list, so ListView never calls getView on it.
     */
    @Override
    public int getCount() {
        return newsList != null && newsList.size() != 0 ? newsList.size() : 0;
    }

    /**
     * Delegates straight to List.get, so the position must be below getCount.
     */
    @Override
    public Object getItem(int position) {
        return newsList.get(position);
    }

    /**
     * The position doubles as the id, so ids are not stable when items are inserted or removed.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Each branch either inflates a new row and stores its holder, or reuses the passed view, then
     * binds the entity. Per-mode colours and image alpha are set on every bind, because a recycled
     * view may still carry the other mode's state.
     */
    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        View localView;
        int type = getItemViewType(position);
        final NewsEntity localNewsEntity = newsList.get(position);

        // Type 8 shows the three counts from aoYunInfo. A new OlympicClickListener holding this
        // adapter is attached on each bind.
        if (type == 8) {
            if (view == null) {
                AoYunHolder holder = new AoYunHolder();
                localView = LayoutInflater.from(activity).inflate(R.layout.item_news_aoyun, parent, false);
                holder.goldView = (TextView) localView.findViewById(R.id.tv_jin);
                holder.silverView = (TextView) localView.findViewById(R.id.tv_yin);
                holder.copperView = (TextView) localView.findViewById(R.id.tv_tong);
                localView.setTag(holder);
            } else {
                localView = view;
            }

            AoYunHolder holder = (AoYunHolder) localView.getTag();
            // Without medal data the text views are left as they are; setAoYunInfo triggers a
            // rebind once data arrives.
            if (aoYunInfo != null) {
                holder.goldView.setText(aoYunInfo.getNum1());
                holder.silverView.setText(aoYunInfo.getNum2());
                holder.copperView.setText(aoYunInfo.getNum3());
            }
            localView.setOnClickListener(new OlympicClickListener(this));
        } else if (type == 5) {
            // The weather header is built only once, from the entity topic. A recycled header is
            // returned untouched, so its city stays the one it was created with.
            if (view == null) {
                localView = new WeatherHeaderView(activity, localNewsEntity.getTopic());
                // The local "update_weather" broadcast carries the topic as cityName and is sent
                // only when a new header view is created, not when one is reused.
                LocalBroadcastManager
                        .getInstance(activity)
                        .sendBroadcast(
                                new Intent().setAction("update_weather").putExtra("flag", "auto_refresh")
                                        .putExtra("cityName", localNewsEntity.getTopic()));
            } else
                localView = view;
        } else if (type == 9) {
            // Type 9 is the audio breakfast row, which shares the AudioPlayer instance with any
            // other row bound to it.
            if (view == null) {
                BreakfastHolder holder = new BreakfastHolder();
                localView = LayoutInflater.from(activity).inflate(R.layout.item_news_breakfast, parent, false);
                holder.dateView = (TextView) localView.findViewById(R.id.tv_date);
                holder.titleView = (TextView) localView.findViewById(R.id.tv_title);
                holder.nameView = (TextView) localView.findViewById(R.id.tv_name);
                holder.currentView = (TextView) localView.findViewById(R.id.tv_current);
                holder.totalView = (TextView) localView.findViewById(R.id.tv_total);
                holder.playButton = (ImageView) localView.findViewById(R.id.iv_start);
                holder.dividerView = (View) localView.findViewById(R.id.line);
                holder.progressBar = (SeekBar) localView.findViewById(R.id.seekbar);
                localView.setTag(holder);
            } else {
                localView = view;
            }

            if (localNewsEntity != null) {
                BreakfastHolder holder = (BreakfastHolder) localView.getTag();

                // Every colour, divider background and seek-bar drawable is set for both modes, so
                // a row recycled after a mode switch loses its old look.
                if (BaseApplication.isNightMode) {
                    localView.setBackgroundResource(R.drawable.night_listview_item_backgroud);
                    holder.dateView.setTextColor(activity.getResources().getColor(R.color.color_6));
                    holder.nameView.setTextColor(activity.getResources().getColor(R.color.color_6));
                    holder.titleView.setTextColor(activity.getResources().getColor(R.color.color_3));
                    holder.currentView.setTextColor(activity.getResources().getColor(R.color.color_3));
                    holder.totalView.setTextColor(activity.getResources().getColor(R.color.color_3));
                    holder.dividerView.setBackgroundResource(R.drawable.night_line_backgroud);
                    holder.progressBar.setProgressDrawable(activity.getResources().getDrawable(R.drawable.news_breakfast_seek_progress_night));
                    holder.progressBar.setThumb(activity.getResources().getDrawable(R.drawable.news_breakfast_seek_thumb_night));
                } else {
                    localView.setBackgroundResource(R.drawable.listview_item_backgroud_day);
                    holder.dateView.setTextColor(activity.getResources().getColor(R.color.color_1));
                    holder.nameView.setTextColor(activity.getResources().getColor(R.color.color_1));
                    holder.titleView.setTextColor(activity.getResources().getColor(R.color.color_4));
                    holder.currentView.setTextColor(activity.getResources().getColor(R.color.color_4));
                    holder.totalView.setTextColor(activity.getResources().getColor(R.color.color_4));
                    holder.dividerView.setBackgroundResource(R.drawable.line_backgroud);
                    holder.progressBar.setProgressDrawable(activity.getResources().getDrawable(R.drawable.news_breakfast_seek_progress));
                    holder.progressBar.setThumb(activity.getResources().getDrawable(R.drawable.news_breakfast_seek_thumb));
                }

                // The breakfast payload is a JSON string held inside the entity and parsed again
                // on every bind. Only the first element of its data list is used.
                NewsBreakfastInfo breakfast = new Gson().fromJson(localNewsEntity.getBreakFastContent(), NewsBreakfastInfo.class);

                // With an empty data list nothing below runs, and the row keeps colours only.
                if (breakfast.getData() != null && breakfast.getData().size() > 0) {
                    updatePlayButton(holder.playButton);
                    long breakfastTime = 0;
                    // Position and duration are read from the player so that a row rebound during
                    // playback shows live progress instead of zero.
                    if (AudioPlayer.getInstance(activity) != null) {
                        updateBreakfastProgress(holder, AudioPlayer.getInstance(activity).getCurrentPosition(), AudioPlayer.getInstance(activity).getDuration());
                    }
                    String yesterday = breakfast.getData().get(0).getTitle();
                    String name = activity.getResources().getString(R.string.app_name) + " " + breakfast.getData().get(0).getName();
                    holder.titleView.setText(yesterday);
                    holder.nameView.setText(name);
                    // The label is stored on the player, and updateBreakfastProgress reads it back
                    // into nameView.
                    AudioPlayer.getInstance(activity).setLabel(name);

                    // If getLongX is not numeric, breakfastTime stays 0 and the total shows a zero
                    // duration.
                    try {
                        breakfastTime = Long.parseLong(breakfast.getData().get(0).getLongX());
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }

                    // The day is requested in MM/dd form. Example: a day of "2016-08-05" asks for
                    // "08/05".
                    String dateString = breakfast.getData().get(0).getDay();
                    dateString = TimeFormatUtils.convert(dateString, "yyyy-MM-dd", "MM/dd");
                    // Only a five-character result is styled. In an MM/dd string, span 2 to 3
                    // covers just the separator, which gets the blue night style or the red day
                    // style.
                    if (!TextUtils.isEmpty(dateString) && dateString.length() == 5) {
                        SpannableString ss = new SpannableString(dateString);
                        if (BaseApplication.isNightMode)
                            ss.setSpan(new TextAppearanceSpan(activity, R.style.main_blue_night), 2, 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        else
                            ss.setSpan(new TextAppearanceSpan(activity, R.style.main_red_day), 2, 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        holder.dateView.setText(ss);
                    }

                    // The parsed value is multiplied by 1000 before formatting, and this
                    // overwrites the total written by updateBreakfastProgress a few lines above.
                    holder.totalView.setText(TimeFormatUtils2.formatDuration(breakfastTime * 1000));
                    // The play toggle and seek listeners receive this adapter, and the toggle also
                    // receives the holder, so they can update this row.
                    holder.playButton.setOnClickListener(new OfflineToggleListener(this, holder));
                    holder.progressBar.setOnSeekBarChangeListener(new SeekBarProgressListener(this));
                    // The first entry's URL is given to the player on each bind, and a
                    // ProgressUpdateListener for this holder is registered with it.
                    AudioPlayer.getInstance(activity).setAudioUrl(breakfast.getData().get(0).getUrl());
                    AudioPlayer.getInstance(activity).addProgressListener(new ProgressUpdateListener(this, holder));
                }
            }
        } else if (type == 3) {
            // Type 3 is a non-ad large-picture item, using the same top-news layout as type 4 but
            // without image sizing.
            if (view == null) {
                localView = LayoutInflater.from(activity).inflate(R.layout.item_news_topnews, parent, false);
                TopNewsHolder holder = new TopNewsHolder();
                holder.rootLayout = (LinearLayout) localView.findViewById(R.id.ll_item);
                holder.timeLayout = (LinearLayout) localView.findViewById(R.id.ll_time);
                holder.titleView = (TextView) localView.findViewById(R.id.txt_toptitle);
                holder.image = (ImageView) localView.findViewById(R.id.img_topnews);
                holder.sourceView = (TextView) localView.findViewById(R.id.tv_source);
                holder.timeView = (TextView) localView.findViewById(R.id.tv_time);
                holder.lineView = (View) localView.findViewById(R.id.line);
                holder.closeImage = (ImageView) localView.findViewById(R.id.iv_close);
                holder.adLogoImage = (ImageView) localView.findViewById(R.id.iv_adlogo);
                localView.setTag(holder);
            } else {
                localView = view;
            }

            TopNewsHolder holder = (TopNewsHolder) localView.getTag();

            // Text size comes from the "text_size" preference, default 17, converted by DimenUtils
            // and applied in pixels.
            int themeInt = PreferenceUtil.getInt(AppContext.getContext(), "text_size", 17);
            holder.titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DimenUtils.getTextSize(activity, themeInt));

            if (localNewsEntity != null) {
                // When the entity has an a_2 tag, the close button is hidden and the tag's a and b
                // are called with the logo image and the root layout. Without a tag, the logo is
                // hidden and the close button shown.
                com.a.a.a.a_2 tag = localNewsEntity.getAdTag();
                if (tag != null) {
                    holder.closeImage.setVisibility(View.GONE);
                    tag.a(activity, holder.adLogoImage);
                    tag.b(holder.rootLayout);
                } else {
                    holder.adLogoImage.setVisibility(View.GONE);
                    holder.closeImage.setVisibility(View.VISIBLE);
                }
                holder.titleView.setText(localNewsEntity.getTopic());

                String url = null;

                // Only the first lbimg entry is used; with no entries url stays null and no image
                // load is started.
                if (localNewsEntity.getLbimg() != null && localNewsEntity.getLbimg().size() != 0) {
                    Image img = localNewsEntity.getLbimg().get(0);
                    url = img.getSrc();
                }

                // Colours the title as read or unread, based on the read-news cache.
                applyTitleColor(holder.titleView, localNewsEntity);

                if (BaseApplication.isNightMode) {
                    holder.rootLayout.setBackgroundResource(R.drawable.night_listview_item_backgroud);
                    holder.sourceView.setTextColor(activity.getResources().getColor(R.color.night_source));
                    holder.timeView.setTextColor(activity.getResources().getColor(R.color.night_source));
                    holder.lineView.setBackgroundResource(R.drawable.night_line_backgroud);
                    holder.closeImage.setImageResource(R.drawable.news_close_night);
                    // At night the image is dimmed to 0.7 alpha; the day branch resets it to 1.0,
                    // because the view may be recycled from a night bind.
                    if (!TextUtils.isEmpty(url)) {
                        com.nineoldandroids.view.ViewHelper.setAlpha(holder.image, 0.7F);
                        ImageLoader.loadImage(activity, holder.image, url, R.drawable.mo_top_news_night);
                    }
                } else {
                    holder.rootLayout.setBackgroundResource(R.drawable.listview_item_backgroud_day);
                    holder.sourceView.setTextColor(activity.getResources().getColor(R.color.day_source));
                    holder.timeView.setTextColor(activity.getResources().getColor(R.color.day_source));
                    holder.lineView.setBackgroundResource(R.drawable.line_backgroud);
                    holder.closeImage.setImageResource(R.drawable.news_close_day);
                    if (!TextUtils.isEmpty(url)) {
                        com.nineoldandroids.view.ViewHelper.setAlpha(holder.image, 1.0F);
                        ImageLoader.loadImage(activity, holder.image, url, R.drawable.mo_top_news);
                    }
                }

                holder.sourceView.setText(localNewsEntity.getSource());
                // Fills the time area with either the publish time or the tag labels.
                bindTimeAndFlags(localNewsEntity, holder.timeLayout, holder.timeView);

                // The position is captured at bind time and used later by the listeners to fetch
                // the entity.
                localView.setOnClickListener(new ItemClickListener(position));
                holder.closeImage.setOnClickListener(new CloseClickListener(position));
            }
        } else if (type == 4) {
            // Type 4 is a large-picture ad. Unlike type 3, its image is sized to the screen width
            // and the picture's aspect ratio when the row is inflated.
            if (view == null) {
                localView = LayoutInflater.from(activity).inflate(R.layout.item_news_topnews, parent, false);
                TopNewsHolder holder = new TopNewsHolder();
                holder.rootLayout = (LinearLayout) localView.findViewById(R.id.ll_item);
                holder.timeLayout = (LinearLayout) localView.findViewById(R.id.ll_time);
                holder.titleView = (TextView) localView.findViewById(R.id.txt_toptitle);
                holder.image = (ImageView) localView.findViewById(R.id.img_topnews);
                holder.sourceView = (TextView) localView.findViewById(R.id.tv_source);
                holder.timeView = (TextView) localView.findViewById(R.id.tv_time);
                holder.lineView = (View) localView.findViewById(R.id.line);
                holder.closeImage = (ImageView) localView.findViewById(R.id.iv_close);
                holder.adLogoImage = (ImageView) localView.findViewById(R.id.iv_adlogo);
                // Width is the screen width minus 24dp, and height follows the first lbimg
                // height/width ratio, or 0.5 if missing. Example: a 1080px screen at density 3
                // gives 1008px. A 600x400 picture then gives a height of 672px, and the 0.5
                // fallback gives 504px.
                float scale = activity.getResources().getDisplayMetrics().density;
                int width = activity.getWindowManager().getDefaultDisplay().getWidth();
                List<Image> imageList = localNewsEntity.getLbimg();
                float scale_img = 0.5f;
                if (imageList != null && imageList.size() > 0) {
                    float img_height = imageList.get(0).getImgheight();
                    float img_width = imageList.get(0).getImgwidth();
                    // A zero or negative dimension would give a ratio of 0 or a division by zero,
                    // so those pictures keep the 0.5 default.
                    if (img_height > 0 && img_width > 0) {
                        scale_img = img_height / img_width;
                    }
                }

                ViewGroup.LayoutParams params = holder.image.getLayoutParams();
                params.width = width - (int) (24 * scale);
                params.height = (int) (scale_img * params.width);
                holder.image.setLayoutParams(params);
                localView.setTag(holder);
            } else {
                localView = view;
            }

            TopNewsHolder holder = (TopNewsHolder) localView.getTag();

            int themeInt = PreferenceUtil.getInt(AppContext.getContext(), "text_size", 17);
            holder.titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DimenUtils.getTextSize(activity, themeInt));

            if (localNewsEntity != null) {
                // Ad tag handling, colours and image loading match type 3.
                com.a.a.a.a_2 tag = localNewsEntity.getAdTag();
                if (tag != null) {
                    holder.closeImage.setVisibility(View.GONE);
                    tag.a(activity, holder.adLogoImage);
                    tag.b(holder.rootLayout);
                } else {
                    holder.adLogoImage.setVisibility(View.GONE);
                    holder.closeImage.setVisibility(View.VISIBLE);
                }
                holder.titleView.setText(localNewsEntity.getTopic());

                String url = null;

                if (localNewsEntity.getLbimg() != null && localNewsEntity.getLbimg().size() != 0) {
                    Image img = localNewsEntity.getLbimg().get(0);
                    url = img.getSrc();
                }

                applyTitleColor(holder.titleView, localNewsEntity);

                if (BaseApplication.isNightMode) {
                    holder.rootLayout.setBackgroundResource(R.drawable.night_listview_item_backgroud);
                    holder.sourceView.setTextColor(activity.getResources().getColor(R.color.night_source));
                    holder.timeView.setTextColor(activity.getResources().getColor(R.color.night_source));
                    holder.lineView.setBackgroundResource(R.drawable.night_line_backgroud);
                    holder.closeImage.setImageResource(R.drawable.news_close_night);
                    if (!TextUtils.isEmpty(url)) {
                        com.nineoldandroids.view.ViewHelper.setAlpha(holder.image, 0.7F);
                        ImageLoader.loadImage(activity, holder.image, url, R.drawable.mo_top_news_night);
                    }
                } else {
                    holder.rootLayout.setBackgroundResource(R.drawable.listview_item_backgroud_day);
                    holder.sourceView.setTextColor(activity.getResources().getColor(R.color.day_source));
                    holder.timeView.setTextColor(activity.getResources().getColor(R.color.day_source));
                    holder.lineView.setBackgroundResource(R.drawable.line_backgroud);
                    holder.closeImage.setImageResource(R.drawable.news_close_day);
                    if (!TextUtils.isEmpty(url)) {
                        com.nineoldandroids.view.ViewHelper.setAlpha(holder.image, 1.0F);
                        ImageLoader.loadImage(activity, holder.image, url, R.drawable.mo_top_news);
                    }
                }
                holder.sourceView.setText(localNewsEntity.getSource());
                bindTimeAndFlags(localNewsEntity, holder.timeLayout, holder.timeView);
                localView.setOnClickListener(new ItemClickListener(position));
                holder.closeImage.setOnClickListener(new CloseClickListener(position));
            }
        } else if (type == 0) {
            // Type 0 is the text-only row. It reads the entity without a null check, unlike types
            // 3 and 4.
            if (view == null) {
                localView = LayoutInflater.from(activity).inflate(R.layout.layout_topnews_item_noimg, parent, false);
                NewsItemHolder holder = new NewsItemHolder();
                holder.rootLayout = (LinearLayout) localView.findViewById(R.id.ll_item1);
                holder.timeLayout = (LinearLayout) localView.findViewById(R.id.ll_time);
                holder.topicView = (TextView) localView.findViewById(R.id.tv_topic);
                holder.sourceView = (TextView) localView.findViewById(R.id.tv_source);
                holder.timeView = (TextView) localView.findViewById(R.id.tv_time);
                holder.lineView = (View) localView.findViewById(R.id.line);
                holder.closeImage = (ImageView) localView.findViewById(R.id.iv_close);
                localView.setTag(holder);

            } else {
                localView = view;
            }
            NewsItemHolder holder = (NewsItemHolder) localView.getTag();

            // Both modes set the same five properties, so a row recycled from the other mode is
            // fully repainted.
            if (BaseApplication.isNightMode) {
                holder.rootLayout.setBackgroundResource(R.drawable.night_listview_item_backgroud);
                holder.sourceView.setTextColor(activity.getResources().getColor(R.color.night_source));
                holder.timeView.setTextColor(activity.getResources().getColor(R.color.night_source));
                holder.lineView.setBackgroundResource(R.drawable.night_line_backgroud);
                holder.closeImage.setImageResource(R.drawable.news_close_night);
            } else {
                holder.rootLayout.setBackgroundResource(R.drawable.listview_item_backgroud_day);
                holder.sourceView.setTextColor(activity.getResources().getColor(R.color.day_source));
                holder.timeView.setTextColor(activity.getResources().getColor(R.color.day_source));
                holder.lineView.setBackgroundResource(R.drawable.line_backgroud);
                holder.closeImage.setImageResource(R.drawable.news_close_day);
            }

            applyTitleColor(holder.topicView, localNewsEntity);

            int themeInt = PreferenceUtil.getInt(AppContext.getContext(), "text_size", 17);
            holder.topicView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DimenUtils.getTextSize(activity, themeInt));
            holder.topicView.setText(localNewsEntity.getTopic());
            holder.sourceView.setText(localNewsEntity.getSource());
            bindTimeAndFlags(localNewsEntity, holder.timeLayout, holder.timeView);

            // Visibility is forced back on in case the recycled view was hidden.
            localView.setVisibility(View.VISIBLE);

            localView.setOnClickListener(new ItemClickListener(position));
            holder.closeImage.setOnClickListener(new CloseClickListener(position));
        } else if (type == 2) {
            // Type 2 shows three thumbnails side by side, sized once when the row is inflated.
            if (view == null) {
                localView = LayoutInflater.from(activity).inflate(R.layout.layout_topnews3_item, parent, false);
                MultiImageHolder holder = new MultiImageHolder();
                holder.rootLayout = (LinearLayout) localView.findViewById(R.id.ll_item);
                holder.topicView = (TextView) localView.findViewById(R.id.tv_topic);
                holder.sourceView = (TextView) localView.findViewById(R.id.tv_source);
                holder.timeView = (TextView) localView.findViewById(R.id.tv_time);
                holder.timeLayout = (LinearLayout) localView.findViewById(R.id.ll_time);
                holder.image1 = (ImageView) localView.findViewById(R.id.iv1);
                holder.image2 = (ImageView) localView.findViewById(R.id.iv2);
                holder.image3 = (ImageView) localView.findViewById(R.id.iv3);
                holder.closeImage = (ImageView) localView.findViewById(R.id.iv_close);
                // Each thumbnail is a third of (screen width minus 40dp) wide and a quarter of it
                // high, which gives 4:3. Example: 1080px at density 3 leaves 960px, so each
                // thumbnail is 320 by 240px.
                float scale = activity.getResources().getDisplayMetrics().density;
                int width = activity.getWindowManager().getDefaultDisplay().getWidth();
                ViewGroup.LayoutParams params1 = holder.image1.getLayoutParams();
                params1.width = (width - (int) (40 * scale)) / 3;
                params1.height = (width - (int) (40 * scale)) / 4;
                holder.image1.setLayoutParams(params1);
                ViewGroup.LayoutParams params2 = holder.image2.getLayoutParams();
                params2.width = (width - (int) (40 * scale)) / 3;
                params2.height = (width - (int) (40 * scale)) / 4;
                holder.image2.setLayoutParams(params2);
                ViewGroup.LayoutParams params3 = holder.image3.getLayoutParams();
                params3.width = (width - (int) (40 * scale)) / 3;
                params3.height = (width - (int) (40 * scale)) / 4;
                holder.image3.setLayoutParams(params3);
                holder.lineView = (View) localView.findViewById(R.id.line);
                localView.setTag(holder);
            } else {
                localView = view;
            }

            MultiImageHolder holder = (MultiImageHolder) localView.getTag();

            // Rows with an ad tag hide the close button; unlike types 3 and 4, no a_2 methods are
            // called here.
            if (localNewsEntity.getAdTag() != null) {
                holder.closeImage.setVisibility(View.GONE);
            } else {
                holder.closeImage.setVisibility(View.VISIBLE);
            }

            if (BaseApplication.isNightMode) {
                holder.rootLayout.setBackgroundResource(R.drawable.night_listview_item_backgroud);
                holder.sourceView.setTextColor(activity.getResources().getColor(R.color.night_source));
                holder.timeView.setTextColor(activity.getResources().getColor(R.color.night_source));
                holder.lineView.setBackgroundResource(R.drawable.night_line_backgroud);
                holder.closeImage.setImageResource(R.drawable.news_close_night);
            } else {
                holder.rootLayout.setBackgroundResource(R.drawable.listview_item_backgroud_day);
                holder.sourceView.setTextColor(activity.getResources().getColor(R.color.day_source));
                holder.timeView.setTextColor(activity.getResources().getColor(R.color.day_source));
                holder.lineView.setBackgroundResource(R.drawable.line_backgroud);
                holder.closeImage.setImageResource(R.drawable.news_close_day);
            }

            applyTitleColor(holder.topicView, localNewsEntity);

            // All three images are made visible again in case a recycled view had any hidden.
            holder.image1.setVisibility(View.VISIBLE);
            holder.image2.setVisibility(View.VISIBLE);
            holder.image3.setVisibility(View.VISIBLE);

            int themeInt = PreferenceUtil.getInt(AppContext.getContext(), "text_size", 17);
            holder.topicView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DimenUtils.getTextSize(activity, themeInt));
            holder.topicView.setText(localNewsEntity.getTopic());
            holder.sourceView.setText(localNewsEntity.getSource());
            bindTimeAndFlags(localNewsEntity, holder.timeLayout, holder.timeView);

            Image topnewsImage;

            // Thumbnails are loaded only with at least three miniimg entries; otherwise the
            // recycled images keep their previous content.
            if (localNewsEntity.getMiniimg().size() >= 3) {
                // Images are dimmed to 0.7 alpha at night and reset to 1.0 in day mode, each with
                // a matching placeholder.
                if (BaseApplication.isNightMode) {
                    com.nineoldandroids.view.ViewHelper.setAlpha(holder.image1, 0.7F);
                    com.nineoldandroids.view.ViewHelper.setAlpha(holder.image2, 0.7F);
                    com.nineoldandroids.view.ViewHelper.setAlpha(holder.image3, 0.7F);
                    topnewsImage = localNewsEntity.getMiniimg().get(0);
                    ImageLoader.loadImage(activity, holder.image1, topnewsImage.getSrc(), R.drawable.detail_backgroud_night);

                    topnewsImage = localNewsEntity.getMiniimg().get(1);
                    ImageLoader.loadImage(activity, holder.image2, topnewsImage.getSrc(), R.drawable.detail_backgroud_night);

                    topnewsImage = localNewsEntity.getMiniimg().get(2);
                    ImageLoader.loadImage(activity, holder.image3, topnewsImage.getSrc(), R.drawable.detail_backgroud_night);
                } else {
                    com.nineoldandroids.view.ViewHelper.setAlpha(holder.image1, 1.0F);
                    com.nineoldandroids.view.ViewHelper.setAlpha(holder.image2, 1.0F);
                    com.nineoldandroids.view.ViewHelper.setAlpha(holder.image3, 1.0F);
                    topnewsImage = localNewsEntity.getMiniimg().get(0);
                    ImageLoader.loadImage(activity, holder.image1, topnewsImage.getSrc(), R.drawable.detail_backgroud);

                    topnewsImage = localNewsEntity.getMiniimg().get(1);
                    ImageLoader.loadImage(activity, holder.image2, topnewsImage.getSrc(), R.drawable.detail_backgroud);

                    topnewsImage = localNewsEntity.getMiniimg().get(2);
                    ImageLoader.loadImage(activity, holder.image3, topnewsImage.getSrc(), R.drawable.detail_backgroud);
                }
            }

            localView.setVisibility(View.VISIBLE);

            localView.setOnClickListener(new ItemClickListener(position));
            holder.closeImage.setOnClickListener(new CloseClickListener(position));
        } else if (type == 6) {
            localView = new LinearLayout(activity);
            TextView textView = new TextView(activity);
            // The channel's last refresh time is read from the key "channel_refresh_time" plus the
            // channel type, defaulting to 0. It is formatted and wrapped in a font tag so
            // Html.fromHtml colours it.
            String time = "<font color=#2A90D7>" + AppContext.formatTime(PreferenceUtil.getLong(activity.getApplicationContext(), "channel_refresh_time" + titleInfo.getType(),
                    (long) 0)) + "</font>";
            if (BaseApplication.isNightMode) {
                localView.setBackgroundResource(R.color.beauty_item_bg_night);
            } else {
                localView.setBackgroundResource(R.color.divider_click_refresh_bg);
            }
            textView.setText(Html.fromHtml(time));
            textView.setGravity(Gravity.CENTER);
            // The label is 35 units tall, multiplied by the application's stored screen density.
            ViewGroup.LayoutParams lParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, (int) (35 * BaseApplication.screenDensity));

            ((LinearLayout) localView).setGravity(Gravity.CENTER_HORIZONTAL);
            ((LinearLayout) localView).addView(textView, lParams);

            // The header listener is attached on each build; whatever listener was set last is the
            // one used.
            localView.setOnClickListener(headerClickListener);
        } else if (type == 1) {
            // Type 1 shows one thumbnail beside the title, taken from the first of one or two
            // miniimg entries.
            if (view == null) {
                localView = LayoutInflater.from(activity).inflate(R.layout.layout_topnews_item, parent, false);
                NewsItemHolder holder = new NewsItemHolder();
                holder.rootLayout = (LinearLayout) localView.findViewById(R.id.ll_item1);
                holder.timeLayout = (LinearLayout) localView.findViewById(R.id.ll_time);
                holder.topicView = (TextView) localView.findViewById(R.id.tv_topic);
                holder.sourceView = (TextView) localView.findViewById(R.id.tv_source);
                holder.timeView = (TextView) localView.findViewById(R.id.tv_time);
                holder.image = (ImageView) localView.findViewById(R.id.iv);
                holder.lineView = (View) localView.findViewById(R.id.line);
                holder.closeImage = (ImageView) localView.findViewById(R.id.iv_close);
                localView.setTag(holder);
            } else {
                localView = view;
            }
            NewsItemHolder holder = (NewsItemHolder) localView.getTag();

            if (BaseApplication.isNightMode) {
                holder.rootLayout.setBackgroundResource(R.drawable.night_listview_item_backgroud);
                holder.sourceView.setTextColor(activity.getResources().getColor(R.color.night_source));
                holder.timeView.setTextColor(activity.getResources().getColor(R.color.night_source));
                holder.lineView.setBackgroundResource(R.drawable.night_line_backgroud);
                holder.closeImage.setImageResource(R.drawable.news_close_night);
            } else {
                holder.rootLayout.setBackgroundResource(R.drawable.listview_item_backgroud_day);
                holder.sourceView.setTextColor(activity.getResources().getColor(R.color.day_source));
                holder.timeView.setTextColor(activity.getResources().getColor(R.color.day_source));
                holder.lineView.setBackgroundResource(R.drawable.line_backgroud);
                holder.closeImage.setImageResource(R.drawable.news_close_day);
            }
            // Unlike type 2, sizing runs on every bind. Example: 1080px at density 3 leaves 960px,
            // giving 960*17/60 = 272px wide and 960*17/80 = 204px high, a 4:3 image.
            float scale = activity.getResources().getDisplayMetrics().density;
            int width = activity.getWindowManager().getDefaultDisplay().getWidth();
            ViewGroup.LayoutParams params = holder.image.getLayoutParams();
            params.width = (width - (int) (40 * scale)) * 17 / 60;
            params.height = (width - (int) (40 * scale)) * 17 / 80;
            holder.image.setLayoutParams(params);

            int themeInt = PreferenceUtil.getInt(AppContext.getContext(), "text_size", 17);
            holder.topicView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DimenUtils.getTextSize(activity, themeInt));
            holder.topicView.setText(localNewsEntity.getTopic());
            holder.sourceView.setText(localNewsEntity.getSource());

            applyTitleColor(holder.topicView, localNewsEntity);

            bindTimeAndFlags(localNewsEntity, holder.timeLayout, holder.timeView);
            // getItemViewType only returns 1 when miniimg has one or two entries, so index 0
            // exists here.
            String imgUrl = localNewsEntity.getMiniimg().get(0).getSrc();

            if (BaseApplication.isNightMode) {
                com.nineoldandroids.view.ViewHelper.setAlpha(holder.image, 0.7F);
                ImageLoader.loadImage(activity, holder.image, imgUrl, R.drawable.detail_backgroud_night);
            } else {
                com.nineoldandroids.view.ViewHelper.setAlpha(holder.image, 1.0F);
                ImageLoader.loadImage(activity, holder.image, imgUrl, R.drawable.detail_backgroud);
            }
            localView.setVisibility(View.VISIBLE);

            localView.setOnClickListener(new ItemClickListener(position));
            holder.closeImage.setOnClickListener(new CloseClickListener(position));
        } else if (type == 7) {
            if (view == null) {
                VideoHolder holder = new VideoHolder();
                localView = LayoutInflater.from(activity).inflate(R.layout.layout_topnews_video_item, parent, false);
                holder.videoImage = (ImageView) localView.findViewById(R.id.iv_video);
                holder.stopImage = (ImageView) localView.findViewById(R.id.iv_stop);
                holder.titleView = (TextView) localView.findViewById(R.id.tv_title);
                holder.sourceView = (TextView) localView.findViewById(R.id.tv_news_source);
                holder.dateView = (TextView) localView.findViewById(R.id.tv_news_date);
                holder.timeView = (TextView) localView.findViewById(R.id.tv_news_time);
                holder.rootLayout = (LinearLayout) localView.findViewById(R.id.root_layout);
                holder.timeLayout = (LinearLayout) localView.findViewById(R.id.layout_time);
                holder.videoLayout = (RelativeLayout) localView.findViewById(R.id.layout_video);
                holder.lineView = (View) localView.findViewById(R.id.view_line);
                holder.closeImage = (ImageView) localView.findViewById(R.id.iv_close);
                localView.setTag(holder);
            } else {
                localView = view;
            }
            VideoHolder holder = (VideoHolder) localView.getTag();

            applyTitleColor(holder.titleView, localNewsEntity);

            // The video area is the screen width minus 24dp at 16:9. Example: 1080px at density 3
            // gives 1008px wide and 1008*9/16 = 567px high.
            float density = activity.getResources().getDisplayMetrics().density;
            int width = ScreenUtils.getScreenWidth(activity) - (int) (24 * density);
            ViewGroup.LayoutParams param = holder.videoLayout.getLayoutParams();
            param.width = width;
            param.height = width * 9 / 16;
            holder.videoLayout.setLayoutParams(param);

            NewsEntity entity = (NewsEntity) newsList.get(position);

            // The cover is the first lbimg entry; with none, an empty URL is passed to the loader
            // together with the placeholder.
            List<Image> imgs = entity.getLbimg();
            String img_url = "";

            if (imgs != null && imgs.size() > 0) {
                img_url = imgs.get(0).getSrc();
            }

            if (BaseApplication.isNightMode) {
                com.nineoldandroids.view.ViewHelper.setAlpha(holder.videoImage, 0.7F);
                holder.rootLayout.setBackgroundResource(R.drawable.night_listview_item_backgroud);
                holder.lineView.setBackgroundColor(AppContext.getColor(R.color.night_line));
                holder.sourceView.setTextColor(activity.getResources().getColor(R.color.night_source));
                holder.timeView.setTextColor(activity.getResources().getColor(R.color.night_source));
                holder.closeImage.setImageResource(R.drawable.news_close_night);
                ImageLoader.loadImage(activity, holder.videoImage, img_url, R.drawable.detail_backgroud_night);
            } else {
                com.nineoldandroids.view.ViewHelper.setAlpha(holder.videoImage, 1.0F);
                holder.rootLayout.setBackgroundResource(R.drawable.listview_item_backgroud_day);
                holder.lineView.setBackgroundColor(AppContext.getColor(R.color.day_line));
                holder.sourceView.setTextColor(activity.getResources().getColor(R.color.day_source));
                holder.timeView.setTextColor(activity.getResources().getColor(R.color.day_source));
                holder.closeImage.setImageResource(R.drawable.news_close_day);
                ImageLoader.loadImage(activity, holder.videoImage, img_url, R.drawable.detail_backgroud);
            }

            holder.titleView.setText(entity.getTopic());

            int themeInt = PreferenceUtil.getInt(AppContext.getContext(), "text_size", 17);
            holder.titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DimenUtils.getTextSize(activity, themeInt));
            holder.sourceView.setText(entity.getSource());
            // timeView holds the video duration here, not the publish time.
            holder.timeView.setText(TimeFormatUtils2.formatDuration(entity.getVideoalltime()));

            // The duration label gets a black rounded-rectangle background built by DrawableUtil.
            GradientDrawable timeDrawable = DrawableUtil.createRoundRect(activity.getResources().getColor(R.color.black), 10, 153);
            DrawableUtil.setBackground(holder.timeView, timeDrawable);

            applyTitleColor(holder.titleView, localNewsEntity);

            // dateView is passed as the time label, so publish time or tags appear there instead
            // of over the duration.
            bindTimeAndFlags(localNewsEntity, holder.timeLayout, holder.dateView);
            localView.setVisibility(View.VISIBLE);

            localView.setOnClickListener(new ItemClickListener(position));
            holder.closeImage.setOnClickListener(new CloseClickListener(position));
        } else {
            localView = view;
        }
        return localView;
    }

    /**
     * A null info is ignored. This calls the base notify, not the override, so breakfastPosition
     * is not recomputed.
     */
    public void setAoYunInfo(AoYunModelInfo info) {
        if (info != null) {
            aoYunInfo = info;
            super.notifyDataSetChanged();
        }
    }

    /**
     * Holder for types 3 and 4, which share the top-news layout.
     */
    class TopNewsHolder {
        public LinearLayout rootLayout;
        public LinearLayout timeLayout;
        public TextView titleView;
        public ImageView image;
        public TextView sourceView;
        public TextView timeView;
        public View lineView;
        public ImageView closeImage;
        public ImageView adLogoImage;

    }

    /**
     * Holder for type 2, with three thumbnail slots.
     */
    class MultiImageHolder {
        public LinearLayout rootLayout;
        public LinearLayout timeLayout;
        public TextView topicView;
        public TextView sourceView;
        public TextView timeView;
        public ImageView image1;
        public ImageView image2;
        public ImageView image3;
        public View lineView;
        public ImageView closeImage;
    }

    /**
     * Holder for types 0 and 1; image stays null for type 0, whose layout has no image.
     */
    class NewsItemHolder {
        public LinearLayout rootLayout;
        public LinearLayout timeLayout;
        public TextView topicView;
        public TextView sourceView;
        public TextView timeView;
        public ImageView image;
        public View lineView;
        public ImageView closeImage;
    }

    /**
     * Holder for type 7 video rows.
     */
    public class VideoHolder {
        public ImageView videoImage;
        public ImageView stopImage;
        public TextView titleView;
        public TextView sourceView;
        public TextView dateView;
        public TextView timeView;
        public LinearLayout rootLayout;
        public LinearLayout timeLayout;
        public RelativeLayout videoLayout;
        public View lineView;
        public ImageView closeImage;
    }

    /**
     * Holder for type 8, with one text view per count.
     */
    public class AoYunHolder {
        public TextView goldView;
        public TextView silverView;
        public TextView copperView;
    }

    /**
     * Holder for type 9. It is also passed to the breakfast listeners and to
     * updateBreakfastProgress, so it must stay attached to its row.
     */
    public class BreakfastHolder {
        public TextView dateView;
        public TextView titleView;
        public TextView nameView;
        public TextView totalView;
        public TextView currentView;
        public ImageView playButton;
        public SeekBar progressBar;
        public View dividerView;
    }

    /**
     * Sends a close-button tap to the child-click listener with the position and entity captured
     * at bind time.
     */
    private class CloseClickListener implements View.OnClickListener {
        int position;

        CloseClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // With no listener set, the tap is neither reported nor handled.
            if (itemChildClickListener != null) {
                UsageReporter.reportStats("162", null);
                itemChildClickListener.onChildClick(v,
                        position, newsList.get(position));
            }
        }
    }

    /**
     * Implemented by the owner to handle close-button taps; it receives the tapped view, the
     * position and the entity at that position.
     */
    public interface OnChildClickListener {
        void onChildClick(View view, int position, NewsEntity entity);
    }

    /**
     * Picks the stop icon while the shared player is playing and the start icon otherwise, in the
     * night or day variant.
     */
    void updatePlayButton(ImageView playButton) {
        if (BaseApplication.isNightMode) {
            if (AudioPlayer.getInstance(activity).isPlaying()) {
                playButton.setImageResource(R.drawable.news_breakfast_stop_night);
            } else {
                playButton.setImageResource(R.drawable.news_breakfast_start_night);
            }
        } else {
            if (AudioPlayer.getInstance(activity).isPlaying()) {
                playButton.setImageResource(R.drawable.news_breakfast_stop);
            } else {
                playButton.setImageResource(R.drawable.news_breakfast_start);
            }
        }
    }

    // 进度条只在播放中途显示
    void updateBreakfastProgress(BreakfastHolder holder, int current, int total) {
        // The name shown comes from the player's label, which the bind step set earlier.
        holder.nameView.setText(AudioPlayer.getInstance(activity).getLabel());
        holder.currentView.setText(TimeFormatUtils2.formatDuration(current));
        holder.totalView.setText(TimeFormatUtils2.formatDuration(total));
        // Progress is a whole percent. Example: current 30000 and total 120000 give 25. A total of
        // 0 is replaced by 1 to avoid division by zero.
        int progress = current * 100 / (total == 0 ? 1 : total);
        holder.progressBar.setProgress(progress);
        if (progress != 0 && progress != 100) {
            holder.progressBar.setVisibility(View.VISIBLE);
        } else {
            holder.progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Opens the detail screen for the item at the captured position, choosing the screen from the
     * item's fields.
     */
    class ItemClickListener implements View.OnClickListener {

        int position;

        public ItemClickListener(int position) {
            super();
            this.position = position;
        }

        public void onClick(View v) {
            // The entity is fetched again at click time, so the position must still be valid in
            // newsList.
            NewsEntity localNewsEntity = (NewsEntity) NewsListAdapter.this.getItem(position);
            com.a.a.a.a_2 tag = localNewsEntity.getAdTag();
            // When the entity has an a_2 tag and its a(v) returns true, the click ends here and no
            // detail screen opens.
            if (tag != null && tag.a(v)) {
                return;
            } else {
                String type = NewsListAdapter.this.titleInfo.getType();
                // Subscribed channels (column type 1) get a "sub_" prefix. Example: type "yule"
                // becomes "sub_yule", and an empty type becomes "sub_".
                if (NewsListAdapter.this.titleInfo.getColumntype() == 1) {
                    type = "sub_" + (TextUtils.isEmpty(type) ? "" : type);
                }
                int hotNews = 0;
                int isJian = 0;
                int isvideo = 0;
                // Parsing stops at the first failure, so later fields keep 0. Example: a
                // non-numeric hotnews leaves isJian and isvideo at 0 even if they are valid.
                try {
                    hotNews = Integer.parseInt(localNewsEntity.getHotnews());
                    isJian = Integer.parseInt(localNewsEntity.getIsJian());
                    isvideo = Integer.parseInt(localNewsEntity.getIsvideo());
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Copies the entity's fields into the TopNewsInfo that the jump utilities take;
                // the miniimg count is 0 when the list is null.
                TopNewsInfo info = new TopNewsInfo(localNewsEntity.getDate(), 0, localNewsEntity.getLbimg(),
                        localNewsEntity.getMiniimg(), localNewsEntity.getMiniimg() == null ? 0 : localNewsEntity.getMiniimg().size(), "",
                        localNewsEntity.getSource(), "", localNewsEntity.getTopic(), localNewsEntity.getType(),
                        localNewsEntity.getUrl(), hotNews, 0, isJian,
                        isvideo, localNewsEntity.getRecommendtype(), "", localNewsEntity.getPreload());

                info.setIsadv(localNewsEntity.getIsadv());
                // Video items open the video screen and return before the topic and news branches.
                if ("1".equals(localNewsEntity.getVideonews())) {
                    //视频类型
                    info.setVideo_link(localNewsEntity.getVideo_link());
                    info.setVideonews(localNewsEntity.getVideonews());
                    info.setVideoalltime(localNewsEntity.getVideoalltime());
                    info.setComment_count(localNewsEntity.getComment_count());
                    // A preload value of 0 picks the shorter overload; any other value passes true
                    // as an extra argument.
                    if (localNewsEntity.getPreload() == 0) {
                        NewsJumpUtils.openVideoDetail(activity, info, position + "", type
                                , "videoList");
                    } else {
                        NewsJumpUtils.openVideoDetail(activity, info, true, position + "", type, "videoList");
                    }
                    return;
                }
                String from = "NewsList";
                // 跳转到详情页
                if (localNewsEntity.getIssptopic() == 1) {//如果是专题
                    info.setIssptopic(1);
                    NewsJumpUtils.openSpecialTopic(activity, info, position + "", type, from);
                } else {//新闻
                    // For ads, the source becomes "from_ad" and adClickListener runs before
                    // openNews.
                    if ("1".equals(info.getIsadv())) {
                        from = "from_ad";
                        adClickListener.onClick(v, localNewsEntity);
                    }
                    NewsJumpUtils.openNews(activity, info, position + "", type, from);
                }
            }
        }
    }

    /**
     * Takes effect for divider rows built after this call.
     */
    public void setHeaderClickListener(View.OnClickListener headListener) {
        headerClickListener = headListener;
    }

    /**
     * 已读过的新闻标题显示为已读颜色
     *
     * @param idView
     * @param entity
     */
    private void applyTitleColor(TextView idView, NewsEntity entity) {
        // The read-news cache is a single string; an item counts as read when its URL appears
        // anywhere in it.
        String cache = CacheUtil.getString(AppContext.getContext(), "news_ids_cache", "");
        String url = entity.getUrl();
        // Example: a cache containing "a.html" marks an item with URL "a.html" as read. An empty
        // URL or empty cache always uses the unread colour.
        if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(cache) && cache.contains(url)) {
            if (BaseApplication.isNightMode) {
                idView.setTextColor(activity.getResources().getColor(R.color.item_selected_night));
            } else {
                idView.setTextColor(activity.getResources().getColor(R.color.item_selected));
            }
        } else {
            if (BaseApplication.isNightMode) {
                idView.setTextColor(activity.getResources().getColor(R.color.night_tv_topic));
            } else {
                idView.setTextColor(activity.getResources().getColor(R.color.news_source_day));
            }
        }
    }

    /**
     * 没有标签时显示发布时间，否则显示标签并隐藏时间
     *
     * @param entity
     * @param timeContainer
     * @param timeView
     */
    @SuppressLint("ResourceAsColor")
    private void bindTimeAndFlags(NewsEntity entity, LinearLayout timeContainer, TextView timeView) {
        // flags and flagValues are shared fields, so buildFlags must run right before they are
        // read for this entity.
        buildFlags(entity);

        // No tags means showing the publish time. Example: an item with isadv "1" and hotnews "1"
        // goes to the other branch and gets two tag views.
        if (flags.size() == 0) {
            String timeText;
            // A non-empty ts is parsed as a long and formatted; otherwise the date string is
            // formatted.
            if (TextUtils.isEmpty(entity.getTs()))
                timeText = AppContext.formatDate(entity.getDate());
            else
                timeText = AppContext.formatTime(Long.parseLong(entity.getTs()));
            final TextView timeTextView;
            timeView.setVisibility(View.VISIBLE);
            // Extra children left from an earlier tag bind are removed, keeping only the first.
            if (timeContainer.getChildCount() > 1)
                timeContainer.removeViews(1, timeContainer.getChildCount() - 1);
            // The first child is reused as the time label. After the tag branch cleared the
            // container, a new TextView is created and added.
            if (timeContainer.getChildCount() > 0)
                timeTextView = (TextView) timeContainer.getChildAt(0);
            else {
                timeTextView = new TextView(AppContext.getContext());
                timeContainer.addView(timeTextView);
            }
            // Size, text, background and colour are all set, since the reused child may have been
            // styled differently.
            timeTextView.setTextSize(10);
            timeTextView.setText(timeText);
            timeTextView.setBackgroundColor(AppContext.getColor(R.color.transparent));

            if (BaseApplication.isNightMode) {
                timeTextView.setTextColor(activity.getResources().getColor(R.color.night_source));
            } else {
                timeTextView.setTextColor(activity.getResources().getColor(R.color.day_source));
            }

        } else {
            // The container is emptied, and one tag view is added per entry, in the order
            // buildFlags added them.
            timeContainer.removeAllViews();
            for (int i = 0; i < flags.size(); i++) {
                // buildFlags only ever adds true, so every entry adds a tag and hides the plain
                // time view.
                if (flags.get(i)) {
                    timeView.setVisibility(View.GONE);
                    TextView tagView = new TextView(AppContext.getContext());
                    tagView.setTextSize(8);
                    // The style code from flagValues and the current mode decide the tag's look.
                    AppContext.setTagStyle(tagView, flagValues.get(i), BaseApplication.isNightMode);

                    LinearLayout.LayoutParams tagParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT);
                    tagParams.setMargins(0, 0, 3, 0);

                    timeContainer.addView(tagView, tagParams);
                }
            }
        }
    }

    /**
     * Adds one entry per set field in a fixed order, giving style codes 0, 1, 2, 3, 5 and 6; code
     * 4 is never produced. Example: isvideo "1" and isJian "1" give flagValues [2, 5].
     */
    public void buildFlags(NewsEntity entity) {
        flags.clear();
        flagValues.clear();

        if ("1".equals(entity.getIsadv())) {
            flags.add(true);
            flagValues.add(0);
        }
        if ("1".equals(entity.getHotnews())) {
            flags.add(true);
            flagValues.add(1);
        }
        if ("1".equals(entity.getIsvideo())) {
            flags.add(true);
            flagValues.add(2);
        }
        if (1 == entity.getIssptopic()) {
            flags.add(true);
            flagValues.add(3);
        }
        if ("1".equals(entity.getIsJian())) {
            flags.add(true);
            flagValues.add(5);
        }
        // The isnxw tag is skipped inside the "nuanwen" channel itself.
        if ("1".equals(entity.getIsnxw()) && !"nuanwen".equals(titleInfo.getType())) {
            flags.add(true);
            flagValues.add(6);
        }
    }

    /**
     * Returns the index found by the last notifyDataSetChanged, or -2.
     */
    public int getBreakfastPosition() {
        return breakfastPosition;
    }

    /**
     * Must be set before an ad item is clicked, since ItemClickListener calls it without a null
     * check.
     */
    public void setAdClickListener(OnClickListener adListener) {
        adClickListener = adListener;
    }

    /**
     * Passing null turns close-button taps into no-ops.
     */
    public void setItemChildClickListener(OnChildClickListener listener) {
        itemChildClickListener = listener;
    }
}

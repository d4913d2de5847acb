/*
 * Shows the user's favourited news items in a list, choosing one of three row layouts (no image,
 * one image or three images) from each item's picture flag and thumbnail count. getItemViewType
 * picks the layout, and getView inflates or reuses a row whose holder matches that type, then
 * fills text, time and thumbnails and applies day or night colours. The mode field, set through
 * refreshItems, decides whether delete checkboxes show and whether a row click opens the news or
 * toggles its checkbox. Checkbox changes are written back into the FavoritesItem and reported to
 * the hosting FavoritesActivity.
 */
package com.oa.eastfirst.adapter;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.yunnan.toutiao.R;

import com.oa.eastfirst.activity.FavoritesActivity;
import com.oa.eastfirst.application.BaseApplication;
import com.oa.eastfirst.domain.FavoritesItem;
import com.oa.eastfirst.domain.Image;
import com.oa.eastfirst.domain.TopNewsInfo;
import com.oa.eastfirst.util.AppContext;
import com.oa.eastfirst.util.NewsJumpUtils;
import com.oa.eastfirst.util.PreferenceUtil;
import com.nineoldandroids.view.ViewHelper;
import com.cyralin.common.image.loader.ImageLoader;
import com.cyralin.common.utils.ScreenUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class FavoritesAdapter extends BaseAdapter {

    private final int TYPE_INVALID = -1;// 错误类型
    /**
     * The returned view types 0, 1 and 2 must stay below getViewTypeCount, which BaseAdapter
     * requires for row recycling by type.
     */
    private final int TYPE_NO_IMAGE = 0;// 无图
    private final int TYPE_ONE_IMAGE = 1;// 一张图
    private final int TYPE_THREE_IMAGE = 2;// 三张图

    protected List<FavoritesItem> items;
    protected Context context;
    protected LayoutInflater inflater;

    /**
     * Modes 0 and 3 hide the checkboxes, yet the row click listener treats every non-zero mode, 3
     * included, as editing.
     */
    protected int mode = 0;// 0为查看模式 1为编辑模式

    public FavoritesAdapter(Context context, List<FavoritesItem> items) {
        this.context = context;
        this.items = items;
        inflater = LayoutInflater.from(context);
    }

    /**
     * 刷新数据
     */
    public void refreshItems(int mode, List<FavoritesItem> items) {
        // Mode and list are replaced together before one redraw, so rows never show the new list
        // under the old mode.
        this.mode = mode;
        this.items = items;
        super.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return (items == null) ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return getFavoritesItem(position);
    }

    public FavoritesItem getFavoritesItem(int position) {
        // Returns null for any position at or beyond the list size.
        return (position >= items.size()) ? null : items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        // Picture flag 1 means one image and -1 means none; otherwise the thumbnail count decides:
        // 0 gives no image, 3 or more gives three images, and 1 or 2 keeps the one-image default.
        // For example, flag 0 with two thumbnails yields TYPE_ONE_IMAGE.
        int itemViewType = TYPE_ONE_IMAGE;// 默认为一张图类型
        FavoritesItem item = getFavoritesItem(position);
        TopNewsInfo info = item.getTopNewsInfo();

        if (info.getIspicnews() == 1) {
            itemViewType = TYPE_ONE_IMAGE;
        } else if (info.getIspicnews() == -1) {// 无图新闻
            itemViewType = TYPE_NO_IMAGE;
        } else {
            if (info.getMiniimg().size() == 0) {// 无图
                itemViewType = TYPE_NO_IMAGE;
            } else if (info.getMiniimg().size() >= 3) {// 三张图
                itemViewType = TYPE_THREE_IMAGE;
            } else if (info.getMiniimg().size() >= 3) {
                itemViewType = TYPE_NO_IMAGE;
            }
        }

        return itemViewType;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FavoritesItem item = getFavoritesItem(position);
        TopNewsInfo info = item.getTopNewsInfo();

        Log.e("tag","imgsize===>"+info.getMiniimg().size());
        // ListView only passes a convertView built for the same view type, so each branch can cast
        // the tag to its own holder class.
        int itemViewType = getItemViewType(position);
        if (itemViewType == TYPE_NO_IMAGE) {// 无图
            NoImageHolder holder = null;
            // The holder is built once per inflated row and stored as its tag, so later binds skip
            // the view lookups.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_favorites_noimg, null);
                holder = new NoImageHolder();
                holder.checkBox = (CheckBox) convertView.findViewById(R.id.cb_delete);
                holder.topicView = (TextView) convertView.findViewById(R.id.tv_topic);
                holder.sourceView = (TextView) convertView.findViewById(R.id.tv_source);
                holder.timeView = (TextView) convertView.findViewById(R.id.tv_time);

                convertView.setTag(holder);
            } else {
                holder = (NoImageHolder) convertView.getTag();
            }
            if (mode == 0 || mode == 3) {
                holder.checkBox.setVisibility(View.GONE);
            } else {
                holder.checkBox.setVisibility(View.VISIBLE);
            }
            // The new listener is attached before setChecked; otherwise setChecked on a recycled
            // row could fire the previous item's listener and change that item's selection.
            holder.checkBox.setOnCheckedChangeListener(new FavoriteCheckListener(item));
            holder.checkBox.setChecked(item.isSelected());
            // The stored text size defaults to 17 for rows without images and to 16 for the image
            // layouts.
            int textSize = PreferenceUtil.getInt(AppContext.getContext(), "text_size", 17);
            holder.topicView.setTextSize(textSize);
            holder.topicView.setText(info.getTopic());
            holder.sourceView.setText(info.getSource());
            if (BaseApplication.isNightMode) {
                holder.topicView.setTextColor( AppContext.getColor(R.color.font_list_item_title_night));
            } else {
                holder.topicView.setTextColor(AppContext.getColor(R.color.font_list_item_title_day));
            }
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            // The favourite time is in seconds and is multiplied by 1000L, so the product is
            // computed as a long in milliseconds.
            String timeString = formatter.format(new Date(item.getFavoritesTime() * 1000L));
            holder.timeView.setText(timeString);
            convertView.setVisibility(View.VISIBLE);
            convertView.setOnClickListener(new FavoriteItemClickListener(item, holder, position));
        } else if (itemViewType == TYPE_ONE_IMAGE) {// 一张图
            OneImageHolder holder = null;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_favorites_oneimg, null);
                holder = new OneImageHolder();
                holder.checkBox = (CheckBox) convertView.findViewById(R.id.cb_delete);
                holder.topicView = (TextView) convertView.findViewById(R.id.tv_topic);
                holder.sourceView = (TextView) convertView.findViewById(R.id.tv_source);
                holder.timeView = (TextView) convertView.findViewById(R.id.tv_time);
                holder.imageView = (ImageView) convertView.findViewById(R.id.iv);
                convertView.setTag(holder);
            } else {
                holder = (OneImageHolder) convertView.getTag();
            }
            // Thumbnail size keeps a 4:3 ratio on the screen width minus 40dp. With a 1080px
            // screen at density 3: 1080 - 120 = 960, width 960*17/60 = 272, height 960*17/80 =
            // 204.
            float px = context.getResources().getDisplayMetrics().density;
            int width = ScreenUtils.getScreenWidth(context);
            android.view.ViewGroup.LayoutParams params = holder.imageView.getLayoutParams();
            params.width = (width - (int) (40 * px)) * 17 / 60;
            params.height = (width - (int) (40 * px)) * 17 / 80;
            holder.imageView.setLayoutParams(params);

            // Visibility is reset to VISIBLE first because a recycled row may have been hidden
            // under an earlier mode.
            holder.checkBox.setVisibility(View.VISIBLE);
            if (mode == 0 || mode == 3) {
                holder.checkBox.setVisibility(View.GONE);
            }
            holder.checkBox.setOnCheckedChangeListener(new FavoriteCheckListener(item));
            holder.checkBox.setChecked(item.isSelected());
            int textSize = PreferenceUtil.getInt(AppContext.getContext(), "text_size", 16);
            holder.topicView.setTextSize(textSize);
            holder.topicView.setText(info.getTopic());
            holder.sourceView.setText(info.getSource());
            if (BaseApplication.isNightMode) {
                holder.topicView.setTextColor( AppContext.getColor(R.color.font_list_item_title_night));
            } else {
                holder.topicView.setTextColor( AppContext.getColor(R.color.font_list_item_title_day));
            }

            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            String timeString = formatter.format(new Date(item.getFavoritesTime() * 1000L));
            holder.timeView.setText(timeString);

            String temp = null;
            if (BaseApplication.isNightMode) {
                // Night mode dims the thumbnail to 40% opacity; day mode restores full opacity,
                // since recycled views keep their alpha.
                ViewHelper.setAlpha(holder.imageView, 0.4f);
            } else {
                ViewHelper.setAlpha(holder.imageView, 1f);
            }
            // A one-image row needs at least one thumbnail; this also holds for items whose
            // picture flag is 1, since get(0) throws on an empty list.
            temp = ((Image) info.getMiniimg().get(0)).getSrc();
            // The URL kept in the tag under R.id.iv skips reloading when a recycled row already
            // shows the same image.
            if (!temp.equals(holder.imageView.getTag(R.id.iv))) {
                holder.imageView.setTag(R.id.iv, temp);
                ImageLoader.loadImage(context, holder.imageView,
                        temp, R.drawable.detail_backgroud);
            }
            convertView.setVisibility(View.VISIBLE);
            convertView.setOnClickListener(new FavoriteItemClickListener(item, holder, position));
        } else if (itemViewType == TYPE_THREE_IMAGE) {// 三张图
            ThreeImageHolder holder = null;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_favorites_threeimg, null);
                holder = new ThreeImageHolder();
                holder.checkBox = (CheckBox) convertView.findViewById(R.id.cb_delete);
                holder.topicView = (TextView) convertView.findViewById(R.id.tv_topic);
                holder.sourceView = (TextView) convertView.findViewById(R.id.tv_source);
                holder.timeView = (TextView) convertView.findViewById(R.id.tv_time);
                holder.imageView1 = (ImageView) convertView.findViewById(R.id.iv1);
                holder.imageView2 = (ImageView) convertView.findViewById(R.id.iv2);
                holder.imageView3 = (ImageView) convertView.findViewById(R.id.iv3);
                holder.imageContainer = (LinearLayout) convertView.findViewById(R.id.content_img);

                float px = context.getResources().getDisplayMetrics().density;
                int width = ((Activity)context).getWindowManager().getDefaultDisplay().getWidth();
                int height = ((Activity)context).getWindowManager().getDefaultDisplay().getHeight();
                convertView.setTag(holder);
            } else {
                holder = (ThreeImageHolder) convertView.getTag();
            }
            // All three images are made visible again because recycled rows keep their visibility.
            holder.imageView1.setVisibility(View.VISIBLE);
            holder.imageView2.setVisibility(View.VISIBLE);
            holder.imageView3.setVisibility(View.VISIBLE);
            if (BaseApplication.isNightMode) {
                ViewHelper.setAlpha(holder.imageView1, 0.4f);
                ViewHelper.setAlpha(holder.imageView2, 0.4f);
                ViewHelper.setAlpha(holder.imageView3, 0.4f);
                holder.topicView.setTextColor( AppContext.getColor(R.color.font_list_item_title_night));
            } else {
                ViewHelper.setAlpha(holder.imageView1, 1f);
                ViewHelper.setAlpha(holder.imageView2, 1f);
                ViewHelper.setAlpha(holder.imageView3, 1f);
                holder.topicView.setTextColor( AppContext.getColor(R.color.font_list_item_title_day));
            }
            holder.checkBox.setVisibility(View.VISIBLE);
            if (mode == 0 || mode == 3) {
                holder.checkBox.setVisibility(View.GONE);
            }
            holder.checkBox.setOnCheckedChangeListener(new FavoriteCheckListener(item));
            holder.checkBox.setChecked(item.isSelected());
            int textSize = PreferenceUtil.getInt(AppContext.getContext(), "text_size", 16);
            holder.topicView.setTextSize(textSize);
            holder.topicView.setText(info.getTopic());
            holder.sourceView.setText(info.getSource());
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            String timeString = formatter.format(new Date(item.getFavoritesTime() * 1000L));
            holder.timeView.setText(timeString);
            String temp = null;
            // The first three thumbnails are loaded, each skipped when its view's tag already
            // holds that URL.
            if (info.getMiniimg().size() >= 3) {
                temp = ((Image) info.getMiniimg().get(0)).getSrc();
                if (!temp.equals(holder.imageView1.getTag(R.id.iv1))) {
                    holder.imageView1.setTag(R.id.iv1, temp);
                    ImageLoader.loadImage(context, holder.imageView1,
                            temp, R.drawable.detail_backgroud);
                }
                temp = ((Image) info.getMiniimg().get(1)).getSrc();
                if (!temp.equals(holder.imageView2.getTag(R.id.iv2))) {
                    holder.imageView2.setTag(R.id.iv2, temp);
                    ImageLoader.loadImage(context, holder.imageView2,
                            temp, R.drawable.detail_backgroud);
                }
                temp = ((Image) info.getMiniimg().get(2)).getSrc();
                if (!temp.equals(holder.imageView3.getTag(R.id.iv3))) {
                    holder.imageView3.setTag(R.id.iv3, temp);
                    ImageLoader.loadImage(context, holder.imageView3,
                            temp, R.drawable.detail_backgroud);
                }
            }
            convertView.setVisibility(View.VISIBLE);
            convertView.setOnClickListener(new FavoriteItemClickListener(item, holder, position));
        }
        return convertView;
    }

    /**
     * item点击事件监听
     *
     */
    public class FavoriteItemClickListener implements android.view.View.OnClickListener {

        int position;
        FavoritesItem item;
        FavoritesViewHolder holder;

        public FavoriteItemClickListener(FavoritesItem item, FavoritesViewHolder holder,
                                         int position) {
            this.item = item;
            this.holder = holder;
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // 编辑模式
            if (mode != 0) {
                holder.checkBox.setChecked(!item.isSelected());
            } else {// 浏览模式
                TopNewsInfo newsInfo = item.getTopNewsInfo();
                // An item whose special-topic flag is 1 opens as a special topic; the row index is
                // passed as a string together with the favourite labels.
                if (newsInfo.getIssptopic() == 1) {
                    NewsJumpUtils.openSpecialTopic(context,
                            newsInfo, position + "", "favorite", "Favorite");
                } else {
                    NewsJumpUtils.openNews(context, newsInfo, position + "", "favorite",
                            "Favorite");
                }
            }
        }
    }

    /**
     * The common base lets FavoriteItemClickListener reach checkBox for any of the three row
     * layouts.
     */
    public class FavoritesViewHolder {
        public RelativeLayout itemLayout;
        public LinearLayout contentLayout;
        public ImageView thumbView;
        public TextView titleView;
        public CheckBox checkBox;
        public View bottomView;
        public View spaceView;
        public View lineView;
        public View topLine;
        public View bottomLine;
        public View divider;
    }

    class OneImageHolder extends FavoritesViewHolder {
        public TextView topicView;
        public TextView sourceView;
        public TextView timeView;
        public ImageView imageView;
    }

    class NoImageHolder extends FavoritesViewHolder {
        public TextView topicView;
        public TextView sourceView;
        public TextView timeView;

    }

    class ThreeImageHolder extends FavoritesViewHolder {
        public TextView topicView;
        public TextView sourceView;
        public TextView timeView;
        public ImageView imageView1;
        public ImageView imageView2;
        public ImageView imageView3;
        LinearLayout imageContainer;
    }

    /**
     * 编辑模式下checkbox的事件监听
     *
     */
    public class FavoriteCheckListener implements android.widget.CompoundButton.OnCheckedChangeListener {

        FavoritesItem item;

        public FavoriteCheckListener(FavoritesItem item) {
            this.item = item;
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            Log.e("dev_log", "onCheckedChanged");
            // context must be a FavoritesActivity, because the cast below fails for any other
            // Context.
            item.setSelected(isChecked);
            ((FavoritesActivity) context).onItemCheckedChanged(item);
        }
    }
}

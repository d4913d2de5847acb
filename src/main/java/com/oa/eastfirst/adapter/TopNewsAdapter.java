/*
 * Binds TopNewsInfo items to a ListView in four row types: an expand row, a load-to-main row, a
 * single-thumbnail news row and a three-thumbnail news row. getItemViewType picks the type from
 * the item's type string first and then from its mini image count. getView builds or recycles the
 * matching layout, styles it for day or night and loads thumbnails. Both news row types finish in
 * bindInfoLabels, which calls buildTags to refill two adapter-wide lists and then shows either a
 * formatted date or one label per set flag. Every row's click is forwarded with its item to the
 * listener given to setClickListener.
 */
package com.oa.eastfirst.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.yunnan.toutiao.R;

import com.nineoldandroids.view.ViewHelper;
import com.oa.eastfirst.application.BaseApplication;
import com.oa.eastfirst.domain.Image;
import com.oa.eastfirst.domain.TopNewsInfo;
import com.oa.eastfirst.util.AppContext;
import com.oa.eastfirst.view.OnClickListener;
import com.cyralin.common.image.loader.ImageLoader;
import com.cyralin.common.utils.DimenUtils;
import com.cyralin.common.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

public class TopNewsAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private List<TopNewsInfo> newsList;
    /**
     * Receives the view and the clicked TopNewsInfo; while it is null, row clicks do nothing.
     */
    private OnClickListener clickListener;
    /**
     * Items with fewer than this many mini images use the single-thumbnail layout (type 2); items
     * with this many or more use the three-thumbnail layout (type 3).
     */
    private final int minImageCount = 3;

    //标签显示
    private List<Boolean> tagSelected = new ArrayList<Boolean>(); //添加的标签
    /**
     * tagSelected and tagIcons are parallel lists: entry i of one belongs with entry i of the
     * other. buildTags refills them for each news row bound. They are shared by the whole adapter,
     * not kept per row, so they only hold the tags of the row most recently bound.
     */
    private List<Integer> tagIcons = new ArrayList<Integer>(); //保存标签对应的图标索引

    /**
     * The list is kept as given and must not be null, since getCount reads its size directly.
     */
    public TopNewsAdapter(Context context, List<TopNewsInfo> newsList) {
        this.context = context;
        this.newsList = newsList;
        this.inflater = LayoutInflater.from(context);
    }

    public void setClickListener(OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public int getCount() {
        return newsList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        String type = newsList.get(position).getType();
        if ("expand".equals(type)) {
            return 0;
        } else if ("loadToMain".equals(type)) {
            return 1;
        } else if (newsList.get(position).getMiniimg().size() < minImageCount) {
            return 2;
        } else {
            return 3;
        }
    }

    @Override
    public int getViewTypeCount() {
        // Must stay 4, covering the values 0 to 3 returned by getItemViewType, or the ListView
        // could hand back a convertView of the wrong layout.
        return 4;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        TopNewsInfo news = newsList.get(position);
        int type = getItemViewType(position);

        // Expand and load-to-main rows ignore convertView and are inflated fresh on every call
        // with no holder tag; only their label text and icon differ by type.
        if (type == 0 || type == 1) {
            convertView = inflater.inflate(
                    R.layout.item_newsdetail_hotnews_expand, null);
            TextView relevantNewsTextView = (TextView) convertView
                    .findViewById(R.id.tv_more);
            ImageView image = (ImageView) convertView
                    .findViewById(R.id.iv_more);
            View viewline = (View) convertView.findViewById(R.id.view_line);
            if (type == 0) {
                relevantNewsTextView.setText(context.getResources().getString(R.string.newsdetail_activity_expand));
                // When BaseApplication.isNightMode is true, the night colours and drawables are
                // used; otherwise the day ones are. Every row branch follows this rule.
                if (BaseApplication.isNightMode) {
                    relevantNewsTextView.setTextColor(AppContext.getColor(R.color.blue_night));
                    image.setImageResource(R.drawable.newsdetail_expand_night);
                    convertView.setBackgroundResource(R.drawable.night_listview_item_backgroud);
                    viewline.setBackgroundColor(AppContext.getColor(R.color.night_line));
                } else {
                    convertView.setBackgroundResource(R.drawable.listview_item_backgroud);
                    relevantNewsTextView.setTextColor(AppContext.getColor(R.color.main_red_day));
                    image.setImageResource(R.drawable.newsdetail_expand_day);
                    viewline.setBackgroundColor(AppContext.getColor(R.color.day_line));
                }
            } else {
                relevantNewsTextView.setText(context.getResources().getString(R.string.newsdetail_activity_loadtomain));
                if (BaseApplication.isNightMode) {
                    convertView.setBackgroundResource(R.drawable.night_newsdetail_listview_item_backgroud);
                    relevantNewsTextView.setTextColor(AppContext.getColor(R.color.blue_night));
                    image.setImageResource(R.drawable.newsdetail_more_night);
                    viewline.setBackgroundColor(AppContext.getColor(R.color.night_line));
                } else {
                    convertView.setBackgroundResource(R.drawable.listview_item_backgroud);
                    relevantNewsTextView.setTextColor(AppContext.getColor(R.color.color_7));
                    image.setImageResource(R.drawable.newsdetail_more_day);
                    viewline.setBackgroundColor(AppContext.getColor(R.color.day_line));
                }
            }
            // A new listener is attached on every bind, so a click always reports the item now
            // shown in this row.
            convertView.setOnClickListener(new ItemClickListener(news));
        } else if (type == 2) {
            // The single-thumbnail row reuses a recycled view through the TextItemHolder in its
            // tag; the ListView only recycles type 2 views into this branch.
            TextItemHolder holder = null;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.layout_topnews_item_superscript, null);
                holder = new TextItemHolder();
                holder.itemLayout = (LinearLayout) convertView.findViewById(R.id.ll_item1);
                holder.timeLayout = (LinearLayout) convertView.findViewById(R.id.ll_time);
                holder.topicText = (TextView) convertView.findViewById(R.id.tv_topic);
                holder.sourceText = (TextView) convertView.findViewById(R.id.tv_source);
                holder.timeText = (TextView) convertView.findViewById(R.id.tv_time);
                holder.image = (ImageView) convertView.findViewById(R.id.iv);
                holder.divider = convertView.findViewById(R.id.line);
                holder.superscriptText = (TextView) convertView.findViewById(R.id.superscript);
                convertView.setTag(holder);
            } else {
                holder = (TextItemHolder) convertView.getTag();
            }
            LinearLayout itemLayout = holder.itemLayout;
            if (BaseApplication.isNightMode) {
                itemLayout.setBackgroundResource(R.drawable.night_newsdetail_listview_item_backgroud);
                holder.sourceText.setTextColor(context.getResources().getColor(R.color.night_source));
                holder.timeText.setTextColor(context.getResources().getColor(R.color.night_source));
                holder.divider.setBackgroundResource(R.drawable.night_line_backgroud);
                holder.topicText.setTextColor(context.getResources().getColor(R.color.ranks_top_button_text_unselected_night));

            } else {
                itemLayout.setBackgroundResource(R.drawable.listview_item_backgroud);
                holder.sourceText.setTextColor(context.getResources().getColor(R.color.day_source));
                holder.timeText.setTextColor(context.getResources().getColor(R.color.day_source));
                holder.divider.setBackgroundResource(R.drawable.line_backgroud);
                holder.topicText.setTextColor(context.getResources().getColor(R.color.setting_item_text));
            }
            // DimenUtils.getTextSize returns a pixel value, so the unit must be COMPLEX_UNIT_PX.
            holder.topicText.setTextSize(TypedValue.COMPLEX_UNIT_PX, DimenUtils.getTextSize(context, 17));
            holder.topicText.setText(news.getTopic());
            holder.sourceText.setText(news.getSource());

            // imgH holds the display density, not a height. The thumbnail gets 17/60 of the screen
            // width minus 40 dp as its width, and 17/80 as its height, a 4:3 shape. For example, a
            // 1080 px screen at density 3 gives 960, so 272 by 204. Unlike type 3, this sizing
            // runs on every bind.
            float imgH = context.getResources().getDisplayMetrics().density;
            int imgW = ScreenUtils.getScreenWidth(context);

            ViewGroup.LayoutParams layoutParams = holder.image.getLayoutParams();
            layoutParams.width = (imgW - ((int) (imgH * 40))) * 17 / 60;
            layoutParams.height = (imgW - ((int) (imgH * 40))) * 17 / 80;
            holder.image.setLayoutParams(layoutParams);

            TextView timetext;
            // The first child of timeLayout is reused as the date text, and one is created when
            // the layout is empty. bindInfoLabels below reworks it: with no tags it replaces the
            // text and size, and with tags it clears the whole layout.
            if (holder.timeLayout.getChildCount() > 0) {
                timetext = (TextView) holder.timeLayout.getChildAt(0);
            } else {
                timetext = new TextView(AppContext.getContext());
                holder.timeLayout.addView(timetext);
            }
            timetext.setTextSize(13);
            timetext.setText(news.getDate());
            timetext.setBackgroundColor(context.getResources().getColor(android.R.color.transparent));
            if (BaseApplication.isNightMode) {
                timetext.setTextColor(context.getResources().getColor(R.color.night_source));
            } else {
                timetext.setTextColor(context.getResources().getColor(R.color.day_source));
            }

            // Type 2 reads the first mini image, which needs a non-null src. An empty mini image
            // list gives an empty URL, so only the placeholder is shown.
            final String url = news.getMiniimg().isEmpty() ? "" : news.getMiniimg().get(0).getSrc();
            // The last URL loaded is kept under the R.id.iv tag. Loading is skipped when it
            // matches, so a rebind of the same item does not reload. A theme change alone
            // therefore does not rerun loadImage for that view.
            if (!url.equals(holder.image.getTag(R.id.iv))) {
                holder.image.setTag(R.id.iv, url);
                if (BaseApplication.isNightMode) {
                    ViewHelper.setAlpha(holder.image, 0.7f);
                    ImageLoader.loadImage(context, holder.image, url, R.drawable.detail_backgroud_night);
                } else {
                    ViewHelper.setAlpha(holder.image, 1.0f);
                    ImageLoader.loadImage(context, holder.image, url, R.drawable.detail_backgroud);
                }
            }
            // Must run after the time layout is prepared, because it may reuse or remove those
            // same children.
            bindInfoLabels(news, holder.timeLayout, holder.timeText);
            convertView.setVisibility(View.VISIBLE);
            convertView.setOnClickListener(new ItemClickListener(news));
        } else if (type == 3) {
            //三图
            ImageItemHolder holder = null;

            if (convertView == null) {
                // Type 3 rows require context to be an Activity, because of the cast below; any
                // other Context throws ClassCastException the first time such a row is inflated.
                convertView = AppContext.inflate(R.layout.layout_topnews3_item_superscript);

                holder = new ImageItemHolder();
                holder.itemLayout = (LinearLayout) convertView.findViewById(R.id.ll_item);
                holder.topicText = (TextView) convertView.findViewById(R.id.tv_topic);
                holder.sourceText = (TextView) convertView.findViewById(R.id.tv_source);
                holder.timeText = (TextView) convertView.findViewById(R.id.tv_time);
                holder.timeLayout = (LinearLayout) convertView.findViewById(R.id.ll_time);
                holder.imageLayout = (LinearLayout) convertView.findViewById(R.id.ll_iv);
                holder.image1 = (ImageView) convertView.findViewById(R.id.iv1);
                holder.image2 = (ImageView) convertView.findViewById(R.id.iv2);
                holder.image3 = (ImageView) convertView.findViewById(R.id.iv3);

                holder.contentImageLayout = (RelativeLayout) convertView.findViewById(R.id.content_img);

                // Sizes are set only when the row is first inflated, since recycled rows keep
                // their layout params. For a 1080 px wide screen at density 3, the 40 dp gutter
                // leaves 960, so each box is 320 by 240, a 4:3 shape.
                float imgH = context.getResources().getDisplayMetrics().density;

                int imgW = ((Activity) context).getWindowManager().getDefaultDisplay().getWidth();
                ((Activity) context).getWindowManager().getDefaultDisplay().getHeight();
                // contentImageLayout, image2 and image3 get the same box size here; image1 gets no
                // layout params of its own in this code.
                ViewGroup.LayoutParams layoutParams = holder.contentImageLayout.getLayoutParams();
                layoutParams.width = (imgW - ((int) (imgH * 40))) / 3;
                layoutParams.height = (imgW - ((int) (imgH * 40))) / 4;
                holder.contentImageLayout.setLayoutParams(layoutParams);

                ViewGroup.LayoutParams layoutParams2 = holder.image2.getLayoutParams();
                layoutParams2.width = (imgW - ((int) (imgH * 40))) / 3;
                layoutParams2.height = (imgW - ((int) (imgH * 40))) / 4;
                holder.image2.setLayoutParams(layoutParams2);

                ViewGroup.LayoutParams layoutParams3 = holder.image3.getLayoutParams();
                layoutParams3.width = (imgW - ((int) (imgH * 40))) / 3;
                layoutParams3.height = (imgW - ((int) (imgH * 40))) / 4;
                holder.image3.setLayoutParams(layoutParams3);

                holder.divider = convertView.findViewById(R.id.line);
                holder.superscriptText = (TextView) convertView.findViewById(R.id.superscript);
                convertView.setTag(holder);
            } else {
                holder = (ImageItemHolder) convertView.getTag();
            }

            LinearLayout itemLayout = holder.itemLayout;
            if (BaseApplication.isNightMode) {
                itemLayout.setBackgroundResource(R.drawable.night_newsdetail_listview_item_backgroud);
                holder.sourceText.setTextColor(context.getResources().getColor(R.color.night_source));
                holder.timeText.setTextColor(context.getResources().getColor(R.color.night_source));
                holder.divider.setBackgroundResource(R.drawable.night_line_backgroud);
            } else {
                itemLayout.setBackgroundResource(R.drawable.listview_item_backgroud);
                holder.sourceText.setTextColor(context.getResources().getColor(R.color.day_source));
                holder.timeText.setTextColor(context.getResources().getColor(R.color.day_source));
                holder.divider.setBackgroundResource(R.drawable.line_backgroud);
            }

            if (BaseApplication.isNightMode) {
                holder.topicText.setTextColor(context.getResources().getColor(R.color.night_tv_topic));
            } else {
                holder.topicText.setTextColor(context.getResources().getColor(R.color.font_list_item_title_day));
            }
            // All three images are made visible again because a recycled row may carry a different
            // visibility.
            holder.image1.setVisibility(View.VISIBLE);
            holder.image2.setVisibility(View.VISIBLE);
            holder.image3.setVisibility(View.VISIBLE);
            holder.topicText.setTextSize(TypedValue.COMPLEX_UNIT_PX, DimenUtils.getTextSize(context, 17));
            if (news != null) {
                holder.topicText.setText(news.getTopic());
                holder.sourceText.setText(news.getSource());

                TextView timetext;
                if (holder.timeLayout.getChildCount() > 0) {
                    timetext = (TextView) holder.timeLayout.getChildAt(0);
                } else {
                    timetext = new TextView(AppContext.getContext());
                    holder.timeLayout.addView(timetext);
                }
                timetext.setTextSize(13);
                timetext.setText(news.getDate());
                timetext.setBackgroundColor(context.getResources().getColor(android.R.color.transparent));
                if (BaseApplication.isNightMode) {
                    timetext.setTextColor(context.getResources().getColor(R.color.night_source));
                } else {
                    timetext.setTextColor(context.getResources().getColor(R.color.day_source));
                }

                // getItemViewType only returns 3 when there are at least three mini images, so
                // this holds for every row that reaches this branch.
                if(news.getMiniimg().size() >= 3){
                    //缩略图
                    final String url1 = news.getMiniimg().get(0).getSrc();
                    // Each image keeps its last URL under its own tag key, so a rebind with the
                    // same URL loads nothing. The alpha and placeholder are chosen by theme only
                    // when a new URL is loaded.
                    if (!url1.equals(holder.image1.getTag(R.id.iv1))) {
                        holder.image1.setTag(R.id.iv1, url1);
                        if (!BaseApplication.isNightMode) {
                            ViewHelper.setAlpha(holder.image1, 1.0f);
                            ImageLoader.loadImage(context, holder.image1, url1, R.drawable.detail_backgroud);
                        } else {
                            ViewHelper.setAlpha(holder.image1, 0.7f);
                            ImageLoader.loadImage(context, holder.image1, url1, R.drawable.detail_backgroud_night);
                        }
                    }

                    final String url2 = news.getMiniimg().get(1).getSrc();
                    if (!url2.equals(holder.image2.getTag(R.id.iv2))) {
                        holder.image2.setTag(R.id.iv2, url2);
                        if (!BaseApplication.isNightMode) {
                            ViewHelper.setAlpha(holder.image2, 1.0f);
                            ImageLoader.loadImage(context, holder.image2, url2, R.drawable.detail_backgroud);
                        } else {
                            ViewHelper.setAlpha(holder.image2, 0.7f);
                            ImageLoader.loadImage(context, holder.image2, url2, R.drawable.detail_backgroud_night);
                        }
                    }

                    final String url3 = news.getMiniimg().get(2).getSrc();
                    if (!url3.equals(holder.image3.getTag(R.id.iv3))) {
                        holder.image3.setTag(R.id.iv3, url3);
                        if (!BaseApplication.isNightMode) {
                            ViewHelper.setAlpha(holder.image3, 1.0f);
                            ImageLoader.loadImage(context, holder.image3, url3, R.drawable.detail_backgroud);
                        } else {
                            ViewHelper.setAlpha(holder.image3, 0.7f);
                            ImageLoader.loadImage(context, holder.image3, url3, R.drawable.detail_backgroud_night);
                        }
                    }
                }

                // The rank label is styled on every bind: positions 0 to 2 get secret_selected,
                // the rest get search_press. Its text is the 1-based rank, so position 4 shows
                // "5".
                holder.superscriptText.setVisibility(View.GONE);
                if (position < 3) {
                    holder.superscriptText.setBackgroundResource(R.drawable.secret_selected);
                } else {
                    holder.superscriptText.setBackgroundResource(R.drawable.search_press);
                }
                holder.superscriptText.setText((position + 1) + ""); //设置上角标签

                bindInfoLabels(news, holder.timeLayout, holder.timeText);
                convertView.setVisibility(View.VISIBLE);
                convertView.setOnClickListener(new ItemClickListener(news));
            }
        }
        return convertView;
    }

    @SuppressLint("ResourceAsColor")
    private void bindInfoLabels(TopNewsInfo news, LinearLayout itemTimeLayout, TextView timeText) {
        buildTags(news);
        // 时间
        if (tagSelected.size() == 0) {
            String time = AppContext.formatDate(news.getDate());// 时间转化
            TextView timetext;
            if (itemTimeLayout.getChildCount() > 0) {
                timetext = (TextView) itemTimeLayout.getChildAt(0);
                itemTimeLayout.removeViews(1, itemTimeLayout.getChildCount() - 1);
            } else {
                timetext = new TextView(AppContext.getContext());
                itemTimeLayout.addView(timetext);
            }
            timetext.setTextSize(10);
            timetext.setText(time);
            timetext.setBackgroundColor(context.getResources().getColor(R.color.transparent));
            if (BaseApplication.isNightMode) {
                timetext.setTextColor(context.getResources().getColor(R.color.night_source));
            } else {
                timetext.setTextColor(context.getResources().getColor(R.color.day_source));
            }
        } else {
            // All existing children are removed first, so labels from a recycled row never pile
            // up.
            itemTimeLayout.removeAllViews();
            // 添加icon
            for (int i = 0; i < tagSelected.size(); i++) {
                // buildTags only ever adds true, so every entry passes this check and each tag
                // gets a label.
                if (tagSelected.get(i)) {
                    timeText.setVisibility(View.GONE);
                    TextView image = new TextView(AppContext.getContext());
                    image.setTextSize(8);
                    // The icon index (0 to 6, in buildTags order) and the current theme decide the
                    // label's look.
                    AppContext.setTagStyle(image, tagIcons.get(i),
                            BaseApplication.isNightMode);

                    LinearLayout.LayoutParams layoutPrarams = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT);
                    // Leaves a 3 px right margin between adjacent labels; LayoutParams margins are
                    // in pixels.
                    layoutPrarams.setMargins(0, 0, 3, 0);
                    itemTimeLayout.addView(image, layoutPrarams);
                }
            }
        }
    }

    /**
     * Clears both shared lists, then appends one entry per set flag in a fixed order, with indexes
     * 0 to 6. For example, an item with only isRe and isTu set gives tagIcons [1, 4] and
     * tagSelected [true, true]. No flags leave both lists empty, which makes bindInfoLabels show
     * the date.
     */
    public void buildTags(TopNewsInfo news) {
        tagSelected.clear();
        tagIcons.clear();
        if (news.isTuiguang()) {
            tagSelected.add(true);
            tagIcons.add(0);
        }
        if (news.isRe()) {
            tagSelected.add(true);
            tagIcons.add(1);
        }
        if (news.isShiping()) {
            tagSelected.add(true);
            tagIcons.add(2);
        }
        if (news.isZhuanti()) {
            tagSelected.add(true);
            tagIcons.add(3);
        }
        if (news.isTu()) {
            tagSelected.add(true);
            tagIcons.add(4);
        }
        if (news.isJian()) {
            tagSelected.add(true);
            tagIcons.add(5);
        }
        if (news.isNuan()) {
            tagSelected.add(true);
            tagIcons.add(6);
        }
    }

    /**
     * Cached views of a single-thumbnail row, stored as its tag when it is first inflated.
     */
    class TextItemHolder {
        public LinearLayout itemLayout;
        public LinearLayout timeLayout;
        public TextView topicText;
        public TextView sourceText;
        public TextView timeText;
        public ImageView image;
        public View divider;
        public TextView superscriptText;
    }

    /**
     * Cached views of a three-thumbnail row. The image sizes are set once when the holder is
     * built.
     */
    class ImageItemHolder {
        public LinearLayout itemLayout;
        public TextView topicText;
        public TextView sourceText;
        public TextView timeText;
        public LinearLayout timeLayout;
        public LinearLayout imageLayout;
        public ImageView image1;
        public ImageView image2;
        public ImageView image3;
        public RelativeLayout contentImageLayout;
        public View divider;
        public TextView superscriptText;
    }

    /**
     * Captures the item at bind time. It reads clickListener only when clicked, so a listener set
     * after binding still receives clicks.
     */
    private class ItemClickListener implements View.OnClickListener {
        private TopNewsInfo info;

        public ItemClickListener(TopNewsInfo info) {
            this.info = info;
        }

        @Override
        public void onClick(View view) {
            if (clickListener != null) {
                clickListener.onClick(view, info);
            }
        }
    }
}

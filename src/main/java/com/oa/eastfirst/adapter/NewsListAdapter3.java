/*
 * Feeds a list view of news search or subscription results, turning each NewsData into one of
 * seven row layouts plus a trailing footer that drives paging. getItemViewType picks a layout from
 * the row's position and content, and getView builds or reuses the row, applies day or night
 * colors, highlights search words in titles and attaches click listeners. Each time the footer is
 * bound while hasMore is set and loadFailed is not, it asks the OnLoadMoreListener for more data.
 * appendNewsList then adds the next page and sets hasMore and loadFailed for the next footer bind.
 * A header row at position 0 can subscribe to or unsubscribe from a column through
 * ChannelManager2, sharing the subscribed and subscribeType fields with subscribe and
 * cancelSubscribe.
 */
package com.oa.eastfirst.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.yunnan.toutiao.R;

import com.nineoldandroids.view.ViewHelper;
import com.oa.eastfirst.account.request.AccountReporter;
import com.oa.eastfirst.application.BaseApplication;
import com.oa.eastfirst.config.ApiUrls;
import com.oa.eastfirst.domain.Image;
import com.oa.eastfirst.domain.NewsSearchInfo;
import com.oa.eastfirst.domain.SimpleHttpResposeEntity;
import com.oa.eastfirst.domain.TitleInfo;
import com.oa.eastfirst.domain.TopNewsInfo;
import com.oa.eastfirst.support.ChannelManager2;
import com.oa.eastfirst.ui.widget.CircularImage;
import com.oa.eastfirst.ui.widget.horizontalListView.HListView;
import com.oa.eastfirst.util.AppContext;
import com.oa.eastfirst.util.NewsJumpUtils;
import com.oa.eastfirst.util.PinyinUtils;
import com.oa.eastfirst.util.PreferenceUtil;
import com.cyralin.common.image.loader.ImageLoader;
import com.cyralin.common.utils.DimenUtils;
import com.cyralin.common.utils.DrawableUtil;
import com.cyralin.common.utils.ScreenUtils;
import com.cyralin.common.utils.TimeFormatUtils2;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import retrofit2.Callback;

/**
 * Positions 0 to newsList.size()-1 map to news items and position newsList.size() is the footer;
 * an empty or null list shows no rows at all, not even the footer. The header row, when present,
 * is itself an entry of newsList, so it counts in every size check below.
 */
public class NewsListAdapter3 extends BaseAdapter {

    /**
     * Type-3 rows cast this to Activity to read the display size, so it has to be an Activity
     * context whenever such rows are shown.
     */
    Context context;
    /**
     * Live list shown by the adapter; appendNewsList adds to it and getNewsList hands out the same
     * instance. It stays null when the constructor gets no search info, so appendNewsList needs
     * the adapter to have been built with non-null search info.
     */
    private List<NewsSearchInfo.NewsData> newsList;
    /**
     * Called with no null check from getView whenever the footer is bound with hasMore set and no
     * failure, and from a footer click after a failure, so it must be set before the footer can
     * appear in those states.
     */
    OnLoadMoreListener loadMoreListener;
    /**
     * True when the latest batch had ten or more items; a batch under ten is taken as the end, and
     * the footer then reads 没有更多数据.
     */
    boolean hasMore = false;
    /**
     * Set by an empty or null batch in appendNewsList and cleared by the next non-empty one; while
     * set, the footer shows 数据加载失败, becomes clickable to retry, and triggers no automatic load.
     */
    boolean loadFailed = false;
    /**
     * 1 by default and 2 only when the constructor is given 2. Mode 2 switches the header to the
     * image layout and turns off keyword highlighting; only 0 lowers the view type count to 4.
     */
    int viewMode = 1;
    /**
     * 是否订阅
     */
    boolean subscribed = false;
    /**
     * 订阅类别
     */
    String subscribeType = "";
    /**
     * Retrofit callback for SimpleHttpResposeEntity responses, created by LogCallback with a
     * reference to this adapter.
     */
    Callback<SimpleHttpResposeEntity> dataCallback = new LogCallback(this);

    /**
     * Channel store obtained once in the constructor; subscribe inserts into it and
     * cancelSubscribe removes from it.
     */
    private ChannelManager2 subscribeManager;
    /**
     * 来源
     * 2:订阅搜索
     */
    int fromType;
    /**
     * Search words to highlight in titles, taken from the search info; highlightKeywords loops
     * over it, so it must be non-null unless viewMode is 2.
     */
    List<String> splitWords;

    NewsSearchInfo searchInfo;

    /**
     * Columns already subscribed; the header shows its button as 取消 when one of them has the
     * header title as its name.
     */
    List<TitleInfo> subscribedList;

    /**
     * Known columns; subscribe removes a matching entry from this list and reuses that instance,
     * so the caller's list is changed in place.
     */
    private List<TitleInfo> columnList;

    /**
     * Only viewMode 2 is kept; any other value leaves the default 1. With null search info,
     * newsList and splitWords stay null and the adapter shows nothing. With ten or more items in
     * the first batch, hasMore starts true, so the footer requests the next page as soon as it is
     * bound; with fewer, the footer shows the end message.
     */
    public NewsListAdapter3(Context context, NewsSearchInfo newsSearchInfo, int fromType, int viewMode, List<TitleInfo> subscribedList, List<TitleInfo> columnList) {
        this.fromType = fromType;
        this.context = context;
        this.subscribedList = subscribedList;
        this.columnList = columnList;
        if(viewMode == 2){
            this.viewMode = 2;
        }
        if (newsSearchInfo != null) {
            this.searchInfo = newsSearchInfo;
            this.newsList = newsSearchInfo.getNewsList();
            if (newsList.size() >= 10) {
                hasMore = true;
            }
            this.splitWords = newsSearchInfo.getSplitWordList();
        }
        subscribeManager = ChannelManager2.getInstance(context);
    }

    /**
     * An empty or null batch counts as a failed load, not the end of results: loadFailed is set,
     * hasMore is left as it was, and the footer offers a retry. Otherwise the items are appended
     * and hasMore follows the batch size: a batch of 10 keeps paging, a batch of 7 ends it. Each
     * call refreshes the list, which rebinds the footer and may start the next load at once.
     */
    public void appendNewsList(List<NewsSearchInfo.NewsData> newsList) {
        if (newsList == null || newsList.size() == 0) {
            loadFailed = true;
            notifyDataSetChanged();
            return;
        }
        loadFailed = false;
        if (newsList.size() >= 10) {
            hasMore = true;
        } else {
            hasMore = false;
        }
        this.newsList.addAll(newsList);
        notifyDataSetChanged();
    }


    /**
     * Replaces any earlier listener; the adapter keeps only one.
     */
    public void setLoadMoreListener(OnLoadMoreListener listener) {
        this.loadMoreListener = listener;
    }

    /**
     * appendNewsList is the only method here that changes hasMore or loadFailed after
     * construction, so the footer keeps its state until a result is passed to it.
     */
    public interface OnLoadMoreListener {
        void loadMore();
    }

    /**
     * Types: 0 footer, 1 text only, 2 one or two images, 3 three or more images, 4 subscribe
     * header, 5 split-word strip, 6 video. The footer check comes first, so with one list entry
     * position 1 is the footer, never a strip. Position 0 is a header only when its url is empty;
     * otherwise it follows the content rules. Examples: videonews "1" gives 6 whatever the images;
     * isbigpic 0 with two images gives 2; isbigpic -1 gives 1 even with three images.
     */
    @Override
    public int getItemViewType(int position) {

        if (getCount() - 1 == position) {
            return 0;
        } else if (position == 0 && TextUtils.isEmpty(newsList.get(position).getUrl())) {
            return 4;
        } else if (position == 1) {
            // Only position 1 can become the strip of split words; a null or empty word list falls
            // back to the content rules.
            List<String> splitWords = newsList.get(position).getSplitWords();
            if (splitWords != null && splitWords.size() > 0) {
                return 5;
            } else {
                if("1".equals(newsList.get(position).getVideonews())){
                    return 6;
                }else if (newsList.get(position).getIsbigpic() == -1 || newsList.get(position).getImgList() == null || newsList.get(position).getImgList().size() == 0) {
                    return 1;
                } else {
                    if (newsList.get(position).getImgList().size() < 3) {
                        return 2;
                    } else {
                        return 3;
                    }
                }
            }
        } else {
            // The video check comes before the image checks, so a video item with no images still
            // gets the video layout.
            if("1".equals(newsList.get(position).getVideonews())){
                return 6;
            }else if (newsList.get(position).getIsbigpic() == -1 || newsList.get(position).getImgList() == null || newsList.get(position).getImgList().size() == 0) {
                return 1;
            } else {
                if (newsList.get(position).getImgList().size() < 3) {
                    return 2;
                } else {
                    return 3;
                }
            }
        }
    }

    /**
     * The default mode reports 7 so that each of the types 0 to 6 has its own recycling pool; only
     * viewMode 0 reports 4.
     */
    @Override
    public int getViewTypeCount() {
        if(viewMode == 0){
            return 4;
        }else{
            //增加头部列表
            return 7;
        }
    }

    /**
     * With items, one extra position is added for the footer: 12 items give 13 rows with the
     * footer at position 12. An empty list gives 0, so neither a footer nor a load request
     * appears.
     */
    @Override
    public int getCount() {
        if (newsList == null) {
            return 0;
        } else if (newsList.size() > 0) {
            //如果列表数量大于0，列表数量为原始数量+加载更多状态
            return newsList.size() + 1;
        } else {
            Log.e("tag", "dataSize====>" + (newsList.size()));
            //如果本身列表数量就为0，列表数量也为0；列表为空状态
            return newsList.size();
        }
    }

    @Override
    public Object getItem(int position) {
        // Negative positions and positions from newsList.size() on give null. The subscribe
        // header reads getItem(1), which is the footer when the list holds only the header.
        if (position >= 0 && position < newsList.size()) {
            return newsList.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        // Uses the position as id; appendNewsList only adds at the end, so existing rows keep
        // their ids.
        return position;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    /**
     * Dispatches on the type from getItemViewType. Footer, text, image and video rows reuse
     * convertView through a holder kept in its tag; header and word-strip rows ignore convertView
     * and inflate a new view on every bind. Recycled rows have their day or night look set again
     * on each bind, since the view may have been bound in the other mode.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        final int itemViewType = getItemViewType(position);
        if (itemViewType == 0) {
            // 底部加载更多
            LoadMoreHolder loadMoreHolder;
            if (v == null) {
                v = AppContext.inflate(R.layout.load_more);
                loadMoreHolder = new LoadMoreHolder();
                loadMoreHolder.loadMoreLayout = v.findViewById(R.id.ll_load_more);
                loadMoreHolder.errorText = (TextView) v.findViewById(R.id.load_more_error_tv);
                v.setTag(loadMoreHolder);
            } else {
                loadMoreHolder = (LoadMoreHolder) v.getTag();
            }
            // isNightMode is read on every bind, so a mode switch shows after the next refresh of
            // the list.
            if (BaseApplication.isNightMode) {
                v.setBackgroundResource(R.color.bg_news_night);
                loadMoreHolder.errorText.setTextColor(AppContext.getColor(R.color.font_list_item_title_night));
            } else {
                v.setBackgroundResource(R.color.bg_news_day);
                loadMoreHolder.errorText.setTextColor(Color.BLACK);
            }
            // A failed load shows the error text and turns the whole footer into a retry button.
            if (loadFailed) {
                loadMoreHolder.loadMoreLayout.setVisibility(View.GONE);
                loadMoreHolder.errorText.setVisibility(View.VISIBLE);
                loadMoreHolder.errorText.setText("数据加载失败");
                v.setClickable(true);
                v.setEnabled(true);
                v.setOnClickListener(new LoadMoreClickListener(loadMoreHolder));
            } else {
                // Binding the footer is what starts the next page: each bind with hasMore set
                // calls loadMore, including a rebind that happens before the data arrives.
                if (hasMore) {
                    loadMoreHolder.loadMoreLayout.setVisibility(View.VISIBLE);
                    loadMoreHolder.errorText.setVisibility(View.GONE);
                    loadMoreListener.loadMore();
                } else {
                    loadMoreHolder.loadMoreLayout.setVisibility(View.GONE);
                    loadMoreHolder.errorText.setVisibility(View.VISIBLE);
                    loadMoreHolder.errorText.setText("没有更多数据");
                }
                // Disabled so that a retry listener left on this recycled view from an earlier
                // failure does not fire.
                v.setClickable(false);
                v.setEnabled(false);
            }
        } else {
            // getItem gives null only outside the list, and every non-footer position is inside
            // it.
            NewsSearchInfo.NewsData newsItem = (NewsSearchInfo.NewsData) getItem(position);

            if(itemViewType == 4){
                //如果内容是订阅头部
                if(viewMode == 2){
                    //在订阅模式为2的时候显示这个view
                    v = AppContext.inflate(R.layout.item_subscribe_bottom_head);
                    CircularImage img = (CircularImage) v.findViewById(R.id.img_head);
                    TextView txtTitle = (TextView) v.findViewById(R.id.txt_title);
                    txtTitle.setText(newsItem.getTitle());
                    
                    if(BaseApplication.isNightMode){
                        ViewHelper.setAlpha(img, 0.9f);
                    }else{
                        ViewHelper.setAlpha(img, 1f);
                    }
                    
                    // Uses the first image of the header item, so in this mode the header needs a
                    // non-empty image list.
                    String urlStr = newsItem.getImgList().get(0).getSrc();

                    ImageLoader.loadImage(context, img,urlStr,R.drawable.detail_backgroud_night);
                }else{
                    // Rebuilt on every bind, so the button state comes from subscribed and
                    // subscribedList each time rather than from a recycled view.
                    v = AppContext.inflate(R.layout.item_subscribe_head);
                    View llLayout = v.findViewById(R.id.rl_subscribe_head);
                    TextView tvTitle = (TextView) v.findViewById(R.id.txt_title);
                    TextView tvBtn = (TextView) v.findViewById(R.id.btn_subscribe);

                    tvTitle.setText(newsItem.getTitle());
                    // Kept on the adapter because subscribe and cancelSubscribe read it later;
                    // they use the type of the header bound last.
                    subscribeType = newsItem.getType();
                    final String columnName = newsItem.getTitle();

                    // The whole header block is dimmed to 0.7 alpha at night instead of recoloring
                    // its parts.
                    if(BaseApplication.isNightMode){
                        ViewHelper.setAlpha(llLayout, 0.7f);
                    }else{
                        ViewHelper.setAlpha(llLayout, 1f);
                    }

                    //获取更新新闻的时间
                    NewsSearchInfo.NewsData item = (NewsSearchInfo.NewsData) getItem(1) ;
                    //得到文字格式的时间，方便显示
                    String date = item == null ? "" : AppContext.formatTime(Long.parseLong(item.getTs())) ;
                    //还有最后一项为加载更多，要排除
                    if(getCount() - 1 < 20 || "三天前".equals(date)){
                        // getCount()-1 is the number of list entries, header included: with 15
                        // entries getCount is 16, 15 < 20, and the button is hidden. It is also
                        // hidden when the newest item formats as 三天前.
                        tvBtn.setVisibility(View.GONE);
                    }
                    // A missing item gives ts 0, which is far more than three days ago, so the
                    // button is hidden. The limit 3*24*3600*1000 = 259,200,000 ms still fits in an
                    // int before it is compared as a long; ts is read as epoch milliseconds.
                    long itemTs = item == null ? 0 : Long.parseLong(item.getTs()) ;
                    if((System.currentTimeMillis() - itemTs) > 3*24*3600*1000){
                        tvBtn.setVisibility(View.GONE);
                    }
                    //如果已订阅列表有数据
                    if(subscribedList != null && subscribedList.size()>0){  
                        // Matches by exact name against the header title. A match sets subscribed;
                        // nothing in getView clears it, so it keeps its value across binds until
                        // cancelSubscribe resets it.
                        for (int i = 0; i < subscribedList.size(); i++) {
                            if(subscribedList.get(i).getName().equals(columnName)){
                                subscribed = true;
                                tvBtn.setText("取消");
                                break;
                            }
                        }
                    }
                    // Both states use the same day background; only the label differs.
                    if(subscribed){
                        tvBtn.setText("取消");
                        tvBtn.setBackgroundResource(R.drawable.bg_btn_subscribt_day);
                    }else{
                        tvBtn.setText("订阅");
                        tvBtn.setBackgroundResource(R.drawable.bg_btn_subscribt_day);
                    }
                    // cancelSubscribe takes this same button and resets its label and background.
                    tvBtn.setOnClickListener(new SubscribeClickListener2(NewsListAdapter3.this, columnName,tvBtn,newsItem));
                }

            }
            
            // Inflated anew on each bind, with a fresh SplitWordAdapter over this item's words
            // shown side by side in the HListView.
            if(itemViewType == 5){
                v = AppContext.inflate(R.layout.item_subscribt_splitwords);
                HListView hListView = (HListView) v.findViewById(R.id.hListView);
                hListView.setAdapter(new SplitWordAdapter(newsItem.getSplitWords()));
                if(BaseApplication.isNightMode){
                    hListView.setBackgroundResource(R.color.sub_catagory_night);
                }else{
                    hListView.setBackgroundResource(R.color.sub_hlist_day);
                }
                
            }else if (itemViewType == 1) {
                // 没有图
                TopNewsHolder topNewsNoImgHolder;
                if (v == null) {
                    v = AppContext.inflate(R.layout.layout_topnews_item_noimg);
                    topNewsNoImgHolder = new TopNewsHolder();
                    topNewsNoImgHolder.itemLayout = (LinearLayout) v.findViewById(R.id.ll_item1);
                    topNewsNoImgHolder.timeLayout = (LinearLayout) v.findViewById(R.id.ll_time);
                    topNewsNoImgHolder.topicText = (TextView) v.findViewById(R.id.tv_topic);
                    topNewsNoImgHolder.sourceText = (TextView) v.findViewById(R.id.tv_source);
                    topNewsNoImgHolder.timeText = (TextView) v.findViewById(R.id.tv_time);
                    topNewsNoImgHolder.lineView = v.findViewById(R.id.line);
                    topNewsNoImgHolder.closeImage = (ImageView) v.findViewById(R.id.iv_close);
                    v.setTag(topNewsNoImgHolder);
                } else {
                    topNewsNoImgHolder = (TopNewsHolder) v.getTag();
                }
                // The close icon is hidden on every bind, here and in the other content rows
                // below.
                topNewsNoImgHolder.closeImage.setVisibility(View.GONE);
                if (BaseApplication.isNightMode) {
                    topNewsNoImgHolder.itemLayout.setBackgroundResource(R.drawable.night_listview_item_backgroud);
                    topNewsNoImgHolder.sourceText.setTextColor(context.getResources().getColor(R.color.night_source));
                    topNewsNoImgHolder.timeText.setTextColor(context.getResources().getColor(R.color.night_source));
                    topNewsNoImgHolder.lineView.setBackgroundResource(R.drawable.night_line_backgroud);
                    topNewsNoImgHolder.topicText.setTextColor(context.getResources().getColor(R.color.night_tv_topic));
                } else {
                    topNewsNoImgHolder.itemLayout.setBackgroundResource(R.drawable.listview_item_backgroud_day);
                    topNewsNoImgHolder.sourceText.setTextColor(context.getResources().getColor(R.color.day_source));
                    topNewsNoImgHolder.timeText.setTextColor(context.getResources().getColor(R.color.day_source));
                    topNewsNoImgHolder.lineView.setBackgroundResource(R.drawable.line_backgroud);
                    topNewsNoImgHolder.topicText.setTextColor(Color.BLACK);

                }
                // The stored size, 17 if unset, is converted by DimenUtils.getTextSize and applied
                // with COMPLEX_UNIT_PX, so that result is taken as pixels.
                int textSize = PreferenceUtil.getInt(AppContext.getContext(), "text_size", 17);

                topNewsNoImgHolder.topicText.setTextSize(TypedValue.COMPLEX_UNIT_PX, DimenUtils.getTextSize(AppContext.getContext(), textSize));

                // The title is highlighted first and then parsed as HTML, so the inserted font
                // tags color the matched words; any other markup in the title is parsed too.
                topNewsNoImgHolder.topicText.setText(Html.fromHtml(highlightKeywords(newsItem.getTitle(), splitWords)));
                topNewsNoImgHolder.sourceText.setText(newsItem.getSource());
                TextView timeText;
                // The time TextView is the first child of timeLayout; it is created once per row
                // view and found again on later binds, so rows never collect extra children.
                if (topNewsNoImgHolder.timeLayout.getChildCount() > 0) {
                    timeText = (TextView) topNewsNoImgHolder.timeLayout.getChildAt(0);
                } else {
                    timeText = new TextView(AppContext.getContext());
                    topNewsNoImgHolder.timeLayout.addView(timeText);
                }
                // 13 is in sp, the unit TextView.setTextSize(float) uses.
                timeText.setTextSize(13);
                timeText.setText(newsItem.getDate());
                timeText.setBackgroundColor(context.getResources().getColor(
                        android.R.color.transparent));
                if (BaseApplication.isNightMode) {
                    timeText.setTextColor(context.getResources().getColor(R.color.night_source));
                } else {
                    timeText.setTextColor(context.getResources().getColor(R.color.day_source));
                }
                v.setVisibility(View.VISIBLE);
                // The listener captures the position at bind time, and each bind installs a new
                // one, so a recycled row opens the item it now shows.
                v.setOnClickListener(new NewsItemClickListener(position));
            } else if (itemViewType == 2) {
                // 小图模式
                TopNewsHolder topNew2ImgsHolder;
                if (v == null) {
                    v = AppContext.inflate(R.layout.layout_topnews_item);
                    topNew2ImgsHolder = new TopNewsHolder();
                    topNew2ImgsHolder.itemLayout = (LinearLayout) v.findViewById(R.id.ll_item1);
                    topNew2ImgsHolder.timeLayout = (LinearLayout) v.findViewById(R.id.ll_time);
                    topNew2ImgsHolder.topicText = (TextView) v.findViewById(R.id.tv_topic);
                    topNew2ImgsHolder.sourceText = (TextView) v.findViewById(R.id.tv_source);
                    topNew2ImgsHolder.timeText = (TextView) v.findViewById(R.id.tv_time);
                    topNew2ImgsHolder.image = (ImageView) v.findViewById(R.id.iv);
                    topNew2ImgsHolder.lineView = v.findViewById(R.id.line);
                    topNew2ImgsHolder.closeImage = (ImageView) v.findViewById(R.id.iv_close);
                    v.setTag(topNew2ImgsHolder);
                } else {
                    topNew2ImgsHolder = (TopNewsHolder) v.getTag();
                }
                topNew2ImgsHolder.closeImage.setVisibility(View.GONE);
                if (BaseApplication.isNightMode) {
                    topNew2ImgsHolder.itemLayout.setBackgroundResource(R.drawable.night_listview_item_backgroud);
                    topNew2ImgsHolder.sourceText.setTextColor(context.getResources().getColor(R.color.night_source));
                    topNew2ImgsHolder.timeText.setTextColor(context.getResources().getColor(R.color.night_source));
                    topNew2ImgsHolder.lineView.setBackgroundResource(R.drawable.night_line_backgroud);
                    topNew2ImgsHolder.topicText.setTextColor(context.getResources().getColor(R.color.night_tv_topic));
                } else {
                    topNew2ImgsHolder.itemLayout.setBackgroundResource(R.drawable.listview_item_backgroud_day);
                    topNew2ImgsHolder.sourceText.setTextColor(context.getResources().getColor(R.color.day_source));
                    topNew2ImgsHolder.timeText.setTextColor(context.getResources().getColor(R.color.day_source));
                    topNew2ImgsHolder.lineView.setBackgroundResource(R.drawable.line_backgroud);
                    topNew2ImgsHolder.topicText.setTextColor(Color.BLACK);

                }
                float density = context.getResources().getDisplayMetrics().density;
                int screenWidth = ScreenUtils.getScreenWidth(context);
                LayoutParams imageViewParam = topNew2ImgsHolder.image.getLayoutParams();
                // Both sizes come from the screen width less 40dp, giving a 4:3 image at 17/60 of
                // that width: at 1080 px and density 3, 1080 - 120 = 960, width 960 * 17 / 60 =
                // 272 and height 960 * 17 / 80 = 204. Unlike the three-image row, this is
                // recomputed on every bind.
                imageViewParam.width = (screenWidth - (int) (40 * density)) * 17 / 60;
                imageViewParam.height = (screenWidth - (int) (40 * density)) * 17 / 80;
                topNew2ImgsHolder.image.setLayoutParams(imageViewParam);
                
                int textSize = PreferenceUtil.getInt(AppContext.getContext(), "text_size", 17);
                topNew2ImgsHolder.topicText.setTextSize(TypedValue.COMPLEX_UNIT_PX, DimenUtils.getTextSize(AppContext.getContext(), textSize));
                
                topNew2ImgsHolder.topicText.setText(Html.fromHtml(highlightKeywords(newsItem.getTitle(), splitWords)));
                topNew2ImgsHolder.sourceText.setText(newsItem.getSource());
                TextView timeText;
                if (topNew2ImgsHolder.timeLayout.getChildCount() > 0) {
                    timeText = (TextView) topNew2ImgsHolder.timeLayout.getChildAt(0);
                } else {
                    timeText = new TextView(AppContext.getContext());
                    topNew2ImgsHolder.timeLayout.addView(timeText);
                }
                timeText.setTextSize(13);
                timeText.setText(newsItem.getDate());
                timeText.setBackgroundColor(context.getResources().getColor(
                        android.R.color.transparent));
                if (BaseApplication.isNightMode) {
                    timeText.setTextColor(context.getResources().getColor(R.color.night_source));
                } else {
                    timeText.setTextColor(context.getResources().getColor(R.color.day_source));
                }
                // Type 2 means the list is non-null with one or two images, so index 0 exists.
                List<Image> newsImgList = newsItem.getImgList();
                String urlStr = newsImgList.get(0).getSrc();
                // The URL is stored on the ImageView under the R.id.iv key; a rebind with the same
                // URL skips both the load and the alpha change.
                if (!urlStr.equals(topNew2ImgsHolder.image.getTag(R.id.iv))) {
                    topNew2ImgsHolder.image.setTag(R.id.iv, urlStr);
                    if (BaseApplication.isNightMode) {
                        ViewHelper.setAlpha(topNew2ImgsHolder.image, 0.7f);
                        ImageLoader.loadImage(context, topNew2ImgsHolder.image, urlStr,R.drawable.detail_backgroud_night);
                    } else {
                        ViewHelper.setAlpha(topNew2ImgsHolder.image, 1f);
                        ImageLoader.loadImage(context, topNew2ImgsHolder.image, urlStr,R.drawable.detail_backgroud);
                    }
                }

                v.setVisibility(View.VISIBLE);
                v.setOnClickListener(new NewsItemClickListener(position));
            } else if (itemViewType == 3) {
               // 3张图
                TopNews3Holder threeHolder;
                // Image sizes are set only when the row view is inflated, since a recycled view
                // keeps its layout params.
                if (v == null) {
                    v = AppContext.inflate( R.layout.layout_topnews3_item);
                    threeHolder = new TopNews3Holder();
                    threeHolder.itemLayout = (LinearLayout) v.findViewById(R.id.ll_item);
                    threeHolder.topicText = (TextView) v.findViewById(R.id.tv_topic);
                    threeHolder.sourceText = (TextView) v.findViewById(R.id.tv_source);
                    threeHolder.timeText = (TextView) v.findViewById(R.id.tv_time);
                    threeHolder.timeLayout = (LinearLayout) v.findViewById(R.id.ll_time);
                    threeHolder.image1 = (ImageView) v.findViewById(R.id.iv1);
                    threeHolder.image2 = (ImageView) v.findViewById(R.id.iv2);
                    threeHolder.image3 = (ImageView) v.findViewById(R.id.iv3);
                    threeHolder.closeImage = (ImageView) v.findViewById(R.id.iv_close);
                    float density = context.getResources().getDisplayMetrics().density;

                    int screenWidth = ((Activity) context).getWindowManager().getDefaultDisplay()
                            .getWidth();
                    int screenHeight = ((Activity) context).getWindowManager().getDefaultDisplay()
                            .getHeight();
                    LayoutParams imageViewParam1 = threeHolder.image1.getLayoutParams();
                    // Each of the three images takes a third of the screen width less 42dp, at
                    // 4:3: at 1080 px and density 3, 1080 - 126 = 954, width 954 / 3 = 318 and
                    // height 954 / 4 = 238 after integer division.
                    imageViewParam1.width = (screenWidth - (int) (42 * density)) / 3;
                    imageViewParam1.height = (screenWidth - (int) (42 * density)) / 4;
                    threeHolder.image1.setLayoutParams(imageViewParam1);
                    LayoutParams imageViewParam2 = threeHolder.image2.getLayoutParams();
                    imageViewParam2.width = (screenWidth - (int) (42 * density)) / 3;
                    imageViewParam2.height = (screenWidth - (int) (42 * density)) / 4;
                    threeHolder.image2.setLayoutParams(imageViewParam2);
                    LayoutParams imageViewParam3 = threeHolder.image3.getLayoutParams();
                    imageViewParam3.width = (screenWidth - (int) (42 * density)) / 3;
                    imageViewParam3.height = (screenWidth - (int) (42 * density)) / 4;
                    threeHolder.image3.setLayoutParams(imageViewParam3);
                    threeHolder.lineView = v.findViewById(R.id.line);
                    v.setTag(threeHolder);
                } else {
                    threeHolder = (TopNews3Holder) v.getTag();
                }
                threeHolder.closeImage.setVisibility(View.GONE);
                if (BaseApplication.isNightMode) {
                    threeHolder.itemLayout.setBackgroundResource(R.drawable.night_listview_item_backgroud);
                    threeHolder.sourceText.setTextColor(context.getResources().getColor(R.color.night_source));
                    threeHolder.timeText.setTextColor(context.getResources().getColor(R.color.night_source));
                    threeHolder.lineView.setBackgroundResource(R.drawable.night_line_backgroud);
                } else {
                    threeHolder.itemLayout.setBackgroundResource(R.drawable.listview_item_backgroud_day);
                    threeHolder.sourceText.setTextColor(context.getResources().getColor(R.color.day_source));
                    threeHolder.timeText.setTextColor(context.getResources().getColor(R.color.day_source));
                    threeHolder.lineView.setBackgroundResource(R.drawable.line_backgroud);

                }
                if (BaseApplication.isNightMode) {
                    threeHolder.topicText.setTextColor(context.getResources().getColor(R.color.night_tv_topic));
                } else {
                    threeHolder.topicText.setTextColor(Color.BLACK);

                }
                // All three images are made visible again on each bind, before any is loaded.
                threeHolder.image1.setVisibility(View.VISIBLE);
                threeHolder.image2.setVisibility(View.VISIBLE);
                threeHolder.image3.setVisibility(View.VISIBLE);

                if (newsItem != null) {
                    
                    int textSize = PreferenceUtil.getInt(AppContext.getContext(), "text_size", 17);
                    threeHolder.topicText.setTextSize(TypedValue.COMPLEX_UNIT_PX, DimenUtils.getTextSize(AppContext.getContext(), textSize));
                    threeHolder.topicText.setText(Html.fromHtml(highlightKeywords(newsItem.getTitle(), splitWords)));
                    threeHolder.sourceText.setText(newsItem.getSource());
                    TextView timeText;
                    if (threeHolder.timeLayout.getChildCount() > 0) {
                        timeText = (TextView) threeHolder.timeLayout.getChildAt(0);
                    } else {
                        timeText = new TextView(AppContext.getContext());
                        threeHolder.timeLayout.addView(timeText);
                    }
                    timeText.setTextSize(13);
                    timeText.setText(newsItem.getDate());
                    timeText.setBackgroundColor(context.getResources().getColor(
                            android.R.color.transparent));
                    if (BaseApplication.isNightMode) {
                        timeText.setTextColor(context.getResources().getColor(R.color.night_source));
                    } else {
                        timeText.setTextColor(context.getResources().getColor(R.color.day_source));
                    }
                    List<Image> newsImgList = newsItem.getImgList();
                    // Type 3 already means three or more images; only the first three are shown
                    // and any others are ignored.
                    if (newsImgList.size() >= 3) {
                        String urlStr = newsImgList.get(0).getSrc();
                        // Each image keeps its URL under its own key, R.id.iv1 to R.id.iv3, so the
                        // three slots are compared and reloaded independently.
                        if (!urlStr.equals(threeHolder.image1.getTag(R.id.iv1))) {
                            threeHolder.image1.setTag(R.id.iv1, urlStr);
                            if (BaseApplication.isNightMode) {
                                ViewHelper.setAlpha(threeHolder.image1, 0.7f);
                                ImageLoader.loadImage(context, threeHolder.image1, urlStr,R.drawable.detail_backgroud_night);
                            } else {
                                ViewHelper.setAlpha(threeHolder.image1, 1f);
                                ImageLoader.loadImage(context, threeHolder.image1, urlStr,R.drawable.detail_backgroud);
                            }
                        }
                        String url2Str = newsImgList.get(1).getSrc();
                        if (!url2Str.equals(threeHolder.image2.getTag(R.id.iv2))) {
                            threeHolder.image2.setTag(R.id.iv2, url2Str);
                            if (BaseApplication.isNightMode) {
                                ViewHelper.setAlpha(threeHolder.image2, 0.7f);
                                ImageLoader.loadImage(context, threeHolder.image2, url2Str,R.drawable.detail_backgroud_night);
                            } else {
                                ViewHelper.setAlpha(threeHolder.image2, 1f);
                                ImageLoader.loadImage(context, threeHolder.image2, url2Str,R.drawable.detail_backgroud);
                            }
                        }
                        String url3Str = newsImgList.get(2).getSrc();
                        if (!url3Str.equals(threeHolder.image3.getTag(R.id.iv3))) {
                            threeHolder.image3.setTag(R.id.iv3, url3Str);
                            if (BaseApplication.isNightMode) {
                                ViewHelper.setAlpha(threeHolder.image3, 0.7f);
                                ImageLoader.loadImage(context, threeHolder.image3, url3Str,R.drawable.detail_backgroud_night);
                            } else {
                                ViewHelper.setAlpha(threeHolder.image3, 1f);
                                ImageLoader.loadImage(context, threeHolder.image3, url3Str,R.drawable.detail_backgroud);
                            }
                        }

                    }
                    v.setVisibility(View.VISIBLE);
                    v.setOnClickListener(new NewsItemClickListener(position));
                }
            }else  if (itemViewType == 6) {
                // 视频新闻
                VideoItemHolder viewHolder;
                if (v == null) {
                    viewHolder = new VideoItemHolder();
                    v = AppContext.inflate(R.layout.layout_topnews_video_item);
                    viewHolder.videoImage=(ImageView) v.findViewById(R.id.iv_video);
                    viewHolder.stopImage=(ImageView) v.findViewById(R.id.iv_stop);
                    viewHolder.titleText=(TextView) v.findViewById(R.id.tv_title);
                    viewHolder.sourceText=(TextView) v.findViewById(R.id.tv_news_source);
                    viewHolder.dateText=(TextView) v.findViewById(R.id.tv_news_date);
                    viewHolder.timeText=(TextView) v.findViewById(R.id.tv_news_time);
                    viewHolder.rootLayout=(LinearLayout) v.findViewById(R.id.root_layout);
                    viewHolder.timeLayout=(LinearLayout) v.findViewById(R.id.layout_time);
                    viewHolder.videoLayout=(RelativeLayout) v.findViewById(R.id.layout_video);

                    viewHolder.lineView=v.findViewById(R.id.view_line);
                    viewHolder.closeImage=(ImageView)v.findViewById(R.id.iv_close);
                    v.setTag(viewHolder);
                } else {
                    viewHolder = (VideoItemHolder) v.getTag();
                }
                viewHolder.closeImage.setVisibility(View.GONE);
                float density = context.getResources().getDisplayMetrics().density;
                // The video area spans the screen less 24dp at 16:9: at 1080 px and density 3,
                // width 1080 - 72 = 1008 and height 1008 * 9 / 16 = 567.
                int screenWidth = ScreenUtils.getScreenWidth(context) - (int) (24 * density);
                LayoutParams imgParam = viewHolder.videoLayout.getLayoutParams();
                imgParam.width = screenWidth;
                imgParam.height = imgParam.width * 9 / 16;
                viewHolder.videoLayout.setLayoutParams(imgParam);
                NewsSearchInfo.NewsData newsSearchInfo = newsList.get(position);
                List<Image> imgList = newsSearchInfo.getImgList();
                String imgUrl ="";
                // Unlike rows of types 2 and 3, the video image is loaded on every bind with no
                // URL tag check, and its alpha follows the mode each time.
                if(imgList != null && imgList.size()>0){
                    imgUrl=imgList.get(0).getSrc();
                }
                if(BaseApplication.isNightMode){
                    ViewHelper.setAlpha(viewHolder.videoImage, 0.7f);
                    viewHolder.rootLayout.setBackgroundResource(R.drawable.night_listview_item_backgroud);
                    viewHolder.lineView.setBackgroundColor(AppContext.getColor(R.color.night_line));
                    viewHolder.sourceText.setTextColor(context.getResources().getColor(R.color.night_source));
                    viewHolder.timeText.setTextColor(context.getResources().getColor(R.color.night_source));
                    ImageLoader.loadImage(context, viewHolder.videoImage, imgUrl,R.drawable.detail_backgroud_night);
                }else{
                    ViewHelper.setAlpha(viewHolder.videoImage, 1.0f);
                    viewHolder.rootLayout.setBackgroundResource(R.drawable.listview_item_backgroud_day);
                    viewHolder.lineView.setBackgroundColor(AppContext.getColor(R.color.day_line));
                    viewHolder.sourceText.setTextColor(context.getResources().getColor(R.color.day_source));
                    viewHolder.timeText.setTextColor(context.getResources().getColor(R.color.day_source));
                    ImageLoader.loadImage(context, viewHolder.videoImage, imgUrl,R.drawable.detail_backgroud);
                }

                viewHolder.titleText.setText(newsSearchInfo.getTitle());
                // Uses 16 as the default and the plain setTextSize, so the stored value is applied
                // in sp, not converted to pixels as in the other rows.
                viewHolder.titleText.setTextSize(PreferenceUtil.getInt(AppContext.getContext(), "text_size", 16));
                viewHolder.sourceText.setText(newsSearchInfo.getSource());
                // The duration comes from getVideoalltime formatted by TimeFormatUtils2 and is
                // drawn on a rounded background made from the black color.
                viewHolder.timeText.setText(TimeFormatUtils2.formatDuration(newsSearchInfo.getVideoalltime()));
                GradientDrawable drawable = DrawableUtil.createRoundRect(context.getResources().getColor(R.color.black), 10, 153);
                DrawableUtil.setBackground(viewHolder.timeText, drawable);
                v.setVisibility(View.VISIBLE);
                v.setOnClickListener(new NewsItemClickListener(position));
            }
        }
        return v;
    }

    /**
     * 取消订阅该栏目
     */
    protected void cancelSubscribe(String columnName, TextView tvBtn) {
        // Clears the flag first, so the next header bind shows 订阅. The channel is removed through
        // a TitleInfo that carries only the column name.
        subscribed = false;
        AppContext.showToast("取消订阅");
        TitleInfo titleInfo = new TitleInfo();
        titleInfo.setName(columnName);
        subscribeManager.removeChannel(titleInfo);
        tvBtn.setText("订阅");
        tvBtn.setBackgroundResource(R.drawable.bg_btn_subscribt_day);
        // A statistic code is chosen by fromType (3, 1, 4 or any other value); only fromType 4
        // sends subscribeType with it.
        if (fromType == 3) {
            AccountReporter.reportSingleStatistic(ApiUrls.orderStatUrl, 16, columnName, 0, "");
        } else if (fromType == 1) {
            AccountReporter.reportSingleStatistic(ApiUrls.orderStatUrl, 11, columnName, 0, "");
        } else if (fromType == 4) {
            AccountReporter.reportSingleStatistic(ApiUrls.orderStatUrl, 15, columnName, 0, subscribeType);
        } else {
            AccountReporter.reportSingleStatistic(ApiUrls.orderStatUrl, 14, columnName, 0, "");
        }
    }

    /**
     * 订阅该栏目，已有的栏目从栏目列表中取出并标为选中
     */
    void subscribe(String columnName) {
        // The key is the lowercased pinyin of the column name; whether a listed column matches it
        // depends on TitleInfo.equals.
        TitleInfo titleInfo = new TitleInfo(PinyinUtils.toPinyin(columnName).toLowerCase(), columnName, "", 1, subscribeType);
        if (columnList != null && columnList.size() > 0 && columnList.contains(titleInfo)) {
            int index = columnList.indexOf(titleInfo);
            titleInfo = columnList.remove(index);
            Log.e("tag", "constant=====>");
            // A found column is marked selected and given column type 0; a new one gets column
            // type 1 instead.
            titleInfo.setSelected(1);
            titleInfo.setColumntype(0);
        } else {
            titleInfo.setColumntype(1);
        }
        // Both paths show a badge before the insert into the channel store.
        titleInfo.setShowbadge(true);
        subscribeManager.insertChannel(titleInfo, 2);
    }

    /**
     * Feeds the horizontal strip of split words; each word becomes a tag view whose click goes to
     * SearchTagClickListener with that word.
     */
    @SuppressLint("ResourceAsColor")
    class SplitWordAdapter extends BaseAdapter{

        List<String> splitWordList;
        /**
         * The outer adapter, reachable through this inner one.
         */
        final NewsListAdapter3 parentAdapter = NewsListAdapter3.this;

        public SplitWordAdapter(List<String> splitWordList){
            this.splitWordList = splitWordList;
        }

        @Override
        public int getCount() {
            // Needs a non-null word list; getItemViewType only picks this strip when the list is
            // non-empty.
            return splitWordList.size();
        }

        @Override
        public Object getItem(int position) {
            // Items and ids are not used by this strip; getView reads splitWordList directly.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // No convertView reuse: each word view is inflated anew.
            View v = AppContext.inflate(R.layout.item_horizontal_splitword);
            TextView tv = (TextView)v.findViewById(R.id.txt_word);
            final String str = splitWordList.get(position);
            tv.setText(str);
            if(BaseApplication.isNightMode){
                tv.setBackgroundResource(R.drawable.text_sharp_gray);
                tv.setTextColor(context.getResources().getColor(R.color.night_tv_topic));
            }else{
                tv.setBackgroundResource(R.drawable.text_sharp_white);
                tv.setTextColor(context.getResources().getColor(R.color.news_source_day));
            }

            v.setOnClickListener(new SearchTagClickListener(this,str));
            return v;
        }
    }
    
    /**
     * Words are applied one after another to the growing HTML, so a later word never matches
     * inside the font tags added by an earlier one; a later word red does not match the color=red
     * of an earlier tag. Text already inside a highlight can still be wrapped again by a later
     * word.
     */
    public String highlightKeywords(String source, List<String> splitWords) {
         Log.e("tag", "source==>" + source);
        if(viewMode == 2){
            return source;
        }
        for (int i = 0; i < splitWords.size(); i++) {
            source = highlightKeyword(source, splitWords.get(i));
        }
        return source;
    }

    /**
     * Wraps every case-insensitive, literal occurrence of highLight outside a tag in a font tag. The color is
     * #55A9EA when BaseApplication.isNightMode is true and red otherwise. Example: "Apple pie,
     * apple" with "apple" gives "<font color=red>Apple</font> pie, <font color=red>apple</font>";
     * the matched text keeps its own case. Any exception, such as a null source or word, returns
     * source unchanged.
     */
    public String highlightKeyword(String source, String highLight) {
        String result = source;
        try {
            // 关键词按字面匹配，不作为正则表达式
            String regex = "(?i)" + Pattern.quote(highLight) + "(?![^<>]*>)";
            StringBuffer buf = new StringBuffer();
            Pattern p = Pattern.compile(regex);
            Matcher m = p.matcher(source);
            while (m.find()) {
                if (BaseApplication.isNightMode) {

                    // quoteReplacement keeps a $ or backslash in the matched text from being read
                    // by appendReplacement as a group reference or escape.
                    m.appendReplacement(buf, "<font color=" + "#55A9EA" + ">" + Matcher.quoteReplacement(m.group())
                            + "</font>");

                } else {

                    m.appendReplacement(buf, "<font color=" + "red" + ">" + Matcher.quoteReplacement(m.group())
                            + "</font>");
                }

            }
            // appendTail copies the text after the last match; with no match at all, buf receives
            // the whole source.
            m.appendTail(buf);
            result = buf.toString();
            Log.i("Utils", result);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Views of the footer row, kept in its tag and also handed to LoadMoreClickListener.
     */
    public class LoadMoreHolder {
        public View loadMoreLayout;
        public TextView errorText;
    }

    /**
     * Views of text-only and small-image rows; image stays null in a holder made for the text-only
     * layout.
     */
    class TopNewsHolder {
        public LinearLayout itemLayout;
        public LinearLayout timeLayout;
        public TextView topicText;
        public TextView sourceText;
        public TextView timeText;
        // 图片
        public ImageView image;
        public View lineView;
        ImageView closeImage;

    }

    /**
     * Views of the three-image row; the image sizes are fixed when the holder is made.
     */
    class TopNews3Holder {
        public LinearLayout itemLayout;
        public LinearLayout timeLayout;
        public TextView topicText;
        public TextView sourceText;
        public TextView timeText;
        // 图片
        public ImageView image1;
        public ImageView image2;
        public ImageView image3;
        public View lineView;
        ImageView closeImage;

    }

    /**
     * Views of the video row, found once at inflation and reused with the row.
     */
    public class VideoItemHolder{
        public ImageView videoImage;
        public TextView titleText;
        public TextView sourceText;
        public TextView dateText;
        public TextView timeText;
        public ImageView stopImage;
        public LinearLayout rootLayout;
        public LinearLayout timeLayout;
        public View lineView;
        public RelativeLayout videoLayout;
        ImageView closeImage;
    }

    /**
     * The position is captured when the row is bound, and a click looks the item up again through
     * getItem. The item's image list may be null.
     */
    class NewsItemClickListener implements View.OnClickListener {

        int position;

        public NewsItemClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // Reads the item at click time, so the captured position must still be a content row
            // of the current list.
            NewsSearchInfo.NewsData newsItem = (NewsSearchInfo.NewsData) getItem(position);
            List<Image> newsImgList = newsItem.getImgList();
            // Images are copied into new Image objects with the same width, height and src; the
            // same copied list is passed twice to TopNewsInfo.
            List<Image> bigImgList = new ArrayList<>();
            for(int i=0;newsImgList != null && i<newsImgList.size();i++){
                Image img = newsImgList.get(i);
                bigImgList.add(new Image(img.getImgwidth(),img.getImgheight(),img.getSrc()));
            }

            TopNewsInfo topNewsInfo = new TopNewsInfo(
                    newsItem.getDate(),0,
                    bigImgList, bigImgList,
                    bigImgList.size(),"",
                    newsItem.getSource(), "", newsItem.getTitle(),
                    "search", newsItem.getUrl(),0,0,0,0,"-1","",newsItem.getPreload());

            // This local label shadows the adapter field: fromType 2 maps to subscribe and any
            // other value to search.
            String fromType = "search";
            if (NewsListAdapter3.this.fromType == 2) {
                fromType="subscribe";
            }
            // Only items with videonews "1" get the video fields copied and open the video detail.
            if("1".equals(newsItem.getVideonews())){
                topNewsInfo.setVideo_link(newsItem.getVideo_link());
                topNewsInfo.setVideonews(newsItem.getVideonews());
                topNewsInfo.setVideoalltime(newsItem.getVideoalltime());
                topNewsInfo.setComment_count(newsItem.getComment_count());
                // A preload of 0 uses the openVideoDetail overload without the extra true
                // argument.
                if(newsItem.getPreload() == 0){
                    NewsJumpUtils.openVideoDetail(context, topNewsInfo,""+position, fromType, "videoList");
                }else{
                    NewsJumpUtils.openVideoDetail(context, topNewsInfo, true,""+position, fromType, "videoList");
                }
            }else {
                // Other items open through openNews, with the position passed as a string.
                NewsJumpUtils.openNews(context, topNewsInfo,""+position, fromType,"NewsSearch");
            }
        }
    }

    /**
     * Switches the footer back to the loading look before asking for data. loadFailed stays set
     * until appendNewsList gets a non-empty batch, so a rebind in the meantime shows the error
     * again.
     */
    class LoadMoreClickListener implements View.OnClickListener {

        LoadMoreHolder holder;

        public LoadMoreClickListener(LoadMoreHolder holder) {
            this.holder = holder;
        }

        @Override
        public void onClick(View v) {
            holder.loadMoreLayout.setVisibility(View.VISIBLE);
            holder.errorText.setVisibility(View.GONE);
            loadMoreListener.loadMore();
        }
    }

    /**
     * Returns the live list, not a copy; changes made to it show after the next
     * notifyDataSetChanged.
     */
    public List<NewsSearchInfo.NewsData> getNewsList() {
        return newsList ;
    }

}

/*
 * Feeds a sticky-header news list: position 0 shows a full-width header image, and later rows show
 * either a single-image item or a three-image item. Rows that share a group id sit under a
 * group-name header. getView picks one of three builders from getItemViewType. Each builder
 * inflates its layout on first use, caches a holder in the view tag, rebinds on reuse and reads
 * the shared BaseApplication.isNightMode flag for colors. Title color comes from applyTopicColor,
 * which checks the cached read URLs, and a NewsClickListener on each row recolors the title and
 * opens the article.
 */
package com.oa.eastfirst.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.yunnan.toutiao.R;

import com.oa.eastfirst.application.BaseApplication;
import com.oa.eastfirst.domain.Image;
import com.oa.eastfirst.domain.NewsEntity;
import com.oa.eastfirst.domain.TopNewsInfo;
import com.oa.eastfirst.ui.widget.stickylistheaders.StickyListHeadersAdapter;
import com.oa.eastfirst.util.AppContext;
import com.oa.eastfirst.util.CacheUtil;
import com.oa.eastfirst.util.NewsJumpUtils;
import com.oa.eastfirst.util.PreferenceUtil;
import com.cyralin.common.image.loader.ImageLoader;
import com.cyralin.common.utils.ScreenUtils;
import com.nineoldandroids.view.ViewHelper;

import java.util.List;

public class NewsListAdapter2 extends BaseAdapter implements StickyListHeadersAdapter {

    /**
     * Held by reference as given, and may be null, in which case getCount reports 0; every bind
     * and click reads it by index, so positions must match what the list view was given.
     */
    private List<NewsEntity> newsList;
    private Context context;

    public NewsListAdapter2(Context context,List<NewsEntity> newsList) {
        this.context =context;
        this.newsList = newsList;
    }

    @Override
    public int getCount() {
        return newsList==null?0:newsList.size();
    }

    @Override
    public Object getItem(int i) {
        return newsList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public int getViewTypeCount() {
        // Must cover the three values getItemViewType returns (0, 1, 2), since ListView uses them
        // to decide which recycled view it offers back to getView.
        return 3;
    }

    /**
     * Position 0 is always the header image (type 0). Other rows are type 2 only with exactly
     * three mini images and type 1 otherwise, so null, empty, one, two or four images all use the
     * single-image layout.
     */
    @Override
    public int getItemViewType(int position) {
        int currentType = 0;
        if (position == 0) {
            currentType = 0;
        } else {
            List<Image> list = newsList.get(position).getMiniimg();
            if(list == null||list.size() == 0){
                currentType = 1;
            }else{
                if(list.size() == 3){
                    currentType = 2;
                }else{
                    currentType = 1;
                }
            }
        }
        return currentType;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The type decides the layout, so a convertView arriving here was built by the same
        // builder and the tag cast inside each builder matches its holder.
        int type = getItemViewType(position);
        switch (type){
            case 0:
                convertView = createTopicHeaderView(position,convertView,parent);
                break;
            case 1:
                convertView = createImageItemView(position,convertView,parent);
                break;
            case 2:
                convertView = createThreeImageItemView(position,convertView,parent);
                break;

        }

        return convertView;
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        return createGroupHeaderView(position,convertView,parent);
    }

    @Override
    public long getHeaderId(int position) {
        // Taken from the entity; rows returning the same value share one sticky header, built by
        // getHeaderView.
        return newsList.get(position).getGroupId();
    }

    /**
     * 构造单图新闻条目
     */
    private View createImageItemView(int position, View convertView, ViewGroup parent) {
        // Views are looked up once per inflation and kept in the tag, so a reused row skips
        // findViewById.
        SingleImageHolder holder;

        if(convertView == null){
            convertView= LayoutInflater.from(context).inflate(R.layout.layout_topnews_item, parent,false);

            holder = new SingleImageHolder();
            holder.itemLayout = (LinearLayout) convertView.findViewById(R.id.ll_item1);
            holder.timeLayout = (LinearLayout) convertView.findViewById(R.id.ll_time);
            holder.topicView = (TextView) convertView.findViewById(R.id.tv_topic);
            holder.sourceView = (TextView) convertView.findViewById(R.id.tv_source);
            holder.timeView = (TextView) convertView.findViewById(R.id.tv_time);
            holder.image = (ImageView) convertView.findViewById(R.id.iv);
            holder.line = convertView.findViewById(R.id.line);
            holder.closeButton = (ImageView) convertView.findViewById(R.id.iv_close);
            convertView.setTag(holder);
        }else{
            holder = (SingleImageHolder) convertView.getTag();
        }

        holder.closeButton.setVisibility(View.GONE);  //隐藏关闭按钮

        //设置主题颜色值

        if (BaseApplication.isNightMode) {

            // A true BaseApplication.isNightMode selects the night_ resources. Both branches
            // set the same four properties, because a recycled view keeps whatever the previous
            // bind left.
            holder.itemLayout.setBackgroundResource(R.drawable.night_listview_item_backgroud);
            holder.sourceView.setTextColor(context.getResources().getColor(R.color.night_source));
            holder.timeView.setTextColor(context.getResources().getColor(R.color.night_source));
            holder.line.setBackgroundResource(R.drawable.night_line_backgroud);
        } else {
            holder.itemLayout.setBackgroundResource(R.drawable.listview_item_backgroud_day);
            holder.sourceView.setTextColor(context.getResources().getColor(R.color.day_source));
            holder.timeView.setTextColor(context.getResources().getColor(R.color.day_source));
            holder.line.setBackgroundResource(R.drawable.line_backgroud);
        }

        NewsEntity entity=  newsList.get(position);

        float density = context.getResources().getDisplayMetrics().density;
        int screenWidth = ScreenUtils.getScreenWidth(context);

        // 设置图片大小
        ViewGroup.LayoutParams lp = holder.image.getLayoutParams();
        // Width is 17/60 and height 17/80 of the screen width less 40 dp, a 4:3 box. At 1080 px
        // and density 3, the 960 px left gives 272 by 204. This runs on every bind.
        lp.width = (screenWidth - (int) (density * 40)) * 17 / 60;
        lp.height = (screenWidth - (int) (density * 40)) * 17 / 80;
        holder.image.setLayoutParams(lp);

        // The stored size (default 17) goes through dpToPx and is set in pixels.
        int spValue = PreferenceUtil.getInt(AppContext.getContext(), "text_size", 17);
        holder.topicView.setTextSize(TypedValue.COMPLEX_UNIT_PX, AppContext.dpToPx(spValue));
        holder.topicView.setText(entity.getTopic());
        holder.sourceView.setText(entity.getSource());

        // Only the title color depends on read state; source and time colors come from the
        // night/day block above.
        applyTopicColor(holder.topicView,entity);

        // ImageUrl stays empty for an entity with no mini images, and loadImage is still called
        // with it.
        String ImageUrl ="";
        if(entity.getMiniimg() != null && entity.getMiniimg().size() > 0){
            ImageUrl =(entity.getMiniimg()).get(0).getSrc();
        }

        if (BaseApplication.isNightMode) {
            // Night mode dims the image to 70% opacity. Day mode sets it back to full because a
            // recycled view may still carry the dimmed alpha.
            ViewHelper.setAlpha(holder.image, 0.7F);
            ImageLoader.loadImage(context, holder.image, ImageUrl, R.drawable.detail_backgroud_night);
        } else {
            ViewHelper.setAlpha(holder.image, 1.0F);
            ImageLoader.loadImage(context, holder.image, ImageUrl, R.drawable.detail_backgroud);
        }



        convertView.setVisibility(View.VISIBLE);
        // A new listener on every bind replaces the old one, so a recycled row opens the entity
        // now at this position.
        convertView.setOnClickListener(new NewsClickListener(position,holder.topicView));

        return convertView;
    }


    /**
     * 构造三图新闻条目
     */
    private View createThreeImageItemView(int position, View convertView, ViewGroup parent) {

        ThreeImageHolder holder;

        if(convertView == null){
            convertView= LayoutInflater.from(context).inflate(R.layout.layout_topnews3_item, parent,false);

            holder = new ThreeImageHolder();
            holder.itemLayout = (LinearLayout) convertView.findViewById(R.id.ll_item);
            holder.topicView = (TextView) convertView.findViewById(R.id.tv_topic);
            holder.sourceView = (TextView) convertView.findViewById(R.id.tv_source);
            holder.timeView = (TextView) convertView.findViewById(R.id.tv_time);
            holder.timeLayout = (LinearLayout) convertView.findViewById(R.id.ll_time);
            holder.firstImage = (ImageView) convertView.findViewById(R.id.iv1);
            holder.secondImage = (ImageView) convertView.findViewById(R.id.iv2);
            holder.thirdImage = (ImageView) convertView.findViewById(R.id.iv3);
            holder.closeButton = (ImageView) convertView.findViewById(R.id.iv_close);


            // 设置图片大小
            float density = context.getResources().getDisplayMetrics().density;
            int screenWidth = ScreenUtils.getScreenWidth(context);
            // Image sizes are set only when the view is inflated, and recycled views keep them.
            // Each image is a third by a quarter of the screen width less 40 dp, so 960 px gives
            // 320 by 240.
            ViewGroup.LayoutParams lp1 = holder.firstImage.getLayoutParams();
            lp1.width = (screenWidth - (int) (density * 40)) / 3;
            lp1.height = (screenWidth - (int) (density * 40)) / 4;
            holder.firstImage.setLayoutParams(lp1);

            ViewGroup.LayoutParams lp2 = holder.secondImage.getLayoutParams();
            lp2.width = (screenWidth - (int) (density * 40)) / 3;
            lp2.height = (screenWidth - (int) (density * 40)) / 4;
            holder.secondImage.setLayoutParams(lp2);

            ViewGroup.LayoutParams lp3 = holder.thirdImage.getLayoutParams();
            lp3.width = (screenWidth - (int) (density * 40)) / 3;
            lp3.height = (screenWidth - (int) (density * 40)) / 4;
            holder.thirdImage.setLayoutParams(lp3);

            holder.line = convertView.findViewById(R.id.line);
            convertView.setTag(holder);
        }else{
            holder = (ThreeImageHolder) convertView.getTag();
        }

        holder.closeButton.setVisibility(View.GONE);
        //设置主题颜色值

        if (BaseApplication.isNightMode) {

            holder.itemLayout.setBackgroundResource(R.drawable.night_listview_item_backgroud);
            holder.sourceView.setTextColor(context.getResources().getColor(R.color.night_source));
            holder.timeView.setTextColor(context.getResources().getColor(R.color.night_source));
            holder.line.setBackgroundResource(R.drawable.night_line_backgroud);
        } else {
            holder.itemLayout.setBackgroundResource(R.drawable.listview_item_backgroud_day);
            holder.sourceView.setTextColor(context.getResources().getColor(R.color.day_source));
            holder.timeView.setTextColor(context.getResources().getColor(R.color.day_source));
            holder.line.setBackgroundResource(R.drawable.line_backgroud);
        }

        NewsEntity entity=  newsList.get(position);

        applyTopicColor(holder.topicView,entity);

        // All three images are made visible on each bind.
        holder.firstImage.setVisibility(View.VISIBLE);
        holder.secondImage.setVisibility(View.VISIBLE);
        holder.thirdImage.setVisibility(View.VISIBLE);

        int spValue = PreferenceUtil.getInt(AppContext.getContext(), "text_size", 17);
        holder.topicView.setTextSize(TypedValue.COMPLEX_UNIT_PX, AppContext.dpToPx(spValue));
        holder.topicView.setText(entity.getTopic());
        holder.sourceView.setText(entity.getSource());


        // getItemViewType sends only entities with exactly three mini images here, so through
        // getView this check passes and indices 0 to 2 exist.
        if(entity.getMiniimg() != null && entity.getMiniimg().size() >= 3){
            if (BaseApplication.isNightMode) {
                ViewHelper.setAlpha(holder.firstImage, 0.7F);
                ViewHelper.setAlpha(holder.secondImage, 0.7F);
                ViewHelper.setAlpha(holder.thirdImage, 0.7F);
                ImageLoader.loadImage(context, holder.firstImage,
                        (entity.getMiniimg()).get(0).getSrc(), R.drawable.detail_backgroud_night);
                ImageLoader.loadImage(context, holder.secondImage,(entity.getMiniimg()).get(1).getSrc(), R.drawable.detail_backgroud_night);
                ImageLoader.loadImage(context, holder.thirdImage,
                        (entity.getMiniimg()).get(2).getSrc(), R.drawable.detail_backgroud_night);

            } else {
                ViewHelper.setAlpha(holder.firstImage, 1.0F);
                ViewHelper.setAlpha(holder.secondImage, 1.0F);
                ViewHelper.setAlpha(holder.thirdImage, 1.0F);
                ImageLoader.loadImage(context, holder.firstImage,
                        (entity.getMiniimg()).get(0).getSrc(), R.drawable.detail_backgroud);
                ImageLoader.loadImage(context, holder.secondImage,(entity.getMiniimg()).get(1).getSrc(), R.drawable.detail_backgroud);
                ImageLoader.loadImage(context, holder.thirdImage,
                        (entity.getMiniimg()).get(2).getSrc(), R.drawable.detail_backgroud);
            }

        }

        convertView.setVisibility(View.VISIBLE);
        convertView.setOnClickListener(new NewsClickListener(position,holder.topicView));

        return convertView;

    }

    /**
     * Builds the sticky group title from the entity's group name. Night mode uses a drawable
     * background and day mode uses a plain color.
     */
    private View createGroupHeaderView(int position, View convertView, ViewGroup parent) {
        GroupHeaderHolder holder;
        if(convertView == null) {
            holder =new GroupHeaderHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.news_topic_group_name, parent,false);
            holder.groupName = (TextView)convertView.findViewById(R.id.tv_group_name);
            convertView.setTag(holder);
        }else{
            holder = (GroupHeaderHolder) convertView.getTag();
        }

        if (BaseApplication.isNightMode) {

            holder.groupName.setTextColor(context.getResources().getColor(R.color.night_tv_topic));
            convertView.setBackgroundResource(R.drawable.night_listview_item_backgroud);
        } else {
            holder.groupName.setTextColor(context.getResources().getColor(R.color.color_4));
            convertView.setBackgroundColor(context.getResources().getColor(R.color.common_big_line_day));
        }


        holder.groupName.setText(newsList.get(position).getGroupName());

        // The header of the first group gets zero height so no title shows above the header image;
        // every other group header is 30 dp tall.
        if (position == 0) {
            holder.groupName.getLayoutParams().height = 0;
        } else {
            holder.groupName.getLayoutParams().height = (int) AppContext
                    .dpToPx(30);
        }
        return convertView;
    }


    /**
     * Builds the row-0 header. The image is full screen width and 9/16 of that in height, so 1080
     * px gives 607 after integer division. It loads from the first entity's getUrl(), whatever the
     * position.
     */
    private View createTopicHeaderView(int position, View convertView, ViewGroup parent) {
        ImageHeaderHolder holder;

        if(convertView == null){
            holder = new ImageHeaderHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.news_topic_detail_header,parent,false);
            holder.headerImage = (ImageView)convertView.findViewById(R.id.iv_header);
            convertView.setTag(holder);
        }else{
            holder = (ImageHeaderHolder)convertView.getTag();
        }

        android.view.ViewGroup.LayoutParams headerLayout = (android.view.ViewGroup.LayoutParams) holder.headerImage
                .getLayoutParams();
        headerLayout.width = (int) ScreenUtils.getScreenWidth(context);
        headerLayout.height = (int) (ScreenUtils.getScreenWidth(context)* 9 / 16);

        ImageLoader.loadImage(context, holder.headerImage, newsList.get(0).getUrl());
        return  convertView;
    }

    /**
     * An entity counts as read when its URL is non-empty and appears anywhere in the
     * news_ids_cache string. This is a substring test, with no parsing of the cache. Read titles
     * get the item_selected colors and others the normal title colors, each in night or day form.
     */
    private void applyTopicColor(TextView textView,NewsEntity entity){
        String newsIdsCache = CacheUtil.getString(AppContext.getContext(),
                "news_ids_cache", "");
        String url = entity.getUrl();
        if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(newsIdsCache)
                && newsIdsCache.contains(url)) {
            if (BaseApplication.isNightMode) {

                textView.setTextColor(context.getResources().getColor(R.color.item_selected_night));
            } else {
                textView.setTextColor(context.getResources().getColor(R.color.item_selected));
            }
        } else {
            if (BaseApplication.isNightMode) {
                textView.setTextColor(context.getResources().getColor(R.color.night_tv_topic));

            } else {
                textView.setTextColor(context.getResources().getColor(R.color.news_source_day));
            }
        }

    }

    /**
     * Keeps the row position and its title view as they were at bind time.
     */
    private class NewsClickListener implements View.OnClickListener {

        int position;
        TextView topicView;

        NewsClickListener(int position,TextView topicView){
            this.position = position;
            this.topicView = topicView;
        }

        @Override
        public void onClick(View v) {

            // The title switches to the read color at once, before the article opens.
            if (BaseApplication.isNightMode) {
                topicView.setTextColor(context.getResources().getColor(R.color.item_selected_night));

            } else {
                topicView.setTextColor(context.getResources().getColor(R.color.item_selected));
            }

            NewsEntity entity = newsList.get(position);
            // Built from the entity at click time. The image count is 0 when getMiniimg() is null,
            // and several other arguments are fixed zeros or empty strings.
            TopNewsInfo info = new TopNewsInfo(entity.getDate(), 0, entity.getLbimg(), entity.getMiniimg(),
                    entity.getMiniimg() == null ? 0 : entity.getMiniimg().size(), "", entity.getSource(), "", entity.getTopic(), entity.getType(),
                    entity.getUrl(), 0, 0, 0, 0, entity.getRecommendtype(),
                    "",entity.getPreload());

            // The position is passed on as a string.
            NewsJumpUtils.openNews(context, info, position+"", "", "");

        }
    }

    /**
     * Each holder keeps the child views found after inflation, and each builder stores its own
     * holder type in the view tag.
     */
    class ImageHeaderHolder{

        ImageView headerImage;
    }

    class GroupHeaderHolder{

        TextView groupName;
    }


    class ThreeImageHolder  {

        LinearLayout timeLayout;
        View line;
        LinearLayout itemLayout;
        TextView topicView;
        TextView sourceView;
        TextView timeView;
        ImageView firstImage;//第一张图片
        ImageView secondImage;//第二张图片
        ImageView thirdImage;//第三张
        ImageView closeButton;
    }



    class SingleImageHolder {

        LinearLayout timeLayout;
        LinearLayout itemLayout;
        TextView topicView; //主题
        TextView sourceView;//来源
        TextView timeView;//时间
        ImageView image;//图片
        ImageView closeButton;//关闭
        View line;
    }
}

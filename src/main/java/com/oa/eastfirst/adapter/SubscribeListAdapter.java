/*
 * Lists subscribable channel titles and shows each row as either subscribed or not, with a tap
 * target that switches its state. The constructor copies the initial titles into items, which
 * backs getCount, getItem and getTitle. subscribeTitles keeps the caller's list and is checked on
 * every getView call to pick the row's state and click listener. UnsubscribeClickListener reaches
 * back into this adapter's manager and contex fields. Colours and icons follow the global
 * BaseApplication.isNightMode flag, read at bind time, so a theme change shows only once rows are
 * bound again.
 */
package com.oa.eastfirst.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.yunnan.toutiao.R;

import com.oa.eastfirst.application.BaseApplication;
import com.oa.eastfirst.domain.TitleInfo;
import com.oa.eastfirst.support.ChannelManager2;
import com.oa.eastfirst.view.OnClickListener;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ResourceAsColor")
public class SubscribeListAdapter extends BaseAdapter {

    /**
     * 上下文
     */
    Context contex;
    /**
     * 频道管理对象
     */
    ChannelManager2 manager;
    /**
     * 源标题数据集
     */
    private List<TitleInfo> sourceTitles;
    /**
     * Rows shown by the adapter. It is a separate copy of the initial titles, so later changes to
     * the caller's list do not change the row count.
     */
    ArrayList<TitleInfo> items = new ArrayList<TitleInfo>();
    private ListView listView;
    /**
     * Caller's list of subscribed titles, kept by reference. getView tests membership with
     * contains, so a title counts as subscribed only if this list holds an equal TitleInfo. It
     * must be non-null before the first getView call.
     */
    List<TitleInfo> subscribeTitles;
    LayoutInflater mInflater;

    private OnClickListener mListener;

    private static final String TAG = null;

    public void setListener(OnClickListener mListener) {
        this.mListener = mListener;
    }

    /**
     * 构造函数
     *
     * @param context             上下文
     * @param initSubscribeTitles 初始订阅标题集
     * @param userSubscribeTitles 用户订阅标题集
     * @param listView            ListView
     */
    public SubscribeListAdapter(Context context, List<TitleInfo> initSubscribeTitles, List<TitleInfo> userSubscribeTitles, ListView listView) {
        this.contex = context;
        this.sourceTitles = initSubscribeTitles;
        // Shared channel manager; UnsubscribeClickListener calls removeChannel on it.
        manager = ChannelManager2.getInstance(context);
        this.listView = listView;
        // items is always non-null here, so a null initial list just leaves the adapter empty,
        // with getCount returning 0.
        if (items != null && initSubscribeTitles != null) {
            items.clear();
            items.addAll(initSubscribeTitles);
        }
        subscribeTitles = userSubscribeTitles;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int arg0) {
        return getTitle(arg0);
    }

    /**
     * Throws IndexOutOfBoundsException for any position outside 0..getCount()-1.
     */
    public TitleInfo getTitle(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int arg0) {
        return 0;
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public View getView(int position, View convertView, ViewGroup arg2) {
        SubscribeViewHolder vh;
        // A recycled row already carries its holder as its tag, so the lookups by id happen only
        // once per inflated row.
        if (convertView == null) {
            vh = new SubscribeViewHolder();
            convertView = mInflater.inflate(R.layout.activity_item_newssearch, null);
            // subtitle and title both look up tv_item_hotsub, so they are the same TextView: the
            // name is set through title and coloured through subtitle.
            vh.subtitle = (TextView) convertView.findViewById(R.id.tv_item_hotsub);
            vh.line = convertView.findViewById(R.id.v_line);
            vh.root = (RelativeLayout) convertView.findViewById(R.id.rl_item);
            vh.title = (TextView) convertView.findViewById(R.id.tv_item_hotsub);
            vh.icon = (ImageView) convertView.findViewById(R.id.iv_img_hot);
            vh.textLayout = (LinearLayout) convertView.findViewById(R.id.rl_text_item);
            convertView.setTag(vh);
        } else {
            vh = (SubscribeViewHolder) convertView.getTag();
        }
        final TitleInfo title = getTitle(position);
        vh.title.setText(title.getName());

        // The listener is replaced on every bind because a recycled row may have shown a title in
        // the other state. Example: a row first bound to a subscribed title and then recycled for
        // an unsubscribed one gets SubscribeClickListener and the add icon.
        if (subscribeTitles.contains(title)) {
            vh.textLayout.setOnClickListener(new UnsubscribeClickListener(this, title));
            vh.icon.setImageResource(R.drawable.subscribt_cancel_night);
            if (BaseApplication.isNightMode) {
                vh.icon.setImageResource(R.drawable.subscribt_cancel_white);
                // Root background, divider and text colour are set in every branch, so a recycled
                // row keeps no colours from the other theme or state.
                vh.root.setBackgroundResource(R.color.bg_news_night);
                vh.line.setBackgroundResource(R.color.mine_line_night);
                vh.subtitle.setTextColor(contex.getResources().getColor(R.color.tab_title_night));
            } else {
                vh.icon.setImageResource(R.drawable.subscribt_cancel_day);
                vh.root.setBackgroundResource(R.color.bg_news_day);
                vh.line.setBackgroundResource(R.color.mine_line_day);
                vh.subtitle.setTextColor(contex.getResources().getColor(R.color.font_login_black));
            }
        } else {
            vh.textLayout.setOnClickListener(new SubscribeClickListener(this, title));
            // BaseApplication.isNightMode selects the night resources when true and the day
            // resources when false.
            if (BaseApplication.isNightMode) {
                vh.icon.setImageResource(R.drawable.subscribt_add_night);
                vh.icon.setBackgroundResource(R.color.bg_news_night);
                vh.root.setBackgroundResource(R.color.bg_news_night);
                vh.line.setBackgroundResource(R.color.mine_line_night);
                vh.subtitle.setTextColor(contex.getResources().getColor(R.color.tab_title_night));
            } else {
                vh.icon.setImageResource(R.drawable.subscribt_add_day);
                vh.root.setBackgroundResource(R.color.bg_news_day);
                vh.line.setBackgroundResource(R.color.mine_line_day);
                vh.subtitle.setTextColor(contex.getResources().getColor(R.color.font_login_black));
            }
        }
        return convertView;
    }

    /**
     * Caches a row's child views and is stored as that row's tag.
     */
    class SubscribeViewHolder {

        ImageView icon;
        TextView subtitle;
        TextView title;
        LinearLayout textLayout;
        RelativeLayout root;
        View line;
    }

}

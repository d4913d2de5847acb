/*
 * Draws the row of category tabs as plain TextViews, highlighting the tab whose type matches the
 * keyword currently held in NewsRankView. Each tab carries its TitleInfo as its tag, and clicks
 * are routed through a CategoryTabClickListener to the listener set with setClickListener. The
 * colour chosen depends on both the selection and the night-mode flag in BaseApplication.
 */
package com.oa.eastfirst.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.yunnan.toutiao.R;

import com.oa.eastfirst.application.BaseApplication;
import com.oa.eastfirst.domain.TitleInfo;
import com.oa.eastfirst.util.AppContext;
import com.oa.eastfirst.view.NewsRankView;

import java.util.List;

/**
 *
 * 分类条适配器
 */
public class CategoryTabAdapter extends BaseAdapter {


    Context context;

    LayoutInflater inflater;
    /**
     * Recomputed on every getView from NewsRankView.keyWords, so the highlight follows that static
     * value each time the list is redrawn.
     */
    private String selectedType;
    /**
     * Receives every tab click; setClickListener must be called before any tab is clicked.
     */
    View.OnClickListener clickListener;
    List<TitleInfo> items;

    public CategoryTabAdapter(Context context, List<TitleInfo> items) {
        this.context = context;
        this.items = items;
        inflater = LayoutInflater.from(context);
    }


    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null for every position; the TitleInfo for a tab is reached through the view's
        // tag, set in getView.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view may still hold the previous tab's text, colour and listener, so every
        // property is set again below.
        View tabView = convertView == null ? new TextView(context) : convertView;
        TextView tabText = (TextView) tabView;
        tabText.setTextSize(15);
        tabText.setGravity(Gravity.CENTER);
        // The keyword "toutiao" is mapped to the type "all", so that keyword highlights the tab
        // whose type is "all"; any other keyword is compared directly.
        if (NewsRankView.keyWords.equals("toutiao")) {
            selectedType = "all";
        } else {
            selectedType = NewsRankView.keyWords;
        }

        if (selectedType.equals(items.get(position).getType())) {
            // When BaseApplication.isNightMode is true, night colours are used for both
            // selected and unselected tabs.
            if (BaseApplication.isNightMode) {
                tabText.setTextColor(AppContext.getColor(R.color.ranks_top_button_bg_night));
            } else {
                tabText.setTextColor(AppContext.getColor(R.color.main_red_day));

            }
        } else {
            if (BaseApplication.isNightMode) {
                tabText.setTextColor(AppContext.getColor(R.color.tab_title_night));
            } else {
                tabText.setTextColor(AppContext.getColor(R.color.font_login_black));
            }
        }
        tabText.setText(items.get(position).getName());
        // The tag is how the click listener's receiver finds which tab was pressed, because it is
        // handed only the TextView.
        tabText.setTag(items.get(position));
        // A fresh listener is attached on each bind; it forwards to clickListener with this tab's
        // TextView.
        tabView.setOnClickListener(new CategoryTabClickListener(this, tabText));
        return tabView;
    }

}

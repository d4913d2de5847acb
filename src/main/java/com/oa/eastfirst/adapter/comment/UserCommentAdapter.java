/*
 * Themes the rows of a user-comment list through a shared adapter base whose holder returns row
 * views by id. getAdapterView receives each row object, casts it to UserCommentInfo and passes it
 * to bindView. bindView sets the background, avatar alpha, name colour and divider colour from
 * BaseApplication.isNightMode. Both branches set all four values, so a recycled row keeps nothing
 * of the other theme.
 */
package com.oa.eastfirst.adapter.comment;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.yunnan.toutiao.R;

import com.nineoldandroids.view.ViewHelper;
import com.oa.eastfirst.application.BaseApplication;
import com.oa.eastfirst.base.BaseCommonAdapter;
import com.oa.eastfirst.base.BaseCommonViewHolder;
import com.oa.eastfirst.domain.bean.UserCommentInfo;

import java.util.List;

public class UserCommentAdapter extends BaseCommonAdapter {

    @Override
    public void getAdapterView(BaseCommonViewHolder holder, Object obj, int position) {
        // The cast means mData may hold only UserCommentInfo; any other element throws
        // ClassCastException here.
        UserCommentInfo mCommentInfo = (UserCommentInfo) obj;
        bindView(holder, mCommentInfo,position);
    }
    /**
     * mContext, mData and layoutId are passed to the base class unchanged.
     */
    public UserCommentAdapter(Context mContext, List mData, int layoutId) {
        super(mContext, mData, layoutId);
    }
    public void bindView(BaseCommonViewHolder holder, UserCommentInfo commentInfo, int position) {
        RelativeLayout layout_bg = (RelativeLayout) holder.getView(R.id.layout_bg);
        View line = holder.getView(R.id.line);
        ImageView avatar = (ImageView) holder.getView(R.id.iv_avatar);
        TextView username = (TextView) holder.getView(R.id.tv_name);
        if (BaseApplication.isNightMode) {
            layout_bg.setBackgroundResource(R.drawable.night_listview_item_backgroud);
            ViewHelper.setAlpha(avatar, 0.7f);
            username.setTextColor(Color.parseColor("#888888"));
            line.setBackgroundColor(Color.parseColor("#292929"));
        } else {
            layout_bg.setBackgroundResource(R.drawable.listview_item_backgroud_day);
            ViewHelper.setAlpha(avatar, 1.0f);
            username.setTextColor(Color.parseColor("#333333"));
            line.setBackgroundColor(Color.parseColor("#e3e3e3"));
        }
    }
}

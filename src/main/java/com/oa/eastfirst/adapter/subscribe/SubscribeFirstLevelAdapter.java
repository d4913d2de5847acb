/*
 * List adapter for first-level subscription categories that highlights one selected row. For each
 * row the base adapter calls getAdapterView, which casts the item and passes it to bindView.
 * bindView stores the row's views in fields, and updateColors styles them by the day or night flag
 * and by whether the row equals selectedPosition. The selected row gets the white background and
 * red text; the others get grey and black.
 */
package com.oa.eastfirst.adapter.subscribe;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.yunnan.toutiao.R;

import com.oa.eastfirst.application.BaseApplication;
import com.oa.eastfirst.base.BaseCommonAdapter;
import com.oa.eastfirst.base.BaseCommonViewHolder;
import com.oa.eastfirst.domain.bean.SubscribeFirstLevelInfo;

import java.util.List;

public class SubscribeFirstLevelAdapter extends BaseCommonAdapter {

    private LinearLayout bgLayout;
    private TextView categoryView;
    /**
     * Starts at 0, so the first row is highlighted until setSelectedPosition is called.
     */
    private int selectedPosition = 0;
    private Context context;

    @Override
    public void getAdapterView(BaseCommonViewHolder viewHolder, Object obj,
                               int position) {

        // Every list item must be a SubscribeFirstLevelInfo, or this cast throws.
        SubscribeFirstLevelInfo info = (SubscribeFirstLevelInfo) obj;

        bindView(viewHolder, info, position);

    }



    public SubscribeFirstLevelAdapter(Context context, List list, int layoutId) {
        super(context, list, layoutId);
        this.context = context;
    }

    public void bindView(BaseCommonViewHolder viewHolder, SubscribeFirstLevelInfo item,int position){

        // These fields hold only the row being bound; updateColors reads them, so it must run
        // after they are set here.
        categoryView = (TextView) viewHolder.getView(R.id.tv_catagory);
        bgLayout = (LinearLayout) viewHolder.getView(R.id.layout_bg);

        categoryView.setText(item.getTitle());
        updateColors(position);
    }

    private void updateColors(int position) {

        boolean isNight = BaseApplication.isNightMode;

        if(isNight){

            if(this.selectedPosition == position){
                bgLayout.setBackgroundColor(context.getResources().getColor(R.color.common_bg_white_night));
                categoryView.setTextColor(context.getResources().getColor(R.color.common_text_red_night));
            }else{
                bgLayout.setBackgroundColor(context.getResources().getColor(R.color.common_bg_grey_night));
                categoryView.setTextColor(context.getResources().getColor(R.color.common_text_black_night));
            }
        }else{
            if(this.selectedPosition == position){
                bgLayout.setBackgroundColor(context.getResources().getColor(R.color.common_bg_white_day));
                categoryView.setTextColor(context.getResources().getColor(R.color.common_text_red_day));
            }else{
                bgLayout.setBackgroundColor(context.getResources().getColor(R.color.common_bg_grey_day));
                categoryView.setTextColor(context.getResources().getColor(R.color.common_text_black_day));
            }
        }

    }

    /**
     * Only stores the index and does not redraw; rows take the new colors when they are next
     * bound, so the list has to be refreshed.
     */
    public void setSelectedPosition(int position) {

        this.selectedPosition = position;

    }

}

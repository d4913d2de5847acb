/*
 * Binds each TitleInfo row to its title text and an on/off switch icon. The whole row gets a
 * SwitchClickListener, which toggles and saves the selection and then calls back into
 * updateSwitchIcon.
 */
package com.oa.eastfirst.adapter;

import android.content.Context;
import android.widget.ImageView;

import cn.yunnan.toutiao.R;

import com.oa.eastfirst.application.BaseApplication;
import com.oa.eastfirst.base.BaseCommonAdapter;
import com.oa.eastfirst.base.BaseCommonViewHolder;
import com.oa.eastfirst.domain.TitleInfo;

import java.util.List;

public class TitleSwitchAdapter extends BaseCommonAdapter {

	Context context;
	public TitleSwitchAdapter(Context context, List datas, int layoutId) {
		super(context, datas, layoutId);

		this.context = context;
	}

	@Override
	public void getAdapterView(BaseCommonViewHolder holder, Object obj, int posion) {
		// The data list must hold TitleInfo objects, because any other element type fails this
		// cast.
		bindTitleItem(holder,(TitleInfo)obj,posion);
	}


	public void bindTitleItem(BaseCommonViewHolder holder, TitleInfo titleInfo, int position) {

		holder.setText(R.id.tv_title,titleInfo.getName());

		ImageView imageView = (ImageView) holder.getView(R.id.iv_switch);

		updateSwitchIcon(imageView,titleInfo);

		// A new listener is set on every bind, so a recycled row toggles the TitleInfo it shows
		// now.
		holder.getConvertView().setOnClickListener(new SwitchClickListener(this, titleInfo, imageView));

	}


	/**
	 * A selected value of 1 shows the open icon for night or day. Any other value shows
	 * down_night_off in both modes.
	 */
	final void updateSwitchIcon(ImageView imageView,TitleInfo titleInfo){
		if(titleInfo.getSelected() == 1){
			if (BaseApplication.isNightMode) {
				imageView.setImageResource(R.drawable.down_night_open);

			} else {
				imageView.setImageResource(R.drawable.down_day_open);
			}
		}else{
			imageView.setImageResource(R.drawable.down_night_off);
		}
	}



}

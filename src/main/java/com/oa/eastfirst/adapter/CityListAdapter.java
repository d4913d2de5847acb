/*
 * Binds a list of CityModel entries to rows that each show the entry's getCity text, and keeps the
 * row's TextView as its tag so a reused row skips the lookup.
 */
package com.oa.eastfirst.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.yunnan.toutiao.R;

import com.oa.eastfirst.domain.CityModel;

import java.util.List;

/**
 * 城市列表适配器: one row (item_city_list) per city or district, showing its name.
 */
public class CityListAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<CityModel> cityList;

	public CityListAdapter(Context context, List<CityModel> cityList) {
		inflater = LayoutInflater.from(context);
		this.cityList = cityList;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the list shows no rows instead of failing.
		return cityList == null ? 0 : cityList.size();
	}

	@Override
	public Object getItem(int position) {
		// Only asked for positions below getCount, so the list is non-null here.
		return cityList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView cityName;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_city_list, parent, false);
			cityName = (TextView) convertView.findViewById(R.id.tv_city_name);
			// The TextView itself is the tag, so a recycled row needs no findViewById.
			convertView.setTag(cityName);
		} else {
			cityName = (TextView) convertView.getTag();
		}
		cityName.setText(cityList.get(position).getCity());
		return convertView;
	}
}

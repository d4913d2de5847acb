package com.oa.eastfirst.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import cn.yunnan.toutiao.R;

import com.oa.eastfirst.base.BaseActivity;
import com.oa.eastfirst.domain.CityModel;
import com.oa.eastfirst.support.ThreadPools;

import java.util.List;

/**
 * 城市列表: lists the cities or districts of the district table under one region and returns the
 * tapped one (extras "cityName", "cityCode") to the caller.
 * Extras: "name" = the province or city whose entries are listed (cityType), "searchType" =
 * "province", "municipality" or anything else for a city's districts (cityFilter), as in
 * DistrictDao.getCitiesByType.
 */
public class CityListActivity extends BaseActivity {

	ListView cityListView;
	List<CityModel> cityList;
	String cityType;
	String cityFilter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_city_list);
		cityType = getIntent().getStringExtra("name");
		cityFilter = getIntent().getStringExtra("searchType");
		((TextView) findViewById(R.id.tv_title)).setText(cityType);
		findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		cityListView = (ListView) findViewById(R.id.listview);
		cityListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				CityModel city = cityList.get(position);
				Intent data = new Intent();
				data.putExtra("cityName", city.getCity());
				data.putExtra("cityCode", city.getNumber());
				setResult(RESULT_OK, data);
				finish();
			}
		});
		// CityLoadTask reads the table off the UI thread, then CityAdapterTask sets the adapter.
		ThreadPools.getExecutor().execute(new CityLoadTask(this));
	}
}

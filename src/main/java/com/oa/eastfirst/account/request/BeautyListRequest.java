/*
 * Fetches one channel page through InformationApi with Retrofit and passes the result to the
 * AccountCallback. A missing body or data list gives onError(0), and a transport failure gives
 * onNotWorkError. Otherwise, type "meinv" converts each NewsEntity to a BeautyInfo, and any other
 * type builds a NewsSearchInfo. Each converted item carries the page's endKey and newKey so that
 * the caller can ask for the next page.
 */
package com.oa.eastfirst.account.request;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.oa.eastfirst.account.http.callback.AccountCallback;
import com.oa.eastfirst.api.InformationApi;
import com.oa.eastfirst.domain.BeautyInfo;
import com.oa.eastfirst.domain.InformationEntity;
import com.oa.eastfirst.domain.NewsEntity;
import com.oa.eastfirst.domain.NewsSearchInfo;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 按频道类型取一页（InformationApi.fetchNewsByChannel）。类型 meinv 的结果为 List&lt;BeautyInfo&gt;，
 * 其余为 NewsSearchInfo；每条都带这一页的 endKey/newKey。
 */
public class BeautyListRequest {
	private Context context;
	private String endKey;
	private String newKey;
	private String page;
	private String count;
	private String type;
	private AccountCallback callback;

	public BeautyListRequest(Context context, String endKey, String newKey, String page, String count, String type,
			AccountCallback callback) {
		this.context = context;
		this.endKey = endKey;
		this.newKey = newKey;
		this.page = page;
		this.count = count;
		this.type = type;
		this.callback = callback;
	}

	public void send() {
		new InformationApi().fetchNewsByChannel(context, new Callback<InformationEntity>() {
			@Override
			public void onResponse(Call<InformationEntity> call, Response<InformationEntity> response) {
				InformationEntity entity = response.body();
				// A non-2xx response also lands here, since Retrofit leaves body() null for it.
				if (entity == null || entity.getData() == null) {
					callback.onError(0);
				} else if ("meinv".equals(type)) {
					callback.OnSucess(toBeauties(entity));
				} else {
					callback.OnSucess(toSearchInfo(entity));
				}
			}

			@Override
			public void onFailure(Call<InformationEntity> call, Throwable t) {
				callback.onNotWorkError();
			}
		}, endKey, newKey, page, count, type);
	}

	List<BeautyInfo> toBeauties(InformationEntity entity) {
		Gson gson = new Gson();
		List<BeautyInfo> list = new ArrayList<BeautyInfo>();
		for (NewsEntity news : entity.getData()) {
			// Round-trips through Gson: the entity becomes a JSON tree, the two key properties are
			// added, and the tree is read back as a BeautyInfo, so fields match by their JSON
			// names.
			JsonObject json = gson.toJsonTree(news).getAsJsonObject();
			json.addProperty("endKey", entity.getEndkey());
			json.addProperty("newKey", entity.getNewkey());
			list.add(gson.fromJson(json, BeautyInfo.class));
		}
		return list;
	}

	NewsSearchInfo toSearchInfo(InformationEntity entity) {
		List<NewsSearchInfo.NewsData> list = new ArrayList<NewsSearchInfo.NewsData>();
		for (NewsEntity news : entity.getData()) {
			// The seventh argument, which NewsListRequest reads from bigpic, is fixed at 0 here.
			NewsSearchInfo.NewsData data = new NewsSearchInfo.NewsData(news.getUrl(), news.getTopic(),
					news.getSource(), news.getDate(), news.getTs(), news.getMiniimg(), 0, news.getType(),
					news.getPreload());
			data.setKeys(entity.getEndkey(), entity.getNewkey());
			list.add(data);
		}
		NewsSearchInfo info = new NewsSearchInfo();
		info.setStkey(entity.getStkey());
		info.setLastcol(entity.getLastcol());
		info.setSplitwordsarr(entity.getSplitwordsarr());
		// The split-word list is set empty rather than parsed from splitwordsarr.
		info.setSplitWordList(new ArrayList<String>());
		info.setNewsList(list);
		return info;
	}
}

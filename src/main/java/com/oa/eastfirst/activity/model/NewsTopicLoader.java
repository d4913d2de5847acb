/*
 * Loads a news topic over Retrofit and turns it into a flat list of NewsEntity items for a
 * NewsListView. loadTopic enqueues the request, and NewsTopicCallback passes the body back to
 * onTopicLoaded. That method walks every group's news list and keeps only entries whose load key
 * is 1 or 3. Each kept entry gets its fields, up to three images and its group's name and id. The
 * view then receives the list, the topic name and the first main-news image.
 */
package com.oa.eastfirst.activity.model;

import android.text.TextUtils;

import com.oa.eastfirst.activity.presenter.view.NewsListView;
import com.oa.eastfirst.domain.Image;
import com.oa.eastfirst.domain.NewsEntity;
import com.oa.eastfirst.domain.beans.NewsTopicInfos;
import com.oa.eastfirst.http.api.ApiService;
import com.oa.eastfirst.http.api.RetrofitClient;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public class NewsTopicLoader {
    /**
     * Set once by the constructor. NewsTopicCallback checks it for null before delivering any
     * result.
     */
    NewsListView apiCallback;

    public NewsTopicLoader(NewsListView cb) {
        apiCallback = cb;
    }

    public void loadTopic(String topicId) {
        ApiService service = RetrofitClient.create2(ApiService.class);
        Call<NewsTopicInfos> call = service.fetchTopics(topicId);
        call.enqueue(new NewsTopicCallback(this));
    }

    public void onTopicLoaded(NewsTopicInfos data) {
        // A null body, as Retrofit gives for unsuccessful responses, reaches the view as a null
        // list with an empty title and image.
        if (data == null) {
            // 加载主题失败
            apiCallback.showNews(null, "", "");
            return;
        }
        List<NewsEntity> entities = new ArrayList<NewsEntity>();
        List<NewsTopicInfos.ListInfo> groups = data.getList_info();
        List<NewsTopicInfos.MainNewsInfo> mns = data.getMain_news_info();
        String topimg = "";
        if (mns != null && mns.size() > 0) {
            topimg = mns.get(0).getImg1();
        }
        // With no groups, the view still gets the topic name and header image, but a null list
        // instead of an empty one.
        if (groups == null || groups.size() == 0) {
            apiCallback.showNews(null, data.getName(), topimg);
            return;
        }
        for (int i = 0; i < groups.size(); i++) {
            NewsTopicInfos.ListInfo group = groups.get(i);
            List<NewsTopicInfos.ListInfo.SNewsList> sNewsLists = group.getS_news_list();
            // A group without a news list is skipped rather than ending the loop.
            if (sNewsLists == null) {
                continue;
            }
            for (int j = 0; j < sNewsLists.size(); j++) {
                NewsTopicInfos.ListInfo.SNewsList sNewsList = sNewsLists.get(j);
                int key = sNewsList.getNews_load_key();
                if (key != 1 && key != 3) {
                    continue;
                }
                NewsEntity news = new NewsEntity();
                news.setUrl(sNewsList.getUrl());
                news.setTopic(sNewsList.getTitle());
                news.setSource(sNewsList.getSource());
                news.setDate(sNewsList.getTime());
                news.setGroupName(group.getName());
                // Both parses share one try block. If preload is not a number, for example "abc",
                // the group id is never set either, but the entry is still added.
                try {
                    news.setPreload(Integer.parseInt(sNewsList.getPreload()));
                    news.setGroupId(Integer.parseInt(group.getId()));
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                List<Image> miniList = new ArrayList<Image>();
                // Images are added in order and blank ones are skipped. For example, an empty img1
                // and a set img2 yield a one-element list holding img2.
                if (!TextUtils.isEmpty(sNewsList.getImg1())) {
                    Image image1 = new Image();
                    image1.setSrc(sNewsList.getImg1());
                    miniList.add(image1);
                }
                if (!TextUtils.isEmpty(sNewsList.getImg2())) {
                    Image image2 = new Image();
                    image2.setSrc(sNewsList.getImg2());
                    miniList.add(image2);
                }
                if (!TextUtils.isEmpty(sNewsList.getImg3())) {
                    Image image3 = new Image();
                    image3.setSrc(sNewsList.getImg3());
                    miniList.add(image3);
                }
                news.setMiniimg(miniList);
                entities.add(news);
            }
        }
        apiCallback.showNews(entities, data.getName(), topimg);
    }
}

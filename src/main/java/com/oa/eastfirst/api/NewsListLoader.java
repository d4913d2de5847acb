/*
 * Requests a news list for one article URL and turns the JSON reply into TopNewsInfo items for an
 * AccountCallback. loadNews stores the context, article, type and callback in fields and builds a
 * NewsListCallback around this loader. requestNews then posts the url, the type and the common
 * parameters through CommentPoster to ApiUrls.checkNewsUrl. When the reply arrives,
 * NewsListCallback calls parseNewsList, which builds the list, passes it through PreloadController
 * and reports OnSucess or onError.
 */
package com.oa.eastfirst.api;

import com.oa.eastfirst.util.QidHelper;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.oa.eastfirst.account.http.callback.AccountCallback;
import com.oa.eastfirst.account.http.callback.FinishListener;
import com.oa.eastfirst.account.http.CommentPoster;
import com.oa.eastfirst.account.request.CommonParamsRequest;
import com.oa.eastfirst.account.request.AccountManager;
import com.oa.eastfirst.config.AppConfig;
import com.oa.eastfirst.config.ApiUrls;
import com.oa.eastfirst.config.ConfigInitializer;
import com.oa.eastfirst.domain.Image;
import com.oa.eastfirst.domain.LoginInfo;
import com.oa.eastfirst.domain.TopNewsInfo;
import com.oa.eastfirst.news.cache.PreloadController;
import com.oa.eastfirst.util.AppContext;
import com.oa.eastfirst.util.DeviceUtil;
import com.oa.eastfirst.util.PreferenceUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class NewsListLoader extends CommonParamsRequest {

    /**
     * Receives the parsed list or the error from parseNewsList; when null, the outcome is dropped
     * silently.
     */
    private AccountCallback callback;

    private String newsType;
    private FinishListener responseListener;
    /**
     * Fixed endpoint that requestNews posts to.
     */
    private String apiUrl = ApiUrls.checkNewsUrl;

    private Context context;
    private TopNewsInfo newsInfo;
    private List<TopNewsInfo> newsList;

    /**
     * The response handler is built by every loadNews call, after the context and callback are
     * assigned, so each request's handler holds that request's values. parseNewsList reads
     * this.callback when it runs.
     */
    public NewsListLoader() {
    }

    public void loadNews(Context context, TopNewsInfo newsInfo, String type, AccountCallback callback) {
        this.newsInfo = newsInfo;
        this.callback = callback;
        // Only the application context is kept. A null context throws here, after newsInfo and
        // callback have already been replaced.
        this.context = context.getApplicationContext();
        this.newsType = type;
        // requestNews posts with responseListener, so this assignment must come before it.
        responseListener = new NewsListCallback(this, this.context, callback);
        requestNews();
    }


    /**
     * Parameters go in this order: url, type, whatever the superclass adds, then the tab-joined
     * "param" value. newsInfo must be non-null or getUrl throws.
     */
    private void requestNews() {
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("url", newsInfo.getUrl()));
        params.add(new BasicNameValuePair("type", newsType));
        appendCommonParams(context, params);
        new CommentPoster(context, apiUrl, params).post(responseListener);
    }

    @Override
    protected void appendCommonParams(Context context, List<NameValuePair> params) {
        // Superclass parameters are added first, so "param" is always the last pair.
        super.appendCommonParams(context, params);
        String appName = ConfigInitializer.appName;
        String appId = ConfigInitializer.appId;
        String qid = QidHelper.getQid(context);
        String imei = PreferenceUtil.getString(AppContext.getContext(), "app_qid", null);
        String channelId = AppConfig.channel;
        String macAddress = DeviceUtil.getMacAddress(context);
        // If getOsVersion returns "9", osName is "Android9".
        String osName = "Android" + DeviceUtil.getOsVersion();
        String screenSize = DeviceUtil.getScreenSize(context);
        LoginInfo loginInfo = AccountManager.getInstance(context).getLoginInfo(context);
        // Stays empty when nobody is logged in, so the accid slot in "param" is blank.
        String accid = "";
        if (loginInfo != null) {
            accid = loginInfo.getAccid();
        }
        String ipAddress = DeviceUtil.getIpAddress(context);
        // Joins ten values with tabs in a fixed order: appName, appId, qid, imei, channel, MAC,
        // OS, accid, IP, screen size. StringBuilder writes a null String as the text "null", so a
        // missing value still keeps its slot. Inserting a value shifts every later field.
        StringBuilder str = new StringBuilder();
        str.append(appName);
        str.append("\t");
        str.append(appId);
        str.append("\t");
        str.append(qid);
        str.append("\t");
        str.append(imei);
        str.append("\t");
        str.append(channelId);
        str.append("\t");
        str.append(macAddress);
        str.append("\t");
        str.append(osName);
        str.append("\t");
        str.append(accid);
        str.append("\t");
        str.append(ipAddress);
        str.append("\t");
        str.append(screenSize);
        params.add(new BasicNameValuePair("param", str.toString()));
    }

    /**
     * Called from NewsListCallback for each reply. Without "data", newsList is null, the size call
     * below throws, and the catch reports onError.
     */
    final void parseNewsList(JSONObject result) {
        try {
            if (result.has("stat")) {
                result.getString("stat");
            }
            // Reset on every reply, so a previous request's list never survives into this one.
            newsList = null;
            if (result.has("data")) {
                JSONArray newslist = result.getJSONArray("data");
                newsList = new ArrayList<>();
                for (int i = 0; i < newslist.length(); i++) {
                    // Each item starts from these defaults, and a missing key keeps its default.
                    // For example, no "recommendtype" leaves "-1". No "type" leaves "", while a
                    // present but empty "type" becomes "unknow". A key of the wrong kind, such as
                    // text where getInt expects a number, throws and aborts the whole list.
                    int hotnews = 0;
                    int isnxw = 0;
                    int des_isJian = 0;
                    int des_isvideo = 0;
                    String topic = "";
                    String rowkey = "";
                    String recommendtype = "-1";
                    int miniImg_size = 0;
                    String source = "";
                    String date = "";
                    String type = "";
                    String url = "";
                    int ispicnews = 0;
                    List<Image> miniImages = null;
                    List<Image> images = null;
                    int preload = 0;
                    // getJSONObject throws if an entry is not an object, which ends the whole
                    // parse in onError rather than skipping that one item.
                    JSONObject jsonobj = newslist.getJSONObject(i);
                    if (jsonobj.has("hotnews")) {
                        hotnews = jsonobj.getInt("hotnews");
                    }
                    if (jsonobj.has("isnxw")) {
                        isnxw = jsonobj.getInt("isnxw");
                    }
                    if (jsonobj.has("isJian")) {
                        des_isJian = jsonobj.getInt("isJian");
                    }
                    if (jsonobj.has("isvideo")) {
                        des_isvideo = jsonobj.getInt("isvideo");
                    }
                    if (jsonobj.has("topic")) {
                        topic = jsonobj.getString("topic");
                    }

                    if (jsonobj.has("rowkey")) {
                        rowkey = jsonobj.getString("rowkey");
                    }

                    if (jsonobj.has("recommendtype")) {
                        recommendtype = jsonobj.getString("recommendtype");
                    }
                    if (jsonobj.has("miniimg_size")) {
                        miniImg_size = jsonobj.getInt("miniimg_size");
                    }

                    if (jsonobj.has("source")) {
                        source = jsonobj.getString("source");
                    }

                    if (jsonobj.has("date")) {
                        date = jsonobj.getString("date");
                    }

                    if (jsonobj.has("type")) {
                        type = jsonobj.getString("type");
                        if (TextUtils.isEmpty(type)) {
                            type = "unknow";
                        }
                    }
                    if (jsonobj.has("url")) {
                        url = jsonobj.getString("url");
                    }

                    if (jsonobj.has("ispicnews")) {
                        ispicnews = jsonobj.getInt("ispicnews");
                    }
                    if (jsonobj.has("preload")) {
                        preload = jsonobj.getInt("preload");
                    }
                    // Missing image keys default to src "" and a 0x0 size. An empty "miniimg"
                    // array yields an empty list, which the check below treats like a missing one.
                    if (jsonobj.has("miniimg")) {
                        miniImages = new ArrayList<Image>();
                        JSONArray miniimgs = jsonobj.getJSONArray("miniimg");
                        for (int j = 0; j < miniimgs.length(); j++) {
                            JSONObject miniimgobj = miniimgs.getJSONObject(j);
                            String src = "";
                            int imgwidth = 0;
                            int imgheight = 0;
                            if (miniimgobj.has("src")) {
                                src = miniimgobj.getString("src");
                            }

                            if (miniimgobj.has("imgwidth")) {
                                imgwidth = miniimgobj.getInt("imgwidth");
                            }

                            if (miniimgobj.has("imgheight")) {
                                imgheight = miniimgobj.getInt("imgheight");
                            }
                            Image image = new Image(imgwidth, imgheight, src);
                            miniImages.add(image);
                        }
                    }
                    // Built the same way as the mini images above.
                    if (jsonobj.has("lbimg")) {
                        images = new ArrayList<Image>();
                        JSONArray lbimg = jsonobj.getJSONArray("lbimg");
                        for (int j = 0; j < lbimg.length(); j++) {
                            JSONObject lbobj = lbimg.getJSONObject(j);
                            String src = "";
                            int imgwidth = 0;
                            int imgheight = 0;
                            if (lbobj.has("src")) {
                                src = lbobj.getString("src");
                            }

                            if (lbobj.has("imgwidth")) {
                                imgwidth = lbobj.getInt("imgwidth");
                            }

                            if (lbobj.has("imgheight")) {
                                imgheight = lbobj.getInt("imgheight");
                            }
                            Image image = new Image(imgwidth, imgheight, src);
                            images.add(image);
                        }
                    }
                    // An item is kept only when both lists hold at least one image. For example,
                    // two mini images but no "lbimg" key logs and skips the item, so newsList can
                    // be shorter than "data" or even empty.
                    if (images == null || images.size() <= 0 || miniImages == null || miniImages.size() <= 0) {
                        Log.e("tag", "数据错误==========>");
                        continue;
                    }
                    // TopNewsInfo's constructor takes its arguments by position, including the two
                    // "" constants, so keep the order aligned when adding fields.
                    TopNewsInfo bean = new TopNewsInfo(date, ispicnews, images, miniImages, miniImg_size, rowkey, source, "", topic, type, url, hotnews, isnxw, des_isJian, des_isvideo,recommendtype,"",preload);
                    newsList.add(bean);
                }
            }
            PreloadController<TopNewsInfo> preloadController = new PreloadController<>();
            // Covers the whole list, from index 0 to its size, before the callback sees it.
            preloadController.fillNewsList(newsList, null, 0, newsList.size());
            // An empty list after skipping every item is still reported through OnSucess.
            if(callback!=null){
                callback.OnSucess(newsList);
            }
        } catch (Exception e) {
            if(callback!=null){
                callback.onError();
            }
            e.printStackTrace();
            System.out.println("json格式错误");
            System.out.println("result:" + result);
        }
    }

}

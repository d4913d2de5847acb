/*
 * Declares the Retrofit calls the app makes, each taking its address through @Url, so the address
 * is chosen per call and a relative one is resolved against the base URL. Methods marked
 * @FormUrlEncoded send their @Field values as a form POST body, while GET methods put @Query
 * values on the query string; Retrofit leaves out any field or query whose value is null. The key
 * sent is the annotation string, not the Java parameter name, and it is case-sensitive. Methods
 * returning ResponseBody hand back raw bytes, and every other return type is built from the JSON
 * reply by the converter of the instance.
 */
package com.oa.eastfirst.http.api;

import com.oa.eastfirst.domain.ActivityEntity1;
import com.oa.eastfirst.domain.BonusTaskEntity;
import com.oa.eastfirst.domain.DivideRewardsEntity;
import com.oa.eastfirst.domain.GetBonusEntity;
import com.oa.eastfirst.domain.GetGiftBagEntity;
import com.oa.eastfirst.domain.InformationEntity;
import com.oa.eastfirst.domain.InviteFriendBonusEntity;
import com.oa.eastfirst.domain.LucklyBagEntity;
import com.oa.eastfirst.domain.LucklyBagStatusEntity;
import com.oa.eastfirst.domain.ReviewInfo;
import com.oa.eastfirst.domain.SignEntity;
import com.oa.eastfirst.domain.SimpleHttpResposeEntity;
import com.oa.eastfirst.domain.SimpleHttpResposeEntity1;
import com.oa.eastfirst.domain.TitleInfo;
import com.oa.eastfirst.domain.bean.AoYunModelInfo;
import com.oa.eastfirst.domain.bean.FeedbackInfo;
import com.oa.eastfirst.domain.bean.InviteFriendAwardInfo;
import com.oa.eastfirst.domain.bean.InviteFriendCheckInfo;
import com.oa.eastfirst.domain.bean.NewsBreakfastInfo;
import com.oa.eastfirst.domain.bean.SubscribeFirstLevelInfo;
import com.oa.eastfirst.domain.bean.TimestampInfo;
import com.oa.eastfirst.domain.beans.NewsTopicInfos;
import com.oa.eastfirst.domain.beans.OffLineNewsInfos;
import com.oa.eastfirst.domain.beans.RelevantVideoInfos;

import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Url;

/**
 * @Description: 所有请求接口, 有新接口可以添加
 */
public interface ApiService {

    /**
     * Plain GET of any address with the body left unparsed; the ResponseBody must be closed or
     * fully read by the caller.
     */
    @GET
    Call<ResponseBody> fetchRaw(@Url String url);

    /**
     * Form POST carrying only accid; the JSON reply is mapped onto InviteFriendCheckInfo.
     */
    @FormUrlEncoded
    @POST
    Call<InviteFriendCheckInfo> checkInviteFriend(@Url String url, @Field("accid") String accid);

    /**
     * Posts rowkey and param and hands the reply back raw, so any parsing is the caller's.
     */
    @FormUrlEncoded
    @POST
    Call<ResponseBody> reportRow(@Url String url, @Field("rowkey") String rowkey, @Field("param") String param);

    /**
     * Sends accid, code and imei together; a null among them drops that key from the form rather
     * than sending it empty.
     */
    @FormUrlEncoded
    @POST
    Call<InviteFriendAwardInfo> claimInviteAward(@Url String url, @Field("accid") String accid, @Field("code") String code, @Field("imei") String imei);

    /**
     * The key plantform is sent exactly as spelled, so changing the annotation changes what the
     * server receives.
     */
    @FormUrlEncoded
    @POST
    Call<ActivityEntity1> fetchActivity(@Url String url, @Field("appver") String appver, @Field("qid") String qid, @Field("oem") String oem, @Field("plantform") String plantform);

    @FormUrlEncoded
    @POST
    Call<InformationEntity> fetchInformationByType(@Url String url, @Field("pgtype") String pgtype, @Field("newstype") String newstype,
            @Field("url") String newsUrl, @Field("pgnum") String pgnum, @Field("param") String param);

    /**
     * Feedback text, contact and device details go in one form body; every value is a string, so
     * numbers such as a version are formatted by the caller.
     */
    @FormUrlEncoded
    @POST
    Call<FeedbackInfo> submitFeedback(@Url String url, @Field("suggestMsg") String suggestMsg, @Field("contactWay") String contactWay, @Field("systemVersion") String systemVersion,
            @Field("phoneModel") String phoneModel, @Field("appVersion") String appVersion, @Field("phoneNum") String phoneNum);

    /**
     * appver here is a field the caller fills in, like the other values in this form.
     */
    @FormUrlEncoded
    @POST
    Call<OffLineNewsInfos> fetchOfflineNews(@Url String url, @Field("type") String type, @Field("num") String num, @Field("ime") String ime, @Field("apptypeid") String apptypeid,
            @Field("appver") String appver, @Field("position") String position, @Field("param") String param);

    /**
     * The reply must be a top-level JSON array, which Gson turns into a List of TitleInfo; a
     * top-level object fails conversion.
     */
    @FormUrlEncoded
    @POST
    Call<List<TitleInfo>> fetchTitles(@Url String url, @Field("ime") String ime, @Field("appqid") String appqid, @Field("apptypeid") String apptypeid, @Field("ver") String ver,
            @Field("os") String os, @Field("ttaccid") String ttaccid, @Field("AndroidId") String androidId, @Field("city") String city, @Field("appver") String appver);

    /**
     * Paged news request: startkey, newkey, pgnum and idx are sent as given, so the paging state
     * lives with the caller.
     */
    @FormUrlEncoded
    @POST
    Call<InformationEntity> fetchNewsPage(@Url String url, @Field("startkey") String startkey, @Field("newkey") String newkey, @Field("pgnum") String pgnum, @Field("idx") String idx,
            @Field("type") String type, @Field("ime") String ime, @Field("key") String key, @Field("apptypeid") String apptypeid, @Field("appver") String appver, @Field("position") String position,
            @Field("param") String param);

    /**
     * fr_url, gg_url and gg_id are the wire keys for frUrl, ggUrl and ggId; the reply is read as
     * SimpleHttpResposeEntity.
     */
    @FormUrlEncoded
    @POST
    Call<SimpleHttpResposeEntity> submitSoftInfo(@Url String url, @Field("softtype") String softtype, @Field("softname") String softname, @Field("fr_url") String frUrl,
            @Field("gg_url") String ggUrl, @Field("gg_id") String ggId, @Field("ime") String ime, @Field("appqid") String appqid, @Field("apptypeid") String apptypeid, @Field("ver") String ver,
            @Field("os") String os, @Field("ttaccid") String ttaccid, @Field("appver") String appver, @Field("deviceid") String deviceid);

    /**
     * Several keys here start with a capital, such as Device, Softid and UID, and they are sent in
     * that exact case alongside lowercase ones like ime.
     */
    @FormUrlEncoded
    @POST
    Call<InformationEntity> fetchSoftNews(@Url String url, @Field("softtype") String softtype, @Field("softname") String softname, @Field("os_type") String osType, @Field("ime") String ime,
            @Field("ver") String ver, @Field("appqid") String appqid, @Field("Device") String device, @Field("Softid") String softId, @Field("SoftVer") String softVer, @Field("UID") String uid,
            @Field("AndroidId") String androidId, @Field("ttloginid") String ttloginid, @Field("keywords") String keywords, @Field("stkey") String stkey, @Field("lastcol") String lastcol,
            @Field("splitwordsarr") String splitwordsarr, @Field("maintype") String maintype);

    /**
     * An event report whose reply comes back raw; the caller still closes the body even when the
     * content is not needed.
     */
    @FormUrlEncoded
    @POST
    Call<ResponseBody> reportNewsEvent(@Url String url, @Field("labeltype") String labeltype, @Field("newstype") String newstype, @Field("parenturl") String parenturl,
            @Field("url") String newsUrl, @Field("ishot") String ishot, @Field("isrecommend") String isrecommend, @Field("recommendtype") String recommendtype, @Field("pgnum") String pgnum,
            @Field("pgnewsidx") String pgnewsidx, @Field("newsidx") String newsidx, @Field("browser_type") String browserType, @Field("position") String position, @Field("reason") String reason,
            @Field("softtype") String softtype, @Field("softname") String softname, @Field("ime") String ime, @Field("appqid") String appqid, @Field("apptypeid") String apptypeid,
            @Field("ver") String ver, @Field("os") String os, @Field("ttaccid") String ttaccid, @Field("appver") String appver, @Field("deviceid") String deviceid);

    /**
     * All of these values, from qid through userpic, are posted as one form, and the parsed reply
     * is a ReviewInfo.
     */
    @FormUrlEncoded
    @POST
    Call<ReviewInfo> submitComment(@Url String url, @Field("qid") String qid, @Field("uid") String uid, @Field("loginid") String loginid, @Field("softtype") String softtype,
            @Field("softname") String softname, @Field("newstype") String newstype, @Field("from") String from, @Field("to") String to, @Field("os_type") String osType,
            @Field("browser_type") String browserType, @Field("pixel") String pixel, @Field("ime") String ime, @Field("idx") String idx, @Field("ishot") String ishot,
            @Field("fr_url") String frUrl, @Field("ver") String ver, @Field("appqid") String appqid, @Field("ttloginid") String ttloginid, @Field("apptypeid") String apptypeid,
            @Field("appver") String appver, @Field("recommendtype") String recommendtype, @Field("ispush") String ispush, @Field("deviceid") String deviceid,
            @Field("commentto") String commentto, @Field("isblk") String isblk, @Field("isban") String isban, @Field("limitnum") String limitnum, @Field("startkey") String startkey,
            @Field("userid") String userid, @Field("username") String username, @Field("userpic") String userpic);

    /**
     * Same shape as fetchRaw: a GET of the given address with the body left unparsed.
     */
    @GET
    Call<ResponseBody> fetchBonusRaw(@Url String url);

    /**
     * The query key here is appVer with a capital V, unlike the appver form fields, and it is
     * appended to any query the URL already carries.
     */
    @GET
    Call<TimestampInfo> fetchTimestamp(@Url String url, @Query("appVer") String appVer);

    /**
     * The declared type is the concrete ArrayList, so Gson builds that class directly from a JSON
     * array.
     */
    @GET
    Call<ArrayList<SubscribeFirstLevelInfo>> fetchSubscribeLevels(@Url String url, @Query("appVer") String appVer, @Query("AndroidId") String androidId);

    /**
     * The query key url carries newsUrl, and Retrofit percent-encodes query values, so a full
     * address can be passed as it is.
     */
    @GET
    Call<RelevantVideoInfos> fetchRelevantVideos(@Url String url, @Query("type") String type, @Query("url") String newsUrl, @Query("param") String param);

    /**
     * count and pgnum travel as strings in the form body next to the paging keys.
     */
    @FormUrlEncoded
    @POST
    Call<InformationEntity> fetchCategoryNews(@Url String url, @Field("categoryId") String categoryId, @Field("count") String count, @Field("startkey") String startkey,
            @Field("newkey") String newkey, @Field("pgnum") String pgnum, @Field("param") String param);

    /**
     * Seven query values follow the address; act_type and act_id are the wire keys for actType and
     * actId.
     */
    @GET
    Call<ResponseBody> fetchShareLink(
            @Url String url, @Query("imei") String imei, @Query("appver") String appver, @Query("qid") String qid, @Query("oem") String oem, @Query("plantform") String plantform, @Query("act_type") String actType, @Query("act_id") String actId);

    @GET
    Call<ResponseBody> fetchCategoryRaw(@Url String url);

    /**
     * A GET with a single param query; the reply must be a JSON array of titles.
     */
    @GET
    Call<List<TitleInfo>> fetchTitlesByParam(@Url String url, @Query("param") String param);

    /**
     * present_invitation_num is sent as a string alongside accid.
     */
    @FormUrlEncoded
    @POST
    Call<GetGiftBagEntity> fetchGiftBag(@Url String url, @Field("accid") String accid, @Field("present_invitation_num") String presentInvitationNum);

    /**
     * The keys IME, accout and appKey are sent in exactly this spelling and case.
     */
    @FormUrlEncoded
    @POST
    Call<SimpleHttpResposeEntity1> fetchSimpleAccount(@Url String url, @Field("IME") String ime, @Field("accout") String accout, @Field("appKey") String appKey);

    /**
     * Expects the reply to be a JSON array of strings.
     */
    @GET
    Call<List<String>> fetchStringList(@Url String url);

    @FormUrlEncoded
    @POST
    Call<InviteFriendBonusEntity> fetchInviteBonus(@Url String url, @Field("accid") String accid);

    @GET
    Call<AoYunModelInfo> fetchAoYunModel(@Url String url);

    @FormUrlEncoded
    @POST
    Call<DivideRewardsEntity> fetchDivideRewards(@Url String url, @Field("accid") String accid);

    @GET
    Call<NewsTopicInfos> fetchTopics(@Url String url);

    @FormUrlEncoded
    @POST
    Call<GetBonusEntity> fetchBonus(@Url String url, @Field("accid") String accid);

    @GET
    Call<NewsBreakfastInfo> fetchBreakfast(@Url String url);

    @FormUrlEncoded
    @POST
    Call<SimpleHttpResposeEntity> fetchSimpleByAccount(@Url String url, @Field("accid") String accid);

    /**
     * Sends the same single accid field and shares a reply type with fetchSimpleByAccount, so only
     * the address given tells the two apart.
     */
    @FormUrlEncoded
    @POST
    Call<SimpleHttpResposeEntity> fetchSimpleStatus(@Url String url, @Field("accid") String accid);

    @FormUrlEncoded
    @POST
    Call<LucklyBagStatusEntity> fetchLuckyBagStatus(@Url String url, @Field("accid") String accid);

    @FormUrlEncoded
    @POST
    Call<LucklyBagEntity> fetchLuckyBag(@Url String url, @Field("accid") String accid);

    @FormUrlEncoded
    @POST
    Call<SignEntity> fetchSign(@Url String url, @Field("accid") String accid);

    @FormUrlEncoded
    @POST
    Call<BonusTaskEntity> fetchBonusTask(@Url String url, @Field("accid") String accid);

    /**
     * Posts one param field and returns the reply raw for the caller to parse.
     */
    @FormUrlEncoded
    @POST
    Call<ResponseBody> fetchParamRaw(@Url String url, @Field("param") String param);
}

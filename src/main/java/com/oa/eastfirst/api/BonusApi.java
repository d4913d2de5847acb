/*
 * Each of the four methods asks the server about an account's rewards. Each builds a fresh
 * ApiService with RetrofitClient.create2, passes a URL from ApiUrls plus the account id, and
 * enqueues the call so the typed entity or the failure arrives on the caller's Callback. None of
 * them reads its Context argument or keeps state between calls.
 */
package com.oa.eastfirst.api;

import android.content.Context;
import android.util.Log;

import com.oa.eastfirst.config.ApiUrls;
import com.oa.eastfirst.domain.DivideRewardsEntity;
import com.oa.eastfirst.domain.GetBonusEntity;
import com.oa.eastfirst.domain.GetGiftBagEntity;
import com.oa.eastfirst.domain.InviteFriendBonusEntity;
import com.oa.eastfirst.http.api.ApiService;
import com.oa.eastfirst.http.api.RetrofitClient;

import retrofit2.Callback;

public class BonusApi {

    /**
     * Requests the bonus earned from invited friends at ApiUrls.commissionUrl.
     */
    public void fetchInviteFriendBonus(Context context, String accid, Callback<InviteFriendBonusEntity>
            inviteFriendHandler) {
        String commissionUrl = ApiUrls.commissionUrl;
        Log.e("tag","accid===>"+accid);
        ApiService apiServer = RetrofitClient.create2(ApiService.class);
        apiServer.fetchInviteBonus(commissionUrl, accid).enqueue(inviteFriendHandler);
    }

    /**
     * Fetches one page of reward details; the page is chosen in the URL, not by a query argument.
     */
    public void fetchDivideRewards(Context context, String accid, int currentPage, Callback<DivideRewardsEntity>
            divideRewardsHandler) {
        // The page number is appended as text with no separator, so for currentPage 3 the URL is
        // commissionDetailUrl followed by "3".
        String commissionUrl = ApiUrls.commissionDetailUrl + currentPage;
        Log.e("tag", "AAAAAAAAAAAaccid===>" + accid);
        ApiService apiServer = RetrofitClient.create2(ApiService.class);
        apiServer.fetchDivideRewards(commissionUrl, accid).enqueue(divideRewardsHandler);
    }

    /**
     * Claims the account's bonus through ApiUrls.takeCommissionUrl; the server's reply type is
     * GetBonusEntity.
     */
    public void fetchGetBonus(Context context, String accid, Callback<GetBonusEntity>
            getBonusHandler) {
        String takeCommissionUrl = ApiUrls.takeCommissionUrl;
        Log.e("tag","accid===>"+accid);
        ApiService apiServer = RetrofitClient.create2(ApiService.class);
        apiServer.fetchBonus(takeCommissionUrl, accid).enqueue(getBonusHandler);

    }

    /**
     * Claims the gift identified by giftId for the account at ApiUrls.takePresentUrl.
     */
    public void fetchGiftBag(Context context, String accid, String giftId,
                             Callback<GetGiftBagEntity>
            getGiftBagHandler) {
        String takePresenturl = ApiUrls.takePresentUrl;
        Log.e("tag","accid===>"+accid);
        ApiService apiServer = RetrofitClient.create2(ApiService.class);
        apiServer.fetchGiftBag(takePresenturl, accid, giftId).enqueue(getGiftBagHandler);
    }

}

/*
 * Shows the signed-in account's divide-reward records page by page and offers an invitation share.
 * onCreate wires the adapter and button listeners, builds the share title, text, image path and
 * invitation link, then requests the first page. refreshData appends each page that has rows to
 * rewards, advances currentPage and notifies the adapter. showEmpty then picks the empty view or
 * the list from all the rows gathered so far. share builds its dialog once and reuses it.
 */
package com.oa.eastfirst.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import cn.sharesdk.customshare.CustomShareByDialogForNews;
import cn.yunnan.toutiao.R;

import com.oa.eastfirst.account.request.AccountManager;
import com.oa.eastfirst.adapter.DivideRewardAdapter;
import com.oa.eastfirst.api.BonusApi;
import com.oa.eastfirst.base.BaseActivity;
import com.oa.eastfirst.config.ApiUrls;
import com.oa.eastfirst.config.UserUrls;
import com.oa.eastfirst.domain.DivideRewardsEntity;
import com.oa.eastfirst.util.AppContext;
import com.oa.eastfirst.util.DeviceUtil;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 分成奖励明细：按页读取 BonusApi.fetchDivideRewards，滑到底加载下一页；可分享邀请链接。
 */
public class DivideRewardDetailsActivity extends BaseActivity {

    /**
     * These share fields are filled once in onCreate, before the first page is requested.
     */
    String shareTitle;
    String shareUrl;
    String shareContent;
    String shareImage;

    private CustomShareByDialogForNews shareDialog;
    private DivideRewardAdapter adapter;
    private List<DivideRewardsEntity.Data> rewards = new ArrayList<DivideRewardsEntity.Data>();
    private ListView listView;
    private View emptyView;
    /**
     * The page to request next, starting at 1. It advances only when a page with rows arrives, so
     * after a failed or empty response the next call asks for the same page again.
     */
    private int currentPage = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_divide_reward_details);
        findViewById(R.id.imgbtn_titlebar_left).setOnClickListener(new DivideRewardCloseListener(this));
        findViewById(R.id.btn_divide_reward_share).setOnClickListener(new DivideRewardShareListener(this));
        listView = (ListView) findViewById(R.id.lv_divide_reward);
        emptyView = findViewById(R.id.tv_divide_reward_empty);
        adapter = new DivideRewardAdapter(this, rewards);
        adapter.setOnRefreshListener(new DivideRewardAdapterListener(this));
        listView.setAdapter(adapter);

        String accid = AccountManager.getInstance(this).getAccid();
        shareTitle = String.format(getString(R.string.invite_share_title), getString(R.string.app_name));
        shareContent = String.format(getString(R.string.invite_share_des), getString(R.string.app_name));
        shareImage = DeviceUtil.getShareImagePath(this);
        // The invitation link is invitationUrl with the invite code derived from the account id
        // appended.
        shareUrl = UserUrls.invitationUrl + DeviceUtil.getInviteCode(accid);
        refreshData();
    }

    /** 读取下一页明细。 */
    void refreshData() {
        String accid = AccountManager.getInstance(this).getAccid();
        new BonusApi().fetchDivideRewards(this, accid, currentPage, new Callback<DivideRewardsEntity>() {
            @Override
            public void onResponse(Call<DivideRewardsEntity> call, Response<DivideRewardsEntity> response) {
                DivideRewardsEntity entity = response.body();
                // A null body and a null data list are both handled like an empty page.
                List<DivideRewardsEntity.Data> page = entity == null ? null : entity.getData();
                if (page != null && !page.isEmpty()) {
                    currentPage++;
                    rewards.addAll(page);
                    // hasMore is only ever set to true here; an empty page leaves the adapter's
                    // flag as it was.
                    adapter.setHasMore(true);
                    adapter.notifyDataSetChanged();
                } else if (entity == null) {
                    AppContext.showToast(getString(R.string.net_not_connect));
                }
                // Runs after every response, with or without rows, so the empty view follows the
                // gathered data.
                showEmpty();
            }

            @Override
            public void onFailure(Call<DivideRewardsEntity> call, Throwable t) {
                AppContext.showToast(getString(R.string.net_not_connect));
                showEmpty();
            }
        });
    }

    private void showEmpty() {
        // The choice depends on the gathered rows, not the last response: once page 1 has loaded,
        // a failed page 2 keeps the list visible.
        emptyView.setVisibility(rewards.isEmpty() ? View.VISIBLE : View.GONE);
        listView.setVisibility(rewards.isEmpty() ? View.GONE : View.VISIBLE);
    }

    /** 打开分享面板。 */
    void share(String title, String subTitle, String url, String content, String imagePath) {
        // The dialog is built and filled only on the first call. Later calls show it again with
        // the first call's title, text, link and image, even if other arguments are passed.
        if (shareDialog == null) {
            shareDialog = new CustomShareByDialogForNews(this, "5");
            shareDialog.setTitle(title);
            shareDialog.setSubTitle(subTitle);
            shareDialog.setText(content);
            shareDialog.setImagePath(imagePath);
            shareDialog.setDefaultShareType();
            shareDialog.setImageUrl(ApiUrls.fallbackUrl);
            shareDialog.setUrl(url);
            shareDialog.setFrom(1);
            shareDialog.setNeedLog(false);
        }
        shareDialog.showShareDialog();
    }
}

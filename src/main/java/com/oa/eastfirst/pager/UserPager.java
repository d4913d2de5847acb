/*
 * Shows the user tab through a MainUserPage and keeps it current from NotifyCenter messages.
 * initData builds the view once, gives it the subscribed channels, requests the bonus when logged
 * in and refreshes it. update reacts to notification codes, and showContribDialog reads a stored
 * config into the shared url field before showing a dialog whose UserDialogListener reads that
 * field on confirm.
 */
package com.oa.eastfirst.pager;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.oa.eastfirst.account.request.AccountManager;
import com.oa.eastfirst.account.request.BonusRequest;
import com.oa.eastfirst.base.BasePager;
import com.oa.eastfirst.dialog.ContribDialog;
import com.oa.eastfirst.domain.LoginInfo;
import com.oa.eastfirst.domain.TitleInfo;
import com.oa.eastfirst.message.entity.NotifyMsgEntity;
import com.oa.eastfirst.support.ChannelManager2;
import com.oa.eastfirst.util.AppContext;
import com.oa.eastfirst.util.PreferenceUtil;
import com.oa.eastfirst.util.helper.NotifyCenter;
import com.oa.eastfirst.view.MainUserPage;

import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Pager for the user tab. It registers with NotifyCenter on construction so that notification
 * codes can refresh the page; MainActivity removes it again when it is destroyed.
 */
public class UserPager extends BasePager implements Observer {

    /**
     * Package-visible so UserDialogListener can start activities from it.
     */
    Activity activity;
    private MainUserPage userPage;
    private ArrayList<TitleInfo> titles;
    /**
     * Set only by showContribDialog from the stored config and read by UserDialogListener on
     * confirm; it keeps its last value when a later config has no url.
     */
    String url;

    public UserPager(Activity activity) {
        super(activity);
        this.activity = activity;
        // Because registration happens here, update can arrive before initData has built userPage,
        // which is why update checks for null.
        NotifyCenter.getInstance().addObserver(this);
    }

    @Override
    @SuppressLint("ResourceAsColor")
    public void initData() {
        if (userPage == null) {
            userPage = new MainUserPage(activity);
            fl_content.addView(userPage);
        }
        ChannelManager2 mchm = ChannelManager2.getInstance(activity);
        // The cast needs getSubscribedChannels to return an ArrayList; any other List type throws
        // ClassCastException here.
        titles = (ArrayList<TitleInfo>) mchm.getSubscribedChannels();

        userPage.init(titles);
        AccountManager acountManager = AccountManager.getInstance(activity);
        LoginInfo userInfo = acountManager.getLoginInfo(AppContext.getContext());
        // The bonus request runs only for a logged-in account; updateView below runs either way.
        if (acountManager.isLoggedIn()) {
            BonusRequest bonusRequest = new BonusRequest();
            Log.e("tag", "get bonus=====>");
            bonusRequest.requestBonus(AppContext.getContext(), userInfo, false);
        }
        userPage.updateView();
        System.out.println("显示登录界面");
    }


    public void resume() {
        if (userPage != null) {
            userPage.onResume();
        }
    }

    public void updateNight() {
        if (userPage != null) {
            userPage.updateNightView();
        }
    }


    @Override
    public void update(Observable observable, Object data) {
        // Codes 0, 2, 3, 8 and any code of 50 or more refresh the view, code 6 shows the dialog,
        // and other codes or non-NotifyMsgEntity data are ignored.
        if (data instanceof NotifyMsgEntity) {
            int notifyType = ((NotifyMsgEntity) data).getCode();
            if (notifyType == 0 ||
                    notifyType == 3 ||
                    notifyType == 8 ||
                    notifyType == 2) {
                if (userPage != null) {
                    userPage.updateView();
                }
            }

            if (notifyType == 6) {
                showContribDialog();
            }

            if (notifyType >= 50
                    && null != userPage) {
                userPage.updateView();
            }
        }
    }


    public void hideLuckyBagPrompt() {
        if (null != userPage) {
            userPage.hidenLucklyBagPrompt();
        }
    }


    public void showContribDialog() {
        String title = null;
        // The dialog appears only while the contril_dialog flag is true, and the flag is cleared
        // after showing, so each time the flag is set gives one dialog.
        boolean showContirlDialog = PreferenceUtil.getBoolean(
                AppContext.getContext(), "contril_dialog", false);
        String str = PreferenceUtil.getString(AppContext.getContext(),
                "config", null);
        // 字符串是否为空，跳转到指定的url页面
        if (showContirlDialog) {
            if (!TextUtils.isEmpty(str)) {

                // Bad JSON is only printed; title then stays null and url keeps whatever it held
                // before.
                try {
                    JSONObject jsonObject = new JSONObject(str);
                    if (jsonObject.has("title")) {
                        title = jsonObject.getString("title");
                    }

                    if (jsonObject.has("url")) {
                        url = jsonObject.getString("url");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            ContribDialog dialog = new ContribDialog(activity);
            dialog.getTitleView().setText(title);
            dialog.getConfirmView().setText("去看看");
            dialog.getCancelView().setText("取消");
            dialog.setListener(new UserDialogListener(this));
            dialog.show();
            PreferenceUtil.putBoolean(AppContext.getContext(),
                    "contril_dialog", false);
        }

    }
}

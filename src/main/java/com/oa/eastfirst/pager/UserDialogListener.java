/*
 * Handles the confirm button of the contribution dialog that UserPager shows. It reads the pager's
 * url, appends the account name when someone is logged in, and opens IntegralActivity with that
 * url and the dialog source tag; cancel does nothing.
 */
package com.oa.eastfirst.pager;

import android.content.Intent;

import com.oa.eastfirst.account.request.AccountManager;
import com.oa.eastfirst.activity.IntegralActivity;
import com.oa.eastfirst.dialog.ContribDialog;
import com.oa.eastfirst.util.AppContext;

class UserDialogListener implements ContribDialog.ContribDialogListener {
    final UserPager userPager;

    UserDialogListener(UserPager userPager) {
        this.userPager = userPager;
    }

    @Override
    public void onConfirm() {

        AccountManager
                acountManager = AccountManager.getInstance(AppContext
                .getContext());
        String url = userPager.url;
        // With nobody logged in, or with no url, the url goes into the intent unchanged and can be
        // null.
        if (acountManager.isLoggedIn() && url != null) {
            String accountname = acountManager.getLoginInfo(
                    AppContext.getContext()).getAccount();
            // The result is built in a local copy; userPager.url is left as it is. For example, url "page" and
            // account "bob" give "page?accountname=bob".
            url += "?accountname="
                    + accountname;
        }
        Intent intent = new Intent(AppContext
                .getContext(), IntegralActivity.class);
        intent.putExtra("url",
                url);
        intent.putExtra("source",
                IntegralActivity.SOURCE_DIALOG);
        // The Intent is built on the application context, but the pager's activity starts it.
        userPager.activity.startActivity(intent);

    }

    @Override
    public void onCancel() {

    }

}

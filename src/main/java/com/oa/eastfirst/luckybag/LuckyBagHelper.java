/*
 * Supplies the lucky bag data that the prompt presenter needs. Two stored preference flags record
 * whether the inner or outer bag was opened, and the account manager decides the login state and
 * the user key. queryStatus fetches the server status asynchronously, wraps the entity in a
 * BagStatus and hands it to the caller's listener.
 */
package com.oa.eastfirst.luckybag;

import com.oa.eastfirst.account.request.AccountManager;
import com.oa.eastfirst.api.LuckyBagStatusRequester;
import com.oa.eastfirst.domain.LucklyBagStatusEntity;
import com.oa.eastfirst.luckybag.contract.BagStatus;
import com.oa.eastfirst.luckybag.contract.LuckyBagApi;
import com.oa.eastfirst.luckybag.contract.ResponseListener;
import com.oa.eastfirst.util.AppContext;
import com.oa.eastfirst.util.PreferenceUtil;

public class LuckyBagHelper implements LuckyBagApi {
    private LuckyBagStatusRequester statusRequester;
    private AccountManager accountManager;

    public LuckyBagHelper() {
        statusRequester = new LuckyBagStatusRequester();
        accountManager = AccountManager.getInstance(AppContext.getContext());
    }

    @Override
    public boolean hasLuckyBag() {
        // Either flag being set counts as having the bag, so this returns false only while both
        // keys are unset or false.
        boolean innerOpened = PreferenceUtil.getBoolean(AppContext.getContext(), "lucklybag_inner", false);
        boolean outOpened = PreferenceUtil.getBoolean(AppContext.getContext(), "lucklybag_out", false);
        return innerOpened || outOpened;
    }

    @Override
    public boolean isLoggedIn() {
        return accountManager.isLoggedIn();
    }

    public String getUserKey() {
        // Logged-in users are keyed by account id; all other users share one fixed placeholder
        // key.
        return accountManager.isLoggedIn() ? accountManager.getAccid() : "unline";
    }

    @Override
    public void markOutOpened() {
        PreferenceUtil.putBoolean(AppContext.getContext(), "lucklybag_out", true);
    }

    @Override
    public void markInnerOpened() {
        PreferenceUtil.putBoolean(AppContext.getContext(), "lucklybag_inner", true);
    }


    @Override
    public void queryStatus(ResponseListener<BagStatus> listener) {
        // The key is read at call time, so logging in or out between calls changes which user the
        // status is fetched for.
        statusRequester.fetchStatus(getUserKey(), new StatusCallback(listener));
    }

    /**
     * Adapts the requester's two-method callback to the single-method listener, turning the raw
     * entity into a BagStatus on success.
     */
    class StatusCallback implements ResultCallback<LucklyBagStatusEntity> {
        private ResponseListener listener;

        StatusCallback(ResponseListener<BagStatus> listener) {
            this.listener = listener;
        }

        @Override
        public void onSuccess(int retCode, LucklyBagStatusEntity resp) {
            BagStatusImpl status = new BagStatusImpl(resp);
            listener.onResponse(status);
        }

        @Override
        public void onError(int retCode, String erroMsg) {

        }
    }

    class BagStatusImpl implements BagStatus {
        private LucklyBagStatusEntity entity;

        public BagStatusImpl(LucklyBagStatusEntity entity) {
            this.entity = entity;
        }

        @Override
        public boolean isActive() {
            // A null entity counts as inactive instead of throwing.
            return entity != null&&entity.isStatus();
        }
    }

}

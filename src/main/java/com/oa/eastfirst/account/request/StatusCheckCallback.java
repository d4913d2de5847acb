/*
 * Retrofit callback for an account status check. It sends account event 13 through AccountManager
 * when the reply body reports a false status.
 */
package com.oa.eastfirst.account.request;

import com.oa.eastfirst.domain.SimpleHttpResposeEntity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class StatusCheckCallback implements Callback<SimpleHttpResposeEntity> {
    final AccountManager accountManager;

    StatusCheckCallback(AccountManager accountManager) {
        this.accountManager = accountManager;
    }

    @Override
    public void onResponse(Call<SimpleHttpResposeEntity> call, Response<SimpleHttpResposeEntity> response) {
        if (response != null) {
            SimpleHttpResposeEntity simpleHttpResposeEntity = (SimpleHttpResposeEntity) response.body();
            // A missing response, a null body or a true status does nothing.
            if (simpleHttpResposeEntity != null && !simpleHttpResposeEntity.isStatus()) {
                this.accountManager.notifyAccountEvent(this.accountManager.appContext, 13);
            }
        }
    }

    @Override
    public void onFailure(Call<SimpleHttpResposeEntity> call, Throwable throwable) {
    }
}

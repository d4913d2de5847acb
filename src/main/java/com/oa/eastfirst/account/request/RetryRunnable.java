/*
 * Runnable that reloads the current account, passing the manager's accid and loaderArg to its
 * accountLoader each time it runs.
 */
package com.oa.eastfirst.account.request;

class RetryRunnable implements Runnable {
    final AccountManager accountManager;

    RetryRunnable(AccountManager accountManager) {
        this.accountManager = accountManager;
    }

    @Override
    public void run() {
        this.accountManager.accountLoader.load(this.accountManager.getAccid(), this.accountManager.loaderArg);
    }
}

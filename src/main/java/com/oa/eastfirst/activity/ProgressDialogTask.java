/*
 * Runnable that shows the update activity's progress dialog when built with true and dismisses it
 * when built with false.
 */
package com.oa.eastfirst.activity;

class ProgressDialogTask implements Runnable {
    final UpdateActivity activity;
    final boolean visible;

    ProgressDialogTask(UpdateActivity activity, boolean visible) {
        this.activity = activity;
        this.visible = visible;
    }

    @Override
    public void run() {
        if (visible) {
            activity.progressDialog.show();
        } else {
            activity.progressDialog.dismiss();
        }
    }
}

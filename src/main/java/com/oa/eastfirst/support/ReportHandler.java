/*
 * Turns every message it receives, whatever its what value, into a ReportScheduler.sendReport
 * call.
 */
package com.oa.eastfirst.support;

import android.os.Handler;
import android.os.Message;

class ReportHandler extends Handler {
    final ReportScheduler owner;

    ReportHandler(ReportScheduler reportScheduler) {
        owner = reportScheduler;
    }

    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);
        owner.sendReport();
    }
}

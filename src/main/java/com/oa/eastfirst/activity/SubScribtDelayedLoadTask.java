package com.oa.eastfirst.activity;

class SubScribtDelayedLoadTask implements Runnable {
    final SubScribtActivity activity;
    SubScribtDelayedLoadTask(SubScribtActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {

        // loadSubData(3) runs only while headerAdded is false. Setting the flag afterwards makes
        // later runs do nothing.
        if (!activity.headerAdded) {

            activity.loadSubData(3);

            activity.headerAdded = true;
        }
    }
}

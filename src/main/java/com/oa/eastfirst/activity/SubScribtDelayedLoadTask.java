package com.oa.eastfirst.activity;

class SubScribtDelayedLoadTask implements Runnable {
    final SubScribtActivity activity;
    SubScribtDelayedLoadTask(SubScribtActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {

        // showState(3) runs only while headerAdded is false. Setting the flag afterwards makes
        // later runs do nothing.
        if (!activity.headerAdded) {

            activity.showState(3);

            activity.headerAdded = true;
        }
    }
}

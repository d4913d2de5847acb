/*
 * Runs on a pool thread to configure and start the helper's client, checking the field again
 * because stop may clear it in the meantime.
 */
package com.oa.eastfirst.util.helper;

class LocationStartTask implements Runnable {
    final LocationHelper owner;

    LocationStartTask(LocationHelper helper) {
        owner = helper;
    }

    @Override
    public void run() {
        if (owner.locationClient != null) {
            owner.configureClient(owner.locationClient);
            if (owner.locationClient != null) {
                owner.locationClient.start();
            }
        }
    }
}

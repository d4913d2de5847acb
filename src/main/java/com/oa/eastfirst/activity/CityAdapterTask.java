/*
 * Binds the city list to the list view: it runs after CityLoadTask has filled the activity's
 * cityList, wrapping that list in a new adapter.
 */
package com.oa.eastfirst.activity;

import com.oa.eastfirst.adapter.CityListAdapter;

class CityAdapterTask implements Runnable {
    final CityLoadTask task;

    CityAdapterTask(CityLoadTask cityLoadTask) {
        task = cityLoadTask;
    }

    @Override
    public void run() {
        task.activity.cityListView.setAdapter(new CityListAdapter(task.activity, task.activity.cityList));
    }
}

/*
 * Loads cities of the activity's current type and filter from the district database and stores
 * them on the activity. It then posts CityAdapterTask to the UI thread to show them.
 */
package com.oa.eastfirst.activity;

import com.oa.eastfirst.database.DistrictDao;
import com.oa.eastfirst.util.AppContext;

class CityLoadTask implements Runnable {

    final CityListActivity activity;

    CityLoadTask(CityListActivity cityListActivity) {
        activity = cityListActivity;
    }

    @Override
    public void run() {
        DistrictDao dao = DistrictDao.getInstance(activity);
        activity.cityList = dao.getCitiesByType(activity.cityType, activity.cityFilter);
        // Posting keeps the view update on the UI thread, whatever thread runs this task.
        AppContext.runOnUiThread(new CityAdapterTask(this));
    }


}

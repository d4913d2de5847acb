/*
 * Fetches one page of bonus detail records for an account and turns the JSON reply into
 * BonusDetailInfo rows for the AccountCallback. The date window runs from 100 days ago to
 * tomorrow. load stores queryType and pageNumber in instance fields before it sends the GET
 * request. The inner callback reads those fields when the reply arrives, so it sees the values
 * from the latest load call on this instance.
 */
package com.oa.eastfirst.account.request;

import android.content.Context;
import android.util.Log;

import com.oa.eastfirst.account.http.AuthJsonCallback;
import com.oa.eastfirst.account.http.HttpGetRequest;
import com.oa.eastfirst.account.http.callback.AccountCallback;
import com.oa.eastfirst.config.UserUrls;
import com.oa.eastfirst.domain.BonusDetailInfo;
import com.oa.eastfirst.util.DeviceUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BonusDetailLoader {

	/**
	 * Set by load and read by BonusDetailCallback to choose the sign of each bonus and to decide
	 * whether a leading blank row is added.
	 */
	int queryType;
	int pageNumber;
	
	class BonusDetailCallback extends AuthJsonCallback {
		
		public BonusDetailCallback(Context context, HttpGetRequest request, AccountCallback callback) {
			super(context, request, callback);
		}
		
		@Override
		public void onJsonResponse(JSONObject json) throws JSONException {
			// stat 0 means records follow, 2 delivers an empty list, and any other value is
			// reported as a failure using the reply's "msg".
			int status = json.getInt("stat");
			List<BonusDetailInfo> dataList = new ArrayList<BonusDetailInfo>();
			if (status == 0) {
				// On page 1 a blank entry is put first, so that page holds one more item than the
				// records kept; later pages get no such entry.
				if (pageNumber == 1) {
					BonusDetailInfo info = new BonusDetailInfo("", 0L, 0, 0, "", "");
					dataList.add(info);
				}
				JSONArray jsonObj = json.getJSONArray("data");
	            for (int i = 0; i < jsonObj.length(); i++) {
	            	JSONObject bonusJson = jsonObj.getJSONObject(i);
	            	String mem = bonusJson.getString("mem");
	            	long dt = bonusJson.getLong("dt");
	            	int detailType = bonusJson.getInt("detailtype");
	            	int actiontype = bonusJson.getInt("actiontype");
	            	int bonus = bonusJson.getInt("bonus");
	            	String mem02 = bonusJson.getString("mem02");
	            	// Records with a bonus of zero or less are dropped. The sign comes only from
	            	// queryType: 1 gives "+", any other value gives "-", so bonus 5 with queryType
	            	// 2 becomes "-5".
	            	if (bonus > 0) {
	            		String bonusStr;
	            		if (queryType == 1) {
	            			bonusStr = "+" + bonus;
	            		} else {
	            			bonusStr = "-" + bonus;
	            		}
	            		BonusDetailInfo info = new BonusDetailInfo(mem, dt, detailType, actiontype, bonusStr, mem02);
	                	dataList.add(info);
	            	}
	            }
	            Log.e("tag", "===>" + dataList.size());
	            notifyResult(dataList);
			} else if (status == 2) {
				// No blank first row is added here, even on page 1.
				notifyResult(dataList);
			} else {
				String msg=json.getString("msg");
				notifyFailure(msg);
			}
		}
	}

	public void load(Context context, String accid, int queryType, int pageNumber, AccountCallback callback) {
		this.pageNumber = pageNumber;
		this.queryType = queryType;
		String url= UserUrls.bonusDetailUrl;
		// Query range: from 100 days ago up to tomorrow
		SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd");
		Calendar endCalendar = Calendar.getInstance();
		// A lenient Calendar normalizes an out-of-range day, so on Jan 31 adding one gives Feb 1
		// rather than an error.
		endCalendar.set(Calendar.DAY_OF_MONTH, endCalendar.get(Calendar.DAY_OF_MONTH) + 1);
		String enddate = formatter.format(endCalendar.getTime());
		Calendar startCalendar = Calendar.getInstance();
		// Subtracting 100 from the day of month rolls back across months and years as needed.
		startCalendar.set(Calendar.DAY_OF_MONTH, startCalendar.get(Calendar.DAY_OF_MONTH) - 100);
		String startdate = formatter.format(startCalendar.getTime());
		Log.e("tag", "startdate==>" + startdate);
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		nvps.add(new BasicNameValuePair("accid", accid));
		nvps.add(new BasicNameValuePair("querytype", "" + queryType));
		nvps.add(new BasicNameValuePair("startdate", startdate));
		nvps.add(new BasicNameValuePair("enddate", enddate));
		// Each page holds up to 20 records; page is the 1-based number the callback also checks.
		nvps.add(new BasicNameValuePair("pagesize", "" + 20));
		nvps.add(new BasicNameValuePair("page", "" + pageNumber));
		nvps.add(new BasicNameValuePair("appver", DeviceUtil.getVersionName(context)));
		
		HttpGetRequest request = new HttpGetRequest(context.getApplicationContext(), url, nvps);
		request.execute(new BonusDetailCallback(context.getApplicationContext(), request, callback));
	}
	
}

/*
 * Reads and writes the user's channel rows through a ChannelDao, splitting them into selected and
 * unselected lists by the selected column ("1" or "0"). When the table holds no selected rows, it
 * is wiped and refilled from the two static lists, which then serve as the returned defaults. Call
 * loadSelectedChannels before loadUnselectedChannels, because the loaded flag it sets decides
 * whether an empty unselected query falls back to the static list or yields an empty one.
 */
package com.oa.eastfirst.support;

import android.database.SQLException;
import android.text.TextUtils;
import android.util.Log;

import com.oa.eastfirst.database.ChannelDao;
import com.oa.eastfirst.database.DatabaseHelper;
import com.oa.eastfirst.domain.TitleInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ChannelDbManager {

    private ChannelDao dao;

    /**
     * These are the default lists that resetAll writes back to the table. loadSelectedChannels may
     * return this same list object, so changing that result changes the defaults.
     */
    public static List<TitleInfo> selectedChannels = new ArrayList<>();
    public static List<TitleInfo> unselectedChannels = new ArrayList<>();
    /**
     * Becomes true once the table has held selected rows during this instance's life and is never
     * set back to false.
     */
    private boolean loaded = false;

    public static ChannelDbManager instance;

    /**
     * Lazy singleton without locking; the helper is used only on the first call, and later
     * arguments are ignored.
     */
    public static ChannelDbManager getInstance(DatabaseHelper databaseHelper) throws SQLException {
        if (instance == null) {
            instance = new ChannelDbManager(databaseHelper);
        }
        return instance;
    }

    private ChannelDbManager(DatabaseHelper databaseHelper) throws SQLException {
        if (dao == null) {
            dao = ChannelDao.getInstance(databaseHelper.getContext());
        }
    }

    /**
     * 清空所有用户频道
     */
    public void clearAll() {
        dao.deleteAll();
    }

    public List<TitleInfo> loadSelectedChannels() {
        Log.e("ChannelDb", "getUserChannel==");
        // Each row comes back as a map keyed by column name. Integer.valueOf below throws
        // NumberFormatException if a row's selected value is missing or not a number.
        List<Map<String, String>> list = dao.query("selected= ?", new String[]{"1"});
        List<TitleInfo> result;
        if (list == null || list.isEmpty()) {
            resetAll();
            result = selectedChannels;
        } else {
            loaded = true;
            List<Map<String, String>> list1 = list;
            int length = list1.size();
            result = new ArrayList<>();
            for (int i = 0; i < length; i++) {
                TitleInfo weyBookUserList = new TitleInfo();
                weyBookUserList.setType(list1.get(i).get("type"));
                weyBookUserList.setName(list1.get(i).get("name"));
                weyBookUserList.setUrl(list1.get(i).get("url"));
                weyBookUserList.setSelected(Integer.valueOf(list1.get(i).get("selected")));
                // An empty or missing issearch column means column type 0; for example, a row with
                // issearch "1" yields 1, and one with "" yields 0.
                if (TextUtils.isEmpty(list1.get(i).get("issearch"))) {
                    weyBookUserList.setColumntype(0);
                } else {
                    weyBookUserList.setColumntype(Integer.valueOf(list1.get(i).get("issearch")));
                }
                result.add(weyBookUserList);
            }
        }
        return result;
    }

    public List<TitleInfo> loadUnselectedChannels() {
        List<Map<String, String>> list = dao.query("selected= ?", new String[]{"0"});
        List<TitleInfo> result = new ArrayList<>();
        if (list == null || list.isEmpty()) {
            // When selected rows were found, an empty unselected query means the user has none, so
            // an empty list is returned instead of the defaults.
            if (!loaded) {
                result = unselectedChannels;
            }
        } else {
            List<Map<String, String>> list1 = list;
            int length = list1.size();
            for (int i = 0; i < length; i++) {
                TitleInfo weyBookUserList = new TitleInfo();
                weyBookUserList.setType(list1.get(i).get("type"));
                weyBookUserList.setName(list1.get(i).get("name"));
                weyBookUserList.setUrl(list1.get(i).get("url"));
                weyBookUserList.setSelected(Integer.valueOf(list1.get(i).get("selected")));
                if (TextUtils.isEmpty(list1.get(i).get("issearch"))) {
                    weyBookUserList.setColumntype(0);
                } else {
                    weyBookUserList.setColumntype(Integer.valueOf(list1.get(i).get("issearch")));
                }

                result.add(weyBookUserList);
            }
        }
        return result;
    }

    /**
     * Each item is marked selected in place before it is saved; a null list throws
     * NullPointerException here, whereas unselectChannels returns early.
     */
    public void selectChannels(List<TitleInfo> channeList) {
        for (int i = 0; i < channeList.size(); i++) {
            TitleInfo weyBookUserList = channeList.get(i);
            weyBookUserList.setSelected(1);
            dao.save(weyBookUserList);
        }
    }

    public void unselectChannels(List<TitleInfo> channelList) {
        if (channelList == null) {
            return;
        }
        for (int i = 0; i < channelList.size(); i++) {
            TitleInfo weyBookUserList = channelList.get(i);
            weyBookUserList.setSelected(0);
            dao.save(weyBookUserList);
        }
    }

    /**
     * The table is cleared first so that the saves that follow leave only the default rows,
     * selected ones before unselected ones.
     */
    private void resetAll() {
        Log.d("deleteAll", "deleteAll");
        clearAll();
        selectChannels(selectedChannels);
        unselectChannels(unselectedChannels);
    }
}

/*
 * Keeps the user's channel titles in a database table and falls back to two shared static lists
 * when the table holds no selection. getSelectedTitles loads the rows with selected 1. If there
 * are none, it rewrites the table from selectedTitles as selected and defaultTitles as unselected,
 * and returns selectedTitles itself. It also sets hasStoredSelection, which getUnselectedTitles
 * reads, so calling getSelectedTitles first changes what getUnselectedTitles returns.
 */
package com.oa.eastfirst.support;

import android.database.SQLException;
import android.util.Log;

import com.oa.eastfirst.database.ChannelDao2;
import com.oa.eastfirst.database.DatabaseHelper;
import com.oa.eastfirst.domain.TitleInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class TitleManager {
    public static List<TitleInfo> selectedTitles = new ArrayList<TitleInfo>();
    public static List<TitleInfo> defaultTitles =new ArrayList<TitleInfo>();

    public static TitleManager instance;

    private ChannelDao2 dao;
    private boolean hasStoredSelection;

    private TitleManager(DatabaseHelper helper) throws SQLException {
        hasStoredSelection = false;
        // dao is always null on a new instance, so this always creates the DAO.
        if (dao == null) {
            dao = new ChannelDao2(helper.getContext());
        }
    }


    /**
     * Lazily creates the shared instance, and the helper is used only on the first call.
     * android.database.SQLException is unchecked, so callers need not catch it.
     */
    public static TitleManager getInstance(DatabaseHelper helper) throws SQLException {
        if (instance == null) {
            instance = new TitleManager(helper);
        }
        return instance;
    }


    public void clearTable() {
        dao.clearChannels();
    }







    public List<TitleInfo> getSelectedTitles() {
        List<Map<String, String>> selected = dao.queryChannels("selected= ?", new String[]{"1"});
        if (selected == null || selected.isEmpty()) {
            resetAll();
            // This returns the static list object itself, so a caller's edits change the fallback
            // for later calls.
            return selectedTitles;
        } else {
            hasStoredSelection=true;
        }
        List<TitleInfo> channelList = new ArrayList<TitleInfo>();
        TitleInfo titleInfo;
        for (int i = 0, size = selected.size(); i < size; i++) {
            titleInfo = new TitleInfo();
            titleInfo.setType(selected.get(i).get("type"));
            titleInfo.setName(selected.get(i).get("name"));
            titleInfo.setUrl(selected.get(i).get("url"));
            // A non-numeric selected value throws NumberFormatException.
            titleInfo.setSelected(Integer.valueOf(selected.get(i).get("selected")));
            channelList.add(titleInfo);
        }
        return channelList;
    }

    public List<TitleInfo> getUnselectedTitles() {
        List<Map<String, String>> unselected = dao.queryChannels("selected= ?", new String[]{"0"});
        List<TitleInfo> channelList = new ArrayList<TitleInfo>();

        if (unselected == null || unselected.isEmpty()) {
            // With no unselected rows, the shared defaultTitles list is returned until a stored
            // selection has been seen; after that, an empty list is returned.
            if (!hasStoredSelection)
                return defaultTitles;
        } else {
            TitleInfo titleInfo;
            for (int i = 0, size = unselected.size(); i < size; i++) {
                titleInfo = new TitleInfo();
                titleInfo.setType(unselected.get(i).get("type"));
                titleInfo.setName(unselected.get(i).get("name"));
                titleInfo.setUrl(unselected.get(i).get("url"));
                titleInfo.setSelected(Integer.valueOf(unselected.get(i).get("selected")));
                channelList.add(titleInfo);
            }
        }
        return channelList;
    }

    public void saveSelected(List<TitleInfo> selectedList) {
        TitleInfo titleInfo;
        for (int i = 0; i < selectedList.size(); i++) {
            titleInfo = selectedList.get(i);
            // This changes the caller's objects. Unlike saveUnselected, a null list throws
            // NullPointerException.
            titleInfo.setSelected(1);
            dao.insertChannel(titleInfo);
        }
    }

    public void saveUnselected(List<TitleInfo> selectable) {
        if (selectable != null) {
            TitleInfo titleInfo;
            for (int i = 0; i < selectable.size(); i++) {
                titleInfo = selectable.get(i);
                titleInfo.setSelected(0);
                dao.insertChannel(titleInfo);
            }
        }
    }
    /**
     * The table is cleared before the two lists are written, selectedTitles first, and each
     * object's selected field is set to 1 or 0 as it is written.
     */
    private void resetAll() {
        Log.d("deleteAll","deleteAll");
        clearTable();
        saveSelected(selectedTitles);
        saveUnselected(defaultTitles);
    }


}

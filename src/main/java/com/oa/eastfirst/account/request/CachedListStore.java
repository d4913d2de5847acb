/*
 * Keeps lists of TitleInfo in one cached HashMap per store key, with one entry per account. The
 * entry key is "accid-" followed by the accid when logged in, or just "accid-" when logged out.
 * Subclasses set the store key.
 */
package com.oa.eastfirst.account.request;

import android.content.Context;
import android.util.Log;

import com.oa.eastfirst.domain.TitleInfo;
import com.cyralin.common.utils.CacheStore;

import java.util.HashMap;
import java.util.List;

public class CachedListStore {
    private AccountManager accountManager;
    /**
     * Empty by default. Subclasses assign their own value in their constructors, before saveList
     * or loadList can run.
     */
    protected String key = "";

    protected CachedListStore(Context context) {
        this.accountManager = AccountManager.getInstance(context.getApplicationContext());
    }

    public void saveList(Context context, List<TitleInfo> list) {
        // All logged-out users share the bare "accid-" entry.
        String str = "accid-";
        if (this.accountManager.isLoggedIn()) {
            str = "accid-" + this.accountManager.getAccid();
        }
        Log.e("devtrace", "accid=" + str);
        // The whole map is read, changed and written back, so lists saved for other accounts are
        // kept.
        HashMap<String, List<TitleInfo>> map = readMap(context);
        map.put(str, list);
        CacheStore.saveObject(context, "data", this.key, map);
    }

    private HashMap<String, List<TitleInfo>> readMap(Context context) {
        HashMap<String, List<TitleInfo>> hashMap = (HashMap) CacheStore.readObject(context, "data", this.key);
        if (hashMap == null) {
            return new HashMap();
        }
        return hashMap;
    }

    public List<TitleInfo> loadList(Context context) {
        List<TitleInfo> list = null;
        String str = !this.accountManager.isLoggedIn() ? "accid-" : "accid-" + this.accountManager.getAccid();
        try {
            // Gives null when the key has no entry, or when the cast fails, because that exception
            // is caught.
            return (List) readMap(context).get(str);
        } catch (Exception e) {
            e.printStackTrace();
            return list;
        }
    }
}

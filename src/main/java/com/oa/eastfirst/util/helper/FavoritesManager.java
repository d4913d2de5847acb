/*
 * Keeps the user's favorite news in an in-memory list and tracks items whose add is still in
 * flight in a map keyed by URL. Logged-in users go through server requests, while guests read and
 * write the local FavoritesDao directly. addFavorite puts an item in the pending map first, so
 * isFavorite reports it at once. For logged-in users, FavoriteAddCallback then either saves it
 * locally, if it is still pending, or sends a sync request, if it was removed in the meantime.
 * Local changes to items whose videonews is not "1" raise code -10 on NotifyCenter, and an
 * incoming code 0 reloads the list from the server.
 */
package com.oa.eastfirst.util.helper;

import android.app.Dialog;
import android.content.Context;
import android.util.Log;

import com.oa.eastfirst.account.http.callback.AccountCallback;
import com.oa.eastfirst.account.request.AccountManager;
import com.oa.eastfirst.account.request.FavoritesLoader;
import com.oa.eastfirst.account.request.FavoritesSyncRequest;
import com.oa.eastfirst.account.request.NewsShareRequest;
import com.oa.eastfirst.database.FavoritesDao;
import com.oa.eastfirst.domain.FavoritesItem;
import com.oa.eastfirst.domain.TopNewsInfo;
import com.oa.eastfirst.message.entity.NotifyMsgEntity;
import com.oa.eastfirst.util.AppContext;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

public class FavoritesManager implements Observer {
    private static FavoritesManager instance;

    private List<FavoritesItem> favorites;

    /**
     * News keyed by URL that have been added but not yet confirmed by the server; entries leave on
     * local save, on removal, or on any error in the add callback.
     */
    private Map<String, TopNewsInfo> pendingFavorites;

    private FavoritesManager() {
        initLists();
        // Registered once because the constructor only runs for the single instance; update then
        // receives every NotifyCenter message.
        NotifyCenter.getInstance().addObserver(FavoritesManager.this);
    }

    public static FavoritesManager getInstance() {
        if (instance == null) {
            instance = new FavoritesManager();
        }
        return instance;
    }

    /**
     * Replaces both collections, so calling it later also drops every pending add.
     */
    public void initLists() {
        favorites = new ArrayList<>();
        pendingFavorites = new HashMap<>();
    }


    /**
     * For logged-in users the list is only cleared here; the loader reports its own results to the
     * callback. Guests get the list itself, filled from the DAO.
     */
    public void loadFavorites(boolean silently, AccountCallback callback) {
        favorites.clear();
        if (AccountManager.getInstance(AppContext.getContext()).isLoggedIn()) {
            new FavoritesLoader().load(AppContext.getContext(), callback);
        } else {
            favorites.addAll(FavoritesDao.getInstance(AppContext.getContext()).getAll());
            Log.e("tag", "size======>" + favorites.size());
            for (int i = 0; i < favorites.size(); i++) {
                Log.e("tag", "===>" + favorites.get(i).getTopNewsInfo().getType());
            }
            if (callback != null) {
                callback.OnSucess(favorites);
            }
        }
    }

    public void reloadLocal() {
        favorites.clear();
        favorites.addAll(FavoritesDao.getInstance(AppContext.getContext()).getAll());
    }

    /**
     * 当前新闻是否已被收藏
     *
     * @param topNewsInfo 新闻
     */
    public boolean isFavorite(TopNewsInfo topNewsInfo) {
        // True when the DAO has the item or its URL is still pending; a null item gives false, and
        // a null URL only skips the pending lookup.
        boolean isFavorite = false;
        if (topNewsInfo != null) {
            boolean foundDb = FavoritesDao.getInstance(AppContext.getContext())
                    .contains(topNewsInfo);
            boolean foundMemory = pendingFavorites != null
                    && topNewsInfo.getUrl() != null && pendingFavorites.containsKey(topNewsInfo.getUrl());
            if (foundDb || foundMemory) {
                isFavorite = true;
            }
        }
        return isFavorite;
    }

    /**
     * The guest path hands the DAO's boolean sync result to the callback, while the logged-in path
     * leaves the callback to the request.
     */
    public void syncFavorites(List<FavoritesItem> favorites, AccountCallback callback) {
        if (AccountManager.getInstance(AppContext.getContext()).isLoggedIn()) {
            new FavoritesSyncRequest().requestFavoritesSync(AppContext.getContext(), favorites, callback);
        } else {
            boolean result = FavoritesDao.getInstance(AppContext.getContext()).sync(favorites);
            if (callback != null) {
                callback.OnSucess(result);
            }
        }
    }

    /**
     * Despite its name this only removes the item, by one of three routes depending on whether it
     * is pending and whether the user is logged in.
     */
    public void toggleFavorite(TopNewsInfo topNewsInfo, AccountCallback callback) {
        if (topNewsInfo != null) {
            // If the add is still pending, dropping the map entry is enough: the add callback
            // later finds it missing and sends the sync request itself.
            if (pendingFavorites.containsKey(topNewsInfo.getUrl())) {
                pendingFavorites.remove(topNewsInfo.getUrl());
                if (callback != null) {
                    callback.OnSucess(true);
                }
                return;
            }
            // The list is refreshed from the DAO so that the matching FavoritesItem, with its
            // column, can be found and sent to the server.
            reloadLocal();
            List<FavoritesItem> favorites = new ArrayList<>();
            if (AccountManager.getInstance(AppContext.getContext()).isLoggedIn()) {
                for (int i = 0; i < this.favorites.size(); i++) {
                    FavoritesItem current = this.favorites.get(i);
                    if (topNewsInfo.equals(current.getTopNewsInfo())) {
                        favorites.add(current);
                        break;
                    }
                }
                // A logged-in user whose item is not found locally gets an early return: nothing
                // is deleted and the callback is not called.
                if (favorites.size() == 0) {
                    return;
                }
                new FavoritesSyncRequest().requestFavoritesSync(AppContext.getContext(), favorites, null);
            }
            FavoritesDao.getInstance(AppContext.getContext()).delete(topNewsInfo);
            if (!"1".equals(topNewsInfo.getVideonews())) {
                NotifyCenter.getInstance().notifyCode(-10);
            }

            if (callback != null) {
                callback.OnSucess(true);
            }
        }
    }

    /**
     * 收藏新闻
     *
     * @param topNewsInfo 新闻
     */
    public void addFavorite(TopNewsInfo topNewsInfo, final AccountCallback callback) {
        if (topNewsInfo != null) {
            // Put before any request so that isFavorite returns true right away, even while the
            // server call is in flight.
            pendingFavorites.put(topNewsInfo.getUrl(), topNewsInfo);
            if (AccountManager.getInstance(AppContext.getContext()).isLoggedIn()) {
                // The caller is told of success before the server answers; a later failure only
                // clears the pending entry.
                if (callback != null) {
                    callback.OnSucess(true);
                }
                NewsShareRequest newsShareRequest = new NewsShareRequest();
                FavoriteAddCallback _callback = new FavoriteAddCallback(AppContext.getContext(), topNewsInfo, null);
                newsShareRequest.submitNewsRequest(AppContext.getContext(),
                        topNewsInfo.getUrl(), topNewsInfo, _callback);
                if (!"1".equals(topNewsInfo.getVideonews())) {
                    NotifyCenter.getInstance().notifyCode(-10);
                }
            } else {
                // Guests are saved right away, and saveLocal takes the item back out of the
                // pending map.
                Log.e("tag", "faType==>" + topNewsInfo.getType());
                saveLocal(true, topNewsInfo, "");
                if (callback != null) {
                    callback.OnSucess(true);
                }
            }
        }
    }

    /**
     * The showToast argument is not read here; the column is stored as given, and addFavorite
     * passes "".
     */
    public void saveLocal(boolean showToast, TopNewsInfo topNewsInfo, String column) {
        if (topNewsInfo != null) {
            FavoritesDao.getInstance(AppContext.getContext()).save(column, topNewsInfo);
            pendingFavorites.remove(topNewsInfo.getUrl());
            if (!"1".equals(topNewsInfo.getVideonews())) {
                NotifyCenter.getInstance().notifyCode(-10);
            }
        }
    }

    @Override
    public void update(Observable o, Object arg) {
        if (arg instanceof NotifyMsgEntity) {
            NotifyMsgEntity entity = (NotifyMsgEntity) arg;
            if (entity.getCode() == 0) {
                favorites.clear();
                new FavoritesLoader().load(AppContext.getContext(), new AccountCallback(AppContext.getContext(), null));
            }
        }
    }


    class FavoriteAddCallback extends AccountCallback {

        TopNewsInfo tni;

        public FavoriteAddCallback(Context context, TopNewsInfo tni, Dialog dialog) {
            super(context, dialog);
            this.tni = tni;
        }

        @Override
        public boolean OnSucess(Object obj) {
            // The result is cast to String, so the request must report the column as a String or
            // null.
            String column = (String) obj;
            // A missing entry means the item was removed while the add was running, so the added
            // item is sent back to the server with the same sync request toggleFavorite uses for
            // removal.
            if (!pendingFavorites.containsKey(tni.getUrl())) {
                List<FavoritesItem> favorites = new ArrayList<>();
                FavoritesItem item = new FavoritesItem();
                item.setColumn(column);
                item.setTopNewsInfo(tni);
                favorites.add(item);
                new FavoritesSyncRequest().requestFavoritesSync(AppContext.getContext(), favorites, null);
            } else {
                saveLocal(true, tni, column);
            }
            return super.OnSucess(obj);
        }

        @Override
        public boolean onError(int errorCode) {
            // Every error path clears the pending entry so isFavorite stops reporting an add that
            // did not go through.
            pendingFavorites.remove(tni.getUrl());
            return super.onError(errorCode);
        }

        @Override
        public boolean onError(String result) {
            pendingFavorites.remove(tni.getUrl());
            return super.onError(result);
        }

        @Override
        public boolean onError(int errorCode, String message) {
            pendingFavorites.remove(tni.getUrl());
            return super.onError(errorCode, message);
        }

        @Override
        public boolean onNotWorkError() {
            Log.e("tag", "remove====>" + tni.getUrl() + " " + tni.getTopic());
            pendingFavorites.remove(tni.getUrl());
            return super.onNotWorkError();
        }
    }
}

/*
 * Keeps the in-memory selected and unselected video channel lists in step with the locally saved
 * selection and a cached copy of the server's channel list. On construction, both lists are
 * rebuilt when the local list and the server cache are both non-empty. requestChannels fetches the
 * server list asynchronously; its callback caches the result, merges it with the current selection
 * and announces the change through NotifyCenter. Subscribing and unsubscribing move channels
 * between the two lists, set the changed flag, post a notify message and persist the selected
 * list.
 */
package com.oa.eastfirst.support;

import android.content.Context;
import android.util.Log;

import com.oa.eastfirst.account.request.CachedListStore;
import com.oa.eastfirst.account.request.VideoChannelSyncStore;
import com.oa.eastfirst.api.TitleRequester;
import com.oa.eastfirst.domain.TitleInfo;
import com.oa.eastfirst.message.entity.NotifyMsgEntity;
import com.oa.eastfirst.util.AppContext;
import com.oa.eastfirst.util.helper.NotifyCenter;
import com.oa.eastfirst.util.helper.TitleSyncHelper;
import com.cyralin.common.utils.CacheStore;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ChannelManager implements Observer {

    private static ChannelManager instance;
    private List<TitleInfo> selectedChannels;
    private List<TitleInfo> unselectedChannels;
    private TitleSyncHelper helper;
    /**
     * True from requestChannels until its callback succeeds or fails.
     */
    private boolean loading = false;
    /**
     * Set by subscribe, by unsubscribe and by a merge that took server defaults; it is cleared
     * only through setChanged.
     */
    private boolean changed = false;
    private CachedListStore accountStore;

    public static ChannelManager getInstance(Context context) {
        if (instance == null) {
            instance = new ChannelManager(context);
        }
        return instance;
    }

    public boolean isLoading() {
        return loading;
    }

    public boolean isChanged() {
        return changed;
    }

    public void setChanged(boolean changed) {
        this.changed = changed;
    }

    public void notifyChannelsChanged() {
        NotifyCenter.getInstance().notifyCode(62);
    }

    public void notifyChannelsFailed() {
        NotifyCenter.getInstance().notifyCode(65);
    }

    private ChannelManager(Context context) {
        accountStore = VideoChannelSyncStore.getInstance(context);
        initChannels(context);
        NotifyCenter.getInstance().addObserver(this);
    }

    /**
     * Returning early leaves both lists empty. The server list is read here only to test that a
     * cached copy exists; resetChannels reads it again.
     */
    private void initChannels(Context context) {
        selectedChannels = new ArrayList<>();
        unselectedChannels = new ArrayList<>();
        List<TitleInfo> localChannels = loadLocalChannels();
        if (localChannels == null || localChannels.size() == 0) {
            return;
        }
        List<TitleInfo> serverChannels = loadServerChannels(context);
        if (serverChannels == null || serverChannels.size() == 0) {
            return;
        }

        resetChannels(localChannels);
    }

    public List<TitleInfo> loadLocalChannels() {
        List<TitleInfo> list = VideoChannelSyncStore.getInstance(AppContext.getContext()).loadList(AppContext.getContext());
        // An empty stored list comes back as null, and every loaded channel is marked up (isup 1).
        if (list == null || list.size() == 0) {
            list = null;
        } else {
            for (int i = 0; i < list.size(); i++) {
                TitleInfo info = list.get(i);
                info.setIsup(1);
            }
        }
        return list;
    }

    public void saveSelectedChannels(List<TitleInfo> list) {
        accountStore.saveList(AppContext.getContext(), list);
    }

    public void subscribeChannel(TitleInfo info, int position) {
        Log.e("tag", "subChannel===>");
        // Matching is by equals. The stored unselected instance, not the argument, is what ends up
        // in the selected list, so its own fields carry over.
        if (unselectedChannels.contains(info)) {
            int index = unselectedChannels.indexOf(info);
            TitleInfo item = unselectedChannels.remove(index);
            info.setColumntype(0);

            item.setIsup(1);
            item.setShowbadge(true);
            unselectedChannels.remove(item);

            Log.e("tag", "subChannel===>has");
            info = item;
        } else {
            // A channel that is not in the unselected list gets column type 1, which makes
            // unsubscribeChannel drop it instead of returning it to the unselected list.
            info.setColumntype(1);

            info.setIsup(1);
            info.setShowbadge(true);
            Log.e("tag", "subChannel===>no");
        }
        // A negative position appends the channel with its badge turned off. Otherwise the
        // position must lie between 0 and the list size, or add throws IndexOutOfBoundsException.
        if (position < 0) {
            info.setShowbadge(false);
            selectedChannels.add(info);
            Log.e("tag", "subChannel===>-1");
        } else {
            selectedChannels.add(position, info);
            Log.e("tag", "subChannel===>position");
        }
        changed = true;
        NotifyCenter notifyCenter = NotifyCenter.getInstance();
        NotifyMsgEntity message = new NotifyMsgEntity();
        // Code 60 carries the subscribed channel to observers, and the selected list is saved only
        // after the message is posted.
        message.setCode(60);
        message.setData(info);
        notifyCenter.postNotify(message);
        saveSelectedChannels(selectedChannels);
    }

    public void unsubscribeChannel(TitleInfo info) {
        // The channel must be in the selected list by equals; otherwise indexOf yields -1 and get
        // throws IndexOutOfBoundsException.
        int index = selectedChannels.indexOf(info);
        info = selectedChannels.get(index);
        int columntype = info.getColumntype();
        info.setIsup(0);
        selectedChannels.remove(info);
        // Only column type 0 channels go back to the unselected list, at its front. A channel that
        // was subscribed with type 1 is removed from both lists.
        if (columntype == 0) {
            unselectedChannels.add(0, info);
        }

        changed = true;
        NotifyCenter notifyCenter = NotifyCenter.getInstance();
        NotifyMsgEntity message = new NotifyMsgEntity();
        message.setCode(61);
        message.setData(info);
        notifyCenter.postNotify(message);
        saveSelectedChannels(selectedChannels);
    }

    public void saveServerChannels(Context context, List<TitleInfo> list) {
        CacheStore.saveObject(context, "channeldata", "servervideochannel", list);
    }

    public List<TitleInfo> loadServerChannels(Context context) {
        List<TitleInfo> list = null;
        try {
            list = (List<TitleInfo>) CacheStore.readObject(context, "channeldata", "servervideochannel");
        } catch (Exception e) {
            e.printStackTrace();
        }

        return list;
    }

    public List<TitleInfo> getSelectedChannels() {
        return selectedChannels;
    }

    public List<TitleInfo> getUnselectedChannels() {
        return unselectedChannels;
    }

    public void requestChannels(Context context, String type) {
        new TitleRequester().requestTitles(new ServerChannelCallback(context));
        loading = true;
    }

    /**
     * 频道请求回调
     */
    class ServerChannelCallback implements Callback<List<TitleInfo>> {
        Context context;

        public ServerChannelCallback(Context context) {
            this.context = context;
        }

        @Override
        public void onResponse(Call<List<TitleInfo>> call, Response<List<TitleInfo>> response) {
            List<TitleInfo> list = response.body();
            // An error status or a null body is routed through onFailure with a null throwable,
            // which onFailure never reads.
            if (!response.isSuccessful() || list == null) {
                onFailure(call, null);
                return;
            }
            handleServerChannels(context, list);
            loading = false;
        }

        @Override
        public void onFailure(Call<List<TitleInfo>> call, Throwable t) {
            loading = false;
            // Failure code 65 is sent only when there are no channels to show; if a selection
            // already exists, the failure stays silent.
            if (selectedChannels == null || selectedChannels.size() == 0) {
                notifyChannelsFailed();
            }
        }
    }

    /**
     * The list must be cached before merging, because resetChannels reads the cache back to build
     * the unselected list. The merge result is added to a pending changed flag, never clears it.
     */
    private void handleServerChannels(Context context, List<TitleInfo> list) {
        markAllUp(list);
        saveServerChannels(context, list);
        changed = mergeChannels(list) || changed;
        // Code 62 is sent after every successful reply, even when the merge changed nothing.
        notifyChannelsChanged();
    }

    private void markAllUp(List<TitleInfo> list) {
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                list.get(i).setIsup(1);
            }
        }
    }

    /**
     * 合并本地和服务器频道
     * 返回是否有改变
     *
     * @param list
     */
    private boolean mergeChannels(List<TitleInfo> list) {
        boolean result = false;
        List<TitleInfo> newChannels = new ArrayList<>();
        if (list != null && list.size() != 0) {
            // When nothing is selected yet, every server channel with isup 1 becomes the saved
            // default, and since handleServerChannels marks them all up first, that is the whole
            // list. For example, server [A, B, C] with an empty selection gives selected [A, B, C]
            // and returns true. With selection [B], it keeps [B], rebuilds unselected as [A, C]
            // and returns false. A null or empty server list returns false and changes nothing.
            if (selectedChannels.size() == 0) {
                // 没有本地数据时取服务器频道作为默认值
                for (int i = 0; i < list.size(); i++) {
                    TitleInfo info = list.get(i);
                    if (info.getIsup() == 1) {
                        newChannels.add(info);
                    }
                }
                saveSelectedChannels(newChannels);
                result = true;
            }
            else {
                newChannels.addAll(selectedChannels);
            }
            resetChannels(newChannels);
        }
        return result;
    }

    public void saveToDisk() {
        if (helper == null) {
            helper = new TitleSyncHelper();
        }
        helper.uploadTitles(selectedChannels);
    }

    public boolean isEnabled() {
        return false;
    }

    /**
     * Marks channels as not subscribed and hides their badges; it is applied to the server copy
     * before that copy becomes the unselected list.
     */
    private void markAllDown(List<TitleInfo> list) {
        if (list == null || list.size() == 0) {
            return;
        }
        for (int i = 0; i < list.size(); i++) {
            TitleInfo info = list.get(i);
            info.setIsup(0);
            info.setShowbadge(false);
        }
    }
    /**
     * 重置本地和服务器频道
     *
     * @param list
     */
    private void resetChannels(List<TitleInfo> list) {
        // A null list leaves both lists as they were. Any other list, even an empty one, replaces
        // the selection, and every cached server channel not in it by equals becomes unselected
        // with isup 0.
        if (list == null) {
            return;
        }
        selectedChannels.clear();
        unselectedChannels.clear();
        selectedChannels.addAll(list);
        // Without a cached server list, the unselected list stays empty.
        List<TitleInfo> serverList = loadServerChannels(AppContext.getContext());
        if (serverList != null) {
            markAllDown(serverList);
            for (int i = 0; i < selectedChannels.size(); i++) {
                TitleInfo info = selectedChannels.get(i);
                if (serverList.contains(info)) {
                    serverList.remove(info);
                }
            }
            unselectedChannels.addAll(serverList);
        }
    }

    @Override
    public void update(Observable o, Object arg) {
        if (arg instanceof NotifyMsgEntity) {
            switch (((NotifyMsgEntity) arg).getCode()) {

                default:
                    break;
            }
        }
    }
}

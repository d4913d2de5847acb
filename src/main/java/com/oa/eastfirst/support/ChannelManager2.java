/*
 * Keeps one in-memory pair of channel lists, subscribed in display order and unsubscribed, and
 * persists them in two places: the subscribed list through ChannelSyncStore and the full server
 * catalogue through CacheStore. The unsubscribed list is never stored on its own; setChannelList
 * rebuilds it as the cached catalogue minus the subscribed entries, so the catalogue has to be
 * saved before that call. Local edits (insert, remove, save) update the lists, persist the
 * subscribed one and post NotifyCenter messages, while network callbacks refresh the catalogue and
 * merge it. The instance also observes NotifyCenter, where code 0 starts a remote sync and code 2
 * reloads from the store.
 */
package com.oa.eastfirst.support;

import android.content.Context;
import android.util.Log;

import cn.yunnan.toutiao.R;

import com.oa.eastfirst.account.request.AccountManager;
import com.oa.eastfirst.account.request.AccountReporter;
import com.oa.eastfirst.account.request.ChannelSyncStore;
import com.oa.eastfirst.api.TitleListApi;
import com.oa.eastfirst.config.ApiUrls;
import com.oa.eastfirst.database.DatabaseHelper;
import com.oa.eastfirst.domain.TitleInfo;
import com.oa.eastfirst.http.ResultCallback;
import com.oa.eastfirst.message.entity.NotifyMsgEntity;
import com.oa.eastfirst.util.AppContext;
import com.oa.eastfirst.util.PreferenceUtil;
import com.oa.eastfirst.util.TitleParser;
import com.oa.eastfirst.util.helper.NotifyCenter;
import com.oa.eastfirst.util.helper.TitleSyncHelper;
import com.cyralin.common.utils.CacheStore;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import org.json.JSONException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ChannelManager2 implements Observer {
	private static ChannelManager2 instance;
	/**
	 * Display order of the user's channels; the list object is kept and refilled with clear and
	 * addAll, so a reference returned by getSubscribedChannels stays live.
	 */
	private List<TitleInfo> subscribedChannels;
	/**
	 * Derived by setChannelList from the server catalogue; removeChannel may push entries onto its
	 * front.
	 */
	private List<TitleInfo> unsubscribedChannels;
	private List<TitleInfo> cachedChannels;
	/**
	 * 热点频道
	 */
	private List<TitleInfo> hotScreenChannels;

	/**
	 * Raised after a catalogue request is dispatched and cleared by both ChannelFetchCallback
	 * outcomes.
	 */
	private boolean fetching = false;
	/**
	 * Raised by local edits, merges and reloads; only setChannelsChanged can lower it, so callers
	 * reset it after reading it.
	 */
	private boolean channelsChanged = false;
	private ChannelSyncStore accountCache;
	/**
	 * Created on first use by uploadChannels, fetchRemoteChannels or ChannelParseCallback.
	 */
	private TitleSyncHelper channelApi;

	/**
	 * The lists are built by initChannels before the instance registers as an observer, so an
	 * update arriving afterwards never meets null lists.
	 */
	private ChannelManager2(Context applicationContext) {
		accountCache = ChannelSyncStore.getInstance(applicationContext);
		initChannels(applicationContext);
		NotifyCenter.getInstance().addObserver(this);
	}

	/**
	 * The context from the first call is the one used for loading; once the instance exists, later
	 * contexts are ignored.
	 */
	public static ChannelManager2 getInstance(Context applicationContext) {
		if (instance == null) {
			instance = new ChannelManager2(applicationContext);
		}
		return instance;
	}

	public boolean isFetching() {
		return fetching;
	}

	/**
	 * True once a server channel list is cached.
	 */
	public boolean isChannelLoaded() {
		// Reads the catalogue back through CacheStore on each call instead of using the in-memory
		// lists.
		List<TitleInfo> list = loadServerChannels(AppContext.getContext());
		return list != null && list.size() != 0;
	}

	public boolean isChannelsChanged() {
		return channelsChanged;
	}

	public void setChannelsChanged(boolean b) {
		channelsChanged = b;
	}

	/**
	 * Stores locally and uploads through TitleSyncHelper but leaves channelsChanged untouched;
	 * persistSubscribed is the counterpart that flags the change without uploading.
	 */
	public void commitSubscribed() {
		storeChannels(subscribedChannels);
		uploadChannels();
	}

	public void persistSubscribed() {
		storeChannels(subscribedChannels);
		setChannelsChanged(true);
	}
	public void notifyChannelsChanged() {
		NotifyCenter.getInstance().notifyCode(25);
	}

	public void notifyChannelsLoadFailed() {
		NotifyCenter.getInstance().notifyCode(26);
	}

	/**
	 * The stored subscribed list wins; when it is missing or empty, loadDefaultChannels migrates
	 * the old database tables. If a list exists but the catalogue cache is gone, the catalogue is
	 * restored from the preference copy first, because setChannelList derives the unsubscribed
	 * list from it.
	 */
	private void initChannels(Context applicationContext) {
		subscribedChannels = new ArrayList<>();
		unsubscribedChannels = new ArrayList<>();
		hotScreenChannels = new ArrayList<>();
		String[] hotScreens = applicationContext.getResources().getStringArray(R.array.hot_screen);
		for (String s : hotScreens) {
			// Built from the string alone; getSubscribedNonHot later matches catalogue entries
			// against these with List.contains, so the match depends on TitleInfo.equals.
			TitleInfo title = new TitleInfo("", s, "", 1);
			hotScreenChannels.add(title);
		}
		List<TitleInfo> channels = loadSavedChannels();
		if (channels == null || channels.size() == 0) {
			channels = loadDefaultChannels();
		}
		if (channels != null && channels.size() != 0) {
			List<TitleInfo> serverchannels = loadServerChannels(applicationContext);
			if (serverchannels == null || serverchannels.size() == 0) {
				// serverchannels不存在或被清理，将缓存的频道列表写入
				restoreCachedChannels();
			}

			setChannelList(channels);
		}
	}

	/**
	 * The catalogue is only rewritten when the preference string under ApiUrls.columnsUrl parses
	 * to at least one title.
	 */
	private void restoreCachedChannels() {
		String tile = PreferenceUtil.getString(AppContext.getContext()
				, ApiUrls.columnsUrl, (String) null);
		List<TitleInfo> list = TitleParser.parseTitles(tile);
		if (list != null && list.size() != 0) {
			saveServerChannels(AppContext.getContext(), list);
		}

	}

	/**
	 * Unlike initChannels there is no fallback to defaults: if the store is empty, both lists stay
	 * empty.
	 */
	private void resetChannels(Context applicationContext) {
		subscribedChannels.clear();
		unsubscribedChannels.clear();
		List<TitleInfo> channels = loadSavedChannels();
		if (channels != null && channels.size() != 0) {
			setChannelList(channels);
		}
	}

	/**
	 * Both legacy stores are read before they are cleared, and their entries are appended in
	 * order, titles first; each unselected set is taken only when its selected set is non-empty.
	 * Selected plus unselected entries become the catalogue, and the value returned is the
	 * subscribedChannels field itself.
	 */
	private List<TitleInfo> loadDefaultChannels() {
		TitleManager titleManager = TitleManager.getInstance(DatabaseHelper
				.getInstance(AppContext.getContext()));
		ChannelDbManager channelManager = ChannelDbManager
				.getInstance(DatabaseHelper.getInstance(AppContext.getContext()));
		ArrayList<TitleInfo> selectedTitles = (ArrayList<TitleInfo>) titleManager
				.getSelectedTitles();
		ArrayList<TitleInfo> unSelectedTitles = (ArrayList<TitleInfo>) titleManager
				.getUnselectedTitles();
		ArrayList<TitleInfo> selectedChannels = (ArrayList<TitleInfo>) channelManager
				.loadSelectedChannels();
		ArrayList<TitleInfo> unselectedChannels = (ArrayList<TitleInfo>) channelManager
				.loadUnselectedChannels();
		//已用本地栏目替代，清除缓存栏目
		channelManager.clearAll();
		if (selectedTitles != null && selectedTitles.size() > 0) {
			subscribedChannels.addAll(selectedTitles);
			unsubscribedChannels.addAll(unSelectedTitles);
		}
		if (selectedChannels != null && selectedChannels.size() > 0) {
			subscribedChannels.addAll(selectedChannels);
			unsubscribedChannels.addAll(unselectedChannels);
		}
		//数据填充到新的数据库结构,清除旧数据
		titleManager.clearTable();
		channelManager.clearAll();
		List<TitleInfo> channels = new ArrayList<>();
		channels.addAll(subscribedChannels);
		channels.addAll(unsubscribedChannels);
		saveServerChannels(AppContext.getContext(), channels);
		return subscribedChannels;
	}

	/**
	 * Reloads through resetChannels instead of using the list directly, so memory holds exactly
	 * what the store returns, with isup forced to 1.
	 */
	public void saveChannelList(List<TitleInfo> list) {
		storeChannels(list);// 频道保存
		resetChannels(AppContext.getContext());
		channelsChanged = true;
		notifyChannelsChanged();
	}

	/**
	 * An empty result becomes null so callers test one condition; every loaded entry is marked
	 * isup 1, since only subscribed channels are saved there.
	 */
	public List<TitleInfo> loadSavedChannels() {
		List<TitleInfo> temp = ChannelSyncStore.getInstance(AppContext.getContext())
				.loadList(AppContext.getContext());
		if (temp != null && temp.size() != 0) {
			for (int i = 0; i < temp.size(); i++) {
				temp.get(i).setIsup(1);
			}
		} else {
			temp = null;
		}
		return temp;
	}

	public void storeChannels(List<TitleInfo> list) {
		accountCache.saveList(AppContext.getContext(), list);
	}

	/**
	 * A channel found in the unsubscribed list is moved out and gets columntype 0; any other
	 * channel gets columntype 1, which later decides in removeChannel whether it returns to the
	 * unsubscribed list.
	 */
	public void insertChannel(final TitleInfo channel, final int position) {
		if(channel!=null){
			Log.e("tag","subChannel===>");
			TitleInfo temp = channel;
			if (unsubscribedChannels.contains(channel)) {
				int i = unsubscribedChannels.indexOf(channel);
				temp = unsubscribedChannels.remove(i);
				temp.setColumntype(0);
				temp.setIsup(1);
				temp.setShowbadge(true);
				Log.e("tag","subChannel===>has");
			} else {
				temp.setColumntype(1);
				temp.setIsup(1);
				temp.setShowbadge(true);
				Log.e("tag","subChannel===>no");
			}
			// Position may not exceed the current size: with 5 channels, position 5 appends with a
			// badge, position -1 appends without one, and position 7 inserts, posts and stores
			// nothing.
			if(subscribedChannels!=null&&subscribedChannels.size() >= position){
				if (position < 0) {
					temp.setShowbadge(false);
					subscribedChannels.add(temp);
					Log.e("tag","subChannel===>-1");
				} else {
					subscribedChannels.add(position,temp);
					Log.e("tag","subChannel===>position");
				}
				channelsChanged = true;
				NotifyCenter ncInstance = NotifyCenter.getInstance();
				NotifyMsgEntity message = new NotifyMsgEntity();
				// Code 18 carries the inserted title; the subscribed list is persisted after the
				// post.
				message.setCode(18);
				message.setData(temp);
				ncInstance.postNotify(message);
				storeChannels(subscribedChannels);
			}
		}
	}

	/**
	 * indexOf uses TitleInfo.equals, and the instance already in the list is the one updated and
	 * moved.
	 */
	public void removeChannel(TitleInfo channel) {
		if (channel == null || subscribedChannels == null) {
			return;
		}
		int position = subscribedChannels.indexOf(channel);
		if (position != -1) {
			TitleInfo title = subscribedChannels.get(position);
			int type = title.getColumntype();
			title.setIsup(0);
			subscribedChannels.remove(title);
			// Only columntype 0 entries go back, to the front of the unsubscribed list; columntype
			// 1 entries, as set by insertChannel for channels not found there, are just dropped
			// from memory.
			if (type == 0) {
				unsubscribedChannels.add(0, title);
			}
			channelsChanged = true;
			NotifyCenter ncInstance = NotifyCenter.getInstance();
			NotifyMsgEntity message = new NotifyMsgEntity();
			// Code 19 carries the removed title.
			message.setCode(19);
			message.setData(title);
			ncInstance.postNotify(message);
			storeChannels(subscribedChannels);
		}
	}

	public void saveServerChannels(Context applicationContext, List<TitleInfo> list) {
		// The whole list is stored as one object under the keys that loadServerChannels reads.
		CacheStore.saveObject(applicationContext,"channeldata","serverchannel",list);
	}

	public List<TitleInfo> loadServerChannels(Context applicationContext) {
		List<TitleInfo> mobileChannelList=null;
		// Any read or cast failure is logged and becomes null, so callers treat a broken cache
		// like a missing one.
		try{
			mobileChannelList = (List<TitleInfo>) CacheStore.readObject(applicationContext,"channeldata","serverchannel");
		}catch (Exception e){
			e.printStackTrace();
		}
		return mobileChannelList;
	}

	public List<TitleInfo> getSubscribedChannels() {
		return subscribedChannels;
	}

	public List<TitleInfo> getUnsubscribedChannels() {
		return unsubscribedChannels;
	}

	/**
	 * fetching is raised only after the request is handed to TitleListApi.
	 */
	public void fetchServerChannels(Context applicationContext, String url) {
		TitleListApi api = new TitleListApi();
		Callback<List<TitleInfo>> callback = new ChannelFetchCallback(applicationContext);
		api.fetchTitleList(url, callback);
		fetching = true;
	}

	private void applyServerChannels(Context context, List<TitleInfo> payload) {
		// The catalogue is saved before merging because setChannelList inside mergeChannels
		// rereads it. The OR keeps an earlier true flag, and listeners are notified even when
		// nothing merged.
		saveServerChannels(context, payload);
		channelsChanged = mergeChannels(payload) || channelsChanged;
		notifyChannelsChanged();
	}

	/**
	 * 合并本地频道和服务器频道
	 */
	private boolean mergeChannels(List<TitleInfo> newChannels) {
		// Null or empty server data changes nothing and gives false. With no local subscriptions,
		// server entries with isup 1 become the subscribed list, are stored and reported, giving
		// true. Otherwise the local subscriptions stay and only the unsubscribed list is rebuilt
		// against the new catalogue, giving false.
		boolean changed=false;
		List<TitleInfo> channels=new ArrayList<>();
		if (newChannels == null || newChannels.size() == 0) {
			return changed;
		}
		// 本地的频道为空，需要将服务器的频道显示给用户
		if (subscribedChannels.size() == 0) {
			TitleInfo title;
            for (int i = 0; i < newChannels.size(); i++) {
                title = newChannels.get(i);
                if (title.getIsup() == 1) {
                    channels.add(title);
                }
            }
            storeChannels(channels);// 这个保存的频道才是最终的频道
            // 订阅了频道就要上报
            reportSubscribedChannels(channels);
            changed = true;
		}else{
			channels.addAll(subscribedChannels);
		}
		setChannelList(channels);
		return changed;
	}

	/**
	 * Three parallel lists stay aligned by index, each reported name with state 1 and an empty
	 * string. Names equal to the two resource strings are skipped, and the report is still sent
	 * with type 0 when every name was skipped.
	 */
	private void reportSubscribedChannels(List<TitleInfo> subscribedChannels) {
		ArrayList<String> channels = new ArrayList<>();
		ArrayList<Integer> isState = new ArrayList<>();
		ArrayList<String> lists = new ArrayList<>();
		for (int i = 0; i < subscribedChannels.size(); i++) {
			TitleInfo title = subscribedChannels.get(i);
			String channelName = title.getName();
			// 头条和滚动频道不上报
			if (AppContext.getString(R.string.channel_name_toutiao).equals(channelName)
					|| AppContext.getString(R.string.channel_name_gundong).equals(channelName)) {
				continue;
			}
				channels.add(channelName);
				isState.add(1);
				lists.add("");
				Log.e("tag", "up==>" + channelName);

		}
		AccountReporter.reportStatistics(ApiUrls.orderStatUrl, 0,
				channels, isState, lists);
	}

	public void uploadChannels() {
		if (channelApi == null) {
			channelApi = new TitleSyncHelper();
		}
		channelApi.uploadTitles(subscribedChannels);
	}

	public void fetchRemoteChannels() {
		if (channelApi == null) {
			channelApi = new TitleSyncHelper();
		}
		channelApi.syncTitles(AppContext.getContext()
				, new ChannelParseCallback());
	}

	public boolean isUserLoggedIn() {
		return AccountManager.getInstance(AppContext.getContext()).isLoggedIn();
	}

	/**
	 * Only NotifyMsgEntity arguments count, and codes other than 0 and 2 are ignored; code 2
	 * reloads from the store and always flags and announces a change.
	 */
	@Override
	public void update(Observable o, Object arg) {
		if (arg instanceof NotifyMsgEntity) {
			NotifyMsgEntity message = (NotifyMsgEntity) arg;
			int code = message.getCode();
			if (code == 0) {
				fetchRemoteChannels();
			} else if (code == 2) {
				resetChannels(AppContext.getContext());
				channelsChanged = true;
				notifyChannelsChanged();
			}
		}
	}

	/**
	 * Resets the objects just read from the cache in memory only, so entries that end up
	 * unsubscribed show isup 0 and no badge; nothing is written back.
	 */
	private void resetChannelFlags(List<TitleInfo> titles) {
		if (titles != null) {
			for (int i = 0; i < titles.size(); i++) {
				TitleInfo titleInfo = titles.get(i);
				titleInfo.setIsup(0);
				titleInfo.setShowbadge(false);
			}
		}
	}

	/**
	 * Example: catalogue [A, B, C, D] and list [C, A] give subscribed [C, A] and unsubscribed [B,
	 * D], in catalogue order. Without a catalogue the unsubscribed list stays empty.
	 */
	private void setChannelList(List<TitleInfo> list) {
		if (list == null) {
			return;
		}
		// The copy is needed because initChannels can pass the subscribedChannels field itself, as
		// returned by loadDefaultChannels; clearing it first would empty the source.
		List<TitleInfo> source = new ArrayList<>(list);
		subscribedChannels.clear();
		unsubscribedChannels.clear();
		subscribedChannels.addAll(source);
		List<TitleInfo> serverChannel = loadServerChannels(AppContext.getContext());
		if (serverChannel != null) {
			resetChannelFlags(serverChannel);
			for (int j = 0; j < subscribedChannels.size(); j++) {
				TitleInfo channel = subscribedChannels.get(j);
				if (serverChannel.contains(channel)) {
					serverChannel.remove(channel);
				}
			}
			unsubscribedChannels.addAll(serverChannel);
		}
	}

	/**
	 * Works from the catalogue cache, not the in-memory subscribed list, keeping entries with isup
	 * 1 that are not hot-screen names, in catalogue order; cachedChannels is used only when it is
	 * non-empty.
	 */
	public List<TitleInfo> getSubscribedNonHot() {
		List<TitleInfo> result;
		if (cachedChannels != null && cachedChannels.size() > 0) {
			result = cachedChannels;
		} else {
			List<TitleInfo> temp = loadServerChannels(AppContext.getContext());
			result = new ArrayList<>();
			if (temp != null && temp.size() != 0) {
				TitleInfo title;
				for (int i = 0; i < temp.size(); i++) {
					title = temp.get(i);
					if (title.getIsup() == 1 && !hotScreenChannels.contains(title)) {
						result.add(title);
					}
				}
			}
		}
		return result;
	}

	/**
	 * A non-empty parsed list replaces the local subscriptions through saveChannelList; a null or
	 * empty one uploads the local list instead. Only JSONException is caught, and onError does
	 * nothing.
	 */
	class ChannelParseCallback extends ResultCallback {
		@Override
		public void onSuccess(String content) {
			try {
				if (channelApi == null) {
					channelApi = new TitleSyncHelper();
				}
				ArrayList<TitleInfo> list = channelApi.parseTitleInfo(content);

				if (list != null && list.size() > 0) {
					saveChannelList(list);
				} else {
					uploadChannels();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onError() {
		}

	}

	class ChannelFetchCallback implements Callback<List<TitleInfo>> {
		Context context;
		public ChannelFetchCallback(Context context) {
			this.context = context;
		}

		@Override
		public void onResponse(Call<List<TitleInfo>> call, Response<List<TitleInfo>> response) {
			// A null body is handled like a failed request and leaves the cached server list as is.
			List<TitleInfo> chans = response.body();
			if (chans == null) {
				onFailure(call, null);
				return;
			}
			// fetching is cleared only after the catalogue has been applied.
			applyServerChannels(context, chans);
			fetching = false;
		}

		@Override
		public void onFailure(Call<List<TitleInfo>> call, Throwable t) {
			// Code 26 is posted only when no local channels exist, so a user who has channels
			// keeps the current list without a failure event.
			fetching = false;
			if (subscribedChannels == null || subscribedChannels.size() == 0) {
				notifyChannelsLoadFailed();
			}
		}
	}
}

/*
 * A search panel whose visible section is chosen by the integer state passed to refreshView. init
 * stores the origin and type, loads the saved history and the subscription catalogue, and shows
 * the home state; initHotWords fills the hot-word grid separately. A search starts from the
 * keyboard, the button, a hot word or a history row. prepareSearch trims the input and records it,
 * startSearch resets the paging parameters, and doSearch sends the request. showResult stores the
 * paging parameters of each reply and builds, extends or empties the result list; the loading flag
 * and needDisposeSearchResult gate page requests and late replies.
 */
package com.oa.eastfirst.view;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.yunnan.toutiao.R;

import com.oa.eastfirst.account.http.callback.AccountCallback;
import com.oa.eastfirst.account.request.KeywordLoader;
import com.oa.eastfirst.account.request.NewsListRequest;
import com.oa.eastfirst.adapter.CatalogSearchAdapter;
import com.oa.eastfirst.adapter.HotWordsAdapter;
import com.oa.eastfirst.adapter.NewsListAdapter3;
import com.oa.eastfirst.adapter.SearchHistoryAdapter;
import com.oa.eastfirst.application.BaseApplication;
import com.oa.eastfirst.callback.SubscribeDataCallback;
import com.oa.eastfirst.domain.NewsSearchInfo;
import com.oa.eastfirst.domain.SubscribtCatalogInfo;
import com.oa.eastfirst.domain.bean.SubscribeFirstLevelInfo;
import com.oa.eastfirst.domain.bean.SubscribeSecondLevelInfo;
import com.oa.eastfirst.support.ChannelManager2;
import com.oa.eastfirst.support.SubscribeManager;
import com.oa.eastfirst.util.AppContext;
import com.oa.eastfirst.util.PinyinUtils;
import com.oa.eastfirst.util.PreferenceUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索：热词、搜索历史、订阅分类过滤和新闻搜索结果。
 * 状态 2 = 热词和历史，7 = 分类过滤，1 = 加载中，3 = 结果，4 = 无结果。
 */
public class SearchView extends LinearLayout {
	/**
	 * The history is saved as one preference string of words joined by newlines, newest first, and
	 * capped at HISTORY_MAX entries.
	 */
	static final String HISTORY_KEY = "search_history";
	static final int HISTORY_MAX = 6;

	Activity activity;
	int from;
	/**
	 * Sent with every search request as its decimal string; from is passed on to the result
	 * adapter and the catalogue activity.
	 */
	int type;
	public View imgbtn_titlebar_left;
	public EditText searchInput;
	public Button actionButton;
	public String keyWords = "";
	/** 为 false 时丢弃正在返回的搜索结果（输入已清空）。 */
	public boolean needDisposeSearchResult;
	public CatalogSearchAdapter searchCatalogAdapter;
	/**
	 * These three hold the paging cursor returned by the last reply. They are empty for a first
	 * page, and startSearch empties them again.
	 */
	String stKey = "";
	String lastCol = "";
	String splitWordsArr = "";
	/**
	 * True while a search request is out; loadMore uses it so that only one next-page request runs
	 * at a time.
	 */
	boolean loading;
	List<String> hotWords = new ArrayList<String>();
	List<String> histories = new ArrayList<String>();
	HotWordsAdapter hotWordsAdapter;
	SearchHistoryAdapter historyAdapter;
	NewsListAdapter3 resultAdapter;
	View titleBar;
	View homeLayout;
	View emptyLayout;
	View progressView;
	TextView historyTitle;
	GridView hotWordsGrid;
	ListView historyList;
	ListView catalogList;
	ListView resultList;

	public SearchView(Activity activity) {
		super(activity);
		this.activity = activity;
		setOrientation(VERTICAL);
		LayoutInflater.from(activity).inflate(R.layout.layout_search_view, this, true);
		titleBar = findViewById(R.id.search_titlebar);
		imgbtn_titlebar_left = findViewById(R.id.imgbtn_titlebar_left);
		searchInput = (EditText) findViewById(R.id.edit_search);
		actionButton = (Button) findViewById(R.id.btn_search);
		homeLayout = findViewById(R.id.layout_search_home);
		emptyLayout = findViewById(R.id.layout_search_empty);
		progressView = findViewById(R.id.progress_search);
		historyTitle = (TextView) findViewById(R.id.text_search_history);
		hotWordsGrid = (GridView) findViewById(R.id.grid_hotwords);
		historyList = (ListView) findViewById(R.id.list_search_history);
		catalogList = (ListView) findViewById(R.id.list_search_catalog);
		resultList = (ListView) findViewById(R.id.list_search_result);

		hotWordsAdapter = new HotWordsAdapter(activity, hotWords);
		hotWordsAdapter.setOnItemClickListener(new com.oa.eastfirst.view.OnClickListener() {
			@Override
			public void onClick(View v, Object obj) {
				searchWord((String) obj);
			}
		});
		hotWordsGrid.setAdapter(hotWordsAdapter);

		historyAdapter = new SearchHistoryAdapter(activity, histories);
		historyAdapter.setListener(new com.oa.eastfirst.view.OnClickListener() {
			@Override
			public void onClick(View v, Object obj) {
				// obj is the row index. The delete icon removes that row, and a tap anywhere else
				// searches the row's word.
				if (v.getId() == R.id.iv_history) {
					removeHistory((Integer) obj);
				} else {
					searchWord(histories.get((Integer) obj));
				}
			}
		});
		historyList.setAdapter(historyAdapter);

		// The search screen puts its own listeners on the input and the button; these serve the search tab.
		searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Searches on the IME send action or an Enter key event, then returns false so the
				// event is not marked as handled.
				if (actionId == EditorInfo.IME_ACTION_SEND || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
					startSearch();
				}
				return false;
			}
		});
		actionButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startSearch();
			}
		});
	}

	/** from：打开来源；type：搜索类型。 */
	public void init(int from, int type) {
		this.from = from;
		this.type = type;
		loadHistories();
		loadCatalogs();
		refreshView(2);
	}

	public void initHotWords() {
		new KeywordLoader().load(activity, new AccountCallback(activity, null) {
			@SuppressWarnings("unchecked")
			@Override
			public boolean OnSucess(Object result) {
				// The hot words are replaced rather than appended. The result is expected to be a
				// list of strings.
				hotWords.clear();
				hotWords.addAll((List<String>) result);
				hotWordsAdapter.notifyDataSetChanged();
				return super.OnSucess(result);
			}
		});
	}

	/** 读入输入框的关键字，收起键盘并记入搜索历史。 */
	public void prepareSearch() {
		// keyWords is set even when the trimmed input is empty; only non-empty words are recorded,
		// and doSearch then returns at once.
		keyWords = searchInput.getText().toString().trim();
		AppContext.hideSoftKeyboard(searchInput);
		if (!TextUtils.isEmpty(keyWords)) {
			// Removing the word before inserting it at the front moves a repeat to the top instead
			// of duplicating it. Example: [a, b, c] after searching b becomes [b, a, c]; a seventh
			// distinct word drops the last entry.
			histories.remove(keyWords);
			histories.add(0, keyWords);
			while (histories.size() > HISTORY_MAX) {
				histories.remove(histories.size() - 1);
			}
			saveHistories();
		}
	}

	void removeHistory(int position) {
		histories.remove(position);
		saveHistories();
		// Redrawing the home state hides the history title once the last entry is removed.
		refreshView(2);
	}

	void saveHistories() {
		PreferenceUtil.putString(activity, HISTORY_KEY, TextUtils.join("\n", histories));
		historyAdapter.notifyDataSetChanged();
	}

	public void refreshSearchParams(String keyWords, String stKey, String lastCol, String splitWordsArr) {
		this.keyWords = keyWords;
		this.stKey = stKey;
		this.lastCol = lastCol;
		this.splitWordsArr = splitWordsArr;
	}

	/** append 为 true 时取下一页并接在结果后面。 */
	public void doSearch(final boolean append) {
		// An empty keyword changes no state and sends nothing.
		if (TextUtils.isEmpty(keyWords)) {
			return;
		}
		// Set for each new request. If anything clears it before the reply arrives, the reply is
		// ignored.
		needDisposeSearchResult = true;
		loading = true;
		// A next-page request keeps the current results on screen instead of switching to the
		// progress state.
		if (!append) {
			refreshView(1);
		}
		new NewsListRequest().send(activity, keyWords, stKey, lastCol, splitWordsArr, String.valueOf(type),
				new AccountCallback(activity, null) {
					@Override
					public boolean OnSucess(Object result) {
						loading = false;
						if (needDisposeSearchResult) {
							showResult((NewsSearchInfo) result, append);
						}
						return super.OnSucess(result);
					}

					@Override
					public boolean onError() {
						loading = false;
						if (needDisposeSearchResult) {
							// A failed next page is handed to the existing adapter as null instead
							// of replacing the list with the empty state; a failed first page
							// shows state 4.
							if (append && resultAdapter != null) {
								resultAdapter.appendNewsList(null);
							} else {
								refreshView(4);
							}
						}
						return super.onError();
					}

					@Override
					public boolean onNotWorkError() {
						// Network errors take the same path as other errors.
						return onError();
					}
				});
	}

	void showResult(NewsSearchInfo info, boolean append) {
		// The keyword stays and the reply's cursor is stored before the append or first-page
		// split, so both paths advance to the next page.
		refreshSearchParams(keyWords, info.getStkey(), info.getLastcol(), info.getSplitwordsarr());
		ChannelManager2 channels = ChannelManager2.getInstance(activity.getApplicationContext());
		// A reply is appended only when an adapter exists; without one, even a next-page reply is
		// handled as a first page.
		if (append && resultAdapter != null) {
			resultAdapter.appendNewsList(info.getNewsList());
			return;
		}
		// A first page that is null or empty drops the adapter, so no stale results can be
		// appended to, and shows the no-result state.
		if (info.getNewsList() == null || info.getNewsList().isEmpty()) {
			resultAdapter = null;
			refreshView(4);
			return;
		}
		resultAdapter = new NewsListAdapter3(activity, info, from, 1,
				channels.getSubscribedChannels(), channels.getUnsubscribedChannels());
		// The adapter asks for the next page when its footer is bound.
		resultAdapter.setLoadMoreListener(new NewsListAdapter3.OnLoadMoreListener() {
			@Override
			public void loadMore() {
				// Skips the request while another one is out, so binding the footer again does not
				// fetch the same page twice.
				if (!loading) {
					doSearch(true);
				}
			}
		});
		resultList.setAdapter(resultAdapter);
		refreshView(3);
	}

	/**
	 * Each of the five sections is visible only in its own state, so a number outside 1, 2, 3, 4
	 * and 7 hides them all. The history title depends only on whether history is empty.
	 */
	public void refreshView(int state) {
		homeLayout.setVisibility(state == 2 ? VISIBLE : GONE);
		catalogList.setVisibility(state == 7 ? VISIBLE : GONE);
		progressView.setVisibility(state == 1 ? VISIBLE : GONE);
		resultList.setVisibility(state == 3 ? VISIBLE : GONE);
		emptyLayout.setVisibility(state == 4 ? VISIBLE : GONE);
		historyTitle.setVisibility(histories.isEmpty() ? GONE : VISIBLE);
	}

	public void updateNightView() {
		boolean night = BaseApplication.isNightMode;
		setBackgroundColor(AppContext.getColor(night ? R.color.ui_night_bg : R.color.bg_news));
		titleBar.setBackgroundColor(AppContext.getColor(night ? R.color.ui_night_bg : R.color.ui_title_bg));
		hotWordsAdapter.notifyDataSetChanged();
		historyAdapter.notifyDataSetChanged();
		// The catalogue adapter stays null until setCatalogs has run.
		if (searchCatalogAdapter != null) {
			searchCatalogAdapter.notifyDataSetChanged();
		}
	}

	void startSearch() {
		prepareSearch();
		// Each new search starts from the first page with an empty cursor.
		refreshSearchParams(keyWords, "", "", "");
		doSearch(false);
	}

	void searchWord(String word) {
		searchInput.setText(word);
		// Puts the caret after the inserted word before searching.
		searchInput.setSelection(word.length());
		startSearch();
	}

	void loadHistories() {
		histories.clear();
		String saved = PreferenceUtil.getString(activity, HISTORY_KEY, "");
		for (String word : saved.split("\n")) {
			// Empty pieces are skipped, so an empty saved string gives an empty history.
			if (word.length() > 0) {
				histories.add(word);
			}
		}
		historyAdapter.notifyDataSetChanged();
	}

	/** 订阅分类读好后才建分类过滤的 adapter。 */
	void loadCatalogs() {
		// The result is posted to the UI thread before setCatalogs touches any views. On failure
		// nothing happens, and searchCatalogAdapter stays null.
		SubscribeManager.getInstance(activity.getApplicationContext()).loadSubscribeList(new SubscribeDataCallback() {
			@Override
			public void onSuccess(final ArrayList<SubscribeFirstLevelInfo> list) {
				AppContext.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						setCatalogs(list);
					}
				});
			}

			@Override
			public void onFailure() {
			}
		});
	}

	void setCatalogs(List<SubscribeFirstLevelInfo> list) {
		if (list == null) {
			return;
		}
		List<SubscribtCatalogInfo> catalogs = new ArrayList<SubscribtCatalogInfo>();
		for (SubscribeFirstLevelInfo first : list) {
			// First-level entries without a sub-list are skipped. Each second-level entry becomes
			// one catalogue item whose type is the pinyin of its title.
			if (first.getSub_list() == null) {
				continue;
			}
			for (SubscribeSecondLevelInfo second : first.getSub_list()) {
				SubscribtCatalogInfo catalog = new SubscribtCatalogInfo();
				catalog.setTitle(second.getTitle());
				catalog.setImg(second.getImg());
				catalog.setType(PinyinUtils.toPinyin(second.getTitle()));
				catalog.setOrder(second.getOrder_num());
				catalog.setMaintype(second.getMaintype_pinyin());
				catalogs.add(catalog);
			}
		}
		ChannelManager2 channels = ChannelManager2.getInstance(activity.getApplicationContext());
		searchCatalogAdapter = new CatalogSearchAdapter(activity, catalogs, channels.getSubscribedChannels(),
				channels.getUnsubscribedChannels());
		searchCatalogAdapter.setOnCatalogClickListener(new com.oa.eastfirst.view.OnClickListener() {
			@Override
			public void onClick(View v, Object obj) {
				Intent intent = new Intent();
				// The activity is named by class string and receives the origin and the chosen
				// catalogue item as extras.
				intent.setClassName(activity, "com.oa.eastfirst.activity.SubScribtActivity");
				intent.putExtra("from", from);
				intent.putExtra("subcatalog", (SubscribtCatalogInfo) obj);
				activity.startActivity(intent);
			}
		});
		catalogList.setAdapter(searchCatalogAdapter);
		String text = searchInput.getText().toString();
		// If the user typed before the catalogue arrived, the filter is applied to the current
		// text at once.
		if (text.length() > 0) {
			searchCatalogAdapter.getFilter().filter(text);
		}
	}
}

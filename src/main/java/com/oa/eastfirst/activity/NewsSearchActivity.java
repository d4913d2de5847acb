/*
 * Search screen. SearchView serves both as the content view and as the controller that owns the
 * button, the input and the title-bar widgets. onCreate reads the extras, initializes the
 * controller, wires listener classes to its widgets and, when a "key" extra is present, fills the
 * input and searches at once. Notification code 17 redraws it for night mode.
 */
package com.oa.eastfirst.activity;

import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;

import cn.yunnan.toutiao.R;

import com.oa.eastfirst.base.BaseActivity;
import com.oa.eastfirst.message.entity.NotifyMsgEntity;
import com.oa.eastfirst.view.SearchView;

/**
 * 新闻搜索页。extras：key（直接搜索的关键字）、from（打开来源）、type（搜索类型）。
 */
public class NewsSearchActivity extends BaseActivity {
	int fromSource;
	int searchType;
	SearchView searchController;
	Button actionButton;
	EditText searchInput;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		searchController = new SearchView(this);
		setContentView(searchController);
		Bundle extras = getIntent().getExtras();
		String key = null;
		if (extras != null) {
			key = extras.getString("key");
			// from and type default to 0, and they stay 0 when there are no extras.
			fromSource = extras.getInt("from", 0);
			searchType = extras.getInt("type", 0);
		}
		actionButton = searchController.actionButton;
		searchInput = searchController.searchInput;
		searchController.init(fromSource, searchType);
		searchController.updateNightView();
		searchController.initHotWords();
		searchController.imgbtn_titlebar_left.setOnClickListener(new NewsSearchBackClickListener(this));
		actionButton.setOnClickListener(new NewsSearchButtonClickListener(this));
		searchInput.setOnEditorActionListener(new NewsSearchEditorActionListener(this));
		searchInput.addTextChangedListener(new NewsSearchTextWatcher(this));
		// An empty key counts as no key, so nothing is searched automatically.
		if (key != null && key.length() > 0) {
			searchInput.setText(key);
			// Puts the caret after the text, e.g. index 3 for a three-character key.
			searchInput.setSelection(key.length());
			// Runs first so that keyWords holds the key before refreshSearchParams reads it.
			prepareSearch();
			searchController.refreshSearchParams(searchController.keyWords, "", "", "");
			searchController.doSearch(false);
		}
	}

	/** 读入关键字、收起键盘并记入搜索历史。 */
	void prepareSearch() {
		searchController.prepareSearch();
	}

	@Override
	protected void update(NotifyMsgEntity notifyMsgEntity) {
		if (notifyMsgEntity.getCode() == 17) {
			searchController.updateNightView();
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// The reverse slide is set after super so that it applies to the closing transition.
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}
}

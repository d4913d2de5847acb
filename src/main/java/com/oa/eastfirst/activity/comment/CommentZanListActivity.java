/*
 * Shows a screen listing users who liked a comment. onCreate picks the day or night theme,
 * inflates the layout, and then lets initViews bind the list, title and back button. The list
 * comes from a local list holding one blank UserCommentInfo, not from loaded data, and
 * UserCommentAdapter renders it with the zan row layout. CommentZanListClickListener handles back
 * taps.
 */
package com.oa.eastfirst.activity.comment;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.yunnan.toutiao.R;

import com.oa.eastfirst.adapter.comment.UserCommentAdapter;
import com.oa.eastfirst.application.BaseApplication;
import com.oa.eastfirst.base.BaseActivity;
import com.oa.eastfirst.domain.bean.UserCommentInfo;
import com.oa.eastfirst.util.AppContext;

import java.util.ArrayList;
import java.util.List;

public class CommentZanListActivity extends BaseActivity {
    private ImageView backButton;
    private TextView titleView;
    private ListView listView;
    private List<UserCommentInfo> zanList;
    private UserCommentAdapter zanAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The theme must be set before setContentView, or the inflated views keep the default
        // style. When BaseApplication.isNightMode is true, the night style is chosen.
        if (BaseApplication.isNightMode) {
            setTheme(R.style.account_parent_night);
        } else {
            setTheme(R.style.account_parent_day);
        }
        setContentView(R.layout.activity_comment_zan_list);
        AppContext.applyTheme(this);
        initViews();

    }

    private void initViews() {
        backButton = (ImageView) findViewById(R.id.iv_back);
        titleView = (TextView) findViewById(R.id.tv_title);
        listView = (ListView) findViewById(R.id.listview);

        // The adapter is given a single blank UserCommentInfo as its only item, and nothing in
        // this class adds more.
        zanList = new ArrayList<>();
        UserCommentInfo userCommentInfo1 = new UserCommentInfo();
        zanList.add(userCommentInfo1);

        zanAdapter = new UserCommentAdapter(CommentZanListActivity.this, zanList, R.layout.item_comment_zan_list);
        listView.setAdapter(zanAdapter);

        titleView.setText("赞过的人");
        // backClickListener is a field initialiser, so it is already built when onCreate calls
        // initViews.
        backButton.setOnClickListener(backClickListener);
    }

    View.OnClickListener backClickListener = new CommentZanListClickListener(this);

}

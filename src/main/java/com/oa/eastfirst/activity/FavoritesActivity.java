/*
 * Sorts the favorites in FavoritesDao into text, picture and video lists and shows one list at a
 * time, with an edit mode for deleting text and picture entries. loadFavorites asks
 * FavoritesManager to load, then showItems re-sorts every row from the table on the UI thread and
 * redraws through refreshAdapters and showFavorites. editMode, the per-item selected flags and the
 * derived deletable and all-selected flags are package-private; the listener classes built in
 * onCreate are given this activity. One VideoPlayView from VideoPlayerHolder is moved into the
 * tapped video row and is stopped when the video tab is left, on back and on destroy.
 */
package com.oa.eastfirst.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.yunnan.toutiao.R;

import com.google.gson.Gson;
import com.oa.eastfirst.account.http.callback.AccountCallback;
import com.oa.eastfirst.adapter.FavoritesAdapter;
import com.oa.eastfirst.adapter.VideoNewsAdapter2;
import com.oa.eastfirst.base.BaseActivity;
import com.oa.eastfirst.database.FavoritesDao;
import com.oa.eastfirst.dialog.ChoiceDialog;
import com.oa.eastfirst.domain.FavoritesItem;
import com.oa.eastfirst.domain.NewsEntity;
import com.oa.eastfirst.domain.TopNewsInfo;
import com.oa.eastfirst.message.entity.NotifyMsgEntity;
import com.oa.eastfirst.support.VideoPlayerHolder;
import com.oa.eastfirst.ui.widget.ijkplayer.VideoPlayView;
import com.oa.eastfirst.ui.widget.xlistview.XListView;
import com.oa.eastfirst.util.AppContext;
import com.oa.eastfirst.util.helper.FavoritesManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的收藏: text (type 1), picture (type 2, "meinv") and video (type 3) favorites in three tabs.
 * Text and pictures can be edited: select, select all and delete. A video plays in its row.
 */
public class FavoritesActivity extends BaseActivity {

    boolean tabChanged;
    /**
     * Row index of the video now started, or -1 when none is.
     */
    int playingPosition = -1;
    /**
     * The list type now shown; starts at 1 (text).
     */
    int currentType = 1;
    /**
     * These four flags are recomputed by updateSelectionFlags from the items' selected state.
     */
    boolean textDeletable;
    boolean imageDeletable;
    boolean allTextSelected;
    boolean allImageSelected;
    /** 0 browsing; 1 editing; 2 editing with everything selected. */
    int editMode = 0;
    TextView editButton;
    ChoiceDialog choiceDialog;
    VideoPlayView videoPlayer;

    private final ArrayList<FavoritesItem> textItems = new ArrayList<>();
    private final ArrayList<FavoritesItem> imageItems = new ArrayList<>();
    private final List<NewsEntity> videoItems = new ArrayList<>();
    private FavoritesAdapter textAdapter;
    private com.oa.eastfirst.beauty.FavoritesAdapter imageAdapter;
    private VideoNewsAdapter2 videoAdapter;
    private ListView textList;
    private ListView imageList;
    private XListView videoList;
    private View emptyView;
    private View bottomLayout;
    /**
     * In the order text, picture, video, matching tab index 0, 1, 2.
     */
    private TextView[] tabTexts;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favorites);
        editButton = (TextView) findViewById(R.id.tv_edit);
        emptyView = findViewById(R.id.tv_empty);
        bottomLayout = findViewById(R.id.ll_bottom);
        textList = (ListView) findViewById(R.id.lv_text);
        imageList = (ListView) findViewById(R.id.lv_image);
        videoList = (XListView) findViewById(R.id.lv_video);
        // The video list only shows rows; it has no pull-to-refresh and no load-more.
        videoList.setPullRefreshEnable(false);
        videoList.setPullLoadEnable(false);
        tabTexts = new TextView[]{(TextView) findViewById(R.id.tv_tab_text),
                (TextView) findViewById(R.id.tv_tab_image), (TextView) findViewById(R.id.tv_tab_video)};

        findViewById(R.id.iv_back).setOnClickListener(new FavoritesBackListener(this));
        editButton.setOnClickListener(new FavoritesEditListener(this));
        findViewById(R.id.tv_select_all).setOnClickListener(new FavoritesSelectAllListener(this));
        findViewById(R.id.tv_delete).setOnClickListener(new FavoritesDeleteListener(this));
        View.OnClickListener tabListener = new FavoritesTabListener(this);
        findViewById(R.id.layout_text).setOnClickListener(tabListener);
        findViewById(R.id.layout_image).setOnClickListener(tabListener);
        findViewById(R.id.layout_video).setOnClickListener(tabListener);

        // The player comes from VideoPlayerHolder and is not created here; it is only added to a
        // row when a video plays.
        videoPlayer = VideoPlayerHolder.getInstance(this).getPlayer();
        textAdapter = new FavoritesAdapter(this, textItems);
        textList.setAdapter(textAdapter);
        imageAdapter = new com.oa.eastfirst.beauty.FavoritesAdapter(this, imageItems);
        imageList.setAdapter(imageAdapter);
        videoAdapter = new VideoNewsAdapter2(this, videoItems, videoList, videoPlayer);
        videoAdapter.setOnItemClickListener(new FavoritesItemListener(this));
        videoAdapter.setOnInfoClickListener(new FavoritesAdapterListener(this));
        videoList.setAdapter(videoAdapter);

        // Before any data arrives, the text tab is shown with empty lists, so the empty view shows
        // and the edit button stays hidden until showItems runs.
        selectTab(0);
        showFavorites(1);
        loadFavorites();
    }

    /** Reads the favorites (from the server first when signed in) and sorts them into the tabs. */
    private void loadFavorites() {
        FavoritesManager.getInstance().loadFavorites(false, new AccountCallback(this, null) {
            @Override
            public boolean OnSucess(Object result) {
                // The lists and views are changed only on the UI thread; the result object is
                // ignored and the whole table is read again.
                AppContext.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showItems(FavoritesDao.getInstance(FavoritesActivity.this).getAll());
                    }
                });
                return true;
            }
        });
    }

    /**
     * All three lists are cleared first, so a reload after a change elsewhere does not add
     * duplicate rows.
     */
    private void showItems(List<FavoritesItem> items) {
        textItems.clear();
        imageItems.clear();
        videoItems.clear();
        Gson gson = new Gson();
        for (FavoritesItem item : items) {
            TopNewsInfo info = item.getTopNewsInfo();
            // Rows without news info are skipped.
            if (info == null) {
                continue;
            }
            // The video test comes first: a video row whose type is also "meinv" goes to the video
            // list.
            if ("1".equals(info.getVideonews())) {
                // The video rows read a NewsEntity; both beans share their field names.
                videoItems.add(gson.fromJson(gson.toJson(info), NewsEntity.class));
            } else if ("meinv".equals(info.getType())) {
                imageItems.add(item);
            } else {
                textItems.add(item);
            }
        }
        // Redraws with the current editMode, so reloading during edit keeps the edit look.
        refreshAdapters(editMode);
        showFavorites(currentType);
    }

    /**
     * The text and picture adapters get the mode to draw check boxes; the video adapter is only
     * notified.
     */
    private void refreshAdapters(int mode) {
        textAdapter.refreshItems(mode, textItems);
        imageAdapter.refreshItems(mode, imageItems);
        videoAdapter.notifyDataSetChanged();
    }

    /** Marks the tab at index (0 text, 1 picture, 2 video) as the selected one. */
    void selectTab(int index) {
        // Selects exactly one tab; the tab index is one less than the type number that
        // showFavorites takes.
        for (int i = 0; i < tabTexts.length; i++) {
            tabTexts[i].setSelected(i == index);
        }
    }

    /** Shows the list of one type (1 text, 2 picture, 3 video). Only text and pictures have edit. */
    void showFavorites(int type) {
        // Leaving the video tab stops and detaches the player first, so nothing keeps playing in a
        // hidden list.
        if (currentType == 3 && type != 3) {
            stopVideo();
        }
        currentType = type;
        textList.setVisibility(type == 1 ? View.VISIBLE : View.GONE);
        imageList.setVisibility(type == 2 ? View.VISIBLE : View.GONE);
        videoList.setVisibility(type == 3 ? View.VISIBLE : View.GONE);
        // Example: type 2 with no pictures gives count 0, so the empty view shows and the edit
        // button is hidden.
        int count = type == 1 ? textItems.size() : (type == 2 ? imageItems.size() : videoItems.size());
        emptyView.setVisibility(count == 0 ? View.VISIBLE : View.GONE);
        editButton.setVisibility(type == 3 || count == 0 ? View.GONE : View.VISIBLE);
        // The delete bar shows only while editing and never on the video tab.
        bottomLayout.setVisibility(type != 3 && editMode != 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * 0 browse, 1 edit with nothing selected, 2 edit with everything selected, 3 rows redrawn
     * after a delete (back to browsing). Selection covers the text and the picture favorites.
     */
    void changeEditState(int state) {
        // Case 3 leaves every selected flag as it is, and any other value returns without
        // redrawing.
        switch (state) {
            case 0:
            case 1:
                setAllSelected(false);
                editMode = state;
                break;
            case 2:
                setAllSelected(true);
                editMode = 2;
                break;
            // editMode returns to browsing, but the adapters below still receive 3 and not 0.
            case 3:
                editMode = 0;
                editButton.setText("编辑");
                break;
            default:
                return;
        }
        // Every accepted state recomputes the flags, redraws both edit lists and re-applies the
        // current tab's visibility.
        updateSelectionFlags();
        refreshAdapters(state);
        showFavorites(currentType);
    }

    /**
     * Covers both lists, whichever tab is shown.
     */
    private void setAllSelected(boolean selected) {
        for (FavoritesItem item : textItems) {
            item.setSelected(selected);
        }
        for (FavoritesItem item : imageItems) {
            item.setSelected(selected);
        }
    }

    /**
     * Example: 3 text items with 2 selected gives textDeletable true and allTextSelected false. An
     * empty list counts as all selected (0 == 0) but is not deletable.
     */
    private void updateSelectionFlags() {
        int textSelected = countSelected(textItems);
        int imageSelected = countSelected(imageItems);
        textDeletable = textSelected > 0;
        imageDeletable = imageSelected > 0;
        allTextSelected = textSelected == textItems.size();
        allImageSelected = imageSelected == imageItems.size();
    }

    /**
     * Counts the items whose selected flag is set.
     */
    private static int countSelected(List<FavoritesItem> items) {
        int count = 0;
        for (FavoritesItem item : items) {
            if (item.isSelected()) {
                count++;
            }
        }
        return count;
    }

    /** A row's box was ticked or cleared (called by the text and picture adapters). */
    public void onItemCheckedChanged(FavoritesItem item) {
        // The item argument is not used; both lists are counted again on each tick.
        updateSelectionFlags();
    }

    /** Deletes the selected favorites of the shown type (locally, and on the server when signed in). */
    void deleteFavorites(boolean deletable, boolean allSelected) {
        // With nothing selected, nothing is removed and nothing is synced.
        if (!deletable) {
            return;
        }
        // Any type other than 1 uses the picture list.
        List<FavoritesItem> source = currentType == 1 ? textItems : imageItems;
        List<FavoritesItem> selected = new ArrayList<>();
        // When everything is selected, the whole list is copied without checking each item's flag.
        if (allSelected) {
            selected.addAll(source);
        } else {
            for (FavoritesItem item : source) {
                if (item.isSelected()) {
                    selected.add(item);
                }
            }
        }
        // Only the in-memory list shrinks here; this method does not notify the adapters, so the
        // rows change at the next refreshAdapters, such as through changeEditState(3).
        source.removeAll(selected);
        // The removed items are passed to FavoritesManager so the stored favorites are updated
        // too.
        FavoritesManager.getInstance().syncFavorites(selected, null);
    }

    /** Plays the video of the row at position inside that row. */
    void playVideo(int position, VideoNewsAdapter2.VideoViewHolder holder) {
        // If the network check fails, nothing changes, not even playingPosition.
        if (!VideoPlayerHolder.getInstance(this).checkNetworkAndPlay(this)) {
            return;
        }
        playingPosition = position;
        // The player can be in only one parent, so the container it was in is emptied before it is
        // added to the new row.
        ViewGroup oldParent = (ViewGroup) videoPlayer.getParent();
        if (oldParent != null) {
            oldParent.removeAllViews();
        }
        FrameLayout container = holder.videoContainer;
        container.removeAllViews();
        container.addView(videoPlayer);
        // The player is added to the row even when position is past the list; it is only started
        // for an existing item.
        if (position < videoItems.size()) {
            // Binding this activity makes isCurrentContext(this) true, which stopVideo, onPause
            // and onDestroy check.
            videoPlayer.setLocalActivityContext(this);
            videoPlayer.start(videoItems.get(position), "" + position, "favorites");
        }
    }

    private void stopVideo() {
        // The player is stopped and released only while it is bound to this activity.
        if (videoPlayer.isCurrentContext(this)) {
            videoPlayer.stop();
            videoPlayer.release();
        }
        // It is always taken out of its row and playingPosition is reset, even when it was not
        // bound here.
        ViewGroup parent = (ViewGroup) videoPlayer.getParent();
        if (parent != null) {
            parent.removeAllViews();
        }
        playingPosition = -1;
    }

    /** The network turned to mobile data (-7) while a video plays: ask before going on. */
    private void showMobileDialog() {
        // With no video playing, no dialog is shown.
        if (!videoPlayer.isPlay()) {
            return;
        }
        videoPlayer.onPause();
        // The dialog is built once and reused.
        if (choiceDialog == null) {
            choiceDialog = new ChoiceDialog(this, R.style.WeslyDialog);
            // The dialog can be closed only through its two buttons, which FavoritesDialogListener
            // handles.
            choiceDialog.setCanceledOnTouchOutside(false);
            choiceDialog.setCancelable(false);
            choiceDialog.setConfirmText(getString(R.string.start_play));
            choiceDialog.setCancelText(getString(R.string.stop_play));
            choiceDialog.setMessage(getString(R.string.in_mobile));
            choiceDialog.setListener(new FavoritesDialogListener(this));
        }
        choiceDialog.show();
    }

    @Override
    protected void update(NotifyMsgEntity notifyMsgEntity) {
        int code = notifyMsgEntity.getCode();
        // A -10 notice reloads only while browsing, because showItems rebuilds the lists and would
        // drop a selection in progress.
        if (code == -7) {
            showMobileDialog();
        } else if (code == -10 && editMode == 0) {
            // A favorite was added or removed elsewhere.
            loadFavorites();
        }
    }

    /** Back leaves edit mode first; otherwise the playing video stops and the screen closes. */
    @Override
    public void onBackPressed() {
        // In edit mode, back only resets the label and the selection and keeps the screen open.
        if (editMode != 0) {
            editButton.setText("编辑");
            changeEditState(0);
            return;
        }
        // The video is stopped before the screen closes.
        stopVideo();
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses only a video that is playing for this activity.
        if (videoPlayer.isCurrentContext(this) && videoPlayer.isPlay()) {
            videoPlayer.onPause();
        }
    }

    @Override
    protected void onDestroy() {
        // Stops, releases and unbinds the player only when it is bound to this activity, before
        // the activity is destroyed.
        if (videoPlayer.isCurrentContext(this)) {
            videoPlayer.stop();
            videoPlayer.release();
            videoPlayer.releaseLocalActivityContext();
        }
        super.onDestroy();
    }
}

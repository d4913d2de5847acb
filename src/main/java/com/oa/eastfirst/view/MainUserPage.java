/*
 * Builds the "mine" page from the pager_mine layout and sends each click on its header, entries
 * and lucky-bag prompt to an activity. updateView reads the login state from AccountManager and
 * the unread count from MessageManager, then lets LuckyBagFacade show the prompt through this
 * view's LuckyBagPromptView callbacks. onResume simply calls it. init keeps a copy of the channel
 * list, which the offline-reading entry later passes on. updateNightView recolours the background,
 * the name and each entry gathered in the constructor.
 */
package com.oa.eastfirst.view;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.yunnan.toutiao.R;

import com.cyralin.common.image.loader.ImageLoader;
import com.oa.eastfirst.account.request.AccountManager;
import com.oa.eastfirst.activity.FavoritesActivity;
import com.oa.eastfirst.activity.FeedbackActivity;
import com.oa.eastfirst.activity.HistoryReadActivity;
import com.oa.eastfirst.activity.InviteFriendActivity;
import com.oa.eastfirst.activity.LoginActivity;
import com.oa.eastfirst.activity.MessageListActivity;
import com.oa.eastfirst.activity.MineBonusActivity;
import com.oa.eastfirst.activity.SettingActivity;
import com.oa.eastfirst.activity.TaskCenterActivity;
import com.oa.eastfirst.activity.UserCenterActivity;
import com.oa.eastfirst.activity.offline.OffLineReadActivity;
import com.oa.eastfirst.application.BaseApplication;
import com.oa.eastfirst.config.MallUrls;
import com.oa.eastfirst.domain.LoginInfo;
import com.oa.eastfirst.domain.TitleInfo;
import com.oa.eastfirst.luckybag.LuckyBagFacade;
import com.oa.eastfirst.luckybag.contract.LuckyBagPromptView;
import com.oa.eastfirst.message.MessageManager;
import com.oa.eastfirst.util.AppContext;
import com.oa.eastfirst.util.helper.MallLauncher;

import java.util.ArrayList;
import java.util.List;

/**
 * “我的”页: 头部显示登录状态 (未登录时点击去登录, 已登录时显示昵称和积分、点击进个人中心),
 * 下面是任务中心、收藏、消息 (未读红点)、阅读历史、离线阅读、邀请好友、反馈、设置、积分商城、我的积分等入口;
 * 有福袋时提示一次 (LuckyBagFacade).
 */
public class MainUserPage extends LinearLayout implements View.OnClickListener, LuckyBagPromptView {

    private Activity activity;
    /**
     * Holds the copy made by init and stays empty until init is called; it is only read when the
     * offline-reading entry is clicked.
     */
    private List<TitleInfo> channels = new ArrayList<TitleInfo>();
    private View root;
    private ImageView avatarView;
    private TextView nameView;
    private TextView bonusView;
    private TextView luckyBagPrompt;
    private ImageView newMsgView;
    /**
     * The entry TextViews from the ids array, kept only so updateNightView can recolour them all
     * at once.
     */
    private List<TextView> entries = new ArrayList<TextView>();

    public MainUserPage(Activity activity) {
        super(activity);
        this.activity = activity;
        // Inflated against this view but attached by addView with match-parent params, which
        // replace the layout params from the layout file.
        root = LayoutInflater.from(activity).inflate(R.layout.pager_mine, this, false);
        addView(root, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        avatarView = (ImageView) root.findViewById(R.id.iv_mine_avatar);
        nameView = (TextView) root.findViewById(R.id.tv_mine_name);
        bonusView = (TextView) root.findViewById(R.id.tv_mine_bonus);
        luckyBagPrompt = (TextView) root.findViewById(R.id.tv_mine_luckybag);
        newMsgView = (ImageView) root.findViewById(R.id.iv_mine_newmsg);
        root.findViewById(R.id.ll_mine_header).setOnClickListener(this);
        luckyBagPrompt.setOnClickListener(this);
        // Each id must name a TextView in pager_mine, because each one is cast and given this
        // listener. A new entry needs its id here and a matching branch in onClick.
        int[] ids = {R.id.tv_mine_task_center, R.id.tv_mine_favorite, R.id.tv_mine_message,
                R.id.tv_mine_history, R.id.tv_mine_offline, R.id.tv_mine_invite, R.id.tv_mine_feedback, R.id.tv_mine_setting,
                R.id.tv_mine_mall, R.id.tv_mine_integral};
        for (int id : ids) {
            TextView entry = (TextView) root.findViewById(id);
            entry.setOnClickListener(this);
            entries.add(entry);
        }
    }

    /** 保存当前订阅的频道 (离线阅读入口带上它们) */
    public void init(List<TitleInfo> titles) {
        // Clearing first means a repeated init replaces the list instead of appending to it; a
        // null argument leaves it empty.
        channels.clear();
        if (titles != null) {
            channels.addAll(titles);
        }
    }

    /** 按登录状态、未读消息和福袋刷新页面 */
    public void updateView() {
        AccountManager accountManager = AccountManager.getInstance(AppContext.getContext());
        LoginInfo info = accountManager.getLoginInfo(AppContext.getContext());
        // The logged-in header needs both the logged-in flag and a non-null LoginInfo; if either
        // is missing, the guest header with the login prompt is shown.
        if (accountManager.isLoggedIn() && info != null) {
            nameView.setText(info.getNickname());
            bonusView.setVisibility(View.VISIBLE);
            bonusView.setText(activity.getString(R.string.mine_bonus, (int) info.getBonus()));
            ImageLoader.loadImage(activity, avatarView, info.getFigureurl(), R.drawable.headicon_default);
        } else {
            nameView.setText(R.string.mine_login);
            bonusView.setVisibility(View.GONE);
            // Clears the avatar so a previous account's picture does not stay visible after
            // logout.
            avatarView.setImageDrawable(null);
        }
        newMsgView.setVisibility(MessageManager.getInstance(AppContext.getContext())
                .getUnreadCount() > 0 ? View.VISIBLE : View.INVISIBLE);
        // A fresh facade is created on every refresh and given this view, through which it can
        // show the prompt with displeyLucklyBagPrompt.
        new LuckyBagFacade().showPrompt(this);
    }

    public void onResume() {
        updateView();
    }

    public void updateNightView() {
        boolean night = BaseApplication.isNightMode;
        root.setBackgroundColor(AppContext.getColor(night ? R.color.bg_news_night : R.color.bg_news_day));
        // The name and every entry share one text colour, picked once from the night flag.
        int textColor = AppContext.getColor(night ? R.color.tab_title_night : R.color.font_login_black);
        nameView.setTextColor(textColor);
        for (TextView entry : entries) {
            entry.setTextColor(textColor);
        }
    }

    @Override
    public void displeyLucklyBagPrompt() {
        luckyBagPrompt.setVisibility(View.VISIBLE);
    }

    public void hidenLucklyBagPrompt() {
        luckyBagPrompt.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        // target stays null for branches that start their own work (offline reading and the mall)
        // and for unknown ids, so the shared startActivity at the end is skipped for them.
        Class<?> target = null;
        int id = v.getId();
        if (id == R.id.ll_mine_header) {
            // The header opens the user centre when logged in and the login screen otherwise.
            target = AccountManager.getInstance(AppContext.getContext()).isLoggedIn()
                    ? UserCenterActivity.class : LoginActivity.class;
        } else if (id == R.id.tv_mine_task_center || id == R.id.tv_mine_luckybag) {
            target = TaskCenterActivity.class;
        } else if (id == R.id.tv_mine_favorite) {
            target = FavoritesActivity.class;
        } else if (id == R.id.tv_mine_message) {
            target = MessageListActivity.class;
        } else if (id == R.id.tv_mine_history) {
            target = HistoryReadActivity.class;
        } else if (id == R.id.tv_mine_offline) {
            Intent intent = new Intent(activity, OffLineReadActivity.class);
            // The channels are sent as a new ArrayList taken at click time under the key
            // userChannelList, so a later init does not change what was passed.
            intent.putExtra("userChannelList", new ArrayList<TitleInfo>(channels));
            activity.startActivity(intent);
        } else if (id == R.id.tv_mine_invite) {
            // Inviting friends needs an account; a guest is sent to the login screen instead.
            target = AccountManager.getInstance(AppContext.getContext()).isLoggedIn()
                    ? InviteFriendActivity.class : LoginActivity.class;
        } else if (id == R.id.tv_mine_feedback) {
            target = FeedbackActivity.class;
        } else if (id == R.id.tv_mine_setting) {
            target = SettingActivity.class;
        } else if (id == R.id.tv_mine_integral) {
            target = MineBonusActivity.class;
        } else if (id == R.id.tv_mine_mall) {
            // 商城地址要先向服务器取时间戳签名, 放到子线程里
            new Thread(new Runnable() {
                @Override
                public void run() {
                    new MallLauncher(activity).openMall(MallUrls.autoLoginUrl);
                }
            }).start();
        }
        // Reached by every branch. Only the branches that set target start an activity here.
        if (target != null) {
            activity.startActivity(new Intent(activity, target));
        }
    }
}

/*
 * Runs the task center screen: a task list from the server, a lucky-bag line whose text follows
 * the sign state, a red-packet banner and pages built from server HTML. refreshTaskList starts the
 * sign fetch and the task fetch side by side. Each callback updates only its own view and returns
 * early once the activity is finishing. Clicks go to listener objects built with this activity,
 * and a login or guide screen opened for result reloads both fetches when it returns.
 */
package com.oa.eastfirst.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.yunnan.toutiao.R;

import com.oa.eastfirst.account.request.AccountManager;
import com.oa.eastfirst.activity.presenter.TaskListPresenter;
import com.oa.eastfirst.adapter.TaskAdapter;
import com.oa.eastfirst.api.LucklyBagApi;
import com.oa.eastfirst.base.BaseActivity;
import com.oa.eastfirst.domain.SignEntity;
import com.oa.eastfirst.domain.SimpleHttpResposeEntity1;
import com.oa.eastfirst.domain.TaskEntity;
import com.oa.eastfirst.domain.WeekprensentEntity;
import com.oa.eastfirst.luckybag.contract.ResponseListener;
import com.oa.eastfirst.support.RedPacketManager;
import com.oa.eastfirst.support.SignManager;
import com.oa.eastfirst.ui.widget.MToast;
import com.oa.eastfirst.util.AppContext;

import java.util.List;

/**
 * 任务中心：任务列表（TaskListPresenter）、签到规则、红包和每周幸运福袋。
 * 福袋在今日已签到且本周未领取时可领取。
 */
public class TaskCenterActivity extends BaseActivity {

    TaskListPresenter taskManager;
    SignManager taskCache;
    /**
     * Holds the last sign state received; it is set only when a non-null sign arrives while the
     * screen is still open.
     */
    SignEntity taskEntity;
    /**
     * Copied from the sign's today-signed flag, not worked out from the task list.
     */
    boolean allTasksFinished;
    /**
     * True only when the week present exists and its today_taked equals 1.
     */
    boolean luckyBagTaken;

    private RedPacketManager redPacketManager;
    private ListView taskListView;
    private TextView tabText;
    private TextView luckyBagText;
    private View hongbaoLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task_center);
        taskManager = new TaskListPresenter(this);
        taskCache = SignManager.getInstance(this);
        redPacketManager = new RedPacketManager(this);

        TaskCenterClickListener clickListener = new TaskCenterClickListener(this);
        findViewById(R.id.imgbtn_titlebar_left).setOnClickListener(clickListener);
        findViewById(R.id.rl_tab).setOnClickListener(clickListener);
        findViewById(R.id.tv_sign_rule).setOnClickListener(clickListener);
        findViewById(R.id.rl_lucklycontent).setOnClickListener(clickListener);
        hongbaoLayout = findViewById(R.id.rl_hongbao);
        hongbaoLayout.setOnClickListener(clickListener);
        // The banner's visibility comes from the manager's setting here, and a successful claim
        // hides it later.
        hongbaoLayout.setVisibility(redPacketManager.isHongbaoBannerEnabled() ? View.VISIBLE : View.GONE);
        tabText = (TextView) findViewById(R.id.tv_tab);
        luckyBagText = (TextView) findViewById(R.id.tv_lucklybag);
        taskListView = (ListView) findViewById(R.id.lv_task);
        taskListView.setOnItemClickListener(new TaskItemClickListener(this));

        refreshTaskList();
        // 从首页红包弹窗进入时直接领取红包
        if ("hongbaoDialog".equals(getIntent().getStringExtra("from"))) {
            // Calling equals on the literal means a missing extra just skips this. The claim
            // starts right after the load requests are sent, not after they finish.
            openHongbao();
        }
    }

    /** 重新读取签到（福袋状态）和任务列表。 */
    void refreshTaskList() {
        // The sign request and the task request are independent, so their callbacks may arrive in
        // either order.
        taskCache.fetchSign(this, true, new ResponseListener<SignEntity>() {
            @Override
            public void onResponse(SignEntity sign) {
                updateLuckyBag(sign);
            }
        });
        taskManager.loadServerTasks(new ResponseListener<List<TaskEntity>>() {
            @Override
            public void onResponse(List<TaskEntity> tasks) {
                if (isFinishing()) {
                    return;
                }
                // A null list counts as a failed request, and any adapter set earlier stays in
                // place.
                if (tasks == null) {
                    AppContext.showToast(AppContext.getString(R.string.net_connect_failed));
                    return;
                }
                // A new adapter is built on every successful load instead of updating the old one.
                taskListView.setAdapter(new TaskAdapter(TaskCenterActivity.this, tasks));
            }
        });
    }

    private void updateLuckyBag(SignEntity sign) {
        if (sign == null || isFinishing()) {
            return;
        }
        taskEntity = sign;
        allTasksFinished = sign.isToday_signed();
        WeekprensentEntity present = sign.getWeekpresent();
        // The checks below run in order, so taken wins over ready. For example, signed today with
        // today_taked 1 shows the taken text, signed with no week present shows ready, and
        // unsigned and not taken shows unfinished.
        luckyBagTaken = present != null && present.getToday_taked() == 1;
        if (luckyBagTaken) {
            luckyBagText.setText(R.string.task_center_lucklybag_taken);
        } else if (allTasksFinished) {
            luckyBagText.setText(R.string.task_center_lucklybag_ready);
        } else {
            luckyBagText.setText(R.string.task_center_lucklybag_unfinished);
        }
    }

    /** 展开或收起任务列表。 */
    void switchTab() {
        // The tab text names the next action: hiding the list sets the show label, and showing it
        // sets the hide label.
        boolean shown = taskListView.getVisibility() == View.VISIBLE;
        taskListView.setVisibility(shown ? View.GONE : View.VISIBLE);
        tabText.setText(shown ? R.string.task_center_tab_show : R.string.task_center_tab_hide);
    }

    /** 领取红包；未登录时先去登录。 */
    void openHongbao() {
        // The click is recorded before the request, so it is marked even if the claim then fails.
        redPacketManager.markHongbaoClicked();
        redPacketManager.claimHongbao(new ResponseListener<SimpleHttpResposeEntity1>() {
            @Override
            public void onResponse(SimpleHttpResposeEntity1 entity) {
                if (isFinishing()) {
                    return;
                }
                // Status is checked before code, so status 1 means success whatever the code is. A
                // null entity, or any other pair, falls through to the network-failure toast.
                if (entity != null && entity.getStatus() == 1) {
                    hongbaoLayout.setVisibility(View.GONE);
                    MToast.showToast(TaskCenterActivity.this, getString(R.string.task_center_hongbao_success), Toast.LENGTH_SHORT);
                } else if (entity != null && entity.getCode() == 1) {
                    // Request code 2 makes onActivityResult reload the sign and task data when
                    // login returns.
                    startActivityForResult(new Intent(TaskCenterActivity.this, LoginActivity.class), 2);
                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                } else {
                    MToast.showToast(TaskCenterActivity.this, getString(R.string.net_connect_failed), Toast.LENGTH_SHORT);
                }
            }
        });
    }

    /** 任务说明页：服务器给的 Base64 html。 */
    void showTaskPage(String htmlBase64ed) {
        // The task page and the rule page open the same way, and both are tagged SOURCE_RULE for
        // IntegralActivity.
        openHtmlPage(htmlBase64ed);
    }

    /** 规则页：服务器给的 Base64 html。 */
    void showRule(String htmlBase64ed) {
        openHtmlPage(htmlBase64ed);
    }

    private void openHtmlPage(String htmlBase64ed) {
        if (TextUtils.isEmpty(htmlBase64ed)) {
            AppContext.showToast(AppContext.getString(R.string.net_connect_failed));
            return;
        }
        // The text is decoded with Base64 DEFAULT flags. The bytes then become a String in the
        // platform default charset, which is UTF-8 on Android.
        String html = new String(Base64.decode(htmlBase64ed.getBytes(), Base64.DEFAULT));
        Intent intent = new Intent(this, IntegralActivity.class);
        intent.putExtra("html", html);
        intent.putExtra("source", IntegralActivity.SOURCE_RULE);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    /** 领取本周幸运福袋，结果由 LuckyBagRequestCallback 处理。 */
    void receiveLuckyBag() {
        String accid = AccountManager.getInstance(this).getAccid();
        // The current account id is sent, and the reply goes to a callback object that holds this
        // activity.
        new LucklyBagApi().fetchLucklyBag(accid, new LuckyBagRequestCallback(this));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only results for login (2) and the subscribe guide (4) trigger a reload. resultCode is
        // not checked, so returning from login by any route also reloads.
        super.onActivityResult(requestCode, resultCode, data);
        // 2: 登录返回；4: 订阅任务引导返回
        if (requestCode == 2 || requestCode == 4) {
            refreshTaskList();
        }
    }

    @Override
    public void onBackPressed() {
        // The reverse slide is applied after the default back handling finishes the activity.
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }
}

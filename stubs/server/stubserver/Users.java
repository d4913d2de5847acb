/*
 * Stands in for the account side of the app's server: accounts (register, password login, SMS
 * codes printed to this log, check, reset and change password, profile, bindings), comments and
 * likes, favorites, channel sync, sign-in, tasks and bonus, invitations, messages, feedback, and
 * the points mall and pay pages, where nothing is ever paid. Third-party login never signs in.
 */
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import static stubserver.StubServer.arr;
import static stubserver.StubServer.esc;
import static stubserver.StubServer.obj;
import static stubserver.StubServer.on;
import static stubserver.StubServer.onPrefix;
import static stubserver.StubServer.page;

final class Users {
    /** One login of an account: usertype 1 is the phone number, others are bound third-party logins. */
    static final class Login {
        int usertype;
        String loginname, nickname, figureurl, binddate;
    }

    /** An account and everything kept for it. */
    static final class Account {
        String accid, phone, password, nickname = "", figureurl = "", regDate;
        long regTime;
        int sex, logincnt;
        final Map<Integer, Login> bound = new TreeMap<>();
        String invitedBy;
    }

    /** What is kept per accid, whether or not the account is known here. */
    static final class State {
        final Map<String, Integer> signBonus = new TreeMap<>();
        final Map<String, Integer> tasks = new ConcurrentHashMap<>();
        final Set<String> weekTaken = new HashSet<>();
        final Set<String> presentsTaken = new HashSet<>();
        final List<Map<String, Object>> ledger = new CopyOnWriteArrayList<>();
        final List<Map<String, Object>> favorites = new CopyOnWriteArrayList<>();
        int commissionTaken;
        String channels = "";
    }

    static final Map<String, Account> ACCOUNTS = new ConcurrentHashMap<>();
    static final Map<String, State> STATES = new ConcurrentHashMap<>();
    static final Map<String, String> CODES = new ConcurrentHashMap<>();
    /** Comments by article key, newest last; replies not synced to the article sit in REPLIES. */
    static final Map<String, List<Map<String, Object>>> COMMENTS = new ConcurrentHashMap<>();
    static final List<Map<String, Object>> REPLIES = new CopyOnWriteArrayList<>();
    static final Map<String, Set<String>> LIKERS = new ConcurrentHashMap<>();
    static final List<Map<String, String>> FEEDBACK = new CopyOnWriteArrayList<>();
    private static final AtomicInteger IDS = new AtomicInteger(10000000);
    private static final Random RANDOM = new Random();

    private Users() {
    }

    static void routes() {
        on("/make/code", Users::makeCode);
        on("/check/code", r -> checkCode(r) ? obj("status", true) : obj("status", false, "error_code", 2));
        on("/ucenter/user/register", Users::register);
        on("/ucenter/user/checkuser", Users::checkUser);
        on("/ucenter/user/resetpwd", Users::resetPassword);
        on("/ucenter/user/update", Users::changePassword);
        on("/ucenter/user/modify", Users::modify);
        on("/ucenter/otheruser/login", Users::login);
        on("/ucenter/otheruser/otherlogin", r -> obj("stat", 1, "msg", "第三方登录不可用", "isregister", 0, "data", new ArrayList<>()));
        on("/ucenter/otheruser/getuid", Users::getUid);
        on("/ucenter/otheruser/binding", Users::bind);
        on("/ucenter/otheruser/bindingmobile", Users::bindMobile);
        on("/ucenter/otheruser/unbinding", Users::unbind);
        on("/ucenter/otheruser/getaccoutsbyuid", Users::accounts);
        on("/ucenter/bonus/read", r -> obj("stat", 0, "bonus", bonus(r.get("accid"), -1), "yesterdaybonus", bonus(r.get("accid"), 1)));
        on("/ucenter/bonus/bonusdetail", Users::bonusDetail);
        on("/ucenter/rank/bonusall", r -> obj("stat", 0, "bonusall", String.valueOf(bonus(r.get("accid"), -1))));
        on("/toplistv2", r -> topList(r, false));
        on("/toplistv2/self", r -> topList(r, true));
        on("/hongbao/first_login", r -> obj("status", true, "err_code", "0"));
        on("/put", Users::putChannels);
        on("/get", r -> obj("stat", 1, "info", state(r.any("ttaccid", "accid")).channels));
        on("/sign", Users::sign);
        on("/sign/get_month_sign_info", Users::monthSignInfo);
        on("/sign/get_sign_info", Users::signInfo);
        on("/tasklist", Users::taskList);
        onPrefix("/taskfinish/", Users::finishTask);
        on("/weekpresent", r -> obj("status", luckyBagOpen(r.get("accid"))));
        on("/weekpresent/take", Users::takeLuckyBag);
        on("/user/status", r -> obj("status", ACCOUNTS.containsKey(r.get("accid")), "err_code", "0"));
        on("/commission", Users::commission);
        on("/commission/take", Users::takeCommission);
        on("/commission/take_present", Users::takePresent);
        onPrefix("/commission/detail_with_page/page/", Users::commissionDetail);
        on("/invitation/can_type_code", Users::canTypeCode);
        on("/invitation/type_invitation_code", Users::typeCode);
        onPrefix("/invitation/index/code/", r -> page("邀请码", "<p>邀请码：" + esc(r.rest("/invitation/index/code/")) + "</p>"));
        on("/collection/putnews", Users::putFavorite);
        on("/collection/getnews", Users::getFavorites);
        on("/collection/getincrease", Users::getFavorites);
        on("/collection/delete", Users::deleteFavorites);
        onPrefix("/comment/v2/comment/getreview/", Users::reviews);
        on("/comment/v1/comment/put/article", r -> postComment(r, false));
        on("/comment/v1/comment/put/person", r -> postComment(r, true));
        on("/comment/v1/comment/ding", Users::ding);
        on("/comment/v2/comment/mycomment", Users::myComments);
        on("/messagelist", Users::messages);
        onPrefix("/message/", r -> message(r.rest("/message/")));
        on("/feedback/suggest", Users::feedback);
        on("/duobao/hasReceivedPresent", r -> obj("status", 1, "code", 0));
        mallPages();
    }

    // ---- helpers ----

    static String day(long time) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(time));
    }

    /** A calendar at the time the app sees (the same clock under a test host). */
    static Calendar calendar() {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(System.currentTimeMillis());
        return c;
    }

    static String today() {
        return day(System.currentTimeMillis());
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(System.currentTimeMillis()));
    }

    static State state(String accid) {
        return STATES.computeIfAbsent(accid, k -> new State());
    }

    static Account byPhone(String phone) {
        for (Account a : ACCOUNTS.values()) {
            if (phone.equals(a.phone)) return a;
        }
        return null;
    }

    static Account byLogin(String loginname, int usertype) {
        for (Account a : ACCOUNTS.values()) {
            Login l = a.bound.get(usertype);
            if (l != null && l.loginname.equals(loginname)) return a;
        }
        return null;
    }

    /** Every login of the account, in the fields the login, binding and account-list parsers read. */
    static List<Map<String, Object>> logins(Account a) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Login l : a.bound.values()) {
            list.add(obj("accid", a.accid, "usertype", l.usertype, "loginname", l.loginname, "binddate", l.binddate,
                    "nickname", l.usertype == 1 ? a.nickname : l.nickname, "sex", a.sex, "email", "",
                    "figureurl", l.usertype == 1 ? a.figureurl : l.figureurl, "bonus", bonus(a.accid, -1),
                    "logincnt", a.logincnt));
        }
        return list;
    }

    static Login login(int usertype, String loginname, String nickname, String figureurl) {
        Login l = new Login();
        l.usertype = usertype;
        l.loginname = loginname;
        l.nickname = nickname;
        l.figureurl = figureurl;
        l.binddate = now();
        return l;
    }

    /** Adds a bonus entry to the account's ledger. */
    static void earn(String accid, int bonus, String what) {
        state(accid).ledger.add(obj("mem", what, "dt", System.currentTimeMillis() / 1000, "detailtype", 1,
                "actiontype", 1, "bonus", bonus, "mem02", today()));
    }

    /** Bonus of today (0), yesterday (1) or all time (-1). */
    static long bonus(String accid, int daysAgo) {
        long sum = 0;
        String d = day(System.currentTimeMillis() - daysAgo * 86400000L);
        for (Map<String, Object> e : state(accid).ledger) {
            if (daysAgo < 0 || d.equals(e.get("mem02"))) sum += (Integer) e.get("bonus");
        }
        return sum;
    }

    // ---- accounts ----

    /** Records a code for the phone and prints it here: no SMS is sent. */
    private static Object makeCode(StubServer.Req r) {
        String mobile = r.get("mobile");
        if (!mobile.matches("\\d{5,15}")) return obj("status", false, "error_code", 1);
        String code = String.format(Locale.US, "%06d", RANDOM.nextInt(1000000));
        CODES.put(mobile, code);
        StubServer.log("SMS code for " + mobile + " (type " + r.get("type") + "): " + code);
        return obj("status", true);
    }

    static boolean checkCode(StubServer.Req r) {
        String mobile = r.any("mobile", "accountname", "loginname");
        String code = CODES.get(mobile);
        return code != null && code.equals(r.get("code"));
    }

    private static Object register(StubServer.Req r) {
        String phone = r.get("accountname");
        if (!checkCode(r)) return obj("stat", 2, "msg", "验证码错误");
        synchronized (ACCOUNTS) {
            if (byPhone(phone) != null) return obj("stat", 1, "msg", "该手机号已注册");
            Account a = new Account();
            a.accid = String.valueOf(IDS.incrementAndGet());
            a.phone = phone;
            a.password = r.get("password");
            a.nickname = r.get("nickname");
            a.sex = r.num("sex", 0);
            a.regDate = now();
            a.regTime = System.currentTimeMillis();
            a.bound.put(1, login(1, phone, a.nickname, ""));
            ACCOUNTS.put(a.accid, a);
            CODES.remove(phone);
            return obj("stat", 0, "msg", "注册成功", "data", logins(a));
        }
    }

    /** stat 1: the account exists, 0: it does not. */
    private static Object checkUser(StubServer.Req r) {
        String phone = r.get("accountname");
        int usertype = r.num("usertype", 1);
        boolean exists = !phone.isEmpty() ? byPhone(phone) != null : byLogin(r.get("loginname"), usertype) != null;
        return obj("stat", exists ? 1 : 0, "msg", exists ? "已注册" : "未注册");
    }

    private static Object resetPassword(StubServer.Req r) {
        Account a = byPhone(r.get("accountname"));
        if (a == null) return obj("stat", 1, "msg", "该手机号未注册");
        if (!checkCode(r)) return obj("stat", 2, "msg", "验证码错误");
        a.password = r.get("newpwd");
        CODES.remove(a.phone);
        return obj("stat", 0, "msg", "密码已重置");
    }

    /** Change of password by the signed-in user: the old one must match when it is sent. */
    private static Object changePassword(StubServer.Req r) {
        Account a = ACCOUNTS.get(r.get("accid"));
        if (a == null) a = byPhone(r.any("accountname", "loginname", "mobile"));
        if (a == null) return obj("stat", "1", "msg", "账号不存在");
        String old = r.any("oldpwd", "password", "pwd");
        if (!old.isEmpty() && !old.equals(a.password)) return obj("stat", "2", "msg", "原密码错误");
        a.password = r.any("newpwd", "newpassword");
        return obj("stat", "0", "msg", "修改成功");
    }

    private static Object modify(StubServer.Req r) {
        Account a = ACCOUNTS.get(r.get("accid"));
        if (a == null) return obj("stat", 1, "msg", "账号不存在");
        if (!r.get("nickname").isEmpty()) a.nickname = r.get("nickname");
        a.sex = r.num("sex", a.sex);
        return obj("stat", 0, "msg", "修改成功");
    }

    private static Object login(StubServer.Req r) {
        Account a = byPhone(r.get("loginname"));
        if (a == null || !a.password.equals(r.get("password"))) return obj("stat", 1, "msg", "账号或密码错误");
        a.logincnt++;
        return obj("stat", 0, "msg", "登录成功", "data", logins(a));
    }

    /** The gift of a new account, once: k is the app's Base64 JSON of its account (accid). */
    private static Object newUserGift(StubServer.Req r) {
        String accid;
        try {
            accid = StubServer.GSON.fromJson(new String(Base64.getDecoder().decode(r.get("k")), StandardCharsets.UTF_8),
                    JsonObject.class).get("accid").getAsString();
        } catch (RuntimeException e) {
            return obj("status", false, "point", "0");
        }
        Account a = ACCOUNTS.get(accid);
        synchronized (state(accid)) {
            for (Map<String, Object> e : state(accid).ledger) {
                if ("新用户奖励".equals(e.get("mem"))) a = null;
            }
            if (a == null) return obj("status", false, "point", "0");
            earn(accid, 100, "新用户奖励");
        }
        return obj("status", true, "point", "100");
    }

    private static Object getUid(StubServer.Req r) {
        Account a = byLogin(r.get("loginname"), r.num("usertype", 1));
        return a == null ? obj("stat", 1, "msg", "账号不存在") : obj("stat", 0, "msg", "", "uid", a.accid, "accid", a.accid);
    }

    private static Object bind(StubServer.Req r) {
        Account a = ACCOUNTS.get(r.get("accid"));
        int usertype = r.num("usertype", 0);
        if (a == null || usertype <= 1) return obj("stat", 1, "msg", "账号不存在");
        Account other = byLogin(r.get("loginname"), usertype);
        if (other != null && other != a) return obj("stat", 2, "msg", "该账号已绑定其他用户");
        a.bound.put(usertype, login(usertype, r.get("loginname"), r.get("nickname"), r.get("figureurl")));
        return obj("stat", 0, "msg", "绑定成功", "data", logins(a));
    }

    private static Object bindMobile(StubServer.Req r) {
        Account a = ACCOUNTS.get(r.get("accid"));
        String phone = r.get("loginname");
        if (a == null) return obj("stat", 1, "msg", "账号不存在");
        if (!checkCode(r)) return obj("stat", 3, "msg", "验证码错误");
        Account other = byPhone(phone);
        if (other != null && other != a) return obj("stat", 2, "msg", "该手机号已绑定其他用户");
        a.phone = phone;
        a.password = r.get("password");
        a.bound.put(1, login(1, phone, a.nickname, a.figureurl));
        return obj("stat", 0, "msg", "绑定成功", "data", logins(a));
    }

    private static Object unbind(StubServer.Req r) {
        Account a = ACCOUNTS.get(r.get("accid"));
        int usertype = r.num("usertype", 0);
        if (a == null || !a.bound.containsKey(usertype)) return obj("stat", 1, "msg", "没有该绑定");
        if (a.bound.size() == 1) return obj("stat", 2, "msg", "至少保留一个登录方式");
        a.bound.remove(usertype);
        if (usertype == 1) a.phone = null;
        return obj("stat", 0, "msg", "已解除绑定");
    }

    private static Object accounts(StubServer.Req r) {
        Account a = ACCOUNTS.get(r.get("accid"));
        return a == null ? obj("stat", 1, "msg", "账号不存在") : obj("stat", 0, "msg", "", "data", logins(a));
    }

    /** A page of the bonus ledger: querytype 1 the gains, others the spending (none: nothing is ever paid). */
    private static Object bonusDetail(StubServer.Req r) {
        List<Map<String, Object>> list = new ArrayList<>();
        if (r.num("querytype", 1) == 1) list.addAll(state(r.get("accid")).ledger);
        else for (JsonElement e : arr("bonusSpends")) {
            JsonObject o = e.getAsJsonObject();
            list.add(0, obj("mem", o.get("mem").getAsString(), "dt", System.currentTimeMillis() / 1000, "detailtype", 2,
                    "actiontype", 2, "bonus", o.get("bonus").getAsInt(), "mem02", today()));
        }
        Collections.reverse(list);
        int size = r.num("pagesize", 20);
        int from = (Math.max(1, r.num("page", 1)) - 1) * size;
        if (from >= list.size()) return obj("stat", 2, "msg", "没有更多了");
        return obj("stat", 0, "msg", "", "data", list.subList(from, Math.min(list.size(), from + size)));
    }

    /** Accounts ranked by all-time bonus; "self" gives the caller's own place. */
    private static Object topList(StubServer.Req r, boolean self) {
        List<Account> all = new ArrayList<>(ACCOUNTS.values());
        all.sort((a, b) -> Long.compare(bonus(b.accid, -1), bonus(a.accid, -1)));
        List<Map<String, Object>> list = new ArrayList<>();
        for (Account a : all) {
            if (self && !a.accid.equals(r.get("accid"))) continue;
            list.add(obj("userName", a.nickname, "userface", a.figureurl, "userbonus", String.valueOf(bonus(a.accid, -1)),
                    "top_type", 1, "cycle_type", 1, "sortId", all.indexOf(a) + 1));
        }
        return obj("stat", 1, "data", list);
    }

    private static Object putChannels(StubServer.Req r) {
        state(r.any("ttaccid", "accid")).channels = r.get("info");
        return obj("stat", 1, "msg", "");
    }

    // ---- sign-in ----

    static int signBonus(int streakDay) {
        return 5 * Math.min(7, streakDay);
    }

    /** Days signed in a row, up to today (or up to yesterday while today is not signed yet). */
    static int streak(State s) {
        long t = System.currentTimeMillis();
        if (!s.signBonus.containsKey(day(t))) t -= 86400000L;
        int n = 0;
        while (s.signBonus.containsKey(day(t - n * 86400000L))) n++;
        return n;
    }

    private static Object sign(StubServer.Req r) {
        String accid = r.get("accid");
        if (accid.isEmpty()) return obj("status", false, "err_code", "1");
        State s = state(accid);
        synchronized (s) {
            if (s.signBonus.containsKey(today())) return obj("status", false, "err_code", "2");
            int n = streak(s) + 1;
            s.signBonus.put(today(), signBonus(n));
            earn(accid, signBonus(n), "签到");
            return obj("status", true, "err_code", "0", "bonus", signBonus(n), "tomorrow", signBonus(n + 1),
                    "last_sign_day", (n - 1) % 7 + 1, "round_num", (n - 1) / 7 + 1);
        }
    }

    private static Object signInfo(StubServer.Req r) {
        State s = state(r.get("accid"));
        int n = streak(s);
        return obj("status", true, "today_signed", s.signBonus.containsKey(today()), "last_sign_day", n == 0 ? 0 : (n - 1) % 7 + 1,
                "round_num", n == 0 ? 0 : (n - 1) / 7 + 1);
    }

    /** This month's days with what was signed, and this week's present. */
    private static Object monthSignInfo(StubServer.Req r) {
        String accid = r.get("accid");
        State s = state(accid);
        String today = today();
        int n = streak(s);
        boolean signed = s.signBonus.containsKey(today);
        Calendar c = calendar();
        c.set(Calendar.DAY_OF_MONTH, 1);
        String first = day(c.getTimeInMillis());
        int month = c.get(Calendar.MONTH);
        List<Map<String, Object>> days = new ArrayList<>();
        while (c.get(Calendar.MONTH) == month) {
            String d = day(c.getTimeInMillis());
            Integer got = s.signBonus.get(d);
            days.add(obj("id", d, "sign_date", d, "days", c.get(Calendar.DAY_OF_MONTH), "get_bonus", got == null ? 0 : got,
                    "is_today", d.equals(today) ? 1 : 0, "is_libao", 0, "is_sign", got == null ? 0 : 1,
                    "is_luckly", false, "lucklyState", 0));
            c.add(Calendar.DAY_OF_MONTH, 1);
        }
        Calendar w = calendar();
        w.setFirstDayOfWeek(Calendar.MONDAY);
        w.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
        List<Map<String, Object>> week = new ArrayList<>();
        for (int i = 0; i < 7; i++) {
            String d = day(w.getTimeInMillis());
            week.add(obj("date", d, "taked", s.signBonus.containsKey(d) ? 1 : 0, "is_before", d.compareTo(today) < 0 ? 1 : 0));
            w.add(Calendar.DAY_OF_MONTH, 1);
        }
        return obj("data", days, "last_sign_day", n == 0 ? 0 : (n - 1) % 7 + 1, "round_num", n == 0 ? 0 : (n - 1) / 7 + 1,
                "today_signed", signed, "today_get_bonus", signed ? s.signBonus.get(today) : signBonus(n + 1),
                "tomorrow_get_bonus", signBonus(signed ? n + 1 : n + 2), "this_month_first_day", first,
                "weekpresent", obj("today", today, "today_taked", s.weekTaken.contains(week.get(0).get("date")) ? 1 : 0, "week", week),
                "accid", accid, "timestamp", System.currentTimeMillis() / 1000);
    }

    // ---- tasks, lucky bag, invitations ----

    /** A task's count: repeatable tasks count per day, one-off tasks for ever. */
    static String taskKey(JsonObject t) {
        String key = t.get("key").getAsString();
        return t.get("max_times").getAsInt() > 1 ? today() + "|" + key : key;
    }

    private static Object taskList(StubServer.Req r) {
        State s = state(r.get("accid"));
        List<Map<String, Object>> list = new ArrayList<>();
        for (JsonElement e : arr("tasks")) {
            JsonObject t = e.getAsJsonObject();
            String html = "<p>" + esc(t.get("name").getAsString()) + "：每次 " + t.get("bonus").getAsInt() + " 积分</p>";
            list.add(obj("id", t.get("id").getAsInt(), "name", t.get("name").getAsString(), "bonus", t.get("bonus").getAsInt(),
                    "finish_nums", "sign".equals(t.get("key").getAsString()) ? (s.signBonus.containsKey(today()) ? 1 : 0)
                            : s.tasks.getOrDefault(taskKey(t), 0), "max_times", t.get("max_times").getAsInt(),
                    "html_base64ed", Base64.getEncoder().encodeToString(html.getBytes(StandardCharsets.UTF_8))));
        }
        return obj("data", list);
    }

    /** /taskfinish/<key>: counts the task and pays its bonus until its daily or one-off limit. */
    private static Object finishTask(StubServer.Req r) {
        String accid = r.any("accid", "ttaccid");
        String key = r.rest("/taskfinish/");
        for (JsonElement e : arr("tasks")) {
            JsonObject t = e.getAsJsonObject();
            if (!t.get("key").getAsString().equals(key) || accid.isEmpty()) continue;
            State s = state(accid);
            synchronized (s) {
                int done = s.tasks.getOrDefault(taskKey(t), 0);
                if (done >= t.get("max_times").getAsInt()) return obj("status", false, "err_code", "3", "bonus", 0);
                s.tasks.put(taskKey(t), done + 1);
                earn(accid, t.get("bonus").getAsInt(), t.get("name").getAsString());
                return obj("status", true, "err_code", "0", "bonus", t.get("bonus").getAsInt());
            }
        }
        return obj("status", false, "err_code", "1", "bonus", 0);
    }

    static String weekStart() {
        Calendar w = calendar();
        w.setFirstDayOfWeek(Calendar.MONDAY);
        w.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
        return day(w.getTimeInMillis());
    }

    /** The week's lucky bag opens once the day is signed and stays until taken. */
    static boolean luckyBagOpen(String accid) {
        State s = state(accid);
        return !accid.isEmpty() && s.signBonus.containsKey(today()) && !s.weekTaken.contains(weekStart());
    }

    private static Object takeLuckyBag(StubServer.Req r) {
        String accid = r.get("accid");
        synchronized (state(accid)) {
            if (!luckyBagOpen(accid)) return obj("bonus", 0);
            state(accid).weekTaken.add(weekStart());
            earn(accid, 50, "福袋");
            return obj("bonus", 50);
        }
    }

    static List<Account> invitees(String accid) {
        List<Account> list = new ArrayList<>();
        for (Account a : ACCOUNTS.values()) {
            if (accid.equals(a.invitedBy)) list.add(a);
        }
        return list;
    }

    private static Object commission(StubServer.Req r) {
        String accid = r.get("accid");
        int invited = invitees(accid).size();
        int untaken = invited * 10 - state(accid).commissionTaken;
        List<Map<String, Object>> tiers = new ArrayList<>();
        for (int need : new int[] {3, 10, 30}) {
            String status = state(accid).presentsTaken.contains(String.valueOf(need)) ? "2" : invited >= need ? "1" : "0";
            tiers.add(obj("taked_status", status, "present_invitation_num", String.valueOf(need), "present_bonus", String.valueOf(need * 10)));
        }
        String html = Base64.getEncoder().encodeToString("<p>每邀请一位好友得 10 积分</p>".getBytes(StandardCharsets.UTF_8));
        return obj("data", obj("commission", obj("html_base64ed", html, "invitation_nums", String.valueOf(invited),
                "untaked_bonus", String.valueOf(untaken), "friend_own_you", "0", "min_take_bonus", "10"),
                "present", obj("success_active_nums", String.valueOf(invited), "present_list", tiers)));
    }

    private static Object takeCommission(StubServer.Req r) {
        String accid = r.get("accid");
        State s = state(accid);
        synchronized (s) {
            int untaken = invitees(accid).size() * 10 - s.commissionTaken;
            if (untaken < 10) return obj("status", false, "data", obj("taked_bonus", "0"));
            s.commissionTaken += untaken;
            earn(accid, untaken, "邀请奖励");
            return obj("status", true, "data", obj("taked_bonus", String.valueOf(untaken)));
        }
    }

    /** A tier of the friends' gift bag (present_invitation_num 3, 10 or 30), once, when enough friends came. */
    private static Object takePresent(StubServer.Req r) {
        String accid = r.get("accid");
        String need = r.get("present_invitation_num");
        State s = state(accid);
        synchronized (s) {
            if (!need.matches("3|10|30") || invitees(accid).size() < Integer.parseInt(need)) {
                return obj("status", false, "msg", "邀请人数不足");
            }
            if (!s.presentsTaken.add(need)) return obj("status", false, "msg", "已领取");
            earn(accid, Integer.parseInt(need) * 10, "好友礼包");
            return obj("status", true, "msg", "");
        }
    }

    private static Object commissionDetail(StubServer.Req r) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Account a : invitees(r.get("accid"))) {
            list.add(obj("nickname", a.nickname, "date", a.regDate, "bonus", "10"));
        }
        int page = Math.max(1, parse(r.rest("/commission/detail_with_page/page/")));
        int from = (page - 1) * 20;
        return obj("status", true, "data", from >= list.size() ? new ArrayList<>() : list.subList(from, Math.min(list.size(), from + 20)));
    }

    static int parse(String s) {
        try {
            return Integer.parseInt(s.replace("/", ""));
        } catch (NumberFormatException e) {
            return 1;
        }
    }

    private static Object canTypeCode(StubServer.Req r) {
        Account a = ACCOUNTS.get(r.get("accid"));
        String html = Base64.getEncoder().encodeToString("<p>填写好友的邀请码，双方各得 20 积分</p>".getBytes(StandardCharsets.UTF_8));
        boolean recent = a != null && System.currentTimeMillis() - a.regTime < 7 * 86400000L;
        return obj("status", recent && a.invitedBy == null, "sender_bonus", "20", "geter_bonus", "20",
                "html_base64ed", html, "limit_time", 0);
    }

    /** The invite code the app shows for an accid (DeviceUtil.getInviteCode): the accid in base 36. */
    static String inviteCode(String accid) {
        try {
            return Long.toString(Long.parseLong(accid.trim()), 36).toUpperCase(Locale.ROOT);
        } catch (NumberFormatException e) {
            return accid.toUpperCase(Locale.ROOT);
        }
    }

    /** Only accounts of the last seven days may type a code, once; the code is the invite code of the friend who invites. */
    private static Object typeCode(StubServer.Req r) {
        Account a = ACCOUNTS.get(r.get("accid"));
        String code = "";
        for (String id : ACCOUNTS.keySet()) {
            if (inviteCode(id).equalsIgnoreCase(r.get("code"))) code = id;
        }
        if (a == null) return obj("status", false, "bonus", "0", "code", 0);
        if (a.invitedBy != null || System.currentTimeMillis() - a.regTime >= 7 * 86400000L) {
            return obj("status", false, "bonus", "0", "code", 2);
        }
        if (code.equals(a.accid)) return obj("status", false, "bonus", "0", "code", 1);
        if (code.isEmpty()) return obj("status", false, "bonus", "0", "code", 3);
        a.invitedBy = code;
        earn(a.accid, 20, "填写邀请码");
        earn(code, 20, "邀请好友");
        return obj("status", true, "bonus", "20", "code", 0);
    }

    // ---- favorites ----

    private static Object putFavorite(StubServer.Req r) {
        State s = state(r.get("ttaccid"));
        String url = r.get("url");
        for (Map<String, Object> f : s.favorites) {
            if (url.equals(f.get("url"))) return obj("stat", 1, "column", f.get("column"));
        }
        Content.Item it = Content.itemOfUrl(url);
        Map<String, Object> f = it != null ? Content.json(r, it, 0) : obj("topic", url, "source", "", "date", now(),
                "miniimg", new ArrayList<>(), "lbimg", new ArrayList<>(), "bigpic", 0, "preload", 0, "videonews", "0",
                "comment_count", 0, "videoalltime", 0, "video_link", "", "issptopic", 0);
        f.put("url", url);
        f.put("pagedate", f.get("date"));
        f.put("column", "c" + IDS.incrementAndGet());
        f.put("favtype", r.get("type"));
        s.favorites.add(f);
        return obj("stat", 1, "column", f.get("column"));
    }

    /** The account's favorites of the type asked (zixun, meinv or video), newest first. */
    private static Object getFavorites(StubServer.Req r) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> f : state(r.get("ttaccid")).favorites) {
            if (r.get("type").isEmpty() || r.get("type").equals(f.get("favtype"))) list.add(0, f);
        }
        return list;
    }

    /** column is "a|b|c". */
    private static Object deleteFavorites(StubServer.Req r) {
        Set<String> columns = new HashSet<>();
        Collections.addAll(columns, r.get("column").split("\\|"));
        List<Map<String, Object>> favorites = state(r.get("ttaccid")).favorites;
        favorites.removeIf(f -> columns.contains(String.valueOf(f.get("column"))));
        return obj("stat", 1, "msg", "");
    }

    // ---- comments ----

    static int commentCount(String aid) {
        List<Map<String, Object>> list = COMMENTS.get(aid);
        return list == null ? 0 : list.size();
    }

    static List<Map<String, Object>> comments(String aid) {
        return COMMENTS.computeIfAbsent(aid, k -> new CopyOnWriteArrayList<>());
    }

    /**
     * getreview/<rowkey>/<startkey>/<size>: the latest comments after startkey, and the hot ones on the first page;
     * for a comment's rowkey, that "comment" and its replies.
     */
    private static Object reviews(StubServer.Req r) {
        String[] parts = (r.rest("/comment/v2/comment/getreview/") + " ").split("/");
        String aid = r.get("aid").isEmpty() ? parts[0].trim() : r.get("aid");
        String startkey = parts.length > 1 ? parts[1].trim() : "";
        int size = parts.length > 2 ? parse(parts[2].trim()) : 20;
        Map<String, Object> comment = ofRowkey(parts[0].trim());
        List<Map<String, Object>> latest = new ArrayList<>(comment == null ? comments(aid) : replies(comment));
        Collections.reverse(latest);
        int from = 0;
        for (int i = 0; i < latest.size(); i++) {
            if (latest.get(i).get("ck").equals(startkey)) from = i + 1;
        }
        List<Map<String, Object>> page = latest.subList(Math.min(from, latest.size()), Math.min(latest.size(), from + size));
        List<Map<String, Object>> hot = new ArrayList<>();
        if (from == 0) {
            for (Map<String, Object> c : latest) {
                if ((Integer) c.get("ding") > 0) hot.add(c);
            }
            hot.sort((a, b) -> (Integer) b.get("ding") - (Integer) a.get("ding"));
            hot = hot.subList(0, Math.min(hot.size(), r.num("hotnum", 50)));
        }
        int ding = 0;
        for (Map<String, Object> c : latest) ding += (Integer) c.get("ding");
        Map<String, Object> answer = obj("code", 200, "msg", "", "data", page, "hotsdata", hot,
                "endkey", page.isEmpty() ? startkey : page.get(page.size() - 1).get("ck"), "startkey", startkey,
                "isban", arr("reviewBan").contains(new JsonPrimitive(aid)) ? 1 : 0, "isblack", 0,
                "totalding", ding, "totalrev", latest.size());
        if (comment != null) answer.put("comment", comment);
        return answer;
    }

    /** The comment (or reply) whose own rowkey this is, or null. */
    static Map<String, Object> ofRowkey(String rowkey) {
        List<Map<String, Object>> all = new ArrayList<>(REPLIES);
        for (List<Map<String, Object>> list : COMMENTS.values()) all.addAll(list);
        for (Map<String, Object> c : all) {
            if (c.get("rowkey").equals(rowkey)) return c;
        }
        return null;
    }

    /** The replies to a comment (reviewto = its ck), oldest first like an article's comments. */
    static List<Map<String, Object>> replies(Map<String, Object> comment) {
        List<Map<String, Object>> all = new ArrayList<>(comments((String) comment.get("aid")));
        all.addAll(REPLIES);
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> c : all) {
            if (comment.get("ck").equals(c.get("reviewto"))) list.add(c);
        }
        list.sort((a, b) -> Long.compare((Long) a.get("cts"), (Long) b.get("cts")));
        return list;
    }

    /** A comment on the article, or (reply) on the comment named by reviewto. */
    private static Object postComment(StubServer.Req r, boolean reply) {
        String aid = r.any("aid", "rowkey");
        String content = r.get("content");
        if (aid.isEmpty() || content.isEmpty()) return obj("code", 400, "msg", "内容不能为空", "isban", 0, "isblack", 0);
        List<Map<String, Object>> list = comments(aid);
        String ck = "ck" + IDS.incrementAndGet();
        Map<String, Object> c = obj("aid", aid, "ck", ck, "content", content,
                "cts", System.currentTimeMillis(), "date", now(), "ding", 0, "idx", list.size() + 1, "isRoboot", 0,
                "isban", 0, "isblack", 0, "issyncart", r.num("issyncart", 0), "rev", 0,
                "reviewto", reply ? r.get("reviewto") : "", "rowkey", aid + "_" + ck, "userid", r.get("userid"),
                "username", r.get("username"), "userpic", r.get("userpic"));
        if (reply) {
            Map<String, Object> parent = find(aid, r.get("reviewto"));
            if (parent != null) parent.put("rev", (Integer) parent.get("rev") + 1);
        }
        if (!reply || "1".equals(r.get("issyncart"))) list.add(c);
        else REPLIES.add(c);
        return obj("code", 200, "msg", "", "comment", c, "isban", 0, "isblack", 0);
    }

    static Map<String, Object> find(String aid, String ck) {
        for (Map<String, Object> c : comments(aid)) {
            if (c.get("ck").equals(ck)) return c;
        }
        return null;
    }

    /** A like of the comment reviewto, once per user. */
    private static Object ding(StubServer.Req r) {
        Map<String, Object> c = find(r.any("aid", "rowkey"), r.get("reviewto"));
        if (c == null) return obj("code", 404, "msg", "评论不存在");
        Set<String> likers = LIKERS.computeIfAbsent((String) c.get("ck"), k -> ConcurrentHashMap.newKeySet());
        if (!likers.add(r.any("userid", "ime"))) return obj("code", 201, "msg", "已经赞过了", "ding", c.get("ding"));
        synchronized (c) {
            c.put("ding", (Integer) c.get("ding") + 1);
        }
        return obj("code", 200, "msg", "", "ding", c.get("ding"));
    }

    /** The user's own comments and replies, newest first, each with its article, paged by startkey. */
    private static Object myComments(StubServer.Req r) {
        String userid = r.get("userid");
        List<Map<String, Object>> mine = new ArrayList<>();
        List<Map<String, Object>> all = new ArrayList<>(REPLIES);
        for (List<Map<String, Object>> list : COMMENTS.values()) all.addAll(list);
        for (Map<String, Object> c : all) {
            if (userid.equals(c.get("userid"))) mine.add(c);
        }
        mine.sort((a, b) -> Long.compare((Long) b.get("cts"), (Long) a.get("cts")));
        int from = 0;
        for (int i = 0; i < mine.size(); i++) {
            if (mine.get(i).get("ck").equals(r.get("startkey"))) from = i + 1;
        }
        int size = r.num("limitnum", 20);
        List<Map<String, Object>> page = new ArrayList<>();
        for (Map<String, Object> c : mine.subList(from, Math.min(mine.size(), from + size))) {
            Map<String, Object> copy = new LinkedHashMap<>(c);
            Content.Item it = Content.BY_ID.get(c.get("aid"));
            if (it != null) copy.put("pageret", Content.json(r, it, 0));
            page.add(copy);
        }
        boolean more = from + page.size() < mine.size();
        return obj("code", 200, "msg", "", "data", page, "endkey", more ? page.get(page.size() - 1).get("ck") : "",
                "startkey", r.get("startkey"), "isban", 0, "isblack", 0);
    }

    // ---- messages, feedback, pages ----

    private static Object messages(StubServer.Req r) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (JsonElement e : arr("messages")) {
            JsonObject m = e.getAsJsonObject();
            list.add(obj("id", m.get("id").getAsString(), "url", r.base + "/message/" + m.get("id").getAsString(),
                    "title", m.get("title").getAsString(), "content", m.get("content").getAsString(),
                    "show_time", m.get("show_time").getAsString(), "show_detail", m.get("show_detail").getAsInt()));
        }
        return obj("status", true, "msg_list", list);
    }

    private static Object message(String id) {
        for (JsonElement e : arr("messages")) {
            JsonObject m = e.getAsJsonObject();
            if (m.get("id").getAsString().equals(id)) {
                return page(m.get("title").getAsString(), "<p>" + esc(m.get("content").getAsString()) + "</p>");
            }
        }
        return new StubServer.Resp(404, "text/html", "<html><body>no such message</body></html>".getBytes(StandardCharsets.UTF_8));
    }

    private static Object feedback(StubServer.Req r) {
        if (r.get("suggestMsg").isEmpty()) return obj("result", "fail", "data", obj("result", "fail"));
        FEEDBACK.add(new LinkedHashMap<>(r.p));
        StubServer.log("feedback #" + FEEDBACK.size() + ": " + r.get("suggestMsg"));
        return obj("result", "success", "data", obj("result", "success"));
    }

    /** The points mall and pay pages: plain pages; an order is never paid. */
    private static void mallPages() {
        on("/point", r -> page("积分", "<p>当前积分：" + bonus(r.any("accid", "k"), -1) + "</p>"));
        on("/mall", r -> page("积分商城", "<p>示例商城：这里没有可兑换的商品。</p>"));
        on("/mall/success", r -> page("兑换结果", "<p>兑换请求已收到。</p>"));
        on("/mall/failure", r -> page("兑换结果", "<p>兑换失败。</p>"));
        on("/history", r -> page("积分记录", "<p>共 " + state(r.get("accid")).ledger.size() + " 条记录。</p>"));
        onPrefix("/history/detail/id/", r -> page("积分明细", "<p>" + esc(r.rest("/history/detail/id/")) + "</p>"));
        on("/reglog/newuser", Users::newUserGift);
        on("/autoLogin/login", r -> page("积分商城", "<p>示例商城：这里没有可兑换的商品。</p>"));
        on("/recharge/alipay", r -> page("支付", "<p>未支付：本地测试服务器不收款。</p>"));
        on("/Activity/", r -> page("活动", "<p>活动 " + esc(r.get("actid")) + "</p>"));
        on("/NorAct/", r -> page("活动", "<p>活动 " + esc(r.get("actid")) + "</p>"));
        on("/download", r -> page("下载", "<p>本地测试服务器没有安装包。</p>"));
    }
}

/*
 * Stands in for the content side of the app's server: news and video pages by channel with paging,
 * channel lists, search, related news, offline packs, topics, hot words, subscriptions, articles,
 * configuration files, the cloud key, ads, weather, rank lists and the statistics posts it records.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import static stubserver.StubServer.arr;
import static stubserver.StubServer.el;
import static stubserver.StubServer.esc;
import static stubserver.StubServer.obj;
import static stubserver.StubServer.on;
import static stubserver.StubServer.onPrefix;
import static stubserver.StubServer.page;

final class Content {
    /** A news or video item of data.json. */
    static final class Item {
        String id, channel, title, source, date;
        int images, length, preload;
        boolean video, topic, pic;
        List<String> paragraphs = new ArrayList<>();

        long time() {
            try {
                return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).parse(date).getTime();
            } catch (ParseException e) {
                return 0;
            }
        }
    }

    static final List<Item> NEWS = new ArrayList<>();
    static final List<Item> VIDEOS = new ArrayList<>();
    /** The topics of data.json that show as a row of their channel's list ("c", "d"). */
    static final List<Item> TOPICS = new ArrayList<>();
    static final Map<String, Item> BY_ID = new LinkedHashMap<>();
    /** Statistics posts received, by path. */
    static final Map<String, AtomicInteger> STATS = new ConcurrentHashMap<>();
    static final List<Map<String, String>> STAT_LOG = new CopyOnWriteArrayList<>();
    /** Likes ("zan") and dislikes ("cai") by rowkey, and article page views. */
    static final Map<String, AtomicInteger> VOTES = new ConcurrentHashMap<>();
    static final Map<String, AtomicInteger> VIEWS = new ConcurrentHashMap<>();
    /** Items closed ("not interested") through /newsoperate/close: no longer served in the channel pages. */
    static final Set<String> CLOSED = ConcurrentHashMap.newKeySet();

    private Content() {
    }

    static void load(JsonObject data) {
        for (String key : new String[] {"news", "videos"}) {
            for (JsonElement e : data.getAsJsonArray(key)) {
                JsonObject o = e.getAsJsonObject();
                Item it = new Item();
                it.id = o.get("id").getAsString();
                it.channel = o.get("c").getAsString();
                it.title = o.get("t").getAsString();
                it.source = o.get("s").getAsString();
                it.date = o.get("d").getAsString();
                it.video = key.equals("videos");
                it.images = o.has("img") ? o.get("img").getAsInt() : 1;
                it.length = o.has("len") ? o.get("len").getAsInt() : 0;
                it.preload = o.has("pre") ? o.get("pre").getAsInt() : 0;
                it.pic = o.has("pic") && o.get("pic").getAsInt() == 1;
                if (o.has("p")) it.paragraphs = StubServer.strings(o.getAsJsonArray("p"));
                (it.video ? VIDEOS : NEWS).add(it);
                BY_ID.put(it.id, it);
            }
        }
        for (JsonElement e : data.getAsJsonArray("topics")) {
            JsonObject o = e.getAsJsonObject();
            if (!o.has("c")) continue;
            Item it = new Item();
            it.id = o.get("id").getAsString();
            it.channel = o.get("c").getAsString();
            it.title = o.get("name").getAsString();
            it.source = o.get("s").getAsString();
            it.date = o.get("d").getAsString();
            it.images = 1;
            it.topic = true;
            TOPICS.add(it);
        }
        Comparator<Item> newest = (a, b) -> Long.compare(b.time(), a.time());
        Collections.sort(NEWS, newest);
        Collections.sort(VIDEOS, newest);
    }

    static void routes() {
        on("/newspool", Content::newsPool);
        on("/app_video/getvideos", Content::videos);
        on("/offline", Content::offline);
        on("/morenews/checknews", Content::checkNews);
        on("/app_video/morevideos", Content::moreVideos);
        on("/search/appsearchbytype", Content::search);
        on("/softnews", Content::search);
        on("/hotwords/hot", r -> obj("stat", 1, "ret", arr("hotWords")));
        on("/columns02", Content::columns);
        on("/app_video/columns", r -> channels(arr("videoChannels")));
        on("/news/rssv2", Content::rss);
        on("/fenci/similar", Content::similar);
        on("/sound", Content::breakfast);
        onPrefix("/sharefolder/mtheme_json/", Content::topic);
        onPrefix("/news/", Content::article);
        onPrefix("/meinv/", Content::article);
        onPrefix("/video/", Content::videoPage);
        // An ad's page here is a placeholder that shows only the ad id taken from the path, not
        // any advertiser content.
        onPrefix("/ad/", r -> page("示例广告", "<p>" + esc(r.rest("/ad/")) + "</p>"));
        on("/getkey/key", r -> Collections.singletonList(el("cloudKey").getAsString()));
        on("/android/tongji/usetime.dat", r -> el("useTime"));
        on("/global/config", r -> el("globalConfig"));
        on("/android/updateinfov2.dat", Content::updateInfo);
        onPrefix("/download/", Content::apk);
        on("/app/allcss", Content::allCss);
        onPrefix("/css/", Content::css);
        on("/sendmsg/reg_active", Content::regActive);
        on("/sendmsg/config", r -> obj("status", true, "config", el("sendmsgConfig")));
        on("/specialapi/android_machine_filter", r -> el("machines"));
        on("/statistics/timestamp", r -> obj("timestamp", System.currentTimeMillis() / 1000));
        on("/startttgg/android", Content::screenAd);
        on("/secondttgg/android", r -> el("listAdRule"));
        on("/admethod/appad", Content::appAd);
        on("/activityv2/s_window", Content::activities);
        on("/TtWeather", Content::weather);
        on("/east_weather_h5/index.html", r -> page("天气", "<div id=\"w\"></div><script>function startShowWeather(d){"
                + "var o=JSON.parse(d);var t=o.today||{};document.getElementById('w').innerHTML="
                + "'<p>'+t.weather+' '+t.low+'~'+t.high+'&#8451;</p><p class=\"src\">'+o.update+'</p>';}</script>"));
        on("/newsranklist/realtime", r -> rank(r, 1));
        on("/newsranklist/sevendays", r -> rank(r, 7));
        on("/newsranklist/thirtydays", r -> rank(r, 30));
        on("/pjson/zan", r -> vote(r, "zan"));
        on("/pjson/cai", r -> vote(r, "cai"));
        for (String path : new String[] {"/appstatistics/online", "/appstatistics/install", "/appstatistics/click",
                "/appstatistics/share", "/appstatistics/mipush", "/online/online", "/apponline/online",
                "/getwapdata/data", "/getwapdata/show", "/getwapdata/click", "/getwapdata/videoact",
                "/newsoperate/close", "/api/statistics/order.php", "/jpush/status", "/activityv2/s_window_log"}) {
            on(path, Content::record);
        }
    }

    // ---- items ----

    static String url(StubServer.Req r, Item it) {
        return r.base + (it.video ? "/video/" : it.topic ? "/topic/" : it.channel.equals("meinv") ? "/meinv/" : "/news/") + it.id + ".html";
    }

    static List<Map<String, Object>> images(StubServer.Req r, Item it, boolean big) {
        List<Map<String, Object>> list = new ArrayList<>();
        int n = big ? Math.min(it.images, 1) : it.images;
        for (int i = 0; i < n; i++) {
            list.add(obj("src", r.base + "/img/" + it.id + (big ? "_b" : "_" + i) + ".png",
                    "imgwidth", big ? 160 : 96, "imgheight", big ? 90 : 64));
        }
        return list;
    }

    /** An item in the fields every list parser of the app reads. */
    static Map<String, Object> json(StubServer.Req r, Item it, int idx) {
        List<Map<String, Object>> mini = images(r, it, false);
        List<Map<String, Object>> lb = images(r, it, true);
        int views = count(VIEWS, it.id);
        return obj("url", url(r, it), "topic", it.title, "source", it.source, "date", it.date,
                "ts", String.valueOf(it.time()), "rowkey", it.id, "type", it.channel,
                "miniimg", mini, "lbimg", lb, "miniimg_size", mini.size(),
                "ispicnews", it.pic ? 1 : 0, "bigpic", it.images == 1 ? 1 : 0, "picnums", it.images,
                "hotnews", views >= 3 ? 1 : 0, "isnxw", 0, "isJian", 0, "isvideo", it.video ? 1 : 0,
                "videonews", it.video ? "1" : "0", "video_link", it.video ? r.base + "/media/" + it.id + ".wav" : "",
                "videoalltime", it.length * 1000L, "comment_count", Users.commentCount(it.id),
                "recommendtype", "0", "isadv", "0", "preload", it.preload, "issptopic", it.topic ? 1 : 0,
                "urlpv", String.valueOf(views), "praisecnt", String.valueOf(count(VOTES, "zan:" + it.id)),
                "tramplecnt", String.valueOf(count(VOTES, "cai:" + it.id)),
                "pageidx", "1", "newsidx", String.valueOf(idx), "idx", idx);
    }

    static int count(Map<String, AtomicInteger> m, String key) {
        AtomicInteger n = m.get(key);
        return n == null ? 0 : n.get();
    }

    static List<Map<String, Object>> json(StubServer.Req r, List<Item> items) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Item it : items) {
            list.add(json(r, it, list.size() + 1));
        }
        return list;
    }

    /** News of a channel type: "toutiao" is every item but the picture sets, a known channel its own items, any other type the regional ones. */
    static List<Item> newsOf(String type) {
        boolean known = false;
        for (JsonElement c : arr("newsChannels")) {
            known |= c.getAsJsonObject().get("type").getAsString().equals(type);
        }
        List<Item> list = new ArrayList<>();
        for (Item it : NEWS) {
            if ((type.isEmpty() || type.equals("toutiao")) && !it.channel.equals("meinv") || it.channel.equals(known ? type : "difang")) list.add(it);
        }
        return list;
    }

    static List<Item> videosOf(String type) {
        List<Item> list = new ArrayList<>();
        for (Item it : VIDEOS) {
            if (it.channel.equals(type)) list.add(it);
        }
        return list.isEmpty() ? new ArrayList<>(VIDEOS) : list;
    }

    static int index(List<Item> list, String id) {
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).id.equals(id)) return i;
        }
        return -1;
    }

    /**
     * One page of a list, newest first. startkey (the last item shown) pages on to older items;
     * newkey alone (the newest item shown) asks for newer ones, and with none newer the first page
     * comes again.
     */
    static Map<String, Object> pageOf(StubServer.Req r, List<Item> list, String startkey, String newkey, int size) {
        int from = 0, to;
        int start = index(list, startkey);
        int newest = index(list, newkey);
        if (!startkey.isEmpty() && start >= 0) {
            from = start + 1;
            to = Math.min(list.size(), from + size);
        } else if (startkey.isEmpty() && newest > 0) {
            to = Math.min(newest, size);
        } else {
            to = Math.min(list.size(), size);
        }
        List<Item> items = list.subList(from, to);
        String end = items.isEmpty() ? startkey : items.get(items.size() - 1).id;
        String first = list.isEmpty() ? "" : list.get(0).id;
        return obj("stat", "1", "data", json(r, items), "endkey", end, "newkey", first);
    }

    static int pageSize() {
        return el("pageSize").getAsInt();
    }

    private static Object newsPool(StubServer.Req r) {
        List<Item> list = newsOf(r.get("type"));
        for (Item t : TOPICS) {
            if (t.channel.equals(r.get("type"))) list.add(t);
        }
        list.sort((a, b) -> Long.compare(b.time(), a.time()));
        list.removeIf(it -> CLOSED.contains(it.id));
        return pageOf(r, list, r.get("startkey"), r.get("newkey"), pageSize());
    }

    private static Object videos(StubServer.Req r) {
        return pageOf(r, videosOf(r.get("categoryId")), r.get("startkey"), r.get("newkey"), r.num("count", pageSize()));
    }

    private static Object offline(StubServer.Req r) {
        List<Item> list = newsOf(r.get("type"));
        return obj("data", json(r, list.subList(0, Math.min(list.size(), r.num("num", 40)))));
    }

    /** The item of an article URL sent by the app ("…/news/n001.html"). */
    static Item itemOfUrl(String url) {
        String id = url.substring(url.lastIndexOf('/') + 1);
        int dot = id.indexOf('.');
        return BY_ID.get(dot < 0 ? id : id.substring(0, dot));
    }

    /** Related news: the other items of the article's channel. */
    private static Object checkNews(StubServer.Req r) {
        Item it = itemOfUrl(r.get("url"));
        List<Item> list = newsOf(it == null ? r.get("type") : it.channel);
        list.remove(it);
        return obj("stat", "1", "data", json(r, list.subList(0, Math.min(list.size(), 5))));
    }

    private static Object moreVideos(StubServer.Req r) {
        Item it = itemOfUrl(r.get("url"));
        List<Item> list = videosOf(it == null ? r.get("type") : it.channel);
        list.remove(it);
        return obj("data", json(r, list));
    }

    /** Items whose title, source, text or channel name hold a word of the keyword; paged by stkey. */
    private static Object search(StubServer.Req r) {
        String keyword = r.any("keywords", "keyword", "kw").toLowerCase(Locale.ROOT);
        List<String> words = new ArrayList<>(Arrays.asList(keyword.split("[\\s,，]+")));
        words.remove("");
        Map<String, String> channelNames = new LinkedHashMap<>();
        for (JsonElement c : arr("newsChannels")) {
            channelNames.put(c.getAsJsonObject().get("type").getAsString(), c.getAsJsonObject().get("name").getAsString());
        }
        List<Item> found = new ArrayList<>();
        List<Item> all = new ArrayList<>(NEWS);
        all.addAll(VIDEOS);
        for (Item it : all) {
            String text = (it.title + " " + it.source + " " + String.join(" ", it.paragraphs) + " " + it.channel + " "
                    + channelNames.getOrDefault(it.channel, "")).toLowerCase(Locale.ROOT);
            for (String w : words) {
                if (text.contains(w)) {
                    found.add(it);
                    break;
                }
            }
        }
        Map<String, Object> page = pageOf(r, found, r.get("stkey"), "", el("pageSize").getAsInt());
        List<?> data = (List<?>) page.get("data");
        page.put("stkey", page.get("endkey"));
        page.put("lastcol", data.isEmpty() ? "" : r.get("keywords"));
        page.put("splitwordsarr", String.join(",", words));
        return page;
    }

    private static List<Map<String, Object>> channels(JsonArray channels) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (JsonElement e : channels) {
            JsonObject c = e.getAsJsonObject();
            list.add(obj("type", c.get("type").getAsString(), "name", c.get("name").getAsString(), "url", "",
                    "isup", c.get("isup").getAsInt(), "maintype", "", "columntype", c.get("columntype").getAsInt(),
                    "selected", c.get("isup").getAsInt(), "sortid", list.size()));
        }
        return list;
    }

    /** The news channels, plus the regional channel of the city asked (its pinyin is the type). */
    private static Object columns(StubServer.Req r) {
        List<Map<String, Object>> list = channels(arr("newsChannels"));
        String city = r.get("city");
        if (!city.isEmpty()) {
            JsonObject regions = el("regions").getAsJsonObject();
            String name = regions.has(city) ? regions.get(city).getAsString() : city;
            list.add(obj("type", city, "name", name, "url", "", "isup", 1, "maintype", "", "columntype", 2,
                    "selected", 1, "sortid", list.size()));
        }
        return list;
    }

    private static Object rss(StubServer.Req r) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (JsonElement e : arr("subscribe")) {
            JsonObject o = e.getAsJsonObject();
            List<Map<String, Object>> subs = new ArrayList<>();
            for (String title : StubServer.strings(o.getAsJsonArray("sub"))) {
                subs.add(obj("title", title, "img", r.base + "/img/sub_" + Math.abs(title.hashCode()) + ".png",
                        "order_num", subs.size() + 1, "maintype", o.get("pinyin").getAsString(),
                        "maintype_pinyin", o.get("pinyin").getAsString()));
            }
            list.add(obj("title", o.get("title").getAsString(), "pinyin", o.get("pinyin").getAsString(),
                    "img", r.base + "/img/rss_" + o.get("pinyin").getAsString() + ".png", "sub_list", subs));
        }
        return list;
    }

    /** The words near a keyword (data.json "similar"); a keyword not listed is its own only word. */
    private static Object similar(StubServer.Req r) {
        String keyword = r.get("keyword");
        JsonObject similar = el("similar").getAsJsonObject();
        List<String> words = similar.has(keyword) ? StubServer.strings(similar.getAsJsonArray(keyword))
                : Collections.singletonList(keyword);
        return obj("stat", 1, "data", words);
    }

    private static Object breakfast(StubServer.Req r) {
        List<Map<String, Object>> list = new ArrayList<>();
        String day = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(System.currentTimeMillis()));
        for (JsonElement e : arr("breakfast")) {
            JsonObject o = e.getAsJsonObject();
            list.add(obj("id", o.get("id").getAsString(), "title", o.get("title").getAsString(), "name",
                    o.get("name").getAsString(), "long", o.get("longX").getAsString(), "day", day,
                    "url", r.base + "/media/" + o.get("id").getAsString() + ".wav"));
        }
        return obj("status", true, "data", list);
    }

    /**
     * A topic file, named by the md5 of the topic's id (the app's file name of its page name): its
     * groups (numeric ids from 1), each a list of items (load key 1), and the picture of its first item.
     */
    private static Object topic(StubServer.Req r) throws Exception {
        String id = r.rest("/sharefolder/mtheme_json/").replace(".json", "");
        for (JsonElement e : arr("topics")) {
            JsonObject t = e.getAsJsonObject();
            if (!md5(t.get("id").getAsString()).equals(id)) continue;
            List<Map<String, Object>> groups = new ArrayList<>();
            String firstImg = "";
            for (JsonElement g : t.getAsJsonArray("groups")) {
                List<Map<String, Object>> news = new ArrayList<>();
                for (String itemId : StubServer.strings(g.getAsJsonObject().getAsJsonArray("items"))) {
                    Item it = BY_ID.get(itemId);
                    List<Map<String, Object>> imgs = images(r, it, false);
                    String[] src = new String[3];
                    for (int i = 0; i < 3; i++) src[i] = i < imgs.size() ? (String) imgs.get(i).get("src") : "";
                    if (firstImg.isEmpty()) firstImg = src[0];
                    news.add(obj("news_load_key", 1, "url", url(r, it), "title", it.title, "source", it.source,
                            "time", it.date, "preload", "0", "img1", src[0], "img2", src[1], "img3", src[2]));
                }
                groups.add(obj("name", g.getAsJsonObject().get("name").getAsString(), "id", String.valueOf(groups.size() + 1),
                        "s_news_list", news));
            }
            return obj("name", t.get("name").getAsString(), "list_info", groups,
                    "main_news_info", Collections.singletonList(obj("img1", firstImg)));
        }
        return new StubServer.Resp(404, "application/json", "{}".getBytes());
    }

    static String md5(String s) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (byte b : java.security.MessageDigest.getInstance("MD5").digest(s.getBytes(java.nio.charset.StandardCharsets.UTF_8))) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }

    /** The article page of a news item; each view counts toward its hot flag. */
    private static Object article(StubServer.Req r) {
        Item it = itemOfUrl(r.path);
        if (it == null) return new StubServer.Resp(404, "text/html", "<html><body>no such article</body></html>".getBytes());
        VIEWS.computeIfAbsent(it.id, k -> new AtomicInteger()).incrementAndGet();
        StringBuilder body = new StringBuilder("<p class=\"src\">" + esc(it.source) + " " + esc(it.date) + "</p>");
        if (it.images > 0) body.append("<img src=\"/img/").append(it.id).append("_b.png\">");
        for (String p : it.paragraphs) {
            body.append("<p>").append(esc(p)).append("</p>");
        }
        return page(it.title, body.toString());
    }

    private static Object videoPage(StubServer.Req r) {
        Item it = itemOfUrl(r.path);
        if (it == null) return new StubServer.Resp(404, "text/html", "<html><body>no such video</body></html>".getBytes());
        return page(it.title, "<p class=\"src\">" + esc(it.source) + " " + esc(it.date) + "</p><video controls src=\"/media/"
                + it.id + ".wav\" poster=\"/img/" + it.id + "_b.png\"></video>");
    }

    private static Object updateInfo(StubServer.Req r) {
        JsonObject o = el("updateInfo").getAsJsonObject().deepCopy();
        o.addProperty("url", r.base + "/download/news-" + o.get("versionname").getAsString() + ".apk");
        return o;
    }

    /** The update's installer: made-up bytes of a fixed size, not an installable package. */
    private static Object apk(StubServer.Req r) {
        byte[] body = new byte[256 * 1024];
        for (int i = 0; i < body.length; i++) {
            body[i] = (byte) (i * 31);
        }
        return new StubServer.Resp(200, "application/vnd.android.package-archive", body);
    }

    /** The register-bonus window's switch, and url2, the page it shows. */
    private static Object regActive(StubServer.Req r) {
        JsonObject o = el("regActive").getAsJsonObject().deepCopy();
        o.addProperty("url2", r.base + "/reglog/newuser");
        return obj("status", true, "config", StubServer.GSON.toJson(o));
    }

    private static Object allCss(StubServer.Req r) {
        List<String> urls = new ArrayList<>();
        for (String name : el("css").getAsJsonObject().keySet()) {
            urls.add(r.base + "/css/" + name);
        }
        return obj("data", urls);
    }

    private static Object css(StubServer.Req r) {
        JsonObject css = el("css").getAsJsonObject();
        String name = r.rest("/css/");
        if (!css.has(name)) return new StubServer.Resp(404, "text/css", new byte[0]);
        return StubServer.Resp.text("text/css; charset=utf-8", css.get(name).getAsString());
    }

    private static Object screenAd(StubServer.Req r) {
        JsonObject o = el("screenAd").getAsJsonObject().deepCopy();
        o.addProperty("url", r.base + "/ad/" + arr("ads").get(0).getAsJsonObject().get("adv_id").getAsString() + ".html");
        return o;
    }

    /** The ads of data.json as list items of the page type asked ("open": the splash's, app downloads). */
    private static Object appAd(StubServer.Req r) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (JsonElement e : arr("open".equals(r.get("pgtype")) ? "splashAds" : "ads")) {
            JsonObject o = e.getAsJsonObject();
            Item it = new Item();
            it.id = o.get("adv_id").getAsString();
            it.title = o.get("topic").getAsString();
            it.source = o.get("source").getAsString();
            it.channel = r.any("newstype", "pgtype");
            it.date = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(new Date(System.currentTimeMillis()));
            it.images = o.get("img").getAsInt();
            Map<String, Object> ad = json(r, it, list.size() + 1);
            ad.put("url", r.base + "/ad/" + it.id + ".html");
            ad.put("isadv", "1");
            ad.put("adv_id", it.id);
            ad.put("position", String.valueOf(list.size() + 1));
            ad.put("adidx", 2 + 4 * list.size());
            if (o.has("isdownload")) ad.put("isdownload", o.get("isdownload").getAsString());
            list.add(ad);
        }
        return obj("stat", "1", "data", list, "endkey", "", "newkey", "");
    }

    private static Object activities(StubServer.Req r) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (JsonElement e : arr("activities")) {
            JsonObject o = e.getAsJsonObject();
            list.add(obj("id", o.get("id").getAsString(), "url", r.base + "/Activity/?actid=" + o.get("id").getAsString(),
                    "is_mall", o.get("is_mall").getAsString()));
        }
        return obj("data", list);
    }

    /** Today's weather and the next days for the city code asked, derived from the code and the date. */
    private static Object weather(StubServer.Req r) {
        String city = r.get("citycode");
        List<String> kinds = StubServer.strings(arr("weather"));
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        long now = System.currentTimeMillis();
        List<Map<String, Object>> days = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            String d = day.format(new Date(now + i * 86400000L));
            // The figures are made up rather than reported. A hash of the city code joined to the
            // day picks the kind of weather and the temperatures, so one city on one day gets the
            // same answer on every request. For a hash of 37 with five kinds, the kind is index 37
            // % 5 = 2, the low is 37 % 15 - 2 = 5 and the high is 5 + 4 + 37 % 7 = 11.
            int h = Math.abs((city + d).hashCode());
            int low = h % 15 - 2;
            days.add(obj("date", d, "weather", kinds.get(h % kinds.size()), "low", low, "high", low + 4 + h % 7));
        }
        return obj("status", true, "citycode", city, "update", new SimpleDateFormat("HH:mm", Locale.US).format(new Date(now)),
                "today", days.get(0), "forecast", days);
    }

    /** Items of the channel type asked ranked by views, likes and comments within the last days given. */
    private static Object rank(StubServer.Req r, int days) {
        long since = NEWS.isEmpty() ? 0 : NEWS.get(0).time() - days * 86400000L;
        List<Item> list = new ArrayList<>();
        for (Item it : newsOf(r.get("type"))) {
            if (it.time() >= since) list.add(it);
        }
        list.sort(Comparator.comparingInt((Item it) -> -(count(VIEWS, it.id) + count(VOTES, "zan:" + it.id)
                + Users.commentCount(it.id))));
        List<Map<String, Object>> out = new ArrayList<>();
        for (Item it : list.subList(0, Math.min(10, list.size()))) {
            Map<String, Object> o = json(r, it, out.size() + 1);
            o.put("rank", out.size() + 1);
            out.add(o);
        }
        return obj("stat", 1, "data", out);
    }

    private static Object vote(StubServer.Req r, String kind) {
        int n = VOTES.computeIfAbsent(kind + ":" + r.get("rowkey"), k -> new AtomicInteger()).incrementAndGet();
        return obj("stat", 1, "rowkey", r.get("rowkey"), "num", n);
    }

    /** A statistics post: counted and kept; a close also closes its item. */
    private static Object record(StubServer.Req r) {
        STATS.computeIfAbsent(r.path, k -> new AtomicInteger()).incrementAndGet();
        Item closed = r.path.equals("/newsoperate/close") && !r.get("url").isEmpty() ? itemOfUrl(r.get("url")) : null;
        if (closed != null) CLOSED.add(closed.id);
        Map<String, String> entry = new LinkedHashMap<>(r.p);
        entry.put("_path", r.path);
        STAT_LOG.add(entry);
        return obj("status", true, "stat", 1, "err_code", "0");
    }
}

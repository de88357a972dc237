// Stand-in for the game's server (the requests of /work/shared/server-api.md): HTTP on 127.0.0.1, in-memory state, placeholder images.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Serves one player's whole world from memory on the loopback address: catalog builds the fixed
 * shop, canvas and palette lists and reset the player state. handle sends /images/ and /bucket/
 * paths to generated pictures and every other path to api, answering with JSON whose status is 0,
 * the Fail code, or 404 for an unknown path. Nothing survives stop, and the public fields let a
 * test read or set balances, server status, tutorial and start-pack state directly.
 */
public class GameServer {

    /** server_status of GET_SERVER_STATUS: 0 = maintenance (the client shows serverMsg and quits). */
    public volatile int serverStatus = 1;
    public volatile String serverMsg = "";
    /** guest_id sent with the last QQ or WeChat login: the guest account linked to it. */
    public volatile String linkedGuestId;
    /** user_limit_info.tutorial; set by USER_GET_TUTORIAL_REWARD, a test may set it before login. */
    public volatile boolean tutorialDone;
    public int jewel, gold, heart;
    /** user_limit_info.startpack_buy; startPackOnSale puts the start pack event (cash shop seq 7) in event_list. */
    public volatile boolean startPack, startPackOnSale;

    static final int HEART = 0, GOLD = 1, JEWEL = 2;
    static final int ME = 1, DAILY_CANVAS = 12, VOTES_A_DAY = 3;

    private final HttpServer http;
    private final ExecutorService pool = Executors.newCachedThreadPool();
    private final Map<String, byte[]> images = new ConcurrentHashMap<>();
    private byte[] lineArt;

    private int userSeq, accounts, nextSeq = 1000;
    private String token, userName, userIntro, profilePath, profileBgPath, heartTime, colorFreeBuy, colorFree;
    private int privateProfile, shareCnt, uploadCnt, inviteCnt, freeMental, dayCnt, votesToday;
    private String attendDay, voteDay, dailyDoneDay, dailyRewardDay;
    private boolean voteRewardTaken;
    private final Set<Integer> ownedSets = new HashSet<>(), ownedFilters = new HashSet<>(), following = new LinkedHashSet<>(),
            followers = new LinkedHashSet<>(), liked = new HashSet<>(), libraryRewards = new HashSet<>(), boasts = new HashSet<>(),
            voted = new HashSet<>(), contestRewards = new HashSet<>(), achieveRewards = new HashSet<>();
    private final Map<Integer, String[]> ownedPalettes = new HashMap<>();
    private final Map<Integer, Integer> filterUses = new HashMap<>(), joinStatus = new HashMap<>();
    private final Map<Integer, String> heartSent = new HashMap<>();
    private final Set<String> coupons = new HashSet<>();
    private final TreeMap<Integer, JSONObject> works = new TreeMap<>(), mails = new TreeMap<>(), feeds = new TreeMap<>();
    private final Map<Integer, JSONObject> points = new HashMap<>();
    private final Map<Integer, List<JSONObject>> replies = new HashMap<>();
    private final List<JSONObject> quests = new ArrayList<>();
    private final Map<Integer, JSONObject> users = new HashMap<>();
    private final JSONArray libraries = new JSONArray(), canvasSets = new JSONArray(), canvases = new JSONArray(),
            palettes = new JSONArray(), colors = new JSONArray(), combinations = new JSONArray(), filters = new JSONArray();

    public GameServer(int port) throws IOException {
        // Bound to the loopback address only; port 0 lets the system pick a free port, which
        // port() and address() then report.
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        http.setExecutor(pool);
        try { catalog(); reset(); } catch (JSONException e) { throw new IOException(e); }
    }

    public GameServer start() { http.start(); return this; }

    public int port() { return http.getAddress().getPort(); }

    /** Value for the app's system property omawc.server. */
    public String address() { return "http://127.0.0.1:" + port(); }

    public void stop() { http.stop(0); pool.shutdownNow(); }

    public static void main(String[] args) throws IOException {
        GameServer s = new GameServer(args.length > 0 ? Integer.parseInt(args[0]) : 0).start();
        System.out.println(s.address());
    }

    /* ---- transport ---- */

    static class Fail extends RuntimeException {
        final int status; final String slice;
        Fail(int status, String msg) { this(status, msg, null); }
        Fail(int status, String msg, String slice) { super(msg); this.status = status; this.slice = slice; }
    }

    static class Req {
        final Map<String, List<String>> p = new HashMap<>();
        final Map<String, byte[]> files = new HashMap<>();
        void add(String k, String v) { p.computeIfAbsent(k, x -> new ArrayList<>()).add(v); }
        String s(String k) { List<String> v = p.get(k); return v == null || v.isEmpty() ? null : v.get(0); }
        int i(String k, int d) { try { return (int) Long.parseLong(s(k).trim()); } catch (Exception e) { return d; } }
        long l(String k) { try { return Long.parseLong(s(k).trim()); } catch (Exception e) { return 0; } }
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        int code = 200;
        String type = "application/json; charset=UTF-8";
        byte[] body;
        try {
            if (path.startsWith("/images/") || path.startsWith("/bucket/")) {
                body = image(path);
                type = body[0] == (byte) 0x89 ? "image/png" : "image/jpeg";
            } else {
                Req r = parse(ex);
                JSONObject o;
                try {
                    // All API work runs under the server's own lock, so requests are served one at
                    // a time even on the multi-threaded pool; image requests take no lock.
                    synchronized (this) { o = api(path, r); }
                    if (o == null) { code = 404; o = new JSONObject().put("status", 404); } else o.put("status", 0);
                } catch (Fail f) {
                    o = new JSONObject().put("status", f.status).put("error", f.getMessage());
                    if (f.slice != null) o.put("error_slice", f.slice);
                }
                body = o.toString().getBytes(StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            code = 500;
            body = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream out = ex.getResponseBody()) { out.write(body); }
    }

    private static Req parse(HttpExchange ex) throws IOException {
        Req r = new Req();
        form(ex.getRequestURI().getRawQuery(), r);
        byte[] b = read(ex.getRequestBody());
        String ct = ex.getRequestHeaders().getFirst("Content-Type");
        Matcher m = ct == null ? null : Pattern.compile("boundary=\"?([^\";]+)").matcher(ct);
        if (m != null && ct.startsWith("multipart/") && m.find()) multipart(b, m.group(1), r);
        else if (b.length > 0) form(new String(b, StandardCharsets.UTF_8), r);
        return r;
    }

    private static void form(String q, Req r) throws IOException {
        if (q == null) return;
        for (String kv : q.split("&")) {
            if (kv.isEmpty()) continue;
            int e = kv.indexOf('=');
            r.add(URLDecoder.decode(e < 0 ? kv : kv.substring(0, e), "UTF-8"), e < 0 ? "" : URLDecoder.decode(kv.substring(e + 1), "UTF-8"));
        }
    }

    private static void multipart(byte[] b, String boundary, Req r) {
        byte[] d = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1), crlf2 = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int i = find(b, d, 0);
        while (i >= 0) {
            int start = i + d.length, next = find(b, d, start), h = find(b, crlf2, start);
            if (next < 0 || h < 0 || h > next) break;
            String head = new String(b, start, h - start, StandardCharsets.UTF_8);
            byte[] v = Arrays.copyOfRange(b, h + 4, Math.max(h + 4, next - 2));
            String name = attr(head, "name"), file = attr(head, "filename");
            if (name != null) {
                if (file != null) r.files.put(name, v); else r.add(name, new String(v, StandardCharsets.UTF_8));
            }
            i = next;
        }
    }

    private static String attr(String head, String key) {
        Matcher m = Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }

    private static int find(byte[] b, byte[] p, int from) {
        outer:
        for (int i = from; i <= b.length - p.length; i++) {
            for (int j = 0; j < p.length; j++) if (b[i + j] != p[j]) continue outer;
            return i;
        }
        return -1;
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    /* ---- images ---- */

    private byte[] image(String path) throws IOException {
        if (path.startsWith("/bucket/")) {
            if (lineArt == null) lineArt = Images.lineArt(512);
            return lineArt;
        }
        byte[] b = images.get(path.substring("/images".length()));
        // An uploaded picture is found by dropping the /images prefix; any other path gets
        // Images.thumb's picture for the path's hash, cached under the full path, so a repeated
        // request returns the same bytes.
        return b != null ? b : images.computeIfAbsent(path, p -> Images.thumb(128, p.hashCode()));
    }

    /* ---- helpers ---- */

    static JSONObject o(Object... kv) throws JSONException {
        JSONObject j = new JSONObject();
        for (int i = 0; i < kv.length; i += 2) j.put((String) kv[i], kv[i + 1]);
        return j;
    }

    static JSONObject copy(JSONObject j) throws JSONException { return new JSONObject(j.toString()); }

    static String date(long offsetMs) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(System.currentTimeMillis() + offsetMs));
    }

    static String today() { return date(0).substring(0, 10); }

    static final long DAY = 24L * 3600 * 1000;

    private int money(int type) { return type == HEART ? heart : type == GOLD ? gold : jewel; }

    private void add(int type, int n) {
        if (type == HEART) heart += n; else if (type == GOLD) gold += n; else jewel += n;
    }

    private void pay(int type, int price) {
        if (money(type) < price) throw new Fail(type == HEART ? 632 : type == GOLD ? 634 : 633, "not enough money");
        add(type, -price);
    }

    private JSONObject balances() throws JSONException {
        return o("now_jewel", jewel, "now_gold", gold, "now_heart", heart, "heart_time", heartTime);
    }

    private JSONObject reward(int type, int n) throws JSONException {
        add(type, n);
        return balances().put("money_type", type).put("increase", n);
    }

    private JSONObject rewardOk(int type, int n) throws JSONException { return o("reward", reward(type, n)); }

    private JSONObject paid() throws JSONException { return o("reward", balances()); }

    private static JSONObject find(JSONArray a, String key, int seq) throws JSONException {
        for (int i = 0; i < a.length(); i++) if (a.getJSONObject(i).getInt(key) == seq) return a.getJSONObject(i);
        return null;
    }

    /** Quests of this kind move on one step; the answer's goal_info. */
    private JSONArray goal(int kind) throws JSONException {
        JSONArray g = new JSONArray();
        for (JSONObject q : quests) {
            if (q.getInt("kind") != kind) continue;
            q.put("user_goal_cnt", Math.min(q.getInt("goal_cnt"), q.getInt("user_goal_cnt") + 1));
            q.put("goal", q.getInt("user_goal_cnt") >= q.getInt("goal_cnt") ? 1 : 0);
            g.put(o("quest_seq", q.getInt("quest_seq"), "goal_cnt", 1));
        }
        return g;
    }

    /* ---- state ---- */

    private void catalog() throws JSONException {
        libraries.put(o("library_seq", 1, "library_type", 0, "title", "library_title_1", "image_path", "/library/1.png", "color_code", "#F5A623",
                "gradation_code", "#F8E71C", "cloud", 0, "margin", 0, "reward_version", 1, "total_cnt", 6, "lib_order", 1, "is_new", 0,
                "money_type", JEWEL, "increase", 10));
        libraries.put(o("library_seq", 2, "library_type", 0, "title", "library_title_2", "image_path", "/library/2.png", "color_code", "#4A90E2",
                "gradation_code", "#50E3C2", "cloud", 0, "margin", 0, "reward_version", 1, "total_cnt", 3, "lib_order", 2, "is_new", 1,
                "money_type", GOLD, "increase", 300));
        int[][] sets = {{1, 1, 1, 1, GOLD, 0}, {2, 1, 2, 0, GOLD, 500}, {3, 2, 1, 0, JEWEL, 30}};
        for (int[] s : sets) {
            canvasSets.put(o("canvas_set_seq", s[0], "library_seq", s[1], "title", "canvas_set_title_" + s[0], "set_order", s[2], "is_free", s[3],
                    "money_type", s[4], "buy_price", s[5], "cash", 0, "origin_cash", 0, "product_seq", 0, "product_code", ""));
            for (int k = 1; k <= 3; k++) canvases.put(canvas(s[0] * 10 + k, s[0], k));
        }
        int[][] pals = {{1, 1, GOLD, 0, JEWEL, 0}, {2, 0, GOLD, 300, JEWEL, 20}, {3, 0, JEWEL, 10, JEWEL, 40}};
        // nine colours a palette, as the palette view's nine slots (the tutorial takes colour 7 of palettes 1 and 3)
        String[][] codes = {{"#E53935", "#FB8C00", "#FDD835", "#43A047", "#1E88E5", "#8E24AA", "#00ACC1", "#D81B60", "#6D4C41"},
                {"#F8BBD0", "#FFE0B2", "#FFF9C4", "#C8E6C9", "#BBDEFB", "#E1BEE7", "#B2EBF2", "#FFCDD2", "#D7CCC8"},
                {"#4E342E", "#37474F", "#263238", "#1B5E20", "#0D47A1", "#4A148C", "#BF360C", "#004D40", "#880E4F"}};
        for (int[] p : pals) {
            palettes.put(o("palette_seq", p[0], "title", "palette_title_" + p[0], "color_type", p[0] == 3 ? 1 : 0, "is_free", p[1], "buy_price", p[3],
                    "money_type", p[2], "expired_second", 7 * 24 * 3600, "inf_money_type", p[4], "inf_buy_price", p[5]));
            // palette 3 ("Pattern") paints with the app's pattern images, assets/imagepattern/ip3/asset_N.png
            for (int k = 0; k < 9; k++) colors.put(o("color_seq", (p[0] - 1) * 9 + k + 1, "palette_seq", p[0], "color_code", codes[p[0] - 1][k],
                    "image_path", p[0] == 3 ? "asset_" + (k + 1) + ".png" : null));
        }
        combinations.put(o("combination_set_seq", 1, "color_seq_set", "1|2|3", "set_type", 0));
        combinations.put(o("combination_set_seq", 2, "color_seq_set", "4|5|6", "set_type", 1));
        for (int f = 1; f <= 2; f++)
            filters.put(o("filter_seq", f, "title", "filter_title_" + f, "is_free", f == 1 ? 1 : 0, "buy_price", f == 1 ? 0 : 5, "money_type", GOLD,
                    "image_path", "filter_" + f + ".png", "image_thumb", "filter_thumb_" + f + ".png", "filter_order", f));
    }

    private static JSONObject canvas(int seq, int set, int order) throws JSONException {
        return o("canvas_seq", seq, "canvas_set_seq", set, "canvas_name", "Canvas " + seq, "image_path", "/canvas/" + seq + ".png",
                "difficulty", 1 + order, "reg_date", "2017-01-01 00:00:00", "can_order", order);
    }

    /** A fresh world: the state a new install meets (also after USER_DELETE_USER). */
    private void reset() throws JSONException {
        userSeq = 0; token = null; userName = "Guest"; userIntro = ""; profilePath = ""; profileBgPath = "";
        jewel = 100; gold = 2000; heart = 5; heartTime = date(0); colorFreeBuy = null; colorFree = null;
        privateProfile = shareCnt = uploadCnt = inviteCnt = dayCnt = votesToday = 0; freeMental = 1;
        attendDay = voteDay = dailyDoneDay = dailyRewardDay = null; startPack = voteRewardTaken = tutorialDone = false;
        for (Set<?> s : Arrays.asList(ownedSets, ownedFilters, following, followers, liked, libraryRewards, boasts, voted, contestRewards, achieveRewards, coupons))
            s.clear();
        ownedPalettes.clear(); filterUses.clear(); heartSent.clear(); works.clear(); mails.clear(); feeds.clear(); points.clear();
        // Uploaded pictures are dropped, but generated ones, cached under /images/ keys, are kept.
        replies.clear(); quests.clear(); users.clear(); joinStatus.clear(); images.keySet().removeIf(k -> !k.startsWith("/images/"));
        ownedSets.add(1); ownedPalettes.put(1, new String[]{date(0), null}); ownedFilters.add(1);
        users.put(2, other(2, "Mina")); users.put(3, other(3, "Joon"));
        following.add(2); followers.add(2); followers.add(3);
        work(2, 11, 0, 8200, "S"); work(3, 12, 0, 6100, "A"); work(2, 21, 0, 4300, "B"); work(3, 11, 0, 7000, "A");
        work(2, 100, 2, 5000, "A"); work(3, 100, 2, 6400, "A"); work(2, 100, 2, 3000, "B"); work(3, 100, 2, 4500, "B"); work(2, 100, 2, 7200, "A");
        work(3, 100, 3, 9000, "S"); work(2, 100, 3, 7000, "A"); work(3, 100, 3, 5000, "B");
        joinStatus.put(1, 0); joinStatus.put(2, 0); joinStatus.put(3, 0);
        int m = seq();
        mails.put(m, o("mailbox_seq", m, "read", 0, "user_seq", 2, "target_seq", 0, "item_type", 2, "item_seq", 0, "money_type", HEART, "increase", 1,
                "title", "Heart", "content", "A heart from Mina", "profile_thumb", "/profile/2.png", "user_name", "Mina", "reg_date", date(0),
                "expired_date", date(7 * DAY), "mail_kind", 1));
        m = seq();
        mails.put(m, o("mailbox_seq", m, "read", 0, "user_seq", 0, "target_seq", 0, "item_type", 2, "item_seq", 0, "money_type", JEWEL, "increase", 10,
                "title", "Welcome", "content", "Welcome gift", "profile_thumb", "", "user_name", "", "reg_date", date(0),
                "expired_date", date(7 * DAY), "mail_kind", 4));
        int f = seq();
        feeds.put(f, o("feed_seq", f, "user_seq", ME, "from_seq", 3, "file_seq", 0, "feed_type", 2, "reg_date", date(0), "user_name", "Joon",
                "profile_thumb", "/profile/3.png", "thumb_path", ""));
        int[][] qs = {{7, 1, GOLD, 100}, {10, 3, JEWEL, 5}, {9, 1, HEART, 2}};
        for (int[] q : qs) quests.add(quest(q[0], q[1], q[2], q[3]));
    }

    private int seq() { return ++nextSeq; }

    private JSONObject quest(int kind, int goalCnt, int type, int increase) throws JSONException {
        return o("quest_seq", seq(), "kind", kind, "target_seq", 0, "fix_tier", 0, "goal_cnt", goalCnt, "user_goal_cnt", 0, "goal", 0,
                "is_refresh", 0, "get_reward", 0, "money_type", type, "increase", increase);
    }

    private static JSONObject other(int seq, String name) throws JSONException {
        return o("user_seq", seq, "id", String.valueOf(100000 + seq), "user_name", name, "profile_path", "/profile/" + seq + ".png",
                "profile_thumb", "/profile/" + seq + ".png", "like_sum", 10 * seq, "best_sum", seq, "pnt_sum", 5000 * seq, "private_profile", 0,
                "crown", 0, "edge", 1, "star", 2, "user_intro", "Hello", "profile_bg_path", "", "gold_medal", 0, "silver_medal", 1,
                "bronze_medal", 0, "device_kind", "A", "app_version", "1.0");
    }

    private JSONObject userJson(int seq) throws JSONException {
        JSONObject u = seq == userSeq && userSeq != 0 ? other(seq, userName) : users.containsKey(seq) ? copy(users.get(seq)) : null;
        if (u == null) return null;
        if (seq == userSeq) {
            u.put("user_intro", userIntro).put("profile_path", profilePath).put("profile_thumb", profilePath).put("profile_bg_path", profileBgPath)
                    .put("private_profile", privateProfile).put("like_sum", 0).put("best_sum", 0).put("pnt_sum", pntSum());
        }
        Set<Integer> theirFollowers = seq == userSeq ? followers : following.contains(seq) ? Set.of(userSeq) : Set.of();
        return u.put("follower_cnt", theirFollowers.size()).put("following_cnt", seq == userSeq ? following.size() : 1)
                .put("follow_status", following.contains(seq) ? 1 : 0).put("target_follow_status", followers.contains(seq) ? 1 : 0);
    }

    private int pntSum() throws JSONException {
        int s = 0;
        for (JSONObject w : works.values()) if (w.getInt("user_seq") == userSeq) s += w.getInt("file_pnt");
        return s;
    }

    private JSONObject work(int user, int canvas, int contest, int pnt, String grade) throws JSONException {
        int seq = seq();
        JSONObject u = user == userSeq ? userJson(user) : users.get(user);
        JSONObject w = o("file_seq", seq, "user_seq", user, "user_name", u.getString("user_name"), "profile_thumb", u.getString("profile_thumb"),
                "canvas_seq", canvas, "rank", 0, "like_cnt", 0, "like_pnt", 0, "basic_pnt", pnt / 2, "filter_pnt", pnt / 10, "color_pnt", pnt / 4,
                "file_pnt", pnt, "file_path", "/works/" + seq + "_o.png", "thumb_path", "/works/" + seq + ".png", "grade", grade,
                "reg_date", date(0), "order_date", date(0), "buy_yn", 0, "private_profile", 0, "crown", 0, "edge", 0, "star", 0, "vote_cnt", 0,
                "contest", contest != 0 ? 1 : 0, "contest_seq", contest, "reply_cnt", 0, "file_4x", 0, "best_status", pnt >= 8000 ? 1 : 0, "block_yn", "N",
                "first_color_index", 1, "second_color_index", 3, "third_color_index", 5, "matter_color_index", 3, "stress_rate", 30,
                "first_color_rate", 40, "second_color_rate", 30, "third_color_rate", 20,
                "first_keyword_id", "red_p_02", "second_keyword_id", "yel_m_01", "third_keyword_id", "blu_a_03", "position_keyword_id", "pos_o_01");
        works.put(seq, w);
        return w;
    }

    /** A test's way to give the logged-in user a published work; its file_seq. */
    public synchronized int addMyWork(int canvas, int pnt) throws JSONException { return work(userSeq, canvas, 0, pnt, "A").getInt("file_seq"); }

    /** A test's way to have another user reply to a work. */
    public synchronized void addReply(int file, int user, String content) throws JSONException {
        replies.computeIfAbsent(file, k -> new ArrayList<>()).add(o("reply_seq", seq(), "file_seq", file, "user_seq", user, "user_name",
                users.get(user).getString("user_name"), "profile_thumb", users.get(user).getString("profile_thumb"), "content", content, "reg_date", date(0), "block_yn", "N"));
    }

    /** A work as the client reads it (Work/Gallery keys; seq under file_seq, best_seq and like_seq). */
    private JSONObject workOut(JSONObject w) throws JSONException {
        int seq = w.getInt("file_seq");
        List<JSONObject> r = replies.get(seq);
        return copy(w).put("like_status", liked.contains(seq) ? 1 : 0).put("best_seq", seq).put("like_seq", seq).put("reply_cnt", r == null ? 0 : r.size());
    }

    private JSONArray page(List<JSONObject> list, Req r, int defLimit) throws JSONException {
        int limit = r.i("limit", defLimit), next = r.i("next_seq", Integer.MAX_VALUE);
        String od = r.s("order_date");
        JSONArray a = new JSONArray();
        for (JSONObject w : list)
            if ((od != null ? w.getString("order_date").compareTo(od) < 0 : w.getInt("file_seq") < next) && a.length() < limit) a.put(workOut(w));
        return a;
    }

    private List<JSONObject> worksWhere(java.util.function.Predicate<JSONObject> p) {
        List<JSONObject> l = new ArrayList<>();
        for (JSONObject w : works.descendingMap().values()) if (p.test(w)) l.add(w);
        return l;
    }

    private boolean ownsPalette(int seq) { return ownedPalettes.containsKey(seq); }

    /* ---- requests ---- */

    private JSONObject api(String path, Req r) throws Exception {
        String t = r.s("login_token");
        if (t != null && !t.equals(token) && !path.equals("/user/login")) throw new Fail(601, "invalid token");
        switch (path) {
            case "/get/server/param":
                return o("system_param", o("server_status", serverStatus, "server_msg", serverMsg, "analytics_price", 10, "analytics_type", JEWEL,
                        "background_price", 100, "background_sg_price", 30, "pulling_price", 5, "pulling_type", JEWEL, "sns_share_increase", 50,
                        "sns_share_reward_type", GOLD, "sns_share_status", 1, "sns_share_count", 3, "friend_invite_count", 5));
            case "/get/applecation/version": // the update that the setting omawc.update ("size" or "size,forced") makes available
                return o("update_yn", System.getProperty("omawc.update") == null ? "N" : System.getProperty("omawc.update").endsWith(",forced") ? "Y" : "S");
            case "/user/login":
                return login(r);
            case "/user/update/info":
                return updateInfo(r);
            case "/user/delete/user":
                reset();
                return o();
            case "/user/get/userInfo/detail":
                return me();
            case "/user/get/data":
                return data();
            case "/user/get/attendance":
                return o("attendance_list", attendance());
            case "/user/set/balanceJewel":
                return paid();
            case "/play/get/voteList":
                return voteList(r);
            case "/user/get/slideInfo":
                return slide();
            case "/user/get/gallery":
                return gallery(r);
            case "/user/get/userInfo/profile": {
                int target = r.i("target_seq", r.i("user_seq", 0));
                JSONObject u = userJson(target), o = o("canvas_list", page(worksWhere(w -> w.optInt("user_seq") == target), r, 30));
                return u == null ? o : o.put("user_info", u);
            }
            case "/user/get/publishList": {
                int user = r.i("user_seq", userSeq);
                return o("canvas_list", page(worksWhere(w -> w.optInt("user_seq") == user), r, 30));
            }
            case "/user/get/pointInfo":
                return pointInfo(r.i("file_seq", 0));
            case "/user/like/colorcure": {
                JSONObject w = works.get(r.i("file_seq", 0));
                if (w == null) throw new Fail(609, "no work");
                boolean like = liked.add(w.getInt("file_seq"));
                if (!like) liked.remove(w.getInt("file_seq"));
                w.put("like_cnt", Math.max(0, w.getInt("like_cnt") + (like ? 1 : -1)));
                return o("like_status", like ? 1 : 0, "goal_info", like ? goal(10) : new JSONArray());
            }
            case "/user/delete/colorcure": {
                JSONObject w = works.get(r.i("file_seq", 0));
                if (w == null || w.getInt("user_seq") != userSeq) throw new Fail(609, "not yours");
                works.remove(w.getInt("file_seq"));
                List<JSONObject> left = worksWhere(x -> x.optInt("user_seq") == userSeq && x.optInt("canvas_seq") == w.optInt("canvas_seq"));
                return left.isEmpty() ? o() : o("canvas_info", o("file_path", left.get(0).getString("file_path"), "thumb_path", left.get(0).getString("thumb_path")));
            }
            case "/user/upload/colorcure":
                return upload(r);
            case "/user/get/reward/dailyCanvas":
                if (!today().equals(dailyDoneDay)) throw new Fail(611, "no today work");
                if (today().equals(dailyRewardDay)) throw new Fail(612, "today reward taken");
                dailyRewardDay = today();
                return rewardOk(JEWEL, 10);
            case "/user/get/library/reward": {
                JSONObject lib = find(libraries, "library_seq", r.i("library_seq", 0));
                if (lib == null) throw new Fail(609, "no library");
                if (libraryRewards.contains(lib.getInt("library_seq"))) throw new Fail(612, "reward taken");
                if (cleared(lib.getInt("library_seq")) < lib.getInt("total_cnt")) throw new Fail(609, "library not cleared");
                libraryRewards.add(lib.getInt("library_seq"));
                return rewardOk(lib.getInt("money_type"), lib.getInt("increase"));
            }
            case "/user/get/snsShare/reward":
                if (shareCnt >= 3) throw new Fail(630, "share reward taken");
                shareCnt++;
                return rewardOk(GOLD, 50);
            case "/user/get/boast/reward":
                if (!boasts.add(r.i("file_seq", 0))) throw new Fail(635, "boast taken");
                return rewardOk(GOLD, 100);
            case "/user/get/tutorial/reward":
                if (tutorialDone) throw new Fail(637, "tutorial reward taken");
                tutorialDone = true;
                return rewardOk(JEWEL, 20);
            case "/user/get/coupon/reward": {
                String c = r.s("promotion_code");
                if (c == null || !c.trim().toUpperCase(Locale.US).startsWith("COUPON")) throw new Fail(644, "coupon not found");
                if (!coupons.add(c.trim().toUpperCase(Locale.US))) throw new Fail(642, "coupon used");
                int m = seq();
                mails.put(m, o("mailbox_seq", m, "read", 0, "user_seq", 0, "target_seq", 0, "item_type", 2, "item_seq", 0, "money_type", JEWEL,
                        "increase", 30, "title", "Coupon", "content", c, "profile_thumb", "", "user_name", "", "reg_date", date(0),
                        "expired_date", date(7 * DAY), "mail_kind", 3));
                return o();
            }
            case "/user/get/responseSeq":
                return o("seq_info", o("mailbox_seq", mails.isEmpty() ? 0 : mails.lastKey(), "feed_seq", feeds.isEmpty() ? 0 : feeds.lastKey(),
                        "notice_seq", 1, "new_achieve", newAchieve() ? 1 : 0));
            case "/user/get/mailbox": {
                JSONArray a = new JSONArray();
                for (JSONObject m : mails.headMap(r.i("mailbox_seq", Integer.MAX_VALUE), false).descendingMap().values()) if (a.length() < 10) a.put(m);
                return o("mail_list", a);
            }
            case "/user/take/mailbox/item":
                return takeMail(r.i("mailbox_seq", 0));
            case "/user/get/feed": {
                JSONArray a = new JSONArray();
                for (JSONObject f : feeds.headMap(r.i("feed_seq", Integer.MAX_VALUE), false).descendingMap().values()) if (a.length() < 10) a.put(f);
                return o("feed_list", a);
            }
            case "/user/get/productList":
                return o("product_list", products(r.i("product_type", 0)));
            case "/user/get/packageList":
                return o("package_list", r.i("package_type", 0) == 1 ? artPackages() : normalPackages());
            case "/user/get/exchange/productList":
                return o("product_list", exchanges());
            case "/user/buy/item":
                return r.s("package_seq") != null ? buyPackage(r.i("package_seq", 0)) : buyItem(r.i("item_type", 0), r.i("item_seq", 0), r.i("buy_type", 0));
            case "/user/buy/mentalAnalytics":
                if (freeMental > 0) freeMental--; else pay(JEWEL, 10);
                return paid().put("free_mental", freeMental).put("goal_info", goal(6));
            case "/user/make/background":
                pay(GOLD, r.i("set_type", 0) == 1 ? 30 : 100);
                return paid();
            case "/user/pulling/colorcure": {
                JSONObject w = works.get(r.i("file_seq", 0));
                if (w == null) throw new Fail(609, "no work");
                pay(JEWEL, 5);
                w.put("order_date", date(0));
                return paid();
            }
            case "/user/charge/ready":
                if (product(r.i("product_seq", 0)) == null) throw new Fail(619, "product not found");
                return o("secret_code", "secret-" + seq());
            case "/user/charge/complete":
                return charge(r.i("product_seq", 0));
            case "/user/get/questList":
                return o("quest_list", new JSONArray(quests));
            case "/user/get/quest/reward":
                return questReward(r.i("quest_seq", 0));
            case "/user/get/refresh/quest":
                return refreshQuest(r.i("quest_seq", 0));
            case "/user/get/achievementList":
                return o("achievement_list", achievements());
            case "/user/get/achieve/reward": {
                JSONObject a = find(achievements(), "achievement_seq", r.i("achievement_seq", 0));
                if (a == null || a.getInt("goal") != 1 || !achieveRewards.add(a.getInt("achievement_seq"))) throw new Fail(636, "achievement taken");
                return rewardOk(a.getInt("money_type"), a.getInt("increase"));
            }
            case "/play/get/contestInfo":
                return o("contest_info", contest(1), "noread_contest_list", contestRewards.contains(3)
                        || worksWhere(w -> w.optInt("contest_seq") == 3 && w.optInt("user_seq") == userSeq).isEmpty() ? new JSONArray() : new JSONArray().put(contest(3)));
            case "/play/get/contestRank":
                if (r.i("contest_status", 2) != 0) return o("contest_info", contest(2));
                return o("contest_list", r.s("contest_seq") == null ? new JSONArray().put(contest(3)) : new JSONArray());
            case "/play/join/contest": {
                int c = r.i("contest_seq", 0);
                if (c != 1) throw new Fail(801, "contest not found");
                if (joinStatus.get(c) != 0) throw new Fail(800, "contest joined");
                pay(GOLD, 100);
                joinStatus.put(c, 1);
                return paid();
            }
            case "/play/get/contestReward":
                if (r.i("contest_seq", 0) != 3 || !contestRewards.add(3)) throw new Fail(612, "reward taken");
                return rewardOk(GOLD, 200);
            case "/play/vote/contest":
                return vote(r.i("join_seq", 0));
            case "/play/get/voteCountReward":
                if (voteRewardTaken || votesToday() < VOTES_A_DAY) throw new Fail(612, "reward taken");
                voteRewardTaken = true;
                return rewardOk(JEWEL, 5);
            case "/user/follow/request": {
                int target = r.i("target_seq", 0);
                if (!users.containsKey(target)) throw new Fail(609, "no user");
                boolean now = following.add(target);
                if (!now) following.remove(target);
                return o("follow_status", now ? 1 : 0);
            }
            case "/user/get/friendList": {
                int target = r.i("target_seq", userSeq);
                Set<Integer> s = target != userSeq ? (following.contains(target) ? Set.of(userSeq) : Set.of()) : r.i("set_type", 0) == 0 ? following : followers;
                JSONArray a = new JSONArray();
                for (int u : s) a.put(userJson(u));
                return o("friend_list", a);
            }
            case "/user/send/heart": {
                int target = r.i("target_seq", 0);
                String sent = heartSent.get(target);
                if (sent != null && sent.startsWith(today())) return o("send_time", sent);
                heartSent.put(target, date(0));
                return rewardOk(GOLD, 10).put("goal_info", goal(7));
            }
            case "/user/invite/user": {
                inviteCnt++;
                JSONObject o = rewardOk(JEWEL, 5).put("goal_info", goal(8));
                if (inviteCnt == 5) colorPass(o, 7);
                return o;
            }
            case "/oper/get/presentList":
                return o("present_list", new JSONArray().put(o("jewel", 10, "present_seq", 1, "is_valid", 1)).put(o("jewel", 30, "present_seq", 2, "is_valid", 1)));
            case "/oper/send/present": {
                int p = r.i("present_seq", 0);
                if (p != 1 && p != 2) throw new Fail(616, "present not found");
                pay(JEWEL, p == 1 ? 10 : 30);
                return paid();
            }
            case "/oper/get/replyList": {
                List<JSONObject> l = replies.getOrDefault(r.i("file_seq", 0), new ArrayList<>());
                int before = r.i("reply_seq", Integer.MAX_VALUE);
                JSONArray a = new JSONArray();
                for (int i = l.size() - 1; i >= 0; i--) if (l.get(i).getInt("reply_seq") < before && a.length() < 20) a.put(l.get(i));
                return o("reply_list", a);
            }
            case "/oper/write/reply": {
                int file = r.i("file_seq", 0), s = seq();
                if (!works.containsKey(file)) throw new Fail(609, "no work");
                replies.computeIfAbsent(file, k -> new ArrayList<>()).add(o("reply_seq", s, "file_seq", file, "user_seq", userSeq, "user_name", userName,
                        "profile_thumb", profilePath, "content", r.s("content") == null ? "" : r.s("content"), "reg_date", date(0), "block_yn", "N"));
                return o("reply_seq", s);
            }
            case "/oper/delete/reply":
                for (List<JSONObject> l : replies.values())
                    l.removeIf(x -> x.optInt("reply_seq") == r.i("reply_seq", 0) && x.optInt("user_seq") == userSeq);
                return o();
            case "/oper/report/reply":
                return o();
            default:
                return null;
        }
    }

    private JSONObject login(Req r) throws JSONException {
        // Only one account exists at a time: the first login after a reset gets user_seq 1 + 100 ×
        // accounts made so far (1, then 101 after a delete) and a new token, and every later
        // login, whatever its login_type, returns that same seq and token.
        if (userSeq == 0) { userSeq = ME + 100 * accounts++; token = "token-" + seq(); }
        if (r.i("login_type", 2) != 2 && r.s("guest_id") != null) linkedGuestId = r.s("guest_id");
        JSONObject o = o("user_seq", userSeq, "login_token", token, "server_date", date(0));
        if (!today().equals(attendDay)) {
            attendDay = today();
            // Attendance runs 1 to 9 and wraps, at most one step per calendar day: after day 9
            // comes 9 % 9 + 1 = 1.
            dayCnt = dayCnt % 9 + 1;
            JSONObject day = attendance().getJSONObject(dayCnt - 1);
            o.put("reward", reward(day.getInt("money_type"), day.getInt("increase"))).put("day_cnt", dayCnt);
        }
        return o;
    }

    private JSONArray attendance() throws JSONException {
        JSONArray a = new JSONArray();
        int[][] days = {{GOLD, 100}, {HEART, 2}, {GOLD, 200}, {JEWEL, 5}, {GOLD, 300}, {HEART, 5}, {JEWEL, 20}, {GOLD, 500}, {JEWEL, 30}};
        for (int d = 1; d <= 9; d++)
            a.put(o("money_type", days[d - 1][0], "increase", days[d - 1][1], "item_seq", 0, "day_cnt", d, "arrive", d <= dayCnt ? 1 : 0));
        return a;
    }

    private JSONObject updateInfo(Req r) throws JSONException {
        String name = r.s("user_name");
        if (name != null) {
            if (name.toLowerCase(Locale.US).contains("bad")) throw new Fail(661, "nickname filter", "bad");
            userName = name;
        }
        if (r.s("user_intro") != null) userIntro = r.s("user_intro");
        if (r.s("private_profile") != null) privateProfile = r.i("private_profile", 0);
        if (r.files.containsKey("upload_file")) { profilePath = "/profile/u" + seq() + ".jpg"; images.put(profilePath, r.files.get("upload_file")); }
        if (r.files.containsKey("upload_bg_file")) { profileBgPath = "/profile/b" + seq() + ".jpg"; images.put(profileBgPath, r.files.get("upload_bg_file")); }
        if (r.i("clear_profile", 0) == 1) profilePath = "";
        if (r.i("clear_profile_bg", 0) == 1) profileBgPath = "";
        return o("profile_path", profilePath, "thumb_path", profilePath, "profile_bg_path", profileBgPath);
    }

    private JSONObject me() throws JSONException {
        if (userSeq == 0) throw new Fail(601, "not logged in");
        JSONObject u = userJson(userSeq).put("jewel", jewel).put("gold", gold).put("heart", heart).put("heart_time", heartTime)
                .put("crown_cnt", 0).put("edge_cnt", 1).put("star_cnt", 2).put("game_id", "G" + userSeq);
        JSONObject limit = o("sns_share_cnt", shareCnt, "boast_cnt", boasts.size(), "upload_cnt", uploadCnt, "tutorial", tutorialDone ? 1 : 0,
                "startpack_buy", startPack ? 1 : 0, "invite_friend_cnt", inviteCnt, "free_mental", freeMental, "vote_cnt", votesToday());
        if (colorFree != null) limit.put("color_free_buy_date", colorFreeBuy).put("color_free_date", colorFree);
        JSONArray notices = new JSONArray().put(o("news_seq", 1, "news_type", 0, "content", "Welcome to the game",
                "expired_date", date(30 * DAY)));
        JSONArray events = new JSONArray();
        if (startPackOnSale) events.put(new JSONObject(product(7).toString()).put("news_seq", 2).put("news_type", 1)
                .put("image_path", "/event/startpack.png").put("expired_date", date(7 * DAY)));
        return o("user_info", u, "user_limit_info", limit, "notice_list", notices, "event_list", events);
    }

    private JSONObject data() throws JSONException {
        JSONArray libs = new JSONArray(), sets = new JSONArray(), pals = new JSONArray(), fils = new JSONArray();
        for (int i = 0; i < libraries.length(); i++) {
            JSONObject l = copy(libraries.getJSONObject(i));
            libs.put(l.put("clear_cnt", cleared(l.getInt("library_seq"))).put("reward_yn", libraryRewards.contains(l.getInt("library_seq")) ? "Y" : "N"));
        }
        for (int i = 0; i < canvasSets.length(); i++) {
            JSONObject s = copy(canvasSets.getJSONObject(i));
            sets.put(s.put("have_yn", ownedSets.contains(s.getInt("canvas_set_seq")) ? "Y" : "N"));
        }
        for (int i = 0; i < palettes.length(); i++) {
            JSONObject p = copy(palettes.getJSONObject(i));
            String[] d = ownedPalettes.get(p.getInt("palette_seq"));
            p.put("have_yn", d != null ? "Y" : "N");
            if (d != null) p.put("buy_date", d[0]).putOpt("expired_date", d[1]);
            pals.put(p);
        }
        for (int i = 0; i < filters.length(); i++) {
            JSONObject f = copy(filters.getJSONObject(i));
            fils.put(f.put("have_yn", ownedFilters.contains(f.getInt("filter_seq")) ? "Y" : "N").put("user_expired_cnt", filterUses.getOrDefault(f.getInt("filter_seq"), 0)));
        }
        return o("library_list", libs, "canvasset_list", sets, "canvas_list", canvases, "palette_list", pals, "color_list", colors,
                "combination_list", combinations, "filter_list", fils);
    }

    /** Canvases of the library that the user has published a work of. */
    private int cleared(int library) throws JSONException {
        Set<Integer> done = new HashSet<>();
        for (JSONObject w : works.values()) {
            if (w.getInt("user_seq") != userSeq) continue;
            JSONObject c = find(canvases, "canvas_seq", w.getInt("canvas_seq"));
            if (c != null && find(canvasSets, "canvas_set_seq", c.getInt("canvas_set_seq")).getInt("library_seq") == library) done.add(c.getInt("canvas_seq"));
        }
        return done.size();
    }

    private JSONObject slide() throws JSONException {
        JSONObject me = userJson(userSeq);
        if (me == null) throw new Fail(601, "not logged in");
        me.put("crown_cnt", 0).put("edge_cnt", 1).put("star_cnt", 2);
        JSONObject today = canvas(DAILY_CANVAS, 1, 2).put("increase", 10).put("money_type", JEWEL).put("server_date", date(0))
                .put("cplt_yn", today().equals(dailyDoneDay) ? "Y" : "N").put("reward_yn", today().equals(dailyRewardDay) ? "Y" : "N");
        List<JSONObject> mine = worksWhere(w -> w.optInt("user_seq") == userSeq && w.optInt("canvas_seq") == DAILY_CANVAS);
        if (today().equals(dailyDoneDay) && !mine.isEmpty()) today.put("thumb_path", mine.get(0).getString("thumb_path"));
        JSONArray feed = new JSONArray();
        for (JSONObject w : worksWhere(w -> following.contains(w.optInt("user_seq")) && w.optInt("contest") == 0)) if (feed.length() < 10) feed.put(workOut(w));
        return o("user_info", me, "daily_canvas_info", today, "feed_list", feed, "pnt_sum", pntSum());
    }

    private JSONObject gallery(Req r) throws JSONException {
        int type = r.i("select_type", 0), canvas = r.i("canvas_seq", 0), library = r.i("library_seq", 0), target = r.i("target_seq", 0);
        List<JSONObject> l = worksWhere(w -> {
            if (w.optInt("contest") != 0 || target != 0 && w.optInt("user_seq") != target) return false;
            if (library != 0) {
                try {
                    JSONObject c = find(canvases, "canvas_seq", w.optInt("canvas_seq"));
                    if (c == null || find(canvasSets, "canvas_set_seq", c.getInt("canvas_set_seq")).getInt("library_seq") != library) return false;
                } catch (JSONException e) { return false; }
            }
            switch (type) {
                case 0: return w.optString("reg_date").startsWith(today());
                case 1: return w.optInt("best_status") == 1;
                case 2: return liked.contains(w.optInt("file_seq"));
                default: return w.optInt("canvas_seq") == canvas;
            }
        });
        if (type == 0) l.sort((a, b) -> b.optString("order_date").compareTo(a.optString("order_date")));
        String key = type == 0 ? "daily_list" : type == 1 ? "best_list" : type == 2 ? "favorite_list" : "file_list";
        return o(key, page(l, r, 30));
    }

    private JSONObject pointInfo(int file) throws JSONException {
        JSONObject w = works.get(file);
        if (w == null) throw new Fail(609, "no work");
        JSONObject p = points.getOrDefault(file, new JSONObject());
        return o("point_info_0", o("basic_pnt", w.getInt("basic_pnt"), "difficulty", 4, "difficulty_pnt", 100, "heart_cnt", p.optInt("heart_cnt"),
                        "heart_pnt", p.optInt("heart_pnt"), "jewel_cnt", p.optInt("jewel_cnt"), "jewel_pnt", p.optInt("jewel_pnt")),
                "point_info_1", o("filter_pnt", w.getInt("filter_pnt"), "filter_pay_pnt", p.optInt("filter_pay_pnt")),
                "point_info_2", o("normal_pnt", p.optInt("normal_pnt", w.getInt("color_pnt")), "pattern_pnt", p.optInt("pattern_pnt"),
                        "abstruse_pnt", p.optInt("abstruse_pnt"), "creative_pnt", p.optInt("creative_pnt"), "resected_pnt", p.optInt("resected_pnt"),
                        "simple_pnt", p.optInt("simple_pnt"), "harmony_pnt", p.optInt("harmony_pnt"), "strong_pnt", p.optInt("strong_pnt"),
                        "color_pnt_list", p.optJSONArray("color_pnt_list") == null ? new JSONArray() : p.optJSONArray("color_pnt_list")),
                "point_info_3", o("best_pnt", w.getInt("best_status") * 500, "best1_pnt", 0, "best2_pnt", 0, "best3_pnt", 0, "best4_pnt", 0,
                        "like_pnt", w.getInt("like_cnt") * 10));
    }

    private JSONObject upload(Req r) throws JSONException {
        if (userSeq == 0) throw new Fail(601, "not logged in");
        int contest = r.i("contest_seq", 0), canvas = r.i("canvas_seq", 0), pnt = (int) Math.min(Integer.MAX_VALUE, r.l("file_pnt"));
        String grade = pnt >= 9000 ? "S" : pnt >= 7000 ? "A" : pnt >= 5000 ? "B" : pnt >= 3000 ? "C" : "D";
        int filter = r.i("filter_seq", 0), uses = -1;
        JSONObject f = find(filters, "filter_seq", filter);
        if (f != null && f.getInt("is_free") == 0) {
            uses = filterUses.getOrDefault(filter, 0);
            if (uses <= 0) { pay(f.getInt("money_type"), f.getInt("buy_price")); uses = 10; }
            filterUses.put(filter, --uses);
        }
        JSONObject w = work(userSeq, canvas, contest, pnt, grade);
        int seq = w.getInt("file_seq");
        w.put("basic_pnt", r.i("basic_pnt", 0)).put("filter_pnt", r.i("filter_pnt", 0)).put("color_pnt", r.i("color_pnt", 0)).put("file_4x", r.i("file_4x", 0));
        for (String k : new String[]{"first_color_index", "second_color_index", "third_color_index", "matter_color_index", "stress_rate",
                "first_color_rate", "second_color_rate", "third_color_rate"}) if (r.s(k) != null) w.put(k, r.i(k, 0));
        for (String k : new String[]{"first_keyword_id", "second_keyword_id", "third_keyword_id", "position_keyword_id"}) if (r.s(k) != null) w.put(k, r.s(k));
        JSONObject p = new JSONObject();
        JSONArray cl = new JSONArray();
        for (String k : r.p.keySet()) {
            if (k.startsWith("point_info.color_pnt_list[")) {
                int i = Integer.parseInt(k.substring(26, k.indexOf(']')));
                while (cl.length() <= i) cl.put(new JSONObject());
                cl.getJSONObject(i).put(k.substring(k.indexOf("].") + 2), r.s(k));
            } else if (k.startsWith("point_info.")) p.put(k.substring(11), r.i(k, 0));
        }
        for (int i = 0; i < cl.length(); i++) for (String k : new String[]{"use_cnt", "color_pnt", "combination_set_seq"}) {
            JSONObject x = cl.getJSONObject(i);
            if (x.has(k)) x.put(k, x.optInt(k));
        }
        points.put(seq, p.put("color_pnt_list", cl));
        byte[] file = r.files.get("colorcure_file");
        if (file != null) { images.put(w.getString("thumb_path"), file); images.put(w.getString("file_path"), file); }
        uploadCnt++;
        JSONObject o = o("file_seq", seq, "thumb_path", w.getString("thumb_path"), "file_path", w.getString("file_path"), "page_cnt", 1,
                "grade", grade, "file_pnt", pnt, "reward_token", "reward-" + seq, "reward", reward(GOLD, 50));
        if (uses >= 0) o.put("expired_cnt", uses);
        JSONArray goals = new JSONArray();
        if (r.i("daily", 0) == 1) { dailyDoneDay = today(); goals = goal(9); }
        if (contest != 0) joinStatus.put(contest, 2);
        List<JSONObject> same = worksWhere(x -> x.optInt("canvas_seq") == canvas && x.optInt("contest_seq") == contest);
        same.sort((a, b) -> Integer.compare(b.optInt("file_pnt"), a.optInt("file_pnt")));
        JSONArray ranks = new JSONArray(), friends = new JSONArray();
        for (int i = 0; i < same.size(); i++) {
            JSONObject x = workOut(same.get(i)).put("rank", i + 1);
            if (i < 3 || x.getInt("file_seq") == seq) ranks.put(x.put("rank_type", "UP"));
            if (following.contains(x.getInt("user_seq")) && friends.length() < 10) friends.put(x);
        }
        return o.put("rank_list", ranks).put("friend_rank", friends).put("goal_info", goals);
    }

    private JSONObject takeMail(int seq) throws JSONException {
        JSONObject m = mails.remove(seq);
        if (m == null) throw new Fail(609, "no mail");
        int type = m.getInt("item_type");
        if (type == 1) ownedSets.add(m.getInt("item_seq"));
        if (type == 3) ownedPalettes.put(m.getInt("item_seq"), new String[]{date(0), null});
        JSONObject o = type == 2 ? rewardOk(m.getInt("money_type"), m.getInt("increase")) : paid();
        if (type == 6) colorPass(o, m.getInt("increase"));
        return o;
    }

    private void colorPass(JSONObject o, int days) throws JSONException {
        colorFreeBuy = date(0);
        colorFree = date(days * DAY);
        o.put("color_free_buy_date", colorFreeBuy).put("color_free_date", colorFree)
                .put("user_limit_info", o("color_free_buy_date", colorFreeBuy, "color_free_date", colorFree));
    }

    /* shop: cash products (type 0 money, 1 packages), exchanges (pay jewels), normal and art packages */

    private JSONArray products(int type) throws JSONException {
        JSONArray a = new JSONArray();
        if (type == 0) {
            a.put(shop(o("product_type", 0, "product_seq", 1, "product_code", "jewel_60", "jewel", 60, "gold", 0, "heart", 0, "cash", 6, "origin_cash", 6, "mark", 0), "shop_jewel_1"));
            a.put(shop(o("product_type", 0, "product_seq", 2, "product_code", "jewel_300", "jewel", 300, "gold", 0, "heart", 0, "cash", 30, "origin_cash", 30, "mark", 1), "shop_jewel_2"));
        } else {
            a.put(shop(o("product_type", 1, "product_seq", 7, "product_code", "start_pack", "jewel", 100, "gold", 5000, "heart", 10, "cash", 6,
                    "origin_cash", 30, "mark", 2, "color_free_day", 7), "shop_startpack"));
        }
        return a;
    }

    private JSONObject product(int seq) throws JSONException {
        for (int t = 0; t < 2; t++) { JSONObject p = find(products(t), "product_seq", seq); if (p != null) return p; }
        return null;
    }

    private static JSONObject shop(JSONObject o, String name) throws JSONException {
        return o.put("image_path", name).put("title", name).put("detail", name + "_detail").put("detail_img", name + "_detail_img");
    }

    private JSONArray exchanges() throws JSONException {
        return new JSONArray().put(shop(o("exchange_seq", 101, "exchange_type", 0, "decrease", 10, "increase", 1000, "mark", 0), "shop_exchange_1"))
                .put(shop(o("exchange_seq", 102, "exchange_type", 1, "decrease", 5, "increase", 5, "mark", 0), "shop_exchange_2"));
    }

    private JSONArray normalPackages() throws JSONException {
        return new JSONArray().put(shop(o("package_seq", 201, "mark", 1, "origin_price", 40, "buy_price", 30, "gold", 3000, "heart", 5), "shop_normal_1"));
    }

    private JSONArray artPackages() throws JSONException {
        JSONObject set = find(canvasSets, "canvas_set_seq", 2), pal = find(palettes, "palette_seq", 3);
        boolean have = ownedSets.contains(2) && ownsPalette(3);
        return new JSONArray().put(shop(o("package_seq", 301, "mark", 1, "origin_price", 80, "buy_price", 50, "money_type", JEWEL, "have_yn", have ? "Y" : "N",
                "package_kind", 4, "canvas_set_list", new JSONArray().put(o("canvas_set_seq", 2, "title", set.getString("title"), "set_order", 2,
                        "money_type", set.getInt("money_type"), "buy_price", set.getInt("buy_price"), "color_code", "#F5A623")),
                "palette_list", new JSONArray().put(o("palette_seq", 3, "title", pal.getString("title"), "money_type", pal.getInt("money_type"),
                        "buy_price", pal.getInt("buy_price"), "inf_money_type", pal.getInt("inf_money_type"), "inf_buy_price", pal.getInt("inf_buy_price"),
                        "color_code", "#4E342E"))), "shop_art_1"));
    }

    private JSONObject buyPackage(int seq) throws JSONException {
        JSONObject e = find(exchanges(), "exchange_seq", seq);
        if (e != null) {
            pay(JEWEL, e.getInt("decrease"));
            return rewardOk(e.getInt("exchange_type") == 0 ? GOLD : HEART, e.getInt("increase"));
        }
        JSONObject n = find(normalPackages(), "package_seq", seq);
        if (n != null) {
            pay(JEWEL, n.getInt("buy_price"));
            add(GOLD, n.getInt("gold"));
            add(HEART, n.getInt("heart"));
            return o("reward", balances().put("gold", n.getInt("gold")).put("heart", n.getInt("heart")));
        }
        JSONObject a = find(artPackages(), "package_seq", seq);
        if (a == null) throw new Fail(616, "item not found");
        if (a.getString("have_yn").equals("Y")) throw new Fail(618, "already owned");
        pay(a.getInt("money_type"), a.getInt("buy_price"));
        ownedSets.add(2);
        ownedPalettes.put(3, new String[]{date(0), null});
        return paid().put("goal_info", goal(1));
    }

    private JSONObject buyItem(int type, int seq, int buyType) throws JSONException {
        if (type == 1) {
            JSONObject s = find(canvasSets, "canvas_set_seq", seq);
            if (s == null) throw new Fail(616, "item not found");
            if (ownedSets.contains(seq)) throw new Fail(618, "already owned");
            if (s.getInt("is_free") == 1) throw new Fail(620, "free item");
            pay(s.getInt("money_type"), s.getInt("buy_price"));
            ownedSets.add(seq);
            return paid().put("goal_info", goal(1));
        }
        if (type == 3) {
            JSONObject p = find(palettes, "palette_seq", seq);
            if (p == null) throw new Fail(616, "item not found");
            if (p.getInt("is_free") == 1) throw new Fail(620, "free item");
            String[] d = ownedPalettes.get(seq);
            if (d != null && d[1] == null) throw new Fail(618, "already owned");
            if (buyType == 1) pay(p.getInt("inf_money_type"), p.getInt("inf_buy_price")); else pay(p.getInt("money_type"), p.getInt("buy_price"));
            d = new String[]{date(0), buyType == 1 ? null : date(p.getInt("expired_second") * 1000L)};
            ownedPalettes.put(seq, d);
            return paid().put("expired_info", o("buy_date", d[0]).putOpt("expired_date", d[1])).put("goal_info", goal(5));
        }
        if (type == 6) {
            pay(JEWEL, 50);
            JSONObject o = paid();
            colorPass(o, 7);
            return o;
        }
        throw new Fail(616, "item not found");
    }

    /**
     * Credits the product at once; the secret_code handed out by charge/ready is never looked at.
     */
    private JSONObject charge(int productSeq) throws JSONException {
        JSONObject p = product(productSeq);
        if (p == null) throw new Fail(619, "product not found");
        if (productSeq == 7 && startPack) throw new Fail(638, "start pack owned");
        add(JEWEL, p.getInt("jewel"));
        add(GOLD, p.getInt("gold"));
        add(HEART, p.getInt("heart"));
        JSONObject o = o("reward", balances().put("jewel", p.getInt("jewel")).put("gold", p.getInt("gold")).put("heart", p.getInt("heart")));
        if (productSeq == 7) { startPack = true; colorPass(o, 7); }
        return o;
    }

    private JSONObject questReward(int seq) throws JSONException {
        for (JSONObject q : quests) {
            if (q.getInt("quest_seq") != seq) continue;
            if (q.getInt("goal") != 1 || q.getInt("get_reward") == 1) throw new Fail(639, "quest reward taken");
            q.put("get_reward", 1);
            return rewardOk(q.getInt("money_type"), q.getInt("increase")).put("quest_list", new JSONArray(quests));
        }
        throw new Fail(639, "no quest");
    }

    private JSONObject refreshQuest(int seq) throws JSONException {
        for (int i = 0; i < quests.size(); i++) {
            JSONObject q = quests.get(i);
            if (q.getInt("quest_seq") != seq) continue;
            if (q.getInt("is_refresh") == 1 || q.getInt("get_reward") == 1) throw new Fail(640, "quest can't change");
            JSONObject n = quest(q.getInt("kind") == 3 ? 6 : 3, 1, GOLD, 150).put("is_refresh", 1);
            quests.set(i, n);
            return o("quest_list", new JSONArray(quests));
        }
        throw new Fail(640, "no quest");
    }

    private JSONArray achievements() throws JSONException {
        int published = worksWhere(w -> w.optInt("user_seq") == userSeq).size();
        int[][] list = {{1, 1, 1, published, JEWEL, 10}, {2, 2, 3, following.size(), GOLD, 500}};
        JSONArray a = new JSONArray();
        for (int[] x : list)
            a.put(o("achievement_seq", x[0], "kind", x[1], "achievement_lv", 1, "goal_cnt", x[2], "user_goal_cnt", Math.min(x[2], x[3]),
                    "goal", x[3] >= x[2] ? 1 : 0, "get_reward", achieveRewards.contains(x[0]) ? 1 : 0, "content", "", "money_type", x[4], "increase", x[5]));
        return a;
    }

    private boolean newAchieve() throws JSONException {
        JSONArray a = achievements();
        for (int i = 0; i < a.length(); i++) if (a.getJSONObject(i).getInt("goal") == 1 && a.getJSONObject(i).getInt("get_reward") == 0) return true;
        return false;
    }

    /* contests: 1 in progress (join and publish), 2 in voting, 3 ended */

    private JSONObject contest(int seq) throws JSONException {
        List<JSONObject> entries = worksWhere(w -> w.optInt("contest_seq") == seq);
        entries.sort((a, b) -> Integer.compare(b.optInt("vote_cnt") * 10000 + b.optInt("file_pnt"), a.optInt("vote_cnt") * 10000 + a.optInt("file_pnt")));
        JSONArray ranks = new JSONArray();
        JSONObject mine = null;
        int votes = 0;
        for (int i = 0; i < entries.size(); i++) {
            JSONObject x = workOut(entries.get(i)).put("rank", i + 1);
            votes += x.getInt("vote_cnt");
            if (i < 10) ranks.put(x);
            if (x.getInt("user_seq") == userSeq) mine = x;
        }
        // End dates are fixed offsets from now: 23 hours ahead for the open contest, 12 hours for
        // the voting one, a day past for the ended one.
        long end = seq == 1 ? DAY * 23 / 24 : seq == 2 ? DAY / 2 : -DAY;
        JSONObject c = canvas(100, 0, 1).put("canvas_name", "Contest canvas").put("contest_seq", seq).put("join_status", joinStatus.get(seq))
                .put("buy_price", 100).put("money_type", GOLD).put("end_date", date(end)).put("title", "Contest " + seq).put("content", "Colour the contest canvas")
                .put("tot_canvas_cnt", entries.size()).put("tot_vote_cnt", votes).put("contest_rank_list", ranks)
                .put("reward_1", 300).put("reward_1_type", JEWEL).put("reward_2", 100).put("reward_2_type", JEWEL)
                .put("reward_3", 50).put("reward_3_type", JEWEL).put("reward_4", 200).put("reward_4_type", GOLD);
        return mine == null ? c : c.put("contest_my_rank", mine);
    }

    private int votesToday() {
        if (!today().equals(voteDay)) { voteDay = today(); votesToday = 0; voteRewardTaken = false; }
        return votesToday;
    }

    private JSONObject voteList(Req r) throws JSONException {
        if (votesToday() >= VOTES_A_DAY && r.i("ignore_limit", 0) == 0) throw new Fail(802, "today's votes done");
        JSONArray a = new JSONArray();
        for (JSONObject w : worksWhere(w -> w.optInt("contest_seq") == 2 && w.optInt("user_seq") != userSeq && !voted.contains(w.optInt("file_seq"))))
            if (a.length() < 4) a.put(workOut(w).put("join_seq", w.getInt("file_seq")));
        if (a.length() < 4) throw new Fail(807, "not enough vote works");
        return o("vote_list", a);
    }

    private JSONObject vote(int joinSeq) throws JSONException {
        JSONObject w = works.get(joinSeq);
        if (w == null || w.getInt("contest_seq") != 2) throw new Fail(801, "contest not found");
        if (votesToday() >= VOTES_A_DAY) throw new Fail(802, "today's votes done");
        if (!voted.add(joinSeq)) throw new Fail(803, "already voted");
        w.put("vote_cnt", w.getInt("vote_cnt") + 1);
        votesToday++;
        return rewardOk(GOLD, 10).put("sum_vote_cnt", votesToday);
    }
}

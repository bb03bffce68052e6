package backend;

import com.google.gson.JsonElement;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The earn-coins part of the server stand-in: daily sign-in, walk check-in, coin
 * bubbles and the steal list, the earning-course videos and the invitation content; the sign-in
 * page's recipe row reads its list here too. Coins are paid
 * through {@link Api#change}, claims with a sign spend a {@code getToken} token
 * ({@link Api#spendClaim}), and the daily caps are {@link Api#today} counts.
 */
final class CoinsApi {

    /** Sign-in coins on day 1..7 of an unbroken run of days; from day 7 on the last amount. */
    private static final int[] SIGN_COINS = {10, 20, 30, 40, 50, 60, 100};
    /** The sign-in pages ask with their id (SkinSign1..4 send "1".."4"). */
    private static final int SIGN_PAGES = 4;

    /** Walk rules "1".."5": coins, seconds between two claims, claims a day. Rule 5 is the day's check-in. */
    private static final int[][] WALK_RULES = {
            {10, 1800, 5}, {20, 1800, 5}, {30, 3600, 3}, {50, 3600, 3}, {100, 0, 1}};

    /** Bubble claims: the steal page's (typeId 1) and the scan page's (typeId 4). */
    private static final int BUBBLE_STEAL = 1;
    private static final int BUBBLE_SCAN = 4;
    private static final int BUBBLE_COINS = 30;
    private static final int BUBBLE_DAILY_CAP = 20;
    /** The day's first claim needs no video; later ones alternate the two video kinds. */
    private static final int FREE_BUBBLES = 1;
    /** A claimed scan-page bubble hides for this long. */
    private static final int BUBBLE_HIDE_SECONDS = 60;
    private static final int SCAN_BUBBLES = 7;

    private static final int COURSE_VIDEOS = 6;
    private static final int COURSE_COINS = 300;
    private static final String[] COURSE_TITLES = {"每日签到", "走路打卡", "收取气泡", "邀请好友", "看视频领奖励", "金币兑换"};

    private final Api api;
    /** Per user: walk rule id → epoch second of its last claim. */
    private final Map<Integer, Map<String, Long>> walkClaims = new HashMap<>();
    /** Per user: scan-page bubble → epoch second of its last claim. */
    private final Map<Integer, Map<Integer, Long>> scanBubbles = new HashMap<>();
    /** Per user: how many steal lists were asked for (each asks for the next batch). */
    private final Map<Integer, Integer> stealBatches = new HashMap<>();
    /** Users who were paid the earning-course reward. */
    private final Set<Integer> coursePaid = new HashSet<>();

    CoinsApi(Api api) {
        this.api = api;
        api.route(this::signState, "skinSignCanGet");
        api.route(this::sign, "skinSignGet");
        api.route(this::walkInfo, "skinWalkInfo");
        api.route(this::walkAward, "skinWalkGetAward");
        api.route(this::stealList, "stealCoin");
        api.route(this::bubbleConfig, "acquireBubbleConfig");
        api.route(this::bubbleAward, "completeBubbleAward");
        api.route(this::courseConfig, "getEarnCourseConfig");
        api.route(this::courseAward, "getEarnCourseAward");
        api.route(this::invitation, "getInvitationContent");
        api.route(this::recipes, "skin/caipu/list");
        api.page((ex, host, path) -> {
            if (!path.matches("/course/\\d+\\.html")) return false;
            int n = Integer.parseInt(path.replaceAll("\\D", ""));
            if (n < 1 || n > COURSE_VIDEOS) return false;
            String html = "<html><head><meta charset=\"utf-8\"><title>赚钱教程 " + n + "</title></head><body>"
                    + "<h1>第" + n + "课：" + COURSE_TITLES[n - 1] + "</h1><p>看完本课（20秒）即算完成，六课全部完成可领取新手奖励。</p></body></html>";
            Api.send(ex, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
            return true;
        });
    }

    private static long epochSecond() {
        return System.currentTimeMillis() / 1000;
    }

    private static int secondsToMidnight() {
        return 24 * 3600 - LocalTime.now().toSecondOfDay();
    }

    // --- daily sign-in -----------------------------------------------------------------

    /** Days in a row, ending on {@code day}, on which the user signed in. */
    private static int run(Api.User u, LocalDate day) {
        int n = 0;
        while (u.signDays.contains(day.minusDays(n))) n++;
        return n;
    }

    private static int signCoins(int run) {
        return SIGN_COINS[Math.min(run, SIGN_COINS.length) - 1];
    }

    private static boolean signPage(Api.Call c) {
        int id = Api.intOf(c.busParam, "id", 0);
        return id >= 1 && id <= SIGN_PAGES;
    }

    private static Map<String, Object> signData(Api.Call c, int can, int coin, int status) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", Api.intOf(c.busParam, "id", 0));
        m.put("can", can);
        m.put("coin", String.valueOf(coin));
        m.put("coin_status", status);
        return Api.busData(m);
    }

    /**
     * skinSignCanGet BusParam {id, sign:""} → SkinSignData {busData:{id, can, coin, coin_status}}:
     * can 1 while today is not signed, coin what today's sign-in gives (or gave); -1 an unknown page.
     */
    private Object signState(Api.Call c) throws Api.Failure {
        Api.User u = api.needUser(c).user;
        LocalDate today = LocalDate.now();
        boolean signed = u.signDays.contains(today);
        int coin = signed ? signCoins(run(u, today)) : signCoins(run(u, today.minusDays(1)) + 1);
        return signData(c, signed ? 0 : 1, coin, signPage(c) ? 0 : -1);
    }

    /** skinSignGet BusParam {id, sign}: the claim; coin_status 0 paid, -1 unknown page, -3 signed today already. */
    private Object sign(Api.Call c) throws Api.Failure {
        api.spendClaim(c);
        Api.User u = c.user;
        LocalDate today = LocalDate.now();
        if (!signPage(c)) return signData(c, 0, 0, -1);
        if (u.signDays.contains(today)) return signData(c, 0, 0, -3);
        u.signDays.add(today);
        int coin = signCoins(run(u, today));
        Api.change(u, coin, 0, "签到奖励（连续" + run(u, today) + "天）");
        return signData(c, 0, coin, 0);
    }

    // --- walk and check in ---------------------------------------------------------------

    private int walkRule(Api.Call c) {
        int id = Api.intOf(c.busParam, "id", 0);
        return id >= 1 && id <= WALK_RULES.length ? id : 0;
    }

    /** Seconds until the rule can be claimed again (0: now). */
    private int walkWait(Api.User u, int rule) {
        int[] r = WALK_RULES[rule - 1];
        if (Api.today(u, "walk" + rule) >= r[2]) return secondsToMidnight();
        Long last = walkClaims.computeIfAbsent(u.id, k -> new HashMap<>()).get(String.valueOf(rule));
        return last == null ? 0 : (int) Math.max(0, last + r[1] - epochSecond());
    }

    /** skinWalkInfo → SkinWalkInfoData {busData:{rules:[{id, can, coin, count_down}]}}, rules 1-4 the bubbles, 5 the check-in. */
    private Object walkInfo(Api.Call c) throws Api.Failure {
        Api.User u = api.needUser(c).user;
        List<Object> rules = new ArrayList<>();
        for (int rule = 1; rule <= WALK_RULES.length; rule++) {
            int wait = walkWait(u, rule);
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("id", String.valueOf(rule));
            m.put("can", wait == 0 ? 1 : 0);
            m.put("coin", String.valueOf(WALK_RULES[rule - 1][0]));
            m.put("count_down", wait);
            rules.add(m);
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("rules", rules);
        return Api.busData(m);
    }

    /** skinWalkGetAward BusParam {id, sign} → SkinAwardData {busData:{coin, coin_status}}: -1 unknown rule, -3 not yet or capped. */
    private Object walkAward(Api.Call c) throws Api.Failure {
        api.spendClaim(c);
        Api.User u = c.user;
        int rule = walkRule(c);
        int status;
        int coin = 0;
        if (rule == 0) {
            status = -1;
        } else if (walkWait(u, rule) > 0) {
            status = -3;
        } else {
            Api.bumpToday(u, "walk" + rule);
            walkClaims.get(u.id).put(String.valueOf(rule), epochSecond());
            coin = WALK_RULES[rule - 1][0];
            Api.change(u, coin, 0, rule == WALK_RULES.length ? "走路打卡奖励" : "走路气泡奖励");
            status = 0;
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("coin", String.valueOf(coin));
        m.put("coin_status", status);
        return Api.busData(m);
    }

    // --- bubbles and the steal list ------------------------------------------------------

    /**
     * stealCoin → StealCoinData {busData:[8 × {coin, name, head_img}]}: the next batch of the other
     * users (the newest first), each with a tenth of their coins (1 to 100) to take.
     */
    private Object stealList(Api.Call c) throws Api.Failure {
        Api.User u = api.needUser(c).user;
        List<Api.User> others = new ArrayList<>();
        for (Api.User o : api.usersByDevice.values()) if (o != u) others.add(o);
        if (others.isEmpty()) throw new Api.Failure(Api.BAD_REQUEST, "附近还没有其他用户");
        others.sort((a, b) -> Integer.compare(b.id, a.id)); // the newest first
        int batch = stealBatches.merge(u.id, 1, Integer::sum) - 1;
        List<Object> list = new ArrayList<>();
        for (int i = 0; i < 8; i++) {
            Api.User o = others.get((batch * 8 + i) % others.size());
            Map<String, Object> info = api.info(o);
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("coin", String.valueOf(Math.max(1, Math.min(100, o.coins / 10))));
            m.put("name", info.get("nickname"));
            m.put("head_img", info.get("headimgurl"));
            list.add(m);
        }
        return Api.busData(list);
    }

    /**
     * acquireBubbleConfig BusParam {type} (1 the scan page, 2 the steal page) → {busData:{is_new_user,
     * showYuYin, rewardType, hidden_ids:[{id, count_down}], showWithdrawal, withdrawalType,
     * withdrawalLink}}: rewardType 0 (no video) for the day's first claims, then 1 and -1 (a video);
     * the scan page's hidden_ids are its bubbles claimed within the last minute.
     */
    private Object bubbleConfig(Api.Call c) throws Api.Failure {
        Api.User u = api.needUser(c).user;
        int n = Api.today(u, "bubble");
        List<Object> hidden = new ArrayList<>();
        if (Api.intOf(c.busParam, "type", 0) == 1) {
            long now = epochSecond();
            for (Map.Entry<Integer, Long> e : scanBubbles.getOrDefault(u.id, new HashMap<>()).entrySet()) {
                long left = e.getValue() + BUBBLE_HIDE_SECONDS - now;
                if (left <= 0) continue;
                Map<String, Object> h = new LinkedHashMap<>();
                h.put("id", e.getKey());
                h.put("count_down", left);
                hidden.add(h);
            }
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("is_new_user", u.registerTime.startsWith(LocalDate.now().toString()));
        m.put("showYuYin", false);
        m.put("rewardType", n < FREE_BUBBLES ? 0 : n % 2 == 1 ? 1 : -1);
        m.put("hidden_ids", hidden);
        m.put("showWithdrawal", false);
        m.put("withdrawalType", 0);
        m.put("withdrawalLink", "");
        return Api.busData(m);
    }

    /**
     * completeBubbleAward BusParam {bubble_id, typeId, adId, is_all} → WelfareResultInfoData
     * {busData:{coin_status, coin, ...}}: a bubble's coins (twice as many when the video's ad was
     * opened, is_all 1); -1 an unknown bubble kind, -3 today's cap reached.
     */
    private Object bubbleAward(Api.Call c) throws Api.Failure {
        Api.User u = api.needUser(c).user;
        int type = Api.intOf(c.busParam, "typeId", 0);
        int status;
        int coin = 0;
        if (type != BUBBLE_STEAL && type != BUBBLE_SCAN) {
            status = -1;
        } else if (Api.today(u, "bubble") >= BUBBLE_DAILY_CAP) {
            status = -3;
        } else {
            Api.bumpToday(u, "bubble");
            coin = BUBBLE_COINS * (Api.intOf(c.busParam, "is_all", 0) == 1 ? 2 : 1);
            Api.change(u, coin, 0, type == BUBBLE_STEAL ? "偷金币气泡" : "气泡奖励");
            if (type == BUBBLE_SCAN) hideScanBubble(u, Api.intOf(c.busParam, "bubble_id", 0));
            status = 0;
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("rewards", new ArrayList<>());
        m.put("coin_status", status);
        m.put("coin", String.valueOf(coin));
        m.put("coin_extra", "0");
        m.put("extraId", "");
        return Api.busData(m);
    }

    /** The claimed bubble, or (bubble_id 0) the first one that shows, hides for a minute. */
    private void hideScanBubble(Api.User u, int bubble) {
        Map<Integer, Long> hidden = scanBubbles.computeIfAbsent(u.id, k -> new HashMap<>());
        long now = epochSecond();
        if (bubble < 1 || bubble > SCAN_BUBBLES) {
            bubble = 0;
            for (int b = SCAN_BUBBLES; b >= 1; b--) {
                Long at = hidden.get(b);
                if (at == null || at + BUBBLE_HIDE_SECONDS <= now) bubble = b;
            }
            if (bubble == 0) return; // all hidden already
        }
        hidden.put(bubble, now);
    }

    // --- earning-course videos -----------------------------------------------------------

    /** getEarnCourseConfig → {busData:{newUserVideoReward (0 unpaid, 1 paid), newUserVideoRewardCoin, videos}}. */
    private Object courseConfig(Api.Call c) throws Api.Failure {
        Api.User u = api.needUser(c).user;
        List<String> videos = new ArrayList<>();
        for (int i = 1; i <= COURSE_VIDEOS; i++) videos.add("http://media.example/course/" + i + ".html");
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("newUserVideoReward", coursePaid.contains(u.id) ? 1 : 0);
        m.put("newUserVideoRewardCoin", String.valueOf(COURSE_COINS));
        m.put("videos", videos);
        return Api.busData(m);
    }

    /** getEarnCourseAward: pays the course reward once per user, then answers the config. */
    private Object courseAward(Api.Call c) throws Api.Failure {
        Api.User u = api.needUser(c).user;
        if (!coursePaid.add(u.id)) throw new Api.Failure(Api.BAD_REQUEST, "新手教程奖励已领取");
        Api.change(u, COURSE_COINS, 0, "新手教程奖励");
        return courseConfig(c);
    }

    // --- invitations ---------------------------------------------------------------------

    /**
     * getInvitationContent → InvitationContentData {busData:{my_code, has_parent, parent:{headimgurl,
     * nickname, child_count, profit}, invitation_content:{logo, title, remind, content,
     * download_link}, share_url}}: the user's own code (as the Mine pages show it) in the share link.
     */
    private Object invitation(Api.Call c) throws Api.Failure {
        Api.User u = api.needUser(c).user;
        String code = Api.inviteCode(u);
        Map<String, Object> parent = new LinkedHashMap<>();
        if (u.parent != null) {
            Map<String, Object> info = api.info(u.parent);
            int children = 0;
            for (Api.User o : api.usersByDevice.values()) if (o.parent == u.parent) children++;
            long profit = 0;
            for (Api.Entry e : u.parent.ledger) if (e.reason.contains("邀请")) profit += e.cents;
            parent.put("headimgurl", info.get("headimgurl"));
            parent.put("nickname", info.get("nickname"));
            parent.put("child_count", String.valueOf(children));
            parent.put("profit", Api.yuan(profit));
        } else {
            parent.put("headimgurl", "");
            parent.put("nickname", "");
            parent.put("child_count", "0");
            parent.put("profit", "0.00");
        }
        String appId = Api.firstNonEmpty(u.appId, "0");
        Map<String, Object> content = new LinkedHashMap<>();
        content.put("logo", "logo/" + Api.colorOf("logo" + appId) + "/" + appId + ".png");
        content.put("title", "用户" + u.id + "邀请你一起赚金币");
        content.put("remind", "填写邀请码 " + code + " 即得新人奖励");
        content.put("content", "下载后在“我的”页填写我的邀请码 " + code + "，签到、走路、看视频都能赚金币。");
        content.put("download_link", "http://app.example/download/" + appId + ".apk");
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("my_code", code);
        m.put("has_parent", u.parent != null);
        m.put("parent", parent);
        m.put("invitation_content", content);
        m.put("share_url", "http://pages.example/invite?code=" + code);
        return Api.busData(m);
    }

    /** skin/caipu/list {page, pageSize} → CategoryData: a page of resources/backend/recipes.json. */
    private Object recipes(Api.Call c) throws Api.Failure {
        List<JsonElement> all = new ArrayList<>();
        Api.dataFile("/backend/recipes.json", null).getAsJsonObject().getAsJsonArray("recipes").forEach(all::add);
        return Api.paged(all, Api.intParam(c, "page", 1), Math.max(1, Api.intParam(c, "pageSize", 20)));
    }
}

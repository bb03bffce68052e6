package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

import javax.imageio.ImageIO;

/**
 * Stand-in for the app's server, which can't be had: answers each endpoint the app calls.
 *
 * <p>Every call is a POST of the {@code BaseReq} envelope ({@code AppName, AppVer, DeviceNo,
 * DeviceOsVer, DeviceBrand, DeviceManufacturer, Channel, ReqTime, AuthToken, PackageName,
 * BusParam}) with the headers {@code sign} (MD5 of body + body length), {@code Authorization} (the
 * token) and {@code appid}. Every answer is HTTP 200 with the {@code RespDTO} envelope
 * {@code {"code":200,"msg":...,"data":...}}; a failure keeps HTTP 200 and puts its code in the
 * envelope (401 for an unknown token, 400 for a bad sign or body, 404 for an unknown endpoint),
 * which is where the app's RxAdapter looks. GET requests for {@code .png}/{@code .jpg} paths on any
 * host get a plain generated image (tab icons, avatars, QR codes).
 *
 * <p>State (users by device id and token, coins, sign-in days, counters) lives in this object,
 * so what one call changes the next call sees. Ads are only counted; nothing here pays. Coins and
 * balance change only through {@link #change}, which keeps each user's ledger; a reward claim
 * spends a one-time {@code getToken} token ({@link #spendClaim}). The other files of this package
 * add the endpoints of their parts with {@link #route} and GET pages with {@link #page}.
 */
final class Api implements HttpHandler {

    /** RxAdapter.SUCCESS of the app. */
    static final int SUCCESS = Integer.getInteger("backend.successCode", 200);
    static final int UNAUTHORIZED = 401;
    static final int BAD_REQUEST = 400;
    static final int NOT_FOUND = 404;

    private static final String NAVIGATION_RESOURCE = "/backend/navigation.json";
    private static final long TOKEN_LIFETIME_SECONDS = 30L * 24 * 3600;
    private static final long INVITE_WINDOW_SECONDS = 7L * 24 * 3600;
    private static final long INVITE_REWARD_CENTS = 30;
    /** Welfare award (a reward video watched on a coin-priced page): coins a claim and claims a day. */
    private static final int WELFARE_COINS = 100;
    private static final int WELFARE_DAILY_CAP = 10;

    /** Ad placements the app reads from SP, each filled by adConfig2 (see AdConfig2Data). */
    private static final String[][] AD_PLACEMENTS = {
            // SP key, name, type (1 splash, 2 banner, 3 feed/express, 4 interstitial/full screen, 5 reward video)
            {"ad_splash_new", "开屏", "1"},
            {"ad_banner_mine_new", "我的页banner", "2"},
            {"ad_banner_detail_new", "详情banner", "2"},
            {"ad_banner_detail_comment_new", "评论banner", "2"},
            {"ad_banner_game_new", "游戏banner", "2"},
            {"ad_banner_search_new", "搜索banner", "2"},
            {"news_detail_banner", "资讯详情banner", "2"},
            {"short_video_banner", "短视频banner", "2"},
            {"ad_express_dialog_new", "弹窗信息流", "3"},
            {"ad_express_home_page_new", "首页信息流", "3"},
            {"ad_express_home_page_vertical_new", "首页竖版信息流", "3"},
            {"news_list_express", "资讯列表信息流", "3"},
            {"short_video_express", "短视频信息流", "3"},
            {"short_video_interaction", "短视频插屏", "4"},
            {"ad_video_dialog_new", "激励视频", "5"},
    };
    /** The style ids the ad loaders look for (style_id == "..."). */
    private static final String[] AD_STYLES = {"1", "2", "3", "5", "6", "7", "8", "10", "11", "18", "19",
            "20", "24", "26", "32", "33", "34", "35", "36"};

    final Gson gson = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    final SecureRandom random = new SecureRandom();
    /** Salt of this run's tokens: a token from an earlier run is unknown here (the 401 path). */
    private final String tokenSalt = Long.toHexString(random.nextLong());

    final Map<String, User> usersByDevice = new HashMap<>();
    final Map<String, User> usersByToken = new HashMap<>();
    private final Map<String, Integer> counts = new TreeMap<>();
    private final List<String> calls = new ArrayList<>();
    private int nextUserId = 10001;
    /** Claim signs of the tokens that getToken issued and no claim spent yet, with their user. */
    private final Map<String, User> claimSigns = new HashMap<>();
    /** GET handlers tried in order before the plain image; each answers or returns false. */
    private final List<Page> pages = new ArrayList<>();
    /** POST handlers for bodies that are not JSON (multipart uploads), tried before the dispatcher. */
    private final List<Page> uploads = new ArrayList<>();

    /** One user of the app, made at the first login of a device. */
    static final class User {
        int id;
        String deviceId;
        String token;
        String appId;
        String registerTime;
        long coins;
        long balanceCents;
        boolean realName;
        /** The bound WeChat (bindWxCode): openid "" while none, its union id, name and picture. */
        String openid = "";
        String unionId = "";
        String wechatName;
        String wechatHead;
        User parent;
        boolean hasWithdrawn;
        final Set<String> reportedDeviceIds = new TreeSet<>();
        final Set<LocalDate> activeDays = new TreeSet<>();
        final Set<LocalDate> signDays = new TreeSet<>();
        /** Every change of coins or balance, oldest first. */
        final List<Entry> ledger = new ArrayList<>();
        /** Per-day counters (caps), keyed by date and what was counted. */
        final Map<String, Integer> daily = new HashMap<>();
    }

    /** One change of a user's coins or balance (cents), with its time and reason. */
    static final class Entry {
        final String time = now();
        final long coins;
        final long cents;
        final String reason;

        Entry(long coins, long cents, String reason) {
            this.coins = coins;
            this.cents = cents;
            this.reason = reason;
        }
    }

    /** A GET handler: serves the request and returns true, or returns false to let the next one try. */
    interface Page {
        boolean serve(HttpExchange ex, String host, String path) throws IOException;
    }

    /** One parsed call. */
    static final class Call {
        String endpoint;
        JsonObject envelope;
        JsonObject busParam;
        String appId;
        String token;
        User user;
        /** A trailing number segment of the path (wechatPay/{id}), else null. */
        String pathId;
    }

    /** Thrown by a handler to answer with an error envelope. */
    static final class Failure extends Exception {
        final int code;

        Failure(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /** An answer that is the whole body (a page the app reads without the RespDTO envelope), code and msg among its fields. */
    static final class Whole extends LinkedHashMap<String, Object> {
    }

    interface Endpoint {
        Object answer(Call call) throws Failure;
    }

    private final Map<String, Endpoint> endpoints = new HashMap<>();

    Api() {
        // AppApi (https://api.backend.example/...)
        route(this::navigation, "config/app");
        route(this::wechatSecret, "wechatAppId");
        route(this::visitorLogin, "login");
        route(this::updateVersion, "appUpdate/V2");
        route(c -> count(c, "appUpdate/V2/upload", 1), "appUpdate/V2/upload");
        // CommonService and RepositoryApi (relative to http://api.example)
        route(this::loginByAndroidId, "loginByAndroidId");
        route(this::adConfig, "adConfig");
        route(this::adConfig2, "adConfig2");
        route(this::adGromoreConfig, "adGromoreConfig");
        route(this::qqConfig, "qqConfig");
        route(this::otherConfig, "otherConfig");
        // RepositoryApi calls of MainActivity's start
        route(this::mainUpdateVersion, "getUpdateVersion");
        route(this::reportDeviceId, "reportDeviceId");
        // the start's gates and prompts: real name, invite code, withdraw nudges
        route(this::realName, "realNameForMarket");
        route(this::userBaseInfo, "getUserBaseInfo");
        route(this::inviterInfo, "acquireInfoByInvitationCode");
        route(this::bindInviteCode, "bindInviteCode");
        route(this::bindInviteCode, "uploadInviteCode");
        route(this::showWithdrawWindow, "showWithdrawWindow");
        route(this::index, "getIndexV4");
        // ReportApi's calls
        route(c -> count(needUser(c), "reprotAppOpen", intParam(c, "count", 1)), "reprotAppOpen");
        route(c -> countAd(needUser(c), "reprotAdRequest"), "reprotAdRequest");
        route(c -> countAd(needUser(c), "reprotAdComplete"), "reprotAdComplete");
        route(c -> count(needUser(c), "reportWithdrawAdGromoreComplete", 1), "reportWithdrawAdGromoreComplete");
        route(c -> count(c, "uploadFail:" + strParam(c, "reason", ""), 1), "uploadFail");
        route(c -> count(c, "reportAction:" + strParam(c, "action", ""), 1), "reportAction");
        // the reward claims' one-time token
        route(this::claimToken, "getToken");
        route(this::welfareAward, "getWelfareAdAward");
        new ThirdPartyApi(this);
        new CoinsApi(this);
        new AccountApi(this);
        new PhotoScanApi(this);
        new CrowdsourcingApi(this);
        new QuizApi(this);
    }

    /** Adds a GET handler (tried in the order added, before the plain image). */
    void page(Page p) {
        pages.add(p);
    }

    /** Adds a POST handler for a body that is not JSON; it answers and returns true, or returns false. */
    void upload(Page p) {
        uploads.add(p);
    }

    /** Registers an endpoint under its path; matching ignores case, slashes and the host. */
    void route(Endpoint e, String path) {
        endpoints.put(key(path), e);
    }

    private static String key(String path) {
        return path.toLowerCase(Locale.ROOT).replaceAll("[^a-z0-9]", "");
    }

    synchronized Map<String, Integer> counts() {
        return new TreeMap<>(counts);
    }

    synchronized List<String> calls() {
        return new ArrayList<>(calls);
    }

    // --- HTTP ---------------------------------------------------------------------------------

    @Override
    public void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if ("GET".equalsIgnoreCase(ex.getRequestMethod())) {
                String host = firstNonEmpty(ex.getRequestHeaders().getFirst("Host"), "").replaceFirst(":\\d+$", "");
                for (Page p : pages) if (p.serve(ex, host, path)) return;
                serveImage(ex, path);
                return;
            }
            for (Page p : uploads) if (p.serve(ex, ex.getRequestHeaders().getFirst("Host"), path)) return;
            byte[] raw = readBody(ex.getRequestBody());
            String body = new String(raw, StandardCharsets.UTF_8);
            String endpoint = path.startsWith("/") ? path.substring(1) : path;
            Object reply;
            synchronized (this) {
                calls.add(endpoint);
                reply = dispatch(ex, endpoint, body);
            }
            if (Boolean.getBoolean("backend.log")) {
                System.out.println("backend: " + ex.getRequestHeaders().getFirst("Host") + "/" + endpoint
                        + " " + body + " -> " + gson.toJson(reply));
            }
            send(ex, 200, "application/json; charset=utf-8", gson.toJson(reply).getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 200, "application/json; charset=utf-8",
                    gson.toJson(envelope(500, "服务器错误: " + e, null)).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private Object dispatch(HttpExchange ex, String endpoint, String body) {
        Endpoint e = endpoints.get(key(endpoint));
        Call call = new Call();
        if (e == null && endpoint.matches(".*/\\d+")) { // an id in the path: wechatPay/{id}
            call.pathId = endpoint.substring(endpoint.lastIndexOf('/') + 1);
            e = endpoints.get(key(endpoint.substring(0, endpoint.lastIndexOf('/'))));
        }
        if (e == null) return envelope(NOT_FOUND, "没有这个接口: " + endpoint, null);
        call.endpoint = endpoint;
        try {
            checkSign(ex.getRequestHeaders().getFirst("sign"), body);
            JsonElement parsed = body.trim().isEmpty() ? new JsonObject() : JsonParser.parseString(body);
            if (parsed.isJsonNull()) parsed = new JsonObject(); // the crowdsourcing calls send "null" when they have no body
            if (!parsed.isJsonObject()) throw new Failure(BAD_REQUEST, "请求体不是 JSON 对象");
            call.envelope = parsed.getAsJsonObject();
            JsonElement bus = call.envelope.get("BusParam");
            // the crowdsourcing calls (getParamsZb) send the bare business JSON, with no envelope
            boolean bare = bus == null && !call.envelope.has("AppName");
            call.busParam = bare ? call.envelope : bus != null && bus.isJsonObject() ? bus.getAsJsonObject() : new JsonObject();
            call.appId = firstNonEmpty(ex.getRequestHeaders().getFirst("appid"), str(call.busParam, "app_id"), "0");
            call.token = firstNonEmpty(ex.getRequestHeaders().getFirst("Authorization"), str(call.envelope, "AuthToken"), " ").trim();
            if (call.token.startsWith("Bearer ")) call.token = call.token.substring(7);
            call.user = usersByToken.get(call.token);
            if (call.user != null) call.user.activeDays.add(LocalDate.now());
            Object answer = e.answer(call);
            return answer instanceof Whole ? answer : envelope(SUCCESS, "success", answer);
        } catch (Failure f) {
            return envelope(f.code, f.getMessage(), null);
        } catch (com.google.gson.JsonParseException | IllegalStateException | NumberFormatException bad) {
            return envelope(BAD_REQUEST, "请求格式错误: " + bad.getMessage(), null);
        }
    }

    /** The app signs every call with MD5(body + body.length()); {@code -Dbackend.checkSign=false} skips it. */
    private static void checkSign(String sign, String body) throws Failure {
        if ("false".equals(System.getProperty("backend.checkSign"))) return;
        String expected = md5(body + body.length());
        if (sign == null || !expected.equalsIgnoreCase(sign.trim())) {
            throw new Failure(BAD_REQUEST, "签名错误");
        }
    }

    static Map<String, Object> envelope(int code, String msg, Object data) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", code);
        m.put("msg", msg);
        m.put("data", data);
        return m;
    }

    static Map<String, Object> busData(Object value) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("busData", value);
        return m;
    }

    // --- start chain --------------------------------------------------------------------------

    /**
     * config/app → BusDataDTO&lt;NavigationData&gt;: the tab list and flags from the data file
     * ({@code -Dbackend.navigation=<path>} or the built-in backend/navigation.json). Tabs whose
     * status is 0 are switched off and left out.
     */
    private Object navigation(Call c) throws Failure {
        JsonObject nav;
        try {
            nav = dataFile(NAVIGATION_RESOURCE, "backend.navigation").getAsJsonObject();
        } catch (RuntimeException e) {
            throw new Failure(500, "导航配置读取失败: " + e.getMessage());
        }
        JsonArray view = new JsonArray();
        JsonArray all = nav.has("view") ? nav.getAsJsonArray("view") : new JsonArray();
        for (JsonElement item : all) {
            JsonObject o = item.getAsJsonObject();
            if (o.has("status") && o.get("status").getAsInt() == 0) continue;
            view.add(o);
        }
        nav.add("view", view);
        nav.remove("_comment");
        // flags a swapped file leaves out get the plain defaults (all features off)
        for (String flag : new String[]{"open_create_task", "withdrawalType"}) {
            if (!nav.has(flag)) nav.addProperty(flag, 0);
        }
        for (String flag : new String[]{"fudai", "invite", "real_name"}) {
            if (!nav.has(flag)) nav.addProperty(flag, false);
        }
        // first_open names a tab id; if that tab is not in the list the first tab opens.
        int firstOpen = nav.has("first_open") ? nav.get("first_open").getAsInt() : 0;
        boolean found = false;
        for (JsonElement item : view) found |= item.getAsJsonObject().get("id").getAsInt() == firstOpen;
        if (!found && view.size() > 0) nav.addProperty("first_open", view.get(0).getAsJsonObject().get("id").getAsInt());
        return busData(nav);
    }

    /**
     * A JSON data file of the stand-in: the file that the system property {@code setting} names
     * (when one is given and set), else the resource; a missing or malformed file is an unchecked
     * failure.
     */
    static JsonElement dataFile(String resource, String setting) {
        String file = setting == null ? null : System.getProperty(setting);
        boolean swapped = file != null && !file.isEmpty();
        try (InputStream in = swapped ? Files.newInputStream(Paths.get(file)) : Api.class.getResourceAsStream(resource)) {
            if (in == null) throw new IllegalStateException(resource + " missing");
            return JsonParser.parseString(new String(readBody(in), StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
    }

    /** Page {@code page} (from 1) of {@code size} rows of a list, as the paged beans read it: {busData, total, hasNext}. */
    static Map<String, Object> paged(List<?> all, int page, int size) {
        int from = Math.min(all.size(), (Math.max(1, page) - 1) * size);
        int to = Math.min(all.size(), from + size);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("busData", new ArrayList<>(all.subList(from, to)));
        m.put("total", all.size());
        m.put("hasNext", to < all.size());
        return m;
    }

    /** wechatAppId → WechatSecretData {busData:{wechat_app_id, wechat_secret}}, per package. */
    private Object wechatSecret(Call c) {
        String pkg = firstNonEmpty(str(c.envelope, "PackageName"), str(c.envelope, "AppName"), "app");
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("wechat_app_id", "wx" + md5("wechat-app:" + pkg).substring(0, 16));
        m.put("wechat_secret", md5("wechat-secret:" + pkg));
        return busData(m);
    }

    /** login (visitor) → BusDataDTO&lt;LoginData&gt; for BusParam.device_ids {utdid, android_id, oaid}. */
    private Object visitorLogin(Call c) throws Failure {
        JsonObject ids = c.busParam.has("device_ids") && c.busParam.get("device_ids").isJsonObject()
                ? c.busParam.getAsJsonObject("device_ids") : new JsonObject();
        String device = firstNonEmpty(str(ids, "oaid"), str(ids, "android_id"), str(ids, "utdid"),
                str(c.envelope, "DeviceNo"));
        User u = login(c, device);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("expires_in", TOKEN_LIFETIME_SECONDS);
        m.put("info", info(u));
        m.put("token", u.token);
        return busData(m);
    }

    /** loginByAndroidId → LoginByAndroidIdData {busData:{expires_in, info, pass, old_wechat, token}}. */
    private Object loginByAndroidId(Call c) throws Failure {
        User u = login(c, firstNonEmpty(str(c.busParam, "android_id"), str(c.envelope, "DeviceNo")));
        Map<String, Object> wechat = new LinkedHashMap<>();
        wechat.put("headimgurl", "");
        wechat.put("nickname", "");
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("expires_in", TOKEN_LIFETIME_SECONDS);
        m.put("info", info(u));
        m.put("pass", u.realName);
        m.put("old_wechat", wechat);
        m.put("token", u.token);
        return busData(m);
    }

    /** The user of a device (made at its first login); the token comes from the device id. */
    private User login(Call c, String deviceId) throws Failure {
        if (deviceId == null || deviceId.isEmpty()) throw new Failure(BAD_REQUEST, "缺少设备号");
        User u = usersByDevice.get(deviceId);
        if (u == null) {
            u = new User();
            u.id = nextUserId++;
            u.deviceId = deviceId;
            u.appId = c.appId;
            u.token = md5(tokenSalt + ":" + deviceId) + Integer.toHexString(u.id);
            u.registerTime = now();
            usersByDevice.put(deviceId, u);
            usersByToken.put(u.token, u);
            bump("login:new", 1);
        }
        u.activeDays.add(LocalDate.now());
        bump("login", 1);
        return u;
    }

    Map<String, Object> info(User u) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("active_days", u.activeDays.size());
        m.put("app_id", asNumber(u.appId));
        m.put("balance", yuan(u.balanceCents));
        m.put("coin_balance", String.valueOf(u.coins));
        m.put("headimgurl", u.wechatHead != null ? u.wechatHead : "http://images.example/avatar/" + colorOf(u.deviceId) + "/" + u.id + ".png");
        m.put("id", u.id);
        m.put("invitation_balance", "0.00");
        m.put("invitation_withdraw", "0.00");
        m.put("is_lock", 0);
        m.put("nickname", u.wechatName != null ? u.wechatName : "用户" + u.id);
        m.put("openid", u.openid);
        m.put("register_time", u.registerTime);
        m.put("status", 1);
        m.put("withdrawal_coupon_balance", "0.00");
        m.put("withdrawal_coupon_total", "0.00");
        return m;
    }

    /**
     * appUpdate/V2 → BusDataDTO&lt;UpdateVersion2Data&gt; {busData:{version_info, download,
     * ip_limit}}: the latest version ({@code backend.latestVersion}, default 1) against the caller's
     * AppVer; download is true when the caller is older. ip_limit ("skin" mode) is
     * {@code backend.ipLimit}, default false.
     */
    private Object updateVersion(Call c) {
        Map<String, Object> v = latestVersion(c);
        v.put("img", "");
        v.put("show_return", 1);
        v.put("status_detail", "已发布");
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("version_info", v);
        m.put("download", intOf(c.envelope, "AppVer", 0) < (Integer) v.get("version_number"));
        m.put("ip_limit", Boolean.getBoolean("backend.ipLimit"));
        return busData(m);
    }

    /**
     * getUpdateVersion (MainActivity) → UpdateVersionData {busData:{apk_url, app_id, content,
     * created_at, id, status, update_type, updated_at, version, version_number}}; the app compares
     * version_number with its own.
     */
    private Object mainUpdateVersion(Call c) {
        return busData(latestVersion(c));
    }

    private Map<String, Object> latestVersion(Call c) {
        int latest = Integer.getInteger("backend.latestVersion", 1);
        int appVer = intOf(c.envelope, "AppVer", 0);
        String name = System.getProperty("backend.latestVersionName", "1.0." + (latest - 1));
        Map<String, Object> v = new LinkedHashMap<>();
        v.put("id", latest);
        v.put("app_id", asNumber(c.appId));
        v.put("version", name);
        v.put("version_number", latest);
        v.put("update_type", Integer.getInteger("backend.updateType", 1));
        v.put("status", 1);
        v.put("content", appVer < latest ? "新版本 " + name + "（当前版本号 " + appVer + "）" : "已是最新版本");
        v.put("apk_url", "apk/" + firstNonEmpty(str(c.envelope, "PackageName"), "app") + "_" + latest + ".apk");
        v.put("created_at", "2024-01-01 00:00:00");
        v.put("updated_at", "2024-01-01 00:00:00");
        return v;
    }

    /** reportDeviceId (MainActivity) BusParam {device_id, type}: kept on the user and counted. */
    private Object reportDeviceId(Call c) throws Failure {
        needUser(c);
        String device = strParam(c, "device_id", "");
        if (!device.isEmpty()) c.user.reportedDeviceIds.add(device);
        return count(c, "reportDeviceId:type" + intParam(c, "type", 0), 1);
    }

    /**
     * realNameForMarket BusParam {real_name, id_code}: a name and an 18-character ID number with its
     * check digit. The start asks before the login, so the caller may have no token yet.
     */
    private Object realName(Call c) throws Failure {
        String name = strParam(c, "real_name", "").trim();
        String id = strParam(c, "id_code", "").trim().toUpperCase(Locale.ROOT);
        if (name.isEmpty()) throw new Failure(BAD_REQUEST, "请输入真实姓名");
        if (!idNumberValid(id)) throw new Failure(BAD_REQUEST, "身份证号码有误");
        if (c.user != null) c.user.realName = true;
        return count(c, "realNameForMarket", 1);
    }

    /** GB 11643: weights 2^(17-i) mod 11 over the first 17 digits give the check character. */
    static boolean idNumberValid(String id) {
        if (!id.matches("\\d{17}[0-9X]")) return false;
        int sum = 0;
        for (int i = 0; i < 17; i++) sum += (id.charAt(i) - '0') * ((1 << (17 - i)) % 11);
        return "10X98765432".charAt(sum % 11) == id.charAt(17);
    }

    /** getUserBaseInfo → UserBaseInfoRsp {busData:{...info, invite_code, can_input_invite_code, ...}}. */
    private Object userBaseInfo(Call c) throws Failure {
        User u = needUser(c).user;
        Map<String, Object> m = info(u);
        m.put("invite_code", inviteCode(u));
        m.put("can_input_invite_code", u.parent == null);
        m.put("can_input_invite_time", u.parent == null ? INVITE_WINDOW_SECONDS : 0);
        m.put("can_invite_code", u.parent == null);
        m.put("invite_days", u.activeDays.size());
        m.put("parent_id", u.parent == null ? "" : String.valueOf(u.parent.id));
        m.put("parent_name", u.parent == null ? "" : "用户" + u.parent.id);
        m.put("first_withdrawal_complete", u.hasWithdrawn);
        m.put("auth", u.realName ? 1 : 0);
        m.put("union_id", u.unionId);
        m.put("withdrawal_total", "0.00");
        m.put("today_coin", String.valueOf(todayCoins(u)));
        m.put("total_coin", String.valueOf(u.coins));
        m.put("alipay_bind", false);
        m.put("bsn", "");
        return busData(m);
    }

    /** A user's own invite code: the user id, which the personal centre shows as "邀请码". */
    static String inviteCode(User u) {
        return String.valueOf(u.id);
    }

    private User byInviteCode(String code) {
        for (User u : usersByDevice.values()) if (inviteCode(u).equalsIgnoreCase(code.trim())) return u;
        return null;
    }

    /** acquireInfoByInvitationCode BusParam {code} → {busData:{name, headimgurl, has}}. */
    private Object inviterInfo(Call c) throws Failure {
        needUser(c);
        User inviter = byInviteCode(strParam(c, "code", ""));
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("name", inviter == null ? "" : "用户" + inviter.id);
        m.put("headimgurl", inviter == null ? "" : "http://images.example/avatar/" + colorOf(inviter.deviceId) + "/" + inviter.id + ".png");
        m.put("has", inviter != null && inviter != c.user);
        return busData(m);
    }

    /**
     * bindInviteCode / uploadInviteCode BusParam {code} → InviteCodeData {busData:{amount, is_coin}}:
     * binds the caller to the inviter once; the new user's reward goes to the balance.
     */
    private Object bindInviteCode(Call c) throws Failure {
        User u = needUser(c).user;
        User inviter = byInviteCode(strParam(c, "code", ""));
        if (inviter == null) throw new Failure(BAD_REQUEST, "邀请码不存在");
        if (inviter == u) throw new Failure(BAD_REQUEST, "不能填写自己的邀请码");
        if (u.parent != null) throw new Failure(BAD_REQUEST, "已填写过邀请码");
        u.parent = inviter;
        change(u, 0, INVITE_REWARD_CENTS, "填写邀请码奖励");
        bump("bindInviteCode", 1);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("amount", yuan(INVITE_REWARD_CENTS));
        m.put("is_coin", 0);
        return busData(m);
    }

    /** showWithdrawWindow → {busData:{open}}: 1 while the user has a balance and has not withdrawn. */
    private Object showWithdrawWindow(Call c) throws Failure {
        User u = needUser(c).user;
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("open", withdrawable(u) ? 1 : 0);
        return busData(m);
    }

    private static boolean withdrawable(User u) {
        return u.balanceCents > 0 && !u.hasWithdrawn;
    }

    /** getIndexV4 → IndexV3Data: the balance, and showWithdrawal with its notice while withdrawable. */
    private Object index(Call c) throws Failure {
        User u = needUser(c).user;
        Map<String, Object> detail = new LinkedHashMap<>();
        detail.put("withdrawCan", false);
        detail.put("balanceCan", false);
        detail.put("balance", yuan(u.balanceCents));
        detail.put("amount", yuan(u.balanceCents));
        detail.put("ruleRemindString", "满" + yuan(INVITE_REWARD_CENTS) + "元即可提现");
        detail.put("amountRemindString", "您有" + yuan(u.balanceCents) + "元待提现");
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", u.id);
        m.put("openid", "");
        m.put("balance", yuan(u.balanceCents));
        m.put("has_withdraw", u.hasWithdrawn);
        m.put("order", new ArrayList<>());
        m.put("showWithdrawal", withdrawable(u));
        m.put("showMsgDetail", detail);
        m.put("showFirstGroupWithdraw", false);
        m.put("firstGroupWithdrawAmount", "0");
        m.put("withdraw", new ArrayList<>());
        return busData(m);
    }

    /** adGromoreConfig → AdGromoreConfigData {busData:[{type_id, code}]}: one slot per ad type 1-5. */
    private Object adGromoreConfig(Call c) {
        List<Object> list = new ArrayList<>();
        for (int type = 1; type <= 5; type++) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("type_id", type);
            m.put("code", slotCode(c.appId, "gromore", String.valueOf(type)));
            list.add(m);
        }
        return busData(list);
    }

    /**
     * adConfig2 → AdConfig2Data {busData:[{name, id, code, type_id, styles:[{style_id,
     * final_ad_id, final_ad_code, ads:[{id, ad_id, code, status, day, max, hour, interval}]}]}]}:
     * one entry per placement; {@code code} is the SP key the placement is read from.
     */
    private Object adConfig2(Call c) {
        List<Object> list = new ArrayList<>();
        int id = 1;
        for (String[] p : AD_PLACEMENTS) {
            List<Object> styles = new ArrayList<>();
            for (String style : AD_STYLES) {
                String code = slotCode(c.appId, p[0], style);
                Map<String, Object> ad = new LinkedHashMap<>();
                ad.put("id", String.valueOf(id * 100 + Integer.parseInt(style)));
                ad.put("ad_id", "1");
                ad.put("code", code);
                ad.put("status", "1");
                ad.putAll(limits(p[2]));
                Map<String, Object> s = new LinkedHashMap<>();
                s.put("style_id", style);
                s.put("final_ad_id", "1");
                s.put("final_ad_code", code);
                s.put("ads", Collections.singletonList(ad));
                styles.add(s);
            }
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("name", p[1]);
            m.put("id", String.valueOf(id++));
            m.put("code", p[0]);
            m.put("type_id", p[2]);
            m.put("styles", styles);
            list.add(m);
        }
        return busData(list);
    }

    /**
     * adConfig (the older form) → AdConfigData {busData:[{name, id, code, type_id, final_ad_id,
     * final_ad_code, ads:[{id, ad_id, position_id, code, limit:{day, max, ad_id, hour, name,
     * status, interval}}]}]}.
     */
    private Object adConfig(Call c) {
        List<Object> list = new ArrayList<>();
        int id = 1;
        for (String[] p : AD_PLACEMENTS) {
            String code = slotCode(c.appId, p[0], "0");
            Map<String, Object> limit = new LinkedHashMap<>(limits(p[2]));
            limit.put("ad_id", "1");
            limit.put("name", p[1]);
            limit.put("status", "1");
            Map<String, Object> ad = new LinkedHashMap<>();
            ad.put("id", String.valueOf(id));
            ad.put("ad_id", "1");
            ad.put("position_id", p[0]);
            ad.put("code", code);
            ad.put("limit", limit);
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("name", p[1]);
            m.put("id", String.valueOf(id++));
            m.put("code", p[0]);
            m.put("type_id", p[2]);
            m.put("final_ad_id", "1");
            m.put("ads", Collections.singletonList(ad));
            m.put("final_ad_code", code);
            list.add(m);
        }
        return busData(list);
    }

    /** Daily/overall/hourly caps and seconds between shows, by ad type (reward videos are scarcer). */
    private static Map<String, Object> limits(String type) {
        boolean video = "5".equals(type) || "4".equals(type);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("day", video ? 30 : 100);
        m.put("max", video ? 300 : 1000);
        m.put("hour", video ? 10 : 30);
        m.put("interval", video ? 30 : 5);
        return m;
    }

    /** qqConfig → QQConfigData {busData:{about_qq, about_qq_group, first_qq, wechat_account, ...}} for BusParam.app_id. */
    private Object qqConfig(Call c) {
        String appId = firstNonEmpty(str(c.busParam, "app_id"), c.appId);
        long n = Long.parseLong(md5("qq:" + appId).substring(0, 7), 16);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("about_qq", String.valueOf(100000000L + n % 900000000L));
        m.put("about_qq_group", String.valueOf(600000000L + (n / 7) % 300000000L));
        m.put("first_qq", 1);
        m.put("wechat_account", "kefu_" + appId);
        m.put("wechat_qr_code", "http://images.example/qr/" + colorOf("wx" + appId) + "/wechat_" + appId + ".png");
        m.put("login_wechat_qr_code", "http://images.example/qr/" + colorOf("lwx" + appId) + "/login_" + appId + ".png");
        m.put("qq_img", "http://images.example/qr/" + colorOf("qq" + appId) + "/qq_" + appId + ".png");
        return busData(m);
    }

    /** otherConfig → OtherConfigData {busData:{browse_coin_status, guangdiantong:{app_id, ad_id}, video_path}}. */
    private Object otherConfig(Call c) {
        Map<String, Object> gdt = new LinkedHashMap<>();
        gdt.put("app_id", String.valueOf(1100000000L + asNumber(c.appId).longValue()));
        gdt.put("ad_id", slotCode(c.appId, "gdt", "0"));
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("browse_coin_status", 1);
        m.put("guangdiantong", gdt);
        m.put("video_path", "http://media.example/course/" + c.appId + ".mp4");
        return busData(m);
    }

    // --- coins, caps and the reward claims' token -----------------------------------------------

    /** Changes a user's coins and balance (cents) and writes the change to the user's ledger. */
    static void change(User u, long coins, long cents, String reason) {
        u.coins += coins;
        u.balanceCents += cents;
        u.ledger.add(new Entry(coins, cents, reason));
    }

    /** Coins earned today (the positive coin changes of today's ledger). */
    static long todayCoins(User u) {
        String today = LocalDate.now().toString();
        long sum = 0;
        for (Entry e : u.ledger) if (e.coins > 0 && e.time.startsWith(today)) sum += e.coins;
        return sum;
    }

    /** How many times {@code what} was counted for the user today. */
    static int today(User u, String what) {
        Integer n = u.daily.get(LocalDate.now() + ":" + what);
        return n == null ? 0 : n;
    }

    /** Counts {@code what} once more for the user today and gives the new count. */
    static int bumpToday(User u, String what) {
        int n = today(u, what) + 1;
        u.daily.put(LocalDate.now() + ":" + what, n);
        return n;
    }

    /** getToken (no BusParam) → SkinTokenData {busData:{token}}: a new one-time token for the next claim. */
    private Object claimToken(Call c) throws Failure {
        User u = needUser(c).user;
        byte[] b = new byte[16];
        random.nextBytes(b);
        StringBuilder token = new StringBuilder();
        for (byte x : b) token.append(String.format("%02x", x & 0xff));
        claimSigns.put(claimSign(token.toString()), u);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("token", token.toString());
        return busData(m);
    }

    /** The client's derivation: SHA-256 of the token, chars 10..40, SHA-256 of that, chars 10..50. */
    static String claimSign(String token) {
        return sha256(sha256(token).substring(10, 40)).substring(10, 50);
    }

    /**
     * Spends the one-time token whose derived sign the claim carries in BusParam {@code sign}; a
     * missing, wrong, spent or another user's token is refused.
     */
    void spendClaim(Call c) throws Failure {
        User u = needUser(c).user;
        String sign = strParam(c, "sign", "");
        if (claimSigns.get(sign) != u) throw new Failure(BAD_REQUEST, "领取凭证无效，请重试");
        claimSigns.remove(sign);
    }

    /**
     * getWelfareAdAward BusParam {typeId, adId, extra_id, sign, is_all, from} → WelfareResultInfoData
     * {busData:{coin_status, coin, ...}}: a claim after a reward video, through the one-time token;
     * coin_status 0 paid, -1 an unknown welfare type, -3 today's cap reached.
     */
    private Object welfareAward(Call c) throws Failure {
        spendClaim(c);
        User u = c.user;
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("rewards", new ArrayList<>());
        m.put("coin_extra", "0");
        m.put("extraId", strParam(c, "extra_id", ""));
        int status;
        if (!"1".equals(strParam(c, "typeId", ""))) {
            status = -1;
        } else if (today(u, "welfare") >= WELFARE_DAILY_CAP) {
            status = -3;
        } else {
            bumpToday(u, "welfare");
            change(u, WELFARE_COINS, 0, "福利奖励");
            status = 0;
        }
        m.put("coin_status", status);
        m.put("coin", status == 0 ? String.valueOf(WELFARE_COINS) : "0");
        return busData(m);
    }

    /**
     * Writes a message that a telecom or mail service would deliver (SMS codes, e-mails) to the
     * outbox folder ({@code -Dbackend.outbox}, else {@code backend-outbox} in the temp dir), one file a
     * message, and gives its path.
     */
    static java.nio.file.Path outbox(String name, byte[] content) throws IOException {
        java.nio.file.Path dir = Paths.get(System.getProperty("backend.outbox",
                Paths.get(System.getProperty("java.io.tmpdir"), "backend-outbox").toString()));
        Files.createDirectories(dir);
        java.nio.file.Path f = dir.resolve(System.currentTimeMillis() + "-" + name);
        Files.write(f, content);
        return f;
    }

    // --- reports (counted) ------------------------------------------------------------------

    Call needUser(Call c) throws Failure {
        if (c.user == null) throw new Failure(UNAUTHORIZED, "登录已失效，请重新登录");
        return c;
    }

    Object count(Call c, String what, int n) {
        int total = bump(what, n);
        if (c.user != null) bump(what + "@" + c.user.id, n);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("count", total);
        return busData(m);
    }

    /** reprotAdRequest / reprotAdComplete: BusParam {ad_id, count}, counted per ad id. */
    private Object countAd(Call c, String what) throws Failure {
        String adId = str(c.busParam, "ad_id");
        if (adId == null || adId.isEmpty()) throw new Failure(BAD_REQUEST, "缺少 ad_id");
        return count(c, what + ":" + adId, intParam(c, "count", 1));
    }

    int bump(String what, int n) {
        Integer old = counts.get(what);
        int now = (old == null ? 0 : old) + n;
        counts.put(what, now);
        return now;
    }

    // --- images -------------------------------------------------------------------------------

    /**
     * GET *.png / *.jpg on any host: a plain 96x96 round mark in the colour named by a six-hex-digit
     * path segment (else a colour from the path), so tab icons, avatars and QR codes show something.
     */
    private void serveImage(HttpExchange ex, String path) throws IOException {
        String lower = path.toLowerCase(Locale.ROOT);
        boolean png = lower.endsWith(".png");
        if (!png && !lower.endsWith(".jpg") && !lower.endsWith(".jpeg")) {
            send(ex, 404, "text/plain; charset=utf-8", ("not found: " + path).getBytes(StandardCharsets.UTF_8));
            return;
        }
        String hex = null;
        for (String seg : URLDecoder.decode(path, "UTF-8").split("/")) {
            if (seg.matches("[0-9a-fA-F]{6}")) hex = seg;
        }
        Color color = new Color(Integer.parseInt(hex != null ? hex : colorOf(path), 16));
        int size = 96;
        BufferedImage img = new BufferedImage(size, size, png ? BufferedImage.TYPE_INT_ARGB : BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        if (!png) {
            g.setColor(Color.WHITE);
            g.fillRect(0, 0, size, size);
        }
        g.setColor(color);
        g.fillOval(8, 8, size - 16, size - 16);
        g.setColor(Color.WHITE);
        g.fillOval(size / 2 - 12, size / 2 - 12, 24, 24);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, png ? "png" : "jpg", out);
        send(ex, 200, png ? "image/png" : "image/jpeg", out.toByteArray());
    }

    // --- helpers ------------------------------------------------------------------------------

    static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream o = ex.getResponseBody()) {
            o.write(bytes);
        }
    }

    static byte[] readBody(InputStream in) throws IOException {
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) bo.write(buf, 0, n);
        return bo.toByteArray();
    }

    static String str(JsonObject o, String name) {
        JsonElement e = o == null ? null : o.get(name);
        return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static int intOf(JsonObject o, String name, int def) {
        String s = str(o, name);
        try {
            return s == null ? def : (int) Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return def;
        }
    }

    static int intParam(Call c, String name, int def) {
        return Math.max(0, intOf(c.busParam, name, def));
    }

    static String strParam(Call c, String name, String def) {
        return firstNonEmpty(str(c.busParam, name), def);
    }

    static String firstNonEmpty(String... values) {
        for (String v : values) if (v != null && !v.isEmpty()) return v;
        return null;
    }

    /** The app id as the number the app's beans expect (0 when it is not numeric). */
    static Long asNumber(String s) {
        try {
            return Long.parseLong(s == null ? "" : s.trim());
        } catch (NumberFormatException e) {
            return 0L;
        }
    }

    /** A CSJ-like nine-digit slot code, fixed for the app, placement and style. */
    private static String slotCode(String appId, String placement, String style) {
        long n = Long.parseLong(md5(appId + "/" + placement + "/" + style).substring(0, 8), 16);
        return String.valueOf(900000000L + n % 100000000L);
    }

    static String colorOf(String s) {
        return md5(s).substring(0, 6);
    }

    static String yuan(long cents) {
        return String.format(Locale.ROOT, "%d.%02d", cents / 100, cents % 100);
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date());
    }

    static String md5(String s) {
        return digest("MD5", s);
    }

    static String sha256(String s) {
        return digest("SHA-256", s);
    }

    private static String digest(String algorithm, String s) {
        try {
            byte[] d = MessageDigest.getInstance(algorithm).digest(s.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : d) sb.append(String.format("%02x", b & 0xff));
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}

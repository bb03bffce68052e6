package backend;

import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * The personal centre's part of the backend stand-in (the app's server can't be had): the centre's
 * banner and grid ({@code config/userCenter}, from {@code backend/userCenter.json} or
 * {@code -Dbackend.userCenter=PATH}), the coin and balance records paged from the user's ledger,
 * the coin exchange, the WeChat binding, deleting the account, the real name with an SMS code (the
 * code goes to {@link Api#outbox}), and the GET pages: the agreement and policy pages and the APK
 * that the update dialog downloads.
 */
final class AccountApi {

    /** Coins a yuan (the exchange moves whole cents: 100 coins a cent). */
    static final int EXCHANGE_RATE = 10000;
    private static final String EXCHANGE = "金币兑换";
    private static final long SMS_LIFETIME_MS = 5 * 60 * 1000;
    /** The new user's cash that a passed real name books for the next day. */
    private static final long TOMORROW_CASH_CENTS = 100;
    private static final String USER_CENTER_RESOURCE = "/backend/userCenter.json";
    private static final Pattern WEB_PAGE = Pattern.compile("/(au|userAgreement|privacyPolicy|list/(\\d+)|qingdan/(\\d+))/?");
    private static final Pattern APK = Pattern.compile("/apk/([A-Za-z0-9._]+)_(\\d+)\\.apk");

    private final Api api;
    /** SMS codes by phone: the code and when it stops being valid. */
    private final Map<String, String[]> smsCodes = new HashMap<>();
    private final Set<Integer> tomorrowCashBooked = new HashSet<>();

    AccountApi(Api api) {
        this.api = api;
        api.route(this::userCenter, "config/userCenter");
        api.route(c -> records(c, false), "balanceDetail");
        api.route(c -> records(c, true), "coinDetail");
        api.route(this::exchangeHistory, "coinExchangeHistory");
        api.route(this::exchange, "coinExchange");
        api.route(this::bindWechat, "bindWxCode");
        api.route(this::logout, "logout");
        api.route(this::sendSms, "jmSendSms");
        api.route(this::realName, "jmRealName");
        api.route(this::tomorrowCash, "createTomorrowCash");
        api.page(this::webPage);
        api.page(this::apk);
    }

    /** config/userCenter → {busData: UserCenterConfigData {banner, enter:{common, game}}} from the data file. */
    private Object userCenter(Api.Call c) throws Api.Failure {
        api.needUser(c);
        try {
            com.google.gson.JsonObject config = Api.dataFile(USER_CENTER_RESOURCE, "backend.userCenter").getAsJsonObject();
            config.remove("_comment");
            return Api.busData(config);
        } catch (RuntimeException e) {
            throw new Api.Failure(500, "个人中心配置读取失败: " + e.getMessage());
        }
    }

    /**
     * balanceDetail / coinDetail BusParam {pageNum, pageSize} → IncomeRecordListData {busData:[{id,
     * amount, created_at, reason, is_withdrawal}], total, hasNext}: the ledger's changes of the
     * balance (or of the coins), newest first.
     */
    private Object records(Api.Call c, boolean coins) throws Api.Failure {
        Api.User u = api.needUser(c).user;
        List<Map<String, Object>> all = new ArrayList<>();
        for (int i = 0; i < u.ledger.size(); i++) {
            Api.Entry e = u.ledger.get(i);
            long n = coins ? e.coins : e.cents;
            if (n == 0) continue;
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("id", i + 1);
            m.put("amount", (n > 0 ? "+" : "-") + (coins ? String.valueOf(Math.abs(n)) : Api.yuan(Math.abs(n))));
            m.put("created_at", e.time);
            m.put("reason", e.reason);
            m.put("is_withdrawal", n < 0);
            all.add(m);
        }
        Collections.reverse(all);
        return Api.paged(all, Api.intParam(c, "pageNum", 1), Math.max(1, Api.intParam(c, "pageSize", 15)));
    }

    /** coinExchangeHistory → {busData:{history:[{amount, created_at}], coin_balance, exchangeRate}}. */
    private Object exchangeHistory(Api.Call c) throws Api.Failure {
        Api.User u = api.needUser(c).user;
        List<Object> history = new ArrayList<>();
        for (Api.Entry e : u.ledger) {
            if (!EXCHANGE.equals(e.reason)) continue;
            Map<String, Object> h = new LinkedHashMap<>();
            h.put("amount", Api.yuan(e.cents));
            h.put("created_at", e.time);
            history.add(0, h);
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("history", history);
        m.put("coin_balance", String.valueOf(u.coins));
        m.put("exchangeRate", EXCHANGE_RATE);
        return Api.busData(m);
    }

    /** coinExchange BusParam {coin_count} → ExchangeCoinsData {busData:{amount}}: whole cents of the coins go to the balance. */
    private Object exchange(Api.Call c) throws Api.Failure {
        Api.User u = api.needUser(c).user;
        int count = Api.intOf(c.busParam, "coin_count", 0);
        long cents = (long) count * 100 / EXCHANGE_RATE;
        if (count <= 0 || cents == 0) throw new Api.Failure(Api.BAD_REQUEST, "兑换数量不足");
        if (count > u.coins) throw new Api.Failure(Api.BAD_REQUEST, "金币不足");
        Api.change(u, -cents * EXCHANGE_RATE / 100, cents, EXCHANGE);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("amount", cents / 100.0);
        return Api.busData(m);
    }

    /**
     * bindWxCode BusParam {openid, nickname, headimgurl, sex, union_id} → {busData:{reload}}: keeps
     * the WeChat profile on the user; a WeChat bound to another user is refused.
     */
    private Object bindWechat(Api.Call c) throws Api.Failure {
        Api.User u = api.needUser(c).user;
        String openid = Api.strParam(c, "openid", "");
        if (openid.isEmpty()) throw new Api.Failure(Api.BAD_REQUEST, "微信授权失败");
        for (Api.User other : api.usersByDevice.values()) {
            if (other != u && openid.equals(other.openid)) throw new Api.Failure(Api.BAD_REQUEST, "该微信已绑定其他账号");
        }
        u.openid = openid;
        u.unionId = Api.strParam(c, "union_id", "");
        u.wechatName = Api.strParam(c, "nickname", null);
        u.wechatHead = Api.strParam(c, "headimgurl", null);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("reload", false);
        return Api.busData(m);
    }

    /** logout → UserBaseInfoRsp of the removed user: the user and its token are gone; the device's next login makes a new user. */
    private Object logout(Api.Call c) throws Api.Failure {
        Api.User u = api.needUser(c).user;
        api.usersByDevice.remove(u.deviceId);
        api.usersByToken.remove(u.token);
        return Api.busData(api.info(u));
    }

    /** jmSendSms BusParam {phone, id_code}: a six-digit code for the phone, valid five minutes, to the outbox. */
    private Object sendSms(Api.Call c) throws Api.Failure {
        api.needUser(c);
        String phone = Api.strParam(c, "phone", "");
        if (!phone.matches("1\\d{10}")) throw new Api.Failure(Api.BAD_REQUEST, "手机号码有误");
        String code = String.format("%06d", api.random.nextInt(1000000));
        smsCodes.put(phone, new String[]{code, String.valueOf(System.currentTimeMillis() + SMS_LIFETIME_MS)});
        try {
            Api.outbox("sms-" + phone + ".txt", ("To " + phone + ": 您的验证码是 " + code + "，5分钟内有效。")
                    .getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new Api.Failure(500, "短信发送失败");
        }
        return Api.busData(null);
    }

    /**
     * jmRealName BusParam {phone, id_code, real_name, code}: the phone's unexpired code (spent once)
     * and a valid ID number mark the user as real-named.
     */
    private Object realName(Api.Call c) throws Api.Failure {
        Api.User u = api.needUser(c).user;
        String phone = Api.strParam(c, "phone", "");
        String[] sent = smsCodes.get(phone);
        if (sent == null || !sent[0].equals(Api.strParam(c, "code", "").trim())) {
            throw new Api.Failure(Api.BAD_REQUEST, "验证码错误");
        }
        if (System.currentTimeMillis() > Long.parseLong(sent[1])) {
            smsCodes.remove(phone);
            throw new Api.Failure(Api.BAD_REQUEST, "验证码已过期，请重新获取");
        }
        if (Api.strParam(c, "real_name", "").trim().isEmpty()) throw new Api.Failure(Api.BAD_REQUEST, "请输入真实姓名");
        if (!Api.idNumberValid(Api.strParam(c, "id_code", "").trim().toUpperCase(java.util.Locale.ROOT))) {
            throw new Api.Failure(Api.BAD_REQUEST, "身份证号码有误");
        }
        smsCodes.remove(phone);
        u.realName = true;
        return Api.busData(null);
    }

    /** createTomorrowCash → {busData:{amount}}: once per real-named user, the new user's cash is booked to the ledger. */
    private Object tomorrowCash(Api.Call c) throws Api.Failure {
        Api.User u = api.needUser(c).user;
        if (!u.realName) throw new Api.Failure(Api.BAD_REQUEST, "请先完成实名认证");
        if (!tomorrowCashBooked.add(u.id)) throw new Api.Failure(Api.BAD_REQUEST, "已领取过新人现金");
        Api.change(u, 0, TOMORROW_CASH_CENTS, "新人现金（次日到账）");
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("amount", Api.yuan(TOMORROW_CASH_CENTS));
        return Api.busData(m);
    }

    /** GET /au, /userAgreement, /privacyPolicy, /list/{appId}, /qingdan/{appId} on any host: a plain page saying which it is. */
    private boolean webPage(HttpExchange ex, String host, String path) throws IOException {
        Matcher m = WEB_PAGE.matcher(path);
        if (!m.matches()) return false;
        String what = m.group(1);
        String title = what.equals("au") ? "关于我们" : what.equals("userAgreement") ? "用户协议"
                : what.equals("privacyPolicy") ? "隐私政策" : m.group(2) != null ? "个人信息收集清单" : "第三方信息共享清单";
        String app = m.group(2) != null ? m.group(2) : m.group(3);
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>"
                + title + "</h1><p>这是 " + host + " 的" + title + "页面" + (app != null ? "（应用 " + app + "）" : "")
                + "。</p></body></html>";
        Api.send(ex, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
        return true;
    }

    /**
     * GET /apk/{package}_{version}.apk on any host: the package of the latest version that
     * getUpdateVersion names (a zip holding its name and version); any other name is a 404.
     */
    private boolean apk(HttpExchange ex, String host, String path) throws IOException {
        Matcher m = APK.matcher(path);
        if (!m.matches()) return false;
        if (Integer.parseInt(m.group(2)) != Integer.getInteger("backend.latestVersion", 1)) {
            Api.send(ex, 404, "text/plain; charset=utf-8", ("no such version: " + path).getBytes(StandardCharsets.UTF_8));
            return true;
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("version.txt"));
            zip.write(("package=" + m.group(1) + "\nversionCode=" + m.group(2) + "\n").getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        }
        Api.send(ex, 200, "application/vnd.android.package-archive", bytes.toByteArray());
        return true;
    }
}

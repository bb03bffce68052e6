package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.math.BigDecimal;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Stand-in for the crowdsourcing (众包) part of the app's server, which can't be had: the account a
 * user of the app publishes tasks with, its balance and deposit, the orders that recharge them, the
 * promotions (top, recommend, refresh) of its tasks, phone binding, and the plain task pages of
 * tasks.example; beside it the video comments (api/Video/generalcommentinfo).
 *
 * <p>The crowdsourcing calls (RetrofitManagerZb) send bare JSON or {@code null} with the token that
 * the crowdsourcing login ({@code loginZb}, LoginZbReq) gives; the calls the app's view models
 * send through its main manager carry the app token. Both reach the same account, one per user of
 * the app. Money is kept in cents; the balance changes only through a paid order (the payment
 * service's {@code payNotify}) and the purchases below, each refused when the balances are short.
 * Tasks start from the data file {@code backend/tasks.json}; comments come from
 * {@code backend/comments.json}.
 */
final class CrowdsourcingApi {

    private static final long SMS_LIFETIME_MS = 5 * 60 * 1000L;
    private static final long SMS_INTERVAL_MS = 60 * 1000L;
    private static final int SMS_DAILY_CAP = 10;
    private static final long ORDER_LIFETIME_MS = 30 * 60 * 1000L;
    /** Yuan per hour of a top or recommend slot (the app multiplies them as whole numbers). */
    private static final int TOP_PRICE = 2;
    private static final int RECOMMEND_PRICE = 1;
    /** Free manual refreshes of a task a day. */
    private static final int FREE_REFRESHES = 1;
    private static final int[][] PLANS = {{1, 10, 100}, {2, 50, 400}, {3, 100, 700}, {4, 500, 3000}}; // id, times, cents
    private static final int[] INTERVALS = {5, 10, 30, 60, 120};
    private static final String[] RECHARGE_STEPS = {"10", "30", "50", "100", "200", "500"};
    private static final String MERCHANT_KEY = "crowdsourcing-merchant";

    private final Api api;
    private final Map<Integer, Account> byUser = new HashMap<>();
    private final Map<String, Account> byToken = new HashMap<>();
    private final Map<String, Sms> smsByPhone = new HashMap<>();
    private final Map<String, Order> ordersByNo = new HashMap<>();
    private final Map<Integer, Order> ordersById = new HashMap<>();
    private int nextOrderId = 1;

    /** A user's crowdsourcing account. */
    private static final class Account {
        Api.User user;
        String token = "";
        String phone = "";
        long balanceCents;
        long depositCents;
        long inviteCents;
        /** Refreshes bought with a plan and not used yet. */
        int freshTimes;
        final List<Task> tasks = new ArrayList<>();
    }

    private static final class Task {
        int id;
        JsonObject seed;
        int status;
        long refreshedAt;
        int totalFresh;
        final Map<LocalDate, Integer> freshByDay = new HashMap<>();
        final Map<LocalDate, Integer> freeUsedByDay = new HashMap<>();
        /** Auto refresh: status, repeat (1 daily "HH:mm", 0 once "yyyy-MM-dd HH:mm"), window, interval, settled up to. */
        int autoStatus;
        int autoRepeat;
        String autoStart = "";
        String autoEnd = "";
        int autoInterval;
        long autoSettled;
        final Promo top = new Promo();
        final Promo recommend = new Promo();
    }

    /** A top or recommend slot: running until {@code endAt}; a timed one (run type 2 once, 3 daily) charged at its start. */
    private static final class Promo {
        long endAt;
        int scheduled;
        int runType;
        String start = "";
        int hours;
        String chargedFor = "";
    }

    private static final class Sms {
        String code;
        long sentAt;
    }

    private static final class Order {
        int id;
        String no;
        Account account;
        int type;
        long cents;
        int payType;
        int status;
        long createdAt;
        String prepayId = "";
    }

    CrowdsourcingApi(Api api) {
        this.api = api;
        api.route(this::login, "loginZb");
        api.route(this::sendSms, "sendSms");
        api.route(this::bindPhone, "bindingPhone");
        api.route(this::zbUser, "getZbUser");
        api.route(this::rechargeInfo, "getBalanceRechargeInfo");
        api.route(this::createOrder, "createOrder");
        api.route(this::wechatPay, "wechatPay");
        api.route(this::payNotify, "payNotify");
        api.route(this::withdrawInfo, "getWithdrawInfo");
        api.route(this::taskList, "getTaskList");
        api.route(this::adTaskList, "getAdTaskList");
        api.route(this::refreshOptions, "getRefreshOptionsConfig");
        api.route(this::buyPlan, "buyRefreshPlan");
        api.route(this::handRefresh, "saveHandRefreshChoice");
        api.route(this::autoRefresh, "saveAutoRefreshChoice");
        api.route(this::stopRefresh, "stopRefreshingTask");
        api.route(this::savePromo, "saveTopAndRecommendChoice");
        api.route(this::stopPromo, "stopTopAndRecommendTask");
        api.route(this::comments, "api/Video/generalcommentinfo");
        api.page(this::taskPage);
    }

    // --- accounts ---------------------------------------------------------------------------

    /**
     * loginZb (LoginZbReq {app_user_id, name, head_img, android_id, oa_id, utd_id, ...}) →
     * LoginZbData {token, info:{id, user_name, users_employer_id}}: the app user's account, for a
     * device id of that user; each login gives a new crowdsourcing token.
     */
    private Object login(Api.Call c) throws Api.Failure {
        int userId = Api.intOf(c.busParam, "app_user_id", 0);
        Api.User user = null;
        for (Api.User u : api.usersByDevice.values()) if (u.id == userId) user = u;
        if (user == null) throw new Api.Failure(Api.BAD_REQUEST, "用户不存在");
        boolean device = false;
        for (String k : new String[]{"android_id", "oa_id", "utd_id"}) device |= user.deviceId.equals(Api.str(c.busParam, k));
        if (!device) throw new Api.Failure(Api.BAD_REQUEST, "设备与账号不符");
        Account a = account(user);
        byToken.remove(a.token);
        a.token = Api.md5(user.token + ":zb:" + api.random.nextLong());
        byToken.put(a.token, a);
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("id", user.id);
        info.put("user_name", Api.firstNonEmpty(Api.str(c.busParam, "name"), "用户" + user.id));
        info.put("users_employer_id", user.id);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("token", a.token);
        m.put("info", info);
        return m;
    }

    /** The caller's account: by the app token (main manager) or the crowdsourcing token. */
    private Account account(Api.Call c) throws Api.Failure {
        if (c.user != null) return account(c.user);
        Account a = byToken.get(c.token);
        if (a == null) throw new Api.Failure(Api.UNAUTHORIZED, "请先登录众包账号");
        return a;
    }

    private Account account(Api.User user) {
        Account a = byUser.get(user.id);
        if (a == null) {
            a = new Account();
            a.user = user;
            JsonArray seeds = Api.dataFile("/backend/tasks.json", null).getAsJsonObject().getAsJsonArray("tasks");
            for (int i = 0; i < seeds.size(); i++) {
                Task t = new Task();
                t.id = user.id * 100 + i + 1;
                t.seed = seeds.get(i).getAsJsonObject();
                t.status = Api.intOf(t.seed, "status", 1);
                t.refreshedAt = System.currentTimeMillis() - i * 60_000L;
                a.tasks.add(t);
            }
            byUser.put(user.id, a);
        }
        return a;
    }

    /** getZbUser → ZbUserData: the account's balances, phone and task counts. */
    private Object zbUser(Api.Call c) throws Api.Failure {
        Account a = account(c);
        int[] counts = new int[4];
        for (Task t : a.tasks) counts[Math.min(t.status, 3)]++;
        Map<String, Object> detail = new LinkedHashMap<>();
        detail.put("up_count", counts[1]);
        detail.put("suspend_count", counts[2]);
        detail.put("wait_auth_count", counts[3]);
        detail.put("wait_up_count", 0);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", String.valueOf(a.user.id));
        m.put("head_img", "http://images.example/avatar/" + Api.colorOf(a.user.deviceId) + "/" + a.user.id + ".png");
        m.put("name", "用户" + a.user.id);
        m.put("phone", a.phone);
        m.put("real_name_auth", a.user.realName ? 1 : 0);
        m.put("balance", Api.yuan(a.balanceCents));
        m.put("deposit", Api.yuan(a.depositCents));
        m.put("frozen_balance", "0.00");
        m.put("frozen_deposit", "0.00");
        m.put("fans_count", "0");
        m.put("appeal_count", "0");
        m.put("user_task_complete_count", "0");
        m.put("task_publish_count", String.valueOf(a.tasks.size()));
        m.put("real_name", "");
        m.put("invite_balance", Api.yuan(a.inviteCents));
        m.put("id_card", "");
        m.put("is_user_vip", false);
        m.put("is_employer_vip", false);
        m.put("employer_vip_name", "");
        m.put("count_detail", detail);
        m.put("up_count_has_new_remind", false);
        m.put("wait_up_count_has_new_remind", false);
        m.put("suspend_count_has_new_remind", false);
        return m;
    }

    // --- phone ------------------------------------------------------------------------------

    /** sendSms {phone, id_code}: a six-digit code for the phone, kept five minutes and "sent" to the outbox. */
    private Object sendSms(Api.Call c) throws Api.Failure {
        Account a = account(c);
        String phone = Api.strParam(c, "phone", "");
        if (!phone.matches("1\\d{10}")) throw new Api.Failure(Api.BAD_REQUEST, "手机号码有误，请重新输入");
        Sms old = smsByPhone.get(phone);
        long now = System.currentTimeMillis();
        if (old != null && now - old.sentAt < SMS_INTERVAL_MS) throw new Api.Failure(Api.BAD_REQUEST, "验证码已发送，请稍后再试");
        if (Api.today(a.user, "zbSms") >= SMS_DAILY_CAP) throw new Api.Failure(Api.BAD_REQUEST, "今日验证码次数已用完");
        Api.bumpToday(a.user, "zbSms");
        Sms sms = new Sms();
        sms.code = String.format(Locale.ROOT, "%06d", api.random.nextInt(1_000_000));
        sms.sentAt = now;
        smsByPhone.put(phone, sms);
        try {
            Api.outbox("sms-" + phone + ".txt", ("To: " + phone + "\n【众包】您的验证码是 " + sms.code
                    + "，5分钟内有效，用于绑定手机号。\n").getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return null;
    }

    /** bindingPhone {phone, code}: the code sent to that phone, unexpired, binds it to the account. */
    private Object bindPhone(Api.Call c) throws Api.Failure {
        Account a = account(c);
        String phone = Api.strParam(c, "phone", "");
        Sms sms = smsByPhone.get(phone);
        if (sms == null || !sms.code.equals(Api.strParam(c, "code", ""))) throw new Api.Failure(Api.BAD_REQUEST, "验证码错误");
        if (System.currentTimeMillis() - sms.sentAt > SMS_LIFETIME_MS) throw new Api.Failure(Api.BAD_REQUEST, "验证码已过期，请重新获取");
        for (Account other : byUser.values()) {
            if (other != a && phone.equals(other.phone)) throw new Api.Failure(Api.BAD_REQUEST, "该手机号已绑定其他账号");
        }
        smsByPhone.remove(phone);
        a.phone = phone;
        return null;
    }

    // --- recharge and deposit ---------------------------------------------------------------

    /** getBalanceRechargeInfo → ZbBalanceRechargeInfoData {steps, recommend, alipay_open, wechat_open}. */
    private Object rechargeInfo(Api.Call c) throws Api.Failure {
        Account a = account(c);
        List<Object> steps = new ArrayList<>();
        for (String s : RECHARGE_STEPS) steps.add(java.util.Collections.singletonMap("amount", s));
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("steps", steps);
        m.put("recommend", "当前余额" + Api.yuan(a.balanceCents) + "元，充值后可用于发布和推广任务");
        m.put("alipay_open", Integer.getInteger("backend.alipayOpen", 1));
        m.put("wechat_open", Integer.getInteger("backend.wechatOpen", 1));
        return m;
    }

    /**
     * createOrder {amount, type (1 balance, 2 deposit), pay_type (1 WeChat, 2 Alipay)} → ZbOrderData:
     * an unpaid order kept for thirty minutes; order_info is the Alipay order string.
     */
    private Object createOrder(Api.Call c) throws Api.Failure {
        Account a = account(c);
        long cents = cents(Api.strParam(c, "amount", ""));
        int type = Api.intParam(c, "type", 0);
        int payType = Api.intParam(c, "pay_type", 0);
        if (cents <= 0) throw new Api.Failure(Api.BAD_REQUEST, "请输入正确的充值金额");
        if (type != 1 && type != 2) throw new Api.Failure(Api.BAD_REQUEST, "充值类型错误");
        if (payType != 1 && payType != 2) throw new Api.Failure(Api.BAD_REQUEST, "请选择支付方式");
        Order o = new Order();
        o.id = nextOrderId++;
        o.no = "ZB" + new SimpleDateFormat("yyyyMMddHHmmss", Locale.ROOT).format(new Date()) + o.id;
        o.account = a;
        o.type = type;
        o.cents = cents;
        o.payType = payType;
        o.createdAt = System.currentTimeMillis();
        ordersById.put(o.id, o);
        ordersByNo.put(o.no, o);
        return orderData(o);
    }

    private Map<String, Object> orderData(Order o) {
        String subject = o.type == 1 ? "余额充值" : "保证金充值";
        String fields = "out_trade_no=" + o.no + "&total_amount=" + Api.yuan(o.cents) + "&subject=" + subject
                + "&notify_url=http://api.example/payNotify";
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", o.id);
        m.put("order_no", o.no);
        m.put("type", o.type);
        m.put("amount", Api.yuan(o.cents));
        m.put("status", o.status);
        m.put("expire_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date(o.createdAt + ORDER_LIFETIME_MS)));
        m.put("order_info", fields + "&sign=" + Api.md5(fields + MERCHANT_KEY));
        return m;
    }

    /** The caller's unpaid, unexpired order of that id. */
    private Order openOrder(Account a, String id) throws Api.Failure {
        Order o = id == null ? null : ordersById.get(Integer.parseInt(id));
        if (o == null || o.account != a) throw new Api.Failure(Api.BAD_REQUEST, "订单不存在");
        if (o.status == 1) throw new Api.Failure(Api.BAD_REQUEST, "订单已支付");
        if (System.currentTimeMillis() - o.createdAt > ORDER_LIFETIME_MS) throw new Api.Failure(Api.BAD_REQUEST, "订单已过期，请重新下单");
        return o;
    }

    /** wechatPay/{id} (body null) → ZbWxPayBaseData: the pay parameters of that order, signed. */
    private Object wechatPay(Api.Call c) throws Api.Failure {
        Order o = openOrder(account(c), c.pathId);
        if (o.prepayId.isEmpty()) o.prepayId = "wx" + Api.md5("prepay:" + o.no).substring(0, 28);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("appid", "wx" + Api.md5("wechat-app:crowdsourcing").substring(0, 16));
        m.put("partnerid", String.valueOf(1_600_000_000L + o.account.user.id));
        m.put("prepayid", o.prepayId);
        m.put("noncestr", Long.toHexString(api.random.nextLong()));
        m.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        m.put("packageValue", "Sign=WXPay");
        StringBuilder signed = new StringBuilder();
        for (Map.Entry<String, Object> e : m.entrySet()) signed.append(e.getKey()).append('=').append(e.getValue()).append('&');
        m.put("sign", Api.md5(signed + "key=" + MERCHANT_KEY).toUpperCase(Locale.ROOT));
        return m;
    }

    /**
     * payNotify {out_trade_no, total_amount, trade_status, notify_sign}: the payment service tells
     * the server that an order was paid (signed with its key); the order's amount goes to the
     * balance or the deposit once.
     */
    private Object payNotify(Api.Call c) throws Api.Failure {
        String no = Api.strParam(c, "out_trade_no", "");
        String amount = Api.strParam(c, "total_amount", "");
        String status = Api.strParam(c, "trade_status", "");
        if (!Api.md5(no + "&" + amount + "&" + status + "&" + com.alipay.sdk.app.PayTask.NOTIFY_KEY)
                .equals(Api.strParam(c, "notify_sign", ""))) throw new Api.Failure(Api.BAD_REQUEST, "通知签名错误");
        Order o = ordersByNo.get(no);
        if (o == null || cents(amount) != o.cents) throw new Api.Failure(Api.BAD_REQUEST, "订单不符");
        if (o.status == 0 && "TRADE_SUCCESS".equals(status)) {
            o.status = 1;
            if (o.type == 1) o.account.balanceCents += o.cents;
            else o.account.depositCents += o.cents;
        }
        return java.util.Collections.singletonMap("status", o.status);
    }

    /** getWithdrawInfo {type: 1 balance, 2 deposit} → ZbWithdrawInfoData {rate (% fee), balance}. */
    private Object withdrawInfo(Api.Call c) throws Api.Failure {
        Account a = account(c);
        int type = Api.intParam(c, "type", 1);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("rate", "5");
        m.put("balance", Api.yuan(type == 2 ? a.depositCents : a.balanceCents));
        return m;
    }

    // --- tasks ------------------------------------------------------------------------------

    /** getTaskList {page} → the whole body ZbTaskListData {currentPage, total, perPage, data}. */
    private Object taskList(Api.Call c) throws Api.Failure {
        Account a = account(c);
        List<Object> rows = new ArrayList<>();
        int page = Math.max(1, Api.intParam(c, "page", 1));
        List<Task> tasks = sorted(a);
        for (Task t : tasks.subList(Math.min(tasks.size(), (page - 1) * 10), Math.min(tasks.size(), page * 10))) {
            JsonObject s = t.seed;
            int count = Api.intOf(s, "count", 0);
            int done = Api.intOf(s, "done", 0);
            int balance = count - done - Api.intOf(s, "doing", 0);
            Map<String, Object> fund = new LinkedHashMap<>();
            fund.put("id", t.id);
            fund.put("complete_count", String.valueOf(done));
            fund.put("count", String.valueOf(count));
            fund.put("balance_count", String.valueOf(balance));
            Map<String, Object> type = new LinkedHashMap<>();
            type.put("id", Api.intOf(s, "type_id", 0));
            type.put("name", Api.str(s, "type_name"));
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("id", t.id);
            m.put("title", Api.str(s, "title"));
            m.put("price", Api.str(s, "price"));
            m.put("count", count);
            m.put("balance_count", balance);
            m.put("task_no", "T" + t.id);
            m.put("app_name", Api.str(s, "app_name"));
            m.put("task_type_id", Api.str(s, "type_id"));
            m.put("status", String.valueOf(t.status));
            m.put("fund", fund);
            m.put("task_type", type);
            m.put("wait_auth_count", String.valueOf(Api.intOf(s, "wait_auth", 0)));
            m.put("type_name", Api.str(s, "type_name"));
            m.put("employer_head_img", "http://images.example/avatar/" + Api.colorOf(a.user.deviceId) + "/" + a.user.id + ".png");
            rows.add(m);
        }
        return page(page, tasks.size(), rows);
    }

    /** getAdTaskList {page} → the whole body ZbAdUserTaskListData, with each task's promotions. */
    private Object adTaskList(Api.Call c) throws Api.Failure {
        Account a = account(c);
        List<Object> rows = new ArrayList<>();
        int page = Math.max(1, Api.intParam(c, "page", 1));
        List<Task> tasks = sorted(a);
        long now = System.currentTimeMillis();
        for (Task t : tasks.subList(Math.min(tasks.size(), (page - 1) * 10), Math.min(tasks.size(), page * 10))) {
            JsonObject s = t.seed;
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("id", String.valueOf(t.id));
            m.put("title", Api.str(s, "title"));
            m.put("price", Api.str(s, "price"));
            m.put("task_no", "T" + t.id);
            m.put("app_name", Api.str(s, "app_name"));
            m.put("task_type", Api.str(s, "type_name"));
            m.put("doing_count", Api.intOf(s, "doing", 0));
            m.put("balance_count", Api.intOf(s, "count", 0) - Api.intOf(s, "done", 0) - Api.intOf(s, "doing", 0));
            m.put("wait_auth_count", Api.intOf(s, "wait_auth", 0));
            m.put("is_recommend", t.recommend.endAt > now ? 1 : 0);
            m.put("recommend_end_time", time(t.recommend.endAt));
            m.put("is_top", t.top.endAt > now ? 1 : 0);
            m.put("top_end_time", time(t.top.endAt));
            m.put("is_fresh", t.autoStatus);
            m.put("status", t.status);
            m.put("status_str", new String[]{"", "进行中", "已暂停", "待审核"}[Math.min(t.status, 3)]);
            m.put("fail_reason", "");
            m.put("fail_type", 0);
            m.put("update_status", 0);
            m.put("down_time", "");
            m.put("refund_status", 0);
            m.put("refund_amount", "0.00");
            m.put("refund_time", "");
            rows.add(m);
        }
        return page(page, tasks.size(), rows);
    }

    /** A page read without the envelope: its own fields beside code and msg ({@code data} is the rows). */
    private static Api.Whole page(int page, int total, List<Object> rows) {
        Api.Whole w = new Api.Whole();
        w.put("code", Api.SUCCESS);
        w.put("msg", "success");
        w.put("currentPage", page);
        w.put("totalPage", (total + 9) / 10);
        w.put("total", total);
        w.put("perPage", 10);
        w.put("data", rows);
        return w;
    }

    /** Top slots first, then the most recently refreshed; promotions and auto refreshes are settled first. */
    private List<Task> sorted(Account a) {
        for (Task t : a.tasks) settle(a, t);
        List<Task> list = new ArrayList<>(a.tasks);
        long now = System.currentTimeMillis();
        list.sort((x, y) -> x.top.endAt > now != y.top.endAt > now ? (x.top.endAt > now ? -1 : 1)
                : Long.compare(y.refreshedAt, x.refreshedAt));
        return list;
    }

    private Task task(Account a, String id) throws Api.Failure {
        for (Task t : a.tasks) {
            if (String.valueOf(t.id).equals(id)) {
                settle(a, t);
                return t;
            }
        }
        throw new Api.Failure(Api.BAD_REQUEST, "任务不存在");
    }

    // --- refresh ----------------------------------------------------------------------------

    /** getRefreshOptionsConfig (null) → ZbAdUserConfigData {duration, fresh_time_balance, invite_balance, balance, fresh_plans}. */
    private Object refreshOptions(Api.Call c) throws Api.Failure {
        Account a = account(c);
        List<Object> durations = new ArrayList<>();
        for (int i : INTERVALS) {
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("name", intervalName(i));
            d.put("value", i);
            durations.add(d);
        }
        List<Object> plans = new ArrayList<>();
        for (int[] p : PLANS) {
            Map<String, Object> plan = new LinkedHashMap<>();
            plan.put("id", String.valueOf(p[0]));
            plan.put("times", p[1]);
            plan.put("price", new BigDecimal(p[2]).movePointLeft(2).stripTrailingZeros().toPlainString());
            plan.put("isSelect", false);
            plan.put("status", 1);
            plans.add(plan);
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("duration", durations);
        m.put("fresh_time_balance", String.valueOf(a.freshTimes));
        m.put("invite_balance", Api.yuan(a.inviteCents));
        m.put("balance", Api.yuan(a.balanceCents));
        m.put("fresh_plans", plans);
        return m;
    }

    private static String intervalName(int minutes) {
        return minutes < 60 ? "每" + minutes + "分钟" : "每" + minutes / 60 + "小时";
    }

    /**
     * buyRefreshPlan (ZbIdAndInvitationBalanceReq {id, invite_balance}) → the account's refresh
     * times: the plan's price, {@code invite_balance} yuan of it from the invite balance and the
     * rest from the balance; refused when they are short.
     */
    private Object buyPlan(Api.Call c) throws Api.Failure {
        Account a = account(c);
        int[] plan = null;
        for (int[] p : PLANS) if (String.valueOf(p[0]).equals(Api.strParam(c, "id", ""))) plan = p;
        if (plan == null) throw new Api.Failure(Api.BAD_REQUEST, "套餐不存在");
        pay(a, plan[2], Api.intParam(c, "invite_balance", 0) * 100L);
        a.freshTimes += plan[1];
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("fresh_time_balance", String.valueOf(a.freshTimes));
        m.put("balance", Api.yuan(a.balanceCents));
        m.put("invite_balance", Api.yuan(a.inviteCents));
        return m;
    }

    /** Takes {@code cents} from the invite balance ({@code fromInvite} of it at most) and the balance. */
    private static void pay(Account a, long cents, long fromInvite) throws Api.Failure {
        long invite = Math.min(Math.min(fromInvite, a.inviteCents), cents);
        if (a.balanceCents < cents - invite) throw new Api.Failure(Api.BAD_REQUEST, "余额不足，请先充值");
        a.inviteCents -= invite;
        a.balanceCents -= cents - invite;
    }

    /** saveHandRefreshChoice/{id} (null): refreshes the task now, with a free refresh of the day or a bought one. */
    private Object handRefresh(Api.Call c) throws Api.Failure {
        Account a = account(c);
        Task t = task(a, c.pathId);
        LocalDate today = LocalDate.now();
        if (t.freeUsedByDay.getOrDefault(today, 0) < FREE_REFRESHES) {
            t.freeUsedByDay.merge(today, 1, Integer::sum);
        } else if (a.freshTimes > 0) {
            a.freshTimes--;
        } else {
            throw new Api.Failure(Api.BAD_REQUEST, "刷新次数不足，请购买~");
        }
        refresh(t, System.currentTimeMillis());
        return null;
    }

    private static void refresh(Task t, long at) {
        t.refreshedAt = at;
        t.totalFresh++;
        t.freshByDay.merge(LocalDate.now(), 1, Integer::sum);
    }

    /** saveAutoRefreshChoice {task_id, repeat, start_time, end_time, interval}: refreshes every interval in the window, one bought refresh each. */
    private Object autoRefresh(Api.Call c) throws Api.Failure {
        Account a = account(c);
        Task t = task(a, Api.strParam(c, "task_id", ""));
        int repeat = Api.intParam(c, "repeat", 0);
        String start = Api.strParam(c, "start_time", "");
        String end = Api.strParam(c, "end_time", "");
        int interval = Api.intParam(c, "interval", 0);
        long s = at(start, repeat == 1, "刷新开始时间");
        long e = at(end, repeat == 1, "刷新结束时间");
        if (e <= s) throw new Api.Failure(Api.BAD_REQUEST, "结束时间须晚于开始时间");
        boolean known = false;
        for (int i : INTERVALS) known |= i == interval;
        if (!known) throw new Api.Failure(Api.BAD_REQUEST, "请选择刷新频率");
        if (a.freshTimes <= 0) throw new Api.Failure(Api.BAD_REQUEST, "刷新次数不足，请购买~");
        t.autoStatus = 1;
        t.autoRepeat = repeat;
        t.autoStart = start;
        t.autoEnd = end;
        t.autoInterval = interval;
        t.autoSettled = System.currentTimeMillis();
        return null;
    }

    /** stopRefreshingTask/{id} (null) → ZbAdUserTaskRefreshInfoData of the task, its auto refresh stopped. */
    private Object stopRefresh(Api.Call c) throws Api.Failure {
        Account a = account(c);
        Task t = task(a, c.pathId);
        t.autoStatus = 0;
        return refreshInfo(a, t);
    }

    private Map<String, Object> refreshInfo(Account a, Task t) {
        LocalDate today = LocalDate.now();
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("status", t.autoStatus);
        info.put("repeat", t.autoRepeat);
        info.put("start_time", t.autoStart);
        info.put("end_time", t.autoEnd);
        info.put("interval", t.autoInterval);
        info.put("interval_str", t.autoInterval == 0 ? "" : intervalName(t.autoInterval));
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", String.valueOf(t.id));
        m.put("free_fresh_times", Math.max(0, FREE_REFRESHES - t.freeUsedByDay.getOrDefault(today, 0)));
        m.put("fresh_times", a.freshTimes);
        m.put("has_fresh", !t.autoStart.isEmpty());
        m.put("today_fresh_count", t.freshByDay.getOrDefault(today, 0));
        m.put("total_fresh_count", t.totalFresh);
        m.put("fresh_info", info);
        return m;
    }

    // --- top and recommend ------------------------------------------------------------------

    /**
     * saveTopAndRecommendChoice (ZbAdUserSaveTopReq {task_id, type 1 top / 2 recommend, hour,
     * invite_balance, run_type 1 now / 2 once at start / 3 daily at start, start}): run type 1 pays
     * now and adds the hours to a running slot; the timed ones are paid at their start.
     */
    private Object savePromo(Api.Call c) throws Api.Failure {
        Account a = account(c);
        Task t = task(a, Api.strParam(c, "task_id", ""));
        int type = Api.intParam(c, "type", 0);
        if (type != 1 && type != 2) throw new Api.Failure(Api.BAD_REQUEST, "推广类型错误");
        int hours = Api.intParam(c, "hour", 0);
        if (hours < 1 || hours > 24 * 30) throw new Api.Failure(Api.BAD_REQUEST, type == 1 ? "请输入置顶时长" : "请输入推荐时长");
        Promo p = type == 1 ? t.top : t.recommend;
        int runType = Api.intParam(c, "run_type", 0);
        String start = Api.strParam(c, "start", "");
        if (runType == 1) {
            pay(a, (long) hours * price(type) * 100, Api.intParam(c, "invite_balance", 0) * 100L);
            long now = System.currentTimeMillis();
            p.endAt = Math.max(p.endAt, now) + hours * 3_600_000L;
        } else if (runType == 2 || runType == 3) {
            long at = at(start, runType == 3, type == 1 ? "置顶开始时间" : "推荐开始时间");
            boolean passed = at <= System.currentTimeMillis();
            if (passed && runType == 2) throw new Api.Failure(Api.BAD_REQUEST, "开始时间须晚于当前时间");
            p.scheduled = 1;
            p.runType = runType;
            p.start = start;
            p.hours = hours;
            // a daily slot whose time has passed today starts tomorrow
            p.chargedFor = passed ? new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ROOT).format(new Date(at)) : "";
        } else {
            throw new Api.Failure(Api.BAD_REQUEST, "运行周期错误");
        }
        return promoInfo(a, t, type);
    }

    /** stopTopAndRecommendTask (ZbIdAndTypeReq {task_id, type}) → ZbAdUserTaskTopAndRecommendInfoData, the timed slot stopped. */
    private Object stopPromo(Api.Call c) throws Api.Failure {
        Account a = account(c);
        Task t = task(a, Api.strParam(c, "task_id", ""));
        int type = Api.intParam(c, "type", 0) == 1 ? 1 : 2;
        (type == 1 ? t.top : t.recommend).scheduled = 0;
        return promoInfo(a, t, type);
    }

    private Map<String, Object> promoInfo(Account a, Task t, int type) {
        Promo p = type == 1 ? t.top : t.recommend;
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("status", p.scheduled);
        info.put("repeat", p.runType == 3 ? 1 : 0);
        info.put("start_time", p.start);
        info.put("hour", p.hours);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("has", !p.start.isEmpty());
        m.put("task_id", String.valueOf(t.id));
        m.put("type", type == 1 ? 1 : 0);
        m.put("price", String.valueOf(price(type)));
        m.put("balance", Api.yuan(a.balanceCents));
        m.put("invite_balance", Api.yuan(a.inviteCents));
        m.put("info", info);
        return m;
    }

    private static int price(int type) {
        return type == 1 ? TOP_PRICE : RECOMMEND_PRICE;
    }

    /**
     * Brings a task up to now: a timed slot whose start has come is paid from the balance (and
     * runs its hours) or, when the balance is short, skipped; an auto refresh spends one bought
     * refresh for each interval passed inside its window.
     */
    private static void settle(Account a, Task t) {
        long now = System.currentTimeMillis();
        for (int type = 1; type <= 2; type++) {
            Promo p = type == 1 ? t.top : t.recommend;
            if (p.scheduled == 0) continue;
            long start = startOf(p.start, p.runType == 3);
            String key = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ROOT).format(new Date(start));
            if (start > now || key.equals(p.chargedFor)) continue;
            p.chargedFor = key;
            long cost = (long) p.hours * price(type) * 100;
            if (a.balanceCents >= cost) {
                a.balanceCents -= cost;
                p.endAt = Math.max(p.endAt, start) + p.hours * 3_600_000L;
            }
            if (p.runType == 2) p.scheduled = 0;
        }
        if (t.autoStatus == 1) {
            long s = startOf(t.autoStart, t.autoRepeat == 1);
            long e = startOf(t.autoEnd, t.autoRepeat == 1);
            long from = Math.max(s, t.autoSettled);
            long to = Math.min(e, now);
            long step = t.autoInterval * 60_000L;
            while (from + step <= to && a.freshTimes > 0) {
                from += step;
                a.freshTimes--;
                refresh(t, from);
            }
            t.autoSettled = Math.max(t.autoSettled, Math.min(now, from));
        }
    }

    /** A start as the dialogs send it: "HH:mm" (today's, daily) or "yyyy-MM-dd HH:mm"; a bad one is refused. */
    private static long at(String s, boolean daily, String what) throws Api.Failure {
        if (s.isEmpty()) throw new Api.Failure(Api.BAD_REQUEST, "请选择" + what);
        long t = startOf(s, daily);
        if (t < 0) throw new Api.Failure(Api.BAD_REQUEST, what + "格式错误");
        return t;
    }

    private static long startOf(String s, boolean daily) {
        try {
            String full = daily ? LocalDate.now() + " " + s : s;
            SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ROOT);
            f.setLenient(false);
            return f.parse(full).getTime();
        } catch (ParseException e) {
            return -1;
        }
    }

    private static String time(long millis) {
        return millis == 0 ? "" : new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ROOT).format(new Date(millis));
    }

    private static long cents(String yuan) throws Api.Failure {
        try {
            return new BigDecimal(yuan.trim()).movePointRight(2).longValueExact();
        } catch (ArithmeticException | NumberFormatException e) {
            throw new Api.Failure(Api.BAD_REQUEST, "请输入正确的充值金额");
        }
    }

    // --- task pages and comments ------------------------------------------------------------

    /**
     * GET tasks.example/{tm, waitReview, completed, publish}?id=...: a plain page of the task whose
     * id or number is given (publish without one: the page of a new task).
     */
    private boolean taskPage(HttpExchange ex, String host, String path) throws IOException {
        if (!host.equals("tasks.example")) return false;
        String id = "";
        String query = ex.getRequestURI().getRawQuery();
        for (String kv : (query == null ? "" : query).split("&")) {
            if (kv.startsWith("id=")) id = URLDecoder.decode(kv.substring(3), "UTF-8").replaceFirst("^T", "");
        }
        String[] names = {"/tm", "任务详情", "/waitReview", "待审核", "/completed", "已完成", "/publish", "发布任务"};
        String page = null;
        for (int i = 0; i < names.length; i += 2) if (names[i].equals(path)) page = names[i + 1];
        if (page == null) return false;
        Task task = null;
        synchronized (api) {
            for (Account a : byUser.values()) for (Task t : a.tasks) if (String.valueOf(t.id).equals(id)) task = t;
        }
        String line = task != null ? page + "：" + Api.str(task.seed, "title") + "（编号 T" + task.id + "，单价 "
                + Api.str(task.seed, "price") + " 元）" : id.isEmpty() && path.equals("/publish") ? "填写新任务" : null;
        byte[] html = ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + page + "</title></head><body><h1>"
                + page + "</h1><p>" + (line == null ? "没有这个任务：" + id : line) + "</p></body></html>").getBytes(StandardCharsets.UTF_8);
        Api.send(ex, line == null ? 404 : 200, "text/html; charset=utf-8", html);
        return true;
    }

    /**
     * api/Video/generalcommentinfo {contentId, threadId} → busData:[{avatar, comment, createAt,
     * likeCount, userName}]: the comments of that content (and thread, when one is given) in the
     * data file, newest first.
     */
    private Object comments(Api.Call c) throws Api.Failure {
        String content = Api.strParam(c, "contentId", "");
        String thread = Api.strParam(c, "threadId", "");
        if (content.isEmpty()) throw new Api.Failure(Api.BAD_REQUEST, "缺少 contentId");
        List<Map<String, Object>> list = new ArrayList<>();
        for (JsonElement e : Api.dataFile("/backend/comments.json", null).getAsJsonObject().getAsJsonArray("comments")) {
            JsonObject o = e.getAsJsonObject();
            if (!content.equals(Api.str(o, "contentId"))) continue;
            if (!thread.isEmpty() && !"0".equals(thread) && !thread.equals(Api.str(o, "threadId"))) continue;
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("avatar", "http://images.example/avatar/" + Api.colorOf(Api.str(o, "userName")) + "/comment.png");
            m.put("comment", Api.str(o, "comment"));
            m.put("createAt", Api.str(o, "createAt"));
            m.put("likeCount", Api.intOf(o, "likeCount", 0));
            m.put("userName", Api.str(o, "userName"));
            list.add(m);
        }
        list.sort((x, y) -> String.valueOf(y.get("createAt")).compareTo(String.valueOf(x.get("createAt"))));
        return Api.busData(list);
    }
}

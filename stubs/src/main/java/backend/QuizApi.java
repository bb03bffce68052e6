package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the quiz part of the app's server (which can't be had): the question feed, the
 * answer awards, the challenge levels, the floating coins of the coin page, the skin quiz's reward,
 * the earning box's download list and the task balance of the earn-more hub. The app judges the
 * answers itself; what an award pays, the caps and the counts are kept here per user. Questions
 * and the download list come from the data files {@code backend/answers.json} and
 * {@code backend/downloads.json}.
 */
final class QuizApi {

    /** Coins and task-balance cents one paid right answer gives, and paid answers a day. */
    private static final int ANSWER_COINS = 100;
    private static final int ANSWER_CENTS = 10;
    private static final int ANSWER_DAILY_CAP = 30;
    /** Paid right answers per grade (grade 1 to 9). */
    private static final int ANSWERS_PER_GRADE = 5;
    /** Challenge levels: id, right answers needed, coins. */
    private static final int[][] CHALLENGES = {{1, 5, 50}, {2, 10, 100}, {3, 20, 200}, {4, 50, 500}};
    /** The coin page's floating coins: coins at once (kind 6), after a video (kind 5), a day's count. */
    private static final int FLOAT_COINS = 10;
    private static final int FLOAT_VIDEO_COINS = 30;
    private static final int FLOAT_DAILY_CAP = 50;
    /** Percent of floating coins paid at once, without a video (showRule.coin_rate). */
    private static final int COIN_RATE = 30;
    /** Coins to one yuan, for coin_cash. */
    private static final int COINS_PER_YUAN = 10000;
    /** The skin quiz's reward types: type, coins a claim, claims a day. */
    private static final Object[][] SKIN_RULES = {{"reward", 50, 20}};

    private final Api api;
    private final List<JsonObject> questions = new ArrayList<>();
    private final JsonArray downloads;
    private final Map<Integer, Player> players = new HashMap<>();

    /** A user's quiz state. */
    private static final class Player {
        int next;
        int servedId = -1;
        boolean servedPaid;
        int paid;
        long taskCents;
        final Set<Integer> levelsDone = new HashSet<>();
    }

    QuizApi(Api api) {
        this.api = api;
        for (JsonElement q : Api.dataFile("/backend/answers.json", null).getAsJsonArray()) questions.add(q.getAsJsonObject());
        downloads = Api.dataFile("/backend/downloads.json", null).getAsJsonArray();
        api.route(this::detail, "getAnswerDetail");
        api.route(this::userInfo, "getAnswerUserInfo");
        api.route(this::awardByG, "getAnswerAwardByG");
        api.route(this::challenges, "getAnswerChallengeDetail");
        api.route(this::completeChallenge, "completeAnswerChallenge");
        api.route(this::floatingCoin, "getAnswerAward");
        api.route(c -> skinConfig(), "getSkinRewardConfig");
        api.route(this::skinCanGet, "skinCanGetAward");
        api.route(this::skinGet, "skinGetAward");
        api.route(c -> Api.busData(downloads), "getDownloadInfo");
        api.route(this::withdrawTaskBalance, "getBusData");
    }

    private Player player(Api.Call c) throws Api.Failure {
        return players.computeIfAbsent(api.needUser(c).user.id, id -> new Player());
    }

    private static int grade(Player p) {
        return Math.min(9, 1 + p.paid / ANSWERS_PER_GRADE);
    }

    /** getAnswerDetail → AnswerDetailData {id, txt, answer, answerType, tongGuan, options, url}: the user's next question. */
    private Object detail(Api.Call c) throws Api.Failure {
        Player p = player(c);
        JsonObject q = questions.get(p.next % questions.size()).deepCopy();
        q.addProperty("answerType", 0);
        q.addProperty("tongGuan", p.next >= questions.size() ? 1 : 0);
        p.next++;
        p.servedId = q.get("id").getAsInt();
        p.servedPaid = false;
        return Api.busData(q);
    }

    /** getAnswerUserInfo → AnswerUserInfoData: the user, coins and balance, the grade, the task balance and the page rules. */
    private Object userInfo(Api.Call c) throws Api.Failure {
        Player p = player(c);
        Api.User u = c.user;
        Map<String, Object> rule = new LinkedHashMap<>();
        rule.put("fuLiTianTianZhuanShow", false);
        rule.put("cashShow", false);
        rule.put("fuLiShow", true);
        rule.put("cash_rate", 0);
        rule.put("coin_rate", COIN_RATE);
        rule.put("answer_interval", 0);
        rule.put("cash_interval", 0);
        rule.put("doubleDianDianZhuanRate", 0);
        rule.put("ads", new ArrayList<>());
        rule.put("answerType", 0);
        rule.put("errorRate", 0);
        rule.put("showWithdrawal", true);
        rule.put("withdrawalType", 1);
        rule.put("withdrawalLink", "");
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("grade", grade(p));
        m.put("balance", Api.yuan(u.balanceCents));
        m.put("coin", String.valueOf(u.coins));
        m.put("headimgurl", api.info(u).get("headimgurl"));
        m.put("id", u.id);
        m.put("nickname", "用户" + u.id);
        m.put("coin_cash", Api.yuan(u.coins * 100 / COINS_PER_YUAN));
        m.put("task_balance", Api.yuan(p.taskCents));
        m.put("taskWithdrawalOpen", p.taskCents > 0 ? 1 : 0);
        m.put("showRule", rule);
        m.put("bsn", "BSN" + Api.md5("bsn:" + u.id).substring(0, 10).toUpperCase());
        return Api.busData(m);
    }

    /**
     * The client's proof of the video's eCPM (AnswerGFragment.submitAnswerAward, SkinAnswerFragment):
     * request_time = eCPM + user id + app id + 100, ecpmsign = MD5(eCPM, user id, app id, user id).
     */
    private static int checkEcpm(Api.Call c) throws Api.Failure {
        int ecpm = Api.intOf(c.busParam, "addition_coin", -1);
        int appId = Api.asNumber(c.appId).intValue();
        int id = c.user.id;
        if (ecpm < 0 || Api.intOf(c.busParam, "request_time", -1) != ecpm + id + appId + 100
                || !Api.md5("" + ecpm + id + appId + id).equals(Api.strParam(c, "ecpmsign", ""))) {
            throw new Api.Failure(Api.BAD_REQUEST, "奖励校验失败");
        }
        return ecpm;
    }

    /**
     * getAnswerAwardByG {type, addition_type, addition_coin, request_time, ecpmsign} →
     * AnswerAwardData {coin, amount, new_grade, upgrade}: pays the question last served, once,
     * coins to the user and cash to the task balance, up to a daily cap.
     */
    private Object awardByG(Api.Call c) throws Api.Failure {
        Player p = player(c);
        int ecpm = checkEcpm(c);
        if (p.servedId < 0 || p.servedPaid) throw new Api.Failure(Api.BAD_REQUEST, "本题奖励已领取");
        if (Api.today(c.user, "answer") >= ANSWER_DAILY_CAP) throw new Api.Failure(Api.BAD_REQUEST, "今日答题奖励已领完，明天再来吧");
        Api.bumpToday(c.user, "answer");
        int before = grade(p);
        p.servedPaid = true;
        p.paid++;
        p.taskCents += ANSWER_CENTS;
        int coins = ANSWER_COINS + ecpm / 100;
        Api.change(c.user, coins, 0, "答题奖励");
        return Api.busData(award(coins, ANSWER_CENTS, grade(p), grade(p) > before));
    }

    private static Map<String, Object> award(int coins, long cents, int grade, boolean upgrade) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("coin", String.valueOf(coins));
        m.put("amount", Api.yuan(cents));
        m.put("new_grade", grade);
        m.put("upgrade", upgrade);
        return m;
    }

    /** getAnswerChallengeDetail → AnswerChallengeDetailData {tasks:[{id, need, status}], has_count}: 1 claimed, 0 reached, 2 in progress. */
    private Object challenges(Api.Call c) throws Api.Failure {
        Player p = player(c);
        List<Object> tasks = new ArrayList<>();
        for (int[] level : CHALLENGES) {
            Map<String, Object> t = new LinkedHashMap<>();
            t.put("id", String.valueOf(level[0]));
            t.put("need", String.valueOf(level[1]));
            t.put("status", p.levelsDone.contains(level[0]) ? 1 : p.paid >= level[1] ? 0 : 2);
            tasks.add(t);
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("tasks", tasks);
        m.put("has_count", p.paid);
        return Api.busData(m);
    }

    /** completeAnswerChallenge {id} → AnswerChallengeCompleteData {amount}: a reached level pays its coins once. */
    private Object completeChallenge(Api.Call c) throws Api.Failure {
        Player p = player(c);
        int id = Api.intParam(c, "id", 0);
        for (int[] level : CHALLENGES) {
            if (level[0] != id) continue;
            if (p.levelsDone.contains(id)) throw new Api.Failure(Api.BAD_REQUEST, "该关卡奖励已领取");
            if (p.paid < level[1]) throw new Api.Failure(Api.BAD_REQUEST, "还差" + (level[1] - p.paid) + "题才能闯关");
            p.levelsDone.add(id);
            Api.change(c.user, level[2], 0, "答题闯关奖励");
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("amount", String.valueOf(level[2]));
            return Api.busData(m);
        }
        throw new Api.Failure(Api.BAD_REQUEST, "没有这个关卡");
    }

    /** getAnswerAward {type 7, kind 6 at once | 5 after a video, double} → AnswerAwardData: a floating coin, up to a daily cap. */
    private Object floatingCoin(Api.Call c) throws Api.Failure {
        Player p = player(c);
        int kind = Api.intParam(c, "kind", 0);
        if (Api.intParam(c, "type", 0) != 7 || (kind != 5 && kind != 6)) throw new Api.Failure(Api.BAD_REQUEST, "未知的奖励类型");
        if (Api.today(c.user, "floatCoin") >= FLOAT_DAILY_CAP) throw new Api.Failure(Api.BAD_REQUEST, "今日金币已领完，明天再来吧");
        Api.bumpToday(c.user, "floatCoin");
        int coins = kind == 5 ? FLOAT_VIDEO_COINS : FLOAT_COINS;
        Api.change(c.user, coins, 0, "领取金币");
        return Api.busData(award(coins, 0, grade(p), false));
    }

    /** getSkinRewardConfig → SkinAwardConfigData {show_ad, addition{type 1: a video before the claim, duration}}. */
    private static Object skinConfig() {
        Map<String, Object> addition = new LinkedHashMap<>();
        addition.put("type", 1);
        addition.put("duration", 15);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("show_ad", true);
        m.put("addition", addition);
        return Api.busData(m);
    }

    private static Object[] skinRule(String type) {
        for (Object[] rule : SKIN_RULES) if (rule[0].equals(type)) return rule;
        return null;
    }

    /** skinCanGetAward {type, id} → SkinCanAwardData {can 0 | 2 at the daily cap, coin, rule}. */
    private Object skinCanGet(Api.Call c) throws Api.Failure {
        api.needUser(c);
        String type = Api.strParam(c, "type", "");
        Object[] rule = skinRule(type);
        if (rule == null) throw new Api.Failure(Api.BAD_REQUEST, "未配置");
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("id", Api.intParam(c, "id", 0));
        r.put("time", 0);
        r.put("coin_per", rule[1]);
        r.put("day_count", rule[2]);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("can", Api.today(c.user, "skin:" + type) >= (Integer) rule[2] ? 2 : 0);
        m.put("coin", String.valueOf(rule[1]));
        m.put("next_time", "");
        m.put("interval", 0);
        m.put("count_down", 0);
        m.put("rule", r);
        return Api.busData(m);
    }

    /**
     * skinGetAward {type, id, sign, addition_type, addition_coin, request_time, ecpmsign, bigger}
     * through the one-time getToken claim → SkinAwardData {coin, coin_status 0 | -1 unknown type | -3 capped}.
     */
    private Object skinGet(Api.Call c) throws Api.Failure {
        api.spendClaim(c);
        int ecpm = checkEcpm(c);
        String type = Api.strParam(c, "type", "");
        Object[] rule = skinRule(type);
        Map<String, Object> m = new LinkedHashMap<>();
        int status = 0;
        int coins = 0;
        if (rule == null) {
            status = -1;
        } else if (Api.today(c.user, "skin:" + type) >= (Integer) rule[2]) {
            status = -3;
        } else {
            Api.bumpToday(c.user, "skin:" + type);
            coins = (Integer) rule[1] + ecpm / 100;
            Api.change(c.user, coins, 0, "答题皮肤奖励");
        }
        m.put("coin", String.valueOf(coins));
        m.put("coin_status", status);
        return Api.busData(m);
    }

    /** getBusData (the earn-more hub's withdraw) → {amount}: moves the whole task balance to the balance. */
    private Object withdrawTaskBalance(Api.Call c) throws Api.Failure {
        Player p = player(c);
        if (p.taskCents <= 0) throw new Api.Failure(Api.BAD_REQUEST, "任务余额不足，暂无可提现金额");
        long cents = p.taskCents;
        p.taskCents = 0;
        Api.change(c.user, 0, cents, "任务余额提现");
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("amount", Api.yuan(cents));
        return Api.busData(m);
    }
}

/*
 * Answers GET requests for a fixed set of hosts by matching host plus path, decoding the raw query
 * into a map, and building each reply as ordered maps in that service's own JSON shape. Replies
 * are serialized with the shared Api's Gson and sent with status 200, so bad input such as an
 * unparseable date, an out-of-range height or an unknown conversion type surfaces only as an error
 * code inside the body. serve returns false for other hosts or paths. Almanac fields come from the
 * lunar-calendar library's Lunar and LunarTime objects. Postcodes and regions come from Cities.
 * History is reread from the calendar files on every request, so an unreadable file raises an
 * IOException instead of giving a reply.
 */
package backend;

import com.ibm.icu.text.Transliterator;
import com.nlf.calendar.Lunar;
import com.nlf.calendar.LunarTime;
import com.nlf.calendar.Solar;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import standin.places.Cities;
import standin.places.Cities.City;

/**
 * Stand-ins for the third-party hosts the app calls with GET, which can't be had here; each answers
 * in its own API's JSON, computed from the request:
 * <ul>
 * <li>{@code v.juhe.cn}: the almanac of a day ({@code /laohuangli/d}) and of its twelve double hours
 * ({@code /laohuangli/h}), from the lunar calendar of {@code cn.6tail:lunar}; the app's own server
 * ({@code api.example}) answers the calendar module's almanac from the same lunar day: the day in the
 * showapi shape ({@code calendar/almanacShowapi}) and its double hours ({@code calendar/almanacHours});</li>
 * <li>{@code toolbox.api.example}: BMI and ideal weight, simplified/traditional text (ICU's
 * transliterators), postcodes and regions (from {@code standin/cities.csv});</li>
 * <li>{@code www.mxnzp.com}: today in history, from Debian's {@code calendar} data
 * ({@code /usr/share/calendar/calendar.history}, another file with {@code -Dbackend.historyFile}, and
 * {@code calendar.birthday}: together they have every day of the year), of the server's date
 * ({@code -Dbackend.today=YYYY-MM-DD} sets it).</li>
 * </ul>
 */
final class ThirdPartyApi {

    private static final Pattern DATE = Pattern.compile("(\\d{4})-(\\d{1,2})-(\\d{1,2})");
    private static final Pattern HISTORY_LINE = Pattern.compile("^(\\d\\d)/(\\d\\d)\\s+(.*)$");
    private static final Pattern YEAR_AT_END = Pattern.compile("^(.*?),\\s*(\\d{3,4})\\s*$");
    /** 火星文 of the text converter: the traditional text, then these characters swapped for their look-alikes. */
    private static final String MARS_FROM = "我你的是了不在人有好么爱大小他她们美天去来没心喜欢快乐";
    private static final String MARS_TO = "莪伱哋昰孒鈈茬亾洧恏庅嬡汏尛彵咜們羙兲呿唻莈杺禧歡赽泺";

    private final Api api;

    ThirdPartyApi(Api api) {
        this.api = api;
        api.page(this::serve);
    }

    private boolean serve(HttpExchange ex, String host, String path) throws IOException {
        if (!host.equals("v.juhe.cn") && !host.equals("toolbox.api.example") && !host.equals("www.mxnzp.com")
                && !host.equals("api.example")) return false;
        Map<String, String> q = query(ex.getRequestURI().getRawQuery());
        Object answer;
        switch (host + path) {
            case "v.juhe.cn/laohuangli/d":
                answer = almanacDay(q.get("date"));
                break;
            case "v.juhe.cn/laohuangli/h":
            case "api.example/calendar/almanacHours":
                answer = almanacHours(q.get("date"));
                break;
            case "api.example/calendar/almanacShowapi":
                answer = almanacShowapi(q.get("date"));
                break;
            case "toolbox.api.example/weight/bmi":
                answer = bmi(q.get("sex"), q.get("height"), q.get("weight"));
                break;
            case "toolbox.api.example/fontconvert/convert":
                answer = convert(q.get("type"), q.get("content"));
                break;
            case "toolbox.api.example/zipcode/query":
                answer = byZipcode(q.get("zipcode"));
                break;
            case "toolbox.api.example/zipcode/address":
                answer = byAddress(q.get("address"));
                break;
            case "toolbox.api.example/area/province":
                answer = provinces();
                break;
            case "toolbox.api.example/area/city":
                answer = cities(q.get("parentid"));
                break;
            case "www.mxnzp.com/api/history/today":
                answer = historyToday();
                break;
            default:
                return false;
        }
        Api.send(ex, 200, "application/json; charset=utf-8", api.gson.toJson(answer).getBytes(StandardCharsets.UTF_8));
        return true;
    }

    private static Map<String, String> query(String raw) throws UnsupportedEncodingException {
        Map<String, String> q = new HashMap<>();
        if (raw == null) return q;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) q.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return q;
    }

    // --- v.juhe.cn: 老黄历 -----------------------------------------------------------------

    /** A JSON object of the names and values given in turn, in that order. */
    private static Map<String, Object> json(Object... namesAndValues) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < namesAndValues.length; i += 2) m.put((String) namesAndValues[i], namesAndValues[i + 1]);
        return m;
    }

    private static Map<String, Object> juhe(int code, String reason, Object result) {
        return json("reason", reason, "result", result, "error_code", code);
    }

    /** The day of a yyyy-MM-dd date, else null. */
    private static Solar solar(String date) {
        Matcher m = date == null ? null : DATE.matcher(date.trim());
        if (m == null || !m.matches()) return null;
        try {
            LocalDate d = LocalDate.of(Integer.parseInt(m.group(1)), Integer.parseInt(m.group(2)), Integer.parseInt(m.group(3)));
            return Solar.fromYmd(d.getYear(), d.getMonthValue(), d.getDayOfMonth());
        } catch (java.time.DateTimeException e) {
            return null;
        }
    }

    /** 丙午(马)年冬月廿五 */
    private static String yinli(Lunar lunar) {
        return lunar.getYearInGanZhi() + "(" + lunar.getYearShengXiao() + ")年" + lunar.getMonthInChinese() + "月" + lunar.getDayInChinese();
    }

    /** The day's 纳音 and 建除 value star. */
    private static String wuXing(Lunar lunar) {
        return lunar.getDayNaYin() + " " + lunar.getZhiXing() + "执位";
    }

    private static String chongSha(Lunar lunar) {
        return "冲" + lunar.getDayChongShengXiao() + "(" + lunar.getDayChongGan() + lunar.getDayChong() + ")煞" + lunar.getDaySha();
    }

    private Object almanacDay(String date) {
        Solar solar = solar(date);
        if (solar == null) return juhe(206501, "日期格式不正确", null);
        Lunar lunar = solar.getLunar();
        return juhe(0, "successed", json(
                "id", solar.toYmd().replace("-", ""),
                "yangli", solar.toYmd(),
                "yinli", yinli(lunar),
                "wuxing", wuXing(lunar),
                "chongsha", chongSha(lunar),
                "baiji", lunar.getPengZuGan() + " " + lunar.getPengZuZhi(),
                "jishen", String.join(" ", lunar.getDayJiShen()),
                "yi", String.join(" ", lunar.getDayYi()),
                "xiongshen", String.join(" ", lunar.getDayXiongSha()),
                "ji", String.join(" ", lunar.getDayJi())));
    }

    /** The day's almanac in the showapi shape (AlmanacData1): lunar date, 宜/忌, 彭祖百忌 as two phrases and the rest. */
    private Object almanacShowapi(String date) {
        Solar solar = solar(date);
        if (solar == null) return json("showapi_res_code", -1, "showapi_res_error", "日期格式不正确", "showapi_res_body", null);
        Lunar lunar = solar.getLunar();
        return json("showapi_res_code", 0, "showapi_res_error", "", "showapi_res_body", json(
                "nongli", "农历" + yinli(lunar),
                "yi", String.join(" ", lunar.getDayYi()),
                "ji", String.join(" ", lunar.getDayJi()),
                "pzbj", lunar.getPengZuGan() + " " + lunar.getPengZuZhi(),
                "sheng12", wuXing(lunar),
                "chongsha", chongSha(lunar),
                "jsyq", String.join(" ", lunar.getDayJiShen()),
                "tszf", lunar.getDayPositionTai()));
    }

    /** The twelve double hours of the day, 子 (23-1) first. */
    private Object almanacHours(String date) {
        Solar solar = solar(date);
        if (solar == null) return juhe(206501, "日期格式不正确", null);
        List<LunarTime> times = solar.getLunar().getTimes(); // early 子, 丑 ... 亥, late 子
        List<Map<String, Object>> list = new ArrayList<>();
        for (int i = 0; i < 12; i++) {
            LunarTime t = times.get(i);
            list.add(json("yangli", solar.toYmd(),
                    "hours", i == 0 ? "23-1" : (2 * i - 1) + "-" + (2 * i + 1),
                    "des", t.getGanZhi() + "时 冲" + t.getChongShengXiao() + "煞" + t.getSha() + " " + t.getTianShenLuck(),
                    "yi", String.join(" ", t.getYi()),
                    "ji", String.join(" ", t.getJi())));
        }
        return juhe(0, "successed", list);
    }

    // --- toolbox.api.example ------------------------------------------------------------------

    private static Map<String, Object> box(int status, String msg, Object result) {
        return json("status", status, "msg", msg, "result", result);
    }

    private static Double number(String s) {
        try {
            return s == null ? null : Double.valueOf(s.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** BMI (Chinese adult ranges), ideal weight (男 (cm-80)x0.7, 女 (cm-70)x0.6) and level. */
    private Object bmi(String sex, String height, String weight) {
        boolean man = "男".equals(sex) || "male".equalsIgnoreCase(sex);
        if (!man && !"女".equals(sex) && !"female".equalsIgnoreCase(sex)) return box(201, "性别有误", null);
        Double cm = number(height);
        Double kg = number(weight);
        if (cm == null || cm < 50 || cm > 250) return box(202, "身高有误", null);
        if (kg == null || kg < 10 || kg > 300) return box(203, "体重有误", null);
        double bmi = kg / Math.pow(cm / 100, 2);
        String[] levels = {"偏瘦", "正常", "偏胖", "肥胖"};
        String[] dangers = {"体质较弱，相关疾病危险性增加", "相关疾病危险性处于平均水平", "相关疾病危险性增加",
                "相关疾病危险性严重增加"};
        int level = bmi < 18.5 ? 0 : bmi < 24 ? 1 : bmi < 28 ? 2 : 3;
        return box(0, "ok", json("bmi", String.format(Locale.ROOT, "%.1f", bmi), "normbmi", "18.5~23.9",
                "idealweight", String.format(Locale.ROOT, "%.1f", man ? (cm - 80) * 0.7 : (cm - 70) * 0.6),
                "level", levels[level], "danger", dangers[level], "status", String.valueOf(level)));
    }

    /** type 2s: to simplified, 2t: to traditional, 2h: to 火星文 (the type may come with spaces). */
    private Object convert(String type, String content) {
        String t = type == null ? "" : type.trim();
        if (content == null || content.isEmpty()) return box(202, "内容为空", null);
        String converted;
        if (t.equals("2s")) {
            converted = Transliterator.getInstance("Hant-Hans").transliterate(content);
        } else if (t.equals("2t")) {
            converted = Transliterator.getInstance("Hans-Hant").transliterate(content);
        } else if (t.equals("2h")) {
            Transliterator traditional = Transliterator.getInstance("Hans-Hant");
            StringBuilder mars = new StringBuilder();
            for (int i = 0; i < content.length(); i = content.offsetByCodePoints(i, 1)) {
                String c = new String(Character.toChars(content.codePointAt(i)));
                int swap = MARS_FROM.indexOf(c);
                mars.append(swap >= 0 ? String.valueOf(MARS_TO.charAt(swap)) : traditional.transliterate(c));
            }
            converted = mars.toString();
        } else {
            return box(201, "转换类型错误", null);
        }
        return box(0, "ok", json("type", t, "content", content, "rcontent", converted));
    }

    private static Map<String, Object> postcode(City c) {
        return json("province", c.province, "city", c.name, "town", c.district,
                "address", c.province + (c.province.startsWith(c.name) ? "" : c.name) + c.district, "zipcode", c.zipcode);
    }

    /** The cities whose postcode shares the most leading digits (three at least) with the one asked for. */
    private Object byZipcode(String zipcode) {
        if (zipcode == null || !zipcode.trim().matches("\\d{6}")) return box(201, "邮编格式不正确", null);
        String z = zipcode.trim();
        int best = 3;
        List<Map<String, Object>> found = new ArrayList<>();
        for (City c : Cities.all()) {
            int common = 0;
            while (common < Math.min(z.length(), c.zipcode.length()) && z.charAt(common) == c.zipcode.charAt(common)) common++;
            if (common > best) found.clear();
            if (common >= best) {
                best = common;
                found.add(postcode(c));
            }
        }
        return found.isEmpty() ? box(202, "没有信息", null) : box(0, "ok", found);
    }

    private Object byAddress(String address) {
        if (address == null || address.trim().isEmpty()) return box(201, "地址为空", null);
        List<Map<String, Object>> found = new ArrayList<>();
        for (City c : Cities.search(address)) found.add(postcode(c));
        return found.isEmpty() ? box(202, "没有信息", null) : box(0, "ok", found);
    }

    private Object provinces() {
        Map<String, Map<String, Object>> list = new LinkedHashMap<>();
        for (City c : Cities.all()) {
            list.putIfAbsent(c.provinceCode(), json("id", c.provinceCode(), "name", c.province, "parentid", "0", "parentname", "",
                    "depth", "1", "areacode", "", "zipcode", ""));
        }
        return box(0, "ok", new ArrayList<>(list.values()));
    }

    private Object cities(String parentId) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (City c : Cities.all()) {
            if (c.provinceCode().equals(parentId)) {
                list.add(json("id", c.adcode, "name", c.name, "parentid", parentId, "parentname", c.province,
                        "depth", "2", "areacode", c.areacode, "zipcode", c.zipcode));
            }
        }
        return list.isEmpty() ? box(202, "没有信息", null) : box(0, "ok", list);
    }

    // --- www.mxnzp.com: 历史上的今天 -------------------------------------------------------------

    /** The events of today's month and day in the calendar files (a tab-indented line goes on the one before). */
    private Object historyToday() throws IOException {
        LocalDate today = LocalDate.parse(System.getProperty("backend.today", LocalDate.now().toString()));
        String history = System.getProperty("backend.historyFile", "/usr/share/calendar/calendar.history");
        List<String> events = new ArrayList<>();
        for (String file : new String[] {history, "/usr/share/calendar/calendar.birthday"}) {
            boolean current = false;
            for (String line : Files.readAllLines(Paths.get(file), StandardCharsets.UTF_8)) {
                Matcher m = HISTORY_LINE.matcher(line);
                if (m.matches()) {
                    current = Integer.parseInt(m.group(1)) == today.getMonthValue() && Integer.parseInt(m.group(2)) == today.getDayOfMonth();
                    if (current) events.add(m.group(3).trim());
                } else if (current && line.startsWith("\t")) {
                    events.set(events.size() - 1, events.get(events.size() - 1) + " " + line.trim());
                } else {
                    current = false;
                }
            }
        }
        List<Map<String, Object>> data = new ArrayList<>();
        for (String event : events) {
            Matcher y = YEAR_AT_END.matcher(event);
            String title = y.matches() ? y.group(1) : event;
            String year = y.matches() ? y.group(2) : "";
            data.add(json("picUrl", "", "title", title, "year", year, "month", String.valueOf(today.getMonthValue()),
                    "day", String.valueOf(today.getDayOfMonth()),
                    "details", (year.isEmpty() ? "" : year + "年") + today.getMonthValue() + "月" + today.getDayOfMonth() + "日：" + title));
        }
        return json("code", data.isEmpty() ? 0 : 1, "msg", data.isEmpty() ? "今天没有记录" : "数据返回成功！", "data", data);
    }
}

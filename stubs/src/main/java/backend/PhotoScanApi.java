package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * Stand-in for the ID-photo (ZJZ) and scanner (SMW) part of the app's server, which can't be had.
 *
 * <p>ID photo: the sizes come from the data file {@code backend/zjz-specs.json}. {@code previewZJZ}
 * does the work with the JDK's imaging: the plain background of the photo is found (the colour of
 * its border, flooded inwards), the subject is framed to the size's aspect and scaled to its
 * pixels, and the background is replaced by white, blue and red; each picture (and a 6-inch print
 * sheet of it) is kept and served on GET at its address. An export ({@code makeZJZSimple},
 * {@code saveZJZHd}) checks the price in coins and today's cap, takes the coins through
 * {@link Api#change} and keeps the order; {@code sendZJZEmail} writes the message with the photo
 * attached to the outbox ({@link Api#outbox}), as no mail server is here.
 *
 * <p>Scanner: {@code createOrderSmw} checks and takes the price, the picture comes as a multipart
 * {@code uploadFileSmw} and is served on GET, and the app reports the recognised text with
 * {@code updateScanOrderStatus}; the documents are listed, renamed, edited and deleted by their
 * owner only. {@code -Dbackend.showAd=0} is the server's "no ads" mode: exports are free of coins
 * and HD is refused.
 */
final class PhotoScanApi {

    private static final int ZJZ_SIMPLE_PRICE = 60;
    private static final int ZJZ_HD_PRICE = 120;
    private static final int ZJZ_DAY_MAX = 5;
    private static final int SCAN_PRICE = 30;
    private static final int SCAN_DAY_MAX = 10;
    private static final int PAGE_SIZE = 10;
    private static final String IMAGES = "http://images.example/";
    private static final Map<String, Color> COLORS = new LinkedHashMap<>();
    private static final Map<String, String> COLOR_NAMES = new HashMap<>();
    /** Order types of createOrderSmw (the app sends 4 for a receipt and 5 for a QR code). */
    private static final String[] SCAN_TYPES = {"", "文字识别", "银行卡识别", "营业执照识别", "票据识别", "二维码识别"};
    /** A 6-inch print sheet at 300 dpi. */
    private static final int SHEET_W = 1800;
    private static final int SHEET_H = 1200;

    static {
        COLORS.put("white", Color.WHITE);
        COLORS.put("blue", new Color(0x438EDB));
        COLORS.put("red", new Color(0xD9001B));
        COLOR_NAMES.put("white", "白底");
        COLOR_NAMES.put("blue", "蓝底");
        COLOR_NAMES.put("red", "红底");
    }

    private final Api api;
    private final Map<Integer, JsonObject> specs = new LinkedHashMap<>();
    private final JsonArray types;
    /** Pictures made or uploaded here, by path (served on GET). */
    private final Map<String, byte[]> files = new HashMap<>();
    private final Map<String, Preview> previews = new HashMap<>();
    private final Map<Api.User, List<Map<String, Object>>> zjzOrders = new HashMap<>();
    private final Map<Api.User, List<Map<String, Object>>> scanOrders = new HashMap<>();
    private int nextId = 1;

    /** A previewed photo: whose, of which size, and its framed subject. */
    private static final class Preview {
        final Api.User user;
        final JsonObject spec;
        final Cutout cutout;

        Preview(Api.User user, JsonObject spec, Cutout cutout) {
            this.user = user;
            this.spec = spec;
            this.cutout = cutout;
        }
    }

    PhotoScanApi(Api api) {
        this.api = api;
        JsonObject data = Api.dataFile("/backend/zjz-specs.json", null).getAsJsonObject();
        for (JsonElement e : data.getAsJsonArray("specs")) specs.put(e.getAsJsonObject().get("id").getAsInt(), e.getAsJsonObject());
        types = data.getAsJsonArray("types");
        api.route(this::zjzConfig, "getZJZConfig");
        api.route(this::detail, "getDetailById");
        api.route(this::preview, "previewZJZ");
        api.route(this::makeSimple, "makeZJZSimple");
        api.route(this::saveHd, "saveZJZHd");
        api.route(c -> page(zjzOrders, c), "getZJZOrder");
        api.route(this::email, "sendZJZEmail");
        api.route(this::scanConfig, "getScanConfig");
        api.route(c -> page(scanOrders, c), "getScanOrder");
        api.route(this::createScanOrder, "createOrderSmw");
        api.route(this::scanStatus, "updateScanOrderStatus");
        api.route(this::scanContent, "updateScanContent");
        api.route(this::scanTitle, "updateScanOrderTitle");
        api.route(this::deleteScan, "deleteScanOrder");
        api.upload(this::upload);
        api.page(this::serveFile);
    }

    /** A BusParam string, "" when absent. */
    private static String param(Api.Call c, String name) {
        String v = Api.str(c.busParam, name);
        return v == null ? "" : v;
    }

    private static int showAd() {
        return Integer.getInteger("backend.showAd", 1);
    }

    // --- ID photo -------------------------------------------------------------------------------

    /** The price and cap settings, balance and today's count of a user: ZjzConfigData. */
    private Map<String, Object> config(Api.User u, int simple, int hd, int dayMax, String what, String banner) {
        int today = Api.today(u, what);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("simple_order", String.valueOf(showAd() == 0 ? 0 : simple)); // free without ads
        m.put("hd_order", String.valueOf(hd));
        m.put("day_max", dayMax);
        m.put("today_count", today);
        m.put("today_can", today < dayMax);
        List<String> banners = new ArrayList<>();
        for (String color : new String[]{"4A90E2", "43A047", "F9A825"}) banners.add("banner/" + color + "/" + banner + ".png");
        m.put("banner", banners);
        m.put("show_flttz", false); // the welfare page (Welfare2) is not in this program
        m.put("show_bubble", false);
        m.put("coin_balance", String.valueOf(u.coins));
        m.put("show_ad", showAd());
        m.put("types", new ArrayList<>());
        return m;
    }

    /** getZJZConfig → {busData: ZjzConfigData} with the size groups of the data file. */
    private Object zjzConfig(Api.Call c) throws Api.Failure {
        Map<String, Object> m = config(api.needUser(c).user, ZJZ_SIMPLE_PRICE, ZJZ_HD_PRICE, ZJZ_DAY_MAX, "zjz", "zjz");
        List<Object> groups = new ArrayList<>();
        for (JsonElement t : types) {
            List<Object> child = new ArrayList<>();
            for (JsonElement id : t.getAsJsonObject().getAsJsonArray("ids")) child.add(child(specs.get(id.getAsInt())));
            Map<String, Object> g = new LinkedHashMap<>();
            g.put("names", t.getAsJsonObject().get("names").getAsString());
            g.put("child", child);
            groups.add(g);
        }
        m.put("types", groups);
        return Api.busData(m);
    }

    private static JsonObject child(JsonObject spec) {
        JsonObject o = spec.deepCopy();
        o.remove("_comment");
        return o;
    }

    private JsonObject spec(Api.Call c) throws Api.Failure {
        JsonObject s = specs.get(Api.intOf(c.busParam, "id", -1));
        if (s == null) throw new Api.Failure(Api.BAD_REQUEST, "没有这个证件照规格");
        return s;
    }

    private static int px(JsonObject spec, int i) {
        return Integer.parseInt(spec.getAsJsonArray("size").get(i).getAsString());
    }

    /** getDetailById {id} → {busData: Child{title, color, spec, file_size, id, size}}. */
    private Object detail(Api.Call c) throws Api.Failure {
        api.needUser(c);
        return Api.busData(child(spec(c)));
    }

    /** The photo of BusParam {@code photo} (Base64 JPEG or PNG). */
    private static BufferedImage photo(Api.Call c) throws Api.Failure {
        String base64 = param(c, "photo");
        if (base64.isEmpty()) throw new Api.Failure(Api.BAD_REQUEST, "请先拍摄或选择照片");
        try {
            BufferedImage img = ImageIO.read(new ByteArrayInputStream(Base64.getMimeDecoder().decode(base64)));
            if (img != null) return img;
        } catch (IOException | IllegalArgumentException ignored) {
            // answered below
        }
        throw new Api.Failure(Api.BAD_REQUEST, "照片无法读取，请重新拍摄");
    }

    /**
     * previewZJZ {photo, id} → {busData: ZjzPreviewData{photo_key, preview_urls, print_preview_urls,
     * size}}: the photo cut out, framed and scaled to the size, on each background colour.
     */
    private Object preview(Api.Call c) throws Api.Failure {
        Api.User u = api.needUser(c).user;
        JsonObject spec = spec(c);
        int w = px(spec, 0);
        int h = px(spec, 1);
        Cutout cut = Cutout.of(photo(c), (double) w / h);
        String key = Api.md5(u.id + ":" + nextId++ + ":" + api.random.nextLong()).substring(0, 20);
        previews.put(key, new Preview(u, spec, cut));
        Map<String, Object> urls = new LinkedHashMap<>();
        Map<String, Object> prints = new LinkedHashMap<>();
        for (Map.Entry<String, Color> e : COLORS.entrySet()) {
            BufferedImage photo = cut.on(e.getValue(), w, h);
            urls.put(e.getKey(), store("zjz/preview/" + key + "/" + e.getKey() + ".jpg", photo, "jpg"));
            prints.put(e.getKey(), store("zjz/preview/" + key + "/print_" + e.getKey() + ".jpg", sheet(photo), "jpg"));
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("photo_key", key);
        m.put("preview_urls", urls);
        m.put("print_preview_urls", prints);
        List<Integer> size = new ArrayList<>();
        size.add(w);
        size.add(h);
        m.put("size", size);
        return Api.busData(m);
    }

    /** Checks that the user may spend {@code price} coins on {@code what} today (cap {@code dayMax}). */
    private static void checkCharge(Api.User u, int price, String what, int dayMax) throws Api.Failure {
        if (Api.today(u, what) >= dayMax) throw new Api.Failure(Api.BAD_REQUEST, "今日已达上限");
        if (u.coins < price) throw new Api.Failure(Api.BAD_REQUEST, "金币不足，请先赚取金币");
    }

    private static void charge(Api.User u, int price, String what, String reason) {
        Api.bumpToday(u, what);
        if (price > 0) Api.change(u, -price, 0, reason);
    }

    private static String color(Api.Call c, JsonObject spec) throws Api.Failure {
        String color = param(c, "color");
        for (JsonElement e : spec.getAsJsonArray("color")) if (e.getAsString().equals(color)) return color;
        throw new Api.Failure(Api.BAD_REQUEST, "该规格没有这个背景色");
    }

    /** makeZJZSimple {photo, id, color}: the standard (digital) photo, for simple_order coins (free without ads). */
    private Object makeSimple(Api.Call c) throws Api.Failure {
        Api.User u = api.needUser(c).user;
        JsonObject spec = spec(c);
        String color = color(c, spec);
        int price = showAd() == 0 ? 0 : ZJZ_SIMPLE_PRICE;
        checkCharge(u, price, "zjz", ZJZ_DAY_MAX);
        int w = px(spec, 0);
        int h = px(spec, 1);
        BufferedImage photo = Cutout.of(photo(c), (double) w / h).on(COLORS.get(color), w, h);
        charge(u, price, "zjz", "证件照制作");
        return Api.busData(order(u, spec, color, 1, price, photo, "jpg"));
    }

    /** saveZJZHd {photo_key, color}: the HD photo (lossless) of a preview, for hd_order coins; refused without ads. */
    private Object saveHd(Api.Call c) throws Api.Failure {
        Api.User u = api.needUser(c).user;
        Preview p = previews.get(param(c, "photo_key"));
        if (p == null || p.user != u) throw new Api.Failure(Api.BAD_REQUEST, "照片已失效，请重新拍摄");
        if (showAd() == 0) throw new Api.Failure(Api.BAD_REQUEST, "不能制作高清精修");
        String color = color(c, p.spec);
        checkCharge(u, ZJZ_HD_PRICE, "zjz", ZJZ_DAY_MAX);
        BufferedImage photo = p.cutout.on(COLORS.get(color), px(p.spec, 0), px(p.spec, 1));
        charge(u, ZJZ_HD_PRICE, "zjz", "证件照高清精修");
        return Api.busData(order(u, p.spec, color, 2, ZJZ_HD_PRICE, photo, "png"));
    }

    /** Keeps an ID-photo order (ZjzOrderData.Data) with its photo and print sheet. */
    private Map<String, Object> order(Api.User u, JsonObject spec, String color, int type, int price,
                                      BufferedImage photo, String format) throws Api.Failure {
        String id = String.valueOf(nextId++);
        String no = "ZJZ" + Api.now().replaceAll("\\D", "") + id;
        Map<String, Object> o = new LinkedHashMap<>();
        o.put("id", id);
        o.put("order_no", no);
        o.put("coin", String.valueOf(price));
        o.put("type", type);
        o.put("status", 1);
        o.put("status_str", "已完成");
        o.put("res_photo", relative(store("zjz/order/" + no + "." + format, photo, format)));
        o.put("print_url", relative(store("zjz/order/" + no + "_print.jpg", sheet(photo), "jpg")));
        o.put("size", photo.getWidth() + "x" + photo.getHeight() + "px");
        o.put("title", spec.get("title").getAsString() + " " + COLOR_NAMES.get(color) + (type == 2 ? " 高清" : ""));
        zjzOrders.computeIfAbsent(u, k -> new ArrayList<>()).add(0, o);
        return o;
    }

    /** getZJZOrder / getScanOrder {page} → {total, hasNext, busData:[...]}, newest first. */
    private Object page(Map<Api.User, List<Map<String, Object>>> all, Api.Call c) throws Api.Failure {
        List<Map<String, Object>> list = all.getOrDefault(api.needUser(c).user, new ArrayList<>());
        return Api.paged(list, Api.intParam(c, "page", 1), PAGE_SIZE);
    }

    private static Map<String, Object> find(Map<Api.User, List<Map<String, Object>>> all, Api.Call c, String what)
            throws Api.Failure {
        for (Map<String, Object> o : all.getOrDefault(c.user, new ArrayList<>())) {
            if (o.get("id").equals(param(c, "id"))) return o;
        }
        throw new Api.Failure(Api.BAD_REQUEST, what + "不存在");
    }

    /**
     * sendZJZEmail {id, address, fileName, title, content}: the user's order's photo, attached to a
     * MIME message written to the outbox.
     */
    private Object email(Api.Call c) throws Api.Failure {
        api.needUser(c);
        Map<String, Object> order = find(zjzOrders, c, "订单");
        String address = param(c, "address").trim();
        if (!address.matches("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+")) throw new Api.Failure(Api.BAD_REQUEST, "请输入正确的邮箱");
        String photo = (String) order.get("res_photo");
        String ext = photo.substring(photo.lastIndexOf('.'));
        String fileName = Api.strParam(c, "fileName", "证件照");
        if (!fileName.toLowerCase(Locale.ROOT).endsWith(ext)) fileName += ext;
        Base64.Encoder mime = Base64.getMimeEncoder();
        String msg = "From: noreply@api.example\r\nTo: " + address + "\r\nSubject: " + word(param(c, "title"))
                + "\r\nDate: " + Api.now() + "\r\nMIME-Version: 1.0\r\nContent-Type: multipart/mixed; boundary=\"zjz\"\r\n\r\n"
                + "--zjz\r\nContent-Type: text/plain; charset=UTF-8\r\nContent-Transfer-Encoding: base64\r\n\r\n"
                + mime.encodeToString(param(c, "content").getBytes(StandardCharsets.UTF_8)) + "\r\n"
                + "--zjz\r\nContent-Type: image/" + (ext.equals(".png") ? "png" : "jpeg") + "\r\n"
                + "Content-Disposition: attachment; filename=\"" + word(fileName) + "\"\r\n"
                + "Content-Transfer-Encoding: base64\r\n\r\n" + mime.encodeToString(files.get(photo)) + "\r\n--zjz--\r\n";
        try {
            Api.outbox(order.get("order_no") + ".eml", msg.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new Api.Failure(500, "邮件发送失败: " + e.getMessage());
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("address", address);
        m.put("file_name", fileName);
        return Api.busData(m);
    }

    /** An RFC 2047 encoded word, so that Chinese subjects and file names pass through mail. */
    private static String word(String s) {
        return "=?UTF-8?B?" + Base64.getEncoder().encodeToString(s.getBytes(StandardCharsets.UTF_8)) + "?=";
    }

    // --- scanner --------------------------------------------------------------------------------

    /** getScanConfig → {busData: ZjzConfigData}: the price of a recognition and the user's coins. */
    private Object scanConfig(Api.Call c) throws Api.Failure {
        return Api.busData(config(api.needUser(c).user, SCAN_PRICE, SCAN_PRICE, SCAN_DAY_MAX, "scan", "scan"));
    }

    /** createOrderSmw {type} → {busData:{order_id}}: a recognition order, for simple_order coins (free without ads). */
    private Object createScanOrder(Api.Call c) throws Api.Failure {
        Api.User u = api.needUser(c).user;
        int type = Api.intOf(c.busParam, "type", 0);
        if (type < 1 || type >= SCAN_TYPES.length) throw new Api.Failure(Api.BAD_REQUEST, "不支持的识别类型");
        int price = showAd() == 0 ? 0 : SCAN_PRICE;
        checkCharge(u, price, "scan", SCAN_DAY_MAX);
        charge(u, price, "scan", SCAN_TYPES[type]);
        String id = String.valueOf(nextId++);
        Map<String, Object> o = new LinkedHashMap<>();
        o.put("id", id);
        o.put("title", SCAN_TYPES[type] + " " + Api.now().substring(5, 16));
        o.put("created_at", Api.now());
        o.put("type", type);
        o.put("status", 1);
        o.put("progress", "0");
        o.put("result", "");
        o.put("head_img", "");
        o.put("coin", String.valueOf(price));
        o.put("order_no", "SMW" + Api.now().replaceAll("\\D", "") + id);
        o.put("status_str", "识别中");
        scanOrders.computeIfAbsent(u, k -> new ArrayList<>()).add(0, o);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("order_id", id);
        return Api.busData(m);
    }

    /** updateScanOrderStatus {id, status (2 done, 3 failed), head_img, result}. */
    private Object scanStatus(Api.Call c) throws Api.Failure {
        api.needUser(c);
        Map<String, Object> o = find(scanOrders, c, "文档");
        int status = Api.intOf(c.busParam, "status", 0);
        if (status != 2 && status != 3) throw new Api.Failure(Api.BAD_REQUEST, "状态有误");
        o.put("status", status);
        o.put("status_str", status == 2 ? "已完成" : "识别失败");
        o.put("progress", "100");
        o.put("head_img", param(c, "head_img"));
        o.put("result", param(c, "result"));
        return Api.busData(o);
    }

    /** updateScanContent {id, result}: the edited text. */
    private Object scanContent(Api.Call c) throws Api.Failure {
        api.needUser(c);
        Map<String, Object> o = find(scanOrders, c, "文档");
        o.put("result", param(c, "result"));
        return Api.busData(o);
    }

    /** updateScanOrderTitle {id, title}. */
    private Object scanTitle(Api.Call c) throws Api.Failure {
        api.needUser(c);
        Map<String, Object> o = find(scanOrders, c, "文档");
        String title = param(c, "title").trim();
        if (title.isEmpty()) throw new Api.Failure(Api.BAD_REQUEST, "标题不能为空");
        o.put("title", title);
        return Api.busData(o);
    }

    /** deleteScanOrder {id}: the document and its uploaded picture. */
    private Object deleteScan(Api.Call c) throws Api.Failure {
        api.needUser(c);
        Map<String, Object> o = find(scanOrders, c, "文档");
        scanOrders.get(c.user).remove(o);
        files.remove(relative((String) o.get("head_img")));
        return Api.busData(o.get("id"));
    }

    /**
     * uploadFileSmw, multipart (parts {@code description} and {@code uploadFile}), signed over
     * "null" → the bare {code, msg, path}; the picture is then served at files.example/path.
     */
    private boolean upload(HttpExchange ex, String host, String path) throws IOException {
        if (!path.toLowerCase(Locale.ROOT).endsWith("/uploadfilesmw")) return false;
        byte[] body = Api.readBody(ex.getRequestBody());
        Map<String, Object> m = new LinkedHashMap<>();
        int status;
        synchronized (api) {
            Api.User u = api.usersByToken.get(Api.firstNonEmpty(ex.getRequestHeaders().getFirst("Authorization"), ""));
            byte[] file = part(body, ex.getRequestHeaders().getFirst("Content-Type"), "uploadFile");
            String sign = Api.firstNonEmpty(ex.getRequestHeaders().getFirst("sign"), "");
            if (!"false".equals(System.getProperty("backend.checkSign")) && !sign.equalsIgnoreCase(Api.md5("null4"))) {
                status = Api.BAD_REQUEST;
                m.put("msg", "签名错误");
            } else if (u == null) {
                status = Api.UNAUTHORIZED;
                m.put("msg", "登录已失效，请重新登录");
            } else if (file == null || ImageIO.read(new ByteArrayInputStream(file)) == null) {
                status = Api.BAD_REQUEST;
                m.put("msg", "请上传图片");
            } else {
                status = Api.SUCCESS;
                m.put("msg", "上传成功");
                m.put("path", "scan/" + u.id + "/" + nextId++ + ".jpg");
                files.put((String) m.get("path"), file);
            }
        }
        m.put("code", String.valueOf(status));
        m.putIfAbsent("path", "");
        Api.send(ex, status, "application/json; charset=utf-8", api.gson.toJson(m).getBytes(StandardCharsets.UTF_8));
        return true;
    }

    /** The bytes of the multipart form field {@code name}, or null. */
    private static byte[] part(byte[] body, String type, String name) {
        if (type == null || !type.contains("boundary=")) return null;
        String boundary = "--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", "").trim();
        String all = new String(body, StandardCharsets.ISO_8859_1); // one char a byte
        for (String p : all.split(java.util.regex.Pattern.quote(boundary))) {
            int head = p.indexOf("\r\n\r\n");
            if (head < 0 || !p.substring(0, head).contains("name=\"" + name + "\"")) continue;
            String content = p.substring(head + 4);
            if (content.endsWith("\r\n")) content = content.substring(0, content.length() - 2);
            return content.getBytes(StandardCharsets.ISO_8859_1);
        }
        return null;
    }

    /** GET of a picture kept here (ID photos, print sheets, scans), on any of the app's hosts. */
    private boolean serveFile(HttpExchange ex, String host, String path) throws IOException {
        byte[] bytes;
        synchronized (api) {
            bytes = files.get(path.startsWith("/") ? path.substring(1) : path);
        }
        if (bytes == null) return false;
        Api.send(ex, 200, path.endsWith(".png") ? "image/png" : "image/jpeg", bytes);
        return true;
    }

    private String store(String path, BufferedImage img, String format) throws Api.Failure {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, format, out);
        } catch (IOException e) {
            throw new Api.Failure(500, "图片保存失败");
        }
        files.put(path, out.toByteArray());
        return IMAGES + path;
    }

    private static String relative(String url) {
        return url.replaceFirst("^https?://[^/]+/", "");
    }

    /** A 6-inch print sheet holding as many copies of the photo as fit, 30 px apart. */
    private static BufferedImage sheet(BufferedImage photo) {
        BufferedImage sheet = new BufferedImage(SHEET_W, SHEET_H, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = sheet.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, SHEET_W, SHEET_H);
        int gap = 30;
        int cols = Math.max(1, (SHEET_W - gap) / (photo.getWidth() + gap));
        int rows = Math.max(1, (SHEET_H - gap) / (photo.getHeight() + gap));
        int x0 = (SHEET_W - cols * photo.getWidth() - (cols - 1) * gap) / 2;
        int y0 = (SHEET_H - rows * photo.getHeight() - (rows - 1) * gap) / 2;
        for (int r = 0; r < rows; r++) {
            for (int col = 0; col < cols; col++) {
                g.drawImage(photo, x0 + col * (photo.getWidth() + gap), y0 + r * (photo.getHeight() + gap), null);
            }
        }
        g.dispose();
        return sheet;
    }

    /**
     * The subject of a photo taken against a plain background: the background is the colour of the
     * photo's border, flooded inwards over the pixels near it; the rest is framed for a picture of
     * the given aspect (head room above, the subject centred), the background left transparent.
     */
    static final class Cutout {
        private static final int TOLERANCE = 48;
        private final int[] argb;
        private final int width;
        private final int height;

        private Cutout(int[] argb, int width, int height) {
            this.argb = argb;
            this.width = width;
            this.height = height;
        }

        static Cutout of(BufferedImage src, double aspect) throws Api.Failure {
            int w = src.getWidth();
            int h = src.getHeight();
            int[] px = src.getRGB(0, 0, w, h, null, 0, w);
            int ring = Math.max(1, Math.min(w, h) / 50);
            long r = 0;
            long g = 0;
            long b = 0;
            long n = 0;
            // The background is the mean of the top and the sides' upper half of the border ring:
            // the shoulders reach the bottom edge (and may reach the sides lower down).
            for (int y = 0; y < Math.max(ring, h / 2); y++) {
                for (int x = 0; x < w; x++) {
                    if (x >= ring && y >= ring && x < w - ring) continue;
                    int p = px[y * w + x];
                    r += (p >> 16) & 0xff;
                    g += (p >> 8) & 0xff;
                    b += p & 0xff;
                    n++;
                }
            }
            int bg = (int) (r / n) << 16 | (int) (g / n) << 8 | (int) (b / n);
            boolean[] back = new boolean[w * h];
            int[] stack = new int[w * h];
            int top = 0;
            for (int i = 0; i < w * h; i++) {
                int x = i % w;
                int y = i / w;
                if ((x == 0 || y == 0 || x == w - 1 || y == h - 1) && near(px[i], bg)) {
                    back[i] = true;
                    stack[top++] = i;
                }
            }
            while (top > 0) {
                int i = stack[--top];
                int x = i % w;
                for (int j : new int[]{x > 0 ? i - 1 : -1, x < w - 1 ? i + 1 : -1, i - w, i + w}) {
                    if (j >= 0 && j < w * h && !back[j] && near(px[j], bg)) {
                        back[j] = true;
                        stack[top++] = j;
                    }
                }
            }
            int minX = w;
            int minY = h;
            int maxX = -1;
            int maxY = -1;
            for (int i = 0; i < w * h; i++) {
                if (back[i]) continue;
                minX = Math.min(minX, i % w);
                maxX = Math.max(maxX, i % w);
                minY = Math.min(minY, i / w);
                maxY = Math.max(maxY, i / w);
            }
            if (maxX < 0 || (long) (maxX - minX + 1) * (maxY - minY + 1) < (long) w * h / 50) {
                throw new Api.Failure(Api.BAD_REQUEST, "照片中没有找到人像，请在纯色背景前重新拍摄");
            }
            boolean toBottom = maxY >= h - 1 - ring;
            double ch = toBottom ? (h - minY) / 0.9 : (maxY - minY + 1) / 0.84;
            double cw = ch * aspect;
            if (!toBottom && cw < (maxX - minX + 1) * 1.05) {
                cw = (maxX - minX + 1) * 1.05;
                ch = cw / aspect;
            }
            double left = (minX + maxX + 1) / 2.0 - cw / 2;
            double upper = toBottom ? h - ch : minY - ch * 0.08;
            int fw = Math.max(1, (int) Math.round(cw));
            int fh = Math.max(1, (int) Math.round(ch));
            int[] out = new int[fw * fh];
            for (int y = 0; y < fh; y++) {
                int sy = (int) Math.floor(upper + y);
                for (int x = 0; x < fw; x++) {
                    int sx = (int) Math.floor(left + x);
                    if (sx < 0 || sy < 0 || sx >= w || sy >= h || back[sy * w + sx]) continue;
                    out[y * fw + x] = 0xff000000 | px[sy * w + sx];
                }
            }
            return new Cutout(out, fw, fh);
        }

        private static boolean near(int p, int bg) {
            int dr = ((p >> 16) & 0xff) - ((bg >> 16) & 0xff);
            int dg = ((p >> 8) & 0xff) - ((bg >> 8) & 0xff);
            int db = (p & 0xff) - (bg & 0xff);
            return dr * dr + dg * dg + db * db < TOLERANCE * TOLERANCE;
        }

        /** The subject on the background colour, scaled to w x h pixels. */
        BufferedImage on(Color color, int w, int h) {
            BufferedImage full = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
            int fill = color.getRGB();
            int[] px = new int[argb.length];
            for (int i = 0; i < px.length; i++) px[i] = argb[i] == 0 ? fill : argb[i];
            full.setRGB(0, 0, width, height, px, 0, width);
            BufferedImage out = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = out.createGraphics();
            g.drawImage(full.getScaledInstance(w, h, Image.SCALE_SMOOTH), 0, 0, null);
            g.dispose();
            return out;
        }
    }
}

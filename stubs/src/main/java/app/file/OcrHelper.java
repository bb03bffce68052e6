/*
 * Recognises text, receipts, bank cards, business licences and QR or bar codes from a picture
 * file, answering each request through OcrCallback on the main looper. The text kinds run the
 * tesseract command on the file, group its word rows into lines with boxes, and shape those lines
 * into a result map, or into an error string when nothing fits. Codes are instead decoded with
 * ZXing from the bitmap of the file. answer runs every job on a new thread named ocr: a String
 * result goes to onError, a map is turned into JSON by Gson and goes to onSuccess, and an
 * exception goes to onError with its message.
 */
package app.file;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.multi.GenericMultipleBarcodeReader;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the cloud OCR service of the scan pages (text, bank card, business licence, QR code
 * and receipt recognition), which can't be had here. The text of a picture is read by Debian's
 * {@code tesseract-ocr} (Chinese and English data), QR and bar codes by ZXing. Each request
 * answers once, on the main thread, in the JSON its caller parses ({@code words_result} a line
 * each, {@code result.bank_card_number}, the licence fields by their Chinese names,
 * {@code codes_result}); a picture without what was asked for takes the error path.
 */
public final class OcrHelper {

    public interface OcrCallback {
        void onSuccess(String result);

        void onError(String result);
    }

    private interface Work {
        Object run() throws IOException, InterruptedException;
    }

    private static final Gson GSON = new Gson();
    /** The licence fields the caller reads, each with the labels it has on a licence (longest first). */
    private static final String[][] LICENCE = {
            {"经营范围", "经营范围"},
            {"组成形式", "组成形式"},
            {"法人", "法定代表人", "负责人", "经营者", "投资人", "法人"},
            {"证件编号", "证照编号", "证件编号", "注册号", "编号"},
            {"注册资本", "注册资本"},
            {"单位名称", "单位名称", "企业名称", "名称"},
            {"社会信用代码", "统一社会信用代码", "社会信用代码", "信用代码"},
            {"实收资本", "实收资本"},
            {"核准日期", "核准日期"},
            {"成立日期", "成立日期", "注册日期"},
            {"税务登记号", "税务登记号"},
            {"地址", "经营场所", "营业场所", "住所", "地址"},
            {"登记机关", "登记机关"},
            {"类型", "类型"},
    };

    private OcrHelper() {
    }

    public static void recognizeText(Context context, String filePath, OcrCallback callback) {
        answer(callback, () -> words(lines(filePath), "未识别到文字"));
    }

    public static void recognizeReceipt(Context context, String filePath, OcrCallback callback) {
        answer(callback, () -> words(lines(filePath), "未识别到票据内容"));
    }

    public static void recognizeBankCard(Context context, String filePath, OcrCallback callback) {
        answer(callback, () -> bankCard(lines(filePath)));
    }

    public static void recognizeBusinessLicense(Context context, String filePath, OcrCallback callback) {
        answer(callback, () -> licence(lines(filePath)));
    }

    public static void recognizeQrcode(Context context, String filePath, OcrCallback callback) {
        answer(callback, () -> codes(filePath));
    }

    /** Runs the work off the main thread and answers once on it: JSON, or the error's message. */
    private static void answer(OcrCallback callback, Work work) {
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            String json = null;
            String error;
            try {
                Object result = work.run();
                if (result instanceof String) {
                    error = (String) result;
                } else {
                    json = GSON.toJson(result);
                    error = null;
                }
            } catch (IOException | InterruptedException | RuntimeException e) {
                error = "识别失败: " + e.getMessage();
            }
            String ok = json;
            String failed = error;
            main.post(() -> {
                if (ok != null) callback.onSuccess(ok);
                else callback.onError(failed);
            });
        }, "ocr").start();
    }

    /** One recognised line: its text and its box in the picture. */
    private static final class Line {
        final StringBuilder words = new StringBuilder();
        int left = Integer.MAX_VALUE;
        int top = Integer.MAX_VALUE;
        int right;
        int bottom;

        Map<String, Object> json() {
            Map<String, Object> location = new LinkedHashMap<>();
            location.put("top", top);
            location.put("left", left);
            location.put("width", right - left);
            location.put("height", bottom - top);
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("words", words.toString());
            m.put("location", location);
            return m;
        }
    }

    /** The lines tesseract reads in the picture (its TSV: one row a word, with its line and box). */
    private static List<Line> lines(String filePath) throws IOException, InterruptedException {
        if (!new File(filePath).isFile()) throw new IOException("没有图片 " + filePath);
        Process p = new ProcessBuilder("tesseract", filePath, "stdout", "-l", "chi_sim+eng", "tsv")
                .redirectError(ProcessBuilder.Redirect.DISCARD).start();
        Map<String, Line> lines = new LinkedHashMap<>();
        try (BufferedReader in = new BufferedReader(new InputStreamReader(p.getInputStream(), StandardCharsets.UTF_8))) {
            String row;
            while ((row = in.readLine()) != null) {
                String[] f = row.split("\t", -1);
                // level page block par line word left top width height conf text; level 5 is a word
                if (f.length < 12 || !"5".equals(f[0]) || f[11].trim().isEmpty() || Float.parseFloat(f[10]) < 40) continue;
                Line line = lines.computeIfAbsent(f[1] + "." + f[2] + "." + f[3] + "." + f[4], k -> new Line());
                String word = f[11].trim();
                if (line.words.length() > 0 && isLatin(line.words.charAt(line.words.length() - 1)) && isLatin(word.charAt(0))) {
                    line.words.append(' ');
                }
                line.words.append(word);
                int left = Integer.parseInt(f[6]);
                int top = Integer.parseInt(f[7]);
                line.left = Math.min(line.left, left);
                line.top = Math.min(line.top, top);
                line.right = Math.max(line.right, left + Integer.parseInt(f[8]));
                line.bottom = Math.max(line.bottom, top + Integer.parseInt(f[9]));
            }
        }
        if (!p.waitFor(120, TimeUnit.SECONDS)) {
            p.destroy();
            throw new IOException("tesseract 超时");
        }
        if (p.exitValue() != 0) throw new IOException("tesseract 退出码 " + p.exitValue());
        return new ArrayList<>(lines.values());
    }

    private static boolean isLatin(char c) {
        return c < 0x2e80 && Character.isLetterOrDigit(c);
    }

    private static Map<String, Object> head(int num) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("log_id", System.nanoTime());
        m.put("direction", 0);
        m.put("words_result_num", num);
        return m;
    }

    /** Text and receipt: {log_id, direction, words_result_num, words_result:[{words, location}]}. */
    private static Object words(List<Line> lines, String none) {
        if (lines.isEmpty()) return none;
        Map<String, Object> m = head(lines.size());
        List<Object> list = new ArrayList<>();
        for (Line l : lines) list.add(l.json());
        m.put("words_result", list);
        return m;
    }

    /** Bank card: {result:{bank_card_number, valid_date, bank_name, bank_card_type, ...}}; the number passes the Luhn check. */
    private static Object bankCard(List<Line> lines) {
        String number = null;
        String valid = "";
        String bank = "";
        String type = "0";
        Pattern digits = Pattern.compile("\\d(?:[ -]?\\d){15,18}");
        Pattern date = Pattern.compile("(0[1-9]|1[0-2])/\\d{2}");
        for (Line l : lines) {
            String text = l.words.toString();
            Matcher m = digits.matcher(text);
            while (number == null && m.find()) {
                String n = m.group().replaceAll("\\D", "");
                if (luhn(n)) number = n;
            }
            Matcher d = date.matcher(text);
            if (valid.isEmpty() && d.find()) valid = d.group();
            if (bank.isEmpty() && text.contains("银行")) bank = text.substring(0, text.indexOf("银行") + 2);
            if (text.contains("信用卡") || text.toUpperCase().contains("CREDIT")) type = "2";
            else if (type.equals("0") && (text.contains("借记") || text.toUpperCase().contains("DEBIT"))) type = "1";
        }
        if (number == null) return "未识别到银行卡号";
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("valid_date", valid);
        r.put("bank_card_number", number.replaceAll("(\\d{4})(?=\\d)", "$1 "));
        r.put("bank_name", bank);
        r.put("bank_card_type", type);
        r.put("holder_name", "");
        r.put("direction", "0");
        r.put("log_id", String.valueOf(System.nanoTime()));
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("log_id", System.nanoTime());
        m.put("result", r);
        return m;
    }

    private static boolean luhn(String n) {
        int sum = 0;
        for (int i = 0; i < n.length(); i++) {
            int d = n.charAt(n.length() - 1 - i) - '0';
            if (i % 2 == 1) d = d * 2 > 9 ? d * 2 - 9 : d * 2;
            sum += d;
        }
        return sum % 10 == 0;
    }

    /** Business licence: words_result with every field the caller reads, "无" where the licence has none. */
    private static Object licence(List<Line> lines) {
        Map<String, Object> fields = new LinkedHashMap<>();
        for (Line l : lines) {
            String text = l.words.toString().replace(" ", "");
            String key = null;
            String label = "";
            for (String[] f : LICENCE) {
                for (int i = 1; i < f.length; i++) {
                    if (text.startsWith(f[i]) && f[i].length() > label.length() && !fields.containsKey(f[0])) {
                        key = f[0];
                        label = f[i];
                    }
                }
            }
            if (key == null) continue;
            String value = text.substring(label.length()).replaceFirst("^[:：]", "");
            if (value.isEmpty()) continue;
            Map<String, Object> w = l.json();
            w.put("words", value);
            fields.put(key, w);
        }
        Matcher code = Pattern.compile("[0-9A-HJ-NPQRTUWXY]{2}\\d{6}[0-9A-HJ-NPQRTUWXY]{10}").matcher(
                lines.stream().map(l -> l.words.toString().replace(" ", "")).reduce("", (a, b) -> a + "\n" + b));
        if (!fields.containsKey("社会信用代码") && code.find()) {
            Map<String, Object> w = new Line().json();
            w.put("words", code.group());
            fields.put("社会信用代码", w);
        }
        if (fields.isEmpty()) return "未识别到营业执照";
        Map<String, Object> result = new LinkedHashMap<>();
        for (String[] f : LICENCE) {
            Object w = fields.get(f[0]);
            if (w == null) {
                Map<String, Object> none = new Line().json();
                none.put("words", "无");
                w = none;
            }
            result.put(f[0], w);
        }
        Map<String, Object> m = head(result.size());
        m.put("words_result", result);
        return m;
    }

    /** QR and bar codes: {log_id, codes_result_num, codes_result:[{type, text:[...]}]}. */
    private static Object codes(String filePath) throws IOException {
        Bitmap bitmap = BitmapFactory.decodeFile(filePath);
        if (bitmap == null) throw new IOException("图片无法读取");
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        Result[] found;
        try {
            found = new GenericMultipleBarcodeReader(new MultiFormatReader())
                    .decodeMultiple(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, pixels))), hints);
        } catch (NotFoundException e) {
            return "未识别到二维码";
        }
        List<Object> list = new ArrayList<>();
        for (Result r : found) {
            Map<String, Object> c = new LinkedHashMap<>();
            c.put("type", r.getBarcodeFormat().name());
            c.put("text", Collections.singletonList(r.getText()));
            list.add(c);
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("log_id", System.nanoTime());
        m.put("codes_result_num", list.size());
        m.put("codes_result", list);
        return m;
    }
}

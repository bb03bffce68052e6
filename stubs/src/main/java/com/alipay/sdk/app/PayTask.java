package com.alipay.sdk.app;

import android.app.Activity;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;

/* Stand-in for the Alipay SDK (com.alipay.sdk.app, not served by any registry): Alipay cannot be reached here, so every payment or authorisation ends unpaid, as cancelled by the user (resultStatus 6001). Only a test may make it answer paid (answerPaid): then, as Alipay does, it tells the order's notify_url that the order was paid (signed with NOTIFY_KEY) and answers 9000. */
public class PayTask {
    /** The key the payment service signs its notify with (the server checks it). */
    public static final String NOTIFY_KEY = "alipay-stand-in-notify";
    private static volatile boolean paid;

    public PayTask(Activity activity) {
    }

    /** For tests only: the next payments are paid (true) or cancelled (false, the default). */
    public static void answerPaid(boolean yes) {
        paid = yes;
    }

    /** Answers at once (the app calls it off the main thread): cancelled, or paid when a test said so. */
    public Map<String, String> payV2(String info, boolean showLoading) {
        Map<String, String> result = new HashMap<>();
        // Unlike Alipay, where its server posts the notify, this stub posts it itself, on the
        // caller's thread, before answering. If the post fails or the reply lacks "code":200, it
        // answers 6001.
        if (paid) {
            Map<String, String> order = new HashMap<>();
            for (String kv : info.split("&")) {
                int eq = kv.indexOf('=');
                if (eq > 0) order.put(kv.substring(0, eq), kv.substring(eq + 1));
            }
            String no = order.get("out_trade_no");
            String amount = order.get("total_amount");
            String body = "{\"out_trade_no\":\"" + no + "\",\"total_amount\":\"" + amount
                    + "\",\"trade_status\":\"TRADE_SUCCESS\",\"notify_sign\":\""
                    + md5(no + "&" + amount + "&TRADE_SUCCESS&" + NOTIFY_KEY) + "\"}";
            if (notify(order.get("notify_url"), body)) {
                result.put("resultStatus", "9000");
                result.put("result", "{\"out_trade_no\":\"" + no + "\",\"total_amount\":\"" + amount + "\"}");
                result.put("memo", "");
                return result;
            }
        }
        result.put("resultStatus", "6001");
        result.put("result", "");
        result.put("memo", "Alipay is not available here");
        return result;
    }

    private static boolean notify(String url, String body) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json");
            c.setRequestProperty("sign", md5(body + body.length()));
            try (OutputStream o = c.getOutputStream()) {
                o.write(body.getBytes(StandardCharsets.UTF_8));
            }
            StringBuilder answer = new StringBuilder();
            try (java.io.Reader in = new java.io.InputStreamReader(c.getInputStream(), StandardCharsets.UTF_8)) {
                for (int ch; (ch = in.read()) >= 0; ) answer.append((char) ch);
            }
            return c.getResponseCode() == 200 && answer.indexOf("\"code\":200") >= 0;
        } catch (Exception e) {
            return false;
        }
    }

    private static String md5(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}

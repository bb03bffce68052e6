/*
 * Maps any request failure to a ResponseThrowable by testing its type in a fixed order, where the
 * first matching branch wins. Anything unmatched falls through to UNKNOWN with the original error
 * kept as the cause. Because every path returns an object, a null error also comes back as an
 * UNKNOWN ResponseThrowable, never as null.
 */
package com.zaltavia.frame.api.http;

import android.net.ParseException;

import com.google.gson.JsonParseException;

import org.json.JSONException;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import javax.net.ssl.SSLException;

import retrofit2.HttpException;

/**
 * Turns any error of a request into a ResponseThrowable with a code and a readable message.
 * HTTP 401/402/403 keep their status so the observers can send the user to login.
 */
public class ExceptionHandler {

    /**
     * These codes lie above the real HTTP statuses, so observers can tell them apart from the
     * 401/402/403 values passed through below.
     */
    public static final int UNKNOWN = 1000;
    public static final int PARSE_ERROR = 1001;
    public static final int NETWORK_ERROR = 1002;
    public static final int HTTP_ERROR = 1003;
    public static final int SSL_ERROR = 1005;
    public static final int TIMEOUT_ERROR = 1006;

    public static ResponseThrowable handleException(Throwable e) {
        // An error that is already mapped, such as the one thrown for a non-SUCCESS RespDTO in
        // RxAdapter.exceptionTransformer, keeps its server code and message.
        if (e instanceof ResponseThrowable) {
            return (ResponseThrowable) e;
        }
        if (e instanceof HttpException) {
            int status = ((HttpException) e).code();
            // Only these three statuses survive as the code: a 404 or a 500 both become HTTP_ERROR
            // (1003).
            if (status == 401 || status == 402 || status == 403) {
                return new ResponseThrowable(status, "登录已失效，请重新登录", e);
            }
            return new ResponseThrowable(HTTP_ERROR, "网络错误", e);
        }
        // Gson, org.json and Android parse failures all collapse to PARSE_ERROR.
        if (e instanceof JsonParseException || e instanceof JSONException || e instanceof ParseException) {
            return new ResponseThrowable(PARSE_ERROR, "解析错误", e);
        }
        if (e instanceof ConnectException || e instanceof UnknownHostException) {
            return new ResponseThrowable(NETWORK_ERROR, "连接失败", e);
        }
        if (e instanceof SSLException) {
            return new ResponseThrowable(SSL_ERROR, "证书验证失败", e);
        }
        if (e instanceof SocketTimeoutException) {
            return new ResponseThrowable(TIMEOUT_ERROR, "连接超时", e);
        }
        return new ResponseThrowable(UNKNOWN, "未知错误", e);
    }
}

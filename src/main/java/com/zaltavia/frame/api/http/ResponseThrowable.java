package com.zaltavia.frame.api.http;

/**
 * A failed request as the observers see it: a code (server code, HTTP auth status or one of
 * ExceptionHandler's error codes) and a message that can be shown to the user.
 */
public class ResponseThrowable extends Exception {
    public int code;
    public String message;

    public ResponseThrowable(int code, String message, Throwable cause) {
        super(message, cause);
        this.code = code;
        // Public copy of the text that getMessage() also returns.
        this.message = message;
    }
}
